/*
 * Lists discussion topics for a group, for the signed-in user's own posts, or for the user's
 * favourites, chosen by the fromWhere extra, with pull-down refresh and pull-up paging of ten
 * items per page. loadTopics sends a request through a reusable task. onMessage merges the reply
 * into topicItems, drives the adapter, the error view and the pull indicators, and then drops the
 * task so the next load creates a fresh one. pageIndex and totalRecord decide when paging stops,
 * and showError rolls pageIndex back after a failed load. Tapping a topic opens its detail screen
 * and records it in static fields, which later broadcasts use to update or remove that row.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetTopicListResult;
import jd.cdyjy.mommywant.http.protocal.TGetTopicListInfo;
import jd.cdyjy.mommywant.ui.adapter.TopicListAdapter;

public class TopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, BaseRequest.OnEventListener {

    /**
     * 当前选中的话题
     */
    static IGetTopicListResult.Result.TopicItems selectedTopic = null;

    /**
     * Row index of the topic last opened, or -1 when none. It is static like selectedTopic, so it
     * outlives this instance, and it is reset only after a delete.
     */
    static int selectedPosition = -1;

    /**
     * 标题栏左按钮
     */
    private ImageView leftButton;

    /**
     * 标题栏右按钮
     */
    private ImageView rightButton;

    /**
     * 标题栏中间文字
     *
     */
    private TextView titleView;
    //每页记录数
    private final int pageSize = 10;
    /**
     * 发布
     */
    private final int publishRequestCode = 102;
    /**
     * 符合条件的总记录数
     */
    private int totalRecord = 0;
    /**
     * 1 is a group, 2 the user's own posts, 3 favourites. The value picks both the request type in
     * loadTopics and the right header button's state. It defaults to -1, for which loadTopics
     * sends no request.
     */
    public int fromWhere;
    /**
     * Group whose topics are requested; it is also passed on to the publish screen. It is 0 when
     * the extra is absent.
     */
    private int groupId;
    /**
     * 当前显示页
     */
    private int pageIndex = 1;


    /**
     * 话题列表
     */
    private ListView listView = null;

    private TopicListAdapter adapter = null;

    private CustomErrorView errorView = null;


    /**
     * 下拉刷新组件
     */
    private PullToRefreshView refreshView = null;

    /**
     * 获取话题列表网络请求 Task
     */
    TGetTopicListInfo topicTask = null;

    /**
     * 暂存话题
     */
    ArrayList<IGetTopicListResult.Result.TopicItems> topicItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_topic);
        //初始化view
        listView = (ListView) this.findViewById(R.id.activity_topic_listview);
        errorView = (CustomErrorView) this.findViewById(R.id.activity_topic_error);
        refreshView = (PullToRefreshView) this.findViewById(R.id.activity_topic_pullref);
        listView.setOnItemClickListener(this);
        listView.setAnimationCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Both extras are read before initActionBar and loadTopics, which switch on fromWhere.
        groupId = getIntent().getIntExtra("groupId", 0);
        fromWhere = getIntent().getIntExtra("fromWhere",-1);
        initActionBar();
        loadTopics();
        errorView.setOnClickListener(new ErrorRetryClickListener(this));
        // This runs after initActionBar, so it overrides the visibility that fromWhere 1 sets
        // there.
        if(getIntent().getIntExtra("typeid",0)==1001){
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        // Page start and end are paired in onResume and onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("TopicActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd("TopicActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View view = getHeader();
        leftButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_left);
        rightButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_right);
        titleView = (TextView) view.findViewById(R.id.layout_mumbaby_page_header_center);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton.setImageResource(R.drawable.topic_push);
        // The title comes only from the extra; without it the header text stays as the layout
        // defines it.
        if (getIntent().getStringExtra("title") != null) {
            titleView.setText(getIntent().getStringExtra("title"));
        }
        // For fromWhere 3 or any unknown value, the right button keeps the visibility the layout
        // gives it.
        switch (fromWhere) {
            case 1:
                //群组
                rightButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                //自己的发过的话题
                rightButton.setVisibility(View.INVISIBLE);
                break;
            case 3:
                //收藏夹里面的话题
                break;
        }
    }

    /**
     * 请求网络获取话题数据
     */
    final void loadTopics() {
        // The task is created lazily and reused until onMessage or onDestroy clears it, so a load
        // after a finished one starts with a new task.
        if (null == topicTask) {
            topicTask = new TGetTopicListInfo();
            topicTask.setOnEventListener(this);
        }
        // Only a first-page load shows the blocking dialog; paging relies on the footer indicator
        // instead.
        if (pageIndex == 1) {
            showProgressDialog(dismissListener);
        }
        // The first setParams argument is the query type: 0 for group topics, 2 for own posts, 1
        // for favourites; the last two also send the stored pin.
        switch (fromWhere) {
            case 1:
                //所有
                topicTask.setParams(0, pageIndex, pageSize, groupId,"");
                topicTask.execute(true);
                break;
            case 2:
                //自己的发过的话题
                topicTask.setParams(2, pageIndex, pageSize, groupId, AppPreferences.getString(this,"pin"));
                topicTask.execute(true);
                break;
            case 3:
                //我的收藏
                topicTask.setParams(1, pageIndex, pageSize, groupId, AppPreferences.getString(this, "pin"));
                topicTask.execute(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //左按钮
            case R.id.layout_mumbaby_page_header_left:
                this.finish();
                break;
            //右按钮
            case R.id.layout_mumbaby_page_header_right:
                // Publishing needs a login. A signed-out user goes to the login screen with
                // request code 103 instead, and for that code onActivityResult only redraws the
                // list.
                if (!ApplicationImpl.isLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 103);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, PublishArticleActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivityForResult(intent, publishRequestCode);
                }
                break;
        }

    }

    /**
     * Field initialisers run at construction, before onCreate, so this listener exists by the time
     * loadTopics shows the dialog.
     */
    private DialogInterface.OnDismissListener dismissListener = new ProgressDismissListener(this);

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //重新加载数据
        this.pageIndex = 1;
        view.resetFooter();
        // Setting pageIndex back to 1 before loading makes loadTopics show the dialog and makes
        // onMessage replace the old items.
        loadTopics();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Paging stops once the loaded pages cover totalRecord. With 10 per page and 23 topics,
        // page 2 gives 20 < 23, so page 3 is requested; at page 3, 30 >= 23 ends paging. Before
        // any reply totalRecord is 0, so no further page is requested.
        if (pageIndex * pageSize >= totalRecord) {
            //已经到最后一页了，取消加载更多
            refreshView.onFooterRefreshComplete();
            refreshView.markNoMoreData();
        } else {
            // pageIndex moves up before the request; showError moves it back if the load fails.
            pageIndex++;
            loadTopics();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The event name in the extra picks one of three updates, and all of them act on the row
        // stored in selectedPosition.
        if(intent.getStringExtra("mommywant.intent.extra.EVENT").equals("refresh_delete")){
            //话题刪除成功，刷新列表
            if (null != topicItems) {
                int topicId = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                // Removes the row at selectedPosition and shows the empty state if no topics
                // remain.
                removeSelectedTopic();
            }
        }else if(intent.getStringExtra("mommywant.intent.extra.EVENT").equals("refresh_comment_count")){
            //更新评论数量
            if(null != topicItems){
                int taskType = intent.getIntExtra("mommywant.intent.extra.VALUE1",-1);
                int topicId = intent.getIntExtra("mommywant.intent.extra.VALUE2",-1);
                int addCount = intent.getIntExtra("mommywant.intent.extra.VALUE3", -1);
                // Only task type 10 changes the list. The comment count is replaced by the value
                // sent, not added to it.
                if(taskType == 10){
                    if(selectedPosition >= 0 && selectedPosition < topicItems.size()){
                        topicItems.get(selectedPosition).comments = addCount;
                        adapter.updateItem(selectedPosition);
                    }
                }
            }
        }else if(intent.getStringExtra("mommywant.intent.extra.EVENT").equals("refresh_view")){
            //更新浏览次数
            if(null != topicItems){
                int taskType = intent.getIntExtra("mommywant.intent.extra.VALUE1",-1);
                int topicId = intent.getIntExtra("mommywant.intent.extra.VALUE2",-1);
                int addCount = intent.getIntExtra("mommywant.intent.extra.VALUE3",-1);
                if(taskType == 10){
                    if(selectedPosition >= 0 && selectedPosition < topicItems.size()){
                        // The view count goes up by one locally.
                        topicItems.get(selectedPosition).views++;
                        adapter.updateItem(selectedPosition);
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(adapter != null){
            adapter = null;
        }
        if(topicItems != null){
            topicItems.clear();
            topicItems = null;
        }
        // Clearing the task's listener keeps a reply that arrives after destroy from reaching this
        // activity.
        if(this.topicTask != null){
            this.topicTask.setOnEventListener(null);
            this.topicTask = null;
        }

    }

    @Override
    public void onMessage(Message msg) {
        // The dialog and both pull indicators are stopped whatever the result, and the error view
        // is hidden until one of the branches below shows it again.
        this.dismissProgressDialog();
        this.refreshView.onHeaderRefreshComplete();
        this.refreshView.onFooterRefreshComplete();
        this.errorView.setVisibility(View.GONE);
        this.refreshView.setVisibility(View.VISIBLE);
        // arg1 of 0 means the request succeeded; any other value is an error type passed to the
        // error view or to showError.
        if (msg.arg1 == 0) {
            // The adapter is built on the first successful reply and given topicItems once; later
            // replies change that list and call notifyDataSetChanged.
            if (adapter == null) {
                adapter = new TopicListAdapter(this, listView, refreshView);
                adapter.setData(topicItems);
                adapter.setOnTopicActionListener(adapterListener);
                listView.setAdapter(adapter);
            }

            if (topicTask != null && topicTask.mData != null && topicTask.mData.result != null
                    && topicTask.mData.result.topicItems != null) {
                // A first-page reply replaces the list and later pages append to it. For example,
                // with 20 items from pages 1 and 2, a refresh reply of 10 leaves 10.
                if (pageIndex == 1) {
                    topicItems.clear();
                }
                //符合条件的话题总记录数
                totalRecord = topicTask.mData.result.totalRecord;
                topicItems.addAll(topicItems.size(), topicTask.mData.result.topicItems);
                //更新话题数据
                adapter.notifyDataSetChanged();
                // Error type -5 is the empty-list state, also used after the last topic is
                // deleted.
                if (topicItems.size() == 0) {
                    //没有任何话题，提示
                    errorView.setErrorType(-5);
                    errorView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            } else if (topicTask != null && topicTask.mData != null && topicTask.mData.result != null
                    && topicTask.mData.result.totalRecord == 0) {
                //没有任何话题，提示
                errorView.setErrorType(-5);
                errorView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else if (null == topicItems || topicItems.size() == 0) {
                //数据返回错误
                errorView.setErrorType(-1);
                errorView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        } else if (null == topicItems || topicItems.size() == 0) {
            errorView.setErrorType(msg.arg1);
            errorView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            showError(msg.arg1);
        }
        // Dropping the task here makes the next loadTopics create a new one.
        if (this.topicTask != null) {
            this.topicTask.setOnEventListener(null);
            this.topicTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside topicItems are ignored.
        if(null != topicItems && position >= 0 && position < topicItems.size()){
            selectedTopic = topicItems.get(position);
            Intent intent = new Intent(this, TopicDetailActivity.class);
            if(fromWhere != 1){
                //如果不是从群组进入话题详情，则使得话题详情显示"去群组"入口
                intent.putExtra("shouldGotoQuanzi", true);
            }
            intent.putExtra("topicid", selectedTopic.id);
            intent.putExtra("fromWhere", fromWhere);
            startActivity(intent);
            // The row index is stored after the detail screen is started; broadcasts from that
            // screen use it to find the row.
            selectedPosition = position;
        }
    }


    /**
     * 移除当前选中的话题
     */
    private void removeSelectedTopic(){
        // This needs the adapter to exist already. selectedPosition is reset to -1 afterwards, so
        // a second delete event does nothing.
        if(selectedPosition >= 0 && selectedPosition < topicItems.size()){
            topicItems.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            selectedTopic = null;
            if (topicItems.size() == 0) {
                // The list is now empty, so -5 brings up the empty-list error view.
                showError(-5);
            }
            selectedPosition = -1;
        }
    }

    private void showError(int errorType) {
        // With no topics, the error view replaces the list; otherwise the list stays, only a toast
        // appears, and pageIndex is corrected.
        if (null == topicItems || topicItems.size() == 0) {
            errorView.setErrorType(errorType);
            errorView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            // A failed first-page load with topics still shown resets pageIndex from their count.
            // With 25 topics, (25 + 10 - 1) / 10 = 3, so the next pull-up asks for page 4.
            if (this.pageIndex == 1) {
                //刷新时出错
                // The old topics stay, so paging continues after them.
                pageIndex = (topicItems.size() + pageSize - 1) / pageSize;
                Toast.makeText(this, this.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            } else {
                //加载更多时出错
                pageIndex--;
                // A failed pull-up undoes the increment from onFooterRefresh, so the same page is
                // requested next time.
                Toast.makeText(this, this.getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The listener is created with the instance, before any adapter exists, so onMessage can
     * attach it when it builds the adapter.
     */
    TopicListAdapter.OnTopicActionListener adapterListener = new TopicAdapterListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the publish screen returns, result code 16 with shouldRefresh tells the calling
        // screen whether this list was reloaded. The reload happens only if the list was already
        // shown and publishing returned RESULT_OK.
        if (requestCode == publishRequestCode) {

            Intent intent = new Intent();
            if (adapter != null && resultCode == RESULT_OK) {
                //重新加载数据
                pageIndex = 1;
                loadTopics();
                intent.putExtra("shouldRefresh", true);
                setResult(16, intent);
            } else {
                intent.putExtra("shouldRefresh", false);
                setResult(16, intent);
            }
        }else if(requestCode == 103){
            // Returning from login only redraws the rows; no new request is made.
            if (adapter != null) {
                //刷新列表显示
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A tap on the error view loads the topics again from the first page.
     */
    private static class ErrorRetryClickListener implements View.OnClickListener {
        private final TopicActivity activity;

        ErrorRetryClickListener(TopicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Setting pageIndex to 1 makes the reply replace the list and brings back the loading
            // dialog.
            activity.pageIndex = 1;
            activity.loadTopics();
        }
    }

    /**
     * Backing out of the loading dialog stops the pull indicators; a late reply is still shown.
     */
    private static class ProgressDismissListener implements DialogInterface.OnDismissListener {
        private final TopicActivity activity;

        ProgressDismissListener(TopicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            activity.refreshView.onHeaderRefreshComplete();
            activity.refreshView.onFooterRefreshComplete();
        }
    }

    /**
     * A tap on a topic's author opens that user's page.
     */
    private static class TopicAdapterListener implements TopicListAdapter.OnTopicActionListener {
        private final TopicActivity activity;

        TopicAdapterListener(TopicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAuthorClick(IGetTopicListResult.Result.TopicItems topic) {
            // A tap on an author with no pin does nothing.
            if (!TextUtils.isEmpty(topic.authorPin)) {
                Intent intent = new Intent(activity, PersonalPageActivity.class);
                intent.putExtra("pin", topic.authorPin);
                intent.putExtra("name", topic.author);
                activity.startActivity(intent);
            }
        }
    }
}
