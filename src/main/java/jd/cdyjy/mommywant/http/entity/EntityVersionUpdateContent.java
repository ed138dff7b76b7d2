package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.mommywant.R;

public class EntityVersionUpdateContent implements Serializable {
    /**
     * version : V1.0.0
     * desc : 版本更新提示消息
     * downloadPath : 安装包下载地址
     * upgradeStrategy : 升级策略（1 普通升级 2 强制升级 3 升级提示）
     */

    @SerializedName("version")
    public String version;
    @SerializedName("desc")
    public String desc;
    @SerializedName("downloadPath")
    public String downloadPath;
    /** 升级策略（1 普通升级 2 强制升级 3 升级提示） */
    @SerializedName("upgradeStrategy")
    public int upgradeStrategy;

    /** 普通升级（可以用来判断是否选择提示框） */
    public static final int TYPE_NORMAL = 1;
    /** 强制升级（单只显示升级按钮） */
    public static final int TYPE_FOECE = 2;
    /** 升级提示（单只显示知道了） */
    public static final int TYPE_HINT = 3;

    
    /**
     * True for every value except 1, including 2, 3 and the 0 left when the key is absent.
     */
    public boolean isForceSelect() {
        return upgradeStrategy != TYPE_NORMAL;
    }

    /**
     * Uses the same rule as isForceSelect, so the two always agree.
     */
    public boolean isSingleButton() {
        return upgradeStrategy != TYPE_NORMAL;
    }

    /**
     * TYPE_HINT maps to R.string.all_know; every other strategy maps to R.string.update_now.
     */
    public int getSingleButtonHintRes() {
        switch (upgradeStrategy) {
            case TYPE_HINT:
                return R.string.all_know;
            default:
                return R.string.update_now;
        }
    }

}
