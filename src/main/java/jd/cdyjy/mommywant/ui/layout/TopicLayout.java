/*
 * Inflates a topic list with pull-to-refresh and an error view, and loads it page by page through
 * TGetTopicListInfo requests. Each load first detaches the previous request, so only the newest
 * one is wired to onMessage. onMessage merges the result into the topics list that the adapter
 * shows. page and totalRecord track paging: a page-1 result replaces the list, later pages append,
 * and a failed load moves page back. release drops the listener of any pending request.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetTopicListResult;
import jd.cdyjy.mommywant.http.protocal.TGetTopicListInfo;
import jd.cdyjy.mommywant.ui.BaseActivity;
import jd.cdyjy.mommywant.ui.TopicDetailActivity;
import jd.cdyjy.mommywant.ui.adapter.TopicListAdapter;

/**
 * The user's favourite topics, in pages of pageSize; a pull-down reloads page 1, a pull-up appends
 * the next page. A tap opens the topic.
 */
public class TopicLayout extends LinearLayout implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, BaseRequest.OnEventListener {

    /**
     * Items per request; it is also used with totalRecord to decide whether a further page exists.
     */
    public final int pageSize = 10;
    private final Context context;
    private final ListView listView;
    private final PullToRefreshView refreshView;
    private final CustomErrorView errorView;
    private final TopicListAdapter adapter;
    /**
     * Backing list handed to the adapter once and changed in place, so notifyDataSetChanged sees
     * every change.
     */
    private final ArrayList<IGetTopicListResult.Result.TopicItems> topics = new ArrayList<IGetTopicListResult.Result.TopicItems>();
    private TGetTopicListInfo request;
    /**
     * page is the 1-based page last requested. totalRecord is the total from the last successful
     * load and is 0 until then, so a pull-up before any load reports no more data.
     */
    private int page = 1;
    private int totalRecord = 0;

    public TopicLayout(Context context) {
        super(context);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.activity_topic, this, false);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView = (ListView) v.findViewById(R.id.activity_topic_listview);
        refreshView = (PullToRefreshView) v.findViewById(R.id.activity_topic_pullref);
        errorView = (CustomErrorView) v.findViewById(R.id.activity_topic_error);
        errorView.setVisibility(View.GONE);
        // The context is cast to Activity here and to BaseActivity for the progress dialog, so it
        // has to be both.
        adapter = new TopicListAdapter((Activity) context, listView, refreshView);
        adapter.setData(topics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Tapping the error view retries from page 1 and shows the progress dialog.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(true);
            }
        });
    }

    /**
     * Loads page 1 again; true shows the progress dialog.
     */
    public void refresh(boolean showProgress) {
        page = 1;
        // The request starts before the dialog is shown; its reply arrives in onMessage, which
        // dismisses the dialog.
        load();
        if (showProgress) {
            ((BaseActivity) context).showProgressDialog();
        }
    }

    /**
     * Detaches the pending request.
     */
    public void release() {
        if (request != null) {
            request.setOnEventListener(null);
            request = null;
        }
    }

    /**
     * A deleted topic, or a changed favourite or comment count, reloads the list.
     */
    public void handleReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("mommywant.intent.extra.EVENT");
        if ("refresh_delete".equals(event) || "refresh_favorite".equals(event) || "refresh_comment_count".equals(event)) {
            refresh(false);
        }
    }

    private void load() {
        // The previous request loses its listener before the new one is created, so only the
        // newest request reports to onMessage.
        release();
        request = new TGetTopicListInfo();
        request.setOnEventListener(this);
        // page and pageSize select the slice to fetch, and the pin is read from AppPreferences on
        // every load.
        request.setParams(1, page, pageSize, 0, AppPreferences.getString(context, "pin"));
        request.execute();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with totalRecord 23, page 2 has covered 20 items and 20 < 23, so page 3 is
        // requested. After page 3, 30 >= 23, so paging stops and the footer shows no more data.
        if (page * pageSize >= totalRecord) {
            refreshView.onFooterRefreshComplete();
            refreshView.onNoMoreData();
        } else {
            page++;
            load();
        }
    }

    @Override
    public void onMessage(Message msg) {
        ((BaseActivity) context).dismissProgressDialog();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        // Success needs arg1 to be 0 and the whole result chain to be present; anything else falls
        // through to the error branches.
        if (msg.arg1 == 0 && request != null && request.mData != null && request.mData.result != null
                && request.mData.result.topicItems != null) {
            // A page-1 result replaces the list, so a pull-down or an event refresh discards the
            // old topics.
            if (page == 1) {
                topics.clear();
            }
            totalRecord = request.mData.result.totalRecord;
            topics.addAll(request.mData.result.topicItems);
            adapter.notifyDataSetChanged();
            errorView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
            errorView.setErrorType(-5);
        } else if (topics.isEmpty()) {
            errorView.setErrorType(msg.arg1 != 0 ? msg.arg1 : -1);
            errorView.setVisibility(View.VISIBLE);
        } else if (page > 1) {
            page--;
        } else {
            // The old topics stay, so paging continues after them.
            page = (topics.size() + pageSize - 1) / pageSize;
        }
        // The request is dropped only after its data has been read. In the page-1 failure branch
        // above, page is recomputed from what is shown; for example, 23 topics give (23 + 9) / 10
        // = 3.
        release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the topic list are ignored.
        if (position < 0 || position >= topics.size()) {
            return;
        }
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("shouldGotoQuanzi", true);
        intent.putExtra("topicid", topics.get(position).id);
        intent.putExtra("fromWhere", 3);
        context.startActivity(intent);
    }
}
