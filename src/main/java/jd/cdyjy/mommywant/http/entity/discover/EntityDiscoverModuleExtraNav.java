/*
 * Gson-mapped navigation item of the discover page, which parseVho turns into a generic view
 * holder. The holder takes the icon title, image, link detail and link type, and keeps this entity
 * as its target, so linkId, name, order number and timestamps are reachable only through that
 * target.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

/**
 * description: 导航栏 对应的子内容
 */
public class EntityDiscoverModuleExtraNav extends EntityDiscoverModuleExtraBase {

    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("iconTitle")
    public String title;
    @SerializedName("linkDetail")
    public String linkDetail;
    @SerializedName("gmtCreated")
    public long gmtCreated;
    @SerializedName("gmtModified")
    public long gmtModified;
    @SerializedName("orderNo")
    public int orderNo;
    @SerializedName("linkId")
    public String linkId;
    @SerializedName("linkType")
    public int linkType;
    @SerializedName("name")
    public String name;

    @Override
    public IBaseVHO parseVho() {
        IBaseVHO vho = new IBaseVHO();
        vho.mTitle = title;
        vho.mIcon = imageUrl;
        vho.mDesc = linkDetail;
        // The numeric linkType, not linkId, becomes the holder id.
        vho.mId = linkType;
        vho.mTarget = this;
        return vho;
    }

    @Override
    public String toString() {
        // clickUrl comes from the base class, and the timestamps, image and order number are left
        // out of the text.
        return "EntityDiscoverModuleExtraNav{" +
                "clickUrl=" + clickUrl +
                ", linkDetail='" + linkDetail + '\'' +
                ", linkId='" + linkId + '\'' +
                ", linkType=" + linkType +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                "} " + super.toString();
    }
}
