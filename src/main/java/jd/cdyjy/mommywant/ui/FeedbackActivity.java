/*
 * Shows a feedback form with name, phone, email and suggestion fields, and sends it as a
 * TQuestionSubmitInfo request. Tapping the header's submit text checks the phone field and then
 * the email field against regular expressions. If both pass, it builds the request from all four
 * fields, starts it with this activity as listener, and shows a progress dialog. The reply arrives
 * in onMessage, which toasts and closes on success or toasts on failure, then detaches and drops
 * the request and hides the dialog.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.protocal.TQuestionSubmitInfo;

public class FeedbackActivity extends BaseActivity implements BaseRequest.OnEventListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView submitView;
    private EditText nameEdit;
    private EditText emailEdit;
    EditText suggestionEdit;
    private EditText phoneEdit;

    private TextView nameLabel;
    private TextView emailLabel;
    private TextView phoneLabel;

    /**
     * Matches exactly 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus 0 or 5–9,
     * then eight more digits; e.g. 13912345678 matches and 15412345678 does not.
     */
    private String phonePattern = "^((13[0-9])|(15[1-3,5-9])|(18[0,5-9]))\\d{8}$";
    private String emailPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

    private TQuestionSubmitInfo submitInfo;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

        initActionBar();

		initViews();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

        View header = getHeader();

        backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        submitView = (TextView)header.findViewById(R.id.layout_mumbaby_page_header_right2);
        titleView = (TextView)header.findViewById(R.id.layout_mumbaby_page_header_center);

        titleView.setText(getString(R.string.activity_feedback_title));

        submitView.setVisibility(View.VISIBLE);
        submitView.setText(getString(R.string.activity_feedback_submit));

        backButton.setOnClickListener(new BackClickListener(this));
        submitView.setOnClickListener(new SubmitClickListener(this));
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.activity_feedback_edit_name);
		emailEdit = (EditText) findViewById(R.id.activity_feedback_edit_email);
		suggestionEdit = (EditText) findViewById(R.id.activity_feedback_edit_suggestion);
		phoneEdit = (EditText) findViewById(R.id.activity_feedback_edit_phone_number);

		nameLabel = (TextView) findViewById(R.id.activity_feedback_tv_name);
		emailLabel = (TextView) findViewById(R.id.activity_feedback_tv_email);
		phoneLabel = (TextView) findViewById(R.id.activity_feedback_tv_phone_number);
		// All three labels get the measured width of the phone label's text plus one pixel so
		// their edit fields line up; if measuring throws, each label is set 1 pixel wide.
		int phoneLabelWidth = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The suggestion box is a third of the screen height, e.g. 1920 px gives 640 px.
			suggestionEdit.setHeight((dm.heightPixels) / 3);

			phoneLabelWidth = (int) phoneLabel.getPaint().measureText(phoneLabel.getText().toString());
		}catch (Exception ex){
			// keep the default width of 0
		}
		emailLabel.setWidth(phoneLabelWidth + 1);
		nameLabel.setWidth(phoneLabelWidth + 1);
		phoneLabel.setWidth(phoneLabelWidth + 1);
	}

	final void submit() {

		Pattern pattern = Pattern.compile(phonePattern);
		// An empty field matches neither pattern, so phone and email are both required; on a
		// mismatch the field is focused with all its text selected so typing replaces it.
		if(phoneEdit.getText() != null && !pattern.matcher(phoneEdit.getText()).matches()) {
			Toast.makeText(getApplicationContext(), getString(R.string.activity_feedback_mdn_error_prompt), Toast.LENGTH_SHORT).show();
			phoneEdit.requestFocus();
			phoneEdit.setSelection(0, phoneEdit.getText().toString().length());
			return;
		}

		Pattern emailP = Pattern.compile(emailPattern);
		if(emailEdit.getText() != null && !emailP.matcher(emailEdit.getText()).matches()) {
			Toast.makeText(getApplicationContext(), getString(R.string.activity_feedback_email_error_prompt), Toast.LENGTH_SHORT).show();
			emailEdit.requestFocus();
			emailEdit.setSelection(0, emailEdit.getText().toString().length());
			return;
		}

		// Any null field text is sent as an empty string.
		submitInfo = new TQuestionSubmitInfo(
				nameEdit.getText() == null ? "" : nameEdit.getText().toString(),
				phoneEdit.getText() == null ? "" : phoneEdit.getText().toString(),
				emailEdit.getText() == null ? "" : emailEdit.getText().toString(),
				suggestionEdit.getText() == null ? "" : suggestionEdit.getText().toString());

		submitInfo.setOnEventListener(this);
		submitInfo.execute();

		showProgressDialog();
	}

	@Override
	public void onMessage(Message msg) {
		String result;

		// Only result code "0" counts as success; a missing reply level or any other code shows
		// the failure prompt and keeps the form open for another try.
		if(submitInfo != null && submitInfo.mData != null && submitInfo.mData.result != null && submitInfo.mData.result.resultCode != null
				&& "0".equals(submitInfo.mData.result.resultCode)) {
			result = getString(R.string.activity_feedback_success_prompt);
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			this.finish();		}
        else{
		result = getString(R.string.activity_feedback_fail_prompt);
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

		}

		// Cleared after either outcome, so each submit tap builds a fresh request.
		if (submitInfo != null) {
			submitInfo.setOnEventListener(null);
			submitInfo = null;
		}

		dismissProgressDialog();
	}

	private static class BackClickListener implements View.OnClickListener {
		private final FeedbackActivity activity;

		BackClickListener(FeedbackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	private static class SubmitClickListener implements View.OnClickListener {
		private final FeedbackActivity activity;

		SubmitClickListener(FeedbackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.submit();
		}
	}
}
