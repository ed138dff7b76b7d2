/*
 * Collect response whose two transient fields are skipped by Gson, so they hold only what code
 * sets after parsing.
 */
package jd.cdyjy.mommywant.http.entity.home;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityHomeArticleCollect extends EntityBase<IBaseVHO> {

    public transient boolean collectRequested;
    public transient String collectArticleId;

}
