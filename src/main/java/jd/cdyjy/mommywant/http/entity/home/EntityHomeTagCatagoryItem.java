/*
 * Gson-mapped tag that serves as its own view holder and is titled by tagName. mIndex is
 * transient, so Gson skips it, and EntityHomeTag.parseVho sets it to the tag's position in its
 * list.
 */
package jd.cdyjy.mommywant.http.entity.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityHomeTagCatagoryItem extends IBaseVHO implements Serializable{

    @SerializedName("bgColor")
    public String bgColor;
    @SerializedName("selectColor")
    public String selectColor;
    @SerializedName("tagName")
    public String tagName;
    @SerializedName("tagId")
    public String tagId;
    @SerializedName("tagType")
    public String tagType;
    public transient int mIndex;


    @Override
    public CharSequence getTitle() {
        return tagName;
    }
}
