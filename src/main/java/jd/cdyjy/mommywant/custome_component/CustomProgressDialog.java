/*
 * Adds nothing to LoadingDialog; the only constructor passes the context straight through.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;

/**
 * 页面的加载对话框: 即 LoadingDialog。
 */
public class CustomProgressDialog extends LoadingDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}
}
