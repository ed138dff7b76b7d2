/*
 * Shows all comments of one guide in an expandable list, where each group is a comment and its
 * children are replies. From here the user can like the guide, post a comment (optionally with an
 * image), or reply to a comment or to a reply. Comment pages load through a paged request, and
 * every request's response comes back to a ResponseHandler tagged with its request type. That
 * handler rebuilds commentList and replyLists, two parallel lists indexed by group position. Text
 * is composed in TopicCommentActivity, and on return replyParentId decides between a new comment
 * and a reply; startReply sets that field and the send path resets it.
 */
package jd.cdyjy.mommywant.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult.Result.CommentItems;
import jd.cdyjy.mommywant.http.entities.IGetCommentToCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGuideCommentSubmitResult;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TGetGuideComToComListInfo;
import jd.cdyjy.mommywant.http.protocal.TGetGuideCommentListInfo;
import jd.cdyjy.mommywant.http.protocal.TGuideCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TGuideLikeSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TGuideReplyOfComSubmitInfo;
import jd.cdyjy.mommywant.ui.adapter.CommentAdapter2;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.IconUploader;
import jd.cdyjy.mommywant.util.Logger;

/**
 * Acts as the pull-to-refresh listener, where a header pull reloads page 1 and a footer pull loads
 * the next page. It is also the click listener for the header back button, the like and comment
 * bars, and the error view.
 */
