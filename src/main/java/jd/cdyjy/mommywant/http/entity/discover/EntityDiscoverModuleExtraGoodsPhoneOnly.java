/*
 * Phone-only goods entry: once the base goods setup has filled the view holder and a price block
 * exists, it clears the higher comparison price and shows the phone price as the operation title.
 * It also supplies its own default label text and a red phone icon.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOGoods;

/**
 * description: 手机专享商品集合
 */
public class EntityDiscoverModuleExtraGoodsPhoneOnly extends EntityDiscoverModuleExtraBaseGoods {

    @Override
    public void initVHODetail(VHOGoods vho) {
        super.initVHODetail(vho);
        if (EntityDiscoverModuleExtraGoodsPhoneOnly.this.price != null) {
            vho.priceExpensive = null;
            vho.opTitle = EntityDiscoverModuleExtraGoodsPhoneOnly.this.price.phonePrice;
        }
    }

    @Override
    public int getDefaultLayerTitleRes() {
        return R.string.discover_module_goods_label;
    }

    @Override
    public int getDefaultOpIconRes() {
        return R.drawable.icon_phone_red;
    }

}
