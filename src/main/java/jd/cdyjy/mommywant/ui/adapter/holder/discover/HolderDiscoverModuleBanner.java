/*
 * Holder whose item view is itself a ConvenientBanner. bind turns a VHODiscoverNav's entries into
 * banner pages, and clicks on a page are routed to the shared click listener. The bound model is
 * kept in navVho so that a page position can be mapped back to its entry.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.ui.convenientbanner.ConvenientBanner;
import jd.cdyjy.mommywant.ui.convenientbanner.HolderCreator;
import jd.cdyjy.mommywant.ui.convenientbanner.PageHolder;
import jd.cdyjy.mommywant.util.IndexedAction;
import jd.cdyjy.mommywant.util.ListUtils;

/**
 * 发现--banner
 */
public class HolderDiscoverModuleBanner extends BaseHolder implements PageHolder.OnItemClickListener {
    private ConvenientBanner<String> banner;
    private VHODiscoverNav navVho;

    public HolderDiscoverModuleBanner(View itemView) {
        super(itemView);
        // The root of the banner layout must be a ConvenientBanner, or this cast throws.
        banner = (ConvenientBanner<String>) itemView;
    }

    @Override
    public int getPlaceholderRes() {
        return R.drawable.bg_holder_banner;
    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);

        if (info instanceof VHODiscoverNav) {
            navVho = (VHODiscoverNav) info;

            // Only icon URLs become pages, one per nav entry in list order.
            final List<String> icons = new ArrayList<>();
            ListUtils.forEachIndexed(navVho.getNavList(), new IndexedAction<IBaseVHO>() {
                @Override
                public void accept(IBaseVHO arg, int index) {
                    icons.add(arg.getIcon());
                }
            });

            // Each bind sets the pages again, and every PageHolder reports clicks back to this
            // holder through onItemClick. The indicator pair is the normal drawable, then the
            // focused one, and pages turn every 4000 ms.
            banner.setPages(
                    new HolderCreator() {
                        @Override
                        public Object createHolder() {
                            return createPageHolder();
                        }

                        public PageHolder createPageHolder() {
                            return new PageHolder(HolderDiscoverModuleBanner.this);
                        }
                    }, icons
            )
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
                    //设置自动翻页间隔
                    .startTurning(4000);
        }
    }


    @Override
    public void onItemClick(View child, int position) {
        // The child gets id divContent and the entry as R.id.tag, matching the id and tag that the
        // content view carries after BaseHolder.bind.
        child.setId(R.id.divContent);
        // position indexes mNavList of the model from the last bind.
        child.setTag(R.id.tag, navVho.mNavList.get(position));
        // The listener is null if setListener was never called or the provider has been collected;
        // the click is then dropped.
        final ClickListenerProvider listener = getListener();
        if (listener != null) {
            listener.getClickListener().onClick(child);
        }
    }
}
