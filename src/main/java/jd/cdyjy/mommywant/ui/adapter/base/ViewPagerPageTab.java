/*
 * One pager tab: the page info and Bundle passed to the page fragment, plus an
 * EntityDiscoverModuleExtraNav value. mBundle may start null; the pager adapters create it on
 * first use.
 */
package jd.cdyjy.mommywant.ui.adapter.base;

import android.os.Bundle;

import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraNav;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class ViewPagerPageTab extends IBaseVHO {
    public ItemInfo mPage;
    public Bundle mBundle;
    public EntityDiscoverModuleExtraNav mModuleExtra;

    public ViewPagerPageTab(ItemInfo page) {
        this.mPage = page;
    }
}
