/*
 * Generic wrapper for one discover module reply. Gson fills moduleResult with the module-specific
 * content type, and parseVho has that content build its view-holders, then exposes them as mVho.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityDiscoverModuleBase<T extends EntityDiscoverModuleContentBase> extends EntityBasePage<IBaseVHO> {

    @SerializedName("moduleResult")
    public T moduleResult;


    @Override
    public void parseVho() {
        super.parseVho();
        if(moduleResult!=null){
            // buildVhos must run before getVhos; otherwise the content's vhos list is still unset.
            moduleResult.buildVhos();
            mVho= moduleResult.getVhos();
        }
    }
}
