/*
 * Serializable holder whose Result has one string, empty by default, with no resultCode or
 * resultMsg beside it.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetGroupUrlResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String data = "";
    }
}
