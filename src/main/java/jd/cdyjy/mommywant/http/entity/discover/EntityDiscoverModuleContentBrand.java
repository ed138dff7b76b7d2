/*
 * Brand content, laid out two items per row by the double-in-row builder.
 */
package jd.cdyjy.mommywant.http.entity.discover;

public class EntityDiscoverModuleContentBrand extends EntityDiscoverModuleContentDoubleInRow<EntityDiscoverModuleExtraBrand>{
}
