/*
 * Response whose data is a JSON string array; EntityUtils.getDisplayText shows only its first
 * element.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntitySimple extends EntityBase<IBaseVHO> {

    /**
     * data : ["故宫","47"]
     */

    @SerializedName("data")
    public List<String> dataList;
}
