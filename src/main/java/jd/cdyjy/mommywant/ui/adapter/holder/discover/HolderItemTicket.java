/*
 * Binds a ticket row whose background, left marker and layer enabled state all follow one picked
 * flag on the VHOTicket. bind first refreshes that flag from the ticket detail when the target
 * carries one, then derives every view from it. Items that are not a VHOTicket fall back to the
 * unpicked background.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.view.View;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTickets;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTicketsDetail;
import jd.cdyjy.mommywant.ui.adapter.holder.SimpleHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOTicket;
import jd.cdyjy.mommywant.ui.view.base.ColorFilterImageView;
import jd.cdyjy.mommywant.util.ViewUtil;


public class HolderItemTicket extends SimpleHolder {
    private ColorFilterImageView layerIcon;
    private View leftIcon;

    public HolderItemTicket(View itemView) {
        super(itemView);
        leftIcon = c.a(itemView, R.id.icon_left_1);
        layerIcon = c.a(itemView, R.id.icon_layer);
    }

    @Override
    public void bind(IBaseVHO item) {
        super.bind(item);
        // This default is used for any item that isn't a VHOTicket, so the background is still set
        // in that case.
        int res = R.drawable.bg_discover_module_tickets;
        if (item instanceof VHOTicket) {
            final VHOTicket vho = (VHOTicket) item;
            final EntityDiscoverModuleExtraBase target = vho.mTarget;
            if (target instanceof EntityDiscoverModuleExtraTickets) {
                EntityDiscoverModuleExtraTickets empty = (EntityDiscoverModuleExtraTickets) target;
                EntityDiscoverModuleExtraTicketsDetail detail = empty.couponInfo;
                // The detail's pick state is written back into the VHO, so the flag persists on
                // the view object. Without a detail, the previously stored value is kept.
                if (detail != null) {
                    vho.isPicked = detail.isPick;
                }
            }

            ViewUtil.setVisibleFlag(leftIcon, vho.isPicked);
            // Picked shows the left marker, uses the picked background and disables the layer.
            // Unpicked does the reverse.
            res = (vho.isPicked) ? R.drawable.bg_discover_module_tickets_picked : R.drawable.bg_discover_module_tickets;
            layerIcon.setEnabled(!vho.isPicked);
        }
        ViewUtil.setBackgroundResourceSafe(layerIcon, res);
    }
}
