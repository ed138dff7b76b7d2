/*
 * Serializable holder for a list of GuideItem entries with a total. Each item shares id, topic,
 * content, comments, views and logo with GuideDetail, adds img, and has no flags or likes.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetGuidListInfoResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {

        @JSONField
        public String resultCode;

        @JSONField
        public String resultMsg;

        @JSONField
        public int totalRecord;

        /**
         * Null until assigned; totalRecord is a separate int, not the list's size.
         */
        @JSONField
        public ArrayList<GuideItem> guideItems;

        public static class GuideItem implements Serializable {
            @JSONField
            public int id;

            @JSONField
            public String topic = "";

            @JSONField
            public String content = "";

            @JSONField
            public int comments;

            @JSONField
            public int views;

            @JSONField
            public String img = "";

            @JSONField
            public String logo = "";
        }

    }
}
