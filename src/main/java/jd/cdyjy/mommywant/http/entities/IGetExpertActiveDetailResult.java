/*
 * Serializable reply holder whose Result embeds one ActiveItems from IGetExpertActiveResult, so
 * its fields follow that class; resultCode here starts empty rather than null.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetExpertActiveDetailResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String resultMsg = "";

        @JSONField
        public String resultCode = "";

        @JSONField
        public IGetExpertActiveResult.Result.ActiveItems active;
    }
}
