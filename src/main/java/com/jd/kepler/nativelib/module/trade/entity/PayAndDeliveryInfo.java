/*
 * Holds the payment and delivery options for an order. It keeps a list of Shipment entries, each
 * with regions, pickup points, a date list and a LaCalendar. It also keeps a Jd311shipment block
 * with its CalendarItem list, a Jd411shipment block with fee and gray fields, and js_-prefixed
 * values that start at null or -1. Data goes in through setters and comes back out of getters
 * unchanged, except for Shipment.getDate and DateItem.getDate. Those two share the static formats
 * below to rewrite "yyyy-MM-dd HH:mm:ss" text as the day plus its Chinese weekday name. Every
 * nested type except Jd411shipment is static, so those types can be built without an enclosing
 * instance.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 选择支付方式，寄送方式实体类
 */
public class PayAndDeliveryInfo implements Serializable {

    /**
     * Parses the stored date text and is built with the JVM default locale, unlike weekdayFormat.
     * Both formats are static, so every Shipment and DateItem getDate call uses this one pair of
     * instances.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats the parsed date. Locale.CHINA makes EEEE print the full Chinese weekday name, so the
     * output is the yyyy-MM-dd day, a space and that name, and the time of day from the input is
     * dropped.
     */
    static SimpleDateFormat  weekdayFormat = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);

    /**
     * Kept as text, like every flag in these types; no code in this class reads or interprets it.
     */
    String selected;
    /**
     * Null until setShipment is called; the setter keeps the list it is given, so later changes
     * the caller makes to that list show through getShipment.
     */
    List<Shipment> shipment;
    /**
     * Separate from each Shipment's own supSkuids; setting one never touches the other.
     */
    List<Long> supSkuids;

    String id;
    /**
     * The js_ values start out unset: the strings at null and js_selectedShip at -1, and only
     * their setters change them.
     */
    private String js_PickId =  null;
    private String js_date =  null;
    private String js_defaultDOffset = null;
    private String js_iOffset = null;
    /**
     * Starts at -1 rather than the int default of 0, so a set value of 0 can be told apart from
     * one that was never set.
     */
    private int js_selectedShip = -1;

    public String getId() {
        return id;
    }

    public Jd311shipment getJd311shipment() {
        return jd311shipment;
    }

    public Jd411shipment getJd411shipment() {
        return jd411shipment;
    }

    public String getJs_PickId() {
        return js_PickId;
    }

    public String getJs_date() {
        return js_date;
    }

    public String getJs_defaultDOffset() {
        return js_defaultDOffset;
    }

    public String getJs_iOffset() {
        return js_iOffset;
    }

    public int getJs_selectedShip() {
        return js_selectedShip;
    }

    public String getSelected() {
        return selected;
    }

    public List<Shipment> getShipment() {
        return shipment;
    }

    public List<Long> getSupSkuids() {
        return supSkuids;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJd311shipment(Jd311shipment jd311shipment) {
        this.jd311shipment = jd311shipment;
    }

    public void setJd411shipment(Jd411shipment jd411shipment) {
        this.jd411shipment = jd411shipment;
    }

    public void setJs_PickId(String js_PickId) {
        this.js_PickId = js_PickId;
    }

    public void setJs_date(String js_date) {
        this.js_date = js_date;
    }

    public void setJs_defaultDOffset(String js_defaultDOffset) {
        this.js_defaultDOffset = js_defaultDOffset;
    }

    public void setJs_iOffset(String js_iOffset) {
        this.js_iOffset = js_iOffset;
    }

    public void setJs_selectedShip(int js_selectedShip) {
        this.js_selectedShip = js_selectedShip;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setShipment(List<Shipment> shipment) {
        this.shipment = shipment;
    }

    public void setSupSkuids(List<Long> supSkuids) {
        this.supSkuids = supSkuids;
    }


    /**
     * Declared below the accessors that use it, which Java allows; it stays null until
     * setJd311shipment is called.
     */
    Jd311shipment jd311shipment;



    /**
     * Static nested, so an instance needs no PayAndDeliveryInfo. It pairs the chosen date, sendpay
     * and time strings with a calendar of CalendarItem entries that carry the same three kinds of
     * value plus a week.
     */
    public static class Jd311shipment implements Serializable{
        /**
         * isSupport and selected are strings, so callers compare text rather than test a boolean.
         */
        String isSupport;
        String selected;
        String selectDate;
        String selectSendpay;
        String selectTime;
        /**
         * Null until setCalendar is called; unlike Shipment.dateList, these items get no date
         * reformatting.
         */
        List<CalendarItem> calendar;

        public List<CalendarItem> getCalendar() {
            return calendar;
        }

        public String getIsSupport() {
            return isSupport;
        }

        public String getSelectDate() {
            return selectDate;
        }

        public String getSelectSendpay() {
            return selectSendpay;
        }

        public String getSelectTime() {
            return selectTime;
        }

        public String getSelected() {
            return selected;
        }

        public void setCalendar(List<CalendarItem> calendar) {
            this.calendar = calendar;
        }

        public void setIsSupport(String isSupport) {
            this.isSupport = isSupport;
        }

        public void setSelectDate(String selectDate) {
            this.selectDate = selectDate;
        }

        public void setSelectSendpay(String selectSendpay) {
            this.selectSendpay = selectSendpay;
        }

        public void setSelectTime(String selectTime) {
            this.selectTime = selectTime;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        /**
         * Returns its date exactly as stored, unlike DateItem, whose getDate reformats.
         */
        public static class CalendarItem extends WheelBean implements Serializable {
            String date;
            String sendpay;
            String time;
            /**
             * Stored text that is not computed from date, so the two can disagree if they are set
             * separately.
             */
            String week;

            public String getDate() {
                return date;
            }

            public String getSendpay() {
                return sendpay;
            }

            public String getTime() {
                return time;
            }

            public String getWeek() {
                return week;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setSendpay(String sendpay) {
                this.sendpay = sendpay;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setWeek(String week) {
                this.week = week;
            }
        }
    }

    /**
     * Null until setJd411shipment is called; because the type below is an inner class, a value for
     * it is created as outerInstance.new Jd411shipment().
     */
    Jd411shipment jd411shipment;

    /**
     * Not static, so each instance holds a hidden reference to the PayAndDeliveryInfo that created
     * it, and Java serialization of an instance writes out that enclosing object as well.
     */
    public class Jd411shipment implements Serializable {
        /**
         * Held as a string, so any arithmetic on the fee needs parsing by the caller first.
         */
        private String fee;
        /**
         * grayMsg and isGray are independent fields; nothing here clears the message when the flag
         * changes.
         */
        private String grayMsg;
        private String isGray;
        private String isSupport;
        private String selected;
        private String sendpay;

        public String getFee() {
            return fee;
        }

        public String getGrayMsg() {
            return grayMsg;
        }

        public String getIsGray() {
            return isGray;
        }

        public String getIsSupport() {
            return isSupport;
        }

        public String getSelected() {
            return selected;
        }

        public String getSendpay() {
            return sendpay;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setGrayMsg(String grayMsg) {
            this.grayMsg = grayMsg;
        }

        public void setIsGray(String isGray) {
            this.isGray = isGray;
        }

        public void setIsSupport(String isSupport) {
            this.isSupport = isSupport;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setSendpay(String sendpay) {
            this.sendpay = sendpay;
        }
    }

    /**
     * 配送方式
     */
    public static class Shipment implements Serializable {

        /**
         * Declared as a concrete HashMap rather than a Map, so setSupShipTime accepts only a
         * HashMap or a subclass of it.
         */
        HashMap<String, String> supShipTime;
        List<Region> regionList;
        /**
         * Also a concrete ArrayList, so its setter refuses other List types.
         */
        ArrayList<SelfPickItem> pickList;
        List<DateItem> dateList;
        /**
         * Null until setLaCalendar is called; a LaCalendar's own map starts out non-null, but this
         * reference does not.
         */
        LaCalendar laCalendar;
        String payWayId;
        String nightShipAvail;
        String type;
        String id;
        String selected;
        String payWayAvail;
        /**
         * Returned as stored; only the date field below goes through weekday formatting.
         */
        String shipDate;
        String supPayWay;
        /**
         * notSupSkuids and supSkuids are two independent lists; nothing here keeps them disjoint
         * or checks an id against either.
         */
        List<Long> notSupSkuids;
        List<Long> supSkuids;
        String shipTimeType;
        String isNightShip;
        /**
         * Expected in yyyy-MM-dd HH:mm:ss form. setDate stores it verbatim, and getDate converts
         * it on every call.
         */
        String date;
        String shipTimeAvail;

        // 将 "yyyy-MM-dd HH:mm:ss" 格式的日期转为带星期的日期，解析失败时返回空串
        public String getDate() {
            // Starts as an empty string, so a null field or a ParseException, which the empty
            // catch swallows, both return it; this getter never returns null.
            String res = "";
            try {
                // The null check keeps a missing date on the empty-string path so it never reaches
                // parse.
                if (date != null)
                res = PayAndDeliveryInfo.weekdayFormat.format(PayAndDeliveryInfo.dateTimeFormat.parse(date));
            } catch (ParseException e) {
            }
            // The result is not in the input pattern. If it is passed back to setDate, the next
            // parse stops where HH expects digits and finds the weekday name, so getDate then
            // returns an empty string.
            return res;
        }

        public List<DateItem> getDateList() {
            return dateList;
        }

        public String getId() {
            return id;
        }

        public String getIsNightShip() {
            return isNightShip;
        }

        public LaCalendar getLaCalendar() {
            return laCalendar;
        }

        public String getNightShipAvail() {
            return nightShipAvail;
        }

        public List<Long> getNotSupSkuids() {
            return notSupSkuids;
        }

        public String getPayWayAvail() {
            return payWayAvail;
        }

        public String getPayWayId() {
            return payWayId;
        }

        public ArrayList<SelfPickItem> getPickList() {
            return pickList;
        }

        public List<Region> getRegionList() {
            return regionList;
        }

        public String getSelected() {
            return selected;
        }

        public String getShipDate() {
            return shipDate;
        }

        public String getShipTimeAvail() {
            return shipTimeAvail;
        }

        public String getShipTimeType() {
            return shipTimeType;
        }

        public String getSupPayWay() {
            return supPayWay;
        }

        public HashMap<String, String> getSupShipTime() {
            return supShipTime;
        }

        public List<Long> getSupSkuids() {
            return supSkuids;
        }

        public String getType() {
            return type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDateList(List<DateItem> dateList) {
            this.dateList = dateList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsNightShip(String isNightShip) {
            this.isNightShip = isNightShip;
        }

        public void setLaCalendar(LaCalendar laCalendar) {
            this.laCalendar = laCalendar;
        }

        public void setNightShipAvail(String nightShipAvail) {
            this.nightShipAvail = nightShipAvail;
        }

        public void setNotSupSkuids(List<Long> notSupSkuids) {
            this.notSupSkuids = notSupSkuids;
        }

        public void setPayWayAvail(String payWayAvail) {
            this.payWayAvail = payWayAvail;
        }

        public void setPayWayId(String payWayId) {
            this.payWayId = payWayId;
        }

        public void setPickList(ArrayList<SelfPickItem> pickList) {
            this.pickList = pickList;
        }

        public void setRegionList(List<Region> regionList) {
            this.regionList = regionList;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setShipDate(String shipDate) {
            this.shipDate = shipDate;
        }

        public void setShipTimeAvail(String shipTimeAvail) {
            this.shipTimeAvail = shipTimeAvail;
        }

        public void setShipTimeType(String shipTimeType) {
            this.shipTimeType = shipTimeType;
        }

        public void setSupPayWay(String supPayWay) {
            this.supPayWay = supPayWay;
        }

        public void setSupShipTime(HashMap<String, String> supShipTime) {
            this.supShipTime = supShipTime;
        }

        public void setSupSkuids(List<Long> supSkuids) {
            this.supSkuids = supSkuids;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * 区域
         */
        public static class Region implements Serializable {
            /**
             * Each region carries its own selected text; nothing here keeps only one entry of
             * regionList marked.
             */
            String regionId;
            String regionName;
            String selected;

            public String getRegionId() {
                return regionId;
            }

            public String getRegionName() {
                return regionName;
            }

            public String getSelected() {
                return selected;
            }

            public void setRegionId(String regionId) {
                this.regionId = regionId;
            }

            public void setRegionName(String regionName) {
                this.regionName = regionName;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }

        /**
         * 区域
         */
        public static class SupRegion implements Serializable {
            /**
             * Has the same three fields as Region, but the two share no type beyond Serializable,
             * so one cannot be passed where the other is expected.
             */
            String regionId;
            String regionName;
            String selected;

            public String getRegionId() {
                return regionId;
            }

            public String getRegionName() {
                return regionName;
            }

            public String getSelected() {
                return selected;
            }

            public void setRegionId(String regionId) {
                this.regionId = regionId;
            }

            public void setRegionName(String regionName) {
                this.regionName = regionName;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }


        /**
         * 自提点
         */
        public static class SelfPickItem extends WheelBean implements Serializable {
            /**
             * Each pickup point carries its own paymentId, separate from Shipment.payWayId;
             * nothing here keeps the two in step.
             */
            String paymentId;
            String address;
            String isUsed;
            String pickId;
            String pickName;
            String selected;
            /**
             * available and isUsed are separate strings; no code here derives one from the other.
             */
            String available;
            String siteType;

            public String getAddress() {
                return address;
            }

            public String getAvailable() {
                return available;
            }

            public String getIsUsed() {
                return isUsed;
            }

            public String getPaymentId() {
                return paymentId;
            }

            public String getPickId() {
                return pickId;
            }

            public String getPickName() {
                return pickName;
            }

            public String getSelected() {
                return selected;
            }

            public String getSiteType() {
                return siteType;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAvailable(String available) {
                this.available = available;
            }

            public void setIsUsed(String isUsed) {
                this.isUsed = isUsed;
            }

            public void setPaymentId(String paymentId) {
                this.paymentId = paymentId;
            }

            public void setPickId(String pickId) {
                this.pickId = pickId;
            }

            public void setPickName(String pickName) {
                this.pickName = pickName;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public void setSiteType(String siteType) {
                this.siteType = siteType;
            }

        }

        /**
         * 日期
         */
        public static class DateItem extends WheelBean implements Serializable {
            /**
             * Raw yyyy-MM-dd HH:mm:ss text; setDate stores whatever it is given, and getDate
             * converts it on read.
             */
            String date;

            public String getDate() {
                // Uses the same conversion and the same shared formats as Shipment.getDate: null
                // or unparsable text gives an empty string, and anything else gives the day plus
                // its Chinese weekday name.
                String res = "";
                try {
                    if (date != null)
                    res = PayAndDeliveryInfo.weekdayFormat.format(PayAndDeliveryInfo.dateTimeFormat.parse(date));
                } catch (ParseException e) {
                }
                return res;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }

        /**
         * 排期表
         */
        public static class LaCalendar implements Serializable {
            /**
             * Starts as an empty map, so a LaCalendar built with new and never given a map returns
             * an empty map rather than null; setInstlDateMap can still replace it with null.
             */
            HashMap<String, Integer[]> instlDateMap = new HashMap<String, Integer[]>();

            /**
             * Offsets and dates are kept as strings and are null until set; any arithmetic on them
             * needs parsing by the caller.
             */
            String defaultDOffset;
            String defaultIOffset;
            String delvDates;
            String supDelive;
            String supInstall;
            String supNightShip;
            String isBigItem;
            String defaultDDate;
            String iOffset;
            String isNightShip;

            public String getDefaultDDate() {
                return defaultDDate;
            }

            public String getDefaultDOffset() {
                return defaultDOffset;
            }

            public String getDefaultIOffset() {
                return defaultIOffset;
            }

            public String getDelvDates() {
                return delvDates;
            }

            public HashMap<String, Integer[]> getInstlDateMap() {
                return instlDateMap;
            }

            public String getIsBigItem() {
                return isBigItem;
            }

            public String getIsNightShip() {
                return isNightShip;
            }

            public String getSupDelive() {
                return supDelive;
            }

            public String getSupInstall() {
                return supInstall;
            }

            public String getSupNightShip() {
                return supNightShip;
            }

            /**
             * The accessors for iOffset are getiOffset and setiOffset, with a lowercase i, unlike
             * the camel case used elsewhere, so code that calls them by name must match that
             * spelling.
             */
            public String getiOffset() {
                return iOffset;
            }

            public void setDefaultDDate(String defaultDDate) {
                this.defaultDDate = defaultDDate;
            }

            public void setDefaultDOffset(String defaultDOffset) {
                this.defaultDOffset = defaultDOffset;
            }

            public void setDefaultIOffset(String defaultIOffset) {
                this.defaultIOffset = defaultIOffset;
            }

            public void setDelvDates(String delvDates) {
                this.delvDates = delvDates;
            }

            public void setInstlDateMap(HashMap<String, Integer[]> instlDateMap) {
                this.instlDateMap = instlDateMap;
            }

            public void setIsBigItem(String isBigItem) {
                this.isBigItem = isBigItem;
            }

            public void setIsNightShip(String isNightShip) {
                this.isNightShip = isNightShip;
            }

            public void setSupDelive(String supDelive) {
                this.supDelive = supDelive;
            }

            public void setSupInstall(String supInstall) {
                this.supInstall = supInstall;
            }

            public void setSupNightShip(String supNightShip) {
                this.supNightShip = supNightShip;
            }

            public void setiOffset(String iOffset) {
                this.iOffset = iOffset;
            }
        }
    }

}
