/*
 * Holds a topic-list response: a numeric code plus a result with message, result code, a total
 * count and a list of topic entries. Each entry carries author, content, media keys, counts and
 * group and type details, mapped by the JSON keys in the annotations.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetNewTopicListResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable {
        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "resultCode")
        public String resultCode;

        @JsonField(name = "topicItems")
        public ArrayList<TopicItems> topicItems;

        @JsonField(name = "itemTotal")
        public int itemTotal;


        public static class TopicItems implements Serializable {
            /**
             * isLike and isFavorite are ints, not booleans.
             */
            @JsonField(name = "isLike")
            public int isLike;

            @JsonField(name = "imgKey")
            public String imgKey;

            @JsonField(name = "likeNum")
            public int likeNum;

            @JsonField(name = "groupId")
            public int groupId;

            @JsonField(name = "topicAuthor")
            public String topicAuthor;

            @JsonField(name = "topicContent")
            public String topicContent;

            @JsonField(name = "topicId")
            public int topicId;

            @JsonField(name = "isFavorite")
            public int isFavorite;

            @JsonField(name = "commentNum")
            public int commentNum;

            /**
             * The JSON key topicName fills the field typeName; topicTypeName below is a separate
             * key.
             */
            @JsonField(name = "topicName")
            public String typeName;

            /**
             * imgsize is kept as a string, with no parsing into numbers.
             */
            @JsonField(name = "imgsize")
            public String imgsize;

            @JsonField(name = "topicAuthorIcon")
            public String topicAuthorIcon;

            @JsonField(name = "audioKey")
            public String audioKey;

            @JsonField(name = "topicTypeId")
            public int topicTypeId;

            @JsonField(name = "topicTypeName")
            public String topicTypeName;

            @JsonField(name = "skuid")
            public String skuid;

            @JsonField(name = "favoriteNum")
            public int favoriteNum;

            @JsonField(name = "dateTime")
            public String dateTime;

            @JsonField(name = "vedioKey")
            public String vedioKey;

            @JsonField(name = "groupName")
            public String groupName;
        }
    }
}
