/*
 * Runnable that shows a toast with the follow-failure message on the application context.
 * FollowListCallback.onError posts it through the page host when the follow request fails.
 */
package com.jd.kepler.nativelib.module.shoppingcart.util;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.utils.ToastUtils;

class FollowFailToast
    implements Runnable
{

    @Override
    public void run()
    {
        ToastUtils.showToast(ApplicationProxy.getApplication(), "cart_all_follow_fail");
    }

    final FollowListCallback callback;

    FollowFailToast(FollowListCallback followlistcallback)
    {
        callback = followlistcallback;
    }
}
