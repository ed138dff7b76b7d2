/*
 * Serializable holder for one GuideDetail under Result, mixing boolean flags with int counts; its
 * text fields start empty, while resultCode and resultMsg start null.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetGuidDetailInfoResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {

        @JSONField
        public String resultCode;

        @JSONField
        public String resultMsg;

        /**
         * Null until assigned, so check it before reading its fields.
         */
        @JSONField
        public GuideDetail guideDetail;

        public static class GuideDetail implements Serializable {
            @JSONField
            public int id;

            @JSONField
            public String topic = "";

            @JSONField
            public String content = "";

            @JSONField
            public int comments;

            /**
             * isLike and isFavorite are booleans, unlike the int flags in IFocusSubmitResult and
             * IGetGroupDetailResult.
             */
            @JSONField
            public boolean isLike;

            @JSONField
            public int likes;

            @JSONField
            public String logo = "";

            @JSONField
            public boolean isFavorite;

            @JSONField
            public int views;
        }

    }
}
