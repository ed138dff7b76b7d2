/*
 * Evaluation content, built as simple rows with a module title placed in front of them.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.ModuleVHOFactory;
import jd.cdyjy.mommywant.util.ListUtils;

public class EntityDiscoverModuleContentEvaluation extends EntityDiscoverModuleContentSimpleRow<EntityDiscoverModuleExtraEvaluation> {
    @Override
    public void buildVhos() {
        super.buildVhos();
        // The title is inserted only when the row builder produced items, so an empty module gets
        // no header. It goes at index 0, ahead of the articles.
        if(ListUtils.isNotEmpty(vhos)){
            final IBaseVHO titleVHO= ModuleVHOFactory.createModuleVHO(moduleType);
            ListUtils.addItemFirst(vhos,titleVHO);
        }
    }
}
