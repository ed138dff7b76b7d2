/*
 * Coupon details nested in a coupon item as couponInfo. Gson fills the annotated fields, and when
 * the item's view holder is built, quota is read as the spending threshold and discount as the
 * amount.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * description: 优惠券详细信息，只针对优惠券模块拓展出来的属性
 *
 * @网络实体类 {@link EntityDiscoverModuleExtraTickets}
 */
public class EntityDiscoverModuleExtraTicketsDetail implements Serializable {

    @SerializedName("quota")
    public double quota;
    @SerializedName("discount")
    public double discount;
    @SerializedName("roleId")
    public String roleId;
    @SerializedName("key")
    public String key;
    @SerializedName("beginTime")
    public long beginTime;
    @SerializedName("couponType")
    public int couponType;
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("couponSort")
    public int couponSort;
    @SerializedName("batchId")
    public int batchId;
    @SerializedName("couponStyle")
    public int couponStyle;
    @SerializedName("couponPlatfrom")
    public int couponPlatfrom;
    @SerializedName("receiveStatus")
    public int receiveStatus;
    /**
     * Being transient, this is carried by neither Gson nor Java serialization;
     * EntityDiscoverModuleExtraTickets.parseVho derives it from receiveStatus.
     */
    public transient boolean isPick;
}
