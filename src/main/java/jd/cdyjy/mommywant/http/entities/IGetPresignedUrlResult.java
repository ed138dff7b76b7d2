/*
 * Serializable holder for a presigned-URL reply: an int code and a Result that carries resultCode
 * and resultMsg as strings, along with a file's object key, URL, content length and MIME type,
 * each string starting empty.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetPresignedUrlResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String resultCode = "";
        @JSONField
        public String resultMsg = "";
        @JSONField
        public String objKey = "";//文件的objkey
        @JSONField
        public String url = "";//预签名的url
        @JSONField
        public long contentLength;//文件的长度
        @JSONField
        public String  contentType = "";//文件的mime-type
    }
}
