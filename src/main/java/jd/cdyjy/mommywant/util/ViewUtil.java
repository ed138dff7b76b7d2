/*
 * Null-tolerant helpers for views: visibility, click listeners, enabled state, backgrounds, extra
 * top padding or height, and soft-keyboard control. Most helpers return false when the target is
 * missing and true once they have acted. Image loads go through one Glide RequestManager bound to
 * the application context and share a static counter; the call after every ten loads clears
 * Glide's memory cache first.
 */
package jd.cdyjy.mommywant.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.view.base.FitXyImageTarget;

public class ViewUtil {
    private static RequestManager requestManager;
    static {
        // Built once from the application context, so requests follow the application's lifecycle
        // rather than any activity's.
        requestManager = Glide.with(ApplicationImpl.getAppContext());
    }
    /**
     * Counts loads since the last clearImageMemory; the count is compared with MAX_LOAD_COUNT.
     */
    private static int loadCount = 0;
    static final int MAX_LOAD_COUNT = 10;

    public static boolean setVisibilityIfPresent(View view, int visibility) {
        if(view == null) return false;
        view.setVisibility(visibility);
        return true;
    }

    /**
     * Checks the view itself, then walks up at most max ancestors. It returns null when a parent
     * is not a View, such as the view root, or when the limit is reached. With max 2, only the
     * view, its parent and its grandparent are checked.
     */
    public static View findParentById(View view, int id, int max) {
        if(view == null) return null;
        if(view.getId() == id) return view;
        for(int i = 0; i < max; i++) {
            ViewParent parent = view.getParent();
            if(!(parent instanceof View)) return null;
            view = (View) parent;

            if(view.getId() == id) return view;
        }
        return null;
    }

    public static boolean setChildVisibility(View parent_view, int child_view, int visibility) {
        if(parent_view == null) return false;
        // The result is true whenever parent_view is non-null, even if no child has that id.
        View view = parent_view.findViewById(child_view);
        setVisibilityIfPresent(view, visibility);
        return true;
    }

    public static boolean setVisibilityInActivity(Activity activity, int visibility, int view_id) {
        View view = com.aphidmobile.b.c.a(activity, view_id);
        return setVisibilityIfPresent(view, visibility);
    }

    public static boolean setVisibleFlag(View view, boolean visible) {
        if(view == null) return false;
        int visibility = View.GONE;
        if(visible) visibility = View.VISIBLE;
        view.setVisibility(visibility);
        return true;
    }

    /**
     * A true flag gives INVISIBLE and false gives VISIBLE; this helper never uses GONE, unlike
     * setVisibleFlag.
     */
    public static boolean setVisibleOrInvisible(View view, boolean invisible) {
        if(view == null) return false;
        int visibility = View.VISIBLE;
        if(invisible) visibility = View.INVISIBLE;
        view.setVisibility(visibility);
        return true;
    }

    public static boolean setClickListenerById(Activity activity, int id, View.OnClickListener listener) {
        if(activity == null) return false;
        View view = activity.findViewById(id);
        if(view == null) {
            return false;
        }
        view.setOnClickListener(listener);
        return true;
    }

    public static boolean setClickListenerForIds(Activity activity, View.OnClickListener listener, int... ids) {
        if(activity == null) return false;
        // Ids with no matching view are skipped silently; the result is true for any non-null
        // activity.
        for(int each_id : ids) {
            setClickListenerById(activity, each_id, listener);
        }
        return true;
    }

    public static boolean setClickListenerOnChild(View parent, int id, View.OnClickListener listener) {
        if(parent == null) return false;
        View view = parent.findViewById(id);
        if(view != null) {
            view.setOnClickListener(listener);
            return true;
        }
        return false;
    }

    public static boolean setClickListenerForChildIds(View parent, View.OnClickListener listener, int... ids) {
        if(parent == null) return false;
        for(int each_id : ids) {
            setClickListenerOnChild(parent, each_id, listener);
        }
        return true;
    }

    public static boolean setEnabledState(View view, boolean enabled) {
        if(view == null) return false;
        view.setEnabled(enabled);
        return true;
    }

    public static boolean setBackgroundColorSafe(View view, @ColorInt int color) {
        if(view == null) return false;
        view.setBackgroundColor(color);
        return true;
    }

    public static boolean setBackgroundResourceSafe(View view, @DrawableRes int resource) {
        if(view == null) return false;
        view.setBackgroundResource(resource);
        return true;
    }

    public static boolean setClickListenerAll(View.OnClickListener click_listener, View... views) {
        // The result is false only for a null or empty array; null entries in the array are
        // skipped.
        if(views == null || views.length == 0) return false;
        for(View view : views) {
            if(view != null) {
                view.setOnClickListener(click_listener);
            }
        }
        return true;
    }

