/*
 * Runnable that shows the follow-result toast chosen by FollowListCallback.onEnd. It casts the
 * callback's page host to Context and uses the string resource id stored at construction.
 */
package com.jd.kepler.nativelib.module.shoppingcart.util;

import android.content.Context;

import com.jd.kepler.nativelib.utils.ToastUtils;

class FollowResultToast
    implements Runnable
{

    @Override
    public void run()
    {
        ToastUtils.showToast((Context) callback.host, messageResId);
    }

    final FollowListCallback callback;
    final int messageResId;

    FollowResultToast(FollowListCallback followlistcallback, int i)
    {
        callback = followlistcallback;
        messageResId = i;
    }
}
