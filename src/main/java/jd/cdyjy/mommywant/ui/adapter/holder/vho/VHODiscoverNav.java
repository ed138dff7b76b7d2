/*
 * An operation item carrying nested navigation items. The getter returns the field's list
 * reference itself.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import java.util.List;

public class VHODiscoverNav extends VHOOP
{
    public List<IBaseVHO> mNavList;

    public List<IBaseVHO> getNavList()
    {
        return mNavList;
    }
}
