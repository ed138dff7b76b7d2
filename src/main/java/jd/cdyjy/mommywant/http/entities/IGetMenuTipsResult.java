/*
 * Serializable reply holder with code and desc at the top and a Result holding one long, which is
 * 0 until assigned.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetMenuTipsResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    @JSONField
    public String desc = "";

    public static class Result implements Serializable {
        @JSONField
        public long saleUpdatedTimestamp;
    }
}
