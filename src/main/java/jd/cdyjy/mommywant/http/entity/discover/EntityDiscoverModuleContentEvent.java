/*
 * Event content, shown as one view-holder per item by the simple-row builder.
 */
package jd.cdyjy.mommywant.http.entity.discover;

public class EntityDiscoverModuleContentEvent extends EntityDiscoverModuleContentSimpleRow<EntityDiscoverModuleExtraEvent> {
}
