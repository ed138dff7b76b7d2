/*
 * Shows one video subject: a header with banner and author, then that subject's videos fetched ten
 * per page with pull-to-refresh and load-more. requestPage starts a TGetVideoASubjectListInfo
 * request whose reply arrives in onMessage, which fills videoItems and binds the header; on
 * failure showError picks an error view or a toast and rolls pageIndex back. Tapping a video opens
 * its detail screen and records it in static fields, which onReceive later uses to drop that video
 * or change its like count. The header's join button sends logged-out users to login and others to
 * the recorder with the subject id and name.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetVideoASubjectListResult;
import jd.cdyjy.mommywant.http.entities.IGetVideoHotListResult;
import jd.cdyjy.mommywant.http.protocal.TGetVideoASubjectListInfo;
import jd.cdyjy.mommywant.pla.lib.XListView;
import jd.cdyjy.mommywant.pla.lib.internal.PLA_AdapterView;
import jd.cdyjy.mommywant.ui.adapter.VideoTopicAdapter;
import jd.cdyjy.mommywant.util.ImageUtils;
import jd.cdyjy.mommywant.videorec.FFmpegRecorderActivity2;

public class BabyVideoASubjectDetailActivity extends BaseActivity implements View.OnClickListener,
        BaseRequest.OnEventListener, XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener
{

    private ImageView backButton;
    private TextView titleText;
    private TextView rightButton;

    private String subjectName;
    private String description;
    private String bannerUrl;
    private int subjectId;
    private ImageView bannerView;
    private CircleImageView authorHead;
    private TextView authorName;
    private TextView authorDesc;

    private XListView listView;
    private TGetVideoASubjectListInfo listRequest;
    private String authorPin;
    /**
     * Server total of videos for this subject; load more stops once videoItems reaches it. It
     * stays 0 until the first reply.
     */
    private int totalRecord = 0;

    /**
     * The page last requested, starting at 1; showError moves it back after a failed request so
     * the next request repeats or follows on correctly.
     */
    int pageIndex = 1;

    private VideoTopicAdapter videoAdapter = null;

    /**
     * The same list instance is handed to the adapter in initListView and is cleared and appended
     * in place, never replaced, so the adapter always sees current data.
     */
    List<IGetVideoHotListResult.Result.VideoItems> videoItems = new ArrayList<IGetVideoHotListResult.Result.VideoItems>();

    private CustomErrorView errorView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_baby_photo_hot);
        // The header reads the subject from the intent, which the first page request needs.
        initActionBar();
        // Adds the header, wires the adapter and listeners, then sends the first page request with
        // a progress dialog.
        initListView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets readIntentExtras see the new extras; the list is then reloaded from page
        // 1 for the new subject, and the page 1 reply clears the old videos.
        setIntent(intent);

        readIntentExtras();
        pageIndex = 1;
        requestPage(pageIndex);

        this.showProgressDialog(dismissListener);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View view = getHeader();
        backButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_left);
        rightButton = (TextView) view.findViewById(R.id.layout_mumbaby_page_header_right2);
        titleText = (TextView) view.findViewById(R.id.layout_mumbaby_page_header_center);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        // Called here because readIntentExtras writes into rightButton and titleText, which are
        // looked up just above.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent i = this.getIntent();
        subjectId = i.getIntExtra("subjectId", 0);
        subjectName = i.getStringExtra("subjectName");
        description = i.getStringExtra("description");
        bannerUrl = i.getStringExtra("bannerUrl");
        // The join label is set on every read, also from onNewIntent; the title keeps its old text
        // when the new subject name is empty.
        rightButton.setText("参加");
        if (!TextUtils.isEmpty(subjectName)) {
            titleText.setText(subjectName);
        }
    }

    void initListView() {
        listView = (XListView) findViewById(R.id.list);
        // addHeaderView creates bannerView and the author views that bindHeader later fills from
        // each reply.
        addHeaderView();

        videoAdapter = new VideoTopicAdapter(this, listView);
        videoAdapter.setData(videoItems);
        listView.setAdapter(videoAdapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        errorView = (CustomErrorView) findViewById(R.id.activity_topic_error);
        // Tapping the error view retries the page pageIndex points at, which showError has already
        // rolled back.
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestPage(pageIndex);
                showProgressDialog(dismissListener);
            }
        });

        pageIndex = 1;
        requestPage(pageIndex);
        showProgressDialog(dismissListener);
    }

    private void requestPage(int pageIndex) {
        // The old request's listener is cleared first, so a late reply from it never reaches
        // onMessage; only the newest request reports back.
        if (listRequest != null) {
            listRequest.setOnEventListener(null);
        }
        listRequest = new TGetVideoASubjectListInfo();
        listRequest.setParam(subjectId, 10, pageIndex);
        listRequest.setOnEventListener(this);
        listRequest.execute(true);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestPage(pageIndex);
        // resetLoadMore undoes the setNoMoreData call from onLoadMore, so paging works again after
        // a refresh.
        listView.resetLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Before any reply totalRecord is 0, so load more stops at once; with 20 of 25 videos
        // loaded it asks for the next page.
        if (videoItems.size() >= totalRecord) {
            listView.stopLoadMore();
            listView.setNoMoreData();
        }
        else {
            pageIndex++;
            requestPage(pageIndex);
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Click positions count two rows ahead of the first video, so position 2 maps to
        // videoItems[0]; taps on those leading rows fall outside the range and do nothing.
        position -= 2;
        if (videoItems != null && position >= 0 && position < videoItems.size()) {
            // The tapped video is kept in the static fields so onReceive can update it when a
            // delete or like change is reported afterwards.
            selectedItem = videoItems.get(position);
            Intent intent = new Intent(this, BabyVideoDetailActivity.class);
            intent.putExtra("topicid", selectedItem.topicId);
            startActivity(intent);

            // 设置选择的对象
            selectedIndex = position;
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (this == null) {
            return;
        }
        // An arg1 of 0 leads to reading the reply; any other value goes straight to showError as
        // the error type.
        if (msg.arg1 == 0) {
            if (listRequest != null && listRequest.mData != null && listRequest.mData.result != null
                    && listRequest.mData.result.videoItems != null) {
                errorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                // Page 1 clears the list so a refresh replaces the videos instead of adding to
                // them; later pages are appended after the current ones.
                if (pageIndex == 1) {
                    videoItems.clear();
                }

                totalRecord = listRequest.mData.result.totalRecord;
                videoItems.addAll(videoItems.size(), listRequest.mData.result.videoItems);
                bindHeader(listRequest.mData.result);

                videoAdapter.notifyDataSetChanged();
                if (videoItems.size() == 0) {
                    showError(-5);
                }
            }
            else if (listRequest != null && listRequest.mData != null && listRequest.mData.result != null
                    && listRequest.mData.result.totalRecord == 0) {
                // A result with no video list but a total of 0 counts as empty (-5); any other
                // reply without a list is error -1.
                showError(-5);
            }
            else {
                showError(-1);
            }
        }
        else {
            showError(msg.arg1);
        }

        // These steps run after every reply, good or bad: the dialog closes, the finished request
        // is dropped, and both pull indicators stop.
        dismissProgressDialog();

        if (listRequest != null) {
            listRequest.setOnEventListener(null);
            listRequest = null;
        }

        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void bindHeader(IGetVideoASubjectListResult.Result data) {
        if (data != null) {
            // The banner is requested at the view's current measured size, passed as strings, and
            // shown through BannerImageLoader.
            ImageUtils.displayWithDisplayer(bannerView,
                    new BannerImageLoader(),
                    data.bannerUrl,
                    String.valueOf(bannerView.getMeasuredWidth()),
                    String.valueOf(bannerView.getMeasuredHeight()));
            authorDesc.setText(data.description);
            ImageUtils.display(authorHead, data.authorIcon);
            authorName.setText(data.author);
            authorPin = data.authorPin;

            authorHead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    final void showError(int errorType) {
        // With nothing to show, the error view replaces the list; with videos already shown they
        // stay, and only a toast reports the failure.
        if (videoItems == null || videoItems.size() == 0) {
            errorView.setErrorType(errorType);
            errorView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else {
            // A failed refresh with 23 videos shown sets pageIndex to (23 + 9) / 10 = 3, so the
            // next load more requests page 4.
            if (pageIndex == 1) {
                // The old videos stay, so paging continues after them (ten per page).
                pageIndex = (videoItems.size() + 10 - 1) / 10;
                Toast.makeText(this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            }
            else {
                // A failed load more steps back one page, so the next load more asks for the same
                // page again.
                pageIndex--;
                Toast.makeText(this, getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        // Umeng analytics page timing starts here and ends in onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("BabyVideoASubjectDetailActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd("BabyVideoASubjectDetailActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches any pending request so that its reply cannot reach this activity after it is
        // destroyed.
        if (listRequest != null) {
            listRequest.setOnEventListener(null);
            listRequest = null;
        }

        // The selection fields are static and shared by every instance, so they are cleared when
        // this one is destroyed.
        selectedIndex = -1;
        selectedItem = null;

        super.onDestroy();
    }

    /**
     * Index into videoItems of the video last opened from this list; it starts at 0 before any tap
     * and is set to -1 after a delete or on destroy.
     */
    private static int selectedIndex;
    private static IGetVideoHotListResult.Result.VideoItems selectedItem = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The event name chooses the action; both actions work on the video at selectedIndex, the
        // one last opened from this list.
        String cmd = intent.getStringExtra("mommywant.intent.extra.EVENT");
        if (cmd.equals("refresh_delete") && videoItems != null) {
            int videoId = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);

            this.removeSelectedItem();
        }
        else if (cmd.equals("refresh_like_count") && videoItems != null) {
            int videoId = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
            int type = intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
            boolean newPraise = intent.getBooleanExtra("mommywant.intent.extra.VALUE3", false);

            // VALUE3 true marks a new like and adds 1; false takes one away.
            int value = newPraise ? 1 : -1;
            if (selectedIndex > -1 && selectedIndex < videoItems.size()) {

                IGetVideoHotListResult.Result.VideoItems videoItem = videoItems.get(selectedIndex);
                videoItem.likes += value;

                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void removeSelectedItem() {
        // Nothing happens without a valid selection; after a removal the selection is cleared, so
        // a repeated delete event cannot remove a second video, and an emptied list shows the
        // empty error (-5).
        if (selectedIndex >= 0 && selectedIndex < videoItems.size()) {
            videoItems.remove(selectedIndex);
            videoAdapter.notifyDataSetChanged();
            if (videoItems.size() == 0) {
                showError(-5);
            }
            selectedIndex = -1;
            selectedItem = null;
        }
    }

    public void addHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.baby_video_topic_activity_header, null);
        bannerView = (ImageView) view.findViewById(R.id.baby_photo_topic_activity_header_iv);
        authorHead = (CircleImageView) view.findViewById(R.id.baby_photo_topic_activity_header_head);
        authorName = (TextView) view.findViewById(R.id.baby_photo_topic_activity_header_name);
        authorDesc = (TextView) view.findViewById(R.id.baby_photo_topic_activity_header_content);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header goes into XListView's second header container rather than being added as a
        // list row.
        listView.getSecondHeader().addView(view);
    }

    /**
     * If the progress dialog is dismissed before a reply arrives, the request is detached so its
     * reply is ignored.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listRequest != null) {
                listRequest.setOnEventListener(null);
                listRequest = null;
            }
        }
    };

    /**
     * Universal Image Loader displayer that sets CENTER_CROP on the wrapped view before setting
     * the bitmap; the wrapped view must be an ImageView for the cast to hold.
     */
    private static class BannerImageLoader implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

        @Override
        public void display(Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
                com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
            ((ImageView) imageAware.getWrappedView()).setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageAware.setImageBitmap(loadedImage);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                finish();
                break;
            case R.id.layout_mumbaby_page_header_right2:
                // Joining needs a login; logged-out users are sent to the login screen instead of
                // the recorder.
                if (!ApplicationImpl.isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else {
                    startRecording();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the recorder with this subject's id and name so the new video is tied to the subject.
     */
    private void startRecording() {
        Intent intent = new Intent();
        intent.setClass(this, FFmpegRecorderActivity2.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subjectName", subjectName);
        startActivity(intent);
    }

}
