package jd.cdyjy.mommywant.ui.fragment;

import android.os.Bundle;

import jd.cdyjy.mommywant.ui.fragment.base.BaseWebViewFragment;

/**
 * 我的订阅: the user's content manager page; no content type is known for subscriptions, so its
 * landing page is shown.
 */
public class MySubscriptionFragment extends BaseWebViewFragment {

    /**
     * The two parameters are not used.
     */
    public static MySubscriptionFragment newInstance(String param1, String param2) {
        MySubscriptionFragment fragment = new MySubscriptionFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://mombaby.example/user/h5/contentManage.htm");
        fragment.setArguments(args);
        return fragment;
    }
}
