/*
 * Serializable holder for a system-message reply: code plus a Result whose soaMessages and
 * cmsMessages lists both hold entries of the single Message type. ExpertOnlineInfo,
 * TopicReplayInfo and PortInfo are further nested types with ids and titles; PortInfo also has
 * logo, URL, type and description fields.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetSysMessageResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class ExpertOnlineInfo implements Serializable {
        @JSONField
        public int askId;
        @JSONField
        public int activityId;
        @JSONField
        public String title = "";
        @JSONField
        public int answerId;
    }

    public static class TopicReplayInfo implements Serializable {
        @JSONField
        public int topicId;
        @JSONField
        public int commentId;
        @JSONField
        public String title = "";
    }

    public static class PortInfo implements Serializable {
        @JSONField
        public String logo = "";
        @JSONField
        public String murl = "";
        @JSONField
        public int type;
        @JSONField
        public int activityId;
        @JSONField
        public String title = "";
        @JSONField
        public String description = "";
        @JSONField
        public int id;
    }

    /**
     * Each Message keeps createTime as a long; its String fields start as empty strings, while
     * status, systemId and the other ints start at 0 until set.
     */
    public static class Message implements Serializable {
        @JSONField
        public int messageType;
        @JSONField
        public int platform;
        @JSONField
        public String content = "";
        @JSONField
        public long createTime;
        @JSONField
        public String pin = "";
        @JSONField
        public int pinHash;
        @JSONField
        public int id;
        @JSONField
        public int systemId;//1表示孕妈 2.表时贝间 3.客户端表示安胎
        @JSONField
        public int status;//0表示未读 1.表示已读
        @JSONField
        public String redirectJson = "";
    }

    /**
     * Only resultCode starts as an empty string here; resultMsg and both message lists are null
     * until set, so check each before use.
     */
    public static class Result implements Serializable {
        @JSONField
        public String resultCode = "";
        @JSONField
        public String resultMsg;
        @JSONField
        public ArrayList<Message> soaMessages;
        @JSONField
        public ArrayList<Message> cmsMessages;
    }
}
