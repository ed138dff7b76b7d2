/*
 * Builds a module's view-holder list as an optional header, then one VHODiscoverNav holding every
 * item's view-holder, then an optional footer. Subclasses supply a header or footer by overriding
 * createHeader and createFooter, which both return null here.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import java.util.ArrayList;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.util.ListUtils;

public class EntityDiscoverModuleContentSimpleColumn<T extends EntityDiscoverModuleExtraBase> extends EntityDiscoverModuleContentBase<T> {

    public IBaseVHO createHeader(){
        return null;
    }

    public IBaseVHO createFooter(){
        return null;
    }

    @Override
    public void buildVhos() {
        super.buildVhos();
        // When datas is null or empty, no header, nav or footer is built and vhos stays unset.
        if(ListUtils.isNotEmpty(datas)){
            vhos=new ArrayList<IBaseVHO>();
            final IBaseVHO headerVHO=createHeader();
            ListUtils.addItem(vhos,headerVHO);
            VHODiscoverNav nav=new VHODiscoverNav();
            // The nav's viewType follows the module type. A module type with no matching entry
            // leaves it unchanged.
            EntityDiscoverModuleEnum.initVHOViewTypeByModuleType(moduleType,nav);
            nav.mNavList=new ArrayList<IBaseVHO>();
            for (int i=0; i< datas.size(); i++){
                EntityDiscoverModuleExtraBase vho=datas.get(i);
                vho.initNavTarget();
                final IBaseVHO simpleVHO= vho.parseVho();
                ListUtils.addItem(nav.mNavList, simpleVHO);
            }

            // The nav is added after the loop, so it always sits between header and footer, even
            // if no item produced a view-holder.
            vhos.add(nav);
            final  IBaseVHO footVHO=createFooter();
            ListUtils.addItem(vhos,footVHO);
        }
    }
}
