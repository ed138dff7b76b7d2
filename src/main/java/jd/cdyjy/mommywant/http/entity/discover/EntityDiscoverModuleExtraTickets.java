/*
 * Coupon item of the discover page that parseVho converts into a ticket view holder. The holder's
 * title is the formatted discount and its description is the formatted spending threshold, both
 * read from the nested couponInfo.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOTicket;
import jd.cdyjy.mommywant.util.TextFormatUtil;

/**
 * description: 优惠券 对应的子内容
 */
public class EntityDiscoverModuleExtraTickets extends EntityDiscoverModuleExtraBase {

    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("couponUrl")
    public String couponUrl;
    @SerializedName("couponInfo")
    public EntityDiscoverModuleExtraTicketsDetail couponInfo;

    @Override
    public IBaseVHO parseVho() {
        // Without couponInfo both stay 0, so the holder still shows formatted zeros and keeps its
        // default picked state and key.
        int price = 0;
        int threshold = 0;
        VHOTicket vho = new VHOTicket();
        if (couponInfo != null) {
            // Writes the picked flag back into couponInfo: a receiveStatus of 1 counts as picked,
            // and any other value counts as not picked.
            couponInfo.isPick = couponInfo.receiveStatus == 1;
            // The casts truncate, so a discount of 9.9 becomes 9 before formatting.
            price = (int) couponInfo.discount;
            threshold = (int) couponInfo.quota;
            vho.isPicked = couponInfo.isPick;
            vho.mTicketKey = couponInfo.key;
        }
        vho.mTitle = TextFormatUtil.formatPrice(price);
        vho.mIcon = imageUrl;
        vho.mDesc = TextFormatUtil.formatCouponThreshold(threshold);
        vho.mTarget = this;
        return vho;
    }
}
