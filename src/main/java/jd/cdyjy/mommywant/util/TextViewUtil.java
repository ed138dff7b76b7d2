/*
 * Binds text to TextViews with fallbacks: a string resource, a given text or a backup string. When
 * nothing is available, the view either gets a chosen visibility or is left alone.
 * bindTextOrVisibility is the core behind setTextOrHide, setTextVisible and setTextOrResource, and
 * bindTextOrResource is what ToastUtil uses for its title. Log tagging and click reporting are
 * forwarded only to BaseLogTextView instances.
 */
package jd.cdyjy.mommywant.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jd.cdyjy.mommywant.ui.view.base.BaseLogTextView;

public class TextViewUtil {
    public static boolean bindTextOrVisibility(View view, int visibility_on_empty, int text_res, CharSequence text_to_bind){
        // A null view fails the instanceof test and gives false. A positive text_res takes
        // precedence over text_to_bind. The result is true only when text was bound; the empty
        // case applies visibility_on_empty and returns false.
        if(!(view instanceof TextView)) return false;
        TextView text_view = (TextView) view;
        if(text_view == null){
            return true;
        }
        if(text_res <= 0 && TextUtils.isEmpty(text_to_bind)){
            text_view.setVisibility(visibility_on_empty);
        }else{
            if(text_res > 0){
                text_view.setText(text_res);
            }else{
                text_view.setText(text_to_bind);
            }
            text_view.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public static boolean bindTextOrResource(View view, CharSequence text_to_bind, int text_id){
        if(!(view instanceof TextView)) return false;
        TextView text_view = (TextView) view;
        if(text_view == null){
            return true;
        }else{
            //如果没有text_to_bind，就用id参数作为text
            if(!TextUtils.isEmpty(text_to_bind)){
                text_view.setText(text_to_bind);
                ViewUtil.setVisibilityIfPresent(text_view, View.VISIBLE);
            }else{
                text_view.setText(text_id);
                ViewUtil.setVisibilityIfPresent(text_view, View.VISIBLE);
            }
            return true;
        }
    }

    public static boolean setTextOrHide(TextView view, int text_id, CharSequence text_to_bind){
        return bindTextOrVisibility(view, View.GONE, text_id, text_to_bind);
    }

    public static boolean setTextVisible(TextView view, CharSequence text_to_bind){
        return bindTextOrVisibility(view, View.INVISIBLE, 0, text_to_bind);
    }

    public static boolean setTextOrResource(TextView view, CharSequence text_to_bind, int text_id){
        // The second call runs only when the first returns false, meaning the text was empty and
        // the view was set INVISIBLE. It binds text_id when that is positive; otherwise the view
        // stays invisible and the result is false.
        return bindTextOrVisibility(view, View.INVISIBLE, 0, text_to_bind) ||
            bindTextOrVisibility(view, View.INVISIBLE, text_id, null);
    }

    public static boolean setTextWithFallback(TextView view, CharSequence text, CharSequence backup) {
        if(view == null) return false;
        if(!TextUtils.isEmpty(text)) {
            view.setText(text);
            // Visibility is only written when it differs from the current value.
            if(view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            return true;
        }
        if(!TextUtils.isEmpty(backup)) {
            view.setText(backup);
            if(view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            return true;
        }
        // When both strings are empty, the view's text and visibility are left unchanged.
        return false;
    }

    public static boolean setBackgroundOrText(TextView view, int resource, String image_url) {
        if(view == null) return false;
        // A nonzero resource becomes the background. With no resource and no URL the view is
        // hidden and false is returned. Otherwise the image is loaded asynchronously by
        // ViewUtil.loadImage and set as the background.
        if(resource != 0) {
            view.setBackgroundResource(resource);
        } else if(TextUtils.isEmpty(image_url)) {
            view.setVisibility(View.GONE);
            return false;
        } else {
            ViewUtil.loadImage(image_url, view);
        }
        return true;
    }

    public static boolean applyLogTag(TextView view, int log_tag) {
        // Views that are not BaseLogTextView are ignored and give false.
        if(view instanceof BaseLogTextView) {
            BaseLogTextView text_view = (BaseLogTextView) view;
            return text_view.setEventIdSource(log_tag);
        }
        return false;
    }

    public static boolean submitLog(TextView view) {
        if(view instanceof BaseLogTextView) {
            BaseLogTextView text_view = (BaseLogTextView) view;
            text_view.reportClick();
            return true;
        }
        return false;
    }
}
