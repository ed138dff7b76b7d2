/*
 * Maps a receive-address list entry to the order's address object and back, copying the same
 * twelve fields in each direction. It also offers small helpers for the trade screens:
 * null-to-empty, shifting a date string by a day difference, formatting a pickup date with its
 * weekday, and int parsing with a -1 fallback. The converters always return a new object, so null
 * input yields an unfilled address instead of null. Two static fields hold a selected list and
 * index that are shared across the process.
 */
package com.jd.kepler.nativelib.module.trade.utils;

import android.text.TextUtils;

import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddressConverter {
    /**
     * Only the field names differ between the two types; a null item leaves the new address
     * unfilled.
     */
    public static NewCurrentOrder.Address toAddress(RecvAddress.AddressItem addressItem) {
        NewCurrentOrder.Address address = new NewCurrentOrder.Address();
        if (addressItem != null) {
            address.setAid(addressItem.getAdid());
            address.setMobile(addressItem.getMobile());
            address.setName(addressItem.getName());
            address.setFull(addressItem.getAddrfull());
            address.setProvId(addressItem.getProvinceId());
            address.setCityId(addressItem.getCityId());
            address.setCountyId(addressItem.getCountyId());
            address.setTownId(addressItem.getTownId());
            address.setDetail(addressItem.getAddrdetail());
            address.setIsDefault(addressItem.getIsDefault());
            address.setUpgrade(addressItem.getNeed_upgrade());
            address.setIdCard(addressItem.getIdCard());
        }
        return address;
    }

    public static RecvAddress.AddressItem toAddressItem(NewCurrentOrder.Address address) {
        RecvAddress.AddressItem item = new RecvAddress.AddressItem();
        if (address != null) {
            item.setAdid(address.getAid());
            item.setMobile(address.getMobile());
            item.setName(address.getName());
            item.setAddrfull(address.getFull());
            item.setProvinceId(address.getProvId());
            item.setCityId(address.getCityId());
            item.setCountyId(address.getCountyId());
            item.setTownId(address.getTownId());
            item.setAddrdetail(address.getDetail());
            item.setIsDefault(address.getIsDefault());
            item.setNeed_upgrade(address.getUpgrade());
            item.setIdCard(address.getIdCard());
        }

        return item;
    }

    /**
     * Both null and "" come back as "", so callers can concatenate or compare without a null
     * check.
     */
    public static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * 将日期移动 iOffset - daysOffset 天，出错时返回空串
     */
    public static String shiftDate(String date, String daysOffset, String iOffset, String outFormat) {
        String result = "";
        String format = "yyyy-MM-dd HH:mm:ss";
        // Strings of 11 characters or fewer are parsed as date only, longer ones with time. A null
        // date throws here, outside the try.
        if (date.length() <= 11) {
            format = "yyyy-MM-dd";
        }
        if (null == outFormat) {
            outFormat = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format).parse(date.trim()));
            // The shift is iOffset minus daysOffset: iOffset "3" and daysOffset "1" move the date
            // forward 2 days, while "1" and "3" move it back 2. A non-numeric offset, an
            // unparsable date or a bad outFormat lands in the catch, and the method then returns
            // "".
            int days = Integer.parseInt(iOffset) - Integer.parseInt(daysOffset);
            calendar.add(Calendar.DATE, days);
            result = new SimpleDateFormat(outFormat).format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 自提日期显示为 "yyyy-MM-dd 星期X"；日期可带时间，为空或无法解析时返回空串
     */
    public static String normalizeDate(String date) {
        String result = "";
        if (TextUtils.isEmpty(date) || date.trim().length() < 10) {
            return result;
        }
        try {
            // Only the first ten characters after trimming are parsed, so any time part is
            // dropped; Locale.CHINA makes EEEE print the Chinese weekday name.
            java.util.Date parsed = new SimpleDateFormat("yyyy-MM-dd").parse(date.trim().substring(0, 10));
            result = new SimpleDateFormat("yyyy-MM-dd EEEE", java.util.Locale.CHINA).format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 for null, empty or non-numeric input, so a key that is literally "-1" can't be
     * told apart from a failure.
     */
    public static Integer parseIntOrDefault(String s) {
        Integer i = -1;
        if (!TextUtils.isEmpty(s)) {
            try {
                i = Integer.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Static and mutable, so every caller in the process sees the same list and index; -1 is the
     * starting index.
     */
    public static ArrayList<String> selectedList = new ArrayList<>();
    public static int selectedIndex = -1;
}
