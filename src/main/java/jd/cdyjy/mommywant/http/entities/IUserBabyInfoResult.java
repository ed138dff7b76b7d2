/*
 * Serializable holder for a user and baby profile reply: code plus a Result whose Data carries
 * pin, icon, nickname, birthday, gender, city, points, guide stage, point URL, birthday tips and a
 * check-in day count.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IUserBabyInfoResult implements Serializable {

    @JSONField
    public Result result;
    @JSONField
    public int code;

    public static class Result implements Serializable {

        @JSONField
        public Data data;
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";

        public static class Data implements Serializable {
            @JSONField
            public String pin = "";
            @JSONField
            public String icon = "";
            @JSONField
            public String nickName = "";
            /**
             * Because birthday starts as an empty string, a field that was never set reads the
             * same as one set to an empty value, so the two cases can't be told apart.
             */
            @JSONField
            public String birthday = ""; //为空表示还没创建
            @JSONField
            public int gender;
            @JSONField
            public int cityId;
            @JSONField
            public String cityName  = "";
            @JSONField
            public int points;
            @JSONField
            public int guideType;//1无引导 2首次登陆 3完成第一个状态 4完成所有状态 5完成所有引导
            @JSONField
            public String pointUrl = "";
            @JSONField
            public String birthdayTips = "";
            @JSONField
            public int checkinDays;
        }
    }
}
