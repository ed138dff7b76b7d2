/*
 * Holds the default-city response: a numeric code plus a result with city name, city id, message
 * and result code.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetDefaultCityResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable {
        @JsonField(name = "cityName")
        public String cityName;

        @JsonField(name = "resultMsg")
        public String resultMsg;

        /**
         * cityId is a string, unlike the int isDefault next to it.
         */
        @JsonField(name = "cityId")
        public String cityId;

        @JsonField(name = "resultCode")
        public String resultCode;

        @JsonField(name = "isDefault")
        public int isDefault;
    }
}
