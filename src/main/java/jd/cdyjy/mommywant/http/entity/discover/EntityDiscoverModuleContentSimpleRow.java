/*
 * Builds a flat view-holder list with one entry per item, setting each item's viewType from the
 * module type.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import java.util.ArrayList;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ListUtils;

public class EntityDiscoverModuleContentSimpleRow<T extends EntityDiscoverModuleExtraBase> extends EntityDiscoverModuleContentBase<T> {

    @Override
    public void buildVhos() {
        super.buildVhos();
        // When datas is null or empty, vhos stays unset.
        if(ListUtils.isNotEmpty(datas)){
            vhos=new ArrayList<IBaseVHO>();
            for (int i=0; i< datas.size(); i++){
                final EntityDiscoverModuleExtraBase vho=datas.get(i);
                vho.initNavTarget();
                final IBaseVHO simpleVHO= vho.parseVho();
                // Stamps the module's viewType on each item view-holder. An unknown module type
                // leaves the viewType as parseVho set it.
                EntityDiscoverModuleEnum.initVHOViewTypeByModuleType(moduleType,simpleVHO);
                ListUtils.addItem(vhos,simpleVHO);
            }
        }
    }
}
