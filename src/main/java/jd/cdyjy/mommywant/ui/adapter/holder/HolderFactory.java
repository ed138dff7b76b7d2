/*
 * Central mapping from a layout resource id to the holder class that binds it. createHolder
 * inflates the given layout and then picks the holder by the same id, so the number passed as type
 * serves both as the layout to inflate and as the switch key. Several layouts share one holder
 * class: the loading and both footer layouts use HolderFooter, the event and simple title layouts
 * use SimpleHolder, and the goods and brand modules both use HolderDiscoverModuleGoods.
 */
package jd.cdyjy.mommywant.ui.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.adapter.holder.discover.HolderDiscoverModuleBanner;
import jd.cdyjy.mommywant.ui.adapter.holder.discover.HolderDiscoverModuleEvaluation;
import jd.cdyjy.mommywant.ui.adapter.holder.discover.HolderDiscoverModuleGoods;
import jd.cdyjy.mommywant.ui.adapter.holder.discover.HolderDiscoverModuleNav;
import jd.cdyjy.mommywant.ui.adapter.holder.discover.HolderDiscoverModuleTickets;
import jd.cdyjy.mommywant.ui.adapter.holder.home.HolderHomeCatagory;
import jd.cdyjy.mommywant.ui.adapter.holder.home.HolderHomePageItem;
import jd.cdyjy.mommywant.ui.adapter.holder.home.HolderHomePageUserFeatureGuide;
import jd.cdyjy.mommywant.ui.adapter.holder.home.HolderSplash;
import jd.cdyjy.mommywant.ui.adapter.holder.pd.HolderOPLine;
import jd.cdyjy.mommywant.ui.adapter.holder.pd.HolderPdConponPresent;

/**
 * 方便统一管理ViewHolder的各种类型
 */
public class HolderFactory {

    /**
     * type must be a layout resource id, since it is inflated before the switch. An id with no
     * matching case is still inflated but yields null, so callers have to handle a null holder.
     */
    public static BaseHolder createHolder(ViewGroup parent, int type) {
        // The inflater comes from the application context rather than from parent, so views are
        // inflated with that context.
        LayoutInflater inflater = (LayoutInflater) ApplicationImpl.getAppContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false: parent only supplies layout params, and RecyclerView adds the
        // view itself.
        View view = inflater.inflate(type, parent, false);
        BaseHolder holder = null;

        switch (type) {
            // <editor-fold>  home页
            case R.layout.widget_splash:
                holder = new HolderSplash(view);
                break;
            case R.layout.widget_home_catagory:
                holder = new HolderHomeCatagory(view);
                break;
            case R.layout.widget_home_page_item:
                holder = new HolderHomePageItem(view);
                break;
            // The home page loading layout reuses HolderFooter, which looks for divFooter in it.
            case R.layout.widget_home_page_loading:
                holder = new HolderFooter(view);
                break;
            case R.layout.widget_home_user_feature_guide:
                holder = new HolderHomePageUserFeatureGuide(view);
                break;
            // </editor-fold>

            // <editor-fold>  发现页
            case R.layout.widget_discover_module_event:
                holder = new SimpleHolder(view);
                break;
            // The goods and brand modules below share this holder, which lays entries out as cells
            // in a row.
            case R.layout.widget_discover_module_googs:
                holder=new HolderDiscoverModuleGoods(view);
                break;
            case R.layout.widget_discover_module_evaluation:
                holder = new HolderDiscoverModuleEvaluation(view);
                break;
            case R.layout.widget_discover_module_banner:
                holder = new HolderDiscoverModuleBanner(view);
                break;
            case R.layout.widget_discover_module_nav:
                holder = new HolderDiscoverModuleNav(view);
                break;
            case R.layout.widget_discover_module_tickets:
                holder = new HolderDiscoverModuleTickets(view);
                break;
            case R.layout.widget_discover_module_brand:
                holder = new HolderDiscoverModuleGoods(view);
                break;
            // </editor-fold>

            // <editor-fold>  商品详情页
            case R.layout.widget_pd_coupon_present:
                holder = new HolderPdConponPresent(view);
                break;
            case R.layout.widget_pd_coupon_normal:
                holder = new HolderOPLine(view);
                break;
            // </editor-fold>

            case R.layout.widget_simple_title:
                holder = new SimpleHolder(view);
                break;

            // Both footer layouts fall through to the same HolderFooter.
            case R.layout.widget_footer_discover:
            case R.layout.widget_footer:
                holder = new HolderFooter(view);
                break;
            case R.layout.widget_presetting_calendar_textview:
                holder = new HolderCalendar(view);
                break;

        }
        return holder;
    }
}
