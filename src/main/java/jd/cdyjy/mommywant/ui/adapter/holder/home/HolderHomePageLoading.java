/*
 * Holder with no view of its own, because the protected constructor passes BaseHolder a null item
 * view.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.home;

import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;

public class HolderHomePageLoading extends BaseHolder {
    protected HolderHomePageLoading() {
        super(null);
    }
}
