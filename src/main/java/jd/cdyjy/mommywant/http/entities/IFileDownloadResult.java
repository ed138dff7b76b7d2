/*
 * Holds a file-download response: a numeric code plus a nested result whose message and result
 * code are both strings.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IFileDownloadResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable{
        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "resultCode")
        public String resultCode;
    }
}
