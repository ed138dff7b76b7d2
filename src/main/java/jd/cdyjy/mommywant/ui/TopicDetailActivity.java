/*
 * Shows one topic with its author header, text, images and like and comment counts, above an
 * expandable list of comments and their replies, and lets the user like, favourite, delete or
 * report, share, comment and reply. onCreate starts the detail request; on success
 * TopicDetailListener fills the header, builds the more menu, reports a view and loads hot
 * comments, whose result then starts page 1 of the ordinary comment list. onCommentsLoaded puts
 * hot comments first and page comments after them in groupItems, with the matching reply lists in
 * childItems, and both lists are shared with CommentAdapter2. Each network request is kept in a
 * field, answered through a ResultHandler chosen by a type constant, and detached by clearing its
 * listener and field once handled or in onDestroy. Comments and replies are written in
 * TopicCommentActivity; its result, with an optional image uploaded first, is submitted, and the
 * confirmed item is inserted locally.
 */
package jd.cdyjy.mommywant.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.ICommentSubmitResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentToCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGetTopicDetailResult;
import jd.cdyjy.mommywant.http.listener.OnEventListener;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TFavoriteSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TGetCommentListInfo;
import jd.cdyjy.mommywant.http.protocal.TGetCommentToCommentListInfo;
import jd.cdyjy.mommywant.http.protocal.TGetHotCommentListInfo;
import jd.cdyjy.mommywant.http.protocal.TGetTopicDetailInfo;
import jd.cdyjy.mommywant.http.protocal.TLikeSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TLikeTopicCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TReplyOfCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TTopicDeleteSubmit;
import jd.cdyjy.mommywant.http.protocal.TTopicReportSubmit;
import jd.cdyjy.mommywant.http.protocal.TViewSubmitInfo;
import jd.cdyjy.mommywant.ui.adapter.CommentAdapter2;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.ui.imageview.ActivityGallery;
import jd.cdyjy.mommywant.util.CallbackUtil;
import jd.cdyjy.mommywant.util.DataManager;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.DrawableSpan;
import jd.cdyjy.mommywant.util.IconUploader;
import jd.cdyjy.mommywant.util.ImageLoader;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

