/*
 * Serializable holder for a list of ask items with two totals; IExpertAsktSubmitResult also embeds
 * AskItems, so its fields serve both replies. Every string in AskItems starts empty and every
 * number starts 0.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetExpertAskListResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int itemTotal;
        @JSONField
        public int askTotal;

        /**
         * Null until assigned; itemTotal and askTotal are independent ints, not computed from this
         * list.
         */
        @JSONField
        public ArrayList<AskItems> askItems;

        public static class AskItems implements Serializable {
            @JSONField
            public String pin = "";

            @JSONField
            public int supportFlag;

            @JSONField
            public int id;

            @JSONField
            public String content = "";

            @JSONField
            public int answerId;

            @JSONField
            public int supportNum;

            @JSONField
            public String expertPin = "";

            @JSONField
            public String expertName = "";

            /**
             * createTime and answerTime are strings here, while ActiveItems keeps its times as
             * longs.
             */
            @JSONField
            public String createTime = "";

            @JSONField
            public String nickName = "";

            @JSONField
            public String imgUrl = "";
            
            @JSONField
            public String expertImgUrl = "";

            @JSONField
            public String answerTime = "";

            @JSONField
            public String answerContent = "";

            @JSONField
            public int activeId;

            @JSONField
            public int self;

            @JSONField
            public int adminFlag;

            @JSONField
            public int status;

            /**
             * Like self, adminFlag and supportFlag, this is an int rather than a boolean, so
             * callers test values, not truth.
             */
            @JSONField
            public int webUser;
            /**
             * 1 marks a question not yet seen; the screen clears it when the row is tapped.
             */
            @JSONField
            public int isNew;
        }
    }
}
