/*
 * Flat serializable holder with an int code and three strings, success, message and randomPwd,
 * each null until set; success is text, not a boolean.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IRegistMobileNumberInfoResult  implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public String success;
    @JSONField
    public String message;
    @JSONField
    public String randomPwd;

}
