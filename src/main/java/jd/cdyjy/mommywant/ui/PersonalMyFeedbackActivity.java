/*
 * Collects free-text feedback and sends it through a request built by RequestFactory, reusing that
 * request on later sends. The send button is enabled only while the input holds text. Sending
 * shows a loading dialog that the success or failure callback dismisses. Success closes the
 * screen, while failure keeps it open for another try.
 */
package jd.cdyjy.mommywant.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.request.base.FormPagedRequest;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.ui.base.BaseDataActivity;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.util.KeyboardLayoutFixer;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

public class PersonalMyFeedbackActivity extends BaseDataActivity implements  View.OnClickListener, ResponseListener {

    /**
     * Created on the first send and then kept, so a retry after failure only replaces its content
     * parameter.
     */
    private FormPagedRequest dataRequest;
    private EditText inputEditText;
    private Button sendButton;

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_traditon;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal_my_feedback;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();

        inputEditText = (EditText) com.aphidmobile.b.c.a(this, R.id.input);
        sendButton = (Button) com.aphidmobile.b.c.a(this, R.id.btn_send);
        // Enables send only while the raw text is non-empty. Whitespace alone still enables it,
        // and submitFeedback catches that case after trimming.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        ViewUtil.setClickListenerById(this, R.id.btn_send, this);
        KeyboardLayoutFixer.assist(this);
    }

    private void submitFeedback(String feedback) {
        // Example: three spaces enable the button, trim to an empty string here, and produce the
        // prompt toast with nothing sent.
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.showMessageToast(this, "请输入内容");
            return;
        }

        setSoftInputVisible(true);
        if (dataRequest != null) {
            dataRequest.putParam("content", feedback);
        } else {
            // 40004 is passed as the request id, and this activity receives the success and
            // failure callbacks.
            dataRequest = RequestFactory.createFeedback(40004, feedback, this);
        }
        dataRequest.send();
        // The loading dialog appears right after the send, and each callback dismisses it.
        UpdateDialogHelper.showLoadingDialog(this);
    }

    @Override
    public boolean onViewAction(int viewId, Object viewData, View viewObj) {
        boolean handled = true;

        switch (viewId) {
            case R.id.btn_send:
                // Trims before submitting, so leading and trailing spaces never reach the request.
                submitFeedback(inputEditText.getText().toString().trim());
                break;
            default:
                // Any other view id goes to the base class, and its return value becomes the
                // handled result.
                handled = super.onViewAction(viewId, viewData, viewObj);
                break;
        }
        return handled;
    }

    @Override
    public void onSuccess(int requestId, EntityBase responseBase) {
        UpdateDialogHelper.dismissDialog(this);
        // The toast picks the success or failure string from the response. The screen closes in
        // either case.
        ToastUtil.showResultToast(this, responseBase, R.string.feedback_success, R.string.feedback_fail);
        finish();
    }

    @Override
    public void onFailure(int requestId, EntityBase entity, Exception error) {
        UpdateDialogHelper.dismissDialog(this);
        // Passes null in place of the entity and does not finish, so the typed text stays for a
        // retry.
        ToastUtil.showResultToast(this, null, R.string.feedback_success, R.string.feedback_fail);
    }
}
