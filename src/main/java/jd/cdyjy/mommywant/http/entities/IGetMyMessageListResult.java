/*
 * Serializable holder for a page of message items. Each item holds two parallel groups of fields,
 * src and new, each with an id, content, nickname and image url, plus type, status and linked ids.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetMyMessageListResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        /**
         * resultCode is a String here, while the comment and group lists use int.
         */
        @JSONField
        public String resultCode;
        @JSONField
        public String resultMsg;

        /**
         * Holds ReplyAndSupportItems and is null until assigned; totalRecord and the page ints are
         * kept separately.
         */
        @JSONField
        public ArrayList<ReplyAndSupportItems> commentItems;

        @JSONField
        public int totalRecord;

        @JSONField
        public int page;

        @JSONField
        public int totalPage;

        @JSONField
        public int pageSize;

        public static class ReplyAndSupportItems implements Serializable {

            @JSONField
            public String pin = "";
            
            @JSONField
            public String orgPin = "";

            @JSONField
            public int id;

            /**
             * A string, like the createTime fields of the comment items.
             */
            @JSONField
            public String scTime = "";

            @JSONField
            public int status;

            @JSONField
            public int srcId;

            @JSONField
            public String srcContent = "";

            @JSONField
            public String srcNickName = "";

            @JSONField
            public String srcImgUrl = "";

            @JSONField
            public int newId;

            @JSONField
            public String newContent = "";

            @JSONField
            public String newNickName = "";

            @JSONField
            public String newImgUrl = "";

            /**
             * A plain int; this class defines no constants for its values.
             */
            @JSONField
            public int type;

            @JSONField
            public int commentId;

            @JSONField
            public int topicId;
        }
    }
}
