/*
 * Gson model for the user profile response: success, msg and a Data object with profile fields.
 * Several fields that sound numeric, such as points and checkinDays, are Strings, while role and
 * type are ints that read as zero when absent.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityBaoUserInfo {

    @SerializedName("success")
    public boolean success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {

        @SerializedName("icon")
        public String icon;
        @SerializedName("gender")
        public String gender;
        @SerializedName("points")
        public String points;
        @SerializedName("role")
        public int role;
        @SerializedName("nickName")
        public String nickName;
        @SerializedName("checkinDays")
        public String checkinDays;
        @SerializedName("pointUrl")
        public String pointUrl;
        @SerializedName("status")
        public String status;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("cityName")
        public String cityName;
        @SerializedName("cityId")
        public String cityId;
        @SerializedName("type")
        public int type;
        @SerializedName("typeDetail")
        public String typeDetail;
        /**
         * The key is spelled typeDetialDesc, so it must match the server's key exactly, typo
         * included.
         */
        @SerializedName("typeDetialDesc")
        public String typeDetialDesc;
        @SerializedName("birthdayTips")
        public String birthdayTips;
        @SerializedName("pin")
        public String pin;

        /**
         * flag: 表示用户信息是否设置身份
         **/
        public boolean isSetType;
    }
}
