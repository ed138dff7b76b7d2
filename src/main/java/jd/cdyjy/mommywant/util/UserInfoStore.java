/*
 * Stores the user's profile as separate preference entries under "INFO_" keys through
 * PreferenceUtil and the application context. saveUserInfo and clearUserInfo write the whole set,
 * while the single setters change one or three entries. loadUserInfo reads every entry back into a
 * new Data object. INFO_IS_SET is the flag read by isInfoSet, and it is also copied into
 * Data.isSetType on load.
 */
package jd.cdyjy.mommywant.util;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;

/**
 *
 * 存储用户信息入口
 */
public class UserInfoStore {
    public static void saveUserInfo(EntityBaoUserInfo.Data data) {
        // A null data writes nothing. Otherwise INFO_IS_SET is forced true, whatever the data
        // holds, and each of the nine profile fields is written.
        if (data != null) {
            PreferenceUtil.putBoolean(ApplicationImpl.getContext(), "INFO_IS_SET", true);
            PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_nickName", data.nickName);
            PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_icon", data.icon);
            PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_type", data.type);
            PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_typeDetail", data.typeDetail);
            PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_typeDetailDesc", data.typeDetialDesc);
            PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_gender", data.gender);
            PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_points", data.points);
            PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_role", data.role);
            PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_birthday", data.birthday);
        }
    }

    /**
     * Keys are overwritten, not removed: strings become "" and the two ints become -1, and the
     * flag goes false.
     */
    public static void clearUserInfo() {
        PreferenceUtil.putBoolean(ApplicationImpl.getContext(), "INFO_IS_SET", false);
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_nickName", "");
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_icon", "");
        PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_type", -1);
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_gender", "");
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_points", "");
        PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_role", -1);
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_birthday", "");
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_typeDetail", "");
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_typeDetailDesc", "");
    }

    /**
     * Changes only the flag, leaving the stored profile fields as they are.
     */
    public static void setInfoSet(boolean isInfoSet) {
        PreferenceUtil.putBoolean(ApplicationImpl.getContext(), "INFO_IS_SET", isInfoSet);
    }

    public static boolean isInfoSet() {
        return PreferenceUtil.getBoolean(ApplicationImpl.getContext(), "INFO_IS_SET", false);
    }

    public static void setBirthday(String birthday) {
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_birthday", birthday);
    }

    public static String getBirthday() {
        return PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_birthday", "");
    }

    /**
     * The three entries that describe the user's type are written together, so they stay
     * consistent with each other.
     */
    public static void setTypeDetail(String typeDetail, String typeDetailDesc, int type) {
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_typeDetail", typeDetail);
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_typeDetailDesc", typeDetailDesc);
        PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_type", type);
    }

    //返回妈妈宝宝信息
    public static EntityBaoUserInfo.Data loadUserInfo() {
        EntityBaoUserInfo.Data data = new EntityBaoUserInfo.Data();
        // isSetType comes from the flag entry, not from the profile fields.
        data.isSetType = PreferenceUtil.getBoolean(ApplicationImpl.getContext(), "INFO_IS_SET", false);
        data.nickName = PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_nickName");
        data.icon = PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_icon");
        data.type = PreferenceUtil.getInt(ApplicationImpl.getContext(), "INFO_type");
        data.typeDetail = PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_typeDetail");
        // Only the description read passes "请设置" as its fallback; the other reads use
        // PreferenceUtil's default forms.
        data.typeDetialDesc = PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_typeDetailDesc", "请设置");
        data.gender = PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_gender");
        data.points = PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_points");
        // A null points value is replaced with "0", so callers always get a string.
        if (data.points == null)
            data.points = "0";
        data.role = PreferenceUtil.getInt(ApplicationImpl.getContext(), "INFO_role");
        data.birthday = PreferenceUtil.getString(ApplicationImpl.getContext(), "INFO_birthday");
        return data;
    }

    /**
     * Only the icon entry changes; the other profile entries keep their values.
     */
    public static void setIcon(String icon) {
        PreferenceUtil.putString(ApplicationImpl.getContext(), "INFO_icon", icon);
    }
}
