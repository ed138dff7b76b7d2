/*
 * Last registration step: receives the phone number under "phoneNumber" and lets the user enter a
 * password with a show/hide toggle. It checks locally that the trimmed password is non-empty and
 * at least six characters before calling setLoginPassword on the shared WJLoginHelper. On success
 * it opens LoginActivity with the phone number and clears the activities above it; failures and
 * errors are reported as toasts.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

/**
 * 输入密码页
 */
public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {

	private HeaderTopBarlayout headerBar;
	private EditText passwordEdit;
	private ImageView passwordToggle;
	private Button registButton;
	private String phoneNumber;
	private WJLoginHelper loginHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_password);
		getSupportActionBar().hide();
		initHeaderBar();
		// With no extras, phoneNumber stays null and is passed as null to setLoginPassword.
		Bundle extras = this.getIntent().getExtras();
		if (null != extras) {
			phoneNumber = extras.getString("phoneNumber");
		}
		initViews();
		loginHelper = ApplicationImpl.getLoginHelper();
	}

	private void initHeaderBar() {
		headerBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
		headerBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {
			@Override
			public void onHeaderBarClick(View v) {
				switch (v.getId()) {
				case R.id.iv_header_left:
					finish();
					break;
				}
			}
		});
		headerBar.setLeftName("");
		headerBar.setTitleNameIsShow(true);
		headerBar.setTitleName("注册");
		headerBar.setLeftNameIsShow(true);
		headerBar.setRightIconIsShow(false);
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.activity_input_password);
		passwordEdit.setOnClickListener(this);
		passwordToggle = (ImageView) findViewById(R.id.activity_input_password_delete);
		// The field starts hidden to match the hide icon, so the toggle's first tap reveals it.
		passwordToggle.setImageResource(R.drawable.hide_psw);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordToggle.setOnClickListener(this);
		registButton = (Button) findViewById(R.id.activity_input_password_regist_button);
		registButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_input_password_delete:
			// The test compares against exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, which is
			// what the else branch sets with no class flag. The hidden state also sets
			// TYPE_CLASS_TEXT, so it never matches, and each tap flips between the two states.
			if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				passwordToggle.setImageResource(R.drawable.hide_psw);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				passwordToggle.setImageResource(R.drawable.show_psw);
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.activity_input_password_regist_button:
			// Trimmed before checking, so "  12345 " becomes "12345", length 5, and the
			// six-character rule rejects it.
			String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (password.length() < 6) {
				Toast.makeText(this, "密码不能小于6位数", Toast.LENGTH_SHORT).show();
				return;
			}

			// The password is sent only after both local checks pass. The reply code from the
			// helper then selects which failure case below runs.
			loginHelper.setLoginPassword(phoneNumber, password, new OnCommonCallback() {
				@Override
				public void onSuccess() {
					Intent intent = new Intent(InputPasswordActivity.this, LoginActivity.class);
					Bundle bunlde = new Bundle();
					bunlde.putSerializable("phoneNumber", phoneNumber);
					intent.putExtras(bunlde);
					// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
					// LoginActivity in the task, so the registration screens are removed when
					// login is already on the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Toast.makeText(InputPasswordActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFail(FailResult failResult) {
					String msg = failResult.getMessage();
					// Only the listed reply codes produce a toast, and any other code ends the
					// callback with no message shown.
					switch (failResult.getReplyCode()) {
					case 1:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 22:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 25:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 26:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 27:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 28:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 29:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 30:
						Toast.makeText(InputPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					}
				}

				@Override
				public void onError(String error) {
					// The error string is ignored, and a fixed retry message is shown instead.
					Toast.makeText(InputPasswordActivity.this, "密码设置失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.layout_mumbaby_page_header_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
