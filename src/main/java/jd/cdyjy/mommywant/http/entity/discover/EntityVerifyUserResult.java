/*
 * Gson-mapped body of the check response, holding a captcha flag and a payUrl string; toString
 * prints both.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

/**
 * description:是否需要滑块校验结果
 *
 * @POJO
 */
public class EntityVerifyUserResult {

    @SerializedName("captcha")
    public boolean captcha;
    @SerializedName("payUrl")
    public String payUrl;

    @Override
    public String toString() {
        return "EntityVerifyUserResult{" +
                "captcha=" + captcha +
                ", payUrl='" + payUrl + '\'' +
                '}';
    }
}
