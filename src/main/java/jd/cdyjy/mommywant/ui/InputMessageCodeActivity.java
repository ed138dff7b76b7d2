/*
 * Second step of registration, or of unbinding when the "unbind" extra is true. It takes the phone
 * number passed as "phoneNum", requests an SMS code through the shared WJLoginHelper as soon as
 * the page opens, and lets the user enter and check that code. A CodeCountDownTimer disables the
 * fetch button and shows the seconds left. Its onFinish clears the shared countDownTimer field,
 * which is how onClick knows it may build a new timer. When checkMessageCode succeeds, the phone
 * number is passed on to InputPasswordActivity; in unbind mode the fetch button calls
 * unBindPhoneNum instead of requesting a new code.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.common.ErrorMsg;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.model.FailResult;

/**
 * 注册页短信验证码输入页面
 */
public class InputMessageCodeActivity extends BaseActivity implements View.OnClickListener {
	private HeaderTopBarlayout headerBar;
	private String phoneNumber;// 上一页面传来的手机号
	private EditText codeEditText;// 短信验证码输入框
	private ImageView deleteButton;// 删除按钮
	private Button fetchCodeButton;// 获取验证码
	private Button nextButton;// 下一页按钮
	private WJLoginHelper loginHelper;
	/**
	 * Holds the running timer or null. CodeCountDownTimer.onFinish and onDestroy both set it to
	 * null, so a non-null value means a countdown is still in progress.
	 */
	private CodeCountDownTimer countDownTimer;
	private boolean isUnbind;// 是否是解绑过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_message_code);
		getSupportActionBar().hide();
		// Read before initViews, which uses it to build the prompt text.
		phoneNumber = getIntent().getStringExtra("phoneNum");
		isUnbind = getIntent().getBooleanExtra("unbind", false);
		initHeaderBar();
		initViews();
		loginHelper = ApplicationImpl.getLoginHelper();
		// The first countdown lasts 120 s with one tick per second, while later ones started from
		// the fetch button last only 30 s.
		if (countDownTimer == null)
			countDownTimer = new CodeCountDownTimer(120000L, 1000L);
		countDownTimer.start();
		// The code is requested on entry, so the user does not have to tap the fetch button first.
		requestMessageCode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick/onFinish calls from touching the views of this destroyed
		// activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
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

