/*
 * Shows one expert activity: a header with its topic, expert and description, a paged list of
 * questions that can be filtered, and a bottom input for asking or, for an expert, answering.
 * onCreate wires the views, and readIntent takes activeId, isExpert, fromWhere and type from the
 * launching Intent. loadDetail then fetches the activity; its listener fills the header and chains
 * loadAskList, whose listener fills askItems and closes the progress dialog. Pull-down, pull-up, a
 * filter choice and a successful submission all go back through loadAskList with askPage and
 * askType. Submissions post 0 or 1 to handler, which reloads page 1 or toasts, and onDestroy
 * clears the listeners of all four request fields.
 */
package jd.cdyjy.mommywant.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView.OnFooterRefreshListener;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView.OnHeaderRefreshListener;
import jd.cdyjy.mommywant.http.BaseRequest.OnEventListener;
import jd.cdyjy.mommywant.http.entities.IGetExpertActiveResult;
import jd.cdyjy.mommywant.http.entities.IGetExpertAskListResult.Result.AskItems;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TExpertAnswerSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TExpertAskSubmit;
import jd.cdyjy.mommywant.http.protocal.TGetExpertActiveDetail;
import jd.cdyjy.mommywant.http.protocal.TGetExpertAskList;
import jd.cdyjy.mommywant.ui.adapter.ExpertAskAdapter;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.ui.adapter.ExpertFilterAdapter;
import jd.cdyjy.mommywant.ui.layout.BottomInputLayout;
import jd.cdyjy.mommywant.ui.layout.BottomInputLayout.OnSendBtnClickListener;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

/**
 * 在线专家活动界面
 */
