/*
 * Serializable reply holder with code and desc at the top and Data nested under Result; desc
 * starts empty while Result's strings start null.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IFocusGroupResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    @JSONField
    public String desc = "";

    public static class Result implements Serializable {
        @JSONField
        public Data data;

        @JSONField
        public String resultCode;

        @JSONField
        public String resultMsg;

        public static class Data implements Serializable {
            @JSONField
            public int focus;

            /**
             * A boolean here, whereas IFocusSubmitResult carries its focus flag as an int.
             */
            @JSONField
            public boolean isFocus;
        }
    }

}
