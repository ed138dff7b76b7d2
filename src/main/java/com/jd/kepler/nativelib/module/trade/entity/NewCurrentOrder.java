/*
 * Models an order at checkout as a serializable tree of plain data: the top-level object carries
 * session and request strings plus one Order, and Order links the address, balance, invoice, bean,
 * price, payment and vendor-cart parts. Each nested class here implements Serializable because
 * Java serialization of the root writes every object reachable through its non-transient fields,
 * and a non-serializable one makes writeObject throw NotSerializableException. Nothing is computed
 * anywhere: amounts, flags and ids are Strings as received, reference fields start null, and lists
 * are stored and returned by reference. Callers own all parsing, null checks and copies.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure. Any
 * change to fields or methods then makes streams written before the change fail to read with
 * InvalidClassException, and the same holds for each nested class.
 */
public class NewCurrentOrder implements Serializable {
    /**
     * Session-level strings such as appid, pin and token2 are stored verbatim. No method here
     * checks or combines them.
     */
    String appid;
    String areaId;
    String dealRecord;
    String defaultPin;
    /**
     * errId and errMsg are plain fields. Nothing here marks the object invalid when they are set,
     * so callers should check them before reading order.
     */
    String errId;
    String errMsg;
    String mptype;
    /**
     * The whole order body, null until set. Every getter beneath it can also return null, so a
     * chain like getOrder().getAddress().getMobile() needs a check at each step.
     */
    Order order;
    String pin;
    /**
     * riskValue, scene and userLevel are opaque Strings passed through unchanged, and no method
     * here interprets them.
     */
    String riskValue;
    String scene;
    String seq;
    /**
     * skulist is a single String, unlike the list-typed fields in Order, so any splitting is left
     * to the caller.
     */
    String skulist;
    String token2;
    String userLevel;
    String wid;

    /**
     * Delivery address with region ids kept as separate Strings from provId down to townId. No
     * consistency check links them.
     */
    public static class Address implements Serializable {
        String aid;
        String cityId;
        String countyId;
        /**
         * detail and full are independent Strings. Nothing here builds full from the region ids
         * and detail, so a reader of either depends on it having been set directly.
         */
        String detail;
        String full;
        /**
         * Held and exposed like any other field, and serializing this object writes its value
         * along with the rest.
         */
        String idCard;
        /**
         * The JSON key is default, a reserved word in Java, so the field is named isDefault and
         * this annotation tells Gson to bind it to that key. Without the annotation Gson would
         * look for isDefault instead and leave this field null.
         */
        @SerializedName("default")
        String isDefault;
        String mobile;
        String name;
        String provId;
        String townId;
        String upgrade;

        public String getAid() {
            return this.aid;
        }

        public String getCityId() {
            return this.cityId;
        }

        public String getCountyId() {
            return this.countyId;
        }

        public String getDetail() {
            return this.detail;
        }

        public String getFull() {
            return this.full;
        }

        public String getIdCard() {
            return this.idCard;
        }

        /**
         * The bean property is IsDefault, but the wire key stays default because the annotation
         * sits on the field, not on this getter.
         */
        public String getIsDefault() {
            return this.isDefault;
        }

        public String getMobile() {
            return this.mobile;
        }

        public String getName() {
            return this.name;
        }

        public String getProvId() {
            return this.provId;
        }

        public String getTownId() {
            return this.townId;
        }

