/*
 * Runnable that, when run, shows a short toast on the application context with the
 * collect-after-login message key.
 */
package com.jd.kepler.nativelib.module.shoppingcart.util;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.utils.ToastUtils;

final class CollectLoginToast
    implements Runnable
{

    @Override
    public final void run()
    {
        ToastUtils.showShortToast(ApplicationProxy.getApplication(), "shopping_cart_collect_after_login");
    }
}
