package jd.cdyjy.mommywant.http.entity.product_detail;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

/**
 * 地区详情实体
 */
public class EntityaAreaDetail extends IBaseVHO {
    /**
     * id
     */
    @SerializedName("id")
    public String id;

    /**
     * name
     */
    @SerializedName("name")
    public String name;

    /**
     * cod
     */
    @SerializedName("cod")
    public boolean cod;

    /**
     * 3Cod
     */
    @SerializedName("3Cod")
    public boolean Cod3;

    /**
     * 是否正在选择中
     */
    public boolean selected;

    /**
     * action
     */
    public String action;
}
