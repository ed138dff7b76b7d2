/*
 * Holder for a calendar day cell that, after the base binding, shows a VHOCalendar's day number
 * padded to two digits.
 */
package jd.cdyjy.mommywant.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOCalendar;
import jd.cdyjy.mommywant.util.TextViewUtil;

public class HolderCalendar extends BaseHolder {
    private TextView dayView;

    public HolderCalendar(View itemView) {
        super(itemView);
        // This uses the same id as titleView in BaseHolder, so the day text below replaces the
        // title written by super.bind.
        dayView = (TextView) itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);
        if (info instanceof VHOCalendar) {
            VHOCalendar day = (VHOCalendar) info;
            String dayTxt = "";
            int _day = day.day;
            // Adds a leading zero below ten: day 7 becomes "07", while day 23 stays "23".
            dayTxt += _day < 10 ? "0" : "";
            dayTxt += _day;

            TextViewUtil.bindTextOrVisibility(dayView, 0, 0, dayTxt);
        }
    }
}
