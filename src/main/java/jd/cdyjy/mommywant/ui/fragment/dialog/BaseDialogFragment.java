/*
 * Base DialogFragment that builds a NormalConfig when attached, from its arguments or, failing
 * those, the host activity's intent extras. It inflates the layout the config names and fills the
 * title, message, button and icon views from config keys. A click goes to the parent fragment's
 * listener if that is a BaseDataFragment, else to the activity if it implements OnClickListener,
 * and then the dialog is dismissed. A dismissal without any click is reported as a click on the
 * close button. In onActivityCreated, the config's style number sets the window size.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.fragment.base.BaseDataFragment;
import jd.cdyjy.mommywant.util.ViewUtil;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Stays null when there are neither arguments nor extras; onCreateView then returns no view,
     * and bindViews skips the config-driven setup.
     */
    protected BaseConfig config;
    protected TextView titleView;
    protected TextView msgView;
    protected TextView okButton;
    protected TextView cancelButton;
    protected ImageView closeButton;
    protected ImageView iconView;

    protected boolean viewDestroyed = false;
    /**
     * Set by onClick and reset in onViewCreated; onDismiss reads it so that only dismissals with
     * no prior click are reported.
     */
    protected boolean clicked = false;

    private int styleResId = 0;

    /**
     * Empty hook called at each lifecycle step; subclasses can override it to record events.
     */
    protected void logLifecycle(String event) {
    }

    public int getLayoutResId() {
        // Returns 0 when the builder set no layout; subclasses with a fixed layout override this.
        return config.getLayoutRes();
    }

    public void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        msgView = (TextView) rootView.findViewById(R.id.dialog_msg);
        okButton = (TextView) rootView.findViewById(R.id.dialog_ok);
        cancelButton = (TextView) rootView.findViewById(R.id.dialog_cancel);
        closeButton = (ImageView) rootView.findViewById(R.id.dialog_close);
        iconView = (ImageView) rootView.findViewById(R.id.dialog_icon);

        if(config != null){
            // Each pair gives a resource-id key, then a plain-string key; a view with neither is
            // hidden. The extra ids under BUNDLE_INT_VIEWS also get this fragment as their click
            // listener.
            config.setTextViewWithKey(titleView,"titleBarTitle","titlbarString");
            config.setTextViewWithKey(msgView,"msg","msgStr");
            config.setTextViewWithKey(okButton,"dialogOk","dialogOkStr");
            config.setTextViewWithKey(cancelButton,"dialogCancel","dialogCancelStr");
            config.setImageViewWithKey(iconView,"icon");
            ViewUtil.setClickListenerForIdArray(rootView,config.getBundle().getIntArray(DialogBuilder.BUNDLE_INT_VIEWS),this);
        }


        // The standard buttons get this listener even when config is null, as long as the layout
        // contains them.
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A back press or outside tap dismisses without onClick, so the close button is dispatched
        // with close=false, since dismissal is already under way. After a real click, the dismiss
        // it triggers finds clicked true and does not report twice.
        if (!clicked) {
            dispatchClick(closeButton, false);
        }
        super.onDismiss(dialog);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logLifecycle("onAttach");

        Bundle argumentsBundle = getArguments();
        // Missing or empty arguments fall back to the activity's intent extras, so a dialog shown
        // from a started activity can read its launch data.
        if(argumentsBundle == null || argumentsBundle.isEmpty()) {
            Intent intent = activity.getIntent();
            argumentsBundle = intent.getExtras();
        }

        // Empty extras leave config null rather than building an empty one.
        if(argumentsBundle != null && argumentsBundle.size() > 0){
            initConfig(argumentsBundle);
        }

    }

    public void initConfig(Bundle argumentsBundle) {
        // Subclasses can override this to use another BaseConfig type.
        config = new NormalConfig();
        config.parseBundle(argumentsBundle);
    }

    @Override
    public void onDetach() {
        logLifecycle("onDetach");
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
        // Subclasses that call setStyle after super.onCreate replace this style with their own.
        setStyle(STYLE_NO_TITLE, R.style.MyDialogFragment);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("myTag","onCreateDialog: !~~~~~~~~~~~~~~~~~");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("onCreateView");

        if (config == null) {
            return null;
        }
        final int layoutResId = getLayoutResId();
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logLifecycle("onViewCreated");

        // The same instance can get a new view after onDestroyView, so both flags are reset before
        // binding.
        viewDestroyed = false;
        clicked = false;
        bindViews(view);
    }

    @Override
    public void onClick(View v) {
        clicked = true;
        dispatchClick(v, true);
    }

    /**
     * A null view skips listener dispatch but still honours close. Dispatch reaches the parent
     * BaseDataFragment's listener first; only when there is none does it reach the activity, if
     * the activity is an OnClickListener.
     */
    protected void dispatchClick(View v, boolean close) {
        if (v != null) {
            Fragment pf = getParentFragment();
            if (pf instanceof BaseDataFragment) {
                ((BaseDataFragment) pf).getClickListener().onClick(v);
            } else {
                FragmentActivity pa = getActivity();
                if (pa instanceof View.OnClickListener) {
                    ((View.OnClickListener) pa).onClick(v);
                }
            }
        }
        if (close) {
            dismiss();
        }
    }

    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logLifecycle("setUserVisibleHint :" + isVisibleToUser);
    }

    protected final void hideKeyboard() {
        // onDestroyView calls this before setting viewDestroyed, so the keyboard is hidden once on
        // teardown; later calls do nothing. getActivity() must be non-null.
        if (!viewDestroyed) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                IBinder binder = focused.getWindowToken();
                if (binder != null) {
                    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
        viewDestroyed = true;
        logLifecycle("onDestroyView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("onActivityCreated");
        if (config != null) {
            // Runs once the dialog exists, so its window can be sized; see DialogWindowHelper for
            // the style numbers.
            DialogWindowHelper.applyLayout(getDialog(), config.getDialogSly());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy");
    }

}
