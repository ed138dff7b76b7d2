/*
 * Gson model of a paged list of video topics. An outer code wraps a result block, which carries
 * its own resultCode and message, paging counters, and a data list of topics. Each topic holds
 * counts, text, author details, keys for its image and video, and lists of subject names and ids.
 * All nested types are Serializable, so the whole page can be written with Java serialization.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityVideoHot implements Serializable {

    /**
     * code : 200
     * result : {"resultCode":0,"resultMsg":"操作成功","totalPage":126,"pageSize":20,"totalRecord":2513,"page":1,"data":[...]}
     */
    @SerializedName("code")
    public int code;
    @SerializedName("result")
    public Result result;

    public static class Result implements Serializable {
        /**
         * resultCode : 0
         * resultMsg : 操作成功
         * totalPage : 126
         * pageSize : 20
         * totalRecord : 2513
         * page : 1
         * data : [...]
         */

        @SerializedName("resultCode")
        public int resultCode;
        /**
         * Gson builds the object through its constructor, so this stays empty when the key is
         * absent. An explicit JSON null still overwrites it with null.
         */
        @SerializedName("resultMsg")
        public String resultMsg = "";
        /**
         * The paging numbers are consistent in the sample: totalRecord 2513 with pageSize 20 gives
         * ceil(2513/20) = 126 pages, matching totalPage.
         */
        @SerializedName("totalPage")
        public int totalPage;
        @SerializedName("pageSize")
        public int pageSize;
        @SerializedName("totalRecord")
        public int totalRecord;
        @SerializedName("page")
        public int page;
        @SerializedName("data")
        public ArrayList<Data> data;

        public static class Data implements Serializable {
            /**
             * commentes : 1
             * createTime : 2017-04-05 15:03:40
             * views : 139
             * topicContent : 好好好
             * likes : 0
             * imgKey : dea38f9a-a514-4291-899e-12d319243f00
             * author : 作者昵称
             * authorPin : 作者账号
             * authorIcon : 作者头像地址
             * topicId : 1467
             * subjectNames : ["xxxxar"]
             * subjectIds : [1038498]
             * vedioKey : ddf8b8de-47da-4ce5-a5f9-ee9b2e3e57c1
             */

            @SerializedName("commentes")
            public int commentes;
            @SerializedName("createTime")
            public String createTime;
            @SerializedName("views")
            public int views;
            @SerializedName("topicContent")
            public String topicContent;
            /**
             * Unlike views and commentes, likes is a String. It defaults to empty when absent, and
             * callers must parse it before any arithmetic.
             */
            @SerializedName("likes")
            public String likes = "";
            @SerializedName("imgKey")
            public String imgKey;
            @SerializedName("author")
            public String author;
            @SerializedName("authorPin")
            public String authorPin;
            @SerializedName("authorIcon")
            public String authorIcon;
            @SerializedName("topicId")
            public int topicId;
            @SerializedName("vedioKey")
            public String vedioKey;
            @SerializedName("subjectNames")
            public ArrayList<String> subjectNames;
            /**
             * The elements are boxed Integers, so a JSON null inside the array arrives as a null
             * entry, not 0.
             */
            @SerializedName("subjectIds")
            public ArrayList<Integer> subjectIds;

        }
    }
}
