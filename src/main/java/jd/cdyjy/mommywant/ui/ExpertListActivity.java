/*
 * Shows a paged list of expert activities and opens the detail screen for the one tapped.
 * initViews sets page 1 and the All type, starts a TGetExpertActiveIndex request under a progress
 * dialog, and binds activeItems to the adapter. Pull-down and pull-up reuse loadActiveList, with
 * pageIndex reset to 1 or advanced by one. Every reply lands in onMessage. It fills or extends
 * activeItems, updates totalCount and the two section totals, or hands the error to showLoadError,
 * then detaches the request and ends both refresh animations. indexRequest holds the latest
 * request; onMessage reads its data, and the dialog's dismiss listener can also detach it.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.BaseRequest.OnEventListener;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView.OnFooterRefreshListener;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView.OnHeaderRefreshListener;
import jd.cdyjy.mommywant.http.entities.IGetExpertActiveResult.Result.ActiveItems;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TGetExpertActiveIndex;
import jd.cdyjy.mommywant.http.protocal.TGetExpertActiveIndex.TYPE;
import jd.cdyjy.mommywant.ui.adapter.ExpertOnlineAdapter;

/**
 * 在线专家列表界面
 */
public class ExpertListActivity extends BaseActivity implements OnClickListener, OnTouchListener, OnItemClickListener,
        OnHeaderRefreshListener, OnFooterRefreshListener, OnEventListener {
    private TextView titleView;
    private ImageView backButton;
    // 每页条数
    public final int pageSize = 10;
    // 分类
    private int activeType;
    // 总条数
    private int totalCount = 0;
    // 当前页索引
    int pageIndex = 1;
    // 是否刷新
    private boolean isRefreshing = false;
    // 专家列表
    private ListView listView = null;
    // 专家列表适配器
    private ExpertOnlineAdapter adapter = null;
    // 下拉刷新控件
    PullToRefreshView refreshView = null;
    // 活动请求
    TGetExpertActiveIndex indexRequest = null;
    // 当前显示的数据
    List<ActiveItems> activeItems = new ArrayList<ActiveItems>();
    // 错误提示view
    CustomErrorView errorView = null;
    // 当前正在进行的活动总数
    private int curActiveTotal = 0;
    // 预热活动的总数
    private int newActiveTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);
        initActionBar();

        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.fragment_expert_online_content);
        refreshView = (PullToRefreshView) findViewById(R.id.pullref);
        errorView = (CustomErrorView) findViewById(R.id.fragment_expert_online_error);
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Tapping the error view retries from the same start state as the first load below: page
        // 1, the All type and a progress dialog.
        errorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新加载活动数据
                pageIndex = 1;
                activeType = TYPE.All.getType();

                loadActiveList(pageIndex);
                showProgressDialog(dismissListener);
            }
        });
        // 重新设置页索引
        pageIndex = 1;
        activeType = TYPE.All.getType();

        loadActiveList(pageIndex);
        showProgressDialog(dismissListener);
        adapter = new ExpertOnlineAdapter(this);
        // The adapter is given activeItems itself, so the in-place changes onMessage makes show up
        // once notifyDataSetChanged is called.
        adapter.setItems(activeItems);
        listView.setAdapter(adapter);

        adapter.setItemClickListener(adapterClickListener);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        View header = getHeader();
        backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);
        titleView.setText(getString(R.string.expert_online_title));
    }

    @Override
    protected void onResume() {
        com.umeng.analytics.MobclickAgent.onPageStart("expert_online"); // 统计页面

        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd("expert_online"); // 统计页面结束
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 加载活动列表
     * 
     * @param page
     *            请求的页码
     */
    private void loadActiveList(int page) {
        // Each call builds a fresh request for the given page, pageSize and current activeType,
        // and replaces indexRequest, which onMessage reads the reply from.
        indexRequest = new TGetExpertActiveIndex();
        indexRequest.setOnEventListener(this);
        indexRequest.setParams(page, pageSize, activeType);
        indexRequest.execute(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer pull stops when the pages loaded cover totalCount. Example: with totalCount
        // 25, pageIndex 3 gives 30 >= 25, so only the no-more-data state is shown; pageIndex 2
        // gives 20 < 25, so page 3 is requested.
        if (pageIndex * pageSize >= totalCount) {
            refreshView.onFooterRefreshComplete();
            refreshView.showNoMoreData();
        } else {
            // pageIndex is advanced before the request so that onMessage appends rather than
            // clears; showLoadError steps it back if the page fails.
            pageIndex++;
            loadActiveList(pageIndex);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // isRefreshing tells showLoadError this is a pull-down, so a failure only toasts and keeps
        // the rows instead of replacing them with the error view.
        isRefreshing = true;
        pageIndex = 1;
        loadActiveList(pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside activeItems are ignored.
        if (activeItems == null || (position < 0 || position >= activeItems.size())) {
            return;
        }
        Intent intent = new Intent(this, ExpertOnlineActivity.class);
        // ExpertOnlineActivity uses fromWhere so that its expert button finishes back to this
        // list. Status is sent as type: 0 and 1 keep the question button there, and any other
        // value marks the activity ended.
        intent.putExtra("fromWhere", HttpConstant.FROM_EXPERTLISTAT_TO_EXPERTDETAILAT);
        intent.putExtra("activeId", activeItems.get(position).id);
        intent.putExtra("type", activeItems.get(position).status);
        // isExpert is sent only when self is 1; otherwise the detail screen reads its default of
        // false.
        if (activeItems.get(position).self == 1) {
            intent.putExtra("isExpert", true);
        }
        startActivity(intent);
    }

    @Override
    public void onMessage(Message msg) {
        // An arg1 of 0 means the request completed; any other value is passed to showLoadError as
        // the error type. A completed reply with a null result or a nonzero code is treated as
        // error type -1.
        if (msg.arg1 == 0) {
            if (indexRequest != null && indexRequest.mData != null && indexRequest.mData.result != null
                    && indexRequest.mData.code == 0) {
                // 加载成功
                totalCount = indexRequest.mData.result.itemTotal;
                // 隐藏错误提示
                errorView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                // Only page 1 clears the list and adds the current and then the preheat
                // activities, and records their totals for the empty-list prompt; later pages only
                // add to the end.
                if (pageIndex == 1) {
                    activeItems.clear();
                    // 将当前正在进行的活动添加进集合
                    if (indexRequest.mData.result.curActiveList != null
                            && indexRequest.mData.result.curActiveList.size() > 0) {
                        activeItems.addAll(indexRequest.mData.result.curActiveList);
                    }
                    // 将预热的活动添加进集合
                    if (indexRequest.mData.result.newActiveList != null
                            && indexRequest.mData.result.newActiveList.size() > 0) {
                        activeItems.addAll(indexRequest.mData.result.newActiveList);
                    }
                    curActiveTotal = indexRequest.mData.result.curActiveTotal;
                    newActiveTotal = indexRequest.mData.result.newActiveTotal;

                }

                // 将拿到的数据添加到列表中
                if (indexRequest.mData.result.endActiveList != null
                        && indexRequest.mData.result.endActiveList.size() > 0) {
                    // Ended activities from every page go last, so the order is current, preheat,
                    // then ended in page order. Example: page 1 with 2 current, 1 preheat and 10
                    // ended gives 13 rows, and page 2 appends its ended ones after them.
                    activeItems.addAll(activeItems.size(), indexRequest.mData.result.endActiveList);
                }
                adapter.notifyDataSetChanged();
                // An empty result shows the error view with code -5 and a prompt chosen by
                // activeType. For Now it depends on whether newActiveTotal is nonzero, for After
                // it depends on curActiveTotal, and any other type keeps the generic no-data text.
                if (activeItems.size() == 0) {
                    String des = getString(R.string.no_data_prompt);
                    if (activeType == TYPE.Now.getType()) {
                        if (newActiveTotal != 0) {
                            des = getString(R.string.expert_online_now_to_after);
                        } else {
                            des = getString(R.string.expert_online_now_to_before);
                        }
                    }

                    if (activeType == TYPE.After.getType()) {
                        if (curActiveTotal != 0) {
                            des = getString(R.string.expert_online_after_to_now);
                        } else {
                            des = getString(R.string.expert_online_after_to_before);
                        }
                    }
                    errorView.setErrorInfo(-5, des);
                    errorView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }

            } else {
                showLoadError(-1);
            }
        } else {
            showLoadError(msg.arg1);
        }
        // 取消对话框
        dismissProgressDialog();
        // 结束任务
        if (indexRequest != null) {
            // This cleanup runs after both success and failure, so the next load starts with
            // indexRequest null.
            indexRequest.setOnEventListener(null);
            indexRequest = null;
        }
        // 还原视图的正常状态
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        // Reset only at the end, after showLoadError has read it.
        isRefreshing = false;

    }

    private void showLoadError(int error) {
        // There are three outcomes, keyed on pageIndex and isRefreshing. A failed pull-down on
        // page 1 only toasts and keeps the rows. A failed first load swaps the list for the error
        // view with the given type. A failed later page steps pageIndex back: if page 3 fails,
        // pageIndex returns to 2, so the next pull-up asks for page 3 again.
        if (pageIndex == 1) {
            // 加载第一页
            if (isRefreshing) {
                // 刷新
                isRefreshing = false;
                Toast.makeText(ExpertListActivity.this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // 加载失败
                errorView.setErrorType(error);
                errorView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        } else {
            // 加载分页不成功
            pageIndex--;
            Toast.makeText(ExpertListActivity.this, getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消费触摸事件
        return true;
    }

    @Override
    public void onClick(View v) {
        // View根据资源ID判断
        switch (v.getId()) {
        // 当点击后退按钮
            case R.id.layout_mumbaby_page_header_left:
                // 返回
                finish();
                break;
            default:
                break;
        }
    }

    // 适配器自定义的点击条目的监听事件
    private OnClickListener adapterClickListener = new OnClickListener() {

        // Unlike onItemClick, only fromWhere and activeId are sent, so the detail screen reads
        // type as -1 and isExpert as false.
        @Override
        public void onClick(View v) {
            // 进入对应的活动
            Intent intent = new Intent(ExpertListActivity.this, ExpertOnlineActivity.class);
            intent.putExtra("fromWhere", HttpConstant.FROM_EXPERTLISTAT_TO_EXPERTDETAILAT);
            // The adapter tags the clicked view with its row position.
            int index = (Integer) v.getTag();
            intent.putExtra("activeId", activeItems.get(index).id);
            startActivity(intent);
        }
    };


    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // When the progress dialog is dismissed, the pending request's listener is cleared and
            // the field dropped, so onMessage is no longer set as that request's listener.
            if (indexRequest != null) {
                indexRequest.setOnEventListener(null);
                indexRequest = null;
            }

        }
    };

}
