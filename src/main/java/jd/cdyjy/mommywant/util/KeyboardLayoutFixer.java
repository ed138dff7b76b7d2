/*
 * Resizes the activity's content view to the part of the window left visible, so a soft keyboard
 * shrinks the layout instead of covering it. assist must run after the content view is set,
 * because the first child of android.R.id.content is cast and hooked there. The global layout
 * listener keeps the instance reachable.
 */
package jd.cdyjy.mommywant.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 修复当软键盘弹出时软键盘上方出现的空白区域，使布局自动适配
 */
public class KeyboardLayoutFixer {

    public static void assist(Activity activity) {
        new KeyboardLayoutFixer(activity);
    }

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int lastVisibleBottom = 0;

    private KeyboardLayoutFixer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        // Work happens only when the visible bottom changes, which also keeps the requestLayout
        // below from looping through the next layout pass.
        int visibleBottom = getVisibleBottom();
        if (visibleBottom != lastVisibleBottom) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleBottom;
            // A hidden strip taller than a quarter of the root counts as a keyboard. A root of
            // 1920 with visible bottom 1100 gives 820 > 480, so the height becomes 1100; a
            // 70-pixel strip keeps 1920.
            if (heightDifference > screenHeight / 4) {
                contentLayoutParams.height = screenHeight - heightDifference;
            } else {
                contentLayoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }

    private int getVisibleBottom() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
