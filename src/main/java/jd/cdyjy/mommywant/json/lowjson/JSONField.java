/*
 * Declares a marker annotation for fields; it has no members and is kept at runtime so reflection
 * can read it.
 */
package jd.cdyjy.mommywant.json.lowjson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface JSONField {

}
