/*
 * A coupon ticket item that tracks whether the ticket identified by mTicketKey has been picked.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTickets;
import jd.cdyjy.mommywant.util.TextHelper;

public class VHOTicket extends IBaseVHO
{
    public String mTicketKey;
    public boolean isPicked;    //是否已经领取

    public VHOTicket()
    {
        super();
    }

    /**
     * 设置ticket领取状态
     */
    public boolean setPicked(String ticketKey, boolean picked)
    {
        boolean changed = false;
        // Acts only when the key matches. It mirrors the flag into a tickets target's coupon info
        // and returns true on any match, even when isPicked already held that value.
        if (TextHelper.isSameString(ticketKey, mTicketKey))
        {
            if (mTarget instanceof EntityDiscoverModuleExtraTickets)
            {
                ((EntityDiscoverModuleExtraTickets) mTarget).couponInfo.isPick = picked;
            }
            this.isPicked = picked;
            changed = true;
        }

        return changed;
    }
}
