/*
 * Lists the current user's own videos in pages of 10 and keeps the entries in step with changes
 * made on the detail screen. loadVideos asks for the current page for the "pin" preference.
 * onMessage creates the adapter on the first reply, replaces the list on page 1 and appends on
 * later pages. Tapping a video stores its position and item in static fields and opens
 * BabyVideoDetailActivity. Events that later reach onReceive delete that entry or change its
 * comment or like count, by the stored position. onDestroy resets the static fields.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetVideoHotListResult;
import jd.cdyjy.mommywant.http.protocal.TGetVideoOfMeListInfo;
import jd.cdyjy.mommywant.ui.adapter.VideoListAdapter;

public class BabyVideoOfMeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,BaseRequest.OnEventListener{
    private TextView titleView;
    private ImageView backButton;

    private final int PAGE_SIZE = 10;
    private int totalRecord = 0;
    private int page = 1;
    /**
     * Index of the video last opened, or -1 when there is none. It is static, so it outlives the
     * activity until onDestroy resets it; every reader checks that it lies inside the list.
     */
    static int selectedPosition = -1;
    private ListView listView = null;
    private VideoListAdapter adapter = null;
    private CustomErrorView errorView = null;
    private PullToRefreshView refreshView = null;
    TGetVideoOfMeListInfo videoRequest = null;
    /**
     * The video last opened. It is cleared when that entry is deleted and in onDestroy.
     */
    static IGetVideoHotListResult.Result.VideoItems selectedVideo = null;
    /**
     * Given to the progress dialog so that closing it detaches the running request.
     */
    private  DialogInterface.OnDismissListener dismissListener = new VideoOfMeDismissListener(this);
    VideoListAdapter.AdapterItemListener adapterListener = new VideoItemListener(this);

    /**
     * Backing list for the adapter. onMessage fills it in place, and onDestroy clears it and sets
     * it to null.
     */
    ArrayList<IGetVideoHotListResult.Result.VideoItems> videos = new ArrayList<IGetVideoHotListResult.Result.VideoItems>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_video_of_me);
        listView = (ListView)findViewById(R.id.list);
        errorView = (CustomErrorView) findViewById(R.id.error);
        refreshView = (PullToRefreshView)findViewById(R.id.pullref);
        listView.setOnItemClickListener(this);
        listView.setAnimationCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        initActionBar();
        // The first load starts before the retry listener is set and before the progress dialog is
        // shown; its reply is handled in onMessage.
        loadVideos();
        errorView.setOnClickListener(new VideoOfMeRetryListener(this));
        showProgressDialog(dismissListener);
    }

    @Override
    public void onResume() {
        com.umeng.analytics.MobclickAgent.onPageStart("BabyVideoOfMeActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd("BabyVideoOfMeActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View header = getHeader();
        backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        titleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);
        titleView.setText("我的视频");
        backButton.setOnClickListener(this);
    }

    final void  loadVideos(){
        videoRequest = new TGetVideoOfMeListInfo();
        videoRequest.setOnEventListener(this);
        // Asks for page page with PAGE_SIZE items for the user stored under "pin" in
        // AppPreferences.
        videoRequest.setParams(page,PAGE_SIZE, AppPreferences.getString(this, "pin"));
        videoRequest.execute(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page=1;
        view.resetNoMoreData();
        loadVideos();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The stop test uses the page count, not the list size. Example: with totalRecord 25, page
        // 1 (10) and page 2 (20) are below 25, so more pages load; at page 3, 30 reaches 25, and
        // pull-up only marks that there is no more data.
        if(page*PAGE_SIZE >= totalRecord){
            refreshView.onFooterRefreshComplete();
            refreshView.setNoMoreData();
        }else{
            page++;
            loadVideos();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The EVENT extra chooses which of three updates applies. Each of them acts on the entry
        // at selectedPosition.
        if(intent.getStringExtra("mommywant.intent.extra.EVENT").equals("refresh_delete")){
            if(videos != null){
                int m = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                removeSelectedVideo();
            }
        }else if(intent.getStringExtra("mommywant.intent.extra.EVENT").equals(
                "refresh_comment_count")){
            if(videos != null){
                int source = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                int id = intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
                int comment_count = intent.getIntExtra("mommywant.intent.extra.VALUE3", -1);
                // A comment count applies only when the source value is 10 and the stored position
                // lies inside the list. Then only that row is redrawn.
                if (source != 10) {
                    return;
                }
                if (selectedPosition < 0 || selectedPosition >= videos.size()) {
                    return;
                }
                videos.get(selectedPosition).commentes = comment_count;
                adapter.refreshItem(selectedPosition);
            }
        }
        else if(intent.getStringExtra("mommywant.intent.extra.EVENT").equals(
                "refresh_like_count")){
            if(videos != null){
                int id = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                int like_count = intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
                boolean flag = intent.getBooleanExtra("mommywant.intent.extra.VALUE3", false);
                int m = -1;
                // A true flag adds one like and false removes one; for example, 7 likes become 8
                // or 6.
                if(flag == true){
                    m = 1;
                }
                if(selectedPosition > -1 && selectedPosition < videos.size()){
                    IGetVideoHotListResult.Result.VideoItems vi = videos.get(selectedPosition);
                    vi.likes += m;
                    adapter.refreshItem(selectedPosition);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        if (videos != null) {
            videos.clear();
            videos = null;
        }
        if(videoRequest != null){
            videoRequest.setOnEventListener(null);
            videoRequest = null;
        }
        // The static selection fields are reset here because they would otherwise outlive this
        // instance.
        selectedPosition = -1;
        selectedVideo = null;
    }

    @Override
    public void onMessage(Message result) {
        // Every reply first closes the progress dialog, stops both pull indicators and shows the
        // list in place of the error view, before its result is examined.
        dismissProgressDialog();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        errorView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        if (result.arg1 == 0) {
            // The adapter is created on the first reply with arg1 0 and is reused after that.
            // onDestroy sets it to null.
            if (adapter == null) {
                adapter = new VideoListAdapter(this, listView, refreshView);
                adapter.setData(videos);
                adapter.setItemListener(adapterListener);
                listView.setAdapter(adapter);
            }
            if (videoRequest != null && videoRequest.mData != null
                    && videoRequest.mData.result != null
                    && videoRequest.mData.result.videoItems != null) {
                // The reply to page 1 replaces the list; replies to later pages are appended after
                // it.
                if (page == 1) {
                    videos.clear();
                }
                totalRecord = videoRequest.mData.result.totalRecord;
                videos.addAll(videos.size(), videoRequest.mData.result.videoItems);
                adapter.notifyDataSetChanged();
                // A successful reply that leaves the list empty shows error type -5, as does a
                // result with no items and a totalRecord of 0.
                if (videos.size() == 0) {
                    showError(-5);
                }
            } else if (videoRequest != null && videoRequest.mData != null
                    && videoRequest.mData.result != null && videoRequest.mData.result.totalRecord == 0) {
                showError(-5);
            } else {
                // A reply without data shows -1 only on an empty screen; page is left unchanged
                // here.
                if(videos == null || videos.size() == 0){
					showError(-1);
                }
            }
        }else{
            showError(result.arg1);
        }
		// Detaching and clearing the request after each reply means every load builds its own
		// request in loadVideos.
		if(videoRequest != null){
			videoRequest.setOnEventListener(null);
			videoRequest = null;
		}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (videos != null) {
            if (position >= 0 && position < videos.size()) {
                // The item and its position are both stored, so that events from the detail screen
                // can find the row to update.
                selectedVideo = videos.get(position);
                //进入视频详情
                Intent i = new Intent(this, BabyVideoDetailActivity.class);
                i.putExtra("topicid", selectedVideo.topicId);
                startActivity(i);
                selectedPosition = position;
            }
        }
    }

    /**
     * Removes the entry at the stored position, if it is still in range. It then clears the
     * selection, so that a repeated delete event cannot remove a different video.
     */
    private void removeSelectedVideo() {
        if (this.selectedPosition >= 0
                && this.selectedPosition < this.videos.size()) {
            videos.remove(this.selectedPosition);
            this.adapter.notifyDataSetChanged();
            selectedVideo = null;
            if (videos.size() == 0) {
                showError(-5);
            }
            selectedPosition = -1;
        }
    }

    /**
     * On an empty list, the error view replaces the list with the given type. Otherwise a toast
     * reports the failure and the page count is adjusted.
     */
    private void showError(int errorType) {
        if (videos == null || videos.size() == 0) {
            this.errorView.setErrorType(errorType);
            this.errorView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            // Example: when a refresh of page 1 fails while 23 videos are shown, page becomes (23
            // + 9) / 10 = 3.
            if (page == 1) {
                // The old videos stay, so paging continues after them.
                page = (videos.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                Toast.makeText(this, this.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            } else {
                // A failed load-more steps back one page, so the next pull-up asks for the same
                // page again.
                page--;
                Toast.makeText(this, this.getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Detaches the video request when the progress dialog goes away.
     */
    private static class VideoOfMeDismissListener implements DialogInterface.OnDismissListener {
        private final BabyVideoOfMeActivity activity;

        VideoOfMeDismissListener(BabyVideoOfMeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Drops the request once the dialog closes, so a reply that arrives later is not
            // handled.
            if (activity.videoRequest != null) {
                activity.videoRequest.setOnEventListener(null);
                activity.videoRequest = null;
            }
        }
    }

    /**
     * A tap on the error view loads the current page again.
     */
    private static class VideoOfMeRetryListener implements View.OnClickListener {
        private final BabyVideoOfMeActivity activity;

        VideoOfMeRetryListener(BabyVideoOfMeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Reloads the current page value and shows the progress dialog with the dismiss
            // listener.
            activity.loadVideos();
            activity.showProgressDialog(activity.dismissListener);
        }
    }

    /**
     * A tap on a video's author opens the author's page.
     */
    private static class VideoItemListener implements VideoListAdapter.AdapterItemListener {
        private final BabyVideoOfMeActivity activity;

        VideoItemListener(BabyVideoOfMeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAuthorClick(IGetVideoHotListResult.Result.VideoItems video) {
            // The author's pin and display name are passed to PersonalPageActivity as extras.
            Intent intent = new Intent(activity, PersonalPageActivity.class);
            intent.putExtra("pin", video.authorPin);
            intent.putExtra("name", video.author);
            activity.startActivity(intent);
        }
    }
}
