/*
 * Declares a type with no fields or methods.
 */
package jd.cdyjy.mommywant.http.entity.discover;

public class EntityDesc {
}
