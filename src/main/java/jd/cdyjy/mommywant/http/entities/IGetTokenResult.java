/*
 * Flat serializable holder for an upload-token reply. Here code is a boolean rather than an int,
 * and every String field is null until set.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetTokenResult implements Serializable {
    @JSONField
    public boolean code;
    @JSONField
    public String url; //调用上传接口的路径
    @JSONField
    public String tokenKey; //token 上传接口需要用到 上传文件参数，不是上传文件之前用的访问所有图片具体路径
    @JSONField
    public String failedReason; // 失败原因
    @JSONField
    public int failedCode; // 失败编码
}
