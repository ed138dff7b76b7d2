/*
 * Serializable holder for a paged topic-list reply: code plus a Result carrying paging numbers, a
 * message and a list of TopicItems, one per topic. Each TopicItems has counts, author and group
 * fields, an image URL list and boolean flags such as isNew, isHot, isTop and isFavorite.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetTopicListResult implements Serializable {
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
         * topicItems is null, not empty, until set; the paging numbers are separate ints and are
         * not computed from this list.
         */
        @JSONField
        public ArrayList<TopicItems> topicItems;

        public static class TopicItems implements Serializable {
            @JSONField
            public int id;
            @JSONField
            public String name = "";
            @JSONField
            public String createTime = "";
            @JSONField
            public String author = "";
            @JSONField
            public String authorPin = "";
            @JSONField
            public boolean isLike;
            @JSONField
            public boolean isNew;
            @JSONField
            public boolean isHot;
            @JSONField
            public int likes;
            @JSONField
            public int comments;
            @JSONField
            public int favorites;
            @JSONField
            public int views;
            /**
             * hasImage is its own boolean and is not derived from imageUrls, which itself stays
             * null until set.
             */
            @JSONField
            public ArrayList<String> imageUrls;
            @JSONField
            public boolean hasImage;
            @JSONField
            public boolean hasVideo;
            @JSONField
            public String topicAuthorIcon = "";
            @JSONField
            public boolean isTop;
            @JSONField
            public boolean isFavorite;
            @JSONField
            public String vedioKey = ""; //此字段只有在视频列表中有值，其他地方为空字符串
            @JSONField
            public int groupId;
            @JSONField
            public String groupName = "";
        }
    }
}
