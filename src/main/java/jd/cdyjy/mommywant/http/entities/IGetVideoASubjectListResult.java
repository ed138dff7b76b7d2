/*
 * Serializable holder for one video subject with its paged videos: a Result carrying paging
 * numbers, the subject's id, author, name, description and banner URL, and a videoItems list.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetVideoASubjectListResult implements Serializable {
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
         * The element type is borrowed from IGetVideoHotListResult, so any change to that
         * VideoItems class changes the items read here as well.
         */
        @JSONField
        public ArrayList<IGetVideoHotListResult.Result.VideoItems> videoItems;

        @JSONField
        public int subjectId;
        @JSONField
        public String author = "";
        @JSONField
        public String authorPin = "";
        @JSONField
        public String authorIcon = "";
        @JSONField
        public String  subjectName = "";
        @JSONField
        public String  description = "";
        @JSONField
        public String bannerUrl ="";
    }
}
