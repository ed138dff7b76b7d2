/*
 * Builds a choice dialog: the Builder collects item labels, an item click listener and an optional
 * left button, and create() inflates the layout, sets the window width and adds one row per item
 * with dividers between rows. It then connects the listeners to the new dialog. createAndShow() is
 * create() followed by show(). Each create() call inflates a fresh content view and overwrites the
 * builder's view fields, so those fields always refer to the dialog built last.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class CustomeAlertChooseDialog extends Dialog {

	public CustomeAlertChooseDialog(Context context) {
		super(context);
	}

	public CustomeAlertChooseDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private Context context;
		private String title;

		private View contentView;
		
		private DialogInterface.OnClickListener itemClickListener;
		private DialogInterface.OnClickListener leftClickListener;
		private String[] items;
		
		private String leftButtonText;
		
		private boolean showTitle;
		private TextView titleView;
		private View titleUnderLine;
		public Builder(Context context) {
			this.context = context;
		}
		public Builder setItems(String[] items){
			this.items = items;
			return this;
		}
		public Builder setItemClickListener(
				DialogInterface.OnClickListener listener) {
			this.itemClickListener = listener;
			return this;
		}
		
		public Builder setLeftButton(String leftText, DialogInterface.OnClickListener click){
			this.leftButtonText = leftText;
			this.leftClickListener = click;
			return this;
		}
		public CustomeAlertChooseDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomeAlertChooseDialog dialog = new CustomeAlertChooseDialog(
					context, R.style.CustomDialog2);
			contentView = inflater.inflate(R.layout.layout_custom_choose_dialog, null);
			dialog.addContentView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Only the width is changed: it is the screen width less 30 dp converted to pixels,
			// which leaves a margin at the sides.
			lp.width =  DeviceInfo.getScreenSize(context).x - DeviceInfo.dpToPx(context, 30.0f) ;
			dialogWindow.setAttributes(lp);
			
			titleView = (TextView) contentView.findViewById(R.id.layout_alert_choose_dialog_title_layout_title);
			titleView.setText(title);
			titleUnderLine = contentView.findViewById(R.id.layout_alert_choose_dialog_title_under_line);
			// The title and its underline are shown or hidden together, following showTitle.
			if(showTitle){
				titleView.setVisibility(View.VISIBLE);
				titleUnderLine.setVisibility(View.VISIBLE);
			}else{
				titleView.setVisibility(View.GONE);
				titleUnderLine.setVisibility(View.GONE);
			}
			// With no left text the button is removed with GONE. With text but no listener it is
			// shown, but tapping it does nothing. The listener receives BUTTON_NEGATIVE, and the
			// dialog is not dismissed here.
			if (leftButtonText != null){
				((TextView)contentView.findViewById(R.id.layout_alert_choose_dialog_button_left)).setText(leftButtonText);
				
				if (leftClickListener != null) {
					((TextView)contentView.findViewById(R.id.layout_alert_choose_dialog_button_left)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							leftClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				contentView.findViewById(R.id.layout_alert_choose_dialog_button_left).setVisibility(View.GONE);
            }
			
			// When items is null no rows are added, and the choice area keeps whatever the layout
			// itself holds.
			if (items != null){
				final LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout_alert_choose_dialog_choose_layout);
				// One shared listener serves every row. It finds the tapped row by comparing ids
				// with each of the layout's children and passes that child's position among all of
				// the layout's children to itemClickListener. It does not dismiss the dialog.
				View.OnClickListener itemClick = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for(int i = 0 ; i < layout.getChildCount(); i++){
							if(layout.getChildAt(i).getId() == v.getId()){
								itemClickListener.onClick(dialog, i);
							}
						}
					}
				};
				for(int i = 0 ; i < items.length ; i++){
					View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_item, null);
					// Each row gets its own hashCode as its id, so the shared listener can match
					// the tapped view among the layout's children.
					view.setId(view.hashCode());
					((TextView)view.findViewById(R.id.layout_choose_item_text)).setText(items[i]);
					layout.addView(view);
					view.setOnClickListener(itemClick);
					// A divider is added only between rows, so n items give n-1 dividers.
					if(i != items.length - 1){
						View lineView = new View(context);
						lineView.setBackgroundColor(context.getResources().getColor(R.color.divider_dark_gray_color));
						layout.addView(lineView);
						// The cast works because addView has just attached LinearLayout's default
						// params. Editing them afterwards still takes effect, since the layout has
						// not been measured yet.
						LinearLayout.LayoutParams lindparams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
						// The divider is one density-scaled pixel, and the cast truncates: a
						// density of 2.75 gives 2 px.
						lindparams.height = (int) (1.0f * DeviceInfo.getDensity(context));
						lindparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
					}
				}
			}
			
			dialog.setContentView(contentView);
			return dialog;
		}
		
		public CustomeAlertChooseDialog createAndShow(){
			CustomeAlertChooseDialog dialog = this.create();
			dialog.show();
			return dialog;
		}
	}
}
