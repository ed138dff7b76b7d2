/*
 * Navigation content, with all its items gathered into a single nav entry.
 */
package jd.cdyjy.mommywant.http.entity.discover;

public class EntityDiscoverModuleContentNav extends EntityDiscoverModuleContentSimpleColumn<EntityDiscoverModuleExtraNav> {
}
