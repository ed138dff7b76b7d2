package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出菜单: 固定宽高的 PopupWindow, 点击外部关闭。
 */
public class PopupMenuWindow extends PopupWindow {

	public PopupMenuWindow(Context context, View contentView, int width, int height) {
		super(contentView, width, height, true);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	/**
	 * Shows the menu at (x, y) of the window of parent; gravity as for showAtLocation.
	 */
	public void show(View parent, int gravity, int x, int y) {
		showAtLocation(parent, gravity, x, y);
	}

	public void showAtPosition(View parent, int gravity, int x, int y) {
		showAtLocation(parent, gravity, x, y);
	}
}
