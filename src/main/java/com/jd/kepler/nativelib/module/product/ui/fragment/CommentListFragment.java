/*
 * Hosts the product comment list behind a five-tab indicator (all, good, medium, bad and photo).
 * onCreate reads the product id, sku, an opened-from-product-detail flag and a starting page index
 * from the arguments. onCreateView inflates the layout once, builds the tabs and hands tab changes
 * to a CommentTabChangeListener built with this fragment.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.widgets.TabViewIndicator;

public class CommentListFragment extends Fragment {
	private View rootView;
	String skuId;
	long productId = 0;
	private int pageIndex = 0;
	/**
	 * Argument key for the score type; CommentListContentFragment reads the same "scoreType" key.
	 */
	public static String scoreTypeKey = "scoreType";
	CommentListContentFragment allFragment;
	CommentListContentFragment goodFragment;
	CommentListContentFragment mediumFragment;
	CommentListContentFragment badFragment;

	// 晒图列表
	CommentListContentFragment photoFragment;

	FragmentManager fragmentManager;

	Fragment currentFragment;

	TabViewIndicator tabIndicator;
	// tabs的名
	private int[] tabTitleRes;

	// 是否已经置list的cursor到某个tab
	private boolean tabRestored = false;

	int currentTab = -1;


	private boolean fromProductDetail; // 来自商品详情的跳转
 

	CommentListContentFragment.CommentImageCallback imageCallback = new CommentContentCallback(this);
 
	private void initTabs() {
		tabIndicator = (TabViewIndicator) rootView.findViewById(R.id.commentlist_tab);
		tabIndicator.setTabLayoutRes(R.layout.commentlist_fragment_tab);
		tabIndicator.setVisibleLine(false);
		tabIndicator.setFontBold(true);
		// Indices follow the tabs added below, 0 to 4; tab 4 shows a literal label rather than its
		// string resource.
		tabTitleRes = new int[] { R.string.comment_list_all, R.string.comment_list_g, R.string.comment_list_c, R.string.comment_list_b, R.string.comment_list_s };
		tabIndicator.addTab(0, getString(R.string.comment_list_all));
		tabIndicator.addTab(1, getString(R.string.comment_list_g));
		tabIndicator.addTab(2, getString(R.string.comment_list_c));
		tabIndicator.addTab(3, getString(R.string.comment_list_b));
		tabIndicator.addTab(4, "晒图");
		tabIndicator.setOnViewChangerListener(new CommentTabChangeListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		fragmentManager = getFragmentManager();
		// Arguments must be set before creation; a missing bundle throws NullPointerException.
		Bundle bundle = getArguments();
		productId = bundle.getLong("id", 0l);
		skuId = bundle.getString("sku");
		fromProductDetail = bundle.getBoolean("isFromPD", false);
		pageIndex = bundle.getInt("KEY_PAGE", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated and the tabs built only on the first call; later calls return the
		// cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.commentlist_fragment, null);
			initTabs();
			// A tab is preselected only when not opened from product detail; pageIndex defaults to
			// tab 0.
			if (!fromProductDetail) {
				tabIndicator.setCurrentTab(pageIndex);
			}
		} 
		 
		return rootView;
	}

 

	@Override
	public void onResume() {
		super.onResume();
	}

 

}
