/*
 * Shows fulfilled-wish products in a pinned-section list inside a pull-to-refresh view, with a
 * NoticeLayout as list header. requestPage fills the shared requestInfo and starts a
 * TGetFulfilWishProductListInfo task whose result goes to ResultHandler, which adds a section item
 * and one item per product to the adapter. A page is fetched as type 0 and then fetched again as
 * type 1; prefetchCount allows this follow-up on the first load and refreshCount on each header
 * refresh. Footer pulls fetch the next page as type 1 only. Failures show the error view when the
 * list is empty, or a toast otherwise.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetFulfilWishProductListResult;
import jd.cdyjy.mommywant.http.protocal.TGetFulfilWishProductListInfo;
import jd.cdyjy.mommywant.ui.BaseActivity;
import jd.cdyjy.mommywant.ui.WishCompleteActivity;
import jd.cdyjy.mommywant.ui.adapter.FulfilWishProductAdapter;

public class CompleteLayout extends LinearLayout implements
		AdapterView.OnItemClickListener, PullToRefreshView.HeaderRefreshListener,
		PullToRefreshView.FooterRefreshListener, NoticeLayout.HaveDataListener {

	private PullToRefreshView refreshView;
	private PinnedSectionListView listView;

	/**
	 * Handed to the adapter by setList and cleared only on a page 1, type 0 result.
	 */
	ArrayList<Object> items;
	private FulfilWishProductAdapter adapter;
	private TGetFulfilWishProductListInfo fetchTask;
	private ResultHandler responseHandler = new ResultHandler();

	/**
	 * Item total from the last good result; onFooterRefresh compares it with pageIndex times the
	 * page size.
	 */
	private int totalCount = 0;
	/**
	 * One-based page number; the page size is fixed at 10.
	 */
	int pageIndex = 1;
	private boolean refreshing = false;
	/**
	 * One extra type-1 request on the first load. onHeaderRefresh clears it, because refreshCount
	 * asks for each header refresh's type-1 request and is reset there.
	 */
	private int prefetchCount = 1;
	private int refreshCount = 1;
	/**
	 * True while a footer pull is loading; it stops the section item from being added again for
	 * appended pages.
	 */
	private boolean loadingMore = false;
	/**
	 * One object reused by every request, so the handler's mRequestType is the type of the most
	 * recent request.
	 */
	private TGetFulfilWishProductListInfo.RequestInfo requestInfo;
	private CustomErrorView errorView = null;
	private NoticeLayout noticeLayout;
	private ViewGroup contentView;
	Context context;

	public CompleteLayout(Context context) {
		super(context);
		this.context = context;
		contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_complete, null, false);
		addView(contentView);
		// After addView the params are LinearLayout ones, made to fill this layout in both
		// directions.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.MATCH_PARENT;

		refreshView = (PullToRefreshView) contentView.findViewById(R.id.layout_complete_pulltorefreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView = (PinnedSectionListView) contentView.findViewById(R.id.layout_complete_purchase_list);
		
		requestInfo = new TGetFulfilWishProductListInfo.RequestInfo();
		
		setupList();
		// Nothing loads at once (that was the older home screen's, which the app no longer has). In
		// WishCompleteActivity the content is replaced by an error view of type -5.
		if (context instanceof WishCompleteActivity) {
			removeView(contentView);
			errorView = new CustomErrorView(context);
			errorView.setErrorType(-5);
			addView(errorView);
		}
		errorView = (CustomErrorView) contentView.findViewById(R.id.layout_complete_error);

		// Tapping the error view hides it, shows the list again and requests the current page as
		// type 0.
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				requestPage(pageIndex, 0);
			}
		});

	}

	/**
	 * Only calls super: nothing is inflated and the views and requestInfo stay null.
	 */
	public CompleteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	

	/**
	 * The header is added before setAdapter, the order that older ListView versions require.
	 */
	private void setupList() {
		items = new ArrayList<Object>();
		noticeLayout = new NoticeLayout(context,1);
		noticeLayout.setOnHaveDataListener(this);
		listView.addHeaderView(noticeLayout);
		adapter = new FulfilWishProductAdapter((Activity)context);
		listView.setAdapter(adapter);
		adapter.setList(items);
	}

	private class ResultHandler implements
			jd.cdyjy.mommywant.http.ResponseHandler.Callback {
		@Override
		public void onResult(Message msg) {
			// -1 means no error; any other value is passed to showError at the end.
			int errorType = -1;
			if (context == null)
				return;
			((BaseActivity) context).dismissProgressDialog();
			errorView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);

			// Success needs what 1, arg1 0 and a live task; otherwise arg1 itself becomes the
			// error type.
			if (msg.what == 1 && msg.arg1 == 0
					&& fetchTask != null) {
				IGetFulfilWishProductListResult jsonResult = fetchTask.mData;
				if (jsonResult != null) {
					if (jsonResult.code == 0) {
						if (jsonResult.result != null) {
							totalCount = jsonResult.result.itemTotal;
							// Only a type 0 result for page 1 clears, so the type 1 follow-up
							// appends to the same list.
							if (pageIndex == 1&&requestInfo.mRequestType==0) {
								items.clear();
							}
							if (jsonResult.result.productItems != null
									&& jsonResult.result.productItems.size() != 0) {

								// The section item carries the type and a leftTime: the first
								// product's for type 0, "0" for type 1.
								if(!loadingMore){
									FulfilWishProductAdapter.Item item;
									item = new FulfilWishProductAdapter.Item();
									if(requestInfo.mRequestType==0){
										Bundle b = new Bundle();
										b.putInt("type",0);
										b.putString("leftTime", jsonResult.result.productItems.get(0).leftTime);
										item.setSection(1,b,false);	
									
									}else if(requestInfo.mRequestType==1){
										Bundle b = new Bundle();
										b.putInt("type",1);
										b.putString("leftTime", String.valueOf(0));
										item.setSection(1,b,false);
									}
									adapter.addItem(item);
								}
								
								for (IGetFulfilWishProductListResult.Result.ProductItem pi : jsonResult.result.productItems) {
									FulfilWishProductAdapter.Item item = new FulfilWishProductAdapter.Item();
									item.setProduct(0,pi);
									item.setRequestType(requestInfo.mRequestType);
									adapter.addItem(item);
								}

								adapter.notifyDataSetChanged();

								// A first page that is still empty shows error -5.
								if (pageIndex == 1
										&& items != null
										&& items.size() <= 0) {
									errorType = -5;
								} else {
									errorType = -1;
								}
							}

							// After a type-0 page, the same page is requested again with type 1
							if (prefetchCount != 0) {
								requestPage(pageIndex, 1);
								prefetchCount--;
								return;
							} else {
								if (refreshing) {
									// After a header refresh, refreshCount 1 allows one type 1
									// follow-up; its result then finds 0 and ends the refresh.
									if (refreshCount != 0) {
										requestPage(pageIndex, 1);
										refreshCount--;
										return;
									} else {
										refreshView.finishHeaderRefresh();
										refreshing = false;
									}
								} else {
									loadingMore = false;
									refreshView.finishFooterRefresh();
								}
							}
						} else {
							errorType = -5;
						}
					} else {
						errorType = -5;
					}
				} else {
					errorType = -5;
				}
			} else {
				errorType = msg.arg1;
			}

			// Detaching the listener makes late events from this task go nowhere.
			if (fetchTask != null) {
				fetchTask.setOnEventListener(null);
				fetchTask = null;
			}

			// Also runs on error paths, so the spinners always stop.
			if (refreshing) {
				refreshView.finishHeaderRefresh();
				refreshing = false;
			}
			if (loadingMore) {
				loadingMore = false;
				refreshView.finishFooterRefresh();
			}

			if (errorType != -1) {
				if (items != null) {
					showError(errorType);
				}
			}
		}
	}

	/**
	 * Page 1 of type 1 also refreshes the notice header. Only the newest task keeps the handler,
	 * because the previous one is detached first.
	 */
	final void requestPage(int index, int requestType) {
		if(index==1&&requestType==1){
			noticeLayout.refresh();
		}
		requestInfo.mPageNum = index;
		requestInfo.mRequestType = requestType;
		requestInfo.mPageSize = 10;
		if (fetchTask != null) {
			fetchTask.setOnEventListener(null);
		}
		fetchTask = new TGetFulfilWishProductListInfo();
		fetchTask.setOnEventListener(responseHandler);
		fetchTask.setRequestInfo(requestInfo);
		fetchTask.execute(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With totalCount 25, pageIndex 2 gives 20, so page 3 loads; at pageIndex 3, 30 reaches 25
		// and no-more-data shows.
		if (pageIndex * 10 >= totalCount) {
			refreshView.finishFooterRefresh();
			refreshView.showNoMoreData();
		} else {
			pageIndex++;
			loadingMore = true;
			requestPage(pageIndex, 1);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshing = true;
		pageIndex = 1;
		refreshCount = 1;
		// prefetchCount is cleared so the follow-up depends only on refreshCount.
		prefetchCount = 0;
		requestPage(pageIndex,0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * When its dialog is dismissed the task is dropped, so its result is ignored, and an empty
	 * list shows error -5.
	 */
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (fetchTask != null) {
				fetchTask.setOnEventListener(null);
				fetchTask = null;
			}

			if (items == null || items.size() <= 0) {
				showError(-5);
			}
		}
	};

	/**
	 * An empty list shows the full error view with this type; otherwise a toast. A failed later
	 * page lowers pageIndex, so after page 3 fails it is 2 and the next footer pull asks for page
	 * 3 again.
	 */
	private void showError(int errorType) {
		if (items == null || items.size() == 0) {
			errorView.setErrorType(errorType);
			errorView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else {
			if (pageIndex == 1) {
				Toast.makeText(context, context.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();

			} else {
				pageIndex--;
				Toast.makeText(context,context.getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Removes the header first and re-adds it only when have is true, so it is never added twice.
	 */
	@Override
	public void onResult(boolean have) {
		listView.removeHeaderView(noticeLayout);
		if(have){
			listView.addHeaderView(noticeLayout);
		}
	}
}
