/*
 * Runs the first step of phone registration. It collects a phone number and an agreement tick,
 * plus an image code when the login helper asks for one, then sends them for checking. On success
 * it opens InputMessageCodeActivity with the phone number. The fields picDataInfo and
 * needImageCode are shared: checkNeedImageCode, refreshImageCode and onFail write them, and
 * validateInput and the submit click read them. onCreate must build the views before the first
 * image-code query, because every callback updates those views directly.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.common.ErrorMsg;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.CheckImageCodeAndPhoneNumCallBack;
import jd.wjlogin_sdk.common.listener.OnNeedImageCodeCallBack;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, CheckImageCodeAndPhoneNumCallBack {

    //注册页面头部
    private HeaderTopBarlayout headerTopBar;
    /**
     * Holds the typed image code, which is copied into picDataInfo just before submission.
     */
    private EditText authCodeInput;

    /**
     * Shows the decoded image-code bitmap, and a tap asks for a new one. showLoading hides it
     * while the progress bar is visible.
     */
    private ImageView captchaImage;
    /**
     * Enabled only while the trimmed phone text is non-empty and the agreement box is checked (see
     * updateFetchButton); a click runs validation and submission.
     */
    private Button fetchPasswordButton;
    //钩选“已阅读并同意”
    private CheckBox agreeCheckBox;
    //查看注册协议
    private TextView protocolText;
    //输入的手机号
    private EditText cellNumberInput;
    //删除手机号输入
    private ImageView cellNumberDelete;
    //删除验证码输入
    private ImageView authCodeDelete;
    //验证码图片
    private PicDataInfo picDataInfo;
    /**
     * Row holding the image and its input, shown whenever an image code is needed.
     */
    private LinearLayout authCodeLayout;
    /**
     * Shared login helper from ApplicationImpl, through which every network step of this screen
     * runs.
     */
    private WJLoginHelper loadHelper;
    private ProgressBar progressBar;
    //是否需要图形验证码
    private boolean needImageCode;

    /**
     * Views and header are set up before the helper is used, since the query's callbacks write
     * straight into captchaImage, authCodeLayout and authCodeInput.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        getSupportActionBar().hide();
        //控件初始化
        initViews();
        //标题栏初始化
        initHeaderBar();
        // Must be assigned before checkNeedImageCode below, which calls through it at once.
        loadHelper = ApplicationImpl.getWJLoginHelper();

        //验证码初始化
        picDataInfo = new PicDataInfo();
        // Placeholder object so picDataInfo is not null before the first callback replaces it. The
        // auth code "0" matches what a captcha tap resets it to before each refresh.
        picDataInfo.setAuthCode("0");
        picDataInfo.setStEncryptKey("");

        // First query: its result decides whether the image-code row is shown and whether
        // validateInput demands a code.
        checkNeedImageCode();
    }


    /**
     * 获取验证码
     */
    private void checkNeedImageCode() {
        // The helper's answer is read from the PicDataInfo it returns: a non-null object means an
        // image code is required, and null means it is not.
        loadHelper.isNeedImageCode(new OnNeedImageCodeCallBack() {
            @Override
            public void onSuccess(PicDataInfo pisInfo) {
                showLoading(false);
                picDataInfo = pisInfo;
                if (picDataInfo != null) {
                    // 需要图片验证码
                    authCodeLayout.setVisibility(View.VISIBLE);
                    needImageCode = true;
                    // The raw image bytes are decoded with BitmapFactory, which yields null for
                    // undecodable data, so the view would then show nothing.
                    byte[] imageByte = picDataInfo.getsPicData();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    captchaImage.setImageBitmap(bitmap);
                    authCodeInput.setText("");
                    authCodeLayout.setVisibility(View.VISIBLE);
                    // Right after showing the first image, a second request is made; its success
                    // replaces picDataInfo and the bitmap again and clears the input.
                    refreshImageCode();
                } else {
                    needImageCode = false;
                    authCodeLayout.setVisibility(View.GONE);
                }


            }

            // On failure the screen assumes a code is needed and shows the row, so validateInput
            // will insist on one. picDataInfo keeps its previous value.
            @Override
            public void onFail(FailResult result) {
                ToastUtil.showFailToast(RegistActivity.this, result.getMessage());
                authCodeLayout.setVisibility(View.VISIBLE);
                needImageCode = true;
            }

            @Override
            public void onError(String error) {
                // Server errors are first parsed as JSON into ErrorMsg. Any exception from parsing
                // or reading falls back to showing the raw error string.
                showLoading(false);
                try {
                    ErrorMsg errorMsg = JsonUtil.fromJson(error, ErrorMsg.class);
                    ToastUtil.showFailToast(RegistActivity.this, errorMsg.message);
                } catch (Exception e) {
                    ToastUtil.showFailToast(RegistActivity.this, error);
                }
            }
        });
    }


    /**
     * 标题栏初始化
     */
    private void initHeaderBar() {
        //注册标题栏初始化
        headerTopBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        // Only the left header icon is handled, and it closes the screen; other header clicks are
        // ignored.
        headerTopBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {
            @Override
            public void onHeaderBarClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_header_left:
                        RegistActivity.this.finish();
                        break;
                }
            }

        });
        headerTopBar.setLeftName("");
        headerTopBar.setTitleNameIsShow(true);
        headerTopBar.setTitleName("注册");
        headerTopBar.setLeftNameIsShow(true);
        headerTopBar.setRightIconIsShow(false);
    }

    /**
     * Swaps the progress bar and the captcha image so that only one of them is visible at a time.
     */
    private void showLoading(boolean onLoading) {
        if (onLoading) {
            progressBar.setVisibility(View.VISIBLE);
            captchaImage.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            captchaImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        protocolText = (TextView) this.findViewById(R.id.activity_regist_check_jdprotocal);
        protocolText.setOnClickListener(this);
        cellNumberInput = (EditText) this.findViewById(R.id.activity_regist_input_cellnumber);
        cellNumberInput.setOnClickListener(this);
        // On every edit this toggles the delete icon and re-checks the submit button.
        // cellNumberDelete is assigned further down, which works because the watcher only fires on
        // later user edits.
        cellNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 显示或者隐藏删除图标
                boolean isNotEmpty = s.length() > 0;
                if (isNotEmpty) {
                    //显示可以点击
                    cellNumberDelete.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    cellNumberDelete.setVisibility(View.GONE);
                }
                //更新提交按钮状态
                updateFetchButton();
            }
        });
        //输入验证码
        authCodeInput = (EditText) this.findViewById(R.id.activity_regist_input_auth_code);
        authCodeInput.setOnClickListener(this);
        // This watcher only shows the delete icon; hiding it happens on a delete click or when
        // focus leaves an empty field.
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 有输入时显示删除图标
                boolean isNotEmpty = s.length() > 0;
                if (isNotEmpty) {
                    //显示可以点击
                    authCodeDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        //输入手机号码焦点转换
        cellNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // When focus leaves with empty text, the delete icon is hidden so it appears only
                // for a field that has content.
                if (!hasFocus && (((EditText) v).getText() == null || "".equals(((EditText) v).getText().toString()))) {
                    cellNumberDelete.setVisibility(View.GONE);
                }
            }
        });

        //输入验证码焦点转换
        authCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && (((EditText) v).getText() == null || "".equals(((EditText) v).getText().toString()))) {
                    authCodeDelete.setVisibility(View.GONE);
                }
            }
        });
        cellNumberDelete = (ImageView) this.findViewById(R.id.activity_regist_input_cellnumber_delete);
        cellNumberDelete.setOnClickListener(this);
        authCodeDelete = (ImageView) this.findViewById(R.id.activity_regist_input_auth_code_delete);
        authCodeDelete.setOnClickListener(this);
        fetchPasswordButton = (Button) this.findViewById(R.id.activity_regist_fetch_password_button);
        fetchPasswordButton.setOnClickListener(this);

        captchaImage = (ImageView) this.findViewById(R.id.regist_imageViewAutoCode);
        captchaImage.setOnClickListener(this);
        agreeCheckBox = (CheckBox) this.findViewById(R.id.activity_regist_agree_jdprotocal_checkbox);
        // Ticking or unticking the agreement re-evaluates whether submission is allowed.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFetchButton();
            }
        });
        authCodeLayout = (LinearLayout) this.findViewById(R.id.activity_regist_auth_code_ll);
        progressBar = (ProgressBar) this.findViewById(R.id.regist_progressBar);
    }

    /**
     * Only emptiness is checked here. For example, "   " trims to length 0, so the button stays
     * disabled even when the box is ticked; the 11-character rule is enforced later in
     * validateInput.
     */
    private void updateFetchButton() {
        boolean phoneNumberValid = cellNumberInput.getText().toString().trim().length() > 0;
        boolean agree = agreeCheckBox.isChecked();
        fetchPasswordButton.setEnabled(phoneNumberValid && agree);
    }

    //刷新验证码
    private void refreshImageCode() {
        // Sends the current picDataInfo to the helper. On success the returned info replaces it,
        // the new bitmap is drawn and the typed code is cleared.
        loadHelper.refreshImageCode(picDataInfo, new OnRefreshCheckCodeCallback() {

            @Override
            public void onSuccess(PicDataInfo pisInfo) {
                showLoading(false);
                authCodeLayout.setVisibility(View.VISIBLE);
                picDataInfo = pisInfo;
                if (picDataInfo != null) {
                    byte[] imageByte = picDataInfo.getsPicData();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    captchaImage.setImageBitmap(bitmap);
                }
                // The typed code is cleared even when no new info came back, since any old entry
                // no longer matches.
                authCodeInput.setText("");
            }

            @Override
            public void onFail(FailResult result) {
                showLoading(false);
                // Reply codes 17 and 18 drop picDataInfo. After that a captcha tap does nothing
                // (see the null check in onClick), and validateInput reports the missing image
                // while needImageCode is true.
                if (result.getReplyCode() == 17) {
                    picDataInfo = null;
                }
                if (result.getReplyCode() == 18) {
                    picDataInfo = null;
                }
                ToastUtil.showFailToast(RegistActivity.this, result.getMessage());
            }

            @Override
            public void onError(String error) {
                // Network-level errors keep picDataInfo, so tapping the image can retry.
                showLoading(false);
                ToastUtil.showFailToast(RegistActivity.this, "获取图片验证码失败，请点击重新获取。");
            }
        });
    }

    /**
     * Dispatches clicks for the delete icons, the captcha image, the agreement link and the submit
     * button.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //点击删除输入手机号
            case R.id.activity_regist_input_cellnumber_delete:
                // Clearing the text also fires the watcher, which hides the icon and disables the
                // submit button.
                cellNumberInput.setText("");
                cellNumberDelete.setVisibility(View.GONE);
                break;

            case R.id.activity_regist_input_auth_code_delete:
                authCodeInput.setText("");
                authCodeDelete.setVisibility(View.GONE);
                break;

            //验证码点击
            case R.id.regist_imageViewAutoCode:
                // A refresh happens only when there is info to refresh: the spinner is shown and
                // the auth code is reset before the request. An exception restores the image view.
                try {
                    //刷新验证码
                    if (null != picDataInfo) {
                        showLoading(true);
                        picDataInfo.setAuthCode("0");
                        refreshImageCode();
                    }
                } catch (Exception e) {
                    showLoading(false);
                }
                break;

            //阅读协议
            case R.id.activity_regist_check_jdprotocal:
            	// Opens the registration agreement page in WebViewActivity through its "url"
            	// extra.
            	Intent intent= new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://m.mall.example/help/app/register.html");
                startActivity(intent);
            	break;
            				
            //提交手机号
            case R.id.activity_regist_fetch_password_button:
                //网络不正常，检查网络设置
                if (!NetworkMonitor.isConnected(this)) {
                    ToastUtil.showFailToast(RegistActivity.this, "网络不可用，请检查您的网络");
                    return;
                }
                String authCode = authCodeInput.getText().toString().trim();
                if (validateInput()) {
                    // picDataInfo may be null after a failed refresh; in that case the helper
                    // receives null and the typed code is not attached.
                    if (picDataInfo != null) {
                        picDataInfo.setAuthCode(authCode);
                    }
                    // The loading dialog is closed by whichever of onSuccess, onError or onFail
                    // the helper calls back.
                    UpdateDialogHelper.showLoadingDialog(RegistActivity.this);
                    loadHelper.checkImageCodeAndPhoneNum(picDataInfo, cellNumberInput.getText().toString().trim(), needImageCode, this);
                }
                break;
            // Handles the generic header back id by going through onBackPressed.
            case R.id.layout_mumbaby_page_header_left:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * 校验输入手机号合法性
     */
    private boolean validateInput() {
        // Checks run in order and only the first failure is reported. For example, "12345" is not
        // empty but its length 5 is not 11, so the "enter a correct number" toast shows and false
        // is returned. Only the length is checked, not whether the characters are digits.
        boolean validate = false;
        String phoneNumber = cellNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showFailToast(RegistActivity.this, "请输入手机号码");
            cellNumberInput.setFocusable(true);
        } else if (phoneNumber.length() != 11) {
            ToastUtil.showFailToast(RegistActivity.this, "请输入正确的手机号码");
            cellNumberInput.setFocusable(true);
        } else if (!agreeCheckBox.isChecked()) {
            ToastUtil.showFailToast(RegistActivity.this, "请您确保已阅读并同意注册协议");
        } else {
            //验证码
            if (needImageCode && (picDataInfo == null)) {
                ToastUtil.showFailToast(this, "验证码图片为空，请点击刷新！");
            } else if (needImageCode && TextUtils.isEmpty(authCodeInput.getText().toString().trim())) {
                ToastUtil.showFailToast(this, "请输入验证码");
                authCodeInput.setFocusable(true);
            } else {
                validate = true;
            }
        }
        return validate;
    }


    /*
     * 回调结果：短信已经下发
     * */
    @Override
    public void onSuccess() {
        // Called when the check succeeds. It dismisses the dialog and passes the trimmed number as
        // "phoneNum" to the SMS-code screen, while this screen stays in the back stack.
        UpdateDialogHelper.dismissDialog(RegistActivity.this);
        Intent intent = new Intent(this, InputMessageCodeActivity.class);
        intent.putExtra("phoneNum", cellNumberInput.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void onError(String error) {
        // Closes the dialog and shows the error, parsed as an ErrorMsg or else as the raw string.
        UpdateDialogHelper.dismissDialog(RegistActivity.this);
        try {
            ErrorMsg errorMsg = JsonUtil.fromJson(error, ErrorMsg.class);
            ToastUtil.showFailToast(RegistActivity.this, errorMsg.message);
        } catch (Exception e) {
            ToastUtil.showFailToast(RegistActivity.this, error);
        }
    }

    /**
     * 回调结果：校验失败
     * @param result
     * @param picDataInfo
     */
    @Override
    public void onFail(FailResult result, PicDataInfo picDataInfo) {
        // Reply code 22 gets a fixed "number already registered" message. Codes 15 and 17 replace
        // the stored info with the one passed in, which may be null. Every other code, 50
        // included, shows the server's message. The parameter shadows the field, hence the
        // explicit this.
        UpdateDialogHelper.dismissDialog(RegistActivity.this);
        String toastMsg = result.getMessage();
        //手机号已注册
        if (result.getReplyCode() == 22) {
            ToastUtil.showFailToast(RegistActivity.this, "该手机号码已被注册，请更换手机号码");
        } else if (result.getReplyCode() == 15 || result.getReplyCode() == 17) {
            //刷新图形验证码
            this.picDataInfo = picDataInfo;
            if (picDataInfo != null) {
                byte[] imageByte = this.picDataInfo.getsPicData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                captchaImage.setImageBitmap(bitmap);
                authCodeInput.setText("");
            }
            // The retry hint is appended to the server message, and the image is redrawn only if
            // new info came back.
            ToastUtil.showFailToast(RegistActivity.this, toastMsg + ",请重写填写重试");
        } else if (result.getReplyCode() == 50) {
            ToastUtil.showFailToast(RegistActivity.this, toastMsg);
        } else {
            ToastUtil.showFailToast(RegistActivity.this, toastMsg);
        }
    }


}
