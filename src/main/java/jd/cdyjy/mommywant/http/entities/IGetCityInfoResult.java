/*
 * Serializable reply holder with a code plus a Result that wraps a list of CityItems.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetCityInfoResult implements Serializable {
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
         * Stays null until assigned; there is no empty-list default, so check it before iterating.
         */
        @JSONField
        public ArrayList<CityItems> cityItems;

        public static class CityItems implements Serializable {
            /**
             * An int flag rather than a boolean.
             */
            @JSONField
            public int isDefault;

            @JSONField
            public String cityName;
            @JSONField
            public int cityId;
        }

    }
}
