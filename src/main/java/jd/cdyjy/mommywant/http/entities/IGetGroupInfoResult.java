/*
 * Serializable holder for a page of GroupItems with resultCode as an int, page counters, and
 * per-item text that defaults to empty.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetGroupInfoResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";

        @JSONField
        public int totalRecord;

        @JSONField
        public int page;

        @JSONField
        public int totalPage;

        @JSONField
        public int pageSize;

        /**
         * Null until assigned; totalRecord and the page fields are separate ints, not derived from
         * this list.
         */
        @JSONField
        public ArrayList<GroupItems> groupItems;

        public static class GroupItems implements Serializable {
            @JSONField
            public String icon = "";

            @JSONField
            public String name = "";

            @JSONField
            public int topics;

            @JSONField
            public int id;
            
            @JSONField
            public int typeId;

            @JSONField
            public boolean isFocus;
            
            @JSONField
            public String content = "";
            
            public String shortName = "";

        }
    }
}
