package jd.cdyjy.mommywant.ui.fragment;

import android.os.Bundle;

import jd.cdyjy.mommywant.ui.fragment.base.BaseWebViewFragment;

/**
 * 最近浏览 (content manager type 2): the page of the user's content manager, as opened from the personal centre.
 */
public class MyBrowseFragment extends BaseWebViewFragment {

    /**
     * The two parameters are not used.
     */
    public static MyBrowseFragment newInstance(String param1, String param2) {
        MyBrowseFragment fragment = new MyBrowseFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://mombaby.example/user/h5/contentManage.htm?type=2");
        fragment.setArguments(args);
        return fragment;
    }
}
