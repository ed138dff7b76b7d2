/*
 * Holds the reply to a user message list request as public fields, each tagged with @JsonField
 * naming its JSON key. The top level has an int code and a Result; Result carries itemTotal,
 * resultCode, resultMsg and a msgItems list of MsgItem entries.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class IGetUserMsgListResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "result")
    public Result result;

    /**
     * The nested classes also implement Serializable because Java serialization of an outer
     * instance throws NotSerializableException on any reachable non-null field whose class does
     * not.
     */
    public static class Result implements Serializable {

        @JsonField(value = "itemTotal")
        public int itemTotal;

        @JsonField(value = "msgItems")
        public ArrayList<MsgItem> msgItems;

        @JsonField(value = "resultCode")
        public String resultCode;

        @JsonField(value = "resultMsg")
        public String resultMsg;

        public static class MsgItem implements Serializable {

            @JsonField(value = "content")
            public String content;

            @JsonField(value = "endTime")
            public String endTime;

            @JsonField(value = "id")
            public String id;

            @JsonField(value = "msgType")
            public int msgType;

            @JsonField(value = "srcAuthor")
            public String srcAuthor;

            @JsonField(value = "srcAuthorIcon")
            public String srcAuthorIcon;

            @JsonField(value = "startTime")
            public String startTime;

            @JsonField(value = "status")
            public int status;
        }
    }
}
