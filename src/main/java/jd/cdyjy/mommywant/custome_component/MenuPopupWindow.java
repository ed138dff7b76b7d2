/*
 * PopupMenuWindow under another name; the constructor passes the content view and fixed size
 * straight through.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.view.View;

/**
 * 弹出菜单: 与 PopupMenuWindow 相同。
 */
public class MenuPopupWindow extends PopupMenuWindow {

	public MenuPopupWindow(Context context, View contentView, int width, int height) {
		super(context, contentView, width, height);
	}
}
