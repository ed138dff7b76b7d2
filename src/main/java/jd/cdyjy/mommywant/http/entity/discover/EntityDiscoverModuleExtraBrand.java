/*
 * Brand item: its description and image become a plain IBaseVHO whose target is the item itself.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityDiscoverModuleExtraBrand extends EntityDiscoverModuleExtraBase {

    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * The JSON key brandDesc is read into title, which parseVho passes on as mTitle.
     */
    @SerializedName("brandDesc")
    public String title;

    @Override
    public IBaseVHO parseVho() {
        IBaseVHO vho=new IBaseVHO();
        vho.mTitle=title;
        vho.mIcon=imageUrl;
        vho.mTarget=this;
        return vho;
    }
}
