package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: 版本更新
 */
public class EntityVersionUpdate extends EntityBase{
    /**
     * code : 0
     * msg : success
     * data : {"version":"V1.0.1","desc":"1、修复部分UI显示异常 2、修复一些已知问题","downloadPath":"...","forceUpgrade":false}
     * success : true
     */

    @SerializedName("data")
    public EntityVersionUpdateContent versionContent;

    @Override
    public boolean isValide() {
        // Valid only when success is true and versionContent is present. When success is false,
        // that false is returned as is.
        return success ? versionContent!= null : success;
    }
}
