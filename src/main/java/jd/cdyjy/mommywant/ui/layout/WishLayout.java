/*
 * Loads wishes page by page through TGetWishListInfo into the wishes list shown by WishAdapter,
 * with a NoticeLayout as list header that is dropped when it reports no data. The Context
 * constructor builds the views, sets the shared wishInfo parameters, shows the progress dialog and
 * loads page 1. Pull-down restarts at page 1, and pull-up loads the next page until itemTotal is
 * reached. ResponseHandler merges each answer or calls showError, which either shows the error
 * view or rolls pageNum back. Only the latest request has a listener, and dismissing the dialog
 * detaches it as well; the context must be an Activity that is also a BaseActivity.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.HttpRequest;
import jd.cdyjy.mommywant.http.entities.IGetWishListResult;
import jd.cdyjy.mommywant.http.protocal.TGetWishListInfo;
import jd.cdyjy.mommywant.ui.BaseActivity;
import jd.cdyjy.mommywant.ui.WishActivity;
import jd.cdyjy.mommywant.ui.adapter.WishAdapter;

/**
 * A paged list of wishes with a notice header. WishActivity passes its broadcasts to onReceive,
 * which patches loaded items in place.
 */
public class WishLayout extends LinearLayout implements AdapterView.OnItemClickListener,
		PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener,
		NoticeLayout.HaveDataListener {
	/**
	 * Items requested per page; copied into wishInfo once and also used by showError to recompute
	 * pageNum.
	 */
	public final int pageSize = 10;
	/**
	 * Server-reported total; it is 0 until a good response, so footer pulls before then end with
	 * no more data.
	 */
	private int itemTotal = 0;

	private ViewGroup rootView;

	private PullToRefreshView refreshView;
	private ListView listView;
	private WishAdapter adapter;
	private NoticeLayout noticeLayout;

	/**
	 * Holds the wish items of the responses; onReceive casts each entry to WishItem.
	 */
	ArrayList<Object> wishes;

	private TGetWishListInfo request;

	private ResponseHandler handler = new ResponseHandler();

	Context context;

	int pageNum = 1;

	private boolean dirty;

	private CustomErrorView errorView;

	/**
	 * One parameter object reused by every request; loadPage only changes its page number before
	 * each send.
	 */
	private TGetWishListInfo.WishInfo wishInfo;

	public WishLayout(Context context) {
		super(context);

		this.dirty = false;
		errorView = null;
		this.wishInfo = new TGetWishListInfo.WishInfo();

		this.context = context;
		// Inflated without a parent, so addView gives it default LinearLayout params, which are
		// widened below to fill this layout.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_wish, null, false);
		addView(rootView);
		LinearLayout.LayoutParams lp = (LayoutParams) rootView.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;

		refreshView = (PullToRefreshView) rootView.findViewById(R.id.layout_wish_pulltorefreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// Creates noticeLayout and the adapter, which loadPage and the response handler both rely
		// on.
		initList();

		// The request type is 1 in WishActivity (0 was the older home screen's, which the app no
		// longer has). In any other context it stays at its default.
		if (WishLayout.this.context instanceof WishActivity) {
			this.wishInfo.mRequestType = 1;
		}

		errorView = (CustomErrorView) rootView.findViewById(R.id.layout_wish_error);
		errorView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the current pageNum without resetting it.
				loadPage(pageNum);
				((BaseActivity) WishLayout.this.context).showProgressDialog(dismissListener);
			}
		});

		// Set before the first loadPage, which hands wishInfo to the request.
		this.wishInfo.mPageSize = pageSize;
		
		((BaseActivity) WishLayout.this.context).showProgressDialog(dismissListener);
		this.loadPage(pageNum);

	}

	public WishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.wishInfo = new TGetWishListInfo.WishInfo();
	}

	private void initList() {
		// list ui
		listView = (ListView) rootView.findViewById(R.id.layout_wish_list);

		noticeLayout = new NoticeLayout(context, 0);
		noticeLayout.setOnHaveDataListener(this);
		// The header goes in before setAdapter, which older ListView versions require for header
		// views.
		listView.addHeaderView(noticeLayout);
		listView.setAnimationCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setOnScrollListener(new ScrollListener());

		// data
		wishes = new ArrayList<Object>();
		// The adapter is given the wishes list below, and each change to that list is followed by
		// notifyDataSetChanged.
		adapter = new WishAdapter((Activity) context, refreshView);
		listView.setAdapter(adapter);
		adapter.setData(wishes);
	}

	private class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void showError(int error) {
		if (wishes == null || wishes.size() == 0) {
			errorView.setErrorType(error);
			errorView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else {
			if (pageNum == 1) {
				// The old wishes stay, so paging continues after them.
				pageNum = (wishes.size() + pageSize - 1) / pageSize;
				Toast.makeText(context, context.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
			} else {
				// Undoes the pageNum++ from onFooterRefresh, so that page is requested again.
				pageNum--;
				Toast.makeText(context, context.getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void loadPage(int pageNum) {
		// A first page also reloads the notice header, whose onResult may then remove or restore
		// it.
		if (pageNum == 1)
			this.noticeLayout.refresh();

		this.wishInfo.mPageNum = pageNum;
		// Detaches the previous request so its late answer cannot overwrite the newer page.
		if (this.request != null)
			this.request.setOnEventListener(null);
		this.request = new TGetWishListInfo();
		this.request.setWishInfo(this.wishInfo);
		this.request.setOnEventListener(this.handler);
		this.request.execute(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With 30 wishes and itemTotal 30, the pull ends in the no-more-data state.
		if (wishes.size() >= itemTotal) {
			refreshView.onFooterRefreshComplete();
			refreshView.onNoMoreData();
			return;
		}

		pageNum++;
		loadPage(pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		loadPage(pageNum);
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getStringExtra("mommywant.intent.extra.EVENT").equals("refresh_want_buy_status_and_count")) {
			// Items are matched by wishId, where -1 means the extra was absent, and every matching
			// loaded item is patched.
			int wishId = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
			int buyStatus = intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
			int buyCount = intent.getIntExtra("mommywant.intent.extra.VALUE3", -1);
			for (Object wish : this.wishes) {
				if (((IGetWishListResult.Result.WishItem) wish).wishId == wishId) {
					((IGetWishListResult.Result.WishItem) wish).status = buyStatus;
					((IGetWishListResult.Result.WishItem) wish).wishNum = buyCount;
					this.dirty = true;
				}
			}
		} else if (intent.getStringExtra("mommywant.intent.extra.EVENT").equals("refresh_comment_count")) {
			int wishId = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
			int commentCount = intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
			for (Object wish : this.wishes) {
				if (((IGetWishListResult.Result.WishItem) wish).wishId == wishId) {
					((IGetWishListResult.Result.WishItem) wish).commentNum = commentCount;
					this.dirty = true;
				}
			}
		}
		// Called for every event, even when nothing matched.
		this.adapter.notifyDataSetChanged();
	}

	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Detaching drops the pending answer, so closing the dialog abandons the load.
			if (WishLayout.this.request != null) {
				WishLayout.this.request.setOnEventListener(null);
				WishLayout.this.request = null;
			}
		}
	};

	@Override
	public void onResult(boolean hasData) {
		// Removing first keeps the header from being added twice when onResult is called more than
		// once.
		listView.removeHeaderView(noticeLayout);
		if (hasData) {
			listView.addHeaderView(noticeLayout);
		}
	}

	private class ResponseHandler implements HttpRequest.Callback {

		@Override
		public void onResponse(Message msg) {
			// The list is shown before the answer is checked; showError may hide it again below.
			WishLayout.this.errorView.setVisibility(View.GONE);
			WishLayout.this.refreshView.setVisibility(View.VISIBLE);
			// Both refresh indicators close before the context check, so they stop even when the
			// answer is dropped.
			WishLayout.this.refreshView.onHeaderRefreshComplete();
			WishLayout.this.refreshView.onFooterRefreshComplete();

			if (WishLayout.this.context == null)
				return;

			if (msg.arg1 == 0 && WishLayout.this.request != null) {
				IGetWishListResult data = WishLayout.this.request.mData;
				// An answer counts only with arg1 0, the request still attached, code 0 and a
				// result; anything else goes to showError.
				if (data != null && data.code == 0 && data.result != null) {
					itemTotal = data.result.itemTotal;
					// A first page replaces the list; later pages append.
					if (pageNum == 1)
						wishes.clear();
					if (data.result.wishItems != null) {
						wishes.addAll(data.result.wishItems);
						WishLayout.this.adapter.notifyDataSetChanged();
					}
					// empty list
					if (wishes.size() == 0) {
						showError(-5);
					}

				} else {
					// unusable response
					showError(-1);
				}

			} else {
				showError(msg.arg1);
			}

			// Clears the finished request so the dismiss listener and the next loadPage have
			// nothing left to detach.
			if (WishLayout.this.request != null) {
				WishLayout.this.request.setOnEventListener(null);
				WishLayout.this.request = null;
			}
			((BaseActivity) WishLayout.this.context).dismissProgressDialog();
		}
	}
}
