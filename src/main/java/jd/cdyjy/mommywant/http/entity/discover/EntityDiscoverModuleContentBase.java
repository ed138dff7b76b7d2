/*
 * Base for module content: it holds the module type and its item list from JSON, plus a transient
 * vhos list. Subclasses fill vhos in buildVhos; here buildVhos does nothing, so vhos stays null.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityDiscoverModuleContentBase<T extends EntityDiscoverModuleExtraBase> {

    @SerializedName("moduleType")
    public int moduleType;

    @SerializedName("datas")
    public List<T> datas;

    protected transient List<IBaseVHO> vhos;

    public void buildVhos(){

    }


    public List<IBaseVHO> getVhos(){
        return vhos;
    }

}
