/*
 * A process-wide singleton that sends article collect and uncollect requests, then broadcasts
 * confirmed results to ItemCheckListener instances. requestCollect stores the caller's context
 * weakly and registers the manager itself as the response listener. On success, onSuccess shows a
 * toast and calls notifyCollectChanged with the article id and flag taken from the response
 * entity. Listeners are held through weak references. Adding, removing and notifying all go
 * through ApplicationImpl.postDelayed with zero delay, so every list access takes that same path.
 */
package jd.cdyjy.mommywant.ui.coupon;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeArticleCollect;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.ui.listener.ItemCheckListener;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;
import jd.cdyjy.mommywant.util.ToastUtil;

public class ArticleCollectManager implements ResponseListener
{
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ArticleCollectManager instance = null;
    /**
     * The context of the latest requestCollect call, held weakly so the singleton does not keep it
     * reachable.
     */
    public WeakReference<Context> contextRef;
    /**
     * Holds the most recent request; each requestCollect overwrites it.
     */
    private BaseRequest request;
    private WeakReference<ResponseListener> listenerRef;
    /**
     * Entries are weak. A listener collected without being removed leaves a cleared reference,
     * which only removeListener prunes.
     */
    private List<WeakReference<ItemCheckListener>> listeners = new ArrayList<>();

    private ArticleCollectManager()
    {

    }

    /**
     * 添加文章收藏状态变化的监听
     */
    public void addListener(final ItemCheckListener listener)
    {
        ApplicationImpl.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A null listener is ignored. Adding the same listener twice creates two entries,
                // and both are notified.
                if (null != listener)
                {
                    WeakReference<ItemCheckListener> ref = new WeakReference<ItemCheckListener>(listener);
                    listeners.add(ref);
                }
            }
        }, 0l);
    }

    /**
     * 移除监听
     */
    public void removeListener(final ItemCheckListener listener)
    {
        ApplicationImpl.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listener)
                {
                    ItemCheckListener tl;
                    WeakReference<ItemCheckListener> twl;
                    // Scans from the end, drops null or cleared references along the way, and
                    // removes only the first match. A listener added twice keeps one copy, and
                    // cleared entries below the match stay.
                    for (int i = listeners.size() - 1; i >= 0; i--)
                    {
                        twl = listeners.get(i);
                        if (twl == null)
                        {
                            listeners.remove(i);
                        }
                        else
                        {
                            tl = twl.get();
                            if (tl == null)
                            {
                                listeners.remove(i);
                            }
                            else if (tl == listener)
                            {
                                listeners.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }, 0l);
    }

    /**
     * 文章收藏状态改变时通知所有监听
     */
    public void notifyCollectChanged(final String articleId, final boolean isAdd)
    {
        ApplicationImpl.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                WeakReference<ItemCheckListener> twl;
                // Walks backwards and skips null or cleared references without removing them. If A
                // then B were added, B is notified first.
                for (int i = listeners.size() - 1; i >= 0; i--)
                {
                    twl = listeners.get(i);
                    if (twl == null)
                    {
                        continue;
                    }

                    if (twl.get() == null)
                    {
                        continue;
                    }

                    twl.get().onItemChecked(articleId, isAdd);
                }
            }
        }, 0l);
    }

    /**
     * 获取到单例
     */
    public static ArticleCollectManager getInstance()
    {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (CouponVerifyManager.class)
            {
                if (instance == null)
                {
                    instance = new ArticleCollectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收藏/取消收藏
     */
    public void requestCollect(Context context, String articleId, boolean add)
    {
        // A null or empty id sends nothing and leaves the stored context unchanged.
        if (TextUtils.isEmpty(articleId))
        {
            return;
        }
        contextRef = new WeakReference<Context>(context);
        // 70003 is the action id matched in onSuccess.
        request = RequestFactory.createArticleCollect(70003, articleId, add, this);
        // If the factory returns null, the call ends without sending anything.
        if (null != request)
        {
            request.send();
        }
    }

    private ResponseListener getListener()
    {
        return null != listenerRef ? listenerRef.get() : null;
    }

    @Override
    public void onSuccess(int requestActionId, EntityBase response)
    {
        // Once the requesting context is gone, the response is dropped, including the toast and
        // the listener notification, even if the server confirmed the change.
        if (null == contextRef || contextRef.get() == null)
        {
            return;
        }

        Context context = contextRef.get();
        switch (requestActionId)
        {
            case 70003:
                // Both the entity type check and DiscoverEntityUtils.isSuccess must pass;
                // otherwise a failure toast is shown.
                if (response instanceof EntityHomeArticleCollect && DiscoverEntityUtils.isSuccess(response))
                {
                    EntityHomeArticleCollect entity = (EntityHomeArticleCollect)response;
                    // The message follows the flag echoed in the response, not the add argument
                    // given to requestCollect.
                    int resid = entity.collectRequested ? R.string.collect_success : R.string.collect_cancel_success;
                    ToastUtil.showToastRes(ApplicationImpl.getAppContext(), resid);
                    //通知相关页面 收藏状态改变
                    notifyCollectChanged(entity.collectArticleId, entity.collectRequested);
                }
                else
                {
                    // Uses the requesting context, whereas the success toast uses the application
                    // context.
                    ToastUtil.showResultToast(context, response, 0, R.string.fail);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestActionId, EntityBase response, Exception error)
    {
        // Unlike onSuccess, a missing context here only skips the toast. The failure is still
        // forwarded to the response listener if one is set.
        if (null != contextRef)
        {
            Context context = contextRef.get();
            if (context != null)
            {
                ToastUtil.showResultToast(context, response, 0, R.string.fail);
            }
        }
        ResponseListener listener = getListener();
        if (listener != null)
        {
            listener.onFailure(requestActionId, response, error);
        }
    }
}
