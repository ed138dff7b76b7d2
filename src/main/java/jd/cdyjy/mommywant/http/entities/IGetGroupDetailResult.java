/*
 * Serializable reply holder with a single flat Result describing one group by id, type, counts and
 * texts; no string here has a default, so each starts null.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetGroupDetailResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String resultMsg;

        @JSONField
        public String resultCode;

        @JSONField
        public int focusNum;

        @JSONField
        public int topicNum;

        @JSONField
        public String groupContent;

        @JSONField
        public int groupTypeId;

        @JSONField
        public String groupName;

        @JSONField
        public String groupTypeName;

        @JSONField
        public int groupId;

        /**
         * An int flag, while the list items of IGetGroupInfoResult keep isFocus as a boolean.
         */
        @JSONField
        public int isFocus;

        @JSONField
        public String groupIcon;
    }
}
