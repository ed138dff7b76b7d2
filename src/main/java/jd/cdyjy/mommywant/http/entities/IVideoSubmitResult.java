/*
 * Serializable holder for a video-submit reply: code plus a Result whose Data carries an image
 * URL, a shareId and a share URL, with the strings starting empty and shareId at 0.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IVideoSubmitResult implements Serializable{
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
        public Data data;

        public static class Data implements Serializable {
            @JSONField
            public String imageUrl = "";
            @JSONField
            public int shareId;
            @JSONField
            public String shareUrl = "";
        }
    }

}
