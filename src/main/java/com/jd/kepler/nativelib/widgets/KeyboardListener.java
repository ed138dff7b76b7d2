package com.jd.kepler.nativelib.widgets;

/**
 * 监听显示和隐藏软件盘的消息
 */
public interface KeyboardListener {

	/**
	 * 当软件盘显示时的回调
	 */
    void onKeyboardShown();

	/**
	 * 当软件盘隐藏时的回调
	 */
    void onKeyboardHidden();

}
