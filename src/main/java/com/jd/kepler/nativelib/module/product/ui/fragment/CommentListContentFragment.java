/*
 * Shows one filtered page of product comments in a pull-to-refresh list that loads more items on
 * demand. onCreate reads the sku and score type from the arguments. onCreateView inflates the
 * layout once, wires the views and starts the first load. loadComments hands a page request to the
 * AddressLoader, whose callback is expected to come back through onCommentsLoaded. The page
 * counter, the hasMore flag and the loading flag keep the requests in order. CommentAdapter draws
 * each row, and clicking a thumbnail opens ImageActivity with the full-size URLs.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;
import com.jd.kepler.nativelib.module.product.ui.ImageActivity;
import com.jd.kepler.nativelib.module.product.usercase.AddressLoader;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.ArrayList;

public class CommentListContentFragment extends Fragment {
	public interface CommentImageCallback {
		void onImageUrlsReady(ArrayList<String> urls);
	}

	private View rootView;
	BaseKeplerActivity activity;
	PullToRefreshLoadMoreListView refreshListView;
	private ListView listView;
	private RelativeLayout emptyView;
	private LinearLayout errorLayout;
	private TextView tipTitle;
	private TextView tipSubtitle;
	private TextView tipHint;
	private ImageView tipImage;
	private Button retryButton;

	private int scoreType;
	private ArrayList<KeplerPdCommentEntity.KeplerCommentItem> comments;
	private CommentAdapter adapter;
	private String skuId;

	private long commentId = 0;
	/**
	 * Index of the tapped comment; -1 makes onActivityResult ignore returned reply counts.
	 */
	private int selectedPosition = -1;

	private AddressLoader useCase;

	/**
	 * Zero-based index of the next page to request; it is advanced only after a non-empty page
	 * arrives.
	 */
	int page;
	/**
	 * Height forced onto every row's rating bar, taken from the star drawable.
	 */
	private int listItemHeight;
	CommentImageCallback listener;

	/**
	 * Cleared when a page returns fewer than 10 items or none, which stops later load-more
	 * requests.
	 */
	private boolean hasMore = false;
	/**
	 * Guards against overlapping requests; set in loadComments and cleared only in
	 * onCommentsLoaded.
	 */
	boolean loading = false;

	int lastLoadedPage = 1;
	private static String tag = "CommentListContentFragment";

	private void initViews() {
		Drawable drawable = getResources().getDrawable(R.drawable.pd_ratingbar_p);
		// One extra pixel over the drawable's own height, so the stars are not clipped.
		listItemHeight = drawable.getIntrinsicHeight() + 1; // 稍微加高一点点

		refreshListView = (PullToRefreshLoadMoreListView) rootView.findViewById(R.id.listview_comment);
		listView = refreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);

		// The empty view is inflated without a parent; it is only attached when handed to
		// setEmptyView.
		emptyView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.evaluatecenter_nodata, null);
		errorLayout = (LinearLayout) emptyView.findViewById(R.id.evaluate_center_net_error);
		errorLayout.setBackgroundColor(Color.TRANSPARENT);
		tipImage = (ImageView) emptyView.findViewById(R.id.jd_tip_image);
		tipTitle = (TextView) emptyView.findViewById(R.id.jd_tip_tv1);
		tipSubtitle = (TextView) emptyView.findViewById(R.id.jd_tip_tv2);
		tipHint = (TextView) emptyView.findViewById(R.id.jd_tip_tv3);
		retryButton = (Button) emptyView.findViewById(R.id.jd_tip_button);
		// The retry button keeps its space in the layout but is hidden; retrying is done by
		// pulling to refresh.
		retryButton.setVisibility(View.INVISIBLE);

		refreshListView.setOnRefreshListener(new CommentRefreshListener(this));
		refreshListView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
	}

	/**
	 * joinPage false restarts from page 0 and replaces the list; joinPage true appends the next
	 * page. A call made while a request is pending is dropped.
	 */
	void loadComments(final boolean joinPage) {
		if (loading)
			return;
		loading = true;
		if (!joinPage) {
			page = 0;
			hasMore = true;
			refreshListView.resetFooter();
		}
		// If there is nothing more to load, the refresh indicator is closed without a request. In
		// that branch loading stays true, so later calls return early until onCommentsLoaded runs
		// again.
		if (joinPage && !hasMore) {
			activity.postSafely(new RefreshCompleteTask(this));
			return;
		}
		useCase.requestComments(skuId, String.valueOf(scoreType), page, new CommentHttpCallback(this, joinPage));
	}

	/**
	 * loadPage must match the joinPage of the request. With false, the list is replaced and an
	 * empty result shows the empty view. With true, a non-empty page is appended to the existing
	 * list, which needs an earlier first page to have created both the list and the adapter.
	 */
	final void onCommentsLoaded(boolean loadPage, ArrayList<KeplerPdCommentEntity.KeplerCommentItem> comments) {
		loading = false;
		if (!loadPage) {
			// A null result is treated the same as an empty list, so getCount never sees a null
			// list.
			this.comments = comments != null ? comments : new ArrayList<KeplerPdCommentEntity.KeplerCommentItem>();
			if (this.comments.size() == 0) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				hasMore = false;
				refreshListView.getRefreshableView().setEmptyView(showEmptyView());
			} else {
				if (adapter == null) {
					adapter = new CommentAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				// A first page of 10 items sets page to 1, so the next load-more requests page 1.
				page++;
				lastLoadedPage = page;
				// Fewer than 10 items means this was the last page; for example, 7 items hides the
				// footer and sets hasMore to false.
				if (this.comments.size() < 10) {
					hasMore = false;
					refreshListView.setReachEndInvisible();
				} 
			}
			// Only a refresh closes the pull indicator here; a load-more instead updates the
			// footer state.
			refreshListView.onRefreshComplete();
		} else {
			if (comments == null || comments.size() == 0) {
				hasMore = false;
				refreshListView.setReachEndInvisible();
			} else {
				// The adapter reads this same list, so appending and then notifying is enough to
				// show the new rows.
				this.comments.addAll(comments);
				adapter.notifyDataSetChanged();
				page++;
				lastLoadedPage = page;
				if (comments.size() < 10) {
					hasMore = false;
					refreshListView.setReachEndInvisible();
				} else {
					refreshListView.setLoadingMoreSucceed();
				}
			}
		}
	}

	/**
	 * Sets the failure texts on the shared empty view and returns it, for the caller to attach as
	 * the list's empty view.
	 */
	final View showNetworkError() {
		tipTitle.setText("网络请求失败");
		tipSubtitle.setText("请检查您的网络");
		tipHint.setText("下拉刷新");
		return emptyView;
	}


	/**
	 * Reuses the same empty view as the network-error case; only the texts and title style differ.
	 */
	private View showEmptyView() {
		tipTitle.setText("没有相应的评价");
		tipTitle.setTextColor(Color.parseColor("#bfbfbf"));
		tipTitle.getPaint().setFakeBoldText(true);
		tipSubtitle.setText("看看其他的～");
		tipHint.setText("");
		return emptyView;
	}

	public void setListener(CommentImageCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 requires only the replyTimes extra. Request code 1 also requires
		// isCanPraise and praiseCnt before the count is updated, although only replyTimes is used.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 0)) {
			if (data != null && data.hasExtra("replyTimes") && selectedPosition != -1) {
				int replyTimes = data.getIntExtra("replyTimes", 0);
				// Adds the returned replies to the stored count; an index that is no longer in the
				// list is caught and only logged.
				try {
					int currentTime = comments.get(selectedPosition).getReplyCount();
					comments.get(selectedPosition).setReplyCount(currentTime + replyTimes);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
			if (data != null && data.hasExtra("replyTimes") && data.hasExtra("isCanPraise") && data.hasExtra("praiseCnt")
					&& selectedPosition != -1) {
				int replyTimes = data.getIntExtra("replyTimes", 0);
				try {
					int currentTime = comments.get(selectedPosition).getReplyCount();
					comments.get(selectedPosition).setReplyCount(currentTime + replyTimes);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a BaseKeplerActivity leaves activity null, and the failed cast is
			// only logged.
			this.activity = (BaseKeplerActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// getArguments must return a bundle here; a fragment created without arguments throws
		// NullPointerException.
		commentId = bundle.getLong("id", 0l);
		skuId = bundle.getString("sku");
		scoreType = bundle.getInt("scoreType", 0);
		// The loader is created before super.onCreate, from the activity the fragment is already
		// attached to.
		useCase = new AddressLoader((BaseKeplerActivity) getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and the first load started only once. Later calls detach the cached
		// view from its old parent so it can be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.commentlist_content_fragment, null);
			initViews();
			loadComments(false);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Renders the rows from the outer comments list; count and items always reflect that list's
	 * current contents.
	 */
	class CommentAdapter extends BaseAdapter {

		private class ViewHolder {
			ImageView avatar;
			TextView nickname;
			TextView content;
			TextView pubTime;
			TextView buyDate;
			RatingBar ratingBar;
			LinearLayout imagesContainer;
			LinearLayout attrContainer;
			HorizontalScrollView imagesScroll;
			View detailView;
		}

		final void showImageViewer(int position, final ArrayList<KeplerPdCommentEntity.KeplerCommentItem.CommentImage> images) {
			final ArrayList<String> urls = new ArrayList<String>();
			if (images.size() > 0) {
				//缩略图url中的"s128x96_" 要去掉，并补上"https:"
				for (KeplerPdCommentEntity.KeplerCommentItem.CommentImage u : images) {
					String url = u.getImgUrl();
					try {
						url = url.replace("s128x96_", "");
						url = "https:" + url;
					} catch (Exception e) {

						e.printStackTrace();
					}
					urls.add(url);
				}
			}

			// Passes the tapped index and the URL list under the keys ImageActivity reads.
			Bundle b = new Bundle();
			b.putInt("position", position);
			b.putInt("clickTimes", 1);
			b.putBoolean("isFromPD", true);
			b.putStringArrayList("image_show_list_url", urls);

			Intent intent = new Intent(activity, ImageActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		}

		/**
		 * Thumbnail edge length in pixels, set in getView before any thumbnails are added.
		 */
		int imageSize;

		private void addImageThumb(LinearLayout container, String url, int index, final ArrayList<KeplerPdCommentEntity.KeplerCommentItem.CommentImage> images, final int position) {
			ImageView thumbView = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
			params.rightMargin =DensityUtils.dip2px(10.0F);
			thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumbView.setHorizontalFadingEdgeEnabled(false);
			container.addView(thumbView, params);
			// Only the "https:" prefix is added, so the thumbnail keeps its small-size path.
			url = "https:" + url;
			ImageLoaderWrapper.getInstance().display(thumbView, url);
			// The click listener receives the thumbnail's index and the comment's whole image
			// list.
			thumbView.setOnClickListener(new CommentTabClickListener(this, index, images));
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so the tag check below always builds a fresh
			// holder.
			convertView = LayoutInflater.from(activity).inflate(R.layout.comment_activity_list_item, null);
			if (convertView.getTag() == null) {
				ViewHolder vh = new ViewHolder();
				vh.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				vh.nickname = (TextView) convertView.findViewById(R.id.tv_name);
				vh.content = (TextView) convertView.findViewById(R.id.tv_content);
				vh.pubTime = (TextView) convertView.findViewById(R.id.tv_pub_time);
				vh.buyDate = (TextView) convertView.findViewById(R.id.tv_buy_date);
				vh.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_score);
				ViewGroup.LayoutParams p = vh.ratingBar.getLayoutParams();
				p.height = listItemHeight;
				vh.ratingBar.setLayoutParams(p);
				vh.imagesContainer = (LinearLayout) convertView.findViewById(R.id.ll_images_container);
				vh.imagesScroll = (HorizontalScrollView) convertView.findViewById(R.id.sv_images);
				vh.attrContainer = (LinearLayout) convertView.findViewById(R.id.ll_other_attribute_container);
				vh.detailView=convertView.findViewById(R.id.rl_comment_detail);
				convertView.setTag(vh);
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();
			KeplerPdCommentEntity.KeplerCommentItem item = (KeplerPdCommentEntity.KeplerCommentItem) getItem(position);
			ArrayList<KeplerPdCommentEntity.KeplerCommentItem.CommentImage> imageUrls = item.getImages();
			if (imageUrls != null && !imageUrls.isEmpty()) {
				vh.imagesScroll.setVisibility(View.VISIBLE);
				// Old thumbnails are removed before the comment's images are added.
				vh.imagesContainer.removeAllViews();
				imageSize =DensityUtils.dip2px(75.0F);
				int index = 0;
				for (KeplerPdCommentEntity.KeplerCommentItem.CommentImage u : imageUrls) {
					addImageThumb(vh.imagesContainer, u.getImgUrl(), index, imageUrls, position);
					index++;
				}
			} else {
				vh.imagesScroll.setVisibility(View.GONE);
			}
			String time = item.getCreationTime();
			String nick = item.getNickname();
			// Cuts the time at the first space: "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". A
			// string that has no space, or starts with one (start is 0), is left whole.
			if (!TextUtils.isEmpty(time)) {
				final String blank = " ";
				int start = time.indexOf(blank);
				if (start > 0) {
					time = time.substring(0, start);
				}
			} 
			vh.nickname.setText(nick);
			vh.pubTime.setText(time);
			float score = item.getScore();
			// A negative score is shown as a full five stars.
			if (score < 0) {
				score = 5.0f;
			}
			vh.ratingBar.setRating(score);
			String content = item.getContent();
			// The comment body is parsed as HTML; an empty or null body shows an empty string.
			vh.content.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
			vh.pubTime.setText(time);

			return convertView;
		}

	}
}
