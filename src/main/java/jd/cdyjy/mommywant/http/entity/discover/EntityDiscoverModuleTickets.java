package jd.cdyjy.mommywant.http.entity.discover;

/**
 * description: 优惠券
 *
 * @网络实体类 {@link jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleContentTickets}
 */
public class EntityDiscoverModuleTickets extends EntityDiscoverModuleBase<EntityDiscoverModuleContentTickets> {
}
