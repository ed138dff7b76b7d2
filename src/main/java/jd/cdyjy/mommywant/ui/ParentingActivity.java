/*
 * Lists parenting guide articles for one stage, chosen from a gallery of ten stage labels with
 * icons, and pages through them in a pull-to-refresh list. The saved personal profile gives the
 * starting stage. Choosing a stage in the gallery stores it as guideType and reloads page one. One
 * TGetGuidListInfo request fetches pages of ten, and onMessage puts the reply into guideItems,
 * which GuideListAdapter displays, or shows the error view instead. Tapping an item opens its
 * detail screen and remembers its position so a later broadcast can update that item's comment
 * count.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.FlipperGallery;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.db.DbHelper;
import jd.cdyjy.mommywant.db.dbtable.TbPersonalInformation;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetGuidListInfoResult;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TGetGuidListInfo;
import jd.cdyjy.mommywant.ui.adapter.GuideListAdapter;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class ParentingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
FlipperGallery.OnFlipperGalleryItemSelectListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, BaseRequest.OnEventListener{

    /**
     * Labels and icons are paired by index, so both arrays must keep the same length; the gallery
     * index of a stage is the guideType sent to the server.
     */
    private static final String[] stageNames = {"备孕中","孕早期","孕中期","孕晚期","0~3个月","3~6个月","6~12个月","1~2岁","2~3岁","3~6岁"};
    private static final int[] stageIcons = {
            R.drawable.baby0,
            R.drawable.baby1,
            R.drawable.baby2,
            R.drawable.baby3,
            R.drawable.baby4,
            R.drawable.baby5,
            R.drawable.baby6,
            R.drawable.baby7,
            R.drawable.baby8,
            R.drawable.baby9
    };



    private ImageView headerLeft = null;

    private TextView headerTitle = null;

    // 详情界面返回时需要更新孕育商品的数据
    private static int lastClickedPosition = -1;

    private FlipperGallery gallery;

    private final int pageSize = 10;
    /**
     * Paging state: pageNumber is the last 1-based page requested and totalCount is the server's
     * totalRecord from the latest reply.
     */
    private int totalCount = 0;
    private int pageNumber = 1;
    private int guideType;
    /**
     * Set from a detail screen's result in onActivityResult and consumed once in onResume.
     */
    private boolean needsRefresh = false;
    private ListView listView = null;
    private jd.cdyjy.mommywant.custome_component.CustomErrorView errorView = null;
    private PullToRefreshView refreshView = null;
    private TGetGuidListInfo guideRequest = null;
    private GuideListAdapter adapter = null;
    /**
     * The adapter is given this same list, so changes here appear after notifyDataSetChanged.
     */
    List<IGetGuidListInfoResult.Result.GuideItem> guideItems = new ArrayList<IGetGuidListInfoResult.Result.GuideItem>();

    /**
     * Passed to the progress dialog in refreshGuideList.
     */
    private DialogInterface.OnDismissListener dismissListener = new ProgressDismissListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parenting);
        initActionBar();

        initViews();
	}

    @Override
    protected void initActionBar() {
        super.initActionBar();
        headerLeft = (ImageView)(getHeader().findViewById(R.id.layout_mumbaby_page_header_left));
        headerLeft.setOnClickListener(this);

        headerTitle = (TextView)(getHeader().findViewById(R.id.layout_mumbaby_page_header_center));
        headerTitle.setSingleLine();
        headerTitle.setEllipsize(TextUtils.TruncateAt.END);
        headerTitle.setEms(10);
        headerTitle.setText("孕育指南");


    }

    public void initViews() {
        ArrayList<Pair<String, Integer>> data = new ArrayList<Pair<String, Integer>>();

        for(int i=0;i<stageNames.length;i++){
            data.add(new Pair<String, Integer>(stageNames[i], stageIcons[i]));
        }

        gallery = (FlipperGallery)findViewById(R.id.parenting_filpperGallery);

        guideType = getGuideType();
        gallery.setData(this, data);
        gallery.setSelectedIndex(guideType);
        gallery.setOnFlipperGalleryItemSelectListener(this);
        listView = (ListView) findViewById(R.id.lv_parenting_content);
        refreshView = (PullToRefreshView) findViewById(R.id.pullref);
        errorView = (CustomErrorView)findViewById(R.id.activity_topic_error);
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        errorView.setOnClickListener(new ErrorRetryListener(this));
        // One request object is reused for every page and stage, with this activity receiving its
        // replies.
        guideRequest = new TGetGuidListInfo();
        guideRequest.setOnEventListener(this);
    }

    /**
     * Looks up the profile by the stored "oldpin" value; with no profile, the first stage (index
     * 0) is used.
     */
    private int getGuideType(){
        String pin = AppPreferences.getString(this, "oldpin");
        TbPersonalInformation info = DbHelper.getPersonalInformation(pin);

        return (info != null) ? info.guideType : 0;
    }

    /**
     * Does nothing once onDestroy has cleared guideRequest.
     */
    private void requestGuideList(int page){
        if(guideRequest != null){
            guideRequest.setGuideListParam(guideType, page, pageSize);
            guideRequest.execute(true);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull loads the next page; with totalCount 25, page 2 gives 20 < 25 and requests
        // page 3, while page 3 gives 30 >= 25 and just stops both indicators.
        if (pageNumber * pageSize >= totalCount) {
            refreshView.stopHeaderRefresh();
            refreshView.stopFooterRefresh();
        } else {
            pageNumber++;
            requestGuideList(pageNumber);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull restarts at page 1, and onMessage clears the list when that page's reply
        // arrives.
        pageNumber = 1;
        requestGuideList(pageNumber);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view count is raised only in the local item; the position is checked against the
        // list first.
        if (guideItems != null && position >= 0 && position < guideItems.size()) {
            guideItems.get(position).views++;

            Intent intent = new Intent(this, ParentingDetailActivity.class);

            intent.putExtra("fromWhere", HttpConstant.FROM_PARENTINGLISTAT_TO_PARENTINGDETAILAT);
            intent.putExtra("topic", guideItems.get(position).topic);
            intent.putExtra("id", guideItems.get(position).id);

            adapter.setSelected(position);
            startActivity(intent);

            // 详情界面返回时需要更新孕育商品的数据
            lastClickedPosition = position;
        }
    }

    @Override
    public void onResume() {
        // A reload asked for by a detail screen happens once, on the next resume.
        if (needsRefresh) {
            refreshGuideList();
            needsRefresh = false;
        }

        com.umeng.analytics.MobclickAgent.onPageStart("Inoculation_guide_list");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause() {

        com.umeng.analytics.MobclickAgent.onPageEnd("Inoculation_guide_list");
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }
    @Override
    public void onMessage(Message msg) {
        if (this != null) {
            // arg1 of 0 means a reply arrived; the adapter is created lazily on the first such
            // reply.
            if (msg.arg1 == 0) {
                if(adapter == null) {
                    adapter = new GuideListAdapter(this, listView);
                    adapter.setItems(guideItems);
                    listView.setAdapter(adapter);
                }

                if (guideRequest != null && guideRequest.mData != null && guideRequest.mData.result != null && guideRequest.mData.result.guideItems != null) {
                    errorView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);

                    // Page 1 replaces the list, while later pages are appended after the items
                    // already shown.
                    if (pageNumber == 1) {
                        guideItems.clear();
                    }

                    totalCount = guideRequest.mData.result.totalRecord;
                    guideItems.addAll(guideItems.size(), guideRequest.mData.result.guideItems);
                    adapter.notifyDataSetChanged();

                    // A successful reply that leaves the list empty shows error type -5.
                    if(guideItems.size() == 0){
                        showError(-5);
                    }
                } else {
                    // Errors replace the list only when nothing is loaded yet. The page number
                    // steps back so the next header pull asks for the same page again; e.g. a
                    // failed page 3 leaves pageNumber at 2, and the next pull requests 3.
                    if (guideItems == null || guideItems.size() == 0)
                        showError(-1);
                    if (pageNumber > 1)
                        pageNumber--;
                }
            } else {
                if (guideItems == null || guideItems.size() == 0)
                    showError(msg.arg1);
                if (pageNumber > 1)
                    pageNumber--;
            }
            // 清楚进度条
            dismissProgressDialog();
        }

        // Both pull indicators stop after every reply, whatever its outcome.
        refreshView.stopRefresh();
        refreshView.stopHeaderRefresh();
    }
    private void showError(int errorCode) {
        errorView.setErrorType(errorCode);
        errorView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);

    }

    @Override
    public void bindItem(View view, int position) {
        // Gallery callback for a chosen stage; the item's head icon is animated and the list
        // reloaded.
        animateSelection((CircleImageView)(view.findViewById(R.id.gallery_item_head_icon)), position);
    }

    public void animateSelection(ImageView imageView, int position){

        // The gallery position becomes the stage sent with every later page request.
        this.guideType = position;
        ScaleAnimation zoomOutAnim = new ScaleAnimation(0, 0, 0, 0, 0, 0);
        zoomOutAnim.setDuration(200);
        zoomOutAnim.setFillAfter(true);
        imageView.startAnimation(zoomOutAnim);

        // When logged in, the icon shows the stored picture for the saved pin if one exists.
        if(ApplicationImpl.isLogin()){
            Bitmap bitmap = DbHelper.loadPicture(AppPreferences.getString(this, "oldpin"));

            if(bitmap != null)
                imageView.setImageBitmap(bitmap);
        }

        // Grows from zero to full size around a point 40 dp in from the top-left, over 300 ms, and
        // stays at full size.
        ScaleAnimation zoomInAnim = new ScaleAnimation(0, 1.0f, 0, 1.0f, DeviceInfo.dpToPx(this, 40.0f), DeviceInfo.dpToPx(this, 40.0f));
        zoomInAnim.setInterpolator(new DecelerateInterpolator());
        zoomInAnim.setDuration(300);
        zoomInAnim.setFillAfter(true);
        imageView.startAnimation(zoomInAnim);

        // Loads page one of the newly chosen stage.
        refreshGuideList();
    }
    final void refreshGuideList(){
        // Always restarts at page 1, so onMessage replaces the list instead of appending to it.
        pageNumber = 1;
        requestGuideList(pageNumber);
        showProgressDialog(dismissListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result leaves the pending refresh flag unchanged.
        if (data != null) {
            if (data.getBooleanExtra("shouldRefresh", false)) {
                needsRefresh = true;
            } else {
                needsRefresh = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the request; the null field turns later requestGuideList
        // calls into no-ops.
        if(guideRequest != null)
        {
            guideRequest.setOnEventListener(null);
            guideRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the "refresh_comment_count" event is handled.
        String event = intent.getStringExtra("mommywant.intent.extra.EVENT");

        // comment count change
        if(event.equals("refresh_comment_count")){

            if(guideItems != null) {
                int type = intent.getIntExtra("mommywant.intent.extra.VALUE1", -1);
                intent.getIntExtra("mommywant.intent.extra.VALUE2", -1);
                int newCommentCount = intent.getIntExtra("mommywant.intent.extra.VALUE3", -1);

                // Type 20 updates the comment count (VALUE3) of the item last opened from this
                // list, if that position still exists.
                if (type == 20 && lastClickedPosition >= 0 && lastClickedPosition < guideItems.size()) {
                    guideItems.get(lastClickedPosition).comments = newCommentCount;
                    adapter.setSelected(lastClickedPosition);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header back arrow is handled; it closes the screen.
        switch (v.getId()){
            case R.id.layout_mumbaby_page_header_left:
                finish();
                break;

        }
    }

    /**
     * Backing out of the loading dialog stops the pull indicators; a late reply is still shown.
     */
    private static class ProgressDismissListener implements DialogInterface.OnDismissListener {
        private final ParentingActivity activity;

        ProgressDismissListener(ParentingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Only the indicators stop; the request is left running.
            activity.refreshView.stopRefresh();
            activity.refreshView.stopHeaderRefresh();
        }
    }

    /**
     * A tap on the error view loads the current stage's guides again.
     */
    private static class ErrorRetryListener implements View.OnClickListener {
        private final ParentingActivity activity;

        ErrorRetryListener(ParentingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The list is shown again before the reload so the error view does not stay over it.
            activity.errorView.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.refreshGuideList();
        }
    }
}
