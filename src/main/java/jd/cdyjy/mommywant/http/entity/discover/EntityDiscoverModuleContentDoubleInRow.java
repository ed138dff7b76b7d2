/*
 * Builds a module's view-holder list as a title entry followed by rows of two items each. Each row
 * is a VHODiscoverNav whose mNavList holds the items' view-holders.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import java.util.ArrayList;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.ModuleVHOFactory;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.util.ListUtils;

public class EntityDiscoverModuleContentDoubleInRow<T extends EntityDiscoverModuleExtraBase> extends EntityDiscoverModuleContentBase<T>{


    @Override
    public void buildVhos() {
        super.buildVhos();
        if(ListUtils.isNotEmpty(datas)){
            // When datas is null or empty, nothing is built and vhos stays unset.
            vhos=new ArrayList<IBaseVHO>();
            int n=datas.size();
            // The title is created from the module type and added before any row.
            final IBaseVHO titleVHO= ModuleVHOFactory.createModuleVHO(moduleType);
            ListUtils.addItem(vhos, titleVHO);
            VHODiscoverNav nav=null;
            // With five items, i = 0, 2 and 4 each open a row, giving rows of 2, 2 and 1 items
            // after the title.
            for (int i=0; i< n; i++){
                // a new row starts every two items
                if(i%2==0){
                    nav=new VHODiscoverNav();
                    EntityDiscoverModuleEnum.initVHOViewTypeByModuleType(moduleType,nav);
                    nav.mNavList=new ArrayList<IBaseVHO>();
                    vhos.add(nav);
                }

                EntityDiscoverModuleExtraBase vho=datas.get(i);
                // initNavTarget runs before parseVho, so each item's click target is resolved from
                // its clickUrl first.
                vho.initNavTarget();
                final IBaseVHO simpleVHO= vho.parseVho();
                ListUtils.addItem(nav.mNavList, simpleVHO);
            }
        }
    }
}
