/*
 * Serializable holder for a user-achievement reply: code plus a Result whose Data holds five int
 * counters and four matching boolean flags.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetUserAchvsResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static  class Result implements  Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";

        @JSONField
        public Data data;

        public static class Data implements Serializable {
            @JSONField
            public int topics = 0;
            @JSONField
            public int replies = 0;
            @JSONField
            public int activities = 0;
            @JSONField
            public int favorites = 0;
            /**
             * vedios is the one counter with no matching IsNew flag below; the explicit = 0
             * initializers give the same value an int field already has by default.
             */
            @JSONField
            public int vedios = 0;
            // 是否为新添加数据
            @JSONField
            public boolean topicsIsNew;
            @JSONField
            public boolean repliesIsNew;
            @JSONField
            public boolean activitiesIsNew;
            @JSONField
            public boolean favoritesIsNew;
        }
    }
}
