/*
 * Maps each numeric cache tag to the entity class cached under it; tags must differ because
 * getCacheClzByType returns the first match.
 */
package jd.cdyjy.mommywant.util.cache;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverConfig;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTag;

/**
 * 缓存tag与对应实体类的映射；
 * 每一个请求的缓存tag，值必须唯一；
 */
public enum CacheTypeEnum {
    BUY_TAB(6000, EntityDiscoverConfig.class),
    HOME_TAG(6001, EntityHomeTag.class);


    private int tag = 0;
    private Class<? extends EntityBase> mEntityClz;

    CacheTypeEnum(int tag, Class<? extends EntityBase> entityClz) {
        this.tag = tag;
        this.mEntityClz = entityClz;
    }

    /**
     * Linear scan over the constants, returning null for an unknown tag; for example 6001 returns
     * EntityHomeTag.class.
     */
    public static Class<? extends EntityBase> getCacheClzByType(int type) {
        for (CacheTypeEnum x : CacheTypeEnum.values()) {
            if (x.tag == type)
                return x.mEntityClz;
        }
        return null;
    }
}
