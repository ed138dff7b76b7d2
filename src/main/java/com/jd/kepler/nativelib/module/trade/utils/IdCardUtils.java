package com.jd.kepler.nativelib.module.trade.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验：返回空串表示合法，否则返回错误说明
 */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static String validate(String idCard) throws ParseException {
        if (TextUtils.isEmpty(idCard)) {
            return "身份证号不能为空";
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        String body;
        String birthday;
        if (id.length() == 18) {
            body = id.substring(0, 17);
            if (!body.matches("\\d{17}")) {
                return "身份证号前17位应为数字";
            }
            birthday = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "15位身份证号应全为数字";
            }
            body = null;
            birthday = "19" + id.substring(6, 12);
        } else {
            return "身份证号长度应为15位或18位";
        }
        if (id.charAt(0) == '0') {
            return "身份证地区编码错误";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
            return "身份证生日无效";
        }
        if (body != null) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证校验码错误";
            }
        }
        return "";
    }
}
