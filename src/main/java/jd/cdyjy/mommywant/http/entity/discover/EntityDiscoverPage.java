/*
 * Gson-mapped page block holding a list of navigation items plus the page, module and module type
 * ids. toString labels it Module and prints the nested items' own text.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description:具体的页面
 */
public class EntityDiscoverPage {

    @SerializedName("datas")
    public List<EntityDiscoverModuleExtraNav> datas;
    @SerializedName("pageId")
    public int pageId;
    @SerializedName("moduleId")
    public int moduleId;
    @SerializedName("moduleType")
    public int moduleType;


    @Override
    public String toString() {
        return "Module{" +
                "datas=" + datas +
                ", pageId=" + pageId +
                ", moduleId=" + moduleId +
                ", moduleType=" + moduleType +
                '}';
    }
}