public class ParentingCommentActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TextView titleText;
	private ImageView backButton;

	private TextView supportText;
	private TextView commentCountText;

	private LinearLayout supportLayout;
	private LinearLayout commentLayout;

	CustomErrorView errorView;

	private PullToRefreshView refreshView;// 刷新控件
	private ExpandableListView listView;// 主界面列表

	private CommentAdapter2 adapter;// 列表适配器
	/**
	 * Request type tags given to ResponseHandler, whose switch handles the like, comment list,
	 * reply, comment submit and reply list tags. REQUEST_LOGIN is the activity request code for
	 * the login screen.
	 */
	public final int REQUEST_LIKE = 1; // 点赞
	public final int REQUEST_COMMENT_LIST = 2; // 获取评论列表请求码
	public final int REQUEST_LOGIN = 5;// 跳转到登录界面
	public final int REQUEST_RESERVED = 6;
	public final int REQUEST_ERROR = 99;
	public final int REQUEST_REPLY = 7; // 回复评论请求码
	public final int REQUEST_COMMENT_SUBMIT = 8;// 评论专题请求码
	public final int REQUEST_REPLY_LIST = 9;// 查询回复列表请求码
	public final int PAGE_SIZE = 10;// 分页请求默认的页大小
	/**
	 * Group data for the adapter. Each add or clear here is mirrored in replyLists so that both
	 * lists stay index-aligned, as handleCommentList and addComment do.
	 */
	ArrayList<Object> commentList = new ArrayList<Object>();// 评论实体对象列表
	ArrayList<ArrayList<Object>> replyLists = new ArrayList<ArrayList<Object>>();// 回复实体对象列表，外层列表的索引就是评论列表的索引
	TGetGuideCommentListInfo commentListTask = null;// 获取评论列表任务
	private TGuideCommentSubmitInfo commentSubmitTask = null;// 评论任务
	private TGuideReplyOfComSubmitInfo replySubmitTask = null;// 回复评论任务
	TGetGuideComToComListInfo replyListTask = null;// 查询回复列表任务
	private TGuideLikeSubmitInfo likeTask = null;// 点赞任务

	private int totalCount = 0;// 评论总条数
	private int page = 1;// 当前加载的分页
	private int guideId = -1;// 当前专题id
	/**
	 * Reply state that startReply sets before the compose page opens. While replyParentId is -1,
	 * the next composed text becomes a new comment. replyGroupIndex is also the group that a
	 * pending reply submit or reply-list load writes into.
	 */
	int replyParentId = -1;// 被回复的评论id
	int replyGroupIndex = -1;// 查看更多回复要用
	int replyTargetId = -1;// 回复的目标评论id，-1表示是直接回复评论
	String replyTargetPin = null;// 回复的目标id的pin值
	IGetCommentToCommentListResult.Result.CommentItemOfComment replyTarget = null;// 回复的目标评论对象,null表示直接回复评论

	private final int REQUEST_CODE_UNUSED = 5;

	/**
	 * Seeded from the launching intent, updated by like and comment responses, and returned by
	 * onBackPressed.
	 */
	private int likeCount = 0;
	private int commentCount = 0;
	private boolean liked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parenting_comment);
		initActionBar();

		// Must run before the count labels below are written, since it binds those text views.
		bindViews();

		errorView = (CustomErrorView) findViewById(R.id.activity_topic_detail_error);
		refreshView = (PullToRefreshView) findViewById(R.id.activity_personal_page_pullref);
		listView = (ExpandableListView) findViewById(R.id.activity_topic_detail_listview);

		refreshView.setHeaderRefresh(true);
		errorView.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(ParentingCommentActivity.this);
		refreshView.setOnFooterRefreshListener(ParentingCommentActivity.this);

		setupList();

		Intent intent = getIntent();
		guideId = intent.getIntExtra("guideid", -1);

		Drawable supportDrawable = null;

		// A missing extra gives -1, which the checks below treat like zero, so the plain labels
		// stay.
		likeCount = intent.getIntExtra("likes", -1);
		commentCount = intent.getIntExtra("comments", -1);
		liked = intent.getBooleanExtra("islike", false);

		supportText.setText("有用");
		commentCountText.setText("回复");
		try {
			if (likeCount > 0) {
				supportText.setText("有用" + "(" + String.valueOf(likeCount) + ")");
			}
			if (commentCount > 0) {
				commentCountText.setText(String.valueOf(commentCount));
			}
		} catch (Exception e) {
		}
		if (liked) {
			supportDrawable = getResources().getDrawable(R.drawable.youyong_pressed);
		} else {
			supportDrawable = getResources().getDrawable(R.drawable.youyong_normal);
		}

		// setCompoundDrawables draws nothing without bounds, so the minimum size is applied as
		// bounds first.
		supportDrawable.setBounds(0, 0, supportDrawable.getMinimumWidth(), supportDrawable.getMinimumHeight());
		supportText.setCompoundDrawables(supportDrawable, null, null, null);
		boolean open = intent.getBooleanExtra("isopenime", false);// 是否打开输入框

		// The loading dialog is shown after the request starts. Dismissing it runs
		// ProgressDismissListener, which detaches that request.
		loadCommentList();
		showProgressDialog(dismissListener);
	}

	/**
	 * 初始化加载评论列表
	 */
	private void loadCommentList() {
		// Reads the page field, so callers set page first. Page 1 makes handleCommentList replace
		// the lists, and a higher page makes it append.
		commentListTask = new TGetGuideCommentListInfo();
		commentListTask.setParams(page, PAGE_SIZE, guideId);

		commentListTask.setOnEventListener(new ResponseHandler(REQUEST_COMMENT_LIST));
		commentListTask.execute();
	}

	/*
	 * 绑定控件，注册监听器
	 */
	private void bindViews() {
		/*
		 * 绑定视图
		 */
		supportText = (TextView) findViewById(R.id.tv_topic_support);
		commentCountText = (TextView) findViewById(R.id.tv_topic_commentary);
		supportLayout = (LinearLayout) findViewById(R.id.ll_topic_support);
		commentLayout = (LinearLayout) findViewById(R.id.ll_topic_commentary);

		/*
		 * 注册监听器
		 */
		commentCountText.setOnClickListener(this);
		supportLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
	}

	/**
	 * 初始化列表
	 */
	private void setupList() {
		adapter = new CommentAdapter2(this, listView, refreshView);
		listView.setAdapter(adapter);

		// The handlers below change commentList and replyLists in place and then call
		// notifyDataSetChanged, so these two lists must remain the ones handed to the adapter
		// here.
		adapter.setGroups(commentList);
		adapter.setReplies(replyLists);
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));
		adapter.setOnCommentClickListener(new ReplyItemClickListener(this));
	}

	@Override
	protected void onResume() {
		// Analytics page tracking is paired: onPageStart here and onPageEnd in onPause, with the
		// same page name.
		com.umeng.analytics.MobclickAgent.onPageStart("ParentingCommentActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPageEnd("ParentingCommentActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();

		// 隐藏软键盘
		InputMethodManager lInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when some view has focus, because the window token is taken from
		// that view.
		if (lInputMethodManager != null && getCurrentFocus() != null) {
			lInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Request code 111 is matched in onActivityResult, which sends the composed text to
	 * handleTopicResult. The show flag goes out as the includeimg extra.
	 */
	private void openTopicComment(String topicContent, boolean show) {
		Intent intent = new Intent(this, TopicCommentActivity.class);
		intent.putExtra("name", topicContent);
		intent.putExtra("includeimg", show);
		startActivityForResult(intent, 111);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		View title = getHeader();
		backButton = (ImageView) title.findViewById(R.id.layout_mumbaby_page_header_left);
		backButton.setOnClickListener(this);

		titleText = (TextView) title.findViewById(R.id.layout_mumbaby_page_header_center);
		titleText.setText("所有评论");
	}

	/**
	 * 添加更多回复占位Item
	 * 
	 * @param restCount
	 * @param groupIndex
	 */
	private void addMoreRepliesPlaceholder(int restCount, int groupIndex) {
		// Builds a placeholder child marked by id -1, which ChildClickListener and the reply-list
		// handler look for. Its author text holds the remaining count; for example, 5 total
		// replies with 2 shown gives 3.
		IGetCommentToCommentListResult.Result.CommentItemOfComment itemOfComment = new IGetCommentToCommentListResult.Result.CommentItemOfComment();
		itemOfComment.author = getString(R.string.topic_detail_view_more_comment, restCount);
		itemOfComment.id = -1;
		replyLists.get(groupIndex).add(itemOfComment);
	}

	/**
	 * 评论列表请求回调处理
	 * 
	 * @param msg
	 */
	private void handleCommentList(Message msg) {
		// Each outcome first ends the loading dialog and both refresh animations, so a failed page
		// does not leave spinners running.
		dismissProgressDialog();// 取消loading提示
		errorView.setVisibility(View.GONE);// 隐藏错误視圖
		refreshView.setVisibility(View.VISIBLE);// 显示当前页面
		refreshView.onHeaderRefreshComplete();// 结束刷新动作
		refreshView.onFooterRefreshComplete();
		if (msg.arg1 == 0) {// 无错误
			if (page == 1 && getIntent().getBooleanExtra("isopenime", false)) {// 如果是首页并且需要打开輸入框
				openTopicComment("", true);
			}
			if (commentListTask != null && commentListTask.mData != null && commentListTask.mData.code == 0
					&& commentListTask.mData.result != null) {
				// Keeps the server total, which onFooterRefresh compares against page * PAGE_SIZE.
				totalCount = commentListTask.mData.result.totalRecord;// 更新总条数

				if (commentListTask.mData.result.commentItems != null && commentListTask.mData.result.commentItems.size() > 0) {
					// Page 1 replaces all data, so both parallel lists are cleared together. Inner
					// reply lists are emptied before the outer list drops them.
					if (page == 1) {// 重置数据父列表
						commentList.clear();
						if (replyLists != null) {
							for (int i = 0; i < replyLists.size(); i++) {
								if (replyLists.get(i) != null) {
									replyLists.get(i).clear();
								}
							}
							replyLists.clear();
						}

					}
					ArrayList<IGetCommentListResult.Result.CommentItems> items = commentListTask.mData.result.commentItems;
					for (int i = 0; i < items.size(); i++) {
						// New groups follow the existing ones, and commentList is only extended
						// after this loop, so i + commentList.size() is the final group index. For
						// example, with 10 comments loaded, the third new item lands at 12.
						int tempPosition = i + commentList.size();
						listView.expandGroup(tempPosition);
						if (items.get(i).replies != null) {
							replyLists.add(new ArrayList<Object>(items.get(i).replies));
							// 有更多数量的回复
							if (items.get(i).totalReplies > replyLists.get(tempPosition).size()) {
								// The returned replies may be fewer than totalReplies. When they
								// are, a placeholder with the difference is appended; for example,
								// totalReplies 7 with 3 replies adds a placeholder for 4.
								addMoreRepliesPlaceholder(items.get(i).totalReplies - replyLists.get(tempPosition).size(), tempPosition);
							}
						} else {
							replyLists.add(new ArrayList<Object>());
						}
					}
					commentList.addAll(commentList.size(), commentListTask.mData.result.commentItems);
				} else if (page == 1 && commentList.size() <= 0) {// 当前返回数据为空，且没有要显示的评论
					errorView.setError(-5, "暂无评论，赶快留下脚印哦~");
					errorView.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
			} else if (totalCount == 0) {// 返回数据无效且当前页空，显示错误页
				errorView.setErrorType(-1);
				errorView.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			}
		} else {
			// Request errors follow the same rule: the error type is shown only when no comments
			// have been counted.
			if (totalCount == 0) {// 如果是当前页空，显示错误页
				errorView.setErrorType(msg.arg1);
				errorView.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			}
		}
		// The finished task is dropped so that ProgressDismissListener and onDestroy have nothing
		// left to detach.
		if (commentListTask != null) {
			commentListTask.setOnEventListener(null);
			commentListTask = null;
		}
	}

	/**
	 * One instance is created per request, tagged with its type. Each branch reads the result from
	 * that type's task field, so that field must still hold the task that sent the message.
	 */
	class ResponseHandler implements BaseRequest.OnEventListener {
		private int requestType = 0;

		public ResponseHandler(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onMessage(Message msg) {
			switch (requestType) {
			case REQUEST_COMMENT_LIST:
				handleCommentList(msg);
				break;
			case REQUEST_COMMENT_SUBMIT:
				// Success needs msg.what 1, msg.arg1 0 and a result with data. The item built in
				// submitComment then takes the server's comment id before it is inserted at the
				// top.
				if (msg.what == 1 && msg.arg1 == 0 && commentSubmitTask != null) {
					IGuideCommentSubmitResult result = commentSubmitTask.mData;
					if (result != null && result.code == 0) {
						if (result.result != null && result.result.data != null) {
							Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();

							// The shown count is the response's comments value plus one, and the
							// same number is broadcast together with the guide id.
							commentCount = result.result.data.comments + 1;
							commentCountText.setText(String.valueOf(commentCount));
							commentSubmitTask.mCommentItems.id = result.result.data.commentId;
							addComment(commentSubmitTask.mCommentItems);
							// 广播通知评论数变化
							LocalBroadcastReceiver.sendLocalBroadcast(ParentingCommentActivity.this, 20, guideId, commentCount);
						} else {
							Toast.makeText(getApplicationContext(), "评论失败！", Toast.LENGTH_SHORT).show();

						}
					} else if (result != null && result.code != 0) {
						Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "评论失败！", Toast.LENGTH_SHORT).show();
						Logger.log("返回 IBuySubmitResult 结果为空");
					}
				} else {
					Toast.makeText(getApplicationContext(), "评论失败！", Toast.LENGTH_SHORT).show();
				}
				// Cleared whatever the outcome, so the next comment builds a fresh task.
				if (commentSubmitTask != null) {
					commentSubmitTask.setOnEventListener(null);
					commentSubmitTask = null;
				}
				break;
			case REQUEST_LIKE:
				// An invalid like response returns without touching the UI. The like task keeps
				// its handler and is reused by the next tap, so it is not detached here.
				if (likeTask == null || likeTask.mData == null || likeTask.mData.code != 0
						|| likeTask.mData.result == null || likeTask.mData.result.data == null) {
					return;
				}
				// A zero count shows the bare label, the same display rule onCreate uses.
				if (likeTask.mData.result.data.likes != 0) {
					likeCount = likeTask.mData.result.data.likes;
					supportText.setText("有用" + "(" + String.valueOf(likeCount) + ")");
				} else {
					likeCount = 0;
					supportText.setText("有用");
				}
				liked = likeTask.mData.result.data.isLike;
				Drawable supportDrawable = null;
				if (liked) {
					supportDrawable = getResources().getDrawable(R.drawable.youyong_pressed);
				} else {
					supportDrawable = getResources().getDrawable(R.drawable.youyong_normal);
				}
				supportDrawable.setBounds(0, 0, supportDrawable.getMinimumWidth(), supportDrawable.getMinimumHeight());
				supportText.setCompoundDrawables(supportDrawable, null, null, null);
				break;
			case REQUEST_REPLY:
				if (replySubmitTask != null) {
					// On success the locally built reply takes the server id and is put at the top
					// of its group by addReply. Whatever the outcome, the held item and the task
					// are then cleared.
					if (msg.what == 1 && msg.arg1 == 0 && replySubmitTask.mData != null) {
						if (replySubmitTask.mData.code == 0) {
							Toast.makeText(getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();

							if (replySubmitTask.mCommentItemOfComment != null && replySubmitTask.mData.result != null && replySubmitTask.mData.result.data != null) {
								replySubmitTask.mCommentItemOfComment.id = replySubmitTask.mData.result.data.id;
								addReply(replySubmitTask.mCommentItemOfComment);
							}
						} else {
							Toast.makeText(getApplicationContext(), replySubmitTask.mData.desc, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "回复失败", Toast.LENGTH_SHORT).show();
					}
					replySubmitTask.mCommentItemOfComment = null;
					replySubmitTask.setOnEventListener(null);
					replySubmitTask = null;
				}
				break;
			case REQUEST_REPLY_LIST:
				if (msg.arg1 == 0 && replyListTask != null && replyListTask.mData != null
						&& replyListTask.mData.code == 0 && replyListTask.mData.result != null
						&& replyListTask.mData.result.commentItems != null) {
					// The group's last child is expected to be the tapped id -1 placeholder, so it
					// is removed before merging. The load starts only from a tap on that child, so
					// the group is not empty here.
					if (((IGetCommentToCommentListResult.Result.CommentItemOfComment) replyLists.get(replyGroupIndex)
							.get(replyLists.get(replyGroupIndex).size() - 1)).id == -1) {// 有“查看”更多项
						replyLists.get(replyGroupIndex).remove(replyLists.get(replyGroupIndex).size() - 1);
					}

					// Merges by id and skips replies already present, such as one the user just
					// posted. Example: 3 shown and 10 returned with 3 repeats gives 10 children,
					// and with totalRecord 15 a placeholder for 5 is appended.
					ArrayList<IGetCommentToCommentListResult.Result.CommentItemOfComment> cItems = replyListTask.mData.result.commentItems;
					for (int i = 0; i < cItems.size(); i++) {
						boolean isNew = true;
						for (int j = 0; j < replyLists.get(replyGroupIndex).size(); j++) {
							if (cItems.get(i).id == ((IGetCommentToCommentListResult.Result.CommentItemOfComment) replyLists
									.get(replyGroupIndex).get(j)).id) {
								isNew = false;
								break;
							}
						}
						if (isNew) {
							replyLists.get(replyGroupIndex).add(cItems.get(i));
						}
					}
					if (replyLists.get(replyGroupIndex).size() < replyListTask.mData.result.totalRecord) {
						addMoreRepliesPlaceholder(replyListTask.mData.result.totalRecord - replyLists.get(replyGroupIndex).size(), replyGroupIndex);
					}
					adapter.notifyDataSetChanged();
				}

				if (replyListTask != null) {
					replyListTask.setOnEventListener(null);
					replyListTask = null;
				}
				break;
			}
		}
	}

	/**
	 * 返回时带回点赞数、评论数和点赞状态
	 */
	@Override
	public void onBackPressed() {
		// Returns the current like count, comment count and like state under the same keys that
		// onCreate reads.
		Intent result = new Intent();
		result.putExtra("likes", likeCount);
		result.putExtra("comments", commentCount);
		result.putExtra("islike", liked);
		setResult(RESULT_CANCELED, result);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mumbaby_page_header_left:
			onBackPressed();
			// When this is the only activity in its task, the home screen is started as well, so
			// leaving this page does not leave an empty task.
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = am.getRunningTasks(1);
			RunningTaskInfo info = list.get(0);
			if (info.numActivities == 1) {
				startActivity(new Intent(this, HomeTabActivity.class));
			}
			break;
		case R.id.ll_topic_support:
		case R.id.activity_topic_detail_ll_support:
			if (ApplicationImpl.isLogin()) {
				// Created once together with its handler and then reused; each tap sets the guide
				// id and runs the task again.
				if (likeTask == null) {
					likeTask = new TGuideLikeSubmitInfo();
					likeTask.setOnEventListener(new ResponseHandler(REQUEST_LIKE));
				}
				likeTask.setTopicId(guideId);
				likeTask.execute();
			} else {
				// Signed-out users are sent to login instead. onActivityResult does nothing on the
				// login result, so the tap has to be repeated.
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			break;
		case R.id.ll_topic_commentary:
		case R.id.tv_topic_commentary:
			if (ApplicationImpl.isLogin()) {
				openTopicComment("", true);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}

			break;
		case R.id.activity_topic_detail_error:// 点击空状态页面，重新请求数据
			// Resets to page 1 so the new response replaces the lists.
			this.page = 1;
			loadCommentList();
			showProgressDialog(dismissListener);
			break;
		}
	}

	/**
	 * 请求回复评论
	 * 
	 * @param replyContent
	 */
	private void submitReply(String replyContent) {
		replySubmitTask = new TGuideReplyOfComSubmitInfo();
		replySubmitTask.setOnEventListener(new ResponseHandler(REQUEST_REPLY));

		// The target id, parent comment id and target pin come from the state startReply set. The
		// local reply item is held on the task until the response gives it an id.
		replySubmitTask.setParams(replyTargetId, replyParentId, replyTargetPin, replyContent);
		IGetCommentToCommentListResult.Result.CommentItemOfComment itemOfComment = buildReplyItem(replyContent);
		replySubmitTask.mCommentItemOfComment = itemOfComment;
		replySubmitTask.execute();
	}

	/**
	 * 根据用户信息和回复内容，构建回复评论对象CommentItemOfComment
	 * 
	 * @param replayContent
	 * @return
	 */
	private IGetCommentToCommentListResult.Result.CommentItemOfComment buildReplyItem(String replayContent) {
		IGetCommentToCommentListResult.Result.CommentItemOfComment commentItemOfComment = new IGetCommentToCommentListResult.Result.CommentItemOfComment();
		String nickName = AppPreferences.getString(getApplicationContext(), "nickname");
		if (nickName != null) {
			commentItemOfComment.author = nickName;
		}
		commentItemOfComment.authorPin = AppPreferences.getString(getApplicationContext(), "pin") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "pin");
		commentItemOfComment.content = replayContent;
		commentItemOfComment.createTime = "-1";

		// toAuthor is set only when replying to a reply whose author differs from the user's
		// nickname. A reply to the comment itself leaves toAuthor unset.
		if (replyTargetId != -1 && replyTarget != null && !replyTarget.author.equals(nickName)) {
			commentItemOfComment.toAuthor = replyTarget.author;
			commentItemOfComment.toAuthorPin = replyTarget.authorPin;
		} else if (replyTarget == null && nickName != null && !nickName.equals(((CommentItems) commentList.get(replyGroupIndex)).author)) {

		}
		return commentItemOfComment;
	}

	/**
	 * 添加回复
	 * 
	 * @param itemOfComment
	 */
	private void addReply(IGetCommentToCommentListResult.Result.CommentItemOfComment itemOfComment) {
		if (itemOfComment != null && replyLists != null) {
			// New replies go first in their group. The group index, target id and target are reset
			// afterwards, so the next compose starts with no reply target.
			replyLists.get(replyGroupIndex).add(0, itemOfComment);
			adapter.notifyDataSetChanged();
			replyGroupIndex = -1;
			replyTargetId = -1;
			replyTarget = null;
		}
	}

	/**
	 * 请求评论专题
	 * 
	 * @param replayContent
	 */
	private void submitComment(String replayContent, String urls) {
		commentSubmitTask = new TGuideCommentSubmitInfo();
		commentSubmitTask.setOnEventListener(new ResponseHandler(REQUEST_COMMENT_SUBMIT));

		// urls is the upload message passed by ImageUploadCallback, or null for a text-only
		// comment.
		commentSubmitTask.setParams(guideId, 0, replayContent, urls);
		CommentItems commentItem = buildCommentItem(replayContent, urls);
		commentSubmitTask.mCommentItems = commentItem;
		commentSubmitTask.execute();
	}

	/**
	 * 根据用户信息和回复内容，构建评论对象CommentItems
	 * 
	 * @param replayContent
	 * @return
	 */
	private CommentItems buildCommentItem(String replayContent, String urls) {
		CommentItems commentItem = new CommentItems();
		// Missing preference values become empty strings, so the item never carries a null icon,
		// nickname or pin.
		commentItem.authorIcon = AppPreferences.getString(getApplicationContext(), "icon") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "icon");
		commentItem.author = AppPreferences.getString(getApplicationContext(), "nickname") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "nickname");
		commentItem.imageUrls = urls;
		commentItem.authorPin = AppPreferences.getString(getApplicationContext(), "pin") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "pin");
		commentItem.content = replayContent;
		commentItem.createTime = TextFormatUtil.getCurrentTime();
		return commentItem;
	}

	/**
	 * 添加评论
	 * 
	 * @param commentItem
	 */
	private void addComment(CommentItems commentItem) {
		if (commentItem != null && commentList != null && replyLists != null) {
			// Inserting at index 0 in both lists keeps them aligned. Every group is expanded again
			// because all positions shift by one.
			commentList.add(0, commentItem);
			replyLists.add(0, new ArrayList<Object>());

			for (int i = 0; i < commentList.size(); i++) {
				listView.expandGroup(i);
			}
			// The first posted comment replaces the empty-state error view with the list.
			errorView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created when the activity is constructed, so it already exists when onCreate hands it to
	 * showProgressDialog.
	 */
	private DialogInterface.OnDismissListener dismissListener = new ProgressDismissListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same single-activity check as the header back button before the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = am.getRunningTasks(1);
			RunningTaskInfo info = list.get(0);
			if (info.numActivities == 1) {
				startActivity(new Intent(this, HomeTabActivity.class));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadCommentList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with PAGE_SIZE 10 and totalCount 20, page 2 gives 20 >= 20 and shows no more
		// data. With 21 instead, page 3 is requested.
		if (page * PAGE_SIZE >= totalCount) {
			refreshView.onFooterRefreshComplete();
			refreshView.onNoMoreData();
		} else {
			page++;
			loadCommentList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are detached so that responses arriving after destruction do not reach this
		// activity's views. The lists are then cleared and released.
		if (commentListTask != null) {
			commentListTask.setOnEventListener(null);
			commentListTask = null;
		}
		if (commentSubmitTask != null) {
			commentSubmitTask.setOnEventListener(null);
			commentSubmitTask = null;
		}
		if (replySubmitTask != null) {
			replySubmitTask.setOnEventListener(null);
			replySubmitTask = null;
		}
		if (replyListTask != null) {
			replyListTask.setOnEventListener(null);
			replyListTask = null;
		}
		if (likeTask != null) {
			likeTask.setOnEventListener(null);
			likeTask = null;
		}
		if (commentList != null) {
			commentList.clear();
			commentList = null;
		}
		if (replyLists != null) {
			for (int i = 0; i < replyLists.size(); i++) {
				replyLists.get(i).clear();
			}
			replyLists.clear();
			replyLists = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 111 from openTopicComment is handled; login results fall through with
		// no action.
		if (requestCode != REQUEST_LOGIN) {
			if (requestCode == 111) { // 评论
				handleTopicResult(data);
			}
		}
	}

	private void handleTopicResult(Intent data) {
		if (data == null) {
			return;
		}
		// Reads the composed text from the cotent extra. Blank or whitespace-only text shows a
		// prompt and sends nothing.
		String content = data.getStringExtra("cotent");
		if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.content_is_empty_prompt), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ApplicationImpl.getContext(), "发送中", Toast.LENGTH_SHORT).show();
			String path = data.getStringExtra("imagepath");
			// With an image, the upload runs first and ImageUploadCallback sends the post and
			// resets replyParentId. Without one, replyParentId -1 means a new comment and any
			// other value a reply, and it is reset here.
			if (!TextUtils.isEmpty(path)) {
				String host = HttpConstant.DEBUG_ENABLED ? "test.app-server.example/v4/" : "app-server.example/v4/";
				String UPLOAD_URL = "https://" + host + "imageUpload";
				uploadImage(UPLOAD_URL, path, "pic", content);
			} else {
				if (replyParentId == -1) {
					submitComment(content, null);
				} else {
					submitReply(content);
				}
				replyParentId = -1;
			}
		}
	}

	/**
	 * 上传圖片
	 * 
	 * @param serverUrl
	 * @param uploadFilePath
	 * @param keyName
	 * @param commentContent
	 */
	public void uploadImage(String serverUrl, String uploadFilePath, String keyName, String commentContent) {
		// Returns with no toast for an empty path or a missing file, so nothing is posted and
		// replyParentId keeps its value.
		if (TextUtils.isEmpty(uploadFilePath)) {
			return;
		}
		File file = new File(uploadFilePath);
		if (!file.exists()) {
			return;
		}
		IconUploader iconUploader = new IconUploader(serverUrl, uploadFilePath, keyName);
		iconUploader.setCallback(new ImageUploadCallback(this, commentContent));
		iconUploader.start();
	}


	/**
	 * Opens the comment page to reply to a comment, or, with a reply, to that reply.
	 */
	final void startReply(int groupPosition, IGetCommentToCommentListResult.Result.CommentItemOfComment target) {
		// groupPosition indexes commentList, and the reply's parent is that comment. With no
		// target, replyTargetId is -1 and the pin is the comment author's.
		CommentItems comment = (CommentItems) commentList.get(groupPosition);
		replyParentId = comment.id;
		replyGroupIndex = groupPosition;
		replyTarget = target;
		replyTargetId = target == null ? -1 : target.id;
		replyTargetPin = target == null ? comment.authorPin : target.authorPin;
		openTopicComment("", false);
	}

	/**
	 * A tap on a comment starts a reply to it; the group stays expanded.
	 */
	private static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final ParentingCommentActivity activity;

		GroupClickListener(ParentingCommentActivity activity) {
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
	private static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		private final ParentingCommentActivity activity;

		ChildClickListener(ParentingCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			IGetCommentToCommentListResult.Result.CommentItemOfComment item = (IGetCommentToCommentListResult.Result.CommentItemOfComment) activity.replyLists
					.get(groupPosition).get(childPosition);
			// Placeholder taps are ignored while replyListTask is set, so only one reply-list load
			// runs at a time. The request gets the tapped child position, page 1, PAGE_SIZE and
			// the comment id.
			if (item.id != -1) {
				activity.startReply(groupPosition, item);
			} else if (activity.replyListTask == null) {
				activity.replyGroupIndex = groupPosition;
				activity.replyListTask = new TGetGuideComToComListInfo();
				activity.replyListTask.setOnEventListener(activity.new ResponseHandler(activity.REQUEST_REPLY_LIST));
				activity.replyListTask.setParams(childPosition, 1, activity.PAGE_SIZE, ((CommentItems) activity.commentList.get(groupPosition)).id);
				activity.replyListTask.execute();
			}
			return true;
		}
	}

	/**
	 * The reply button of a comment starts a reply to it; comments of a guide have no like.
	 */
	private static class ReplyItemClickListener implements CommentAdapter2.OnCommentClickListener {
		private final ParentingCommentActivity activity;

		ReplyItemClickListener(ParentingCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReplyClick(int groupPosition) {
			activity.startReply(groupPosition, null);
		}

		@Override
		public void onLikeClick(int groupPosition) {
		}
	}

	/**
	 * Backing out of the loading dialog detaches the comment list request.
	 */
	private static class ProgressDismissListener implements DialogInterface.OnDismissListener {
		private final ParentingCommentActivity activity;

		ProgressDismissListener(ParentingCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (activity.commentListTask != null) {
				activity.commentListTask.setOnEventListener(null);
				activity.commentListTask = null;
			}
			// Also ends both refresh animations, since the detached request will not reach
			// handleCommentList to end them.
			activity.refreshView.onHeaderRefreshComplete();
			activity.refreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * After the image upload, sends the comment (or the reply) with the uploaded image.
	 */
	private static class ImageUploadCallback implements IconUploader.Callback {
		private final ParentingCommentActivity activity;
		private final String content;

		ImageUploadCallback(ParentingCommentActivity activity, String content) {
			this.activity = activity;
			this.content = content;
		}

		@Override
		public void onResult(boolean success, String message) {
			// On failure only a toast is shown. For a new comment the upload message is sent as
			// its image urls. replyParentId is reset in every case, so the next compose defaults
			// to a new comment.
			if (!success) {
				Toast.makeText(activity, activity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
			} else if (activity.replyParentId == -1) {
				activity.submitComment(content, message);
			} else {
				activity.submitReply(content);
			}
			activity.replyParentId = -1;
		}
	}
}
