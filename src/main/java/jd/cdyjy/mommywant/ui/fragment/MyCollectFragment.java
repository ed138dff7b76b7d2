package jd.cdyjy.mommywant.ui.fragment;

import android.os.Bundle;

import jd.cdyjy.mommywant.ui.fragment.base.BaseWebViewFragment;

/**
 * 收藏 (content manager type 1): the page of the user's content manager, as opened from the personal centre.
 */
public class MyCollectFragment extends BaseWebViewFragment {

    /**
     * The two parameters are not used.
     */
    public static MyCollectFragment newInstance(String param1, String param2) {
        MyCollectFragment fragment = new MyCollectFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://mombaby.example/user/h5/contentManage.htm?type=1");
        fragment.setArguments(args);
        return fragment;
    }
}
