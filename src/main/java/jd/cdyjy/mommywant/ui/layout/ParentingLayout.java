/*
 * Shows a paged, pull-to-refresh list of parenting guides, either of one guide type or, with the
 * Context-only constructor, the user's favourites. loadPage runs one request at a time, first
 * detaching any earlier one through cancelRequest. onResponse then merges that page into guides,
 * which the adapter displays, or falls back to showError. page, itemTotal and guides are shared by
 * the refresh callbacks, the error-view retry and handleReceive, and page is rolled back when a
 * load fails. The hosting context must be a BaseActivity, because its progress dialog is shown on
 * each load and dismissed on each response.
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
import jd.cdyjy.mommywant.http.HttpRequest;
import jd.cdyjy.mommywant.http.entities.IGetGuidListInfoResult;
import jd.cdyjy.mommywant.http.protocal.TGetFavoriteGuidListInfo;
import jd.cdyjy.mommywant.http.protocal.TGetGuidListInfo;
import jd.cdyjy.mommywant.ui.BaseActivity;
import jd.cdyjy.mommywant.ui.ParentingDetailActivity;
import jd.cdyjy.mommywant.ui.adapter.GuideListAdapter;
import jd.cdyjy.mommywant.ui.fragment.HostFragment;

public class ParentingLayout extends LinearLayout implements AdapterView.OnItemClickListener, 
	PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener, HttpRequest.Callback {

	/**
	 * Items requested per page; showError also uses it to recompute page from the number of loaded
	 * guides.
	 */
	public final int pageSize = 10;
	private int guidType = 1;
	
	private HostFragment fragment;
	Context context;
	
	/**
	 * True from a pull-down refresh until its response arrives; while it is set, taps on the error
	 * view start no second load.
	 */
	private boolean refreshing = false;
	/**
	 * Total reported by the server; it stays 0 until the first good response, so a footer pull
	 * before then reports no more data.
	 */
	private int itemTotal = 0;
	/**
	 * Page of the request in flight or last loaded, counted from 1; page 1 replaces guides rather
	 * than appending to them.
	 */
	int page = 1;
	
	ListView listView = null;
	private GuideListAdapter adapter = null;
	private PullToRefreshView refreshView = null;
	
	private TGetGuidListInfo request = null;
	private TGetFavoriteGuidListInfo favoriteRequest = null;
	private boolean favorites = false;
	
    List<IGetGuidListInfoResult.Result.GuideItem> guides = new ArrayList<IGetGuidListInfoResult.Result.GuideItem>();
    private CustomErrorView errorView = null;
    
    public interface OnItemVisibleListener{
		public void onItemVisible(int position);
	}
	OnItemVisibleListener itemVisibleListener;
	
	public ParentingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context,1);
	}  
	
	public ParentingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,1);
	}
	
	public ParentingLayout(Context context, int guidType) {
		super(context);
		initView(context,guidType);
	}

	/**
	 * The user's favourite guides instead of the guides of a type.
	 */
	public ParentingLayout(Context context) {
		super(context);
		// Must be set before initView, which starts the first load and picks the favourites
		// request from this flag.
		favorites = true;
		initView(context,1);
	}
	
	public void setFragment(HostFragment parent){
		this.fragment = parent;
	}
	
	public void setGuidType(int type){
		guidType = type;
	}
	
	void initView(Context context,int guidType){
		this.context = context;
		this.guidType = guidType;
		// Inflated without a parent, so addView below gives it default LinearLayout params, which
		// are then widened to fill this layout.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_parenting,
				null, false);
		this.addView(v);
		LinearLayout.LayoutParams lp = (LayoutParams) v.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		
		listView = (ListView) v.findViewById(R.id.lv_parenting_content);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(itemVisibleListener != null)
					itemVisibleListener.onItemVisible(firstVisibleItem);					
			}
		});
		
		refreshView = (PullToRefreshView) v.findViewById(R.id.pullref);
		
		errorView = (CustomErrorView) v.findViewById(R.id.activity_topic_error);
		
		listView.setOnItemClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		errorView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(refreshing)
					return;
				
				page = 1;
				loadPage(page);
			}
		});
		page = 1;
		// dismissListener is already set here because field initialisers run before the
		// constructor body; closing the dialog detaches the request.
		loadPage(page);
		((BaseActivity)ParentingLayout.this.context).
				showProgressDialog(dismissListener);
	}
	
	private void loadPage(int page){
		// Detaches the previous request so only the newest one can reach onResponse.
		cancelRequest();
		if(favorites){
			favoriteRequest = new TGetFavoriteGuidListInfo();
			favoriteRequest.setOnEventListener(this);
			favoriteRequest.setGuideListParam(page, pageSize);
			favoriteRequest.execute();
			return;
		}
		request = new TGetGuidListInfo();
		request.setOnEventListener(this);
		request.setGuideListParam(guidType, page, pageSize);
        request.execute(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With 20 guides loaded and itemTotal 20, the pull ends in the no-more-data state instead
		// of asking for page 3.
		if(guides.size() >= itemTotal){
			refreshView.onFooterRefreshComplete();
			refreshView.onNoMoreData();
			return;
		}
		
		page++;
		loadPage(page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshing = true;
		page = 1;
		loadPage(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(guides == null)
			return;
		
		// No header view is added to this list, so positions index guides directly.
		if(position < 0 || position >= guides.size())
			return;
		
		Intent intent = new Intent(context, ParentingDetailActivity.class);
		intent.putExtra("topic", guides.get(position).topic);
		intent.putExtra("image", guides.get(position).img);
		intent.putExtra("content",guides.get(position).content);
		intent.putExtra("id", guides.get(position).id);
		// Hosted in a fragment, setFragment must have been called before the first click.
		if(fragment != null)
			fragment.startActivity(intent);
		else
			context.startActivity(intent);
	}
	
	/**
	 * Does nothing unless force is true; otherwise restarts from page 1 and shows the progress
	 * dialog.
	 */
	public void reload(boolean force){
		if(force){
			page = 1;
			loadPage(page);
			((BaseActivity)context).showProgressDialog(dismissListener);
		}
	}
	
	@Override
	public void onResponse(Message msg) {
        if(context != null){
			if(msg.arg1 == 0){
				if(adapter == null){
					adapter = new GuideListAdapter(context, listView);
					adapter.setItems(guides);
					listView.setAdapter(adapter);
				}
				// The result is read from whichever request matches the mode, before cancelRequest
				// at the end clears both fields.
				IGetGuidListInfoResult data = favorites ? (favoriteRequest == null ? null : favoriteRequest.mData)
						: (request == null ? null : request.mData);
				if(data == null ||
						data.result == null ||
						data.result.guideItems == null){
					// unusable response
					showError(-1);
				}else{
					errorView.setVisibility(View.GONE);
					refreshView.setVisibility(View.VISIBLE);
					// A first page replaces the list and later pages append in order;
					// notifyDataSetChanged then redraws the adapter, which was given this same
					// list.
					if(page == 1)
		                guides.clear();
					itemTotal = data.result.totalRecord;
					guides.addAll(guides.size(),data.result.guideItems);
		            
		            adapter.notifyDataSetChanged();
		            // empty list
		            if(guides.size() == 0)
		            	showError(-5);
				}
			}else{
				showError(msg.arg1);
			}
			((BaseActivity)context).dismissProgressDialog();
        }
		
		// Runs even when context is null, so the finished request is detached and both refresh
		// indicators are closed.
		cancelRequest();
		refreshing = false;
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}
	
	private void showError(int error){
		// With an empty list the error view replaces the list; otherwise the loaded items stay
		// visible and only a toast is shown.
		if(guides == null || guides.size() == 0){
			errorView.setErrorType(error);
			errorView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		}else{
			if(page == 1){
				// The old items stay, so paging continues after them.
				page = (guides.size() + pageSize - 1) / pageSize;
				Toast.makeText(context, 
						context.getString(R.string.refresh_failed),
						Toast.LENGTH_SHORT).show();
			}else{
				// Undoes the page++ from onFooterRefresh, so the same page is asked for again next
				// time.
				page--;
				Toast.makeText(context, 
						context.getString(R.string.load_more_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			cancelRequest();
		}
	};
	
	/**
	 * Detaching the listener drops any late response; both fields are cleared because either mode
	 * may have a request open.
	 */
	public void cancelRequest(){
		if(request != null){
			request.setOnEventListener(null);
			request = null;
		}
		if(favoriteRequest != null){
			favoriteRequest.setOnEventListener(null);
			favoriteRequest = null;
		}
	}

	/**
	 * A changed favourite or comment count reloads the favourite list.
	 */
	public void handleReceive(Context context, Intent intent){
		String event = intent.getStringExtra("mommywant.intent.extra.EVENT");
		// Only the favourites mode reacts, and it reloads from page 1.
		if(favorites && ("refresh_favorite".equals(event) || "refresh_comment_count".equals(event))){
			page = 1;
			loadPage(page);
		}
	}
	
	public void setOnItemVisibleListener(OnItemVisibleListener listener){
		itemVisibleListener = listener;
	}
}
