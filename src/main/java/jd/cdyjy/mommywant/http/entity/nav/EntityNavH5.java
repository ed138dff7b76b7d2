/*
 * Web jump target chosen when sourceValue starts with "h5". navigate hands the inherited title and
 * the url to openWebView and reports true without checking either value.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.ActivityNavigator;

public class EntityNavH5 extends EntityNavBase {
    @SerializedName("url")
    public String url;

    @Override
    public boolean navigate(Context context) {
        ActivityNavigator.openWebView(context,title,url);
        return true;
    }

    @Override
    public String toString() {
        return "EntityNavH5{" +
                "url='" + url + '\'' +
                "} " + super.toString();
    }
}
