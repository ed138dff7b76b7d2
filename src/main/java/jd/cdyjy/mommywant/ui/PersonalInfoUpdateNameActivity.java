/*
 * Edits the nickname, starting from the current name that arrives as the NAME extra. The right
 * header button validates the input and, if NetworkMonitor reports a connection, shows a loading
 * dialog and sends a ModifyNickRequest through RequestManager. Every response or error path
 * dismisses that dialog first. A successful response writes the new name to preferences under
 * INFO_nickName, returns it in a RESULT_OK Intent and finishes; any other outcome keeps the screen
 * open and shows a toast.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateName;
import jd.cdyjy.mommywant.http.request.ModifyNickRequest;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.util.ToastUtil;

public class PersonalInfoUpdateNameActivity extends BaseActivity {

    /**
     * 标题栏
     */
    private HeaderTopBarlayout headerBar;

    private EditText nameEdit;
    private TextView errorText;
    /**
     * The name supplied by the caller, used only to reject saving an unchanged name.
     */
    private String originalName;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_personal_info_update_name);
        initHeaderBar();

        // Assumes the activity was started with extras, because getExtras() returns null when
        // there are none.
        originalName = getIntent().getExtras().getString("NAME");
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setText(originalName);
        errorText = (TextView) findViewById(R.id.tv_error);
    }

    /**
     * 初始化标题栏事件
     */
    private void initHeaderBar() {

        headerBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        headerBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {

            @Override
            public void onHeaderBarClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_header_left:
                        finish();
                        break;
                    case R.id.tv_header_right:
                        // Validation runs before the connectivity check, so an empty or unchanged
                        // name shows its inline error even while offline.
                        if (validateName()) {
                            if (NetworkMonitor.getInstance().isConnected()) {
                                UpdateDialogHelper.showLoadingDialog(PersonalInfoUpdateNameActivity.this);
                                submitName();
                            } else {
                                ToastUtil.showFailToast(PersonalInfoUpdateNameActivity.this,
                                        getString(R.string.no_network_error));
                            }
                        }
                        break;
                }
            }
        });
        headerBar.setTitleNameIsShow(true);
        headerBar.setTitleName("名字");
        headerBar.setLeftNameIsShow(false);
        headerBar.setRightIconIsShow(false);
        headerBar.setRightNameIsShow(true);
        headerBar.setRightName("保存");
    }

    /**
     * Returns true only for a non-empty name that differs from originalName. For example, with
     * originalName "abc", an input of "" shows 用户名不能为空, "abc" shows 前后用户名一致, and "abd" passes. No
     * trimming is done, so " abc" counts as a change.
     */
    private boolean validateName() {
        String name = nameEdit.getText().toString();
        if (name.length() == 0) {
            errorText.setText("用户名不能为空");
            errorText.setVisibility(View.VISIBLE);
        } else {
            if (name.equals(originalName)) {
                errorText.setText("前后用户名一致");
                errorText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the error row's space, so the layout does not
                // shift.
                errorText.setVisibility(View.INVISIBLE);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新接口返回
     */
    private void handleUpdateResult(EntityPcUpdateName pcUpdateName) {
        if (pcUpdateName.success) {

            // The name is re-read from the field when the response arrives, so the stored and
            // returned value is whatever the field shows at that moment.
            PreferenceUtil.put(ApplicationImpl.getContext(), "INFO_nickName", nameEdit.getText().toString());

            // 设置名字，返回昵称信息给上一页面设置带进来
            Intent intent = new Intent();
            intent.putExtra("NAME", nameEdit.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The server's message is preferred; the 修改失败 fallback is used only when msg is null,
            // so an empty msg is shown as-is.
            if (pcUpdateName.msg != null) {
                ToastUtil.showFailToast(this, pcUpdateName.msg);
            } else {
                ToastUtil.showFailToast(this, "修改失败");
            }

        }
    }

    /**
     * 修改名字
     */
    private void submitName() {
        ModifyNickRequest pcUpdateNameRequest = new ModifyNickRequest(new ResponseListener<EntityPcUpdateName>() {
            @Override
            public void onResponse(Request request, EntityPcUpdateName response) {
                UpdateDialogHelper.dismissDialog(PersonalInfoUpdateNameActivity.this);
                handleUpdateResult(response);
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception exception) {
                UpdateDialogHelper.dismissDialog(PersonalInfoUpdateNameActivity.this);
                // Volley errors are grouped into three messages: server, parse and timeout errors
                // share no_network_exception; NetworkError, which in Volley also covers
                // NoConnectionError, gets no_network_error; anything else gets the unknown-error
                // text.
                if (exception instanceof ServerError
                        || exception instanceof ParseError
                        || exception instanceof TimeoutError) {
                    ToastUtil.showFailToast(PersonalInfoUpdateNameActivity.this,
                            getString(R.string.no_network_exception));
                } else if (exception instanceof NetworkError) {
                    ToastUtil.showFailToast(PersonalInfoUpdateNameActivity.this,
                            getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(PersonalInfoUpdateNameActivity.this,
                            getString(R.string.no_network_unkown_error));
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("nickName", nameEdit.getText().toString());

        // The params carry only nickName, and the tag string labels this request within
        // RequestManager.
        RequestManager.getInstance().addRequest(pcUpdateNameRequest, params, "TAG_PC_UPDATA_NAME");
    }
}
