/*
 * Chosen when sourceValue starts with "search". navigate passes the "key" value to
 * openQualitySearch and reports true, so a jump without a key still counts as handled.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.ActivityNavigator;

// 商品搜索界面
public class EntityNavSearch extends EntityNavBase {
    @SerializedName("key")
    public String key;

    @Override
    public boolean navigate(Context context) {
        ActivityNavigator.openQualitySearch(context,key);
        return true;
    }

    @Override
    public String toString() {
        return "EntityNavSearch{" +
                "key='" + key + '\'' +
                "} " + super.toString();
    }
}
