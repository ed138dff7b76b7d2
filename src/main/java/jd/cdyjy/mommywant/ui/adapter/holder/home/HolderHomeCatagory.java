/*
 * Category row built on HolderSelect that ties the right icon to the title weight. The
 * setTitleBold override hides the icon when the title is bold and shows it when the title is
 * normal.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.home;

import android.view.View;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.HolderSelect;
import jd.cdyjy.mommywant.util.ViewUtil;

public class HolderHomeCatagory extends HolderSelect {
    private View rightIcon;

    public HolderHomeCatagory(View itemView) {
        super(itemView);
        rightIcon = c.a(itemView, R.id.icon_right_1);
    }

    @Override
    public void setTitleBold(boolean bold) {
        super.setTitleBold(bold);
        ViewUtil.setVisibleOrInvisible(rightIcon, !bold);
    }
}
