/*
 * A serializable base item model holding an id, title, description, icon URL or drawable and a
 * target entity.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBase;

public class IBaseVHO implements Serializable
{
    /**
     * Transient, so a deserialized copy has viewType 0.
     */
    public transient int viewType;
    public long mId;
    public CharSequence mTitle;
    public String mDesc;
    public String mIcon;
    @DrawableRes public int mIconRes;
    public EntityDiscoverModuleExtraBase mTarget;

    public CharSequence getTitle()
    {
        return this.mTitle;
    }

    public CharSequence getDesc()
    {
        return this.mDesc;
    }

    public String getIcon()
    {
        return this.mIcon;
    }
}
