/*
 * Shows an expert's name, avatar and introduction for the activeId passed in the intent. onCreate
 * works out the text width, binds the views and calls loadDetail, which starts the request and
 * shows a progress dialog. ExpertResultListener then fills the views or shows the error view, and
 * tapping the error view loads again. setTruncatedText splits the introduction into its first four
 * laid-out lines and the rest, which goes to a second view.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetExpertActiveResult;
import jd.cdyjy.mommywant.http.protocal.TGetExpertActiveDetail;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ImageLoadUtil;

public class ExpertIntoductionActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backButton;
	TextView titleView;
	/**
	 * Taken from the "activeId" extra; -1 when the extra is missing, and sent to the request as it
	 * is.
	 */
	private int activeId = -1;
	private CustomErrorView errorView;
	/**
	 * Number of lines the brief view keeps before the rest of the text moves to the second view.
	 */
	private int maxLines = 4;
	private LinearLayout contentLayout;
	CircleImageView avatarView;
	TextView briefView;
	TextView moreContentView;
    /**
     * Width available for the introduction: the screen width minus 15 + 90 + 15 = 120 dp. On a 360
     * dp wide screen, that leaves 240 dp.
     */
    private int textWidth;
    String introduction;

	TGetExpertActiveDetail detailRequest;
    DialogInterface.OnDismissListener dismissListener = new ExpertDismissListener(this);
    private BaseRequest.OnEventListener resultListener = new ExpertResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_introduction);
		initActionBar();
        this.textWidth = this.getWindowManager().getDefaultDisplay().getWidth()
                - DeviceInfo.dpToPx(this, 15)
                - DeviceInfo.dpToPx(this, 90)
                - DeviceInfo.dpToPx(this, 15);
		Intent i = getIntent();
		activeId = i.getIntExtra("activeId", -1);
		bindViews();
		loadDetail();
		
	}
	

	@Override
	protected void initActionBar() {
		super.initActionBar();
		View header = this.getHeader();
		this.backButton = (ImageView)header.findViewById(R.id.layout_mumbaby_page_header_left);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView)header.findViewById(R.id.layout_mumbaby_page_header_center);
        // Keeps a long expert name on one line of about 10 ems, ending in an ellipsis.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setEms(10);
	}
	public void bindViews() {
		this.contentLayout = (LinearLayout)findViewById(R.id.expert_content_ll);
		avatarView = (CircleImageView)findViewById(R.id.expert_iv);
		briefView = (TextView)findViewById(R.id.expert_tv_half);
		moreContentView = (TextView)findViewById(R.id.expert_tv_more);
		errorView = (CustomErrorView)findViewById(R.id.error_view);
        errorView.setOnClickListener(new ExpertRetryListener(this));
	}

    /**
     * Each call builds a new request with activeId and reports to resultListener. The progress
     * dialog carries dismissListener, so closing it drops the request.
     */
    final void loadDetail() {
        detailRequest = new TGetExpertActiveDetail();
        detailRequest.setParams(activeId);
        detailRequest.setOnEventListener(resultListener);
        detailRequest.execute();

        this.showProgressDialog(dismissListener);
    }

    /**
     * Hides the content, so after a failure only the error view is visible.
     */
    final void showError(int errorType) {
        this.errorView.setErrorType(errorType);
        this.errorView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    final void setTruncatedText(TextView v, TextView moreView, String content) {
        try {
            float width=textWidth - (v.getPaddingLeft() + v.getPaddingRight());
            StaticLayout layout = new StaticLayout(content, 0, content.length(), v.getPaint(),
                    (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0F, DeviceInfo.dpToPx(this, 5), false);
            if (layout.getLineCount() > maxLines) {
                String shorterContent = content.substring(0, layout.getLineStart(maxLines));
                v.setText(shorterContent);
                moreView.setText(content.substring(layout.getLineStart(maxLines)));
                moreView.setVisibility(View.VISIBLE);
            } else {
                v.setText(content);
                moreView.setVisibility(View.GONE);
            }
        }catch(Exception e){
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener before the base teardown, so a late reply is not handled.
        if( detailRequest != null ){
            detailRequest.setOnEventListener(null);
            detailRequest = null;
        }
        super.onDestroy();
    }

    @Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.layout_mumbaby_page_header_left:{
			this.finish();
		}
		break;
		default:
			break;
		}
	}

    /**
     * Detaches the detail request when the progress dialog goes away.
     */
    private static class ExpertDismissListener implements DialogInterface.OnDismissListener {
        private final ExpertIntoductionActivity activity;

        ExpertDismissListener(ExpertIntoductionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (activity.detailRequest != null) {
                activity.detailRequest.setOnEventListener(null);
                activity.detailRequest = null;
            }
        }
    }

    /**
     * Shows the expert's title, avatar and introduction (split by setTruncatedText), or the error
     * view for a failed request (arg1) or a reply without data (-1).
     */
    private static class ExpertResultListener implements BaseRequest.OnEventListener {
        private final ExpertIntoductionActivity activity;

        ExpertResultListener(ExpertIntoductionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMessage(Message msg) {
            // The request is read from the activity at the time of the reply. A non-zero arg1, a
            // non-zero code or a missing active record leads to the error view, and the progress
            // dialog is dismissed on every path.
            TGetExpertActiveDetail request = activity.detailRequest;
            if (msg.arg1 != 0) {
                activity.showError(msg.arg1);
            } else if (request == null || request.mData == null || request.mData.code != 0
                    || request.mData.result == null || request.mData.result.active == null) {
                activity.showError(-1);
            } else {
                IGetExpertActiveResult.Result.ActiveItems active = request.mData.result.active;
                activity.errorView.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.titleView.setText(active.expertName);
                ImageLoadUtil.displayImage(activity.avatarView, active.expertImgUrl);
                activity.introduction = active.expertDescription;
                activity.setTruncatedText(activity.briefView, activity.moreContentView, activity.introduction);
            }
            activity.dismissProgressDialog();
        }
    }

    /**
     * A tap on the error view loads the detail again.
     */
    private static class ExpertRetryListener implements View.OnClickListener {
        private final ExpertIntoductionActivity activity;

        ExpertRetryListener(ExpertIntoductionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides the error view before reloading. The content stays hidden until a successful
            // reply shows it.
            activity.errorView.setVisibility(View.GONE);
            activity.loadDetail();
        }
    }
}
