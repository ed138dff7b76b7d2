/*
 * Binds a VHOPLine as a divider plus a horizontal row of child views, one per nav list entry.
 * Children are kept across binds. The row grows when the list gets longer, and surplus children
 * are hidden rather than removed. Each visible child reuses a SimpleHolder cached in its tag.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.pd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aphidmobile.b.c;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.OPHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.SimpleHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOPLine;
import jd.cdyjy.mommywant.util.ViewUtil;

public class HolderPdConponPresent extends OPHolder
{
    private LinearLayout bottomContainer;
    private View lineView;

    public HolderPdConponPresent(View itemView)
    {
        super(itemView);
        bottomContainer = c.a(itemView, R.id.divBottom);
        lineView = c.a(itemView, R.id.line_horizontal);
    }

    @Override
    public void setListener(ClickListenerProvider listener)
    {
        super.setListener(listener);
    }

    @Override
    public void bind(IBaseVHO info)
    {
        super.bind(info);

        if (info instanceof VHOPLine)
        {
            VHOPLine opline = (VHOPLine)info;
            ViewUtil.setVisibleFlag(lineView, opline.showLine);
            List<IBaseVHO> navList = opline.getNavList();
            // getNavList must return a non-null list. An empty list ends with every child hidden
            // and none bound.
            int count = navList.size();
            int cCount = bottomContainer.getChildCount();
            // Inflates only the shortfall. For 3 items and 1 existing child it adds 2, and when
            // children already outnumber items it adds none.
            for (int i = cCount; i < count; i++)
            {
                View view = LayoutInflater.from(bottomContainer.getContext()).inflate(R.layout.widget_pd_coupon_present_item, bottomContainer, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                bottomContainer.addView(view, lp);
            }
            // Hides every index at or above the list size, walking down, so cCount stops at size -
            // 1. With 5 children and 3 items it hides 4 and 3 and leaves cCount at 2.
            for (cCount = bottomContainer.getChildCount() - 1; cCount > navList.size() - 1; cCount--)
            {
                bottomContainer.getChildAt(cCount).setVisibility(View.GONE);
            }
            // cCount now holds the last visible index. Children 0 through size - 1 are bound and
            // made visible again, in case an earlier, shorter list hid them.
            for (int i = 0; i <= cCount; i++)
            {
                View view = bottomContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
                view.setLayoutParams(lp);
                view.setVisibility(View.VISIBLE);
                SimpleHolder holder = (SimpleHolder)view.getTag(R.id.holder);
                // The holder is created once per child view, so later binds only refresh its
                // listener and data.
                if (null == holder)
                {
                    holder = new SimpleHolder(view);
                    view.setTag(R.id.holder, holder);
                }
                holder.setListener(getListener());
                holder.bind(navList.get(i));
            }
        }
    }
}
