/*
 * Event item converted into a plain IBaseVHO. Besides the title and image, the link detail goes
 * into mDesc and the link type into mId.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityDiscoverModuleExtraEvent extends EntityDiscoverModuleExtraBase {
    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * The JSON key porDesc feeds title.
     */
    @SerializedName("porDesc")
    public String title;

    /**
     * Used only by toString; parseVho ignores it.
     */
    @SerializedName("gmtModified")
    public long gmtModified;

    @SerializedName("linkType")
    public int linkType;

    @SerializedName("linkDetail")
    public String linkDetail;


    @Override
    public IBaseVHO parseVho() {
        IBaseVHO vho=new IBaseVHO();
        vho.mTitle=title;
        vho.mIcon=imageUrl;
        vho.mDesc=linkDetail;
        // The link type travels in mId, so code reading this view-holder must treat mId as a link
        // type rather than an item id.
        vho.mId=linkType;
        vho.mTarget=this;
        return vho;
    }

    @Override
    public String toString() {
        return "EntityDiscoverModuleExtraEvent{" +
                "gmtModified=" + gmtModified +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", linkType=" + linkType +
                ", linkDetail='" + linkDetail + '\'' +
                '}';
    }
}
