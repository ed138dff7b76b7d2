/*
 * Serializable reply holder nesting code, Result and Data, with the same shape field for field as
 * IFavoriteSubmitResult but as a separate type.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IFavoriteSubmitGuideResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        /**
         * Empty by default, unlike resultCode, which starts null.
         */
        @JSONField
        public String resultMsg = "";

        @JSONField
        public String resultCode;

        @JSONField
        public Data data;

        public static class Data implements Serializable {
            @JSONField
            public boolean isFavorite;

            @JSONField
            public int favorites;
        }
    }
}
