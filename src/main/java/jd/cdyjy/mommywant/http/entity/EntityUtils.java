/*
 * Turns a response object into one display string. It returns an empty string for unknown types,
 * an empty list or a blank EntityString value.
 */
package jd.cdyjy.mommywant.http.entity;

import android.text.TextUtils;

import java.util.List;

import jd.cdyjy.mommywant.util.ListUtils;

public class EntityUtils {

    public static String getDisplayText(EntityBase obj) {
        if(obj instanceof EntitySimple) {
            EntitySimple entitySimple = (EntitySimple)obj;
            List<String> dataList = entitySimple.dataList;
            if (ListUtils.isNotEmpty(dataList)) {
                // Only the first element is shown: data ["A","B"] gives "A". A null first element
                // is returned as null.
                return dataList.get(0);
            } else {
                return "";
            }
        } else if ( obj instanceof EntityString) {
            String value = ((EntityString)obj).data;
            return TextUtils.isEmpty(value) ? "" : value;
        } else {
            return "";
        }
    }
}
