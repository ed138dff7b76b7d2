/*
 * Serializable reply holder whose Result embeds an item of IGetExpertAskListResult's AskItems
 * class, so a change to AskItems changes both replies.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IExpertAsktSubmitResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String resultCode;
        @JSONField
        public String resultMsg;
        @JSONField
        public IGetExpertAskListResult.Result.AskItems ask;
    }
}
