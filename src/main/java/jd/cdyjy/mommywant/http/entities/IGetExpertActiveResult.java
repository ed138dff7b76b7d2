/*
 * Serializable holder whose Result carries three lists of ActiveItems with their own totals, and
 * ActiveItems also serves the detail reply. Each item keeps start, end and creation times as
 * longs, and separate start and end strings beside them.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetExpertActiveResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {

        /**
         * Each list is null until assigned; newActiveTotal and curActiveTotal are separate ints
         * and are not derived from list sizes.
         */
        @JSONField
        public ArrayList<ActiveItems> newActiveList;

        @JSONField
        public int newActiveTotal;

        @JSONField
        public ArrayList<ActiveItems> curActiveList;

        @JSONField
        public int curActiveTotal;

        @JSONField
        public ArrayList<ActiveItems> endActiveList;

        @JSONField
        public int itemTotal;

        public static class ActiveItems implements Serializable {
            @JSONField
            public String name = "";

            @JSONField
            public String expertPin = "";

            @JSONField
            public int askNum;

            @JSONField
            public String expertName = "";

            /**
             * A long, unlike the int counts around it; sStartTime below is a separate string
             * field, not derived from this one.
             */
            @JSONField
            public long startTime;

            @JSONField
            public int id;
            
            /**
             * sponsorIcon and sponsorUrl have no default, so they start null while every other
             * string in this item starts empty.
             */
            @JSONField
            public String sponsorIcon;
            
            @JSONField
            public String sponsorUrl;

            @JSONField
            public String expertDescription = "";

            @JSONField
            public String expertTitle = "";

            @JSONField
            public String expertImgUrl = "";

            @JSONField
            public String sStartTime = "";
            
            @JSONField
            public String sEndTime = "";

            @JSONField
            public int self;

            @JSONField
            public int answerNum;

            @JSONField
            public long endTime;

            @JSONField
            public int status;

            @JSONField
            public long createTime;

        }
    }
}
