/*
 * Serializable holder for a paged video-subject list: code plus a Result with paging numbers, a
 * message and a subjectItems list.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetVideoSubjectListResult implements Serializable {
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

        @JSONField
        public ArrayList<SubjectItems> subjectItems;

        /**
         * Each SubjectItems carries the same subject id, description and banner URL fields that
         * IGetVideoASubjectListResult.Result holds at its top level, where the name field is
         * called subjectName instead.
         */
        public static class SubjectItems implements Serializable {
            @JSONField
            public int subjectId;
            @JSONField
            public String name = "";
            @JSONField
            public String description = "";
            @JSONField
            public String bannerUrl = "";
        }
    }

}