public class ExpertOnlineActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener,
        OnFooterRefreshListener, OnSendBtnClickListener {
    // 在线专家的列表
    private ListView askListView;
    // 问题类型列表
    ListView filterListView;
    // 分享按钮
    private ImageView shareButton;
    // 从哪儿跳转过来
    private int fromWhere;
    // 跳转到专家列表
    private ImageView expertButton;
    // 状态view
    TextView statusView;
    // 主题view
    TextView topicView;
    // 显示更多按钮
    TextView moreView;
    // 显示/隐藏副标题按钮
    TextView checkboxView;
    // 描述1View
    TextView descOneView;
    // 描述2View
    TextView descTwoView;
    // 头像View
    CircleImageView headView;
    // 列表头View
    private View headerView;
    // 列表尾部
    private View footerView;

    // 标题控件
    TextView centerTitleView;
    // 后退按钮
    private ImageView backButton;
    // 提问button
    ImageView questionButton;
    // 输入提问
    BottomInputLayout inputLayout;
    // 错误提示view
    CustomErrorView errorView;

    // 下拉刷新控件
    PullToRefreshView refreshView;
    // 每页条数
    public final int pageSize = 10;
    // 当前活动索引
    int activeIndex = -1;
    // 提问总数
    int askTotal = 0;
    // 提问页索引
    int askPage = 1;
    // 是否刷新
    boolean isRefreshing = false;
    // 活动id
    private int activeId = -1;
    // 描述文本可用的宽度
    private int listWidth = 0;
    // 分享内容
    String shareDesc = "";

    // 从第几行隐藏
    private final int maxLines = 4;
    boolean showTime = false;

    /**
     * Shares askItems by reference; the listeners change that list in place and then notify.
     */
    ExpertAskAdapter askAdapter = null;
    // 筛选列表适配器
    private ExpertFilterAdapter filterAdapter = null;
    // 专家问题的集合--用来更新数据
    ArrayList<AskItems> askItems = new ArrayList<AskItems>();
    // 专家提交问题任务
    TExpertAskSubmit askSubmitRequest = null;
    // 获取提问列表任务
    TGetExpertAskList askListRequest = null;
    // 专家回答问题任务
    TExpertAnswerSubmitInfo answerRequest = null;
    // 获取活动详细页面请求
    TGetExpertActiveDetail detailRequest = null;
    // 选中请求的类型
    int askType = 0;
    // 回答的问题的ID
    int answerAskId = -1;
    // 回答的索引
    int answerIndex = 0;
    // 是否是专家
    boolean isExpert = false;
    // 下拉列表的选项
    ArrayList<String> filterOptions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expert_online);

        initActionBar();

        expertButton = (ImageView) this.findViewById(R.id.expert_online_to_expert);
        questionButton = (ImageView) this.findViewById(R.id.expert_online_want_question);
        errorView = (CustomErrorView) findViewById(R.id.activity_topic_detail_error);
        refreshView = (PullToRefreshView) findViewById(R.id.activity_personal_page_pullref);
        inputLayout = (BottomInputLayout) findViewById(R.id.jd_dongdong_sdk_ll_bottom);

        inputLayout.resetInput();
        expertButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        inputLayout.setOnSendBtnClickListner(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        initLists();
        // readIntent must follow initLists, since it configures askAdapter, statusView and
        // filterAdapter. It must also come before loadDetail, which sends the activeId it reads.
        readIntent();

        loadDetail();
        // The dialog stays up through the detail request and the question list it chains.
        // askListListener dismisses it, or detailListener does when the detail fails.
        showProgressDialog(dismissListener);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View header = getHeader();
        backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        backButton.setOnClickListener(this);
        centerTitleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);

        shareButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_right);
        shareButton.setImageResource(R.drawable.share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
    }

    /**
     * 加载活动详情
     */
    private void loadDetail() {

        // dismissListener detaches only this request, so a dialog dismissed during this load also
        // keeps the chained question list from starting.
        detailRequest = new TGetExpertActiveDetail();
        detailRequest.setParams(activeId);
        detailRequest.setOnEventListener(detailListener);
        detailRequest.execute();
    }

    final void loadAskList() {
        // The previous list request is detached first, so askListListener, which reads
        // askListRequest, is attached only to the newest request when pages or filters change
        // quickly.
        if (askListRequest != null) {
            askListRequest.setOnEventListener(null);
        }
        askListRequest = new TGetExpertAskList();
        // askType is the row position picked in the filter list, so its meaning follows the option
        // order readIntent builds.
        askListRequest.setParams(activeId, askPage, pageSize, askType);
        askListRequest.setOnEventListener(askListListener);
        askListRequest.execute();
    }

    /**
     * 初始化列表头部
     */
    private void initListHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_expert_online_header, null, false);
        statusView = (TextView) headerView.findViewById(R.id.expert_online_expert_status);
        topicView = (TextView) headerView.findViewById(R.id.expert_online_topic);
        descOneView = (TextView) headerView.findViewById(R.id.expert_online_expert_des_one);
        descTwoView = (TextView) headerView.findViewById(R.id.expert_online_expert_des_two);
        moreView = (TextView) headerView.findViewById(R.id.expert_online_view_more_content);
        headView = (CircleImageView) headerView.findViewById(R.id.expert_online_expert_head_cion);
        checkboxView = (TextView) headerView.findViewById(R.id.expert_online_checkbox);
        checkboxView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visibility of descOneView serves as the toggle state. The two description
                // lines and the more button are hidden or shown together, and the label flips.
                if (descOneView.getVisibility() == View.VISIBLE) {
                    descOneView.setVisibility(View.GONE);
                    descTwoView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    checkboxView.setText(getString(R.string.expert_online_desc_show));
                } else {
                    descOneView.setVisibility(View.VISIBLE);
                    descTwoView.setVisibility(View.VISIBLE);
                    moreView.setVisibility(View.VISIBLE);
                    checkboxView.setText(getString(R.string.expert_online_desc_hide));
                }
            }
        });
        // 让描述中的链接可以点击
        descTwoView.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置更多按钮的点击事件
        moreView.setOnClickListener(this);
    }

    /**
     * 初始化列表
     */
    private void initLists() {
        initListHeader();
        askListView = (ListView) findViewById(R.id.activity_topic_detail_listview);
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail_footer, null, false);
        askListView.addHeaderView(headerView);
        askAdapter = new ExpertAskAdapter(this);
        askAdapter.setItems(askItems);
        askListView.setAdapter(askAdapter);
        askListView.addFooterView(footerView);
        askAdapter.setItemClickListener(itemClickListener);
        askListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头占用了第一个位置
                int index = position - 1;
                // A tap on the header gives -1 and a tap on the footer gives askItems.size(); both
                // are ignored.
                if (index < 0 || index >= askItems.size()) {
                    return;
                }
                // 隐藏新的标记
                AskItems item = askItems.get(index);
                // Clearing isNew in place and notifying redraws that row without its new mark;
                // this method sends no request.
                item.isNew = 0;
                askAdapter.notifyDataSetChanged();

            }
        });
        filterListView = (ListView) findViewById(R.id.activity_topic_detail_listview_type);
        filterAdapter = new ExpertFilterAdapter(this);
        filterAdapter.setItems(filterOptions);
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The filter list closes on any pick; picking the current filter again sends
                // nothing.
                filterListView.setVisibility(View.GONE);

                // 切换筛选类型后重新加载第一页
                if (askType != position) {
                    askType = position;
                    askPage = 1;
                    showProgressDialog(dismissListener);
                    loadAskList();
                }

            }
        });

    }

    /**
     * 读取启动的数据
     */
    private void readIntent() {
        activeId = getIntent().getIntExtra("activeId", -1);
        isExpert = getIntent().getBooleanExtra("isExpert", false);
        askAdapter.setExpert(isExpert);
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        // Types 0 and 1 both keep the question button and differ only in the status label. -1, the
        // default when no type is sent, or any other value marks the activity ended and hides the
        // button.
        if (getIntent().getIntExtra("type", -1) == 0) {
            questionButton.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.expert_online_active_no_start));
            showTime = getIntent().getBooleanExtra("isshowime", false);

        } else if (getIntent().getIntExtra("type", -1) == 1) {
            questionButton.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.expert_online_active_start));
            showTime = getIntent().getBooleanExtra("isshowime", false);

        } else {
            questionButton.setVisibility(View.GONE);
            statusView.setText(getString(R.string.expert_online_active_end));
        }

        // The option order defines askType, with 显示全部 always at 0. For an expert the rows are
        // 显示全部, 只看问题, 只看已答, 专家发言. A logged-in user gets 只看己问 at position 1. When logged out, 只看已答
        // moves up to 1 and 专家发言 to 2.
        filterOptions.add("显示全部");
        if (isExpert) {
            questionButton.setImageResource(R.drawable.want_speech);
            filterOptions.add("只看问题");
        } else {
            questionButton.setImageResource(R.drawable.want_question);
            if (ApplicationImpl.isLogin()) {
                // 登录了只看己问,没有登录不显示
                filterOptions.add("只看己问");
            }

        }
        filterOptions.add("只看已答");
        filterOptions.add("专家发言");
        filterAdapter.notifyDataSetChanged();
        // listWidth is the screen width minus the dpToPx amounts for 15, 90 and 15 dp. Example: on
        // a 1080-pixel-wide screen where those give 45, 270 and 45, it is 720. ellipsizeText lays
        // out the description at this width.
        listWidth = this.getWindowManager().getDefaultDisplay().getWidth() - DeviceInfo.dpToPx(this, 15.0F)
                - DeviceInfo.dpToPx(this, 90.0F) - DeviceInfo.dpToPx(this, 15.0F);

    }

    @Override
    protected void onResume() {
        // readIntent adds 只看己问 only if the user is logged in at that moment. If login happens
        // later, such as through the LoginActivity the question button opens, the option is
        // inserted at position 1 on return, the place readIntent would have used. The contains
        // check keeps it from being added twice.
        if (!isExpert && !filterOptions.contains("只看己问") && ApplicationImpl.isLogin()) {
            // 登录了只看己问,没有登录不显示
            filterOptions.add(1, "只看己问");
            filterAdapter.notifyDataSetChanged();
        }
        com.umeng.analytics.MobclickAgent.onPageStart("expert_online_list"); // 统计页面
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd("expert_online_list"); // 统计页面结束
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击了专家入口
            case R.id.expert_online_to_expert:
                // 判断是否是从专家列表进来的
                if (fromWhere == HttpConstant.FROM_EXPERTLISTAT_TO_EXPERTDETAILAT) {
                    ExpertOnlineActivity.this.finish();
                } else {
                    startActivity(new Intent(this, ExpertListActivity.class));
                }
                break;
            // 点击我要提问按钮
            case R.id.expert_online_want_question:
                // If not logged in, the login screen opens and the input stays hidden.
                if (!ApplicationImpl.isLogin()) {
                    // 跳转到登陆界面
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // 显示输入框
                answerAskId = -1;
                answerIndex = 0;
                questionButton.setVisibility(View.GONE);
                inputLayout.setInputVisibility(View.VISIBLE, "");
                break;
            // 当点击空白的错误提示view的时候重新加载
            case R.id.activity_topic_detail_error:
                // The retry restarts the whole chain from the detail request. askPage goes back to
                // 1, so another failure shows the error view again.
                askPage = 1;
                loadDetail();
                showProgressDialog(dismissListener);
                break;
            case R.id.expert_online_view_more_content:
                Intent intent = new Intent(this, ExpertIntoductionActivity.class);
                intent.putExtra("activeId", activeId);
                startActivity(intent);
                // Leaving for the introduction also closes the filter list and the input and drops
                // any pending answer target.
                answerAskId = -1;
                answerIndex = 0;
                filterListView.setVisibility(View.GONE);
                inputLayout.setInputVisibility(View.GONE, "");
                questionButton.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_mumbaby_page_header_left:
                // 如果栈只有一个Activity,启动主页面再销毁
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) gives the top task. If this screen is its only activity,
                // HomeTabActivity is started before finishing, so backing out lands on the home
                // screen.
                List<RunningTaskInfo> info = am.getRunningTasks(1);
                int size = info.get(0).numActivities;
                if (size == 1) {
                    startActivity(new Intent(this, HomeTabActivity.class));
                }

                this.finish();
                break;
            case R.id.layout_mumbaby_page_header_right:
                share();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes layers in order: first an open filter list, then the input (dropping any
        // answer target), and only then the screen, using the same single-activity check as the
        // header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterListView.isShown()) {
                // 隐藏筛选列表
                filterListView.setVisibility(View.GONE);
                return true;
            } else if (inputLayout.isShown()) {
                answerAskId = -1;
                answerIndex = 0;
                inputLayout.setInputVisibility(View.GONE, "");
                questionButton.setVisibility(View.VISIBLE);
                return true;
            } else {
                // 如果栈只有一个Activity,启动主页面再销毁
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningTaskInfo> info = am.getRunningTasks(1);
                int size = info.get(0).numActivities;
                if (size == 1) {
                    startActivity(new Intent(this, HomeTabActivity.class));
                }

                finish();
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // isRefreshing marks the pull-down, so a failure keeps the current asks and only toasts.
        isRefreshing = true;
        askPage = 1;
        loadAskList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Example: with askTotal 35, askPage 4 gives 40 >= 35, so only the no-more-data state is
        // shown; askPage 3 gives 30 < 35, so page 4 is requested.
        if (askPage * pageSize >= askTotal) {
            refreshView.onFooterRefreshComplete();
            refreshView.showNoMoreData();
        } else {
            // askPage is advanced first so askListListener appends; showLoadError steps it back on
            // failure.
            askPage++;
            loadAskList();
        }

    }

    // 公共处理错误
    private void showLoadError(int error) {
        // Failures of both the detail and the list request come here. A failed pull-down keeps the
        // asks and recomputes askPage from them: 23 asks give (23 + 9) / 10 = 3, so the next
        // pull-up requests page 4. A failed first load shows the error view. A failed later page
        // steps askPage back so the next pull-up retries it.
        if (askPage == 1) {
            // 加载第一页
            if (isRefreshing) {
                // 刷新
                isRefreshing = false;
                // The old asks stay, so paging continues after them.
                askPage = (askItems.size() + pageSize - 1) / pageSize;
                Toast.makeText(ExpertOnlineActivity.this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            } else {
                // 加载失败
                errorView.setErrorType(error);
                errorView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        } else {
            // 加载分页不成功
            askPage--;
            Toast.makeText(ExpertOnlineActivity.this, getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners of all four request fields are cleared because each of them updates views
        // or fields of this activity.
        if (askItems != null) {
            askItems.clear();
        }
        if (askListRequest != null) {
            askListRequest.setOnEventListener(null);
        }

        if (detailRequest != null) {
            detailRequest.setOnEventListener(null);
        }
        if (askSubmitRequest != null) {
            askSubmitRequest.setOnEventListener(null);
        }
        if (answerRequest != null) {
            answerRequest.setOnEventListener(null);
        }
    }

    /**
     * 专家提交回答
     * 
     * @param content
     *            回答的内容
     */
    private void submitAnswer(String content) {
        // Sends the activity id, the target ask id, answerIndex and the text. The reply posts 0 on
        // code 0 and 1 otherwise, and handler, created with the activity, does the UI work.
        answerRequest = new TExpertAnswerSubmitInfo();
        answerRequest.setParams(activeId, answerAskId, answerIndex, content);
        answerRequest.setOnEventListener(new OnEventListener() {

            @Override
            public void onMessage(Message msg) {
                if (msg.arg1 == 0) {
                    if (answerRequest != null && answerRequest.mData != null && answerRequest.mData.code == 0) {
                        // 提交成功
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // 提交失败
                    handler.sendEmptyMessage(1);
                }

            }
        });
        answerRequest.execute();
    }

    @Override
    public void onSendText(String content) {
        inputLayout.setInputVisibility(View.GONE, "");
        questionButton.setVisibility(View.VISIBLE);
        // 如果是专家并且有回答的ID则是回答,否则是提交问题
        if (isExpert && answerAskId != -1) {
            // submitAnswer reads answerAskId and answerIndex when it builds its parameters, so
            // they are reset only after the call; resetting them first would send -1.
            submitAnswer(content);
            answerAskId = -1;
            answerIndex = 0;
        } else {
            // Everything else, including an expert who has not picked a question, is submitted as
            // a new question.
            askSubmitRequest = new TExpertAskSubmit();
            askSubmitRequest.setParams(activeId, content);
            askSubmitRequest.setOnEventListener(new OnEventListener() {

                @Override
                public void onMessage(Message msg) {
                    if (msg.arg1 == 0) {
                        if (askSubmitRequest != null && askSubmitRequest.mData != null && askSubmitRequest.mData.code == 0) {
                            // 提交成功
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // 提交失败
                        handler.sendEmptyMessage(1);
                    }

                }
            });
            askSubmitRequest.execute();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 reloads page 1 so the new question or answer shows up; 1 toasts the same failure
            // text for both kinds of submission.
            switch (msg.what) {
                case 0:
                    // 提交成功,刷新数据
                    askPage = 1;
                    loadAskList();
                    break;
                case 1:
                    Toast.makeText(ExpertOnlineActivity.this, getString(R.string.send_question_failed),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 使一条String文本显示的时候在指定的行数(maxLines)隐藏,末尾显示"..."并显示查看全文按钮
     * 
     * @param view
     *            用于显示文本的view
     * @param btn
     *            查看全文按钮
     * @param text
     *            文本
     */
    final void ellipsizeText(TextView view, TextView btn, String text) {
        // Any exception, such as a null text, leaves the view and the button as they were.
        try {
            // pdpw is listWidth minus the view's padding; the text is laid out at that width only
            // to count and locate lines.
            float pdpw = listWidth - view.getPaddingLeft() - view.getPaddingRight();
            StaticLayout st = new StaticLayout(text, 0, text.length(), view.getPaint(), (int) pdpw, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    DeviceInfo.dpToPx(this, 5.0F), false);
            if (st.getLineCount() > maxLines) {
                int start = st.getLineStart(maxLines - 1);
                int end = st.getLineStart(maxLines);
                String str = text.substring(0, end) + "...";
                char[] chars = text.substring(start, end).toCharArray();
                float wid = 0;
                for (int i = start; i < end; i++) {
                    wid += view.getPaint().measureText(chars, i - start, 1);
                    if (wid > pdpw - view.getPaint().measureText("...  查看全文")) {
                        str = text.substring(0, i - 1) + "...";
                        break;
                    }
                }

                view.setText(str);
                // The more button shows only when the text was cut.
                btn.setVisibility(View.VISIBLE);
            } else {
                view.setText(text);
                btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 分享当前活动
     */
    private void share() {
        Intent shareIntent = new Intent(this, WXEntryActivity.class);
        shareIntent.putExtra("type", 3);
        String url = "http://momapp.example/m/share/expert.do?activityId=" + activeId;

        shareIntent.putExtra("title", topicView.getText());
        // The logo is the image URL detailListener stored as headView's tag; it is null until the
        // detail arrives.
        shareIntent.putExtra("logo", (String) headView.getTag());
        shareIntent.putExtra("url", url); // 点击跳转链接
        shareIntent.putExtra("shareId", activeId);
        String content = "";
        if (!TextUtils.isEmpty(shareDesc)) {
            content = shareDesc.trim();
            // The description is trimmed and capped at 40 chars, so a 55-char text sends its first
            // 40. An empty or null shareDesc sends an empty string.
            if (content.length() > 40) {
                content = content.substring(0, 40);

            }

        }
        shareIntent.putExtra("des", content);

        startActivity(shareIntent);

    }

    // 筛选按钮的点击监听
    OnClickListener filterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (filterListView.isShown()) {
                filterListView.setVisibility(View.GONE);
            } else {
                filterListView.setVisibility(View.VISIBLE);
            }
        }
    };

    // 回答按钮的点击监听
    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // While the input is open, further answer taps are ignored, so the current target is
            // kept.
            if (inputLayout.isShown()) {
                return;
            }
            // 设置问题ID
            answerAskId = (Integer) v.getTag();
            answerIndex = v.getId();
            questionButton.setVisibility(View.GONE);
            inputLayout.setInputVisibility(View.VISIBLE, "");

        }
    };

    // 获取提问列表请求向服务器发送请求后的回调方法
    private OnEventListener askListListener = new OnEventListener() {

        @Override
        public void onMessage(Message msg) {
            // A completed reply counts as success only with code 0 and a non-null result;
            // otherwise showLoadError gets -1 or the arg1 error. askTotal is what onFooterRefresh
            // checks against.
            if (msg.arg1 == 0) {
                if (askListRequest != null && askListRequest.mData != null && askListRequest.mData.result != null
                        && askListRequest.mData.code == 0) {
                    // 加载成功
                    askTotal = askListRequest.mData.result.askTotal;
                    // 隐藏错误提示
                    errorView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list; later pages append.
                    if (askPage == 1) {
                        askItems.clear();
                    }
                    // 将拿到的数据添加到列表中
                    if (askListRequest.mData.result.askItems != null && askListRequest.mData.result.askItems.size() > 0) {
                        askItems.addAll(askListRequest.mData.result.askItems);
                    }
                    askAdapter.notifyDataSetChanged();
                } else {
                    showLoadError(-1);
                }
            } else {
                showLoadError(msg.arg1);
            }

            // 取消对话框
            dismissProgressDialog();
            // 结束任务
            if (askListRequest != null) {
                // This cleanup runs on both paths. isRefreshing is reset only afterwards, once
                // showLoadError has read it.
                askListRequest.setOnEventListener(null);
                askListRequest = null;
            }
            // 还原视图的正常状态
            isRefreshing = false;
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    };

    // 获取活动详细信息请求向服务器发送请求后的回调方法
    private OnEventListener detailListener = new OnEventListener() {

        @Override
        public void onMessage(Message msg) {
            if (msg.arg1 == 0) {
                if (detailRequest != null && detailRequest.mData != null && detailRequest.mData.result != null
                        && detailRequest.mData.code == 0) {
                    // 加载成功: the header shows the topic, the expert and the description, which
                    // the share also sends
                    IGetExpertActiveResult.Result.ActiveItems active = detailRequest.mData.result.active;
                    // A null active leaves the header unchanged but still counts as success and
                    // loads the questions.
                    if (active != null) {
                        topicView.setText(active.name);
                        descOneView.setText(active.expertName + " " + active.expertTitle);
                        ellipsizeText(descTwoView, moreView, active.expertDescription);
                        // The URL also goes into the tag so share can send it as the logo.
                        // shareDesc keeps the full description, while descTwoView may show it cut.
                        headView.setTag(active.expertImgUrl);
                        ImageLoadUtil.displayImage(headView, active.expertImgUrl);
                        shareDesc = active.expertDescription;
                    }
                    // 隐藏错误提示
                    errorView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    // 加载活动详情的问题列表
                    loadAskList();
                } else {
                    // On failure the chain stops here, so this listener closes the dialog itself.
                    dismissProgressDialog();
                    showLoadError(-1);
                }
            } else {
                dismissProgressDialog();
                showLoadError(msg.arg1);
            }

        }
    };

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Only the detail request is detached on dismiss; a question-list request that is
            // already running still reports to askListListener.
            if (detailRequest != null) {
                detailRequest.setOnEventListener(null);
                detailRequest = null;
            }


        }
    };
}
