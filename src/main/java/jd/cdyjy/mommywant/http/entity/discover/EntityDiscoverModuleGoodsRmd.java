package jd.cdyjy.mommywant.http.entity.discover;

/**
 * description: 推荐商品
 *
 * @网络实体类 {@link jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleContentGoodsRmd}
 */
public class EntityDiscoverModuleGoodsRmd extends EntityDiscoverModuleBase<EntityDiscoverModuleContentGoodsRmd> {
}
