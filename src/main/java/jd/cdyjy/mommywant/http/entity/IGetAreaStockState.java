package jd.cdyjy.mommywant.http.entity;

import java.io.Serializable;
import java.util.Map;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetAreaStockState implements Serializable {

    /**
     * Keyed by string at two levels, with untyped inner values, so entries are not Result objects.
     */
    @JSONField
    public Map<String, Map<String, Object>> results;

    public static class Result implements Serializable {

        // field names are the JSON keys read by JSONField
        @JSONField
        public String a = "";
        @JSONField
        public String b = "";
    }
}
