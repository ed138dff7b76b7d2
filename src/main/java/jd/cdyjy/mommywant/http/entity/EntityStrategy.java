/*
 * Gson model for one selectable group: a name, an isSel flag and a list of named sub-entries. The
 * sample JSON also carries index values, which have no field here, so Gson skips them.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityStrategy implements Serializable {

    /**
     * entityTypeContentList : [{"name":"鲜草莓","index":9}]
     * name : 辅食
     * index : 0
     * isSel : false
     */

    @SerializedName("entityTypeContentList")
    public ArrayList<EntityTypeContent> entityTypeContentList;
    @SerializedName("name")
    public String name;
    @SerializedName("isSel")
    public boolean isSel;

    public static class EntityTypeContent implements Serializable {
        /**
         * name : 鲜草莓
         * index : 9
         */

        @SerializedName("name")
        public String name;
    }
}
