/*
 * Gson-mapped view, praise and comment counts of an article, kept as strings and copied unchanged
 * into the article view holder.
 */
package jd.cdyjy.mommywant.http.entity.home;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityHomeArticleStat extends EntityBasePage<IBaseVHO> {

    @SerializedName("commentNum")
    public String commentNum;
    @SerializedName("browseNum")
    public String browseNum;
    @SerializedName("praiseNum")
    public String praiseNum;

}
