/*
 * A view holder for a single divider row. After the base binding, it shows or hides one line view
 * according to the item's showLine flag.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.pd;

import android.view.View;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.OPHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOPLine;
import jd.cdyjy.mommywant.util.ViewUtil;

public class HolderOPLine extends OPHolder
{
    private View lineView;

    public HolderOPLine(View itemView)
    {
        super(itemView);
        lineView = c.a(itemView, R.id.line_horizontal);
    }

    @Override
    public void bind(IBaseVHO info)
    {
        super.bind(info);
        // Items of any other type get only the base binding, so the line view keeps whatever
        // visibility the previous bind left.
        if (info instanceof VHOPLine)
        {
            VHOPLine pLine = (VHOPLine)info;
            ViewUtil.setVisibleFlag(lineView, pLine.showLine);
        }
    }
}
