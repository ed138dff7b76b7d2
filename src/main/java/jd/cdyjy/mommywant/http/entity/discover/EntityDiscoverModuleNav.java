package jd.cdyjy.mommywant.http.entity.discover;

/**
 * description: 导航栏
 *
 * @网络实体类 {@link jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleContentNav}
 */
public class EntityDiscoverModuleNav extends EntityDiscoverModuleBase<EntityDiscoverModuleContentNav> {
}
