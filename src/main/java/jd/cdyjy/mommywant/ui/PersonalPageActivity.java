/*
 * Shows another user's profile: a profile request (TUserBabyInfo) fills the city, birthday and
 * avatar, and a paged topic request (TGetTopicListInfo) fills a list that is sized to its full
 * height inside a ScrollView. Both requests use the pin intent extra. They start together, and
 * onLoadFinished counts their replies so the progress dialog stays up until both answer on a first
 * load. Pulling down reloads the profile and page 1; pulling up asks for the next page until
 * totalCount is reached. The static selectedTopic and selectedIndex remember the row opened in
 * TopicDetailActivity, so broadcasts about deletion, comment count and views update that row only
 * while it still sits at that index.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.CustomListView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetTopicListResult;
import jd.cdyjy.mommywant.http.protocal.TGetTopicListInfo;
import jd.cdyjy.mommywant.http.protocal.TUserBabyInfo;
import jd.cdyjy.mommywant.ui.adapter.TopicListAdapter;

public class PersonalPageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
    private TextView titleView;
    private ImageView backButton;
    /**
     * 已选的话题
     */
    public static IGetTopicListResult.Result.TopicItems selectedTopic = null;

    /**
     * 选择的位置
     */
    static int selectedIndex = -1;

    private TextView headerRightView;
    TextView nameView;
    TextView cityView;
    TextView birthdayView;
    CircleImageView avatarView;
    private TextView emptyTextView;
    /**
     * 获取baby信息类
     */
    TUserBabyInfo babyInfoTask;
    /**
     * 话题列表
     */
    ArrayList<IGetTopicListResult.Result.TopicItems> topicItems;
    /**
     * The adapter is created on the first successful topic reply, together with topicItems. Until
     * then both are null, which is why onNewIntent and the broadcast handlers check topicItems
     * before using either.
     */
    TopicListAdapter topicAdapter;
    CustomListView topicListView;
    /**
     * 拉取话题列表类
     */
    TGetTopicListInfo topicListTask;
    private LinearLayout emptyLayout;
    ScrollView scrollView;

    /**
     * 一页的内容条数
     */
    final int pageSize = 10;
    /**
     * 当前请求的页索引
     */
    int pageIndex = 1;
    /**
     * 话题总数目
     */
    int totalCount = 0;

    /**
     * 错误视图
     */
    CustomErrorView errorView = null;
    /**
     * 下拉刷新控件
     */
    PullToRefreshView refreshView = null;
    /**
     * 加载计数
     */
    int loadingCount = 0;
    /**
     * Only declared here; the code shown never reads or writes it.
     */
    int pendingFlag = 0;
    /**
     * 加载完成标志
     */
    boolean loadFinished = false;
    /**
     * 首次加载标志
     */
    private boolean firstLoad = true;
    /**
     * 进度框消失监听器
     */
    DialogInterface.OnDismissListener dismissListener = new PersonalDismissListener(this);
    /**
     * 用于获取话题列表
     */
    private BaseRequest.OnEventListener topicListListener = new PersonalEventListener(this);
    /**
     * 话题事件监听器
     */
    TopicListAdapter.OnTopicActionListener adapterListener = new TopicAdapterListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page);
        initActionBar();
        initViews();
        loadBabyInfo();
        loadTopics();
        // One dialog covers both requests. If it is dismissed, PersonalDismissListener detaches
        // both.
        showProgressDialog(dismissListener);
    }

    /**
     * A new intent reaching this instance restarts as a first load. loadingCount goes to 0 and
     * firstLoad to true, so the dialog again waits for two replies. The labels fall back to their
     * bare prefixes and the old rows are cleared before page 1 is fetched.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent is needed because loadBabyInfo, loadTopics and the author listener read pin
        // and groupid through getIntent(); without it they would use the old user's extras.
        setIntent(intent);
        firstLoad = true;
        loadingCount = 0;
        nameView.setText(getIntent().getStringExtra("name"));
        cityView.setText("城市:");
        birthdayView.setText("宝宝生日:");
        loadBabyInfo();
        if (this.topicItems != null)
        {
            this.topicItems.clear();
            topicAdapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        loadTopics();
        showProgressDialog(dismissListener);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        View header = getHeader();
        backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        headerRightView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_right2);
        titleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);
        titleView.setText("个人主页");
        // INVISIBLE hides the right header slot but keeps its space in the header layout.
        headerRightView.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onResume()
    {
        // Page statistics go under PersonalPageActivity, paired with onPageEnd in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart("PersonalPageActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        com.umeng.analytics.MobclickAgent.onPageEnd("PersonalPageActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initViews()
    {
        nameView = (TextView) findViewById(R.id.activity_personal_page_tv_name);
        cityView = (TextView) findViewById(R.id.activity_personal_page_tv_city);
        birthdayView = (TextView) findViewById(R.id.activity_personal_page_tv_birthday);
        avatarView = (CircleImageView) findViewById(R.id.activity_personal_page_iv_icon);
        nameView.setText(getIntent().getStringExtra("name"));
        emptyTextView = (TextView) findViewById(R.id.activity_personal_page_tv_nodata_or_error);
        emptyLayout = (LinearLayout) findViewById(R.id.activity_personal_page_ll_nodata_or_error);
        emptyLayout.setOnClickListener(new EmptyViewClickListener(this));
        topicListView = (CustomListView) findViewById(R.id.activity_personal_page_lv_topic);
        errorView = (CustomErrorView) findViewById(R.id.activity_personal_page_error);
        refreshView = (PullToRefreshView) findViewById(R.id.activity_personal_page_pullref);
        topicListView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setHeaderRefresh(false);
        this.scrollView = (ScrollView) this.findViewById(R.id.activity_personal_page_scrollview);
        // Keeps the page at its top while the first load lays out the list; see
        // ScrollLayoutChangeListener.
        this.scrollView.addOnLayoutChangeListener(new ScrollLayoutChangeListener(this));
        this.errorView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 获取baby信息
     */
    final void loadBabyInfo()
    {
        // Each call builds a new request with a new BabyInfoListener. mRequestFlag and mGender are
        // sent as the fixed values set here, and mAnthorPin carries the profile owner's pin.
        babyInfoTask = new TUserBabyInfo();
        TUserBabyInfo.BabyInfo info = new TUserBabyInfo.BabyInfo();
        info.mRequestFlag = 0;
        info.mGender = 3;
        info.mAnthorPin = getIntent().getStringExtra("pin");
        babyInfoTask.setBabyInfo(info);
        babyInfoTask.setOnEventListener(new BabyInfoListener(this));
        babyInfoTask.execute();
    }

    /**
     * 显示错误
     * 
     * @param errorType 错误类型
     */
    private void showError(int errorType)
    {
        // Puts the message area in place of the list. -5, no data, makes it not clickable. -3, -2,
        // -1 and -4 pick the network or data error text and leave it clickable, so a tap reloads
        // page 1 through EmptyViewClickListener. Any other type keeps the text that was there
        // before.
        emptyLayout.setVisibility(View.VISIBLE);
        topicListView.setVisibility(View.GONE);
        emptyLayout.setClickable(true);
        switch (errorType)
        {
            case -5:
                emptyLayout.setClickable(false);
                emptyTextView.setText(getString(R.string.no_data_prompt));
                break;
            case -3:
                emptyTextView.setText(getString(R.string.no_network_prompt));
                break;
            case -2:
                emptyTextView.setText(getString(R.string.network_tomeout_prompt));
                break;
            case -1:
                emptyTextView.setText(getString(R.string.network_access_failed_prompt));
                break;
            case -4:
                emptyTextView.setText(getString(R.string.return_data_error_prompt));
                break;
            default:
                break;
        }
        // The error type is also kept as the text view's tag.
        emptyTextView.setTag(errorType);
    }

    /**
     * 加载圈子列表
     */
    final void loadTopics()
    {
        // Asks for page pageIndex with pageSize (10) items, for the groupid extra (0 when absent)
        // and the owner's pin. Callers set pageIndex before calling.
        topicListTask = new TGetTopicListInfo();
        topicListTask.setParams(2, pageIndex, pageSize, getIntent().getIntExtra("groupid", 0),
                getIntent().getStringExtra("pin"));
        topicListTask.setOnEventListener(this.topicListListener);
        topicListTask.execute(true);
    }

    /**
     * 加载完成
     */
    final void onLoadFinished()
    {
        // When both requests start together, both must finish: loadingCount reaches 2 before the
        // dialog goes. Otherwise each completion dismisses at once.
        if (firstLoad)
        {
            loadingCount++;
        }
        else
        {
            dismissProgressDialog();
        }
        // Trace of a first load: the profile reply brings loadingCount to 1 and the topic reply to
        // 2, which ends the first load. After that firstLoad is false, loadingCount stays 0, and
        // each reply dismisses the dialog directly.
        if (loadingCount == 2)
        {
            firstLoad = false;
            loadFinished = true;
            dismissProgressDialog();
            loadingCount = 0;
        }
    }

    /**
     * 动态改变listview的高度
     * 
     * @param listView
     */
    public void adjustListViewHeight(ListView listView)
    {

        // Measures every row and adds up their heights, then fixes the list at that total, so the
        // ScrollView does the scrolling rather than the list. measure(0, 0) passes UNSPECIFIED
        // specs, so each row takes its natural size. Rows of 120, 80 and 100 pixels give a list
        // 300 pixels tall.
        TopicListAdapter adapter = (TopicListAdapter) listView.getAdapter();

        if (adapter != null)
        {
            int height = 0;
            int count = adapter.getCount();
            for (int idx = 0; idx < count; idx++)
            {
                View view = adapter.getView(idx, null, listView);

                view.measure(0, 0);
                height += view.getMeasuredHeight();

            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = height;
            listView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // refresh_delete removes the selected row. refresh_comment_count with VALUE1 10 sets that
        // row's comments to VALUE3. refresh_view with VALUE1 10 adds one to its views. Each acts
        // only while the row at selectedIndex is the same object as selectedTopic, so a list
        // reloaded since the tap is left alone.
        String event = intent.getStringExtra("mommywant.intent.extra.EVENT");
        if (event.equals("refresh_delete"))
        {
            if (topicItems != null)
            {
                intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                removeTopic();
            }
        }
        else if (event.equals("refresh_comment_count"))
        {
            if (topicItems != null)
            {
                int type = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
                int value = intent.getIntExtra("mommywant.intent.extra.VALUE3", -1);
                if (type == 10)
                {
                    if (PersonalPageActivity.selectedIndex >= 0
                            && PersonalPageActivity.selectedIndex < topicItems.size()
                            && topicItems.get(PersonalPageActivity.selectedIndex) == selectedTopic)
                    {
                        topicItems.get(PersonalPageActivity.selectedIndex).comments = value;
                        topicAdapter.updateItem(PersonalPageActivity.selectedIndex);
                    }
                }
            }
        }
        else if (event.equals("refresh_view"))
        {
            if (topicItems != null)
            {
                int type = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
                intent.getIntExtra("mommywant.intent.extra.VALUE3", -1);
                if (type == 10)
                {
                    if (PersonalPageActivity.selectedIndex >= 0
                            && PersonalPageActivity.selectedIndex < topicItems.size()
                            && topicItems.get(PersonalPageActivity.selectedIndex) == selectedTopic)
                    {
                        topicItems.get(PersonalPageActivity.selectedIndex).views++;
                        topicAdapter.updateItem(PersonalPageActivity.selectedIndex);
                    }
                }
            }
        }
    }

    /**
     * 移除话题
     */
    private void removeTopic()
    {
        // The identity check (==) confirms the row at selectedIndex is still the tapped topic.
        // After removal the selection is cleared. Removing the last row shows the full error view
        // with -5 through showLoadError.
        if (selectedIndex >= 0 && selectedIndex < topicItems.size() && topicItems.get(selectedIndex) == selectedTopic)
        {
            topicItems.remove(selectedIndex);
            topicAdapter.notifyDataSetChanged();
            selectedTopic = null;
            if (topicItems.size() == 0)
            {
                showLoadError(-5);
            }
            selectedIndex = -1;
        }
    }

    /**
     * 显示加载错误
     * 
     * @param errorType 错误类型
     */
    private void showLoadError(int errorType)
    {
        // With no rows, the full-screen error view replaces the pull-to-refresh area. With rows
        // already shown, they stay and the failed page is undone instead.
        if (topicItems == null || topicItems.size() == 0)
        {
            errorView.setErrorType(errorType);
            errorView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        else
        {
            // A failed page-1 refresh sets pageIndex to the number of pages already held: 23 rows
            // give (23 + 9) / 10 = 3, so the next pull-up asks for page 4.
            if (pageIndex == 1)
            {
                // The old topics stay, so paging continues after them.
                pageIndex = (topicItems.size() + pageSize - 1) / pageSize;
                Toast.makeText(PersonalPageActivity.this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // A failed later page steps pageIndex back, so the next pull-up asks for the same
                // page again.
                pageIndex--;
                Toast.makeText(PersonalPageActivity.this, getString(R.string.load_more_failed), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // The profile always reloads. Topics reload from page 1 only while the list is shown, so a
        // pull while the message area shows refreshes only the profile.
        loadBabyInfo();
        if (topicListView.isShown())
        {
            pageIndex = 1;
            loadTopics();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        if (topicListView.isShown())
        {
            pageIndex++;
            // pageCount is totalCount divided by pageSize, rounded up: 25 topics give 3 pages, 30
            // give 3 and 0 give 0. Past the last page, both refresh indicators just close.
            int pageCount = totalCount % this.pageSize == 0 ? totalCount / this.pageSize : totalCount / this.pageSize
                    + 1;
            if (pageIndex > pageCount)
            {
                this.refreshView.onHeaderRefreshComplete();
                this.refreshView.onFooterRefreshComplete();
            }
            else
            {
                this.loadTopics();
            }
        }
        else
        {
            this.refreshView.onHeaderRefreshComplete();
            this.refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (topicItems != null && position >= 0 && position < topicItems.size())
        {
            selectedTopic = topicItems.get(position);
            Intent intent = new Intent(this, TopicDetailActivity.class);
            intent.putExtra("shouldGotoQuanzi", true);
            intent.putExtra("topicid", selectedTopic.id);
            startActivity(intent);
            // The index is stored after the launch. The broadcast handlers compare both the index
            // and the object, so either one going stale makes them skip the update.
            selectedIndex = position;
        }
    }

    /**
     * Detaches both requests when the progress dialog goes away.
     */
    private static class PersonalDismissListener implements DialogInterface.OnDismissListener
    {
        private final PersonalPageActivity activity;

        PersonalDismissListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // The tasks stay referenced and only their listeners are cleared. Once the dialog is
            // dismissed, neither reply updates the page or counts toward onLoadFinished.
            if (activity.babyInfoTask != null)
            {
                activity.babyInfoTask.setOnEventListener(null);
            }
            if (activity.topicListTask != null)
            {
                activity.topicListTask.setOnEventListener(null);
            }
        }
    }

    /**
     * Lists the user's topics: page 1 replaces the rows, later pages append. An empty list or a
     * failure with nothing shown takes the list's error area.
     */
    private static class PersonalEventListener implements BaseRequest.OnEventListener
    {
        private final PersonalPageActivity activity;

        PersonalEventListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onMessage(android.os.Message msg)
        {
            // The reply is counted and both refresh indicators are closed before the result is
            // checked, so this happens on failure too.
            activity.onLoadFinished();
            activity.refreshView.onHeaderRefreshComplete();
            activity.refreshView.onFooterRefreshComplete();
            IGetTopicListResult data = activity.topicListTask == null ? null : activity.topicListTask.mData;
            if (msg.arg1 == 0 && data != null && data.result != null && data.result.topicItems != null)
            {
                // The first success creates the list and adapter and attaches them; later replies
                // reuse them.
                if (activity.topicAdapter == null)
                {
                    activity.topicItems = new ArrayList<IGetTopicListResult.Result.TopicItems>();
                    activity.topicAdapter = new TopicListAdapter(activity, activity.topicListView, activity.refreshView);
                    activity.topicAdapter.setData(activity.topicItems);
                    activity.topicAdapter.setOnTopicActionListener(activity.adapterListener);
                    activity.topicListView.setAdapter(activity.topicAdapter);
                }
                // Page 1 replaces the rows, so a pull-down refresh does not duplicate them; later
                // pages are appended.
                if (activity.pageIndex == 1)
                {
                    activity.topicItems.clear();
                }
                activity.totalCount = data.result.totalRecord;
                activity.topicItems.addAll(data.result.topicItems);
                activity.topicAdapter.notifyDataSetChanged();
                // The list height is measured again after every change, because the list is fixed
                // at the height of its rows.
                activity.adjustListViewHeight(activity.topicListView);
                if (activity.topicItems.size() == 0)
                {
                    activity.showError(-5);
                }
                else
                {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.topicListView.setVisibility(View.VISIBLE);
                }
            }
            else if (activity.topicItems == null || activity.topicItems.size() == 0)
            {
                activity.showError(msg.arg1 != 0 ? msg.arg1 : -1);
            }
            else
            {
                activity.showLoadError(msg.arg1 != 0 ? msg.arg1 : -1);
            }
        }
    }

    /**
     * Shows the user's avatar, city and baby birthday.
     */
    private static class BabyInfoListener implements BaseRequest.OnEventListener
    {
        private final PersonalPageActivity activity;

        BabyInfoListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onMessage(android.os.Message msg)
        {
            // Counts toward the first-load total even when the reply fails. In that case the
            // labels keep just their prefixes and the avatar is left unchanged.
            activity.onLoadFinished();
            jd.cdyjy.mommywant.http.entities.IUserBabyInfoResult data = activity.babyInfoTask == null ? null
                    : activity.babyInfoTask.mIUserBabyInfoResult;
            if (msg.arg1 == 0 && data != null && data.code == 0 && data.result != null && data.result.data != null)
            {
                activity.cityView.setText("城市:" + data.result.data.cityName);
                activity.birthdayView.setText("宝宝生日:" + data.result.data.birthday);
                jd.cdyjy.mommywant.util.ImageLoadUtil.displayImage(activity.avatarView, data.result.data.icon);
            }
        }
    }

    private static class BackClickListener implements View.OnClickListener
    {
        private final PersonalPageActivity activity;

        BackClickListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.finish();
        }
    }

    /**
     * A tap on the list's error area loads the topics again.
     */
    private static class EmptyViewClickListener implements View.OnClickListener
    {
        private final PersonalPageActivity activity;

        EmptyViewClickListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // Reloads only the topics. Once the first load has finished, firstLoad is false and
            // the single reply dismisses the dialog.
            activity.pageIndex = 1;
            activity.loadTopics();
            activity.showProgressDialog(activity.dismissListener);
        }
    }

    /**
     * Keeps the page at its top while the first load fills the list, which would otherwise scroll
     * the page down to the list.
     */
    private static class ScrollLayoutChangeListener implements View.OnLayoutChangeListener
    {
        private final PersonalPageActivity activity;

        ScrollLayoutChangeListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom)
        {
            // loadFinished becomes true only when a first load's two replies have been counted,
            // and it is never set back to false, so later layout changes keep the user's scroll
            // position.
            if (!activity.loadFinished)
            {
                activity.scrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * A tap on the full error view loads the profile and the first page again.
     */
    private static class RetryClickListener implements View.OnClickListener
    {
        private final PersonalPageActivity activity;

        RetryClickListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.errorView.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
            // Resets the two-reply count as well as the page, so the dialog again waits for both
            // requests.
            activity.pageIndex = 1;
            activity.firstLoad = true;
            activity.loadingCount = 0;
            activity.loadBabyInfo();
            activity.loadTopics();
            activity.showProgressDialog(activity.dismissListener);
        }
    }

    /**
     * A tap on another user's name opens that user's page.
     */
    private static class TopicAdapterListener implements TopicListAdapter.OnTopicActionListener
    {
        private final PersonalPageActivity activity;

        TopicAdapterListener(PersonalPageActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onAuthorClick(IGetTopicListResult.Result.TopicItems topic)
        {
            // A tap on an author whose pin matches this page's pin does nothing instead of opening
            // this same profile again. A null pin is ignored too.
            if (topic.authorPin != null && !topic.authorPin.equals(activity.getIntent().getStringExtra("pin")))
            {
                Intent intent = new Intent(activity, PersonalPageActivity.class);
                intent.putExtra("pin", topic.authorPin);
                intent.putExtra("name", topic.author);
                activity.startActivity(intent);
            }
        }
    }
}
