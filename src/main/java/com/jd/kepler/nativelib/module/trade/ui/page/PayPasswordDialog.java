/*
 * Builds the payment password input dialog and wires its three clickable parts to listener
 * classes. Those listeners share this object's package-private dialog, orderCallback and
 * passwordCallback fields. buildDialog must run before any listener can act, because each listener
 * reads the dialog field it assigns. Confirm submits through orderCallback, cancel calls onReady
 * and the key view calls onCancel.
 */
package com.jd.kepler.nativelib.module.trade.ui.page;

import android.app.Dialog;
import android.text.TextUtils;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;
import com.jd.kepler.nativelib.module.trade.ui.protocol.PasswordCallback;
import com.jd.kepler.nativelib.widgets.JDDialog;
import com.jd.kepler.nativelib.widgets.DialogFactory;

public class PayPasswordDialog {

  private BaseKeplerActivity activity;
  /** 提示消息 */
  private String  content;
  /** 密码对话框 */
  JDDialog       dialog;
  /**
   * Package-private so the click listeners can read them. passwordCallback starts as a
   * NullPasswordCallback from the constructor, so submitWithToken receives a non-null callback.
   */
  NewFillOrderActivity.SubmitController orderCallback;
  PasswordCallback passwordCallback;

  public PayPasswordDialog(BaseKeplerActivity activity, String content,NewFillOrderActivity.SubmitController orderCallback){
    this.activity =activity;
    this.content = content;
    this.orderCallback = orderCallback;
    this.passwordCallback = new NullPasswordCallback();
  }

  public Dialog buildDialog() {
    String title = activity.getResources().getString(R.string.fill_order_security_payment_password_fill_in_title);
    // A null or empty content falls back to the default prompt. The field keeps that value for any
    // later build.
    if (TextUtils.isEmpty(content)) {
      content = activity.getResources().getString(R.string.fill_order_security_payment_password_fill_in_content);
    }
    String hint = activity.getResources().getString(R.string.pay_password_input);
    String keyString = activity.getResources().getString(R.string.find_pay_password_prompt_title);
    String cancelTxt = activity.getResources().getString(R.string.cancel);
    String oKTxt = activity.getResources().getString(R.string.ok);

    dialog = DialogFactory.getInstance().createInputDialog(activity.getActivity(), title, content,  hint, keyString, cancelTxt, oKTxt);
    dialog.setNegativeButtonListener(new CancelClickListener(this));
    dialog.setPositiveButtonListener(new ConfirmClickListener(this), false);
    // The created dialog may have no key view, in which case no forgot-password handler is
    // attached.
    if (dialog.keyView != null) {
      dialog.keyView.setOnClickListener(new ForgotPasswordClickListener(this));
    }
    return dialog;
  }

  /**
   * Empty implementation, used as the default password callback.
   */
  public class NullPasswordCallback implements PasswordCallback {

  }
}