	private void initViews() {
		codeEditText = (EditText) findViewById(R.id.activity_regist_input_message_code);

		codeEditText.setOnClickListener(this);
		// The watcher uses deleteButton and nextButton, which are looked up further below. This
		// works because it only fires on later edits, after initViews has returned.
		codeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both the clear icon and the next button follow whether any text is present, so
				// an empty field hides the icon and disables next.
				boolean valid = (s.length() > 0);
				deleteButton.setVisibility(valid ? View.VISIBLE : View.GONE);
				nextButton.setEnabled(valid);
			}
		});
		deleteButton = (ImageView) findViewById(R.id.activity_regist_input_message_code_delete);
		deleteButton.setOnClickListener(this);
		fetchCodeButton = (Button) findViewById(R.id.activity_regist_fetch_message_code_button);
		fetchCodeButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.activity_regist_next_button);
		nextButton.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.tv_prompt_msg);
		// Shows only the last four characters, e.g. a length-11 number "12345678901" gives
		// substring(7, 11) = "8901". With four or fewer characters, the layout's default text
		// stays.
		if (phoneNumber.length() > 4) {
			textView.setText(getString(R.string.activity_regist_message_code,
					phoneNumber.substring(phoneNumber.length()-4, phoneNumber.length())));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_regist_input_message_code_delete:
			codeEditText.setText("");
			break;
		case R.id.activity_regist_fetch_message_code_button:
			// Unbind mode sends the unbind request directly and starts no countdown.
			if(isUnbind){
				unbindPhoneNum();
			}else{
				// A new timer is built only after the previous one has finished and nulled the
				// field, since the ticking keeps the button disabled.
				if (countDownTimer == null)
					countDownTimer = new CodeCountDownTimer(30000L, 1000L);
				countDownTimer.start();
				requestMessageCode();
			}
			break;
		case R.id.activity_regist_next_button:
			// Trimmed, so a code made only of spaces counts as empty.
			String code = codeEditText.getText().toString().trim();
			if (code.length() == 0) {
				ToastUtil.showFailToast(getApplicationContext(), "请输入短信验证码。");
				return;
			}
			loginHelper.checkMessageCode(phoneNumber, code, new OnCommonCallback() {
				@Override
				public void onSuccess() {
					// 跳转到输入密码页面
					Intent intent = new Intent(InputMessageCodeActivity.this, InputPasswordActivity.class);
					Bundle bunlde = new Bundle();
					// Stored under "phoneNumber", not "phoneNum", because that is the key
					// InputPasswordActivity reads back with getString.
					bunlde.putSerializable("phoneNumber", phoneNumber);
					intent.putExtras(bunlde);
					startActivity(intent);
				}

				@Override
				public void onFail(FailResult failResult) {
					ToastUtil.showFailToast(InputMessageCodeActivity.this, failResult.getMessage());
				}
				
				@Override
				public void onError(String error) {
					// The error text is first parsed as a JSON ErrorMsg to show its message field.
					// Any exception, such as malformed JSON or a null result, falls back to
					// toasting the raw string.
					try{
						ErrorMsg msg=(ErrorMsg) JsonUtil.fromJson(error, ErrorMsg.class);
						ToastUtil.showFailToast(InputMessageCodeActivity.this, msg.message);
					}catch(Exception e){
						ToastUtil.showFailToast(InputMessageCodeActivity.this, error);
					}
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

	private void requestMessageCode() {
		// Called both on entry and from the fetch button. The result only produces a toast and
		// does not touch the timer, so a failed request still leaves the countdown running.
		loginHelper.getMessageCode(phoneNumber, new OnGetMessageCodeCallback() {
			@Override
			public void onSuccess(int expireSeconds) {
				ToastUtil.showFailToast(getApplicationContext(), "短信验证码已成功下发到您的手机。");
			}
			
			@Override
			public void onFail(FailResult failResult) {
				String msg = failResult.getMessage();
				if (failResult.getReplyCode() == 23) {
					ToastUtil.showFailToast(InputMessageCodeActivity.this, msg);
				} else if (failResult.getReplyCode() == 31) {
					ToastUtil.showFailToast(InputMessageCodeActivity.this, msg);
				} else {
					ToastUtil.showFailToast(InputMessageCodeActivity.this, msg);
				}
			}

			@Override
			public void onError(String error) {
				// The raw error text is not shown here, only a fixed retry message.
				ToastUtil.showFailToast(InputMessageCodeActivity.this, "获取短信验证码失败，请稍后重试！");
			}
		});
	}

	/**
	 * 短信倒计时
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the button again and shows whole seconds left by integer
			// division, e.g. 29500 ms / 1000 = 29.
			if (fetchCodeButton != null) {
				fetchCodeButton.setEnabled(false);
				fetchCodeButton.setText(getString(R.string.activity_regist_get_code, millisUntilFinished / 1000));
			}
		}

		@Override
		public void onFinish() {
			if (fetchCodeButton != null) {
				fetchCodeButton.setText(R.string.activity_regist_get_code_0);
				fetchCodeButton.setEnabled(true);
			}
			if (fetchCodeButton != null)
				fetchCodeButton.setEnabled(true);
			// Clearing the outer field lets the next fetch tap create a new 30-second timer
			// instead of reusing this one.
			countDownTimer = null;
		}
	}
	
	/**
	 * 解绑接口
	 */
	private void unbindPhoneNum(){
		// Results are only reported as toasts, and the activity stays open on success.
		loginHelper.unBindPhoneNum(phoneNumber, new OnGetMessagePwdExpireTimeCallback() {
			@Override
			public void onSuccess(int value) {
				ToastUtil.showFailToast(getApplicationContext(), "解绑成功！");
			}
			@Override
			public void onFail(FailResult failResult) {
				String msg = failResult.getMessage();
				if (failResult.getReplyCode() == 23) {
					ToastUtil.showFailToast(getApplicationContext(), msg);
				} else if (failResult.getReplyCode() == 31) {
					ToastUtil.showFailToast(getApplicationContext(), msg);
				} else {
					ToastUtil.showFailToast(getApplicationContext(), msg);
				}
			}
			@Override
			public void onError(String error) {
				ToastUtil.showFailToast(getApplicationContext(), "解绑失败！");
			}
		});
	}
}
