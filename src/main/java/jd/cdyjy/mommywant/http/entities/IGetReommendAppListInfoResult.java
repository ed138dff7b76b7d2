/*
 * Serializable holder for a recommended-app list: code plus a Result with a count, a message and a
 * list of AppItem name and download URL pairs.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetReommendAppListInfoResult implements Serializable {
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
        public int itemTotal;
        /**
         * No String field or list in this file has an initializer, so each is null until set;
         * itemTotal is a separate int and is not computed from appItems.size().
         */
        @JSONField
        public ArrayList<AppItem> appItems;

        public static class AppItem implements Serializable {
            @JSONField
            public String name;
            @JSONField
            public String downloadUrl;
        }
    }
}
