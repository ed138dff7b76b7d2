/*
 * Runs the password sign-in screen. It validates the typed account and password, hashes the
 * password, and passes both to the WJLoginHelper along with any pending image-code challenge; the
 * helper reports back through loginCallback, which drives the rest of the flow. On success the
 * callback stores the helper's pin and A2 session in PreferenceUtil. It may also fetch the address
 * list to pick a delivery address, and it fetches the account's baby profile. That profile is
 * reconciled with the one in UserInfoStore in one of three ways: silently, by overwriting the
 * local copy, or by pushing the local copy to the server after the user answers a dialog. The
 * paths that finish after the user-info request set RESULT_OK with the caller's "type" extra and,
 * when it was given, "POS".
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.custome_component.UpdateAlertMessageDialog;
import jd.cdyjy.mommywant.db.DbHelper;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateStatus;
import jd.cdyjy.mommywant.http.entity.EntityUserAddress;
import jd.cdyjy.mommywant.http.entity.common.ErrorMsg;
import jd.cdyjy.mommywant.http.request.AddressListRequest;
import jd.cdyjy.mommywant.http.request.ModifyStatusRequest;
import jd.cdyjy.mommywant.http.request.UserInfoRequest;
import jd.cdyjy.mommywant.ui.coupon.LoginStateManager;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.EditTextUtil;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

/**
 * The activity is also the TextWatcher for both inputs, which keeps the login button in step with
 * their contents. It is the click listener for every button too, and dispatches clicks on view id.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView registerText;
    private ImageView avatarView;
    /**
     * Set by the first change to the password field and never cleared here; while it is false,
     * every username edit empties the password field.
     */
    private boolean passwordEdited;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView findPasswordText;
    private Button loginButton;
    private ImageView usernameClearButton;
    private ImageView passwordClearButton;
    ImageView authCodeImage;
    /**
     * Current image-code challenge from the login helper. When non-null, checkInput demands a code
     * and the login call sends it. Each failed login and each code refresh replaces it with the
     * challenge they return.
     */
    PicDataInfo picData;
    RelativeLayout authCodeLayout;
    private EditText authCodeInput;
    private boolean loginBusy = false;
    WJLoginHelper loginHelper;
    /**
     * Last user-info response, kept by handleUserInfo.
     */
    EntityBaoUserInfo userInfo;
    private boolean fromWebView = false;
    private boolean fromSpecialSale = false;
    private HeaderTopBarlayout headerTopBar;

    private Button refreshCodeButton;
    /**
     * Filled by saveDefaultAddress with the server's address list after a successful login.
     */
    public ArrayList<EntityUserAddress.AddressVOList> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        // Both flags default to false when the launching intent lacks the extra.
        fromWebView = getIntent().getBooleanExtra("isfromWebView", false);
        fromSpecialSale = getIntent().getBooleanExtra("isfromtemai", false);
        // initViews must run first, because initInputWatchers and showAccount use the views it
        // looks up.
        initViews();
        initInputWatchers();
        loginHelper = ApplicationImpl.getLoginHelper();
        // The account saved by the last login attempt pre-fills the username field, which also
        // loads that account's stored avatar.
        String account = PreferenceUtil.getString(this, "account");

        if (!TextUtils.isEmpty(account)) {
            showAccount(account);
        }
        // Caller's request type and position, -1 when absent. Both are echoed into the result
        // intent, with POS added only when it is not -1.
        requestType = getIntent().getIntExtra("type",-1);
        requestPos = getIntent().getIntExtra("POS",-1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
        loginButton = (Button) findViewById(R.id.activity_login_button);
        registerText = (TextView) findViewById(R.id.activity_login_regist);
        avatarView = (ImageView) findViewById(R.id.activity_login_icon);
        findPasswordText = (TextView) findViewById(R.id.activity_find_password);
        usernameInput = (EditText) findViewById(R.id.activity_login_input_username);
        passwordInput = (EditText) findViewById(R.id.activity_login_input_password);
        // The activity registers itself here, before initInputWatchers adds the per-field
        // watchers, so on every edit its own afterTextChanged runs ahead of theirs.
        usernameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        usernameClearButton = (ImageView) findViewById(R.id.activity_login_input_cellnumber_delete);
        passwordClearButton = (ImageView) findViewById(R.id.activity_login_input_psw_delete);
        authCodeLayout = (RelativeLayout) findViewById(R.id.autoCodeLayout);
        authCodeInput = (EditText) findViewById(R.id.autoCode);
        authCodeImage = (ImageView) findViewById(R.id.imageViewAutoCode);

        refreshCodeButton = (Button) findViewById(R.id.btnrefcheckcode);
		refreshCodeButton.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        loginButton.setOnClickListener(this);		
        registerText.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);
        usernameClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        initHeaderBar();
    }

    private void initHeaderBar() {
        headerTopBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        headerTopBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {
            @Override
            public void onHeaderBarClick(View v) {
                // Only the left icon reacts, finishing the activity without setting a result of
                // its own; other header clicks are ignored.
                switch (v.getId()) {
                    case R.id.iv_header_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        headerTopBar.setLeftName("");
        headerTopBar.setLeftNameIsShow(true);
        headerTopBar.setTitleNameIsShow(false);
        headerTopBar.setRightIconIsShow(false);
    }

    private void showAccount(String account) {
        usernameInput.setText(account);
        // setSelection puts the cursor after the last character. setText has already run the
        // username watchers, which load the avatar, so the call below repeats that lookup.
        usernameInput.setSelection(account.length());
        loadAvatar(account);
    }

    /**
     * Looks up a saved picture for the account through DbHelper and falls back to the bundled
     * login icon when none is returned, so typing a name with no picture resets the avatar.
     */
    private void loadAvatar(String account) {
        Bitmap accountAvatar = DbHelper.loadPicture(account);

        if (accountAvatar != null) {
            avatarView.setImageBitmap(accountAvatar);
        } else {
            avatarView.setImageResource(R.drawable.login_icon);
        }
    }

    /**
     * Adds per-field watchers that show each clear button only while its field holds text, plus
     * the account-driven avatar and password reset.
     */
    private void initInputWatchers() {
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    usernameClearButton.setVisibility(View.VISIBLE);
                } else {
                    usernameClearButton.setVisibility(View.GONE);
                }

                if (!passwordEdited) {
                    passwordInput.setText("");
                }

                String account = s.toString();

                // Runs on every keystroke, so the avatar follows the account as it is typed.
                loadAvatar(account);
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any password change, clearing included, marks the field as edited for the rest
                // of this activity's life.
                passwordEdited = true;

                if (s.length() > 0) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Checks username, then password, then image code. Only the first missing field gets a toast
     * and a setFocusable call. Returns true only when every required field is present. Both text
     * fields are trimmed first, so a password of spaces counts as empty. The image code is
     * required only while picData holds a challenge.
     */
    private boolean checkInput() {
        boolean succ = false;

        if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
            ToastUtil.showMessageToast(this, "请输入用户名");
            usernameInput.setFocusable(true);
        } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            ToastUtil.showMessageToast(this, "请输入密码");
            passwordInput.setFocusable(true);
        } else {
            String authCode = authCodeInput.getText().toString().trim();

            if (picData == null
                    || (authCode != null && !authCode.equals(""))) {
                succ = true;
            } else {
                ToastUtil.showMessageToast(this, "请输入验证码");
                authCodeInput.setFocusable(true);
            }
        }
        return succ;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs for edits in either field, since the activity watches both. The button is disabled
        // whenever EditTextUtil.hasEmptyText reports an empty field among the two.
        if (EditTextUtil.hasEmptyText(new EditText[]{usernameInput, passwordInput})) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_input_cellnumber_delete:
                // setText("") also runs the field's watchers before the explicit hide below.
                usernameInput.setText("");
                usernameClearButton.setVisibility(View.GONE);
                break;
            case R.id.activity_login_input_psw_delete:
                passwordInput.setText("");
                passwordClearButton.setVisibility(View.GONE);
                break;

            case R.id.btnrefcheckcode: {
                try {
                    // Refreshing applies only while a challenge is pending. Both buttons stay
                    // disabled until a callback, or a thrown exception, re-enables them.
                    if (picData != null) {
                        setBusy(true);
                        picData.setAuthCode("0");
                        loginHelper.refreshImageCode(picData,
                                new OnRefreshCheckCodeCallback() {
                                    @Override
                                    public void onSuccess(PicDataInfo mPicDataInfo) {
                                        setBusy(false);
                                        // The returned info replaces the challenge before the null
                                        // check, so a null reply clears picData and leaves the
                                        // code row as it was.
                                        picData = mPicDataInfo;
                                        if (mPicDataInfo != null) {
                                            authCodeLayout.setVisibility(View.VISIBLE);
                                            byte[] b = picData.getsPicData();
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(
                                                    b, 0, b.length);
                                            authCodeImage.setImageBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onFail(FailResult failResult) {
                                        setBusy(false);
                                        // Reply codes 17 and 18 end the challenge: picData is
                                        // cleared so checkInput stops asking for a code, and the
                                        // code row is hidden. The helper's message is shown for
                                        // every failure.
                                        if (failResult.getReplyCode() == 17) {
                                            picData = null;
                                            authCodeLayout.setVisibility(View.GONE);
                                        }

                                        if (failResult.getReplyCode() == 18) {
                                            picData = null;
                                            authCodeLayout.setVisibility(View.GONE);
                                        }
                                        String message = failResult.getMessage();
                                        ToastUtil.showMessageToast(LoginActivity.this, message);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        setBusy(false);
                                        ToastUtil.showMessageToast(LoginActivity.this, s);
                                    }
                                });
                    }
                } catch (Exception e) {
                    setBusy(false);
                }
            }

            break;

            case R.id.activity_login_button:
                // A missing network connection short-circuits before any input check or hashing.
                if (!NetworkMonitor.isConnected(ApplicationImpl.getAppContext())) {
                    ToastUtil.showFailToast(this, getString(R.string.no_network_prompt));
                    break;
                }
                final String LOGIN = usernameInput.getText().toString().trim();
                // The trimmed password is hashed with MD5.encrypt32 before validation; that hash,
                // not the typed text, is what is saved and sent.
                final String PASSWORD = MD5.encrypt32(passwordInput.getText().toString().trim());
                try {
                    if (checkInput()) {
                        // Account and hash are saved before the outcome is known, so even a failed
                        // attempt pre-fills the account on the next launch.
                        PreferenceUtil.putString(getApplicationContext(), "account", LOGIN);
                        PreferenceUtil.putString(getApplicationContext(), "password", PASSWORD);
                        // Any open dialog is dismissed before the loading dialog is shown; the
                        // login callbacks dismiss it again.
                        UpdateDialogHelper.dismissDialog(this);
                        // A pending challenge carries the typed code into the login call; with no
                        // challenge, a null picData is passed.
                        if (picData != null) {
                            String authCode = authCodeInput.getText().toString().trim();
                            picData.setAuthCode(authCode);
                        }
                        // The outcome arrives through loginCallback. The loading dialog is shown
                        // right after the call is issued.
                        loginHelper.JDLoginWithPassword(LOGIN, PASSWORD, picData, false, loginCallback);
                        UpdateDialogHelper.showLoadingDialog(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.activity_login_regist:
                Intent resIntent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(resIntent);
                break;
            case R.id.activity_find_password:
                openFindPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the helper's login result and holds the post-login chain: address lookup, user-info
     * fetch, profile reconciliation and the optional server update of the profile.
     */
    OnLoginCallback loginCallback = new OnLoginCallback() {
        @Override
        public void onSuccess() {
            UpdateDialogHelper.dismissDialog(LoginActivity.this);
            setBusy(false);
            // The address list is fetched only when no address name has been saved yet. Its
            // request runs alongside the user-info request, and nothing waits for it.
            if (TextUtils.isEmpty(PreferenceUtil.getString(LoginActivity.this, "SEL_ADDRESS_NAME", ""))) {
                requestUserAddress();
            }
            // Session values from the helper are persisted before the user-info request, which
            // sends the same A2 value as its sid parameter.
            PreferenceUtil.putString(LoginActivity.this, "oldpin", loginHelper.getUserAccount());
            PreferenceUtil.putString(LoginActivity.this, "pin", loginHelper.getPin());
            PreferenceUtil.putString(ApplicationImpl.getAppContext(), "cookie", loginHelper.getA2());
            // the session the older API's requests send (TBaseProtocol), the A2 as the user info request names it
            PreferenceUtil.putString(ApplicationImpl.getAppContext(), "sid", loginHelper.getA2());
            requestUserInfo();
        }

        @Override
        public void onError(String jsonError) {
            setBusy(false);
            UpdateDialogHelper.dismissDialog(LoginActivity.this);
            // The error arrives as JSON text. When JsonUtil.fromJson yields no ErrorMsg, a generic
            // failure toast is shown instead.
            ErrorMsg errorMsg = (ErrorMsg) JsonUtil.fromJson(jsonError, ErrorMsg.class);
            if (errorMsg != null) {
                ToastUtil.showFailToast(LoginActivity.this, errorMsg.message);
            } else {
                ToastUtil.showFailToast(LoginActivity.this, "登录异常，请稍后重试");
            }
        }

        // Failed login. The challenge that comes with the failure replaces picData, and a non-null
        // one is decoded into the code image. An empty message falls back to a generic text. Reply
        // code 7 shows a fixed text of its own, and every other code shows the message. Any
        // exception along the way becomes the generic toast.
        @Override
        public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
            setBusy(false);
            UpdateDialogHelper.dismissDialog(LoginActivity.this);
            try {
                String message = failResult.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = "登录发生异常，请稍后重试";
                }
                picData = picDataInfo;
                if (picDataInfo != null) {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    byte[] b = picData.getsPicData();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                    authCodeImage.setImageBitmap(bitmap);
                }
                if (failResult.getReplyCode() == 8) {
                    ToastUtil.showMessageToast(LoginActivity.this, message);
                } else if (failResult.getReplyCode() == 7) {
                    ToastUtil.showFailToast(LoginActivity.this, "您输入的账号不存在，请核对后重试。");
                } else if (failResult.getReplyCode() == 15) {
                    ToastUtil.showMessageToast(LoginActivity.this, message);
                } else {
                    ToastUtil.showMessageToast(LoginActivity.this, message);
                }
            } catch (Exception e) {
                ToastUtil.showMessageToast(LoginActivity.this, "登录发生异常，请稍后重试");
                e.printStackTrace();
            }
        }

        // Failure carrying a jump result. It shows the message, takes over the returned challenge
        // as above, and assembles the jump URL and, when present, its token into a local builder.
        @Override
        public void onFail(FailResult failResult, JumpResult jumpResult,
                           PicDataInfo picDataInfo) {
            setBusy(false);
            UpdateDialogHelper.dismissDialog(LoginActivity.this);
            StringBuilder sb = new StringBuilder();
            try {
                String message = failResult.getMessage();
                ToastUtil.showMessageToast(LoginActivity.this, message);
                picData = picDataInfo;
                if (picDataInfo != null) {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    byte[] b = picData.getsPicData();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                    authCodeImage.setImageBitmap(bitmap);
                }

                String url = "url:" + jumpResult.getUrl();
                sb.append(url);

                String jumpToken = jumpResult.getToken();

                if (jumpToken != null) {
                    jumpToken = ", jumpToken:" + jumpToken;
                    sb.append(jumpToken);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Chooses the first address flagged addressDefault, or else the first entry. It saves that
        // entry's id path as SEL_ADDRESS_ID and its fullAddress as SEL_ADDRESS_NAME. A null result
        // or area list saves nothing, and so does an empty list, though addressList is still
        // replaced in that case.
        private void saveDefaultAddress(EntityUserAddress result) {
            if (result == null || result.userAreaList == null) {
                return;
            }
            addressList = result.userAreaList.addressVOList;
            int i = 0;
            boolean hasDefaultAddress = false;
            for (; i < result.userAreaList.addressVOList.size(); i++) {
                EntityUserAddress.AddressVOList item = result.userAreaList.addressVOList.get(i);
                // Non-default entries are skipped; the break below stops at the first default one.
                if (!item.addressDefault) {
                    continue;
                } else {
                    hasDefaultAddress = true;
                }
                String province = "";
                String city = "";
                String county = "";
                String town = "";
                // Each part extends the previous prefix, with 0 for an empty id. With provinceId
                // 1, cityId 72 and empty county and town ids, province is "1,", city "1,72,",
                // county "1,72,0," and town "1,72,0,0".
                if (!TextUtils.isEmpty(item.provinceId)) {
                    province = item.provinceId + ",";
                } else {
                    province = province + "0,";
                }
                if (!TextUtils.isEmpty(item.cityId)) {
                    city = province + item.cityId + ",";
                } else {
                    city = province + "0,";
                }
                if (!TextUtils.isEmpty(item.countyId)) {
                    county = city + item.countyId + ",";
                } else {
                    county = city + "0,";
                }

                if (!TextUtils.isEmpty(item.townId)) {
                    town = county + item.townId;
                } else {
                    town = county + "0";
                }
                PreferenceUtil.putString(LoginActivity.this, "SEL_ADDRESS_ID", town);
                PreferenceUtil.putString(LoginActivity.this, "SEL_ADDRESS_NAME", result.userAreaList.addressVOList.get(i).fullAddress);
                break;
            }
            // With no flagged default, the first entry is encoded the same way.
            if (!hasDefaultAddress) {
                if (result.userAreaList.addressVOList.size() > 0) {
                    String province = "";
                    String city = "";
                    String county = "";
                    String town = "";

                    EntityUserAddress.AddressVOList defaultAddress = result.userAreaList.addressVOList.get(0);
                    if (!TextUtils.isEmpty(defaultAddress.provinceId)) {
                        province = defaultAddress.provinceId + ",";
                    } else {
                        province = province + "0,";
                    }
                    if (!TextUtils.isEmpty(defaultAddress.cityId)) {
                        city = province + defaultAddress.cityId + ",";
                    } else {
                        city = province + "0,";
                    }
                    if (!TextUtils.isEmpty(defaultAddress.countyId)) {
                        county = city + defaultAddress.countyId + ",";
                    } else {
                        county = city + "0,";
                    }

                    if (!TextUtils.isEmpty(defaultAddress.townId)) {
                        town = county + defaultAddress.townId;
                    } else {
                        town = county + "0";
                    }
                    PreferenceUtil.putString(LoginActivity.this, "SEL_ADDRESS_ID", town);
                    PreferenceUtil.putString(LoginActivity.this, "SEL_ADDRESS_NAME", result.userAreaList.addressVOList.get(0).fullAddress);
                }
            }
        }

        // Queues the address-list request with no extra parameters. Failures are ignored, and a
        // response that arrives after the activity is dead is dropped.
        private void requestUserAddress() {
            ResponseListener<EntityUserAddress> responseListener = new ResponseListener<EntityUserAddress>() {
                @Override
                public void onResponse(Request request, EntityUserAddress response) {
                    if (LifecycleUtil.isActivityDead(LoginActivity.this)) {
                        return;
                    }
                    saveDefaultAddress(response);
                }
            };

            ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {
                @Override
                public void onError(Exception error) {

                }
            };
            AddressListRequest request = new AddressListRequest(responseListener, errorListener);
            RequestManager.getInstance().addRequest(request, null, "TAG_USER_ADDRESS_TAG");
        }

        // Fetches the account's profile with the helper's A2 as sid. On success handleUserInfo
        // decides the outcome. LoginStateManager is then told the user is logged in, and RESULT_OK
        // is set without extras; that plain result only stands when handleUserInfo did not finish.
        // On any error the screen still finishes with RESULT_OK and the caller's extras.
        final void requestUserInfo() {
            ResponseListener<EntityBaoUserInfo> userResponseListener = new ResponseListener<EntityBaoUserInfo>() {
                @Override
                public void onResponse(Request request, EntityBaoUserInfo response) {
                    if (LifecycleUtil.isActivityDead(LoginActivity.this)) return;
                    handleUserInfo(response);

					LoginStateManager.getInstance().onLoginStateChanged(true, response);
					setResult(RESULT_OK);
                }
            };

            ErrorListener<Exception> userErrorListener = new ErrorListener<Exception>() {
                @Override
                public void onError(Exception error) {
                    if (LifecycleUtil.isActivityDead(LoginActivity.this)) return;
                    Intent intent = new Intent();
                    intent.putExtra("type",requestType);
                    if (requestPos != -1) {
                        intent.putExtra("POS",requestPos);
                    }
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    UpdateDialogHelper.dismissDialog(LoginActivity.this);
                    // ServerError, ParseError and TimeoutError share one message, NetworkError
                    // gets its own, and anything else gets the unknown-error text.
                    if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                        ToastUtil.showFailToast(LoginActivity.this, getString(R.string.no_network_exception));
                    } else if (error instanceof NetworkError) {
                        ToastUtil.showFailToast(LoginActivity.this, getString(R.string.no_network_error));
                    } else {
                        ToastUtil.showFailToast(LoginActivity.this, getString(R.string.no_network_unkown_error));
                    }
                }
            };

            UserInfoRequest userInfoRequest = new UserInfoRequest(userResponseListener, userErrorListener);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sid", loginHelper.getA2());
            RequestManager.getInstance().addRequest(userInfoRequest, params, "TAG_USER_INFO");
        }

        // With no profile in UserInfoStore, the server's data is saved and the screen finishes.
        // With one stored, a non-null server typeDetail that differs from the stored one opens
        // showOverwriteDialog. Otherwise the screen finishes without saving in several cases: the
        // server data or either birthday is null, the server type is 1, or the birthdays match.
        final void handleUserInfo(EntityBaoUserInfo response) {
            userInfo = response;

            if (userInfo.success) {
                if (!UserInfoStore.isInfoSet()) {
                    UserInfoStore.saveUserInfo(response.data);
                    Intent intent = new Intent();
                    intent.putExtra("type",requestType);
                    if (requestPos != -1) {
                        intent.putExtra("POS",requestPos);
                    }
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                } else {
                    EntityBaoUserInfo.Data info = UserInfoStore.loadUserInfo();
                    String typeDetail = userInfo.data == null ? null : userInfo.data.typeDetail;
                    String oldTypeDetail = info.typeDetail;
                    if (typeDetail != null && !typeDetail.equals(oldTypeDetail)) {
                        //如果类型不一样，则出现要不要覆盖的对话框。
                        showOverwriteDialog(response);
                    } else {
                        // Example: typeDetail matches, server type is 2, and the birthdays are "A"
                        // and "B". Every condition here is false, so the dialog appears. With type
                        // 1 the same pair finishes at once.
                        if (userInfo.data == null || userInfo.data.birthday == null
                                || info.birthday == null || userInfo.data.type == 1
                                || userInfo.data.birthday.equals(info.birthday)) {
                            Intent intent = new Intent();
                            intent.putExtra("type",requestType);
                            if (requestPos != -1) {
                                intent.putExtra("POS",requestPos);
                            }
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        } else {
                            showOverwriteDialog(response);
                        }
                    }
                }
            } else {
                // A failed response shows its msg, or a default text when msg is empty, and leaves
                // the screen open.
                if (TextUtils.isEmpty(response.msg)) {
                    ToastUtil.showFailToast(LoginActivity.this, "获取宝宝信息失败");
                } else {
                    ToastUtil.showFailToast(LoginActivity.this, response.msg);
                }
            }
        }


        // The dialog cannot be cancelled, so one button must be pressed. The negative button keeps
        // the server's profile by saving it into UserInfoStore before finishing. The positive
        // button keeps the local profile by sending it to the server through requestPcUpdate.
        private void showOverwriteDialog(final EntityBaoUserInfo response) {
            new UpdateAlertMessageDialog.Builder(LoginActivity.this).setMessage("检测到APP内已有孕期信息，是否覆盖账户内孕期？").setTitle("提示")
                    .setNegativeText("否").setPositiveText("是").setCancelable(false).setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    UserInfoStore.saveUserInfo(response.data);
                    Intent intent = new Intent();
                    intent.putExtra("type",requestType);
                    if (requestPos != -1) {
                        intent.putExtra("POS",requestPos);
                    }
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }).setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Setting the result and finishing are left to requestPcUpdate's listeners.
                    requestPcUpdate();
                }
            }).show();
        }

        // Sends the stored profile's type as a ModifyStatusRequest parameter, adding birthday and
        // babyGender only when they are non-empty. Both listeners finish with RESULT_OK and the
        // caller's extras; the success listener does so even when the response reports failure.
        final void requestPcUpdate() {
            ResponseListener<EntityPcUpdateStatus> successListener = new ResponseListener<EntityPcUpdateStatus>() {
                @Override
                public void onResponse(Request request, EntityPcUpdateStatus response) {

                    handlePcUpdateStatus(response);
                    Intent intent = new Intent();
                    intent.putExtra("type",requestType);
                    if (requestPos != -1) {
                        intent.putExtra("POS",requestPos);
                    }
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            };

            ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {
                @Override
                public void onError(Exception error) {
                    UpdateDialogHelper.dismissDialog(LoginActivity.this);
                    if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                        ToastUtil.showFailToast(LoginActivity.this, getString(R.string.no_network_exception));
                    } else if (error instanceof NetworkError) {
                        ToastUtil.showFailToast(LoginActivity.this, getString(R.string.no_network_error));
                    } else {
                        ToastUtil.showFailToast(LoginActivity.this, getString(R.string.no_network_unkown_error));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("type",requestType);
                    if (requestPos != -1) {
                        intent.putExtra("POS",requestPos);
                    }
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            };
            ModifyStatusRequest modifyStatusRequest = new ModifyStatusRequest(successListener, errorListener);
            EntityBaoUserInfo.Data userInfo = UserInfoStore.loadUserInfo();

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", String.valueOf(userInfo.type));

            if (!TextUtils.isEmpty(userInfo.birthday)) {
                params.put("birthday", userInfo.birthday);
            }

            if (!TextUtils.isEmpty(userInfo.gender)) {
                params.put("babyGender", userInfo.gender);
            }

            RequestManager.getInstance().addRequest(modifyStatusRequest, params, "TAG_PC_UPDATA_STATUS");
        }

        // On success it calls setInfoSet(false) on the store, sets the result with the caller's
        // extras and finishes. On failure it only shows a toast, using a default text when msg is
        // null.
        final void handlePcUpdateStatus(EntityPcUpdateStatus response) {
            if (response.success) {
                UserInfoStore.setInfoSet(false);
                Intent intent = new Intent();
                intent.putExtra("type",requestType);
                if (requestPos != -1) {
                    intent.putExtra("POS",requestPos);
                }
                setResult(Activity.RESULT_OK,intent);
                finish();
            } else {
                if (response.msg != null) {
                    ToastUtil.showFailToast(LoginActivity.this, response.msg);
                } else {
                    ToastUtil.showFailToast(LoginActivity.this, "同步失败");
                }
            }
        }
    };

    /**
     * Declared after loginCallback but read by its listeners only once a request completes, by
     * which time onCreate has set them.
     */
    int requestType = -1;
    int requestPos = -1;
    /**
     * Builds the password-recovery page address, including a URL-encoded return address, and opens
     * it in WebViewActivity with the external flag set.
     */
    private void openFindPassword() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://login.example/cgi-bin/m/mfindpwd?show_title=0&");
        sb.append("appid=").append("100").append("&");

        sb.append("returnurl=http%3a%2f%2fwjlogina%3f").append(
                "status%3d").append("true%26");
        sb.append("action%3d").append("login");
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);

        intent.putExtra("url", sb.toString());
        intent.putExtra("isExternal", true);
        startActivity(intent);
    }

    /**
     * Toggles the login and code-refresh buttons together. Re-enabling does not consult the text
     * fields, so the login button can be enabled while a field is empty.
     */
    private void setBusy(boolean isBusying) {
        if (isBusying) {
            loginButton.setEnabled(false);
			refreshCodeButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
			refreshCodeButton.setEnabled(true);
        }
    }
}
