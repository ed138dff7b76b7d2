/*
 * Member-less marker annotation kept only in source, so reflection never sees it.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EntityNavType {
}
