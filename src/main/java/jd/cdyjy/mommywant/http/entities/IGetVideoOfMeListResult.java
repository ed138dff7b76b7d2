/*
 * Serializable holder for a paged video list: code plus a Result with paging numbers, a message
 * and a videoItems list.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetVideoOfMeListResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public int totalRecord;
        @JSONField
        public int totalPage;
        @JSONField
        public int pageSize;
        @JSONField
        public int page;
        @JSONField
        public String resultMsg = "";

        /**
         * Elements reuse IGetVideoHotListResult.Result.VideoItems, so changes to that class reach
         * this list too; the list is null until set.
         */
        @JSONField
        public ArrayList<IGetVideoHotListResult.Result.VideoItems> videoItems;

    }
}
