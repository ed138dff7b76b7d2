/*
 * Recommended goods entry: the base goods setup fills the view holder first, then the price
 * block's recommendTitle replaces the layer title when a price block exists. A goods-label
 * background is its default layer icon.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOGoods;

/**
 * description: 推荐商品
 */
public class EntityDiscoverModuleExtraGoodsRmd extends EntityDiscoverModuleExtraBaseGoods {


    @Override
    public void initVHODetail(VHOGoods vho) {
        super.initVHODetail(vho);
        if (EntityDiscoverModuleExtraGoodsRmd.this.price != null) {
            vho.layerTitle = EntityDiscoverModuleExtraGoodsRmd.this.price.recommendTitle;
        }
    }

    @Override
    public int getDefaultLayerIconRes() {
        return R.drawable.bg_discover_module_goods_label;
    }

}
