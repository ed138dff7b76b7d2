/*
 * Serializable reply holder whose Result carries one ActiveInfo. ActiveInfo is declared at the top
 * level of this class rather than inside Result, and all its strings start empty.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetNewActivityResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {

        /**
         * An explicit no-argument constructor, the same as the default one Java would supply.
         */
        public Result() {
        }

        @JSONField
        public String resultCode = "";

        @JSONField
        public String resultMsg;

        @JSONField
        public ActiveInfo activity;
    }

    public static class ActiveInfo implements Serializable {
        @JSONField
        public int id;

        @JSONField
        public String logo = "";

        @JSONField
        public String name = "";

        @JSONField
        public int status;

        @JSONField
        public String url = "";

        @JSONField
        public String description = "";
        
        /**
         * A string field, so any structured content in it stays text until something parses it.
         */
        @JSONField
        public String json = "";
        
        @JSONField
        public String background = "";
    }
}
