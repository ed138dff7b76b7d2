/*
 * Gson-mapped tag group. tagSetType is the code EntityHomeTag matches against 1, 2 and 3 to pick
 * this group's entityTagList.
 */
package jd.cdyjy.mommywant.http.entity.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityHomeTagCatagory extends IBaseVHO {

    @SerializedName("tagSetName")
    public String tagSetName;
    @SerializedName("tagSetType")
    public int tagSetType;
    @SerializedName("tagList")
    public ArrayList<EntityHomeTagCatagoryItem> entityTagList;


}
