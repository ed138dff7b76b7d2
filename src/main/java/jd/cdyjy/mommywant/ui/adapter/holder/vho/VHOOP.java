/*
 * An item model carrying two title and icon pairs, one for the actual product and one for its
 * layer. Each icon is available as a URL or a drawable resource.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import android.support.annotation.DrawableRes;

public class VHOOP extends IBaseVHO
{
    public String opTitle;    //实际产品
    public String layerTitle; //分层

    public String opIcon;    //实际产品的icon
    public String layerIcon; //分层的icon

    @DrawableRes public int opIconRes;
    @DrawableRes public int layerRes;

    public VHOOP()
    {
        super();
    }
}