        public String getUpgrade() {
            return this.upgrade;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setFull(String full) {
            this.full = full;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvId(String provId) {
            this.provId = provId;
        }

        public void setTownId(String townId) {
            this.townId = townId;
        }

        public void setUpgrade(String upgrade) {
            this.upgrade = upgrade;
        }
    }

    /**
     * Three Strings with no relation enforced between them. Any sum or comparison of used and
     * remain is the caller's work after parsing.
     */
    public static class Balance implements Serializable {
        /**
         * A flag held as text, so callers must compare strings and decide how null is treated.
         */
        String isUse;
        String remain;
        String used;

        public String getIsUse() {
            return this.isUse;
        }

        public String getRemain() {
            return this.remain;
        }

        public String getUsed() {
            return this.used;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }

        public void setUsed(String used) {
            this.used = used;
        }
    }

    /**
     * Invoice choice inside the order: a selected type string plus two detail objects. Nothing
     * ensures that only the detail matching selectedType is set.
     */
    public static class Invoice implements Serializable {
        ElectronicInvoice electronic;
        String hasBookSku;
        String hasCommonSku;
        NormalInvoice normal;
        String selectedType;

        public static class ElectronicInvoice implements Serializable {
            /**
             * Both content lists are single Strings here, unlike the List<Integer> fields in
             * InvoiceInfo, so moving data between the two shapes needs a conversion by the caller.
             */
            String bookContentList;
            String contentList;
            String electrocompanyName;
            String email;
            String phone;
            String selectBookContent;
            String selectBookContentName;
            String selectContent;
            String selectContentName;
            /**
             * A primitive int that reads 0 when never set, while NormalInvoice keeps selectedTitle
             * as a String. With Gson, an absent key leaves 0 here and null there.
             */
            int selectedTitle;

            public String getBookContentList() {
                return this.bookContentList;
            }

            public String getContentList() {
                return this.contentList;
            }

            public String getElectrocompanyName() {
                return this.electrocompanyName;
            }

            public String getEmail() {
                return this.email;
            }

            public String getPhone() {
                return this.phone;
            }

            public String getSelectBookContent() {
                return this.selectBookContent;
            }

            public String getSelectBookContentName() {
                return this.selectBookContentName;
            }

            public String getSelectContent() {
                return this.selectContent;
            }

            public String getSelectContentName() {
                return this.selectContentName;
            }

            public int getSelectedTitle() {
                return this.selectedTitle;
            }

            public void setBookContentList(String bookContentList) {
                this.bookContentList = bookContentList;
            }

            public void setContentList(String contentList) {
                this.contentList = contentList;
            }

            public void setElectrocompanyName(String electrocompanyName) {
                this.electrocompanyName = electrocompanyName;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setSelectBookContent(String selectBookContent) {
                this.selectBookContent = selectBookContent;
            }

            public void setSelectBookContentName(String selectBookContentName) {
                this.selectBookContentName = selectBookContentName;
            }

            public void setSelectContent(String selectContent) {
                this.selectContent = selectContent;
            }

            public void setSelectContentName(String selectContentName) {
                this.selectContentName = selectContentName;
            }

            public void setSelectedTitle(int selectedTitle) {
                this.selectedTitle = selectedTitle;
            }
        }

        /**
         * Normal invoice fields only, with no contact data or content-name labels. Here
         * selectedTitle is a String.
         */
        public static class NormalInvoice implements Serializable {
            String companyName;
            String selectBookContent;
            String selectContent;
            String selectedTitle;

            public String getCompanyName() {
                return this.companyName;
            }

            public String getSelectBookContent() {
                return this.selectBookContent;
            }

            public String getSelectContent() {
                return this.selectContent;
            }

            public String getSelectedTitle() {
                return this.selectedTitle;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setSelectBookContent(String selectBookContent) {
                this.selectBookContent = selectBookContent;
            }

            public void setSelectContent(String selectContent) {
                this.selectContent = selectContent;
            }

            public void setSelectedTitle(String selectedTitle) {
                this.selectedTitle = selectedTitle;
            }
        }

        public ElectronicInvoice getElectronic() {
            return this.electronic;
        }

        public String getHasBookSku() {
            return this.hasBookSku;
        }

        public String getHasCommonSku() {
            return this.hasCommonSku;
        }

        public NormalInvoice getNormal() {
            return this.normal;
        }

        public String getSelectedType() {
            return this.selectedType;
        }

        /**
         * Sets the electronic detail without touching normal or selectedType, so keeping the three
         * consistent is the caller's job.
         */
        public void setElectronic(ElectronicInvoice electronicInvoice) {
            this.electronic = electronicInvoice;
        }

        public void setHasBookSku(String hasBookSku) {
            this.hasBookSku = hasBookSku;
        }

        public void setHasCommonSku(String hasCommonSku) {
            this.hasCommonSku = hasCommonSku;
        }

        public void setNormal(NormalInvoice normalInvoice) {
            this.normal = normalInvoice;
        }

        public void setSelectedType(String selectedType) {
            this.selectedType = selectedType;
        }
    }

    /**
     * Five Strings that no code here relates to one another. For example, nothing checks used
     * against usable or total.
     */
    public static class Jdbean implements Serializable {
        String discount;
        String rate;
        String total;
        String usable;
        String used;

        public String getDiscount() {
            return this.discount;
        }

        public String getRate() {
            return this.rate;
        }

        public String getTotal() {
            return this.total;
        }

        public String getUsable() {
            return this.usable;
        }

        public String getUsed() {
            return this.used;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUsable(String usable) {
            this.usable = usable;
        }

        public void setUsed(String used) {
            this.used = used;
        }
    }

    /**
     * Central order record. Gson binds fields by name by default, so each field name is also its
     * wire key and renaming one changes what is read.
     */
    public static class Order implements Serializable {
        /**
         * Kept as a String, so callers decide which values count as a usable address.
         */
        String addrOK;
        Address address;
        Balance balance;
        /**
         * forbidMask and invalidSkus are opaque Strings, and no parsing or bit testing happens
         * here.
         */
        String forbidMask;
        String invalidSkus;
        Invoice invoice;
        Jdbean jdbean;
        /**
         * The field is named orderprice in lower case while its accessors are getOrderPrice and
         * setOrderPrice. Under Gson's default field binding the wire key is orderprice, so
         * renaming the field to match the accessors changes which key is read.
         */
        OrderPrice orderprice;
        /**
         * Declared as ArrayList rather than List, so setPayment accepts only an ArrayList and
         * getPayment hands back the stored instance itself.
         */
        ArrayList<PayAndDeliveryInfo> payment;
        String usePcPrice;
        /**
         * Stored by reference like payment. Null and an empty list are distinct states that a
         * caller must handle separately.
         */
        List<VenderCartItem> venderCart;

        public String getAddrOK() {
            return this.addrOK;
        }

        public Address getAddress() {
            return this.address;
        }

        public Balance getBalance() {
            return this.balance;
        }

        public String getForbidMask() {
            return this.forbidMask;
        }

        public String getInvalidSkus() {
            return this.invalidSkus;
        }

        public Invoice getInvoice() {
            return this.invoice;
        }

        public Jdbean getJdbean() {
            return this.jdbean;
        }

        public OrderPrice getOrderPrice() {
            return this.orderprice;
        }

        /**
         * Returns the live list, so adding or removing items through it changes this Order.
         */
        public ArrayList<PayAndDeliveryInfo> getPayment() {
            return this.payment;
        }

        public String getUsePcPrice() {
            return this.usePcPrice;
        }

        public List<VenderCartItem> getVenderCart() {
            return this.venderCart;
        }

        public void setAddrOK(String addrOK) {
            this.addrOK = addrOK;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public void setBalance(Balance balance) {
            this.balance = balance;
        }

        public void setForbidMask(String forbidMask) {
            this.forbidMask = forbidMask;
        }

        public void setInvalidSkus(String invalidSkus) {
            this.invalidSkus = invalidSkus;
        }

        public void setInvoice(Invoice invoice) {
            this.invoice = invoice;
        }

        public void setJdbean(Jdbean jdbean) {
            this.jdbean = jdbean;
        }

        public void setOrderPrice(OrderPrice orderPrice) {
            this.orderprice = orderPrice;
        }

        /**
         * Stores the caller's list without copying, so the caller keeps a handle that can change
         * this Order later.
         */
        public void setPayment(ArrayList<PayAndDeliveryInfo> payment) {
            this.payment = payment;
        }

        public void setUsePcPrice(String usePcPrice) {
            this.usePcPrice = usePcPrice;
        }

        public void setVenderCart(List<VenderCartItem> venderCart) {
            this.venderCart = venderCart;
        }
    }

    /**
     * All price figures are Strings and no arithmetic happens here. To compare totalPrice with a
     * sum of discounts, a caller must parse each value and handle null for fields never set.
     */
    public static class OrderPrice implements Serializable {
        String cachBack;
        String couponDiscount;
        String giftDiscount;
        String orderTaxAmount;
        String periodFee;
        String primiPrice;
        String promDiscount;
        String shippingFee;
        /**
         * No relation to the discount or fee fields is computed or checked in this class.
         */
        String totalPrice;
        String usedBalance;
        String usedJdBean;

        public String getCachBack() {
            return this.cachBack;
        }

        public String getCouponDiscount() {
            return this.couponDiscount;
        }

        public String getGiftDiscount() {
            return this.giftDiscount;
        }

        public String getOrderTaxAmount() {
            return this.orderTaxAmount;
        }

        public String getPeriodFee() {
            return this.periodFee;
        }

        public String getPrimiPrice() {
            return this.primiPrice;
        }

        public String getPromDiscount() {
            return this.promDiscount;
        }

        public String getShippingFee() {
            return this.shippingFee;
        }

        public String getTotalPrice() {
            return this.totalPrice;
        }

        public String getUsedBalance() {
            return this.usedBalance;
        }

        public String getUsedJdBean() {
            return this.usedJdBean;
        }

        public void setCachBack(String cachBack) {
            this.cachBack = cachBack;
        }

        public void setCouponDiscount(String couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public void setGiftDiscount(String giftDiscount) {
            this.giftDiscount = giftDiscount;
        }

        public void setOrderTaxAmount(String orderTaxAmount) {
            this.orderTaxAmount = orderTaxAmount;
        }

        public void setPeriodFee(String periodFee) {
            this.periodFee = periodFee;
        }

        public void setPrimiPrice(String primiPrice) {
            this.primiPrice = primiPrice;
        }

        public void setPromDiscount(String promDiscount) {
            this.promDiscount = promDiscount;
        }

        public void setShippingFee(String shippingFee) {
            this.shippingFee = shippingFee;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setUsedBalance(String usedBalance) {
            this.usedBalance = usedBalance;
        }

        public void setUsedJdBean(String usedJdBean) {
            this.usedJdBean = usedJdBean;
        }
    }

    public String getAppid() {
        return this.appid;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public String getDealRecord() {
        return this.dealRecord;
    }

    public String getDefaultPin() {
        return this.defaultPin;
    }

    public String getErrId() {
        return this.errId;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getMptype() {
        return this.mptype;
    }

    /**
     * May be null, since nothing here builds a default Order.
     */
    public Order getOrder() {
        return this.order;
    }

    public String getPin() {
        return this.pin;
    }

    public String getRiskValue() {
        return this.riskValue;
    }

    public String getScene() {
        return this.scene;
    }

    public String getSeq() {
        return this.seq;
    }

    public String getSkulist() {
        return this.skulist;
    }

    public String getToken2() {
        return this.token2;
    }

    public String getUserLevel() {
        return this.userLevel;
    }

    public String getWid() {
        return this.wid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setDealRecord(String dealRecord) {
        this.dealRecord = dealRecord;
    }

    public void setDefaultPin(String defaultPin) {
        this.defaultPin = defaultPin;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setMptype(String mptype) {
        this.mptype = mptype;
    }

    /**
     * Replaces the order body by reference, so the caller's Order and this object share one
     * instance and later changes through either show in both.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRiskValue(String riskValue) {
        this.riskValue = riskValue;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setSkulist(String skulist) {
        this.skulist = skulist;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
