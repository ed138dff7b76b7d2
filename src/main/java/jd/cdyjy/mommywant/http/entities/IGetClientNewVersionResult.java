/*
 * Holds the reply to the client version check as plain serializable fields, filled by a mapper
 * that reads the JSON key named in each JsonKey annotation. The outer object keeps the numeric
 * code and a nested Result with the version text, change notes, type, size and download address.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.mapping.JsonKey;

public class IGetClientNewVersionResult implements Serializable{

    @JsonKey(name = "code")
    public int code;

    @JsonKey(name = "result")
    public Result result;

    public static class Result implements Serializable{
        @JsonKey(name = "resultCode")
        public String resultCode;

        @JsonKey(name = "resultMsg")
        public String resultMsg;

        @JsonKey(name = "clientVersion")
        public String clientVersion;

        @JsonKey(name = "clientVersionTime")
        public String clientVersionTime;

        @JsonKey(name = "parentVersion")
        public String parentVersion;

        @JsonKey(name = "versionChg")
        public String versionChg;

        @JsonKey(name = "versionType")
        public int versionType;

        @JsonKey(name = "downloadUrl")
        public String downloadUrl = "";

        @JsonKey(name = "versionSize")
        public int versionSize;
    }

}
