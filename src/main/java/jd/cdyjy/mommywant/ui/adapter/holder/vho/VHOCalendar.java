/*
 * An item model adding a day number, which is transient and so not serialized.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

public class VHOCalendar extends IBaseVHO
{
    public transient int day;

    public VHOCalendar()
    {
        super();
    }
}
