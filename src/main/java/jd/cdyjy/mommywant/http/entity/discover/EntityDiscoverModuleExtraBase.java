/*
 * Base for one module item. Gson fills the click URL and login flag, initNavTarget resolves the
 * URL into a navigation target, and subclasses override parseVho to produce the item's
 * view-holder, which is null here.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.mommywant.http.entity.nav.EntityNavBase;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;

public class EntityDiscoverModuleExtraBase implements Serializable {

    @SerializedName("clickUrl")
    public String clickUrl;

    @SerializedName("loginFlag")
    public int loginFlag;

    /**
     * Transient, so Gson and Java serialization both skip it. It stays null until initNavTarget
     * runs.
     */
    public transient EntityNavBase mNavTarget;

    /**
     * Only a flag of exactly 1 requires login; 0 or any other value does not.
     */
    public boolean isNeedLogin(){
        return loginFlag==1;
    }
    public IBaseVHO parseVho(){
        return null;
    }

    public void initNavTarget(){
        mNavTarget= DiscoverEntityUtils.parseVirtualNav(clickUrl);
    }

}
