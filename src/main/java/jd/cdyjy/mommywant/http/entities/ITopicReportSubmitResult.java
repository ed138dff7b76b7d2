/*
 * Serializable holder for a topic-report reply, shaped like the delete reply: code plus a Result
 * with string resultCode and resultMsg and a boolean data, which is false until set.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class ITopicReportSubmitResult implements Serializable{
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
        public boolean data;
    }

}
