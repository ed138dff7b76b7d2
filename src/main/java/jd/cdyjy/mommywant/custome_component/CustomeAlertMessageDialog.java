/*
 * Builds a message dialog with an optional title, a message and up to two buttons. The Builder's
 * setters store text and listeners. create() inflates the layout, sets the window width, shows or
 * removes each part depending on whether its text was set, and connects the button taps to the new
 * dialog. createAndShow() builds and shows the dialog, or returns null without showing anything
 * when the builder has no context.
 */
package jd.cdyjy.mommywant.custome_component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class CustomeAlertMessageDialog extends Dialog {

	public CustomeAlertMessageDialog(Context context) {
		super(context);
	}

	public CustomeAlertMessageDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String rightButtonText;
		private String leftButtonText;
		private View contentView;
		private TextView titleView;
		private View titleUnderLine;
		private DialogInterface.OnClickListener rightClickListener;
		private DialogInterface.OnClickListener leftClickListener;
		private boolean showTitle;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTitle(String title){
			this.title = title;
			// Passing null hides the title and its underline in create(). Any non-null title, even
			// an empty one, shows them.
			this.showTitle = title != null;
			return this;
		}

		public Builder setMessage(String message){
			this.message = message;
			return this;
		}
		
		/**
		 * Set the right button's text and click listener
		 * 
		 * @param positiveText
		 * @param click
		 * @return this builder
		 */
		public Builder setRightButton(String positiveText,
				DialogInterface.OnClickListener click) {
			this.rightButtonText = positiveText;
			this.rightClickListener = click;
			return this;
		}
		
		public Builder setLeftButton(String negativeText,
				DialogInterface.OnClickListener click) {
			this.leftButtonText = negativeText;
			this.leftClickListener = click;
			return this;
		}
		public CustomeAlertMessageDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomeAlertMessageDialog dialog = new CustomeAlertMessageDialog(
					context, R.style.CustomDialog2);
			// Each create() call inflates a new view and overwrites contentView, titleView and
			// titleUnderLine, so these fields always refer to the dialog built last.
			contentView = inflater.inflate(R.layout.layout_custom_message_dialog, null);
			dialog.addContentView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Only the width is changed: it is the screen width less 30 dp in pixels, which leaves
			// a margin at the sides.
			lp.width =  DeviceInfo.getScreenSize(context).x - DeviceInfo.dpToPx(context, 30.0f) ;
			dialogWindow.setAttributes(lp);
			
			titleView = (TextView) contentView.findViewById(R.id.layout_alert_message_dialog_title_layout_title);
			titleView.setText(title);
			titleUnderLine = contentView.findViewById(R.id.layout_alert_message_dialog_title_under_line);
			if(showTitle){
				titleView.setVisibility(View.VISIBLE);
				titleUnderLine.setVisibility(View.VISIBLE);
			}else{
				titleView.setVisibility(View.GONE);
				titleUnderLine.setVisibility(View.GONE);
			}
			// A button with null text is removed with GONE. With text but no listener it is shown,
			// but tapping it does nothing.
			if (rightButtonText != null){
				((TextView)contentView.findViewById(R.id.layout_alert_message_dialog_button_right)).setText(rightButtonText);
				
				if (rightClickListener != null) {
					((TextView)contentView.findViewById(R.id.layout_alert_message_dialog_button_right)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The right button calls its listener with BUTTON_POSITIVE and then
							// dismisses the dialog, so the listener runs while the dialog is still
							// showing.
							rightClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
							dialog.dismiss();
						}
					});
				}
            } else {
				contentView.findViewById(R.id.layout_alert_message_dialog_button_right).setVisibility(View.GONE);
            }
			
			if (leftButtonText != null){
				((TextView)contentView.findViewById(R.id.layout_alert_message_dialog_button_left)).setText(leftButtonText);
				
				if (leftClickListener != null) {
					((TextView)contentView.findViewById(R.id.layout_alert_message_dialog_button_left)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Unlike the right button, the left one only reports BUTTON_NEGATIVE
							// and leaves any dismissing to its listener.
							leftClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
						}
					});
				} 
			} else {
				contentView.findViewById(R.id.layout_alert_message_dialog_button_left).setVisibility(View.GONE);
            }
			
			// A null message leaves the text view with whatever text the layout gives it.
			if(message != null)
				((TextView)contentView.findViewById(R.id.layout_alert_message_dialog_textview)).setText(message);
			
			dialog.setContentView(contentView);
			return dialog;
		}
		
		public CustomeAlertMessageDialog createAndShow(){
			CustomeAlertMessageDialog dialog;
			// Without a context nothing is built, because create() needs the context for both the
			// inflater and the dialog. The caller then gets null.
			if (context == null)
			{
				dialog = null;
			}
			else
			{
				dialog = this.create();
				if (context != null && dialog != null)
				{
					dialog.show();
				}
			}

			
			return dialog;
		}
	}
}
