/*
 * Selected when sourceValue starts with "pageId". Gson reads the "pageId" key into this class and
 * title into the base, and both pass to the navigator unchecked, with true returned regardless.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.ActivityNavigator;

/**
 * 跳转 发现界面
 * 使用 ActivityNavigator.openDiscoverDetail
 */
public class EntityNavPage extends EntityNavBase {
    @SerializedName("pageId")
    public String pageId;

    @Override
    public boolean navigate(Context context) {
        ActivityNavigator.openDiscoverDetail(context, title, pageId);
        return true;
    }

    @Override
    public String toString() {
        return "EntityNavPage{" +
                "pageId='" + pageId + '\'' +
                "} " + super.toString();
    }
}
