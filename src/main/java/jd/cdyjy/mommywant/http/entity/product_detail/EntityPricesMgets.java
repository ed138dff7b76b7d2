/*
 * Empty generic class whose type parameter must implement IBaseVHO.
 */
package jd.cdyjy.mommywant.http.entity.product_detail;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityPricesMgets<T extends IBaseVHO> {
}