    public static boolean setClickListenerForIdArray(View root, int[] ids, View.OnClickListener listener) {
        if(ids == null || ids.length == 0) return false;
        for(int each_id : ids) {
            View view = com.aphidmobile.b.c.a(root, each_id);
            if(view != null) {
                view.setOnClickListener(listener);
            }
        }
        return true;
    }

    public static boolean setVisibilityAll(int visibility, View... views) {
        if(views == null || views.length == 0) return false;
        for(View view : views) {
            if(view != null) {
                view.setVisibility(visibility);
            }
        }
        return true;
    }

    public static boolean loadImage(String url, final View view) {
        return loadImageWithRadius(url, view, 0, R.drawable.icon_default);
    }

    public static boolean loadImageWithPlaceholder(String url, final View view, @DrawableRes int image_placeholder) {
        return loadImageWithRadius(url, view, 0, image_placeholder);
    }

    public static boolean loadImageWithRadius(String url, final View view, float radius, @DrawableRes int image_placeholder) {
        // An empty URL or a null view returns false without loading anything. radius acts only as
        // a switch: any positive value applies GlideRoundTransform with the icon_article_corner
        // dimension, not radius itself.
        if(TextUtils.isEmpty(url) || view == null) return false;
        // Example: calls 1 through 10 raise the count to 10, so the 11th call clears the memory
        // cache and restarts the count at 1.
        if(loadCount >= MAX_LOAD_COUNT) {
            clearImageMemory();
        }
        loadCount += 1;
        url = TextFormatUtil.normalizeImageUrl(url);
        // An ImageView gets a bitmap request into FitXyImageTarget, with the placeholder shown
        // while loading and on error. The memory cache is skipped, and only the transformed result
        // is cached on disk.
        if(view instanceof ImageView) {
            FitXyImageTarget target = new FitXyImageTarget((ImageView) view);
            BitmapTypeRequest<String> request = requestManager.load(url).asBitmap();
            if(radius > 0){
                request.transform(new GlideRoundTransform(ApplicationImpl.getAppContext(), ApplicationImpl.getDimensionPixelSize(R.dimen.icon_article_corner)));
            }
            request.dontAnimate().placeholder(image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true)
                    .error(image_placeholder)
                    .into(target);
        } else {
            // Other views receive the loaded drawable as their background, center-cropped. Only
            // the error drawable is set here, with no placeholder.
            SimpleTarget<GlideDrawable> imageSimpleTarget = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setBackgroundDrawable(resource);
                }
            };
            requestManager.load(url).dontAnimate().error(image_placeholder).
                    centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).
                    skipMemoryCache(true).
                    into(imageSimpleTarget);
        }
        return true;
    }

    public static void clearImageMemory() {
        Glide.get(ApplicationImpl.getAppContext()).clearMemory();
        // Resetting the counter gives the next ten loads before another clear.
        loadCount = 0;
    }

    public static void invalidateView(View view) {
        if(view == null) return;
        // postInvalidateOnAnimation exists only from API 16, so older versions use postInvalidate.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.postInvalidate();
        } else {
            view.postInvalidateOnAnimation();
        }
    }

    public static boolean increasePaddingTop(View root_view, int layout_id) {
        // root_view must be non-null. Each call adds toolbarPaddingTop to the current top padding,
        // so repeated calls stack the increase.
        View view = root_view.findViewById(layout_id);
        if(view != null) {
            int padding_top_base = view.getPaddingTop();
            int dp_value = ApplicationImpl.getDimensionPixelSize(R.dimen.toolbarPaddingTop);
            padding_top_base += dp_value;
            view.setPadding(view.getPaddingLeft(), padding_top_base, view.getPaddingRight(), view.getPaddingBottom());
            return true;
        }
        return false;
    }

    public static boolean increaseHeight(View root_view, int layout_id) {
        View view = root_view.findViewById(layout_id);
        if(view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // This assumes a fixed pixel height and non-null layout params. A WRAP_CONTENT height
            // (-2) plus a 72 px dimension would become a fixed 70.
            lp.height += ApplicationImpl.getDimensionPixelSize(R.dimen.toolbarPaddingTop);
            view.setLayoutParams(lp);
            return true;
        }
        return false;
    }


    /**
     * 隐藏或强制显示输入法键盘
     */
    public static boolean toggleSoftKeyboard(boolean is_shown_on_enter, Activity context) {
        if(context == null) {
            return false;
        }
        boolean succeed = false;
        InputMethodManager imm;
        // A true is_shown_on_enter hides the keyboard from the focused view's window, and false
        // forces it to show. Both branches need a focused view; without one the result is false.
        if(is_shown_on_enter) {
            // Check if no view has focus:
            View view = context.getCurrentFocus();
            if (view != null) {
                imm = (InputMethodManager)ApplicationImpl.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                succeed = true;
            }
        }else {
            View view = context.getCurrentFocus();

            if(view != null) {
                imm = (InputMethodManager)ApplicationImpl.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                succeed = true;
            }
        }

        return succeed;
    }

}
