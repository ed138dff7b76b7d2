/*
 * Holds a notice response: a numeric code plus a single notice with status, time window, author
 * details, id and content.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetNoticeListResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable {
        /**
         * status is an int, while the start and end times stay strings.
         */
        @JsonField(name = "status")
        public int status;

        @JsonField(name = "endTime")
        public String endTime;

        @JsonField(name = "startTime")
        public String startTime;

        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "resultCode")
        public String resultCode;

        @JsonField(name = "srcAuthor")
        public String srcAuthor;

        @JsonField(name = "srcAuthorIcon")
        public String srcAuthorIcon;

        @JsonField(name = "id")
        public int id;

        @JsonField(name = "content")
        public String content;
    }
}
