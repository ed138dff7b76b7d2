package jd.cdyjy.mommywant.http.entity.discover;

/**
 * Evaluation module: one entry per article, led by the module title.
 */
public class EntityDiscoverModuleEvaluation extends EntityDiscoverModuleBase<EntityDiscoverModuleContentEvaluation> {
}
