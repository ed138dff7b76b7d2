package jd.cdyjy.mommywant.http.entity.discover;

/**
 * description: 手机专享商品集合
 *
 * @网络实体类 {@link jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleContentGoodsPhoneOnly}
 */
public class EntityDiscoverModuleGoodsPhoneOnly extends EntityDiscoverModuleBase<EntityDiscoverModuleContentGoodsPhoneOnly> {
}
