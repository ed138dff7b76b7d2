/*
 * Serializable holder with an int code and a Result whose Data carries a tips string and the
 * points, signDay and signStatus ints.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class ISignResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";
        /**
         * data stays null until set, so check it before reading tips or the counters.
         */
        @JSONField
        public Data data;

        public static class Data implements Serializable {
            @JSONField
            public String tips = "";
            @JSONField
            public int points; //积分
            @JSONField
            public int signDay; // 1：连签一天   以此类推
            @JSONField
            public int signStatus; //如果为2 则 数据已经全为0
        }
    }
}
