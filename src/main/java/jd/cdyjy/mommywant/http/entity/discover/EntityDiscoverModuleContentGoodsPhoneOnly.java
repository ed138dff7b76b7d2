/*
 * Phone-only goods content, laid out two items per row under a module title.
 */
package jd.cdyjy.mommywant.http.entity.discover;

public class EntityDiscoverModuleContentGoodsPhoneOnly extends EntityDiscoverModuleContentDoubleInRow<EntityDiscoverModuleExtraGoodsPhoneOnly> {
}
