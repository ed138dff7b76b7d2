/*
 * Shows one video post with its comment thread. The intent's topic id drives a detail request, and
 * only when it succeeds does the screen bind the header, build the more-menu, record a view and
 * load the first page of comments. Comments and replies live in two parallel lists, groups and
 * replies, which the expandable list adapter reads: index i of replies holds the child rows of
 * group i, and a trailing reply with id -1 stands for a view-more row. Each request reports
 * through an EventHandler tagged with a type constant, which updates those lists, then drops its
 * request reference. Comment text returns from a compose screen as an activity result, optionally
 * after an image upload, while playback fetches a playable URL before preparing a MediaPlayer
 * polled by a timer task.
 */
package jd.cdyjy.mommywant.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.cdyjy.mommywant.custome_component.CircleProgressBarView;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.ICommentSubmitResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentToCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGetTopicDetailResult;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TFavoriteSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TGetCommentListInfo;
import jd.cdyjy.mommywant.http.protocal.TGetCommentToCommentListInfo;
import jd.cdyjy.mommywant.http.protocal.TGetPresignedUrlInfo;
import jd.cdyjy.mommywant.http.protocal.TGetTopicDetailInfo;
import jd.cdyjy.mommywant.http.protocal.TLikeSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TLikeTopicCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TReplyOfCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TTopicDeleteSubmit;
import jd.cdyjy.mommywant.http.protocal.TTopicReportSubmit;
import jd.cdyjy.mommywant.http.protocal.TViewSubmitInfo;
import jd.cdyjy.mommywant.ui.adapter.CommentAdapter2;
import jd.cdyjy.mommywant.util.CallbackUtil;
import jd.cdyjy.mommywant.util.DataManager;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.DrawableSpan;
import jd.cdyjy.mommywant.util.IconUploader;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;

/**
 * 宝视频详情页面
 */
