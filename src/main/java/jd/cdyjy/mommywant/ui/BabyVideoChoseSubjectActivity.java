/*
 * Lets the user pick video subjects from a paged grid and hands the picks back to the calling
 * screen. onCreate reads the earlier picks from the "last_selected_topic" extra and asks for page
 * 1. onMessage wraps each returned item in a SelectedSubject, marks it selected when its subjectId
 * is among the earlier picks, and appends it to the list the adapter shows. Pulling up loads the
 * next page until the list holds totalRecord items, and pulling down starts again from page 1. The
 * done button returns the adapter's selection map under "seledted_topic"; the back button returns
 * an empty map, asking first when anything is selected.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.custome_component.dialog.ConfirmDialogBuilder;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetVideoSubjectListResult;
import jd.cdyjy.mommywant.http.protocal.TGetVideoSubjectListInfo;
import jd.cdyjy.mommywant.ui.adapter.SubjectGridAdapter;

public class BabyVideoChoseSubjectActivity extends BaseActivity implements
        View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,BaseRequest.OnEventListener{
    private TextView titleView;
    private ImageView backButton;
    private TextView doneButton;

    /**
     * The request currently running. onMessage, onDestroy and the dismiss listener each detach
     * this activity from it and set the field to null, so a new request must be built by loadPage
     * for every load.
     */
    TGetVideoSubjectListInfo subjectRequest;
    /**
     * Earlier picks from the caller, keyed by subject id, and null when the intent carried no such
     * extra. They are only read, to pre-mark items as they arrive.
     */
    private HashMap<Integer,SelectedSubject> selectedTopics;


    private final int PAGE_SIZE = 20;
    /**
     * Total count from the last reply that carried subject items; onFooterRefresh compares the
     * list size against it.
     */
    private int totalRecord = 0;
    /**
     * The 1-based page last requested. It is moved back by one when a later page fails, so the
     * next pull-up asks for the same page again.
     */
    int page=1;

    private GridView gridView = null;
    private SubjectGridAdapter adapter = null;
    private CustomErrorView errorView = null;
    private PullToRefreshView refreshView = null;
    /**
     * The list given to the adapter in onCreate. onMessage fills it in place and then notifies the
     * adapter.
     */
    private List<SelectedSubject> subjects = new ArrayList<SelectedSubject>();

    /**
     * Used only by the retry path. The first load in onCreate shows the progress dialog without
     * it.
     */
    DialogInterface.OnDismissListener dismissListener = new ChoseSubjectDismissListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_baby_photo_choose);
        refreshView = (PullToRefreshView)findViewById(R.id.pullref);
        errorView = (CustomErrorView) findViewById(R.id.activity_topic_error);
        errorView.setOnClickListener(new ChoseSubjectRetryListener(this));
        gridView = (GridView) findViewById(R.id.lv_baby_photo_topic_content);
        refreshView.setHeaderRefresh(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        Intent i = getIntent();
        // Unchecked cast of the caller's map; a missing extra leaves the field null, which
        // onMessage allows for.
        selectedTopics = (HashMap<Integer, SelectedSubject>) i.getSerializableExtra("last_selected_topic");
        adapter = new SubjectGridAdapter(this);
        adapter.setData(subjects);
        gridView.setAdapter(adapter);
        initActionBar();

        // The first request starts before the progress dialog is shown, and its reply is handled
        // in onMessage.
        loadPage(page);
        showProgressDialog();
    }

    @Override
    public void onResume() {
        com.umeng.analytics.MobclickAgent.onPageStart("BabyVideoChoseSubjectActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd("BabyVideoChoseSubjectActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View header = getHeader();
        backButton = (ImageView) header
                .findViewById(R.id.layout_mumbaby_page_header_left);
        titleView = (TextView) header
                .findViewById(R.id.layout_mumbaby_page_header_center);
        doneButton = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_right2);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText("完成");
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setText("选择话题");
    }

    /**
     * Builds a fresh request for page p with PAGE_SIZE (20) items and replaces any earlier
     * reference. The reply comes back through onMessage because this activity is set as its
     * listener.
     */
    private void loadPage(int p){
        subjectRequest = new TGetVideoSubjectListInfo();
        this.subjectRequest.setParam(p,PAGE_SIZE);
        subjectRequest.setOnEventListener(this);
        subjectRequest.execute(true);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with totalRecord 45, the list holds 40 after pages 1 and 2, so page becomes 3;
        // once page 3 brings it to 45, any further pull-up only ends the refresh and marks that
        // there is no more data.
        if(subjects.size() >= totalRecord){
            refreshView.onFooterRefreshComplete();
            refreshView.setNoMoreData();
        }else{
            page++;
            loadPage(page);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Setting page to 1 before the request makes onMessage clear the old list when the reply
        // arrives, instead of appending to it.
        page = 1;
        loadPage(page);
        refreshView.resetNoMoreData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                // Any entry in the adapter's selection map makes the back button ask for
                // confirmation; otherwise the screen returns an empty selection and closes.
                if (adapter != null && adapter.getSelectedMap() != null && adapter.getSelectedMap().size() > 0) {
                    showCancelDialog();
                }else {
                    clearResult();
                    finish();
                }

                break;
            case R.id.layout_mumbaby_page_header_right2:
                setSelectionResult();
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Copies the adapter's map into a new HashMap so the extra is a serializable HashMap. When
     * there is no adapter, an empty map is sent.
     */
    private void setSelectionResult() {
        HashMap<Integer,SelectedSubject> sub=new HashMap<Integer,SelectedSubject>();
        if(adapter!=null){
            sub= adapter.getSelectedMap();
        }
        Intent i = new Intent();
        i.putExtra("seledted_topic",new HashMap<Integer,SelectedSubject>(sub));
        setResult(RESULT_OK, i);
    }

    /**
     * Returns RESULT_OK with an empty map, so to the caller a cancel looks the same as finishing
     * with nothing picked.
     */
    final void clearResult() {
        HashMap<Integer,SelectedSubject> sub=new HashMap<Integer,SelectedSubject>();
        Intent i = new Intent();
        i.putExtra("seledted_topic",new HashMap<Integer,SelectedSubject>(sub));
        setResult(RESULT_OK, i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subjects != null) {
            subjects.clear();
            subjects = null;
        }
        // Detaches the activity from any request still running, so a reply that arrives after
        // destruction is not delivered here.
        if(subjectRequest != null){
            subjectRequest.setOnEventListener(null);
            subjectRequest = null;
        }
    }

    @Override
    public void onMessage(Message result) {
        if(this == null){
			return;
		}
        // An arg1 of 0 takes the data path. Any other value goes straight to showError as the
        // error type.
        if (result.arg1 == 0) {
            if (subjectRequest != null && subjectRequest.mData != null
                    && subjectRequest.mData.result != null
                    && subjectRequest.mData.result.subjectItems != null) {
                errorView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                // The reply to page 1 replaces the list; replies to later pages are appended after
                // the items already shown.
                if (page == 1) {
                    subjects.clear();
                }
                totalRecord = subjectRequest.mData.result.totalRecord;
                List<SelectedSubject> temp = new ArrayList<SelectedSubject>();
                for (int i = 0; i < subjectRequest.mData.result.subjectItems.size(); i++) {
                    IGetVideoSubjectListResult.Result.SubjectItems s =
                            subjectRequest.mData.result.subjectItems.get(i);
                    SelectedSubject ss = new SelectedSubject();
                    ss.subject = s;
                    // An item starts out selected when its subjectId is a key in the caller's
                    // earlier picks.
                    if(selectedTopics != null && selectedTopics.containsKey(s.subjectId)){
                        ss.selected = true;
                    }
                    temp.add(ss);
                }
                subjects.addAll(subjects.size(), temp);
                adapter.notifyDataSetChanged();
                // A successful reply that still leaves the list empty shows error type -5.
                if (subjects.size() == 0) {
                    showError(-5);
                }
            } else if (subjectRequest != null && subjectRequest.mData != null
                    && subjectRequest.mData.result != null && subjectRequest.mData.result.totalRecord == 0) {
                showError(-5);
            } else {
                // Any other reply without data shows -1 on an empty screen. When items are already
                // shown, the page count steps back so that the same page is requested next time.
                if(subjects == null || subjects.size() == 0){
					showError(-1);
                } else if (page > 1) {
                    page--;
                }
            }
        }else{
            showError(result.arg1);
        }
        // Every reply, good or bad, ends in the same way: the progress dialog closes, the request
        // is detached and cleared, and both pull indicators stop.
        this.dismissProgressDialog();
		if(subjectRequest != null){
			subjectRequest.setOnEventListener(null);
			subjectRequest = null;
		}
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }
    /**
     * On an empty list, the error view replaces the grid and shows the given type. Otherwise the
     * grid stays and a toast appears. A failed load-more also lowers page, so that after page 3
     * fails, the next pull-up raises it back to 3 and asks again.
     */
    private void showError(int errorType) {
        if (subjects == null || subjects.size() == 0) {
            errorView.setErrorType(errorType);
            errorView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            if (page == 1) {
                Toast.makeText(this, this.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            } else {
                page--;
                Toast.makeText(this, this.getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showCancelDialog() {
        ConfirmDialogBuilder tip = new ConfirmDialogBuilder(this);
        tip.setMessage("取消话题选择？");
        tip.setCancelable(false);
        tip.setPositiveButton("是", new ConfirmCancelListener(this));
        tip.setNegativeButton("否", new DeclineCancelListener(this));
        tip.show();
    }

    /**
     * Pairs a returned subject item with its selected flag. It is Serializable so that maps of
     * these can travel in intent extras both ways.
     */
    public static class SelectedSubject implements Serializable {
        public IGetVideoSubjectListResult.Result.SubjectItems subject;
        public boolean selected;
    }

    /**
     * Detaches the subject request when the progress dialog goes away.
     */
    private static class ChoseSubjectDismissListener implements DialogInterface.OnDismissListener {
        private final BabyVideoChoseSubjectActivity activity;

        ChoseSubjectDismissListener(BabyVideoChoseSubjectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Closing the progress dialog drops the request, so a reply that arrives later is not
            // handled.
            if (activity.subjectRequest != null) {
                activity.subjectRequest.setOnEventListener(null);
                activity.subjectRequest = null;
            }
        }
    }

    /**
     * A tap on the error view loads the current page again.
     */
    private static class ChoseSubjectRetryListener implements View.OnClickListener {
        private final BabyVideoChoseSubjectActivity activity;

        ChoseSubjectRetryListener(BabyVideoChoseSubjectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Reloads whatever page holds now, and shows the progress dialog with dismissListener
            // so that closing it detaches the retried request.
            activity.loadPage(activity.page);
            activity.showProgressDialog(activity.dismissListener);
        }
    }

    /**
     * "是" drops the choice: an empty selection goes back and the screen closes.
     */
    private static class ConfirmCancelListener implements DialogInterface.OnClickListener {
        private final BabyVideoChoseSubjectActivity activity;

        ConfirmCancelListener(BabyVideoChoseSubjectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the empty result is set and the activity finishes.
            dialog.dismiss();
            activity.clearResult();
            activity.finish();
        }
    }

    /**
     * "否" keeps the screen open.
     */
    private static class DeclineCancelListener implements DialogInterface.OnClickListener {

        /**
         * The activity argument is not stored; this listener only closes the dialog.
         */
        DeclineCancelListener(BabyVideoChoseSubjectActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
