/*
 * An operation item whose constructor fixes whether a divider line shows. Its nav list stays null
 * until assigned.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import java.util.List;

public class VHOPLine extends VHOOP
{
    public boolean showLine;
    public List<IBaseVHO> mNavList;

    public VHOPLine(boolean showLine)
    {
        super();
        this.showLine = showLine;
    }

    public List<IBaseVHO> getNavList()
    {
        return mNavList;
    }
}
