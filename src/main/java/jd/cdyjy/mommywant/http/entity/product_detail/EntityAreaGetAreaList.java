/*
 * Gson model for an area-list response whose list sits inside areaVO; parseVho lifts that list
 * into the inherited mVho.
 */
package jd.cdyjy.mommywant.http.entity.product_detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.EntityBase;

public class EntityAreaGetAreaList extends EntityBase<EntityaAreaDetail> implements Serializable {
    @SerializedName(value = "areaVO")
    public AreaVO areaVO;
    public static class AreaVO implements Serializable {
        @SerializedName(value = "success")
        public boolean success;
        @SerializedName(value = "areaList")
        public List<EntityaAreaDetail> areaList;
    }

    @Override
    public void parseVho() {
        super.parseVho();
        // Runs after super, so the area list overrides the base result. When areaVO is null, the
        // base result stays.
        if (areaVO != null) {
            mVho = areaVO.areaList;
        }
    }
}
