/*
 * Fixes the wrapper's content type to brand content, so Gson can deserialize moduleResult.
 */
package jd.cdyjy.mommywant.http.entity.discover;

public class EntityDiscoverModuleBrand extends EntityDiscoverModuleBase<EntityDiscoverModuleContentBrand>{
}
