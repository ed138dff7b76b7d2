/*
 * Holds the user-agreement response: a numeric code plus a result with agreement text and version
 * data.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetUserAgreementResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable {
        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "agreement")
        public String agreement;

        @JsonField(name = "resultCode")
        public String resultCode;

        /**
         * The version arrives both as a string and as an int versionId.
         */
        @JsonField(name = "version")
        public String version;

        @JsonField(name = "versionId")
        public int versionId;
    }
}
