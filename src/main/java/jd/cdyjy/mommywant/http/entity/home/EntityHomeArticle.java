/*
 * Gson-mapped article record. EntityHomeArticleWrapper copies its image, author, title, summary
 * and id into an article view holder, and formats gmtPublished, a long time value, into a date
 * string.
 */
package jd.cdyjy.mommywant.http.entity.home;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

public class EntityHomeArticle extends EntityBasePage<IBaseVHO> {

    @SerializedName("articleId")
    public String articleId;
    @SerializedName("author")
    public String author;
    @SerializedName("image")
    public String image;
    @SerializedName("summary")
    public String summary;
    @SerializedName("title")
    public String title;
    @SerializedName("gmtPublished")
    public long gmtPublished;
}
