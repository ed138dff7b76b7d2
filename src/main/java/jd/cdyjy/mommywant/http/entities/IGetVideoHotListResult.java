/*
 * Serializable holder for a paged hot-video reply: code plus a Result with paging numbers, a
 * message and a data list of VideoItems. VideoItems is also the element type of the video lists in
 * IGetVideoASubjectListResult and IGetVideoOfMeListResult, so its fields are shared by all three.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetVideoHotListResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";
        @JSONField
        public int totalRecord;
        @JSONField
        public int totalPage;
        @JSONField
        public int pageSize;
        @JSONField
        public int page;

        /**
         * This list is named data, while the two other classes that use VideoItems name theirs
         * videoItems; it is null until set.
         */
        @JSONField
        public ArrayList<VideoItems> data;

        public static class VideoItems implements Serializable {
            @JSONField
            public int topicId;
            @JSONField
            public String topicContent = "";
            @JSONField
            public String author = "";
            @JSONField
            public String authorPin = "";
            @JSONField
            public String authorIcon = "";
            @JSONField
            public int views;
            @JSONField
            public int likes;
            @JSONField
            public int commentes;
            @JSONField
            public ArrayList<String> subjectNames;
            @JSONField
            public String imgKey = "";
            @JSONField
            public String vedioKey = "";
            @JSONField
            public String createTime = "";
            /**
             * subjectIds uses boxed Integer, so a null element throws NullPointerException when
             * unboxed to int.
             */
            @JSONField
            public ArrayList<Integer> subjectIds;
        }
    }

}
