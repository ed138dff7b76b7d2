/*
 * Builds and shows a two-button confirmation dialog from a custom layout. The dialog is created
 * and shown first. Its window content is then replaced by the layout, the title, message and both
 * button texts and click handlers are filled in, and the window width is set from the screen size.
 */
package jd.cdyjy.mommywant.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.BaseActivity;

public class AlertDialogUtil {
	
	/**
	 * 创建对话框
	 */
	public static Dialog showAlertDialog(Context context, String title , String message , 
								  View.OnClickListener leftClick , String leftTV  , View.OnClickListener rightClick , String rightTV) {
		// The context is cast to BaseActivity, so any non-null context passed here must be one.
		// The method returns null, and shows nothing, when there is no context or the activity is
		// already finishing.
		if (context == null || ((BaseActivity) context).isFinishing()) {
			return null;
		}

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		
		// AlertDialog installs its own default content when it is first shown, so the custom
		// layout is set only after show(). Otherwise it would be replaced, and the findViewById
		// lookups below would not find the layout's views.
		dialog.show();
		
		dialog.getWindow().setContentView(R.layout.layout_custom_alert_dialog);
		
		((TextView)dialog.getWindow().findViewById(R.id.layout_custom_alert_dialog_title)).setText(title);;
		
		((TextView)dialog.getWindow().findViewById(R.id.layout_custom_alert_dialog_message)).setText(message);;
		
		((TextView)dialog.getWindow().findViewById(R.id.layout_alert_message_dialog_left_tv)).setText(leftTV);
		
		((TextView)dialog.getWindow().findViewById(R.id.layout_custom_alert_dialog_right_tv)).setText(rightTV);
		
		// The click listeners go on views separate from the text views above, so a tap anywhere on
		// those views reaches leftClick or rightClick.
		dialog.getWindow().findViewById(R.id.layout_alert_message_dialog_left_ll).setOnClickListener(leftClick);
		
		dialog.getWindow().findViewById(R.id.layout_custom_alert_dialog_right_ll).setOnClickListener(rightClick);
		
		Window dialogWindow = dialog.getWindow();
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		Point size = DeviceInfo.getScreenSize(context);

		// 宽度设置为屏幕宽度减去30dp
		lp.width = size.x - DeviceInfo.dpToPx(context, 30);
		
		dialogWindow.setAttributes(lp);
		
		return dialog;

	}
	
}
