/*
 * Adds nothing to ConfirmDialog.Builder; the constructor only passes the context on, giving the
 * builder a name in the dialog package.
 */
package jd.cdyjy.mommywant.custome_component.dialog;

import android.content.Context;

import jd.cdyjy.mommywant.custome_component.ConfirmDialog;

/**
 * 确认对话框的构建器: 即 ConfirmDialog.Builder。
 */
public class ConfirmDialogBuilder extends ConfirmDialog.Builder {

	public ConfirmDialogBuilder(Context context) {
		super(context);
	}
}
