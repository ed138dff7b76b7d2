/*
 * Ticket content, gathered into a single column nav with the module title as its header.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.ModuleVHOFactory;

public class EntityDiscoverModuleContentTickets extends EntityDiscoverModuleContentSimpleColumn<EntityDiscoverModuleExtraTickets> {



    /**
     * Replaces the null default, so the column builder puts the module title first.
     */
    @Override
    public IBaseVHO createHeader() {
        return ModuleVHOFactory.createModuleVHO(moduleType);
    }
}
