/*
 * Shows a pull-to-refresh list of groups for one guid type, loaded page by page through
 * TGetGroupInfo. Every load goes through requestGroupInfo, which detaches the earlier request's
 * listener before starting a new one. onResult either merges the returned page into groupItems,
 * which the GroupAdapter displays, or passes an error code to showError. The fields page,
 * totalRecord and groupItems are shared state. The pull handlers, refresh and showError all move
 * page, and onResult reads it to decide whether to replace the list or append to it.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.ResponseHandler;
import jd.cdyjy.mommywant.http.entities.IGetGroupInfoResult;
import jd.cdyjy.mommywant.http.protocal.TGetGroupInfo;
import jd.cdyjy.mommywant.ui.BaseActivity;
import jd.cdyjy.mommywant.ui.TopicActivity;
import jd.cdyjy.mommywant.ui.adapter.GroupAdapter;
import jd.cdyjy.mommywant.ui.fragment.HostFragment;

/**
 * 发现控件
 */
public class DiscoverLayout extends LinearLayout implements AdapterView.OnItemClickListener,
		PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener, ResponseHandler.Callback {
	Context context = null;
	private ListView listView = null;
	/**
	 * Group category sent with every request. The XML constructors start with 1, and setGuidType
	 * only affects requests made after it.
	 */
	private int guidType = 1;
	private GroupAdapter adapter = null;
	private PullToRefreshView refreshView = null;

	/**
	 * The request whose result is still wanted, or null when none is pending. onResult and
	 * cancelRequest both detach its listener and clear it.
	 */
	private TGetGroupInfo groupInfoRequest = null;

	private HostFragment fragment = null;
	/**
	 * Handed to the adapter once and never replaced, only cleared and appended to in place before
	 * notifyDataSetChanged.
	 */
	List<IGetGroupInfoResult.Result.GroupItems> groupItems = new ArrayList<IGetGroupInfoResult.Result.GroupItems>();

	/**
	 * Used only by showError to work back from the item count to a page number. The request itself
	 * is given just the page and type.
	 */
	public final int pageSize = 10;

	private CustomErrorView errorView = null;

	public DiscoverLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, 1);
	}

	public DiscoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, 1);
	}

	public DiscoverLayout(Context context, int guidType) {
		super(context);
		init(context, guidType);
	}

	public void setFragment(HostFragment fragment) {
		this.fragment = fragment;
	}

	public void setGuidType(int guidType) {
		this.guidType = guidType;
	}

	/**
	 * 初始化方法
	 */
	void init(Context context, int guidType) {
		this.context = context;
		this.guidType = guidType;

		// Inflated without a parent, so addView gives it default LinearLayout.LayoutParams, which
		// makes the cast below valid. Those params are then widened to fill this layout.
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_discover, null, false);
		addView(rootView);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
		layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

		listView = (ListView) rootView.findViewById(R.id.lv_discover_content);
		listView.setOnScrollListener(new ListScrollListener(this));
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.pullref);
		errorView = (CustomErrorView) rootView.findViewById(R.id.activity_topic_error);

		listView.setOnItemClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		errorView.setOnClickListener(new ErrorRetryListener(this));
		page = 1;
		// The first page is requested as soon as the view is built, with a progress dialog whose
		// dismissal detaches the request. The context must be a BaseActivity, or the cast in the
		// next statement fails.
		requestGroupInfo(page);
		((BaseActivity) this.context).showProgressDialog(dismissListener);

	}

	/**
	 * Detaches the previous request's listener before starting the new one, so at most one request
	 * is wired to onResult at a time.
	 */
	private void requestGroupInfo(int page) {
		cancelRequest();
		groupInfoRequest = new TGetGroupInfo();
		groupInfoRequest.setOnEventListener(this);
		groupInfoRequest.setParam(page, guidType);
		groupInfoRequest.execute(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Loads the next page unless every record is already held. Before any response totalRecord
		// is 0, so this branch reports no more data. With 10 of 23 loaded, page goes from 1 to 2.
		if (groupItems.size() >= totalRecord) {
			refreshView.onHeaderRefreshComplete();
			refreshView.setNoMoreData();
		} else {
			page++;
			requestGroupInfo(page);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshing = true;
		// Restarting at page 1 makes onResult replace the list instead of appending to it.
		page = 1;
		requestGroupInfo(page);// 加载第一页
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (groupItems == null || position < 0 || position >= groupItems.size())
			return;
		Intent intent = new Intent(context, TopicActivity.class);

		intent.putExtra("title", groupItems.get(position).name);
		intent.putExtra("groupId", groupItems.get(position).id);
		intent.putExtra("fromWhere", 1);
		intent.putExtra("typeid", groupItems.get(position).typeId);
		// The group's name, id and type reach TopicActivity through the host fragment with request
		// code 99, so setFragment must be called before any row can be tapped.
		fragment.startActivityForResult(intent,
				99);
	}

	/**
	 * 重新加载第一页
	 */
	public void refresh(boolean directRefresh) {
		// With false nothing is requested and page is left as it is.
		if (directRefresh) {
			page = 1;
			requestGroupInfo(page);
			((BaseActivity) this.context).showProgressDialog(dismissListener);
		}
	}

	/**
	 * Built once and passed to every showProgressDialog call here, so backing out of any of those
	 * dialogs detaches the pending request.
	 */
	DialogInterface.OnDismissListener dismissListener = new ProgressDismissListener(
			this);

	@Override
	public void onResult(Message msg) {
		if (context != null) {
			// arg1 of 0 means success; any other value goes to showError. The adapter is created
			// on the first success only.
			if (msg.arg1 == 0) {
				if (adapter == null) {
					adapter = new GroupAdapter(context);
					adapter.setData(groupItems);
					listView.setAdapter(adapter);
				}
				// A success without groupItems in the body counts as error -1.
				if (null == groupInfoRequest || null == groupInfoRequest.mData
						|| null == groupInfoRequest.mData.result
						|| null == groupInfoRequest.mData.result.groupItems) {
					showError(-1);
				} else {
					errorView.setVisibility(View.GONE);
					refreshView.setVisibility(View.VISIBLE);
					// Page 1 replaces the list and later pages are appended. The total from the
					// response decides when onHeaderRefresh stops paging.
					if (page == 1)
						groupItems.clear();
					totalRecord = groupInfoRequest.mData.result.totalRecord;
					groupItems.addAll(groupItems.size(),
							groupInfoRequest.mData.result.groupItems);
					adapter.notifyDataSetChanged();

					// An empty result is shown as error -5 in the error view.
					if (groupItems.size() == 0) {
						showError(-5);
					}
				}
			} else {
				showError(msg.arg1);
			}
			((BaseActivity) this.context).dismissProgressDialog();
		}
		// Runs even when context is null, so the finished request is always released and both pull
		// indicators stop.
		if (groupInfoRequest != null) {
			groupInfoRequest.setOnEventListener(null);
			groupInfoRequest = null;
		}
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}

	private void showError(int resultCode) {

		// With nothing loaded, the error view replaces the list and page stays as it is. Otherwise
		// the list stays visible, a toast is shown, and page is moved back to match the data
		// actually held.
		if (groupItems == null || groupItems.size() == 0) {
			errorView.setErrorType(resultCode);
			errorView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else {
			// On page 1, page is recomputed by rounding the item count up to whole pages. 23 items
			// give (23 + 9) / 10 = 3, and the next onHeaderRefresh asks for page 4.
			if (page == 1) {
				// The old items stay, so paging continues after them.
				page = (groupItems.size() + pageSize - 1) / pageSize;
				Toast.makeText(context, context.getString(R.string.refresh_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				// A failed later page is undone, so the next pull asks for the same page again.
				--page;

				Toast.makeText(context, context.getString(R.string.load_more_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 解除当前请求的回调
	 */
	public void cancelRequest() {
		if (groupInfoRequest != null) {
			groupInfoRequest.setOnEventListener(null);
			groupInfoRequest = null;
		}
	}

	/**
	 * Total record count from the last successful response; 0 until one arrives.
	 */
	private int totalRecord = 0;
	private boolean refreshing = false;
	/**
	 * Page of the latest request made. onResult reads it to choose between replacing and
	 * appending.
	 */
	int page = 1;

	/** 显示项目更改监听器 */
	public interface OnItemVisibleListener {
		/**
		 * 显示项目改变时回调
		 * 
		 * @param position
		 */
		void onItemVisible(int position);
	}

	/** 显示项目更改监听器 */
	OnItemVisibleListener onItemVisibleListener = null;

	/**
	 * 设置显示项目监听器
	 * 
	 * @param listener
	 */
	public void setOnItemVisibleListener(OnItemVisibleListener listener) {
		onItemVisibleListener = listener;
	}

	/**
	 * Reports the first visible row to the item-visible listener.
	 */
	private static class ListScrollListener implements AbsListView.OnScrollListener {
		private final DiscoverLayout layout;

		ListScrollListener(DiscoverLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (layout.onItemVisibleListener != null) {
				layout.onItemVisibleListener.onItemVisible(firstVisibleItem);
			}
		}
	}

	/**
	 * A tap on the error view loads the first page again.
	 */
	private static class ErrorRetryListener implements View.OnClickListener {
		private final DiscoverLayout layout;

		ErrorRetryListener(DiscoverLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			layout.refresh(true);
		}
	}

	/**
	 * Backing out of the loading dialog detaches the pending request.
	 */
	private static class ProgressDismissListener implements DialogInterface.OnDismissListener {
		private final DiscoverLayout layout;

		ProgressDismissListener(DiscoverLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			layout.cancelRequest();
			layout.refreshView.onHeaderRefreshComplete();
			layout.refreshView.onFooterRefreshComplete();
		}
	}
}
