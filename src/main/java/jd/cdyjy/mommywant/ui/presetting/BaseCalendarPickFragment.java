/*
 * Holds a picked date for a fragment screen and lets the user change it through a
 * DatePickerDialog. Clicks on the main area or on either placeholder open the picker, seeded from
 * the stored fields or from today. Both the picker's result and the first resume of each view flow
 * into setDate, which stores a one-based month and day, builds dateText, shows the year on the
 * label and passes the values to the placeholder helper. Subclasses read year, month, day and
 * dateText, and narrow the picker's range through configureDatePicker.
 */
package jd.cdyjy.mommywant.ui.presetting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.aphidmobile.a.a;
import com.aphidmobile.b.c;

import java.util.Calendar;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.fragment.base.BaseNativeFragment;
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * 日历选择器基类
 * Base Fragment with Datepicker
 */
public class BaseCalendarPickFragment extends BaseNativeFragment implements DatePickerDialog.OnDismissListener {

    /**
     * Helper built over the two placeholder views; it receives every date set and gets calls from
     * onResume, onPause and onDestroyView.
     */
    private a placeholderHelper;

    /**
     * Picked date with a one-based month and day, as setDate stores them. All three stay 0 until
     * the first setDate, and showDatePicker reads 0 as unset; dateText is the same date as
     * year-month-day with no zero padding.
     */
    protected int year;
    protected int month;
    protected int day;
    protected String dateText;

    protected TextView infoView;
    private TextView labelView;
    private DatePickerDialog datePickerDialog;

    /**
     * Reset on every initViews, so each new view seeds today's date once, on its first resume.
     */
    private boolean dateInitialized = false;

    @Override
    protected void initViews(final View root) {
        infoView = (TextView) c.a(root, R.id.info_1);

        placeholderHelper = new a(root.findViewById(R.id.placeholder_fl_1), root.findViewById(R.id.placeholder_fl_2));

        labelView = (TextView) root.findViewById(R.id.label);
        root.findViewById(R.id.divMain).setOnClickListener(this);
        root.findViewById(R.id.bt_back).setOnClickListener(this);
        root.findViewById(R.id.bt_next).setOnClickListener(this);
        ViewUtil.setClickListenerForIdArray(root,
                new int[] { R.id.divMain, R.id.bt_back, R.id.bt_next, R.id.placeholder_fl_1, R.id.placeholder_fl_2 },
                this);

        dateInitialized = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (placeholderHelper != null) {
            placeholderHelper.b();
        }

        // The flag is set before posting, so later resumes of the same view post nothing; the seed
        // runs 400 ms after the resume.
        if (!dateInitialized) {
            dateInitialized = true;
            labelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 用于启动默认时间
                    Calendar calendar = Calendar.getInstance();
                    // DATE minus one matches setDate's day argument, so the stored day becomes
                    // today's day of month; MONTH is already zero-based.
                    setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE) - 1);
                }
            }, 400);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (placeholderHelper != null) {
            placeholderHelper.a();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (placeholderHelper != null) {
            placeholderHelper.c();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean handleClick(int resId, Object tag, View view) {
        // Any other id, bt_back and bt_next included, returns false here.
        switch (resId) {
            case R.id.divMain:
            case R.id.placeholder_fl_1:
            case R.id.placeholder_fl_2:
                showDatePicker();
                return true;

            default:
                return false;
        }
    }

    /**
     * Takes a zero-based month and a day one below the day of month. Example: setDate(2020, 0, 14)
     * stores month 1, day 15 and dateText "2020-1-15".
     */
    public final void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month + 1;
        this.day = day + 1;
        this.dateText = String.valueOf(year) + '-' + String.valueOf(month + 1) + '-' + String.valueOf(day + 1);

        Log.e("myTag","setDateAtYearAndMonthAndDay:  --- " + dateText);

        // Only the year reaches the label.
        TextViewUtil.setTextWithFallback(labelView, String.valueOf(year), null);
        if (placeholderHelper != null) {
            // The helper gets the raw arguments, not the one-based stored fields.
            placeholderHelper.a(month, day);
        }
        // Dropping the reference here as well as in onDismiss lets the next click build a new
        // dialog once a date is set.
        datePickerDialog = null;
    }

    /**
     * The click cases below always open this dialog. A dialog is created only while
     * datePickerDialog is null, so at most one is open at a time.
     */
    private final void showDatePicker() {
        // A dialog opens only when none is held, the helper exists and its d() returns false;
        // otherwise the click does nothing.
        if (datePickerDialog == null && placeholderHelper != null && !placeholderHelper.d()) {
            Calendar calendar = Calendar.getInstance();
            int year = (this.year > 0) ? this.year : calendar.get(Calendar.YEAR);
            // The stored month is one-based, so 1 is taken off for the dialog; the stored day is
            // already a day of month. Fields still 0 fall back to today.
            int month = (this.month > 0) ? this.month - 1 : calendar.get(Calendar.MONTH);
            int dayOfMonth = (this.day > 0) ? this.day : calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePicker,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // Subtracting one gives the form setDate expects, and setDate adds it
                            // back.
                            setDate(year, month, dayOfMonth - 1);
                        }
                    }, year, month, dayOfMonth);
            // The hook runs after the dialog is built and before show, so subclass limits apply
            // from the first display.
            configureDatePicker(datePickerDialog.getDatePicker());
            datePickerDialog.setOnDismissListener(this);
            datePickerDialog.show();
        }
    }

    /**
     * Empty by default; subclasses set minimum and maximum dates here.
     */
    protected void configureDatePicker(final DatePicker datePicker) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without this, a dialog dismissed without a date set would keep showDatePicker blocked.
        datePickerDialog = null;
    }
}
