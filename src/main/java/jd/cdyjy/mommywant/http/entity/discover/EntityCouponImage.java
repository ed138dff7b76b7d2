/*
 * Gson-mapped payload of a coupon verification reply, carrying a description text, an identity
 * string and encoded captcha data.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

public class EntityCouponImage {
    @SerializedName("desc")
    public String desc;
    @SerializedName("identity")
    public String identity;
    @SerializedName("captchaInfo")
    public String captchaInfo;
}
