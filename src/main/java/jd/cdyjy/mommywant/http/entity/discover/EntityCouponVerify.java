/*
 * Wraps the coupon verification reply and, in parseVho, decodes the captcha data into a Bitmap.
 * The getters fall back to empty strings when no data object was received.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.TextHelper;

public class EntityCouponVerify extends EntityBase<IBaseVHO> {
    @SerializedName("data")
    public EntityCouponImage data;
    /**
     * Transient, so Gson skips it. It stays null until parseVho runs with non-null data.
     */
    public transient Bitmap bitmap;

    /**
     * A captcha is reported as required only when a description came back without captcha data. A
     * missing data object never requires one.
     */
    public boolean isCaptchaRequired(){
        return data!=null&& !TextUtils.isEmpty(data.desc)&& data.captchaInfo==null;
    }

    /**
     * Returns "" rather than null, so callers can display the text without a null check.
     */
    public String getDesc(){
        return data!=null?data.desc:"";
    }

    @Override
    public void parseVho() {
        super.parseVho();
        if(data!=null){
            // captcha image arrives encoded in captchaInfo
            bitmap= TextHelper.decodeBase64Bitmap(data.captchaInfo);
        }
    }

    public String getIdentity(){
        return data==null?"":data.identity;
    }

    @Override
    public String toString() {
        return "EntityCouponVerify{" +
                "data=" + data +
                ", desc=}" +
                " " + super.toString();
    }
}
