/*
 * Built for the sourceValue prefixes "sku" and "JSHOP_SOURCE_VALUE", and as the fallback when the
 * JSON carries a non-empty skuId. navigate opens product detail with skuId and reports true.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.ActivityNavigator;

public class EntityNavSku extends EntityNavBase {
    @SerializedName("skuId")
    public String skuId;

    @Override
    public boolean navigate(Context context) {
        ActivityNavigator.openProductDetail(context, skuId);
        return true;
    }

    @Override
    public String toString() {
        return "EntityNavSku{" +
                "skuId='" + skuId + '\'' +
                "} " + super.toString();
    }
}
