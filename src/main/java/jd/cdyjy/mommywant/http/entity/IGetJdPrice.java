/*
 * Price lookup reply read by the project's own JSONField mapper, not Gson. The results list holds
 * entries whose id, p and pcp fields start as empty strings.
 */
package jd.cdyjy.mommywant.http.entity;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetJdPrice implements Serializable {

    @JSONField
    public ArrayList<Result> results;

    public static class Result implements Serializable {
        // field names are the JSON keys read by JSONField
        @JSONField
        public String id = "";
        @JSONField
        public String p = "";
        @JSONField
        public String pcp = "";
    }
}
