package jd.cdyjy.mommywant.util.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 利用这个简单的注解，可以为缓存添加业务tag;
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface CacheTags {
}
