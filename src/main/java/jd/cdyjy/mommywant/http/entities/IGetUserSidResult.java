/*
 * Serializable holder for a session-id reply: code and desc at the top level, and a Result whose
 * Data carries sid and pin strings.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetUserSidResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public String desc = "";
    @JSONField
    public Result result;

    public static class Data implements Serializable {
        @JSONField
        public String sid = "";
        @JSONField
        public String pin = "";
    }

    /**
     * Data is declared before Result but is reached only through Result.data, which stays null
     * until set.
     */
    public static class Result implements Serializable {
        @JSONField
        public String resultCode = "";
        @JSONField
        public String resultMsg = "";
        @JSONField
        public Data data;
    }
}
