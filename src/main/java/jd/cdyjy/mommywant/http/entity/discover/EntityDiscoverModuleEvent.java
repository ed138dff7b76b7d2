package jd.cdyjy.mommywant.http.entity.discover;

/**
 * Event module: one entry per event, with no title.
 */
public class EntityDiscoverModuleEvent extends EntityDiscoverModuleBase<EntityDiscoverModuleContentEvent>{
}