/**
 * Acts as the click listener for the header, bottom bar and action bar views; a header pull
 * reloads hot comments and then page 1, and a footer pull loads the next page.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TextView supportCountView,commentCountView;
	private LinearLayout supportLayout, commentLayout;
	/**
	 * Shown in place of refreshView when the topic fails to load, or when no comment and no hot
	 * comment could be shown.
	 */
	CustomErrorView errorView;
	PullToRefreshView refreshView;
	private ExpandableListView commentListView;
	private CommentAdapter2 commentAdapter;
	private View headerView;

	private ImageView backButton, shareButton, moreButton;
	private LinearLayout popupLayout;
	private ListView popupListView;
	PopupWindow popupWindow;

	private TextView titleView;

	// header from here
	private ImageView authorIconView;
	private TextView authorNameView, authorAgeView, postTimeView, addressView, topicTitleView, contentView;
	private LinearLayout imageListLayout;
	private TextView supportTextView;
	private LinearLayout supportButtonLayout;
	private RelativeLayout fromLayout;
	private TextView fromView, viewCountView;


	/**
	 * Each constant picks a branch of ResultHandler.onMessage; the view-count request uses the
	 * literal 12 instead, and TYPE_BROADCAST_UPDATE is only passed along in the comment-count
	 * broadcast.
	 */
	public final int TYPE_LIKE_TOPIC = 1;
	public final int TYPE_COMMENT_LIST = 2;
	public final int TYPE_DELETE_TOPIC = 5;
	public final int TYPE_REPORT_TOPIC = 6;
	public final int TYPE_FAVORITE_TOPIC = 99;
	public final int TYPE_REPLY_COMMENT = 7;
	public final int TYPE_SUBMIT_COMMENT =8;
	public final int TYPE_COMMENT_REPLIES = 9;
	public final int TYPE_HOT_COMMENTS = 21;
	public final int TYPE_LIKE_COMMENT = 22;
	public final int TYPE_BROADCAST_UPDATE = 10;
	/**
	 * Parallel lists: childItems.get(i) holds the replies of groupItems.get(i), so every insert or
	 * remove must touch both at the same index. A reply list may end with a placeholder whose id
	 * is -1 and which stands for the replies not yet loaded.
	 */
	ArrayList<Object> groupItems = new ArrayList<Object>();
	ArrayList<ArrayList<Object>> childItems = new ArrayList<ArrayList<Object>>();
	private TViewSubmitInfo viewRequest = null;
	TGetTopicDetailInfo topicDetailRequest = null;
	TGetCommentListInfo commentListRequest = null;
	TTopicReportSubmit reportRequest = null;
	TTopicDeleteSubmit deleteRequest = null;
	private TCommentSubmitInfo commentRequest = null;
	TFavoriteSubmitInfo favoriteRequest = null;
	private TGetHotCommentListInfo hotCommentRequest = null;
	private TReplyOfCommentSubmitInfo replyRequest = null;
	TLikeTopicCommentSubmitInfo commentLikeRequest = null;
	TGetCommentToCommentListInfo commentReplyListRequest = null;
	private TLikeSubmitInfo likeRequest = null;
	private SimpleAdapter popupAdapter;

	/**
	 * Null until the detail request succeeds; the reply, favourite, delete and comment handlers
	 * read it without checking.
	 */
	IGetTopicDetailResult.Result.Data topicData = null;
	/**
	 * Total of ordinary comments from the last page response; onFooterRefresh derives the page
	 * count from it.
	 */
	private int totalCommentCount = 0;
	/**
	 * Number of hot comments at the front of groupItems; a newly posted comment is inserted at
	 * this index, just after them.
	 */
	private int hotCommentCount = 0;

	/**
	 * One-based page of ordinary comments, ten per page.
	 */
	private int pageIndex = 1;
	private int topicId = -1;

	/**
	 * Reply state set by startReply and read by submitReply and buildReplyComment. A
	 * replyCommentId of -1 makes handleComposeResult and ImageUploadListener send a top-level
	 * comment instead of a reply.
	 */
	int replyCommentId = -1;
	int replyGroupIndex = -1;
	int replyChildId = -1;
	String replyToPin = null;
	/**
	 * The reply being answered, or null when the reply targets the comment itself.
	 */
	IGetCommentToCommentListResult.Result.CommentItemOfComment replyTarget = null;
	/** Group index of the comment whose like request is in flight, or -1. */
	int likeGroupIndex = -1;

	/** image list control */
	int imageSize = 0;
	/**
	 * Hot comments held from their own result until the next page-1 result merges them, then
	 * nulled.
	 */
	private ArrayList<IGetCommentListResult.Result.CommentItems> pendingHotComments;
	/**
	 * Request code for the login screen; its result needs no handling here.
	 */
	private final int loginRequestCode = 5;
	private int fromWhere = -1;
	/**
	 * Set from the shouldGotoQuanzi extra; decides whether tapping the group row opens that
	 * group's topic list.
	 */
	private boolean openGroupOnBack = false;

	/**
	 * Inner class, so it reads and clears the activity's request fields directly; the type given
	 * to the constructor selects which request's result is read.
	 */
	class ResultHandler implements OnEventListener {
		private int messageType = 0;

		public ResultHandler(final int type) {
			messageType = type;
		}

		@Override
		public void onMessage(final Message message) {
			switch (messageType) {
			case TYPE_LIKE_TOPIC:
				// Only a code-0 response with result data updates anything; any other outcome is
				// ignored without a message.
				if(likeRequest!=null && likeRequest.mData!=null && likeRequest.mData.code==0
				&& likeRequest.mData.result!=null && likeRequest.mData.result.data!=null) {
					// A like count of 0 clears the bottom count and shows the plain label instead
					// of a formatted number.
					if(likeRequest.mData.result.data.likes!=0) {
						supportCountView.setText(String.valueOf(likeRequest.mData.result.data.likes));
						supportTextView.setText(Html.fromHtml(getString(R.string.topic_detail_support_number, likeRequest.mData.result.data.likes)));
					} else {
						supportCountView.setText("");
						supportTextView.setText("赞");
					}

					Drawable drawable = null;
					if (likeRequest.mData.result.data.isLike) {
          	drawable = getResources().getDrawable(R.drawable.topic_detail_support_press);
					} else {
            drawable =getResources().getDrawable(R.drawable.topic_detail_support);
          }
          // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
          // size first; without this the icon would have no size.
          drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
          supportCountView.setCompoundDrawables(drawable, null, null, null);

					// The local copy is updated and broadcast, so other screens showing this topic
					// get the same like state.
					topicData.isLike = likeRequest.mData.result.data.isLike;
					topicData.likes = likeRequest.mData.result.data.likes;
          LocalBroadcastReceiver.sendLikeChanged(TopicDetailActivity.this, topicData.id, topicData.likes, topicData.isLike);
				}
				break;
			case TYPE_DELETE_TOPIC:
				if (deleteRequest != null && deleteRequest.mData != null && deleteRequest.mData.code == 0
						&& deleteRequest.mData.result != null) {
						// On success the deletion is broadcast and the screen closes; any other
						// response shows a failure toast.
						LocalBroadcastReceiver.sendTopicDeleted(TopicDetailActivity.this,topicData.id);
						TopicDetailActivity.this.finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"删除失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			case TYPE_REPORT_TOPIC:
				 if (reportRequest != null && reportRequest.mData != null && reportRequest.mData.code == 0
				 && reportRequest.mData.result != null) {
					 Toast.makeText(TopicDetailActivity.this, "举报成功", Toast.LENGTH_LONG).show();
				 }
				 break;
			case TYPE_FAVORITE_TOPIC:
				if (favoriteRequest != null && favoriteRequest.mData != null && favoriteRequest.mData.code == 0
				&& favoriteRequest.mData.result != null && favoriteRequest.mData.result.data != null) {
					// The server's isFavorite decides the label of menu row 0, so the same
					// favoriteRequest, built once in onCreate, toggles back and forth on each tap.
					if (favoriteRequest.mData.result.data.isFavorite) {
						Toast.makeText(getApplicationContext(),
								"收藏成功！", Toast.LENGTH_SHORT).show();
						((HashMap<String, Object>) popupAdapter.getItem(0)).put("text", "取消收藏");
					} else {
						Toast.makeText(getApplicationContext(),
								"取消收藏成功！", Toast.LENGTH_SHORT).show();
						((HashMap<String, Object>) popupAdapter.getItem(0)).put("text", "收藏");
            // Only an unfavourite is broadcast, and when fromWhere is 3 the screen closes after
            // it.
            LocalBroadcastReceiver.sendFavoriteChanged(TopicDetailActivity.this, 10, topicData.id,false);
            if (fromWhere == 3) {
              TopicDetailActivity.this.finish();
            }
					}
					popupAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(),
							"操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			case TYPE_REPLY_COMMENT:
				// Success needs what 1, arg1 0 and code 0. The server's new id goes onto the
				// locally built reply, which addReply then shows first in its group; a non-zero
				// code shows the server's desc text.
				if (replyRequest != null) {
					if (message.what == 1 && message.arg1 == 0 && replyRequest.mData != null) {
							if( replyRequest.mData.code == 0 ) {
								Toast.makeText(getApplicationContext(),
										"回复成功", Toast.LENGTH_SHORT).show();
								if ( replyRequest.mCommentItemOfComment != null && replyRequest.mData.result!=null
                && replyRequest.mData.result.data!=null) {
                	replyRequest.mCommentItemOfComment.id = replyRequest.mData.result.data.id;
                  addReply(replyRequest.mCommentItemOfComment);
								}
							} else {
								Toast.makeText(getApplicationContext(), replyRequest.mData.desc, Toast.LENGTH_SHORT).show();
							}
					} else {
						Toast.makeText(getApplicationContext(),
								"回复失败", Toast.LENGTH_SHORT).show();
					}

					// Whatever the outcome, the request is detached and cleared, so a later
					// compose result builds a fresh one.
					replyRequest.mCommentItemOfComment = null;
					replyRequest.setOnEventListener(null);
					replyRequest = null;
				}
				break;
			case TYPE_SUBMIT_COMMENT:
				ICommentSubmitResult submitResult;
				// Success needs what 1, arg1 0 and a code-0 response with data; every other path
				// ends in a failure toast or, for a non-zero code, the server's desc text.
				if (message.what == 1 && message.arg1 == 0 && commentRequest!=null) {
					submitResult = commentRequest.mData;
					if (submitResult != null) {
						if (submitResult.code == 0) {
							if ( submitResult.result!=null && submitResult.result.data != null ) {
								Toast.makeText(getApplicationContext(),
										"评论成功", Toast.LENGTH_SHORT).show();
								commentCountView.setText(String.valueOf(submitResult.result.data.comments));
								// The count shown and broadcast is the server's value plus one, so
								// a returned 4 displays 5.
								topicData.comments = submitResult.result.data.comments + 1;
								commentCountView.setText(String.valueOf(topicData.comments));
								// The server's comment id is stored on the locally built item
								// before it is inserted after the hot comments.
								commentRequest.mCommentItems.id = submitResult.result.data.commentId;
								addComment(commentRequest.mCommentItems);
                LocalBroadcastReceiver.sendCommentCountChanged(TopicDetailActivity.this,TYPE_BROADCAST_UPDATE, topicData.id,topicData.comments);
							} else {
								Toast.makeText(getApplicationContext(),
										"评论失败！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), submitResult.desc, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"评论失败！", Toast.LENGTH_SHORT).show();
						Logger.log("返回 IBuySubmitResult 结果为空");
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"评论失败！", Toast.LENGTH_SHORT).show();
				}
				
				if (commentRequest != null) {
					commentRequest.setOnEventListener(null);
					commentRequest = null;
				}
				break;
			case TYPE_COMMENT_LIST:
				onCommentsLoaded(message);
				break;
			// View-count submission: only a broadcast follows, and the response itself is not
			// read.
			case 12:
        LocalBroadcastReceiver.sendViewCountChanged(TopicDetailActivity.this, 10, topicData.id);
				break;
			case TYPE_COMMENT_REPLIES:
				// Merges the next replies of group replyGroupIndex. The trailing placeholder is
				// removed first, and each fetched reply is added unless one with the same id is
				// already present. If the total still exceeds the count, a new placeholder carries
				// the difference. Example: 3 replies plus a placeholder, total 15, and 10 fetched
				// of which 3 are already shown: remove the placeholder (3), add 7 (10), add a
				// placeholder for 5 more.
				if (message.arg1 == 0 && commentReplyListRequest != null && commentReplyListRequest.mData != null
						&& commentReplyListRequest.mData.code == 0 && commentReplyListRequest.mData.result != null
						&& commentReplyListRequest.mData.result.commentItems != null ) {
						boolean needToAdd = true;
						// Assumes the group is non-empty, which holds when the request was started
						// from a tap on that group's placeholder.
						if (((IGetCommentToCommentListResult.Result.CommentItemOfComment) childItems.get(replyGroupIndex).get(childItems.get(replyGroupIndex).size() - 1)).id == -1) {
							childItems.get(replyGroupIndex).remove(childItems.get(replyGroupIndex).size() -1);
						}
						for (int i = 0; i < commentReplyListRequest.mData.result.commentItems.size(); i++) {
							needToAdd = true;
							for (int j =0; j < childItems.get(replyGroupIndex).size(); j++) {
								if (commentReplyListRequest.mData.result.commentItems.get(i).id == ((IGetCommentToCommentListResult.Result.CommentItemOfComment) childItems.get(replyGroupIndex).get(j)).id) {
									needToAdd = false;
									break;
								}
							}
							if (needToAdd) {
								childItems.get(replyGroupIndex).add(commentReplyListRequest.mData.result.commentItems.get(i));
							}
						}
						if (childItems.get(replyGroupIndex).size() < commentReplyListRequest.mData.result.totalRecord) {
              addMoreRepliesItem(commentReplyListRequest.mData.result.totalRecord - childItems.get(replyGroupIndex).size(), replyGroupIndex);
            }
						commentAdapter.notifyDataSetChanged();
				}

				// Detached on every outcome; CommentChildClickListener starts a new load only
				// while this field is null.
				if (commentReplyListRequest != null) {
					commentReplyListRequest.setOnEventListener(null);
					commentReplyListRequest = null;
				}
				break;
			case TYPE_HOT_COMMENTS:
				onHotCommentsLoaded(message);
				break;
			case TYPE_LIKE_COMMENT:
				if (commentLikeRequest != null && commentLikeRequest.mData !=null && commentLikeRequest.mData.code == 0
						&& commentLikeRequest.mData.result != null && commentLikeRequest.mData.result.data != null) {
						// The index is checked against the current list, because a refresh may
						// have rebuilt groupItems while the like was in flight.
						if (likeGroupIndex>=0 && likeGroupIndex < groupItems.size()) {
              ((IGetCommentListResult.Result.CommentItems) groupItems.get(likeGroupIndex)).likes = commentLikeRequest.mData.result.data.likes;
              ((IGetCommentListResult.Result.CommentItems) groupItems.get(likeGroupIndex)).isLiked = commentLikeRequest.mData.result.data.isLike;
              commentAdapter.notifyDataSetChanged();
            }
				} else {
					Toast.makeText(getApplicationContext(),
							"操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			if (commentLikeRequest != null) {
					commentLikeRequest.setOnEventListener(null);
					commentLikeRequest = null;
				}
				// Clears the reply id and the group index used to address the liked comment.
				replyCommentId = -1;
				likeGroupIndex = -1;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles one page result. On page 1 with pending hot comments, both lists are wiped and
	 * rebuilt with the hot comments first; with none, hotCommentCount drops to 0. A successful
	 * page 1 then removes every group after the hot ones before appending the page, so a refresh
	 * replaces the old pages. Later pages are appended.
	 */
	private void onCommentsLoaded(Message message) {
		dismissProgressDialog();
		errorView.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
		refreshView.onHeaderRefreshComplete();
    refreshView.onFooterRefreshComplete();		
		// groupItems is null only after onDestroy has run.
		if (groupItems != null) {
			 if (pageIndex == 1) {
				 if (pendingHotComments!=null && pendingHotComments.size()>0) {
					 groupItems.clear();
					 if (childItems != null) {
						 for (int i = 0; i < childItems.size(); i++) {
							 if (childItems.get(i) != null) {
								 childItems.get(i).clear();
							 }
						 }
						 childItems.clear();
					 }
           
           // The adapter is told how many leading groups are hot comments.
           commentAdapter.setHotCommentCount(pendingHotComments.size());
           for (int m=0;m < pendingHotComments.size(); m++) {
						 int gId = m + groupItems.size();
						 commentListView.expandGroup(gId);
						 if (pendingHotComments.get(m).replies!=null) {
							 childItems.add(new ArrayList<Object>(pendingHotComments.get(m).replies));
							 // A comment embedding fewer replies than its totalReplies gets a
							 // placeholder for the rest; for example 7 total with 3 embedded adds
							 // "4 more".
							 if (pendingHotComments.get(m).totalReplies > childItems.get(gId).size()) {
								 addMoreRepliesItem(pendingHotComments.get(m).totalReplies - childItems.get(gId).size(), gId);
							 }
						 } else {
							 childItems.add(new ArrayList<Object>());
						 }
					 }
					 groupItems.addAll(groupItems.size(), pendingHotComments);
				 } else {
           hotCommentCount = 0;
           commentAdapter.setHotCommentCount(0);
         }
			 }

			if (message.arg1 == 0) {
			 // Each page-1 success opens the compose screen for a top-level comment while the
			 // launching intent carries isopenime true.
			 if (pageIndex == 1 && getIntent().getBooleanExtra("isopenime", false)) {
				 openCommentPage(topicData.author,true);
			 }
				if (commentListRequest != null && commentListRequest.mData != null && commentListRequest.mData.code == 0
						&& commentListRequest.mData.result != null ) {
					// totalRecord counts only ordinary comments, not hot ones, so paging in
					// onFooterRefresh ignores the hot groups.
					totalCommentCount = commentListRequest.mData.result.totalRecord;
					if (commentListRequest.mData.result.commentItems != null && commentListRequest.mData.result.commentItems.size() > 0 ) {
						if (pageIndex == 1) {  //clean the refreshed data
							if (hotCommentCount < 0) {
                hotCommentCount = 0;
              }
							if (childItems != null) {
								// Walks down from the end to hotCommentCount, so removals never
								// shift an index still to be visited and the hot groups at the
								// front survive. With 2 hot and 20 old groups, indices 21 to 2 are
								// removed.
								for (int i = childItems.size() - 1; i >= hotCommentCount; i--) {
									if (childItems.get(i) != null) {
										childItems.get(i).clear();
									}
                  groupItems.remove(i);
                  childItems.remove(i);
								}
							}
						}
						
						ArrayList<IGetCommentListResult.Result.CommentItems> data = commentListRequest.mData.result.commentItems;
						for (int m=0;m < data.size(); m++) {
							int gId = m + groupItems.size();
							commentListView.expandGroup(gId);
							if (data.get(m).replies != null) {
								childItems.add(new ArrayList<Object>(data.get(m).replies));
								if (data.get(m).totalReplies > childItems.get(gId).size()) {
									addMoreRepliesItem(data.get(m).totalReplies - childItems.get(gId).size(), gId);
								}
							} else {
								childItems.add(new ArrayList<Object>());
							}
						}
						
						groupItems.addAll(groupItems.size(), commentListRequest.mData.result.commentItems);
					}
				} else {
					// The error view replaces the list only when neither ordinary nor hot comments
					// exist; otherwise what is already shown stays.
					if (totalCommentCount == 0 && hotCommentCount == 0) {
						errorView.setErrorType(-1);
						errorView.setVisibility(View.VISIBLE);
						refreshView.setVisibility(View.GONE);
					}
				}
			} else {
				if (totalCommentCount == 0 && hotCommentCount == 0) {
					errorView.setErrorType(message.arg1);
					errorView.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
				}
			}
			 // The pending hot comments are used up here, so the next page-1 load needs a fresh
			 // hot request, which onHeaderRefresh starts.
			 pendingHotComments = null;
			 commentAdapter.notifyDataSetChanged();

			if (commentListRequest != null) {
				commentListRequest.setOnEventListener(null);
				commentListRequest = null;
			}
		}
	}

	/**
	 * Listeners built once per activity; the static nested classes reach the activity through the
	 * reference passed in.
	 */
	private OnEventListener resultListener =  new TopicDetailListener(this);
	private DialogInterface.OnDismissListener progressDismissListener = new ProgressDismissListener(this);
	private BitmapDisplayer imageLoadListener = new TopicImageLoadListener(this);
	@Override
	protected void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		setContentView( R.layout.activity_topic_detail );
		initActionBar();
		// Screen width less 20dp of margin; on a 1080px screen at density 3 this gives 1080 - 60 =
		// 1020, so images are 1020 by 510.
		int with = DeviceInfo.getScreenSize(getApplicationContext()).x - DeviceInfo.dpToPx(getApplicationContext(), 20);
		imageSize = with;
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail_header, null);
		fromWhere = getIntent().getIntExtra("fromWhere",-1);
    openGroupOnBack = getIntent().getBooleanExtra("shouldGotoQuanzi", false);
		bindHeaderViews();
		bindBottomViews();
		fromLayout = (RelativeLayout) headerView.findViewById(R.id.topic_detail_from_rl);
		fromLayout.setOnClickListener(this);
		fromView = (TextView) headerView.findViewById(R.id.topic_detail_from);
		viewCountView = (TextView) headerView.findViewById(R.id.topic_des_view_num);
		
		errorView = (CustomErrorView) findViewById(R.id.activity_topic_detail_error);
		refreshView = (PullToRefreshView) findViewById(R.id.activity_personal_page_pullref);
		commentListView = (ExpandableListView) findViewById(R.id.activity_topic_detail_listview);
		refreshView.setHeaderRefresh(true);

		errorView.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		setupListView();

		// A missing extra leaves -1, and the requests below are still sent with it.
		topicId = getIntent().getIntExtra("topicid", -1);
		boolean issubmit = getIntent().getBooleanExtra("isopenime", false);

		loadTopicDetail();
		// Dismissing this dialog detaches the detail request through ProgressDismissListener.
		showProgressDialog(progressDismissListener);

		// The three topic actions are built once with the topic id and re-executed by
		// PopupItemClickListener on each menu tap.
		deleteRequest = new TTopicDeleteSubmit();
		deleteRequest.setOnEventListener(new ResultHandler(TYPE_DELETE_TOPIC));
		deleteRequest.setTopicId(topicId);

		reportRequest = new TTopicReportSubmit();
		reportRequest.setOnEventListener(new ResultHandler(TYPE_REPORT_TOPIC));
		reportRequest.setTopicId(topicId);

		favoriteRequest = new TFavoriteSubmitInfo();
		favoriteRequest.setOnEventListener(new ResultHandler(TYPE_FAVORITE_TOPIC));
		favoriteRequest.setTopicId(topicId);
	}

	/**
	 * Loads page pageIndex with ten items; the result goes to onCommentsLoaded.
	 */
	private void loadComments() {
		commentListRequest = new TGetCommentListInfo();
		commentListRequest.setParams(0,pageIndex,10,topicId);
		commentListRequest.setOnEventListener(new ResultHandler(TYPE_COMMENT_LIST));
		commentListRequest.execute();
	}

	/**
	 * The result goes to TopicDetailListener, which starts the rest of the loading chain.
	 */
	private void loadTopicDetail() {
		topicDetailRequest = new TGetTopicDetailInfo();
		topicDetailRequest.setParams(topicId);
		topicDetailRequest.setOnEventListener(resultListener);
		topicDetailRequest.execute();
	}

	final void loadHotComments() {
		// Any earlier hot request is detached first, so only the newest result reaches
		// onHotCommentsLoaded.
		if (hotCommentRequest != null) {
			hotCommentRequest.setOnEventListener(null);
			hotCommentRequest = null;
		}
		hotCommentRequest = new TGetHotCommentListInfo();
		hotCommentRequest.setParams(topicId);
		hotCommentRequest.setOnEventListener(new ResultHandler(TYPE_HOT_COMMENTS));
		hotCommentRequest.execute();
	}
	
	/**
	 * Stores the hot comments as pending without showing them. A failed or empty result still goes
	 * on to load page 1 with hotCommentCount at 0. Page 1 starts only when no page request is in
	 * flight; onHeaderRefresh clears that field beforehand, so a pull always reaches loadComments.
	 */
	private void onHotCommentsLoaded(Message message) {
    pendingHotComments = null;
    hotCommentCount = 0;
		if (message.arg1 == 0 && hotCommentRequest != null && hotCommentRequest.mData != null
				&& hotCommentRequest.mData.code == 0 && hotCommentRequest.mData.result != null
				&& hotCommentRequest.mData.result.commentItems!=null
      && hotCommentRequest.mData.result.commentItems.size()>0) {
      hotCommentCount = hotCommentRequest.mData.result.commentItems.size();
      pendingHotComments = hotCommentRequest.mData.result.commentItems;
		}

    if (hotCommentRequest!=null) {
      hotCommentRequest.setOnEventListener(null);
      hotCommentRequest = null;
    }

    if (commentListRequest == null) {
      pageIndex = 1;
      refreshView.resetFooter();
      loadComments();
    }
	}

	/**
	 * bind some views to header.
	 */
	private void bindHeaderViews() {
		authorIconView = (ImageView) headerView.findViewById(R.id.activity_topic_detail_iv_author_icon);
		authorNameView = (TextView) headerView.findViewById(R.id.activity_topic_detail_tv_author);
		authorAgeView = (TextView) headerView.findViewById(R.id.activity_topic_detail_tv_age);
		postTimeView = (TextView) headerView.findViewById(R.id.activity_topic_detail_tv_time);
		addressView = (TextView) headerView.findViewById(R.id.activity_topic_detail_tv_address);
		topicTitleView = (TextView) headerView.findViewById(R.id.activity_topic_detail_tv_title);
		contentView = (TextView) headerView.findViewById(R.id.activity_topic_detail_tv_content);
		imageListLayout = (LinearLayout) headerView.findViewById(R.id.activity_topic_detail_ll_image_list);
		supportTextView = (TextView) headerView.findViewById(R.id.activity_topic_detail_tv_support);
		supportButtonLayout = (LinearLayout) headerView.findViewById(R.id.activity_topic_detail_ll_support);

		authorIconView.setOnClickListener(this);
		supportButtonLayout.setOnClickListener(this);
	}
	
	private void bindBottomViews() {
		supportCountView = (TextView) findViewById(R.id.tv_topic_support);
		commentCountView = (TextView) findViewById(R.id.tv_topic_commentary);
		supportLayout = (LinearLayout) findViewById(R.id.ll_topic_support);
		commentLayout = (LinearLayout) findViewById(R.id.ll_topic_commentary);
		
		
		commentCountView.setOnClickListener(this);
		supportLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
	}
	/**
	 * Reports one view of the topic; its result goes to the type-12 branch.
	 */
	final void submitView() {
		viewRequest = new TViewSubmitInfo();
		viewRequest.setTopicId(topicId);
		viewRequest.setOnEventListener(new ResultHandler(12));
		viewRequest.execute();
	}

	/**
	 * set up the topic comment list.
	 */
	private void setupListView() {
		// On older platform versions a header must be added before setAdapter, so the order here
		// matters.
		commentAdapter = new CommentAdapter2(this, commentListView, refreshView);
		commentListView.addHeaderView(headerView);
		commentListView.setAdapter(commentAdapter);
		// The adapter is given these same list instances, so changes to groupItems and childItems
		// show after notifyDataSetChanged.
		commentAdapter.setGroups(groupItems);
		commentAdapter.setReplies(childItems);
		commentListView.setOnGroupClickListener(new CommentGroupClickListener(this));
    commentListView.setOnChildClickListener(new CommentChildClickListener(this));
		commentAdapter.setOnCommentClickListener(new CommentAdapterListener(this));
	}

	/**
	 * Replaces the default link action so a tap opens the URL in WebViewActivity, marked as
	 * external.
	 */
	private class UrlSpan extends ClickableSpan{
		private String url;

		public UrlSpan(String url){
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.setClass(TopicDetailActivity.this, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "");
			intent.putExtra("isExternal", true);
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void onResume() {
		// Analytics page tracking, paired with the end calls in onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("TopicDetailActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPageEnd("TopicDetailActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
		// Hides the soft keyboard when the screen leaves the foreground, if some view holds focus.
		final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null && getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	// Lets the listener classes of this screen reach the private helpers.
	static void startCommentPage(TopicDetailActivity activity, String name, boolean includeImage) {
		activity.openCommentPage(name, includeImage);
	}

	/**
	 * Request code 111 routes the composed text back through onActivityResult to
	 * handleComposeResult.
	 */
	private void openCommentPage(final String name, final boolean includeImage) {
		Intent commentIntent = new Intent( this, TopicCommentActivity.class );
		commentIntent.putExtra( "name", name );
	   commentIntent.putExtra("includeimg", includeImage);
		startActivityForResult( commentIntent, 111 );
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		View view = getHeader();
		backButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.layout_mumbaby_page_header_center);
		titleView.setText("详情");
		shareButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_right);
		shareButton.setImageResource(R.drawable.share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		moreButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_right3);
		moreButton.setImageResource(R.drawable.kuozhan);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);

	}
	
	/**
	 * load and show the topic images
	 */
	private void showImages( final ArrayList<String> urls ) {
		if( urls == null || urls.size() == 0 ) {
			return;
		}
		
		for( int i = 0; i < urls.size(); i++ ) {
			String url = urls.get( i );

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( imageSize, imageSize/2);
			if (i != urls.size() -1) {
				params.bottomMargin = DeviceInfo.dpToPx(getApplicationContext(), 10);
			}
			ImageView imageView;
			if (i== 0 && topicData.vedioKey != null
          && !"".equals(topicData.vedioKey)) {
				View rl = LayoutInflater.from(this).inflate(R.layout.video_play_layout,null,false);
				imageListLayout.addView(rl, params);
				imageView = (ImageView) rl.findViewById(R.id.video_play_image);
			} else {
				imageView = new ImageView( this );
				imageView.setImageResource(R.drawable.topic_default_image);
				imageView.setScaleType( ImageView.ScaleType.CENTER );
				imageView.setBackgroundColor(Color.rgb(244,244,244));
				imageListLayout.addView( imageView, params );
			}
			 
			imageView.setTag(R.id.tag_second, true);
			ImageLoader.loadImage(imageView, imageLoadListener, url, String.valueOf(imageSize),String.valueOf(imageSize));
			imageView.setOnClickListener(new TopicImageClickListener(this,i,urls));
		}
	}
	
	/**
	 * fill the views.
	 */
	final void fillTopicData() {
		if( topicData == null ) {
			return;
		}

		fromView.setText(getString(R.string.topic_item_des_from, topicData.groupName));
		// The shown view count adds one for the current visit, so a stored 41 displays 42.
		viewCountView.setText(String.valueOf(topicData.views+1));
		
		// A two-character tag is appended to the author name, and buildAuthorName covers exactly
		// those two characters with a drawable.
		Spannable author = buildAuthorName(topicData.author + "楼主" );
		authorNameView.setText(author);
		authorAgeView.setText(topicData.babyInfo);
		postTimeView.setText(topicData.createTime);
		addressView.setText( topicData.location );
		
		topicTitleView.setVisibility(View.GONE);
		if ( !TextUtils.isEmpty( topicData.name ) ) {
			topicTitleView.setText (DataManager.getInstance().convert(topicData.name) );
			topicTitleView.setVisibility(View.VISIBLE);
		}
		contentView.setText( DataManager.getInstance().convert(topicData.content) );
		authorIconView.setImageResource(R.drawable.discover_item_icon);
		ImageLoader.displayImage( authorIconView, topicData.authorIcon );

		commentAdapter.setAuthorPin( topicData.authorPin );
		// Must run after contentView has its text, because it rewrites the spans of that text.
		linkifyContent();
		supportCountView.setText("");
		commentCountView.setText("");
		supportTextView.setText(getString(R.string.topic_item_support));
		// The formatted like label replaces the plain one only for a non-zero count; any exception
		// while formatting leaves the plain label.
		if (topicData.likes != 0) {
			try {
				supportCountView.setText(String.valueOf(topicData.likes));
				supportTextView.setText(Html.fromHtml(getString(R.string.topic_detail_support_number, topicData.likes)));
			} catch (Exception e) {
			}
		}
		Drawable drawable = null;
		if (topicData.isLike) {
      drawable = getResources().getDrawable(R.drawable.topic_detail_support_press);
		} else {
      drawable =getResources().getDrawable(R.drawable.topic_detail_support);
    }
		 drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		supportCountView.setCompoundDrawables(drawable, null, null, null); 
		
		if (topicData.comments != 0) {
			try {
				commentCountView.setText(String.valueOf(topicData.comments));
			} catch (Exception e) {
			}
		}
		// The image list is shown only when the topic has at least one image URL.
		if( topicData.imageUrls != null && topicData.imageUrls.size() != 0 ) {
			imageListLayout.setVisibility(View.VISIBLE);
			showImages( topicData.imageUrls );
		}
	}
	/**
	 * Copies the content text, removes every span from the copy and puts an UrlSpan on the range
	 * of each original URLSpan. Text that is not Spannable is left as it is.
	 */
	private void linkifyContent(){
		CharSequence text = contentView.getText();
		if (text != null && text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) contentView.getText();
			URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			ssb.clearSpans();
			for (URLSpan url: spans) {
				UrlSpan myUrlSpan = new UrlSpan(url.getURL());
				ssb.setSpan(myUrlSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			contentView.setText(ssb);
		}
	}
	/* Author name with author tag. */
	private Spannable buildAuthorName( String author ) {
		Spannable span = new SpannableStringBuilder( author );
		Drawable drawable = getResources().getDrawable( R.drawable.moderator_bg );
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
		
		DrawableSpan drawableSpan = new DrawableSpan( drawable );
		span.setSpan(drawableSpan, topicData.author.length(), topicData.author.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * The placeholder child carries the "view more" text in its author field and id -1, which
	 * CommentChildClickListener and the reply-list handler check for.
	 */
	private void addMoreRepliesItem(int moreCount, int gId) {
		IGetCommentToCommentListResult.Result.CommentItemOfComment item = new IGetCommentToCommentListResult.Result.CommentItemOfComment();
		item.author = getString(R.string.topic_detail_view_more_comment, moreCount);
		item.id = -1;

		childItems.get(gId).add(item);
	}

	@Override
	public void onClick(final View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.topic_detail_from_rl:
           // With openGroupOnBack the group's topic list is opened before this screen closes;
           // otherwise the screen just closes.
           if (openGroupOnBack) {
			    intent = new Intent(this, TopicActivity.class);
			    intent.putExtra("title", topicData.groupName);
	        intent.putExtra("groupId", topicData.groupId);
	        intent.putExtra("typeid", topicData.groupTypeId);
				intent.putExtra("fromWhere", 1);
	        startActivity(intent);
	      this.finish();
         } else {
             this.finish();
         }
			break;
		case R.id.layout_mumbaby_page_header_left:
			// After finishing, if the task holds a single activity, the home tab is started so
			// leaving this screen does not leave the app.
			this.finish();
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			RunningTaskInfo rti = am.getRunningTasks(1).get(0);
			int activityCount = rti.numActivities;
			if (activityCount == 1) {
				intent = new Intent(this,HomeTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_topic_support:
		case R.id.activity_topic_detail_ll_support:
			// Liking needs a login, and the login screen opens instead. likeRequest is created on
			// first use and then reused, with each tap sending another request.
			if (!ApplicationImpl.isLogin()) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, loginRequestCode);
				return;
			}
			if (topicData == null) {
				break;
			}
			if (likeRequest == null) {
				likeRequest = new TLikeSubmitInfo();
				likeRequest.setOnEventListener(new ResultHandler(TYPE_LIKE_TOPIC));
			}
			likeRequest.setTopicId(topicData.id);			
			likeRequest.execute();
			break;
		case R.id.tv_topic_commentary:
		case R.id.ll_topic_commentary:
			if (!ApplicationImpl.isLogin()) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, loginRequestCode);
				return;
			}
			if (topicData != null) {
				openCommentPage(topicData.author,true);
			}
			break;
		case R.id.activity_topic_detail_error:
			// A tap on the error view retries the whole chain from the topic detail.
			pageIndex = 1;
			loadTopicDetail();
			showProgressDialog(progressDismissListener);
			break;
		case R.id.activity_topic_detail_iv_author_icon:
			// Opens the author's page only when the topic has an author pin.
			if ( !TextUtils.isEmpty( topicData.authorPin ) ) {
				Intent personalIntent = new Intent( this, PersonalPageActivity.class );
	   			personalIntent.putExtra( "pin", topicData.authorPin );
	   			personalIntent.putExtra("name", topicData.author);
				personalIntent.putExtra("groupid",topicData.id);
	   			startActivity( personalIntent );
   		}
			break;
		case R.id.layout_mumbaby_page_header_right:
			shareTopic();
			break;
		case R.id.layout_mumbaby_page_header_right3:
			if (!ApplicationImpl.isLogin()) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, loginRequestCode);
				return;
			}
			// The popup exists only after a detail load has run showMorePopup, so before that the
			// tap does nothing.
			if (this.popupWindow != null ) {
					this.popupWindow.showAsDropDown(moreButton);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * show the popup window 
	 */
	final void showMorePopup() {
		this.popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.new_function_pop_window, null, false);
		this.popupListView = (ListView) this.popupLayout
				.findViewById(R.id.pop_window_menu_listview);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String str = null;
		int id = 0;

		Map<String, Object> m_collect = new HashMap<String, Object>();
		m_collect.put("image", R.drawable.new_function_pop_window_shoucang);
		
		if (!topicData.isFavorite) {
			m_collect.put("text", "收藏");
		} else {
			m_collect.put("text", "取消收藏");
		}

		
		if (topicData.isMine) {
			str = "删除";
			id = R.drawable.new_function_pop_window_delete;
		} else {
			str = "举报";
			id = R.drawable.new_function_pop_window_jubao;
		}
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("image", id);
		m.put("text", str);
		
		data.add(m_collect);
		data.add(m);
		
		this.popupAdapter = new SimpleAdapter(this, data,
				 R.layout.new_function_popwindow_item, new String[] { "image",
						"text" }, new int[] { R.id.function_popwindow_item_iv,
						R.id.function_popwindow_item_tv });
		this.popupListView.setAdapter(popupAdapter);
		this.popupListView.setOnItemClickListener(new PopupItemClickListener(this));
		this.popupLayout.setOnTouchListener(new PopupTouchListener(this));
		this.popupLayout.setOnKeyListener(new PopupKeyListener(this));
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		this.popupWindow = new PopupWindow(this.popupLayout,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.KuoZhanPopAnimation);
		popupWindow.setFocusable(true);
		// A background drawable is set, which PopupWindow needs on older platform versions to
		// close on outside touches and the back key.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));

	}

	// Lets the listener classes of this screen reach the private helpers.
	static void submitReplyOf(TopicDetailActivity activity, String content) {
		activity.submitReply(content);
	}

	/**
	 * Sends a reply only while replyGroupIndex points at an existing group; otherwise nothing is
	 * sent and no message is shown. The locally built reply rides on the request until its result
	 * arrives.
	 */
	private void submitReply(String content) {
		if (replyGroupIndex >= 0 && childItems!=null && replyGroupIndex < childItems.size() ) {
			replyRequest = new TReplyOfCommentSubmitInfo();
			replyRequest.setOnEventListener(new ResultHandler(TYPE_REPLY_COMMENT));
			replyRequest.setParams( replyChildId,replyCommentId,replyToPin, content);
			IGetCommentToCommentListResult.Result.CommentItemOfComment reply = buildReplyComment(content);
			replyRequest.mCommentItemOfComment = reply; 
			replyRequest.execute();
		}
	}
	
	/**
	 * Builds the reply shown locally. The author comes from the saved nickname and the pin from
	 * preferences, or "" when absent. The addressee is the reply being answered, or the comment
	 * itself when replyTarget is null, but only when that author differs from the user's nickname.
	 */
	private IGetCommentToCommentListResult.Result.CommentItemOfComment buildReplyComment(String content) {
		IGetCommentToCommentListResult.Result.CommentItemOfComment item = new IGetCommentToCommentListResult.Result.CommentItemOfComment();
		String str = AppPreferences.getString(getApplicationContext(), "nickname" );
		if ( str != null ) { //sender nick name
			item.author = str;
		} 
		
		item.authorPin = AppPreferences.getString(getApplicationContext(), "pin" ) == null ? "" : AppPreferences.getString(getApplicationContext(), "pin");
		item.content = content;
		item.createTime ="-1" ;
		if (replyChildId != -1 && replyTarget !=null && !replyTarget.author.equals(str) ) { //reply to child
			item.toAuthor = replyTarget.author;
			item.toAuthorPin = replyTarget.authorPin;
		} else if (replyTarget==null && replyGroupIndex >=0 && replyGroupIndex < groupItems.size() && !TextUtils.equals(str, ((IGetCommentListResult.Result.CommentItems) groupItems.get(replyGroupIndex)).author)){ //reply to parent
			item.toAuthor = ((IGetCommentListResult.Result.CommentItems) groupItems.get(replyGroupIndex)).author;
			item.toAuthorPin = ((IGetCommentListResult.Result.CommentItems) groupItems.get(replyGroupIndex)).authorPin;
		}
		return item;
	}
	

	
	/**
	 * Inserts the confirmed reply at the top of group replyGroupIndex and clears the reply target;
	 * replyCommentId is reset by the compose and upload paths instead.
	 */
	private void addReply(IGetCommentToCommentListResult.Result.CommentItemOfComment item) {
		if (item != null && childItems!=null) {
			childItems.get(replyGroupIndex).add(0, item);
			commentAdapter.notifyDataSetChanged();
			replyGroupIndex = -1;
			replyChildId = -1;
			replyTarget = null;
		}
	}

	// Lets the listener classes of this screen reach the private helpers.
	static void submitCommentOf(TopicDetailActivity activity, String content, String images) {
		activity.submitComment(content, images);
	}
	
	/**
	 * Builds the local copy of the comment from preferences and attaches it to the request; the
	 * type-8 handler inserts it once the server confirms it.
	 */
	private void submitComment(String content, String images) {
		commentRequest = new TCommentSubmitInfo();
		commentRequest.setOnEventListener( new ResultHandler( TYPE_SUBMIT_COMMENT ) );
		commentRequest.setParams( topicData.id, 0, content, images);
		IGetCommentListResult.Result.CommentItems commentItems = buildComment(content, images);
		commentRequest.mCommentItems = commentItems;
		commentRequest.execute();
	}
	
	/**
	 * Each profile field read from preferences becomes "" when absent, and the creation time is
	 * the current time.
	 */
	private IGetCommentListResult.Result.CommentItems buildComment(String content, String imgUrls) {
		IGetCommentListResult.Result.CommentItems item = new IGetCommentListResult.Result.CommentItems();
		String str = AppPreferences.getString(getApplicationContext(), "icon" );
		item.authorIcon = str == null ? "" : AppPreferences.getString(getApplicationContext(), "icon" );
		str = AppPreferences.getString(getApplicationContext(), "nickname" );
		
		item.author = str == null ? "" : AppPreferences.getString(getApplicationContext(), "nickname" );
		item.imageUrls = imgUrls;
		str = AppPreferences.getString(getApplicationContext(), "pin" );
		item.authorPin = str == null ? "" : AppPreferences.getString(getApplicationContext(), "pin");
		item.content = content;
		item.createTime = TextFormatUtil.getCurrentTime();
		return item;
	}

	/**
	 * Inserts at hotCommentCount in both lists, keeping them parallel and placing the new comment
	 * right after the hot ones; with 2 hot comments it lands at index 2. Every group is then
	 * expanded again.
	 */
	private void addComment(IGetCommentListResult.Result.CommentItems item) {
		if (item != null && groupItems !=null && childItems!=null) {
			groupItems.add(hotCommentCount, item);
			childItems.add(hotCommentCount, new ArrayList<Object>());
			for (int i=0;i<groupItems.size(); i++) {
				commentListView.expandGroup(i);
			}
			commentAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// A back press in a task holding a single activity starts the home tab first; the default
		// handling then closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			RunningTaskInfo rti = am.getRunningTasks(1).get(0);
			int activityCount = rti.numActivities;
			if (activityCount == 1) {
				Intent intent = new Intent(this,HomeTabActivity.class);
				startActivity(intent);
			} 
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A login_refresh event reloads the topic from page 1, so the login state applies to the
		// menu and like state.
		if (intent.getStringExtra("mommywant.intent.extra.EVENT").equals("login_refresh")) {
			pageIndex = 1;
			loadTopicDetail();
			showProgressDialog();
		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex = 1;
      	view.resetFooter();
		if (commentListRequest != null) {
			commentListRequest.setOnEventListener(null);
			commentListRequest = null;
		}
		loadHotComments();
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page count rounds up: 25 comments give (25 + 9) / 10 = 3 pages. At or past the last page
		// the footer is hidden, which with 0 comments happens at once. A tap while a page request
		// is in flight does nothing.
		int maxpage = (totalCommentCount + 10 - 1) / 10; 
		if (pageIndex >= maxpage) {
			refreshView.onFooterRefreshComplete();
	        refreshView.hideFooter();
		} else if (commentListRequest == null) {
			pageIndex++;
			loadComments();
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if( topicDetailRequest != null ) {
        	topicDetailRequest.setOnEventListener( null );
        	topicDetailRequest = null;
        }
        
        if( commentListRequest != null ) {
        	commentListRequest.setOnEventListener( null );
        	commentListRequest = null;
        }
		   if( viewRequest != null ) {
				viewRequest.setOnEventListener( null );
				viewRequest = null;
			}
			
			if (commentListRequest != null) {
				commentListRequest.setOnEventListener(null);
				commentListRequest = null;
			}

			if (reportRequest != null) {
				reportRequest.setOnEventListener(null);
				reportRequest = null;
			}
			
			if (deleteRequest!=null) {
				deleteRequest.setOnEventListener(null);
				deleteRequest = null;
			}

			if (commentRequest!=null) {
				commentRequest.setOnEventListener(null);
				commentRequest = null;
			}
			
			if (favoriteRequest!=null) {
				favoriteRequest.setOnEventListener(null);
				favoriteRequest = null;
			}
			
			if (hotCommentRequest!=null) {
				hotCommentRequest.setOnEventListener(null);
				hotCommentRequest = null;
			}
			
			if (replyRequest!=null) {
				replyRequest.setOnEventListener(null);
				replyRequest = null;
			}
			
			if (commentLikeRequest!=null) {
				commentLikeRequest.setOnEventListener(null);
				commentLikeRequest = null;
			}
			if (commentReplyListRequest!=null) {
				commentReplyListRequest.setOnEventListener(null);
				commentReplyListRequest = null;
			}
      if (likeRequest!=null) {
        likeRequest.setOnEventListener(null);
        likeRequest = null;
      }
		 if( groupItems != null) {
			 groupItems.clear();
			 groupItems = null;
		}

		if( childItems != null) {
			for (int i=0; i< childItems.size(); i++) {
				childItems.get(i).clear();
			}
			childItems.clear();
			childItems = null;
		}
    }
	
	/**
	 * The share title is the topic name, else the trimmed content, else the app name. Title and
	 * description are cut to 40 UTF-16 units.
	 */
	private void shareTopic() {
		if (topicData == null) {
			return;
		}
		
		Intent shareIntent = new Intent(this, WXEntryActivity.class);
		shareIntent.putExtra("type", 2);
		
		String url = "http://" + "service.example";
		url += "/m/share/topic.do?topicId=" + topicId;
		
		String title = "";
		String des = "";
		title = getString(R.string.app_name);
		
		if (!TextUtils.isEmpty(topicData.content) ){
			title = topicData.content.trim();
			des = topicData.content.trim();
		} 
		if (!TextUtils.isEmpty(topicData.name) ){
			title = topicData.name;
		} 
		
		shareIntent.putExtra("title", title.length() > 40 ? title.substring(0, 40) : title);
		// The logo is the tag of the first image slot; for a video slot the tag is read from its
		// inner image view.
		if (imageListLayout.getChildCount() > 0){
			View v=imageListLayout.getChildAt(0);
			if (v instanceof RelativeLayout) {
	      v = (ImageView) v.findViewById(R.id.video_play_image);
      }
			String key = (String)v.getTag();
			shareIntent.putExtra("logo", key);
		}
		shareIntent.putExtra("url", url);
		shareIntent.putExtra("shareId", topicId);
		shareIntent.putExtra("des", des.length() > 40 ? des.substring(0, 40) : des);
		startActivity(shareIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results need no handling here; only compose results with data go on.
		if (requestCode == loginRequestCode) {

		} else if (requestCode == 111 && data != null){
			handleComposeResult(data);
		}
	}

	/**
	 * 处理发帖的结果
	 */
	private void handleComposeResult(final Intent data) {
		if ( data != null ) {
			String content = data.getStringExtra( "cotent" );
			if ( TextUtils.isEmpty( content ) || content.trim().length() == 0  ) {
				Toast.makeText(getApplicationContext(), getString(R.string.content_is_empty_prompt), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(ApplicationImpl.getAppContext(), "发送中", Toast.LENGTH_SHORT).show();
			String imagePath = data.getStringExtra("imagepath");
			if ( !TextUtils.isEmpty( imagePath) ) {
				String url = "http://";
				// The debug flag selects the test upload host instead of the live one.
				if (HttpConstant.DEBUG_ENABLED) {
					url += "service-test.example/v4/";
				} else {
					url += "service.example/v4/";
				}
				url += "imageUpload";
				uploadImage( url, imagePath,  "pic", content);
			} else {
				if (replyCommentId == -1) submitComment( content, null);
        else submitReply(content);
				replyCommentId = -1;
			}
		}
	}
	
	/**
	 * upload images
	 */
	public void uploadImage( final String url, final String filePath, final String key, final String content) {
		// A missing or empty path sends nothing and shows no message.
		if ( !TextUtils.isEmpty( filePath ) && new File( filePath ).exists() ) {
			IconUploader uploader = new IconUploader( url, filePath, key);
			uploader.setOnUploadListener(new ImageUploadListener(this, content));
			uploader.upload();
		}
	}

	/**
	 * The topic detail: fills the header, builds the more menu, counts the view and loads the
	 * comments (hot ones first). A failed load shows the error view.
	 */
	private static class TopicDetailListener implements OnEventListener {
		private final TopicDetailActivity activity;

		TopicDetailListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onMessage(Message msg) {
			TGetTopicDetailInfo request = activity.topicDetailRequest;
			if (msg.arg1 == 0 && request != null && request.mData != null && request.mData.code == 0
					&& request.mData.result != null && request.mData.result.data != null) {
				activity.topicData = request.mData.result.data;
				activity.errorView.setVisibility(View.GONE);
				activity.refreshView.setVisibility(View.VISIBLE);
				activity.fillTopicData();
				activity.showMorePopup();
				activity.submitView();
				activity.loadHotComments();
			} else {
				activity.dismissProgressDialog();
				// A transport error code is passed through; a failed response with arg1 0 becomes
				// -1.
				activity.errorView.setErrorType(msg.arg1 != 0 ? msg.arg1 : -1);
				activity.errorView.setVisibility(View.VISIBLE);
				activity.refreshView.setVisibility(View.GONE);
			}
			// Detached on both outcomes; a retry builds a new request in loadTopicDetail.
			if (activity.topicDetailRequest != null) {
				activity.topicDetailRequest.setOnEventListener(null);
				activity.topicDetailRequest = null;
			}
		}
	}

	/**
	 * Backing out of the loading dialog detaches the topic request.
	 */
	private static class ProgressDismissListener implements DialogInterface.OnDismissListener {
		private final TopicDetailActivity activity;

		ProgressDismissListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (activity.topicDetailRequest != null) {
				activity.topicDetailRequest.setOnEventListener(null);
				activity.topicDetailRequest = null;
			}
		}
	}

	/**
	 * Draws a loaded topic image cropped to its slot.
	 */
	private static class TopicImageLoadListener implements BitmapDisplayer {
		TopicImageLoadListener(TopicDetailActivity activity) {
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			// Switches from the CENTER scale used for the placeholder to CENTER_CROP, so the
			// loaded bitmap fills its wide slot.
			if (imageAware.getWrappedView() instanceof ImageView) {
				((ImageView) imageAware.getWrappedView()).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			imageAware.setImageBitmap(bitmap);
		}
	}

	/**
	 * Starts a reply to a comment, or with a reply given, to that reply; a login comes first.
	 */
	final void startReply(int groupPosition, IGetCommentToCommentListResult.Result.CommentItemOfComment target) {
		if (!ApplicationImpl.isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
			return;
		}
		// Casts the group item, so groupPosition must index groupItems.
		IGetCommentListResult.Result.CommentItems comment = (IGetCommentListResult.Result.CommentItems) groupItems.get(groupPosition);
		replyGroupIndex = groupPosition;
		replyCommentId = comment.id;
		replyTarget = target;
		replyChildId = target == null ? -1 : target.id;
		// The pin sent with the reply is that of the reply answered, or of the comment when there
		// is no target.
		replyToPin = target == null ? comment.authorPin : target.authorPin;
		openCommentPage(target == null ? comment.author : target.author, false);
	}

	/**
	 * A tap on a comment starts a reply to it; the group stays expanded.
	 */
	private static class CommentGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final TopicDetailActivity activity;

		CommentGroupClickListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			activity.startReply(groupPosition, null);
			return true;
		}
	}

	/**
	 * A tap on the "more replies" entry (id -1) loads the replies after those shown; a tap on a
	 * reply starts a reply to it.
	 */
	private static class CommentChildClickListener implements ExpandableListView.OnChildClickListener {
		private final TopicDetailActivity activity;

		CommentChildClickListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Every child is a CommentItemOfComment, including the placeholder, so the cast holds
			// for each position.
			IGetCommentToCommentListResult.Result.CommentItemOfComment item = (IGetCommentToCommentListResult.Result.CommentItemOfComment) activity.childItems
					.get(groupPosition).get(childPosition);
			if (item.id != -1) {
				activity.startReply(groupPosition, item);
			} else if (activity.commentReplyListRequest == null) {
				activity.replyGroupIndex = groupPosition;
				activity.commentReplyListRequest = new TGetCommentToCommentListInfo();
				activity.commentReplyListRequest.setOnEventListener(activity.new ResultHandler(activity.TYPE_COMMENT_REPLIES));
				activity.commentReplyListRequest.setParams(childPosition, 1, 10,
						((IGetCommentListResult.Result.CommentItems) activity.groupItems.get(groupPosition)).id);
				activity.commentReplyListRequest.execute();
			}
			return true;
		}
	}

	/**
	 * The reply and like buttons of a comment.
	 */
	private static class CommentAdapterListener implements CommentAdapter2.OnCommentClickListener {
		private final TopicDetailActivity activity;

		CommentAdapterListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReplyClick(int groupPosition) {
			activity.startReply(groupPosition, null);
		}

		@Override
		public void onLikeClick(int groupPosition) {
			if (!ApplicationImpl.isLogin()) {
				activity.startActivityForResult(new Intent(activity, LoginActivity.class), activity.loginRequestCode);
				return;
			}
			// Only one comment like runs at a time; taps while it is in flight are ignored.
			if (activity.commentLikeRequest == null) {
				activity.likeGroupIndex = groupPosition;
				activity.commentLikeRequest = new TLikeTopicCommentSubmitInfo();
				activity.commentLikeRequest.setOnEventListener(activity.new ResultHandler(activity.TYPE_LIKE_COMMENT));
				activity.commentLikeRequest.setParams(activity.topicId,
						((IGetCommentListResult.Result.CommentItems) activity.groupItems.get(groupPosition)).id);
				activity.commentLikeRequest.execute();
			}
		}
	}

	/**
	 * A tap on a topic image opens the images in the gallery at that image.
	 */
	private static class TopicImageClickListener implements View.OnClickListener {
		private final TopicDetailActivity activity;
		private final int index;
		private final ArrayList<String> urls;

		TopicImageClickListener(TopicDetailActivity activity, int index, ArrayList<String> urls) {
			this.activity = activity;
			this.index = index;
			this.urls = urls;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, ActivityGallery.class);
			intent.putExtra("images", urls);
			intent.putExtra("index", index);
			intent.putExtra("save", true);
			activity.startActivity(intent);
		}
	}

	/**
	 * The more menu: row 0 favourites (or unfavourites) the topic, row 1 deletes the user's own
	 * topic or reports another's.
	 */
	private static class PopupItemClickListener implements AdapterView.OnItemClickListener {
		private final TopicDetailActivity activity;

		PopupItemClickListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The menu closes before the chosen request runs; the delete and report requests carry
			// the topic id set in onCreate.
			activity.popupWindow.dismiss();
			if (position == 0) {
				activity.favoriteRequest.execute();
			} else if (activity.topicData.isMine) {
				activity.deleteRequest.execute();
			} else {
				activity.reportRequest.execute();
			}
		}
	}

	/**
	 * A touch outside the more menu closes it.
	 */
	private static class PopupTouchListener implements View.OnTouchListener {
		private final TopicDetailActivity activity;

		PopupTouchListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Relies on ACTION_OUTSIDE reaching the popup layout.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE && activity.popupWindow != null) {
				activity.popupWindow.dismiss();
				return true;
			}
			return false;
		}
	}

	/**
	 * The back key closes the more menu.
	 */
	private static class PopupKeyListener implements View.OnKeyListener {
		private final TopicDetailActivity activity;

		PopupKeyListener(TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && activity.popupWindow != null && activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
				return true;
			}
			return false;
		}
	}

	/**
	 * After the image upload, sends the comment (or the reply) with the uploaded image's key.
	 */
	private static class ImageUploadListener implements CallbackUtil.ResultCallback {
		private final TopicDetailActivity activity;
		private final String content;

		ImageUploadListener(TopicDetailActivity activity, String content) {
			this.activity = activity;
			this.content = content;
		}

		@Override
		public void onEvent(int status, Uri uri, int type, Object response) {
			// Status 1 means the upload succeeded. A comment gets the response as its image
			// string, while submitReply takes only the text. replyCommentId is reset on every
			// outcome.
			if (status != 1) {
				Toast.makeText(activity, activity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
			} else if (activity.replyCommentId == -1) {
				activity.submitComment(content, (String) response);
			} else {
				activity.submitReply(content);
			}
			activity.replyCommentId = -1;
		}
	}
}
