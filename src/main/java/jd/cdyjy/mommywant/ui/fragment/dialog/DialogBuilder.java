/*
 * Fluent builder that fills a Bundle with the keys BaseConfig and BaseDialogFragment read: layout
 * id, window style number, clickable view ids, message and icon resource ids, and a Serializable
 * payload. build returns the same Bundle object rather than a copy, so setter calls made after
 * build still change it.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.DrawableRes;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DialogBuilder {

    /**
     * 样式{@see DialogSly}
     */
    static final String BUNDLE_INT_DIALOG_SLY = "bundle_i_sly";

    /**
     * 布局
     */
    static final String BUNDLE_INT_LAYOUT_RES = "bundle_i_layout";

    /**
     * Ids stored here are looked up in the dialog layout and given the dialog as click listener in
     * bindViews.
     */
    static final String BUNDLE_INT_VIEWS = "bundle_i_views";

    /**
     * 信息对象{@see Serializable}
     */
    public static final String BUNDLE_SERIALABLE_OBJECT = "serialableObejct";

    private Bundle args;

    public DialogBuilder(){
        args = new Bundle();
    }

    public DialogBuilder setLayoutRes(int resId){
        args.putInt(DialogBuilder.BUNDLE_INT_LAYOUT_RES, resId);
        return this;
    }

    public DialogBuilder setSlyRes(@DialogSly int resId){
        args.putInt(BUNDLE_INT_DIALOG_SLY,resId);
        return this;
    }

    public DialogBuilder setViewIds(int... ids){
        args.putIntArray(BUNDLE_INT_VIEWS, ids);
        return this;
    }

    public DialogBuilder setMessageRes(int resId){
        // "msg" is the key bindViews reads for the message view's string resource.
        args.putInt("msg",resId);
        return this;
    }


    public DialogBuilder setIconRes(@DrawableRes int resId){
        // "icon" is the key bindViews reads for the icon view's drawable; without it the icon is
        // hidden.
        args.putInt("icon",resId);
        return this;
    }

    public DialogBuilder setSerializable(Serializable serializable){
        args.putSerializable(BUNDLE_SERIALABLE_OBJECT,serializable);
        return this;
    }

    public Bundle build(){
        return args;
    }

    /**
     * Source-retained, so it does not exist at runtime; DialogWindowHelper acts only on style
     * numbers 1 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogSly {
    }

}
