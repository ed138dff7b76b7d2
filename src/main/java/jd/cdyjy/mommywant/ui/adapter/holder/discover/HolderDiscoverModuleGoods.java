/*
 * Double-in-row module whose cells are bound by HolderItemGoods; HolderFactory uses it for both
 * the goods and brand layouts.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.view.View;

import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;

/**
 * 发现--商品（类型：goods、brands）
 */
public class HolderDiscoverModuleGoods extends HolderDiscoverModuleDoubleInRow {
    public HolderDiscoverModuleGoods(View itemView) {
        super(itemView);
    }

    @Override
    public BaseHolder createItemHolder(View itemView) {
        return new HolderItemGoods(itemView);
    }
}
