/*
 * Serializable holder of code, Result and Data, where Data pairs a boolean flag with an int count.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IFavoriteSubmitResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String resultMsg = "";

        @JSONField
        public String resultCode;

        @JSONField
        public Data data;

        /**
         * Static and Serializable, as every nested type here must be for the outer object to
         * serialize without NotSerializableException.
         */
        public static class Data implements Serializable {
            @JSONField
            public boolean isFavorite;

            @JSONField
            public int favorites;
        }
    }
}
