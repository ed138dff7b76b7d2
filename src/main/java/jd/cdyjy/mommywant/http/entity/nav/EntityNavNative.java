/*
 * Chosen when sourceValue starts with "native". navigate opens the home screen tab whose index is
 * page and reports true.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.ActivityNavigator;

// 跳转 app 中的原生界面, 首页的各种tab
public class EntityNavNative extends EntityNavBase {

    @SerializedName(value = "desc")
    public String desc; // 描述

    /**
     * Stays 0 when the JSON omits "page", so such a jump opens tab 0.
     */
    @SerializedName(value = "page")
    public int page = 0;

    @Override
    public boolean navigate(Context context) {
        ActivityNavigator.openHomeTabAt(context, page);
        return true;
    }

    @Override
    public String toString() {
        return "EntityNavNative{" +
                "desc='" + desc + '\'' +
                "} " + super.toString();
    }
}
