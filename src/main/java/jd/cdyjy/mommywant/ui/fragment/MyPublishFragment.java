package jd.cdyjy.mommywant.ui.fragment;

import android.os.Bundle;

import jd.cdyjy.mommywant.ui.fragment.base.BaseWebViewFragment;

/**
 * 我的发布 (content manager type 3): the page of the user's content manager, as opened from the personal centre.
 */
public class MyPublishFragment extends BaseWebViewFragment {

    /**
     * The two parameters are not used.
     */
    public static MyPublishFragment newInstance(String param1, String param2) {
        MyPublishFragment fragment = new MyPublishFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://mombaby.example/user/h5/contentManage.htm?type=3");
        fragment.setArguments(args);
        return fragment;
    }
}
