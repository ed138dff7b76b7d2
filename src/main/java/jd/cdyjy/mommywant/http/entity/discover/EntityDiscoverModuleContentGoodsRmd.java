/*
 * Recommended goods content, arranged two items per row under a module title.
 */
package jd.cdyjy.mommywant.http.entity.discover;

public class EntityDiscoverModuleContentGoodsRmd extends EntityDiscoverModuleContentDoubleInRow<EntityDiscoverModuleExtraGoodsRmd> {
}
