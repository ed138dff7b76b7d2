/*
 * Serializable holder for a topic-detail reply: code plus a Result with paging numbers
 * (totalRecord, totalPage, pageSize, page), a message and a single Data object describing one
 * topic. Data carries author and group details, content, counts of comments, likes, favorites and
 * views, flags about the reader, and lists of subject names, subject ids and image URLs.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetTopicDetailResult implements Serializable {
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
        public Data data;

        public static class Data implements Serializable {
            @JSONField
            public String author = "";
            @JSONField
            public String authorPin = "";
            @JSONField
            public String vedioKey = "";
            @JSONField
            public String authorIcon = "";
            @JSONField
            public String babyInfo = "";
            @JSONField
            public String name = "";
            @JSONField
            public String content = "";
            @JSONField
            public String location = "";
            @JSONField
            public int groupId;
            @JSONField
            public String groupName = "";
            /**
             * createTime is held as text rather than a number, so date arithmetic or ordering by
             * time needs it converted first.
             */
            @JSONField
            public String createTime = "";
            @JSONField
            public boolean isFavorite;
            @JSONField
            public int id;

            /**
             * These three lists have no initializer and stay null until set; subjectIds uses boxed
             * Integer, so unboxing a null element to int throws NullPointerException.
             */
            @JSONField
            public ArrayList<String> subjectNames;
            @JSONField
            public ArrayList<Integer> subjectIds;
            @JSONField
            public ArrayList<String> imageUrls;

            @JSONField
            public int comments;
            @JSONField
            public int likes;
            @JSONField
            public int favorites;
            @JSONField
            public int views;
            @JSONField
            public boolean isLike;
            @JSONField
            public boolean isMine;
            @JSONField
            public int groupTypeId;

        }
    }
}
