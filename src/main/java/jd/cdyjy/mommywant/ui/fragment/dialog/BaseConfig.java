/*
 * Holds dialog settings in a Bundle, with chainable putters and getters that return defaults for
 * missing keys, and applies them to views. A TextView takes a string resource id if present, else
 * a plain string, else it is hidden. An ImageView shows a drawable id or is hidden. parseBundle
 * swaps in a clone of incoming arguments, which is how BaseDialogFragment fills it.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseConfig implements Serializable {

    private static final long serialVersionUID = 10001L;

    /**
     * Starts empty so getters work before parseBundle, returning "" for strings, -1 for ints and
     * false for booleans when a key is missing.
     */
    protected Bundle mBundle = new Bundle();

    public void putBundle(Bundle bundle){
        // Merges into the existing values; keys in the given bundle overwrite same-named ones
        // already here.
        mBundle.putAll(bundle);
    }

    public BaseConfig putBoolean(String key,boolean value){
        mBundle.putBoolean(key,value);
        return this;
    }

    public BaseConfig putString(String key,String value){
        mBundle.putString(key,value);
        return this;
    }

    public String getString(String key){
        return mBundle.getString(key, "");
    }

    public BaseConfig putInt(String key,int value){
        mBundle.putInt(key,value);
        return this;
    }

    public int getInt(String key){
        // -1 is the missing marker used by the set*WithKey helpers, so a stored value of -1
        // behaves as if the key were absent.
        return mBundle.getInt(key,-1);
    }

    public boolean getBoolean(String key){
        return mBundle.getBoolean(key,false);
    }

    public BaseConfig putParacalArray(String key,ArrayList<? extends Parcelable> value){
        mBundle.putParcelableArrayList(key,value);
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public int getLayoutRes(){
        // Both layout id and style number default to 0. A style of 0 matches no case in
        // DialogWindowHelper, so the window keeps its default size.
        return mBundle.getInt(DialogBuilder.BUNDLE_INT_LAYOUT_RES,0);
    }

    public int getDialogSly(){
        return mBundle.getInt(DialogBuilder.BUNDLE_INT_DIALOG_SLY,0);
    }

    public void setTextViewWithKey(TextView view,String intKey,String strKey){
        if(view != null){
            int resId = getInt(intKey);
            // The resource id wins over the string. For example, with msg=R.string.x and
            // msgStr="hi", the resource text is shown; with only msgStr="" the view becomes GONE.
            if(resId != -1){
                view.setText(resId);
                view.setVisibility(View.VISIBLE);
            }else {
                String str = getString(strKey);
                if(!TextUtils.isEmpty(str)){
                    view.setText(str);
                    view.setVisibility(View.VISIBLE);
                }else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setImageViewWithKey(ImageView imageView,String key){
        if(imageView != null){
            int resId = getInt(key);
            if(resId != -1){
                imageView.setImageResource(resId);
                imageView.setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public void parseBundle(Bundle bundle) {
        if (bundle != null) {
            // Bundle.clone makes a shallow copy, so later puts here don't change the caller's
            // arguments bundle. A null bundle keeps the current values.
            mBundle = (Bundle) bundle.clone();
        }
    }
}
