package jd.cdyjy.mommywant.http.entity;

/**
 * Declares no methods, so it serves only as a type that classes can implement.
 */
public interface EntityDiscoverTag {

}