public class BabyVideoDetailActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * 当前时间
	 */
	TextView currentTimeView;
	/**
	 * 总时间
	 */
	TextView totalTimeView;
	/***
	 * 进度条
	 */
	SeekBar playSeekBar;
	/**
	 * 浏览数
	 */
	private TextView viewCountView;
	/** 顶 */
	private TextView supportView;
	/** 帖 */
	private TextView commentView;
	/** 帖 */
	private LinearLayout commentLayout;
	/** 顶 */
	private LinearLayout supportLayout;
	/** 错误页面 */
	CustomErrorView errorView;
	/**
	 * Pull-to-refresh container around the comment list; it is hidden whenever the error view is
	 * shown and shown again when a comment list response arrives.
	 */
	PullToRefreshView refreshView;
	/**
	 * Expandable list whose groups are top-level comments and whose children are their replies;
	 * the post content sits in it as a header view, so it scrolls with the comments.
	 */
	private ExpandableListView listView;
	private CommentAdapter2 commentAdapter;
	/**
	 * One-row adapter behind the more popup; the favorite handler rewrites the text of its row 0
	 * in place and then notifies it.
	 */
	private SimpleAdapter menuAdapter;
	/** 更新进度条的timer */
	private Timer progressTimer;
	/**
	 * Task scheduled on progressTimer; cancelTimers cancels both and nulls both, so a new pair is
	 * created on the next start.
	 */
	private TimerTask progressTask;
	/**
	 * Inflated on its own in onCreate and added as the list header, so all header lookups go
	 * through this view rather than the activity layout.
	 */
	private View headerView;
	private ImageView shareButton;
	/** 更多按钮 */
	private ImageView moreButton;
	private LinearLayout popupLayout;
	/** 更多功能的listview */
	private ListView popupList;
	/**
	 * Rebuilt by each showMoreMenu call, which only runs after a successful detail load, so until
	 * then the more button finds it null and does nothing.
	 */
	PopupWindow popupWindow;
	/** 是否是停止状态 */
	boolean paused;
	/** 标题 */
	private TextView titleView;
	/** 返回按钮 */
	private ImageView backButton;
	/**
	 * Header views filled by bindTopicDetail from the loaded topic.
	 */
	private ImageView authorIconView;
	private TextView authorNameView;
	private TextView ageView;
	private TextView timeView;
	private TextView addressView;
	private TextView contentView;
	private RelativeLayout imageLayout;
	/** 视频封面 */
	ImageView videoCoverView;
	/** 播放按钮 */
	ImageView playIcon;
	/** 视频播放surfaceview */
	SurfaceView videoSurface;
	/** 绑定视频播放surface */
	private SurfaceHolder surfaceHolder;
	/**
	 * Created once in initHeaderViews, returned to the idle state by stopVideo so it can be
	 * reused, and released and set to null only in releaseMediaPlayer from onDestroy.
	 */
	MediaPlayer mediaPlayer;
	/** 点赞 */
	public final int TYPE_LIKE = 1;
	/** 评论列表 */
	public final int TYPE_COMMENT_LIST = 2;
	/** 删除帖子 */
	public final int TYPE_DELETE = 5;
	/** 举报帖子 */
	public final int TYPE_REPORT = 6;

	/**
	 * Passed with the local broadcasts this screen sends about comment counts, favorites and
	 * views.
	 */
	public final int EVENT_BROADCAST = 10;
	/** 回复评论 */
	public final int TYPE_REPLY = 7;
	/** 评论楼主 */
	public final int TYPE_COMMENT_SUBMIT = 8;
	/** 获取评论回复 */
	public final int TYPE_COMMENT_REPLIES = 9;
	/** 点赞评论 */
	public final int TYPE_COMMENT_LIKE = 22;
	/** 收藏 */
	public final int TYPE_FAVORITE = 99;
	/** 获取视频地址对象 */
	TGetPresignedUrlInfo presignedUrlInfo = null;
	/** 加载显示进度条 */
	CircleProgressBarView progressView = null;

	/** 播放器是否已经释放了 */
	private boolean released = false;

	/** 主题下的评论列表 */
	ArrayList<Object> groups = new ArrayList<Object>();
	/** 评论下的回复列表 */
	ArrayList<ArrayList<Object>> replies = new ArrayList<ArrayList<Object>>();

	/**
	 * View-count request; its handler uses the literal type 12, which matches case 12 in
	 * EventHandler rather than any named constant.
	 */
	private TViewSubmitInfo viewSubmit = null;
	/** 主题详情 */
	TGetTopicDetailInfo topicDetail = null;
	/** 评论列表 */
	TGetCommentListInfo commentList = null;
	/** 举报 */
	TTopicReportSubmit reportSubmit = null;
	/** 删除 */
	TTopicDeleteSubmit deleteSubmit = null;
	/** 评论 */
	private TCommentSubmitInfo commentSubmit = null;
	/** 收藏 */
	private TFavoriteSubmitInfo favoriteSubmit = null;
	/** 回复评论 */
	private TReplyOfCommentSubmitInfo replySubmit = null;
	/** 点赞评论 */
	TLikeTopicCommentSubmitInfo commentLikeSubmit = null;
	/** 获取评论回复列表 */
	TGetCommentToCommentListInfo commentRepliesInfo = null;
	/** 点赞 */
	private TLikeSubmitInfo likeSubmit = null;
	/** 帖子详情数据 */
	IGetTopicDetailResult.Result.Data topic = null;

	/** 帖子的评论总数 */
	private int totalComments = 0;
	/** 当前页数 */
	private int page = 1;
	/** 帖子id */
	private int topicId = -1;
	/** 参与回复评论的id */
	int replyCommentId = -1;
	/** 被回复评论的评论位置 */
	int selectedGroup = -1;
	/** 被回复回复位置 */
	int selectedReply = -1;
	/**
	 * Passed unchanged as the third argument of the reply request in replyToComment.
	 */
	String replyText = null;
	/*** 被回复对象 */
	IGetCommentToCommentListResult.Result.CommentItemOfComment replyTarget = null;
	/** 屏幕宽度 */
	int screenWidth = 0;
	/** 专辑 */
	private RelativeLayout subjectsLayout;
	/**
	 * Up to three subject labels; bindTopicDetail stores each subject id as the view tag, and
	 * onClick reads it back as an Integer.
	 */
	private TextView subjectView1;
	private TextView subjectView2;
	private TextView subjectView3;
	private final int pageSize = 5;
	/** 来源页面 */
	private int fromWhere = -1;

	/**
	 * Displayer handed to the cover image load in showCoverImage.
	 */
	private com.nostra13.universalimageloader.core.display.BitmapDisplayer imageLoadListener = new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer();

	CallbackUtil.ResultCallback uploadCallback = new CallbackUtil.ResultCallback() {

		@Override
		public void onEvent(int status, Uri uri, int type, Object response) {
		}

		@Override
		public void onEvent(Object response) {
		}
	};

	/**
	 * Wires the layout in a fixed order: action bar, header inflation, header and bottom views,
	 * list setup, then the topic id and the first detail request. The delete, report and favorite
	 * requests are created here once and reused for every later menu action.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_video_detail);
		initActionBar();
		screenWidth = DeviceInfo.getScreenSize(getApplicationContext()).x;
		// Inflated with a null parent because the view is handed to the list as a header, not
		// attached to the activity layout.
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_video_detail_header, null, false);
		// A value of 3 makes a successful un-favorite close the screen; -1 when the extra is
		// absent.
		fromWhere = getIntent().getIntExtra("fromWhere", -1);
		initHeaderViews();
		initBottomViews();
		viewCountView = (TextView) headerView.findViewById(R.id.video_des_view_num);

		errorView = (CustomErrorView) findViewById(R.id.activity_video_detail_error);
		refreshView = (PullToRefreshView) findViewById(R.id.activity_personal_page_pullref);
		listView = (ExpandableListView) findViewById(R.id.activity_video_detail_listview);
		refreshView.setHeaderRefresh(true);
		errorView.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Must run after headerView is inflated and listView is looked up, since it adds the
		// header and sets the adapter.
		initListView();
		// Read before loadTopicDetail and before the submit objects below are built, since all of
		// them use it; -1 when the extra is missing.
		topicId = getIntent().getIntExtra("topicid", -1);
		loadTopicDetail();
		// The dismiss listener cancels a pending comment list request and rolls back its page, if
		// one is running when the dialog goes away.
		showProgressDialog(dismissListener);
		// These three requests keep the topic id fixed at creation and are executed from the more
		// popup, each reporting to its own EventHandler.
		deleteSubmit = new TTopicDeleteSubmit();
		deleteSubmit.setOnEventListener(new EventHandler(TYPE_DELETE));
		deleteSubmit.setTopicId(topicId);
		reportSubmit = new TTopicReportSubmit();
		reportSubmit.setOnEventListener(new EventHandler(TYPE_REPORT));
		reportSubmit.setTopicId(topicId);
		favoriteSubmit = new TFavoriteSubmitInfo();
		favoriteSubmit.setOnEventListener(new EventHandler(TYPE_FAVORITE));
		favoriteSubmit.setTopicId(topicId);
	}

	/**
	 * 加载评论列表
	 */
	final void loadComments() {
		// A new request object per page; the arguments are 0, the current page, a page size of 10
		// and the topic id. onFooterRefresh counts pages with the same 10, so both numbers must
		// change together.
		commentList = new TGetCommentListInfo();
		commentList.setParams(0, page, 10, topicId);
		commentList.setOnEventListener(new EventHandler(TYPE_COMMENT_LIST));
		commentList.execute();
	}

	/**
	 * 加载帖子详情
	 */
	private void loadTopicDetail() {
		// A fresh request per load; topicDetailListener detaches and nulls it once the response is
		// handled.
		topicDetail = new TGetTopicDetailInfo();
		topicDetail.setParams(topicId);
		topicDetail.setOnEventListener(topicDetailListener);
		topicDetail.execute();
	}

	/**
	 * 初始化header视图
	 */
	private void initHeaderViews() {
		authorIconView = (ImageView) headerView.findViewById(R.id.activity_video_detail_iv_author_icon);
		authorNameView = (TextView) headerView.findViewById(R.id.activity_video_detail_tv_author);
		ageView = (TextView) headerView.findViewById(R.id.activity_video_detail_tv_age);
		timeView = (TextView) headerView.findViewById(R.id.activity_video_detail_tv_time);
		addressView = (TextView) headerView.findViewById(R.id.activity_video_detail_tv_address);
		contentView = (TextView) headerView.findViewById(R.id.activity_video_detail_tv_content);
		imageLayout = (RelativeLayout) headerView.findViewById(R.id.activity_video_image_rl);
		// Stays hidden until showCoverImage finds a cover URL and a non-empty video key.
		imageLayout.setVisibility(View.GONE);
		videoCoverView = (ImageView) headerView.findViewById(R.id.video_play_image);
		playIcon = (ImageView) headerView.findViewById(R.id.video_play_ic);
		videoSurface = (SurfaceView) headerView.findViewById(R.id.preview_video);
		progressView = (CircleProgressBarView) headerView.findViewById(R.id.previre_progress);
		playIcon.setOnClickListener(this);
		videoSurface.setOnClickListener(this);
		surfaceHolder = videoSurface.getHolder();
		// When the surface is created, SurfaceCallback attaches it to the player as its display
		// and starts the progress timer if none runs.
		surfaceHolder.addCallback(new SurfaceCallback());
		mediaPlayer = new MediaPlayer();

		currentTimeView = (TextView) headerView.findViewById(R.id.currnt_play_time);
		totalTimeView = (TextView) headerView.findViewById(R.id.total_play_time);
		playSeekBar = (SeekBar) headerView.findViewById(R.id.currnt_play_sb);

		authorIconView.setOnClickListener(this);
		subjectsLayout = (RelativeLayout) headerView.findViewById(R.id.activity_video_subjects_ll);
		// The subject row and all three labels start hidden; bindTopicDetail shows only as many
		// labels as the topic has subjects.
		subjectsLayout.setVisibility(View.GONE);
		subjectView1 = (TextView) headerView.findViewById(R.id.activity_video_subject1);
		subjectView1.setVisibility(View.GONE);
		subjectView2 = (TextView) headerView.findViewById(R.id.activity_video_subject2);
		subjectView2.setVisibility(View.GONE);
		subjectView3 = (TextView) headerView.findViewById(R.id.activity_video_subject3);
		subjectView3.setVisibility(View.GONE);
		subjectView1.setOnClickListener(this);
		subjectView2.setOnClickListener(this);
		subjectView3.setOnClickListener(this);
	}

	/**
	 * Bottom bar views come from the activity layout; the support layout sends a like, and both
	 * comment views open the compose screen through onClick.
	 */
	private void initBottomViews() {
		supportView = (TextView) findViewById(R.id.tv_video_support);
		commentView = (TextView) findViewById(R.id.tv_video_commentary);
		supportLayout = (LinearLayout) findViewById(R.id.ll_video_support);
		commentLayout = (LinearLayout) findViewById(R.id.ll_video_commentary);
		commentView.setOnClickListener(this);
		supportLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
	}

	/**
	 * 提交浏览数量
	 */
	final void recordView() {
		// Sent once per successful detail load; its response only triggers a view-count broadcast,
		// so failures are not reported to the user.
		viewSubmit = new TViewSubmitInfo();
		viewSubmit.setTopicId(topicId);
		viewSubmit.setOnEventListener(new EventHandler(12));
		viewSubmit.execute();
	}

	/**
	 * Binds the shared groups and replies lists to the adapter and installs the click handlers
	 * that turn taps into reply, like or load-more actions.
	 */
	private void initListView() {
		commentAdapter = new CommentAdapter2(this, listView, refreshView);
		// The header is added before setAdapter, which ListView required on platform versions
		// before API 19.
		listView.addHeaderView(headerView);
		listView.setAdapter(commentAdapter);
		// The adapter receives these same list objects, so every change made in this class only
		// needs notifyDataSetChanged to show.
		commentAdapter.setGroups(groups);
		commentAdapter.setReplies(replies);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming group clicks keeps comment groups from collapsing, since every group
				// is expanded when added.
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				if (groups != null && groupPosition < groups.size()) {
					IGetCommentListResult.Result.CommentItems item = (IGetCommentListResult.Result.CommentItems) groups
							.get(groupPosition);
					if (replies != null && groupPosition < replies.size() && item != null) {
						// Only the last child can be the view-more entry, which is recognised by
						// its id of -1.
						if (childPosition == replies.get(groupPosition).size() - 1 && item.id != -1
								&& ((IGetCommentToCommentListResult.Result.CommentItemOfComment) replies.get(
										groupPosition).get(childPosition)).id == -1) {
							// 加载评论的全部回复列表
							selectedGroup = groupPosition;
							// Asks for page 1 with the comment's totalReplies as the page size, so
							// a single response can hold every reply; selectedGroup tells the
							// handler which list to merge into.
							commentRepliesInfo = new TGetCommentToCommentListInfo();
							commentRepliesInfo.setParams(0, 1, item.totalReplies, item.id);
							commentRepliesInfo.setOnEventListener(new EventHandler(TYPE_COMMENT_REPLIES));
							commentRepliesInfo.execute();
						} else if (childPosition < replies.get(groupPosition).size()) {
							// 回复该条回复
							if (!ApplicationImpl.isLogin()) {
								startLogin();
								return true;
							}
							// Remembers the tapped group, child, reply and parent comment id
							// across the compose screen round trip; handleCommentResult and
							// buildReplyItem read them when the text comes back.
							selectedGroup = groupPosition;
							selectedReply = childPosition;
							replyTarget = (IGetCommentToCommentListResult.Result.CommentItemOfComment) replies.get(
									groupPosition).get(childPosition);
							replyCommentId = item.id;
							startCommentActivity(replyTarget.author, false);
						}
					}
				}
				return true;
			}
		});
		commentAdapter.setOnCommentClickListener(new CommentAdapter2.OnCommentClickListener() {

			@Override
			public void onReplyClick(int groupPosition) {
				// Replying to a comment itself sets selectedReply to -1 and replyTarget to null,
				// which buildReplyItem uses to address the reply to the comment's author.
				if (!ApplicationImpl.isLogin()) {
					startLogin();
					return;
				}
				if (groups != null && groupPosition >= 0 && groupPosition < groups.size()) {
					IGetCommentListResult.Result.CommentItems item = (IGetCommentListResult.Result.CommentItems) groups
							.get(groupPosition);
					selectedGroup = groupPosition;
					selectedReply = -1;
					replyTarget = null;
					replyCommentId = item.id;
					startCommentActivity(item.author, false);
				}
			}

			@Override
			public void onLikeClick(int groupPosition) {
				if (!ApplicationImpl.isLogin()) {
					startLogin();
					return;
				}
				// A like is only sent when no comment like is in flight; the TYPE_COMMENT_LIKE
				// handler nulls commentLikeSubmit and the selection afterwards.
				if (commentLikeSubmit == null && groups != null && groupPosition >= 0
						&& groupPosition < groups.size()) {
					IGetCommentListResult.Result.CommentItems item = (IGetCommentListResult.Result.CommentItems) groups
							.get(groupPosition);
					selectedGroup = groupPosition;
					replyCommentId = item.id;
					commentLikeSubmit = new TLikeTopicCommentSubmitInfo();
					commentLikeSubmit.setOnEventListener(new EventHandler(TYPE_COMMENT_LIKE));
					commentLikeSubmit.setParams(topicId, item.id);
					commentLikeSubmit.execute();
				}
			}
		});
	}

	/**
	 * 显示更多弹出
	 */
	final void showMoreMenu() {
		// Needs topic to be loaded, because the single row depends on topic.isMine: delete for the
		// author's own post, report otherwise. The popup is built here but only shown from the
		// more button in onClick.
		popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.new_function_pop_window, null, false);
		popupList = (ListView) popupLayout.findViewById(R.id.pop_window_menu_listview);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String text = "举报";
		int iconId = R.drawable.new_function_pop_window_jubao;
		if (topic.isMine) {
			// 删除
			text = "删除";
			iconId = R.drawable.new_function_pop_window_delete;
		}
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("image", iconId);
		item.put("text", text);
		data.add(item);
		menuAdapter = new SimpleAdapter(this, data, R.layout.new_function_popwindow_item, new String[] { "image",
				"text" }, new int[] { R.id.function_popwindow_item_iv, R.id.function_popwindow_item_tv });
		popupList.setAdapter(menuAdapter);
		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// The list has one row, so position 0 is the only action; the progress dialog is
				// dismissed by the TYPE_DELETE or TYPE_REPORT handler.
				if (0 == position) {
					if (topic.isMine) {
						// 删除
						deleteSubmit.execute();
						showProgressDialog();
					} else {
						// 举报
						reportSubmit.execute();
						showProgressDialog();
					}
				}
			}
		});
		// Any touch on the popup content dismisses it; returning false lets the touch reach the
		// list underneath.
		popupLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		// The menu key closes an open popup and is consumed; other keys pass through.
		popupLayout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_MENU == keyCode) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		// Closes a popup left from an earlier detail load before the field is replaced, since a
		// login refresh rebuilds the menu.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Width wraps the content while height is fixed at 50 dp, which fits the single row; the
		// last argument makes the popup focusable.
		popupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(this,
				50.0F), true);
		popupWindow.setAnimationStyle(R.style.KuoZhanPopAnimation);
		popupWindow.setFocusable(true);
		// A background is set, which older platform versions need before a popup reacts to outside
		// touches and the back key.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
	}

	/**
	 * 回复楼层
	 */
	private void replyToComment(String content) {
		// Only sends when selectedGroup points at an existing reply list. The local reply item is
		// built before execute and stored on the request, so the TYPE_REPLY handler can insert it
		// with the server-given id.
		if (selectedGroup >= 0 && replies != null && selectedGroup < replies.size()) {
			replySubmit = new TReplyOfCommentSubmitInfo();
			replySubmit.setOnEventListener(new EventHandler(TYPE_REPLY));
			replySubmit.setParams(selectedReply, replyCommentId, replyText, content);
			IGetCommentToCommentListResult.Result.CommentItemOfComment replyItem = buildReplyItem(content);
			replySubmit.mCommentItemOfComment = replyItem;
			replySubmit.execute();
		}
	}

	/**
	 * 构建回复对象
	 * 
	 * @param content
	 * @return
	 */
	private IGetCommentToCommentListResult.Result.CommentItemOfComment buildReplyItem(String content) {
		IGetCommentToCommentListResult.Result.CommentItemOfComment reply = new IGetCommentToCommentListResult.Result.CommentItemOfComment();
		// The stored nickname becomes the author; when it is missing the author stays unset.
		String myName = AppPreferences.getString(getApplicationContext(), "nickname");
		if (myName != null) {
			reply.author = myName;
		}
		reply.authorPin = AppPreferences.getString(getApplicationContext(), "pin") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "pin");
		reply.content = content;
		reply.createTime = "-1";
		// Decides who the reply is addressed to. Replying to someone else's reply uses that
		// reply's author; replying to a comment (no target) uses the comment's author unless that
		// author is the current user. Replying to one's own reply or own comment leaves toAuthor
		// unset.
		if (selectedReply != -1 && replyTarget != null && !replyTarget.author.equals(myName)) {
			// 回复对象不是楼主或自己
			reply.toAuthor = replyTarget.author;
			reply.toAuthorPin = replyTarget.authorPin;
		} else {
			if (replyTarget == null && selectedGroup >= 0 && selectedGroup < groups.size()
					&& !myName.equals(((IGetCommentListResult.Result.CommentItems) groups.get(selectedGroup)).author)) {
				// 回复对象不是楼主或自己
				reply.toAuthor = ((IGetCommentListResult.Result.CommentItems) groups.get(selectedGroup)).author;
				reply.toAuthorPin = ((IGetCommentListResult.Result.CommentItems) groups.get(selectedGroup)).authorPin;
			}
		}
		return reply;
	}

	/**
	 * 添加回复列表
	 * 
	 * @param replyItem
	 */
	private void addReplyLocal(IGetCommentToCommentListResult.Result.CommentItemOfComment replyItem) {
		// Inserts the new reply at index 0 of its group, so it shows first and any view-more row
		// stays last; the selection is then cleared for the next action.
		if (replyItem != null && replies != null) {
			replies.get(selectedGroup).add(0, replyItem);
			commentAdapter.notifyDataSetChanged();
			selectedGroup = -1;
			selectedReply = -1;
			replyTarget = null;
		}
	}

	/**
	 * 评论楼主
	 */
	private void submitComment(String content, String imgPath) {
		// Top-level comments send 0 as the second parameter; imgPath is null without an image and
		// the uploaded image's response string otherwise.
		commentSubmit = new TCommentSubmitInfo();
		commentSubmit.setOnEventListener(new EventHandler(TYPE_COMMENT_SUBMIT));
		commentSubmit.setParams(topic.id, 0, content, imgPath);
		IGetCommentListResult.Result.CommentItems item = buildCommentItem(content, imgPath);
		commentSubmit.mCommentItems = item;
		commentSubmit.execute();
	}

	/**
	 * 构建评论
	 * 
	 * @param content
	 * @param imgPath
	 * @return
	 */
	private IGetCommentListResult.Result.CommentItems buildCommentItem(String content, String imgPath) {
		// Missing icon, nickname or pin preferences become empty strings; the id is left unset
		// until the TYPE_COMMENT_SUBMIT handler copies in the server's commentId.
		IGetCommentListResult.Result.CommentItems item = new IGetCommentListResult.Result.CommentItems();
		item.authorIcon = AppPreferences.getString(getApplicationContext(), "icon") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "icon");
		item.author = AppPreferences.getString(getApplicationContext(), "nickname") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "nickname");
		item.imageUrls = imgPath;
		item.authorPin = AppPreferences.getString(getApplicationContext(), "pin") == null ? "" : AppPreferences
				.getString(getApplicationContext(), "pin");
		item.content = content;
		item.createTime = TextFormatUtil.getCurrentTime();
		return item;
	}

	/**
	 * 添加评论
	 * 
	 * @param commentItem
	 */
	private void addCommentLocal(IGetCommentListResult.Result.CommentItems commentItem) {
		// Both lists get an entry at index 0 so group i still matches reply list i; every group is
		// expanded again because the insert shifts every existing group down by one.
		if (commentItem != null && groups != null && replies != null) {
			groups.add(0, commentItem);
			replies.add(0, new ArrayList<Object>());
			for (int i = 0; i < groups.size(); i++) {
				listView.expandGroup(i);
			}
			commentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One instance per request, tagged with the type of request it serves; onMessage switches on
	 * that tag and reads the response from the matching request field.
	 */
	class EventHandler implements BaseRequest.OnEventListener {

		private int eventType = 0;

		public EventHandler(int type) {
			eventType = type;
		}

		@Override
		public void onMessage(Message message) {
			switch (eventType) {
			// Merges the full reply list into selectedGroup. The view-more row is removed, then
			// each received reply is appended unless a reply with the same id is already present,
			// and a new view-more row is added if the count is still below totalRecord.
			case TYPE_COMMENT_REPLIES:
				if (message.arg1 == 0 && commentRepliesInfo != null
						&& commentRepliesInfo.mData != null && commentRepliesInfo.mData.code == 0
						&& commentRepliesInfo.mData.result != null
						&& commentRepliesInfo.mData.result.commentItems != null) {
					// 加载更多评论回复
					if (((IGetCommentToCommentListResult.Result.CommentItemOfComment) replies.get(selectedGroup).get(
							replies.get(selectedGroup).size() - 1)).id == -1) {
						// 删除view more按钮
						replies.get(selectedGroup).remove(replies.get(selectedGroup).size() - 1);
					}
					for (int i = 0; i < commentRepliesInfo.mData.result.commentItems.size(); i++) {
						boolean canAdd = true;
						for (int j = 0; j < replies.get(selectedGroup).size(); j++) {
							if (commentRepliesInfo.mData.result.commentItems.get(i).id == ((IGetCommentToCommentListResult.Result.CommentItemOfComment) replies
									.get(selectedGroup).get(j)).id) {
								canAdd = false;
								break;
							}
						}
						if (canAdd) {
							replies.get(selectedGroup).add(commentRepliesInfo.mData.result.commentItems.get(i));
						}
					}
					// Example: totalRecord 8, and the group held 3 replies plus view-more. The
					// view-more row is dropped, 3 received replies match existing ids and 5 are
					// added, giving 8, so no new view-more row is added.
					if (((ArrayList<Object>) replies.get(selectedGroup)).size() < commentRepliesInfo.mData.result.totalRecord) {
						addViewMoreItem(commentRepliesInfo.mData.result.totalRecord
								- ((ArrayList<Object>) replies.get(selectedGroup)).size(), selectedGroup);
					}
					commentAdapter.notifyDataSetChanged();
				}
				// The request is always released, success or not, so the next view-more tap starts
				// a fresh one.
				if( commentRepliesInfo != null){
					commentRepliesInfo.setOnEventListener(null);
					commentRepliesInfo = null;
				}
				break;
			case TYPE_COMMENT_SUBMIT:
				// A response counts only when what is 1 and arg1 is 0; anything else shows the
				// failure toast.
				if (message.what == 1 && message.arg1 == 0 && commentSubmit != null) {
					ICommentSubmitResult result = commentSubmit.mData;
					if (result != null) {
						if (result.code == 0) {
							if (result.result != null && result.result.data != null) {
								Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT)
										.show();
								commentView.setText(String.valueOf(result.result.data.comments));
								// The shown count is the server's comments value plus one; for
								// example a server value of 4 shows 5 on the bottom bar and is
								// stored back on topic.
								topic.comments = result.result.data.comments + 1;
								commentView.setText(String.valueOf(topic.comments));
								// The server id is copied in before the local insert, so the new
								// group carries its real id for later replies and likes.
								commentSubmit.mCommentItems.id = result.result.data.commentId;
								addCommentLocal(commentSubmit.mCommentItems);
								// Tells other screens the post's new comment count.
								LocalBroadcastReceiver.sendCommentCountChanged(BabyVideoDetailActivity.this,
										EVENT_BROADCAST, topic.id, topic.comments);
							} else {
								Toast.makeText(getApplicationContext(), "评论失败！",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(getApplicationContext(), result.desc,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "评论失败！",
								Toast.LENGTH_SHORT).show();
						Logger.log("返回 IBuySubmitResult 结果为空");
					}
				} else {
					Toast.makeText(getApplicationContext(), "评论失败！",
							Toast.LENGTH_SHORT).show();
				}
				if (commentSubmit != null) {
					commentSubmit.setOnEventListener(null);
					commentSubmit = null;
				}
				break;
			case TYPE_FAVORITE:
				// isFavorite in the response gives the new state; row 0 of the menu adapter is
				// relabelled to match. Un-favoriting also broadcasts the change, and closes the
				// screen when fromWhere is 3.
				if (favoriteSubmit != null && favoriteSubmit.mData != null && favoriteSubmit.mData.code == 0
						&& favoriteSubmit.mData.result != null && favoriteSubmit.mData.result.data != null) {
					if (favoriteSubmit.mData.result.data.isFavorite) {
						Toast.makeText(getApplicationContext(), "收藏成功！",
								Toast.LENGTH_SHORT).show();
						((HashMap<String, Object>) menuAdapter.getItem(0)).put("text", "取消收藏");
					} else {
						Toast.makeText(getApplicationContext(), "取消收藏成功！",
								Toast.LENGTH_SHORT).show();
						((HashMap<String, Object>) menuAdapter.getItem(0)).put("text", "收藏");
						LocalBroadcastReceiver.sendFavoriteChanged(BabyVideoDetailActivity.this, EVENT_BROADCAST,
								topic.id, false);
						if (fromWhere == 3) {
							finish();
						}

					}
					menuAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "操作失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// View-count submission finished; other screens are told to refresh their count,
			// whatever the response held.
			case 12:
				// 浏览数提交完成
				LocalBroadcastReceiver.sendViewCountChanged(BabyVideoDetailActivity.this, EVENT_BROADCAST, topic.id);
				break;
			// A count of 0 leaves the label empty rather than showing 0. The icon is swapped for
			// the liked state, and topic and other screens are updated so they match.
			case TYPE_LIKE:
				if (likeSubmit != null && likeSubmit.mData != null && likeSubmit.mData.code == 0
						&& likeSubmit.mData.result != null && likeSubmit.mData.result.data != null) {
					if (likeSubmit.mData.result.data.likes != 0) {
						supportView.setText(String.valueOf(likeSubmit.mData.result.data.likes));
					} else {
						supportView.setText("");
					}
					Drawable bg;
					if (likeSubmit.mData.result.data.isLike) {
						// 点赞
						bg = getResources().getDrawable(R.drawable.video_detail_like_pressed);
					} else {
						// 取消点赞
						bg = getResources().getDrawable(R.drawable.video_detail_like_nor);
					}
					// setCompoundDrawables draws with the drawable's bounds, so they are set to
					// its minimum size first.
					bg.setBounds(0, 0, bg.getMinimumWidth(), bg.getMinimumHeight());
					supportView.setCompoundDrawables(bg, null, null, null);
					topic.isLike = likeSubmit.mData.result.data.isLike;
					topic.likes = likeSubmit.mData.result.data.likes;
					LocalBroadcastReceiver.sendLikeChanged(BabyVideoDetailActivity.this, topic.id, topic.likes,
							topic.isLike);
				}
				break;
			case TYPE_COMMENT_LIKE:
				// On success the likes and isLiked of the comment at selectedGroup are replaced
				// with the server's values; the request and the selection are cleared on every
				// outcome.
				if (commentLikeSubmit != null && commentLikeSubmit.mData != null && commentLikeSubmit.mData.code == 0
						&& commentLikeSubmit.mData.result != null && commentLikeSubmit.mData.result.data != null) {
					if (selectedGroup >= 0 && selectedGroup < groups.size()) {
						((IGetCommentListResult.Result.CommentItems) groups.get(selectedGroup)).likes = commentLikeSubmit.mData.result.data.likes;
						((IGetCommentListResult.Result.CommentItems) groups.get(selectedGroup)).isLiked = commentLikeSubmit.mData.result.data.isLike;
						commentAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getApplicationContext(), "操作失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
				if (commentLikeSubmit != null) {
					commentLikeSubmit.setOnEventListener(null);
					commentLikeSubmit = null;
				}
				replyCommentId = -1;
				selectedGroup = -1;
				break;
			case TYPE_COMMENT_LIST:
				handleCommentList(message);
				break;
			case TYPE_REPORT:
				// The dialog was shown when the menu executed this request, so it is dismissed
				// before the result is checked.
				dismissProgressDialog();
				if (reportSubmit != null && reportSubmit.mData != null && reportSubmit.mData.code == 0
						&& reportSubmit.mData.result != null) {
					Toast.makeText(BabyVideoDetailActivity.this, "举报成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case TYPE_DELETE:
				dismissProgressDialog();
				// A successful delete broadcasts the topic id so lists elsewhere can drop it, then
				// closes the screen.
				if (deleteSubmit != null && deleteSubmit.mData != null && deleteSubmit.mData.code == 0
						&& deleteSubmit.mData.result != null) {
					LocalBroadcastReceiver.sendTopicDeleted(BabyVideoDetailActivity.this, topic.id);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "删除失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case TYPE_REPLY:
				// Success needs what 1, arg1 0 and a response; a non-zero code shows the server's
				// desc text. The request and its stored item are released in every case.
				if (replySubmit != null) {
					if (message.what == 1 && message.arg1 == 0 && replySubmit.mData != null) {
						// 回复成功
						if (replySubmit.mData.code == 0) {
							Toast.makeText(getApplicationContext(), "回复成功",
									Toast.LENGTH_SHORT).show();
							if (replySubmit.mCommentItemOfComment != null && replySubmit.mData.result != null
									&& replySubmit.mData.result.data != null) {
								replySubmit.mCommentItemOfComment.id = replySubmit.mData.result.data.id;
								addReplyLocal(replySubmit.mCommentItemOfComment);
							}
						} else {
							Toast.makeText(getApplicationContext(), replySubmit.mData.desc,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "回复失败",
								Toast.LENGTH_SHORT).show();
					}
					replySubmit.mCommentItemOfComment = null;
					replySubmit.setOnEventListener(null);
					replySubmit = null;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Dismissing the progress dialog while a comment page is loading detaches that request so its
	 * response is ignored, and undoes the page increment, for example page 3 back to 2; page 1 is
	 * never lowered.
	 */
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (commentList != null) {
				commentList.setOnEventListener(null);
				commentList = null;
				if (page > 1) {
					page--;
				}
			}
		}
	};

	/**
	 * Dispatches clicks by view id; like, comment and more need a logged-in user and send others
	 * to the login screen first.
	 */
	@Override
	public void onClick(View v) {
		Intent Intent = null;
		switch (v.getId()) {
		case R.id.ll_video_support:
			if (!ApplicationImpl.isLogin()) {
				startLogin();
				break;
			}
			// Unlike the other requests, the like request is created once and reused for every
			// tap, with the topic id set again each time.
			if (likeSubmit == null) {
				likeSubmit = new TLikeSubmitInfo();
				likeSubmit.setOnEventListener(new EventHandler(TYPE_LIKE));
			}
			likeSubmit.setTopicId(topic.id);
			likeSubmit.execute();
			break;
		case R.id.ll_video_commentary:
		case R.id.tv_video_commentary:
			if (!ApplicationImpl.isLogin()) {
				startLogin();
				break;
			}
			startCommentActivity(topic.author, true);
			break;
		case R.id.activity_video_detail_error:
			// Retrying from the error view restarts at page 1; the detail handler then reloads
			// comments.
			page = 1;
			loadTopicDetail();
			showProgressDialog(dismissListener);
			break;
		case R.id.preview_video:
			pauseVideo();
			break;
		case R.id.activity_video_detail_iv_author_icon:
			if (!TextUtils.isEmpty(topic.authorPin)) {
				Intent = new Intent(this, PersonalPageActivity.class);
				Intent.putExtra("pin", topic.authorPin);
				Intent.putExtra("name", topic.author);
				Intent.putExtra("groupid", topic.id);
				startActivity(Intent);
			}
			break;
		case R.id.video_play_ic:
			togglePlayback();
			break;
		case R.id.activity_video_subject1:
			openSubjectDetail((Integer) subjectView1.getTag(), subjectView1.getText().toString());
			break;
		case R.id.activity_video_subject2:
			openSubjectDetail((Integer) subjectView2.getTag(), subjectView2.getText().toString());
			break;
		case R.id.activity_video_subject3:
			openSubjectDetail((Integer) subjectView3.getTag(), subjectView3.getText().toString());
			break;
		// After finishing, if the current task holds only this activity, the home screen is
		// started so the user does not leave the app.
		case R.id.layout_mumbaby_page_header_left:
			finish();
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);
			if (cinfo.numActivities == 1) {
				Intent = new Intent(this, HomeTabActivity.class);
				startActivity(Intent);
			}
			break;
		case R.id.layout_mumbaby_page_header_right:
			shareTopic();
			break;
		case R.id.layout_mumbaby_page_header_right3:
			// 更多
			if (!ApplicationImpl.isLogin()) {
				startLogin();
				break;
			}
			// The popup exists only after a successful detail load; before that the tap does
			// nothing.
			if (popupWindow != null) {
				popupWindow.showAsDropDown(moreButton);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Request code 5 is ignored in onActivityResult; reloading after login is handled by the
	 * login_refresh broadcast in onReceive.
	 */
	final void startLogin() {
		// 未登录先登录
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 5);
	}

	/**
	 * The id comes from the view tag set in bindTopicDetail and the name from the label text.
	 */
	private void openSubjectDetail(int subjectId, String subjectName) {
		Intent Intent = new Intent(this, BabyVideoASubjectDetailActivity.class);
		Intent.putExtra("subjectName", subjectName);
		Intent.putExtra("subjectId", subjectId);
		startActivity(Intent);
	}

	/**
	 * 暂停
	 */
	private void pauseVideo() {
		// userPaused stops the progress timer from treating this pause as the end of playback.
		// IllegalStateException, thrown by MediaPlayer calls in states that don't allow them, is
		// ignored so onPause can go on to stopVideo.
		try {
			if (mediaPlayer.isPlaying()) {
				userPaused = true;
				mediaPlayer.pause();
				playIcon.setVisibility(View.VISIBLE);
				playSeekBar.setProgress(mediaPlayer.getCurrentPosition());
			}
		} catch (IllegalStateException e) {

		}
	}

	/**
	 * 播放视频
	 */
	private void togglePlayback() {
		// needPrepare stays true until the timer first sees playback, so a first tap fetches a URL
		// and shows the spinner, while later taps resume a paused player.
		if (needPrepare) {
			playIcon.setVisibility(View.GONE);
			playSeekBar.setProgress(0);
			requestPresignedUrl();
			progressView.setVisibility(View.VISIBLE);
		} else {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				userPaused = false;
				playSeekBar.setProgress(mediaPlayer.getCurrentPosition());
			}
		}
	}

	/**
	 * Every response ends both refresh animations and the dialog. Page 1 replaces the lists, later
	 * pages append, and an error view replaces the list only when no comments have ever been
	 * counted.
	 */
	private void handleCommentList(Message msg) {
		dismissProgressDialog();
		errorView.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		if (groups != null) {
			if (msg.arg1 == 0) {
				// When opened with isopenime, the compose screen opens once the first page has
				// arrived.
				if (page == 1 && getIntent().getBooleanExtra("isopenime", false)) {
					startCommentActivity(topic.author, true);
				}
				if (commentList != null && commentList.mData != null && commentList.mData.code == 0
						&& commentList.mData.result != null) {
					totalComments = commentList.mData.result.totalRecord;
					if (commentList.mData.result.commentItems != null
							&& commentList.mData.result.commentItems.size() > 0) {
						if (page == 1 && replies != null) {
							// Walks backwards so removing index i never shifts an index still to
							// be visited; both lists shrink together.
							for (int i = replies.size() - 1; i >= 0; i--) {
								if (replies.get(i) != null) {
									replies.get(i).clear();
								}

								groups.remove(i);
								replies.remove(i);
							}
						}
						// 回复未全部加载时在回复列表末尾添加view more
						ArrayList<IGetCommentListResult.Result.CommentItems> items = commentList.mData.result.commentItems;
						for (int i = 0; i < items.size(); i++) {
							// groups is extended only after the loop, so groups.size() plus i is
							// the index the new comment will take; for example with 10 groups,
							// item 2 gets index 12, and its reply list is appended at that same
							// index.
							int index = i + groups.size();
							listView.expandGroup(index);
							if (items.get(i).replies != null) {
								replies.add(new ArrayList<Object>(items.get(i).replies));
								if (items.get(i).totalReplies > replies.get(index).size()) {
									// Example: a comment with totalReplies 12 that arrived with 3
									// replies gets a view-more row for the other 9.
									addViewMoreItem(items.get(i).totalReplies - replies.get(index).size(), index);
								}
							} else {
								replies.add(new ArrayList<Object>());
							}
						}
						// Appended after the loop so the index arithmetic above sees the old size.
						groups.addAll(groups.size(), commentList.mData.result.commentItems);
					}
				} else {
					if (totalComments == 0) {
						// A response without usable data uses error type -1, and a failed request
						// uses its arg1 code; either only replaces the list when totalComments is
						// still 0.
						errorView.setErrorType(-1);
						errorView.setVisibility(View.VISIBLE);
						refreshView.setVisibility(View.GONE);
					}
				}
			} else {
				if (totalComments == 0) {
					errorView.setErrorType(msg.arg1);
					errorView.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
				}
			}
			commentAdapter.notifyDataSetChanged();
			if (commentList != null) {
				commentList.setOnEventListener(null);
				commentList = null;
			}
		}
	}

	/**
	 * 评论项添加查看更多
	 * 
	 * @param restCount
	 *            未加载的评论数量
	 * @param groupPosition
	 *            分组id
	 */
	private void addViewMoreItem(int restCount, int groupPosition) {
		// The view-more row is an ordinary reply item: its author text holds the label with the
		// remaining count, and id -1 is what the click and merge code look for.
		IGetCommentToCommentListResult.Result.CommentItemOfComment viewMore = new IGetCommentToCommentListResult.Result.CommentItemOfComment();
		viewMore.author = getString(R.string.topic_detail_view_more_comment, restCount);
		viewMore.id = -1;
		replies.get(groupPosition).add(viewMore);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pages hold 10 comments. Example with 25 comments: on page 2, 20 is under 25 so page 3 is
		// requested; on page 3, 30 reaches 25 and the footer shows no more data. A running request
		// blocks a second one.
		if (page * 10 >= totalComments) {
			refreshView.onFooterRefreshComplete();
			refreshView.showNoMoreData();
		} else {
			if (commentList == null) {
				page++;
				loadComments();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts at page 1, which makes handleCommentList clear both lists before adding the
		// response.
		page = 1;
		view.resetFooter();
		loadComments();
	}

	private BaseRequest.OnEventListener topicDetailListener = new BaseRequest.OnEventListener() {

		@Override
		public void onMessage(Message message) {
			// On success the steps run in this order because each needs topic: bind the header,
			// build the menu, record the view, then load comments. Failure uses error type -1 when
			// the request itself succeeded and arg1 otherwise.
			dismissProgressDialog();
			if (message.arg1 == 0 && topicDetail != null && topicDetail.mData != null
					&& topicDetail.mData.code == 0 && topicDetail.mData.result != null
					&& topicDetail.mData.result.data != null) {
				topic = topicDetail.mData.result.data;
				bindTopicDetail();
				showMoreMenu();
				recordView();
				loadComments();
			} else {
				errorView.setErrorType(message.arg1 == 0 ? -1 : message.arg1);
				errorView.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			}
			if (topicDetail != null) {
				topicDetail.setOnEventListener(null);
				topicDetail = null;
			}
		}
	};

	/**
	 * 绑定帖子数据
	 */
	final void bindTopicDetail() {
		// Shows at most three subject labels; subjectNames is read at the same index as
		// subjectIds, so both lists must be the same length.
		if (topic != null) {
			if (topic.subjectIds != null && topic.subjectIds.size() > 0) {
				subjectsLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < topic.subjectIds.size(); i++) {
					int subjectId = topic.subjectIds.get(i).intValue();
					String subjectName = topic.subjectNames.get(i);
					switch (i) {
					case 0:
						subjectView1.setTag(subjectId);
						subjectView1.setText(subjectName);
						subjectView1.setVisibility(View.VISIBLE);
						break;
					case 1:
						subjectView2.setTag(subjectId);
						subjectView2.setText(subjectName);
						subjectView2.setVisibility(View.VISIBLE);
						break;
					case 2:
						subjectView3.setTag(subjectId);
						subjectView3.setText(subjectName);
						subjectView3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			}
			// The view count shown is the stored count plus one, counting this visit.
			viewCountView.setText(getString(R.string.video_detail_hot, String.valueOf(topic.views + 1)));
			// Two characters are appended after the author name; buildAuthorTitle draws an icon
			// over exactly those two.
			Spannable name = buildAuthorTitle(topic.author + "楼主");
			authorNameView.setText(name);
			ageView.setText(topic.babyInfo);
			timeView.setText(topic.createTime);
			addressView.setText(topic.location);
			contentView.setText(DataManager.getInstance().formatContent(topic.content));
			// A placeholder icon is shown until the author's image loads.
			authorIconView.setImageResource(R.drawable.discover_item_icon);
			ImageLoadUtil.displayImage(authorIconView, topic.authorIcon);
			commentAdapter.setAuthorPin(topic.authorPin);
			// Runs after contentView has its formatted text, since it rewrites the links in that
			// text.
			linkifyContent();
			// Both counters are cleared first so a zero count shows as an empty label rather than
			// 0.
			supportView.setText("");
			commentView.setText("");
			if (topic.likes != 0) {
				try {
					supportView.setText(String.valueOf(topic.likes));
				} catch (Exception e) {
				}
			}
			Drawable bg;
			if (topic.isLike) {
				// 点赞
				bg = getResources().getDrawable(R.drawable.video_detail_like_pressed);
			} else {
				// 取消点赞
				bg = getResources().getDrawable(R.drawable.video_detail_like_nor);
			}
			bg.setBounds(0, 0, bg.getMinimumWidth(), bg.getMinimumHeight());
			supportView.setCompoundDrawables(bg, null, null, null);
			if (topic.comments != 0) {
				try {
					commentView.setText(String.valueOf(topic.comments));
				} catch (Exception e) {
				}
			}
			// The cover only appears when the post has images; showCoverImage also needs a video
			// key.
			if (topic.imageUrls != null && topic.imageUrls.size() != 0) {
				showCoverImage(topic.imageUrls);
			}
		}
	}

	/**
	 * 构建楼主标签
	 * 
	 * @param title
	 * @return
	 */
	private Spannable buildAuthorTitle(String title) {
		// The span covers from the end of the author name to two characters later. Example: author
		// Amy gives a 5-character title with the span at 3 to 5, so the title must start with
		// topic.author.
		Spannable content = new SpannableStringBuilder(title);
		Drawable icoDrawable = getResources().getDrawable(R.drawable.moderator_bg);
		icoDrawable.setBounds(0, 0, icoDrawable.getIntrinsicWidth(), icoDrawable.getIntrinsicHeight());
		content.setSpan(new DrawableSpan(icoDrawable), topic.author.length(), topic.author.length() + 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return content;
	}

	/**
	 * Only the first image is used, and only when the post has a video key; it is loaded at
	 * screenWidth by screenWidth and the tag marks the cover view.
	 */
	private void showCoverImage(ArrayList<String> imageUrls) {
		if (imageUrls != null && imageUrls.size() != 0) {
			String imageUrl = imageUrls.get(0);
			if (!TextUtils.isEmpty(topic.vedioKey)) {
				videoCoverView.setTag(R.id.tag_second, true);
				ImageLoadUtil.displayImageWithSize(videoCoverView, imageLoadListener, imageUrl,
						String.valueOf(screenWidth), String.valueOf(screenWidth));
				imageLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Copies the shown text, removes all of its spans and re-adds only the URL spans as UrlSpan
	 * over the same ranges, so links open in the in-app WebViewActivity; any other span is
	 * dropped.
	 */
	private void linkifyContent() {
		CharSequence contentt = contentView.getText();

		if (contentt != null && contentt instanceof Spannable) {
			int end = contentt.length();
			Spannable sp = (Spannable) contentView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(contentt);
			style.clearSpans();
			for (URLSpan url : urls) {
				UrlSpan myURLSpan = new UrlSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			contentView.setText(style);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);
			if (cinfo.numActivities == 1) {
				Intent Intent = new Intent(this, HomeTabActivity.class);
				startActivity(Intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String op = intent.getStringExtra("mommywant.intent.extra.EVENT");
		if (op.equals("login_refresh")) {
			page = 1;
			loadTopicDetail();
			showProgressDialog();
		}
	}

	/**
	 * Link span that opens WebViewActivity with the link, an empty title and the isExternal flag.
	 */
	private class UrlSpan extends ClickableSpan {

		private String url;

		public UrlSpan(String url) {
			super();
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.setClass(BabyVideoDetailActivity.this, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "");
			intent.putExtra("isExternal", true);
			startActivity(intent);
		}

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		View view = getHeader();
		backButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.layout_mumbaby_page_header_center);
		titleView.setText("视频详情");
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
	 * 分享帖子
	 */
	private void shareTopic() {
		// Title prefers topic.name, then the trimmed content, then the app name; title and
		// description are each cut to 40 characters, so a 55-character content sends its first 40.
		// Nothing is shared before the topic loads.
		if (topic != null) {
			Intent intent = new Intent(this, WXEntryActivity.class);
			intent.putExtra("type", 2);
			// The share link is built from the topic id.
			String url = "http://app.example/m/share/topic.do?topicId=" + topicId;
			String content = "", title = getString(R.string.app_name);
			if (!TextUtils.isEmpty(topic.content)) {
				title = topic.content.trim();
				content = topic.content.trim();
			}
			if (!TextUtils.isEmpty(topic.name)) {
				title = topic.name;
			}
			intent.putExtra("title", title.length() > 40 ? title.substring(0, 40) : title);
			intent.putExtra("logo", (String) videoCoverView.getTag());
			intent.putExtra("url", url);
			intent.putExtra("shareId", topicId);
			intent.putExtra("des", content.length() > 40 ? content.substring(0, 40) : content);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		// Page tracking calls run before the base class resume.
		com.umeng.analytics.MobclickAgent.onPageStart("BabyVideoDetailActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPageEnd("BabyVideoDetailActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
		InputMethodManager iMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (iMM != null && getCurrentFocus() != null) {
			iMM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		pauseVideo();
		paused = true;
		stopVideo();
	}

	@Override
	protected void onDestroy() {
		// Every request listener is detached so a late response cannot update a destroyed screen;
		// the lists are emptied and the player is released last.
		super.onDestroy();
		if (topicDetail != null) {
			topicDetail.setOnEventListener(null);
			topicDetail = null;
		}
		if (commentList != null) {
			commentList.setOnEventListener(null);
			commentList = null;
		}
		if (viewSubmit != null) {
			viewSubmit.setOnEventListener(null);
			viewSubmit = null;
		}
		if (commentList != null) {
			commentList.setOnEventListener(null);
			commentList = null;
		}
		if (reportSubmit != null) {
			reportSubmit.setOnEventListener(null);
			reportSubmit = null;
		}
		if (deleteSubmit != null) {
			deleteSubmit.setOnEventListener(null);
			deleteSubmit = null;
		}
		if (commentSubmit != null) {
			commentSubmit.setOnEventListener(null);
			commentSubmit = null;
		}
		if (favoriteSubmit != null) {
			favoriteSubmit.setOnEventListener(null);
			favoriteSubmit = null;
		}
		if (replySubmit != null) {
			replySubmit.setOnEventListener(null);
			replySubmit = null;
		}
		if (commentLikeSubmit != null) {
			commentLikeSubmit.setOnEventListener(null);
			commentLikeSubmit = null;
		}
		if (commentRepliesInfo != null) {
			commentRepliesInfo.setOnEventListener(null);
			commentRepliesInfo = null;
		}
		if (likeSubmit != null) {
			likeSubmit.setOnEventListener(null);
			likeSubmit = null;
		}
		if (groups != null) {
			groups.clear();
			groups = null;
		}
		if (replies != null) {
			for (int i = 0; i < replies.size(); i++) {
				replies.get(i).clear();
			}
			replies.clear();
			replies = null;
		}
		releaseMediaPlayer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 111 is the compose screen, whose result carries the typed text and optional image
		// path.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 5:
			break;
		case 111:
			if (data != null) {
				handleCommentResult(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing happens when the path is empty or the file is missing; on a successful upload
	 * IconUpload sends the comment or reply.
	 */
	public void uploadImageAndSubmit(String url, String imagePath, String fileKey, final String content) {
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
			IconUploader uploader = new IconUploader(url, imagePath, fileKey);
			uploader.setCallback(new IconUpload(content));
			uploader.upload();
		}
	}

	/**
	 * Runs every 10 ms on the timer's thread. The first tick that sees playback clears
	 * needPrepare, which moves togglePlayback into resume mode; a tick that finds playback stopped
	 * without a user pause resets the view through stopVideo.
	 */
	class ProgressTimerTask extends TimerTask {

		@Override
		public void run() {
			// released is set before the player is released, so a tick that runs afterwards
			// cancels itself instead of calling the player.
			if (released) {// 如果播放器已经释放了
				cancel();
				return;
			}
			if (mediaPlayer.isPlaying()) {// 如果正在播放
				if (needPrepare) {
					needPrepare = false;
				}
				playSeekBar.setProgress(mediaPlayer.getCurrentPosition());
				runOnUiThread(new Runnable() {
					public void run() {
						currentTimeView
								.setText(TextFormatUtil.formatDuration(mediaPlayer.getCurrentPosition())
										+ "/");
					}
				});
				if (playIcon.getVisibility() == View.VISIBLE) {
					runOnUiThread(new Runnable() {
						public void run() {
							playIcon.setVisibility(View.GONE);
						}
					});
				}
			} else {// 没有播放
				// After playback has been seen, any tick where the player is not playing and was
				// not paused by the user resets the view to the cover through stopVideo. This
				// includes the end of the video.
				if (!needPrepare && !userPaused) {
					runOnUiThread(new Runnable() {
						public void run() {
							stopVideo();
						}
					});
				}
			}
		}

	}

	/**
	 * The name is shown in the compose screen and the flag goes under the includeimg extra;
	 * request code 111 brings back the text under cotent and an optional imagepath.
	 */
	private void startCommentActivity(String name, boolean hiddenImageButton) {
		Intent intent = new Intent(this, TopicCommentActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("includeimg", hiddenImageButton);
		startActivityForResult(intent, 111);
	}

	/**
	 * Blank text only shows a prompt. With an image, sending waits for the upload callback;
	 * without one it happens here, as a topic comment when replyCommentId is -1 and as a reply
	 * otherwise, and replyCommentId is reset either way.
	 */
	private void handleCommentResult(Intent data) {
		if (data != null) {
			String content = data.getStringExtra("cotent");
			if (!TextUtils.isEmpty(content) && content.trim().length() != 0) {
				Toast.makeText(ApplicationImpl.getAppContext(), "发送中", Toast.LENGTH_SHORT).show();
				String uri = data.getStringExtra("imagepath");
				if (!TextUtils.isEmpty(uri)) {
					// The upload host is chosen by HttpConstant.DEBUG_ENABLED, and the file is
					// sent under the key pic.
					uploadImageAndSubmit("http://" + (HttpConstant.DEBUG_ENABLED ? "test.example/v4/" : "app.example/v4/")
							+ "imageUpload", uri, "pic", content);
				} else {
					// 没有图片时
					if (replyCommentId == -1) {
						// 评论topic
						submitComment(content, null);
					} else {
						// 回复评论
						replyToComment(content);
					}
					replyCommentId = -1;
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.content_is_empty_prompt), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	final class IconUpload implements CallbackUtil.ResultCallback {

		private String content;

		public IconUpload(String content) {
			this.content = content;
		}

		@Override
		public void onEvent(int status, Uri uri, int type, Object response) {
			// Success needs status 1, type 0 and a response; the response string becomes the
			// comment's image path, while a reply sends only its text.
			if (status == 1 && response != null && type == 0) {
				if (replyCommentId == -1) {
					submitComment(content, response.toString());
				} else {
					replyToComment(content);
				}
				replyCommentId = -1;
			} else {
				Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onEvent(Object response) {

		}

	}

	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The surface only exists while the video is shown, so the player's display is
			// attached each time it is created, and a missing timer is started.
			surfaceHolder = holder;
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(surfaceHolder);
				if (progressTimer == null) {
					startProgressTimer();
				}
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The player loses its display with the surface, so playback is stopped and the cover
			// shown again.
			stopVideo();
		}
	}

	/** 启动多线程计时器 设置进度条 */
	private void startProgressTimer() {
		// First run at once, then every 10 ms until cancelTimers runs.
		this.progressTimer = new Timer();
		this.progressTask = new ProgressTimerTask();
		this.progressTimer.schedule(progressTask, 0, 10);
	}

	/** 记录是否要准备播放 */
	private boolean needPrepare = true;
	/** 用户是否手动暂停 */
	private volatile boolean userPaused = false;

	/**
	 * 播放视频
	 */
	@SuppressWarnings("deprecation")
	final void playVideo(String url) {
		// Asks a music player listening for this command to pause, sets the source, then prepares
		// asynchronously; preparedListener starts playback. Any exception, or an empty URL,
		// restores the play icon and shows a failure toast.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			sendBroadcast(intent);
			try {
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepareAsync();
				// 监听准备好以后，开始播放
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setScreenOnWhilePlaying(true);
				if (this.progressTimer == null) {
					startProgressTimer();
				}
			} catch (Exception e) {
				progressView.setVisibility(View.GONE);
				playIcon.setVisibility(View.VISIBLE);
				Toast.makeText(BabyVideoDetailActivity.this, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// 视频不存在
			progressView.setVisibility(View.GONE);
			playIcon.setVisibility(View.VISIBLE);
			Toast.makeText(BabyVideoDetailActivity.this, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/** 播放器准备监听 */
	MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The seek bar's maximum is the duration in milliseconds, matching the positions the
			// timer task writes into it.
			progressView.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			totalTimeView.setText(TextFormatUtil.formatDuration(mp.getDuration()));
			playSeekBar.setMax(mp.getDuration());
			mediaPlayer.start();
		}
	};
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false leaves the error unhandled, so MediaPlayer then calls its completion
			// listener, which this class does not set.
			progressView.setVisibility(View.GONE);
			playIcon.setVisibility(View.VISIBLE);
			Toast.makeText(BabyVideoDetailActivity.this, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	};

	/**
	 * 请求获取videoid 对应的完整Uri
	 */
	private void requestPresignedUrl() {
		// Does nothing without a video key. On success the surface is made visible, which creates
		// it and attaches the display, the cover is hidden and the returned URL is played; the
		// request is released either way.
		if (!TextUtils.isEmpty(topic.vedioKey)) {
			presignedUrlInfo = new TGetPresignedUrlInfo(topic.vedioKey);
			presignedUrlInfo.setOnEventListener(new BaseRequest.OnEventListener() {

				@Override
				public void onMessage(Message message) {
					if (presignedUrlInfo != null && presignedUrlInfo.mData != null && presignedUrlInfo.mData.code == 0
							&& presignedUrlInfo.mData.result != null) {
						videoSurface.setVisibility(View.VISIBLE);
						videoCoverView.setVisibility(View.GONE);
						playVideo(presignedUrlInfo.mData.result.url);
					} else {
						progressView.setVisibility(View.GONE);
						playIcon.setVisibility(View.VISIBLE);
						Toast.makeText(BabyVideoDetailActivity.this, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT)
								.show();
					}
					presignedUrlInfo = null;
				}
			});
			presignedUrlInfo.execute(true);
		}
	}

	/**
	 * 停止播放
	 */
	private void stopVideo() {
		// stop then reset returns the player to the idle state so playVideo can set a new source;
		// the flags, timers, surface, cover, icon and both progress views return to their first
		// state.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		needPrepare = true;
		userPaused = false;
		cancelTimers();
		videoSurface.setVisibility(View.GONE);
		videoCoverView.setVisibility(View.VISIBLE);
		playIcon.setVisibility(View.VISIBLE);
		playSeekBar.setProgress(0);
		progressView.setProgress(0);
		progressView.setVisibility(View.GONE);
	}

	/**
	 * Timers are cancelled before the release, and released is set so any tick already queued
	 * cancels itself instead of calling the player.
	 */
	private void releaseMediaPlayer() {
		cancelTimers();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			released = true;
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 取消计时器
	 */
	private void cancelTimers() {
		// Both the timer and its task are cancelled and nulled, so startProgressTimer always
		// builds a new pair.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

}
