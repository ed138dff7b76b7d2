/*
 * Response whose data is read as a single string, even when the JSON value is numeric.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityString extends EntityBase<IBaseVHO> {

    /**
     * data : 116303
     */

    @SerializedName("data")
    public String data;
}
