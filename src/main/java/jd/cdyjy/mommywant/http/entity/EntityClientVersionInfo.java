/*
 * Gson model for the client upgrade check: a numeric code and a Result holding the version number,
 * its change notes, its size, a download URL and a separate String resultCode.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取客户端最新版本的升级信息
 */
public class EntityClientVersionInfo implements Serializable {

    @SerializedName("result")
    public Result result;

    @SerializedName("code")
    public int code;

    public static class Result implements Serializable {
        @SerializedName("versionType")
        public int versionType;

        @SerializedName("clientVersionTime")
        public String clientVersionTime;

        @SerializedName("versionChg")
        public String versionChg;

        @SerializedName("clientVersion")
        public String clientVersion;

        @SerializedName("resultMsg")
        public String resultMsg;

        /**
         * An int, so the JSON value must be a whole number and reads as zero when absent.
         */
        @SerializedName("versionSize")
        public int versionSize;

        /**
         * Gson builds the object through its no-argument constructor, so the empty default stays
         * when the key is absent, while an explicit JSON null sets it to null.
         */
        @SerializedName("downloadUrl")
        public String downloadUrl = "";

        @SerializedName("resultCode")
        public String resultCode;

        @SerializedName("parentVersion")
        public String parentVersion;

    }

}
