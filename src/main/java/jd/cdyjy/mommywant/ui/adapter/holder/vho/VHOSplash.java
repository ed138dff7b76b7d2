/*
 * A splash item adding three drawable resources and a button string to the base fields.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import android.support.annotation.DrawableRes;

public class VHOSplash extends IBaseVHO
{
    @DrawableRes public int icon1;
    @DrawableRes public int icon2;
    @DrawableRes public int icon3;
    public String button;

    public VHOSplash()
    {
        super();
    }
}
