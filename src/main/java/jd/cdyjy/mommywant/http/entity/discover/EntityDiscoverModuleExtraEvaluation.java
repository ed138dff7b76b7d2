/*
 * Article item of the evaluation module, mapped from JSON. parseVho converts it into a
 * VHOEvaluation carrying title, image, summary, author, id, collection tag and counters.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOEvaluation;

public class EntityDiscoverModuleExtraEvaluation extends EntityDiscoverModuleExtraBase {

    @SerializedName("articleId")
    public long articleId;

    @SerializedName("title")
    public String title;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("author")
    public String author;

    @SerializedName("summary")
    public String summary;

    /**
     * Nested object; only its tagId reaches the view-holder.
     */
    @SerializedName("collectionTag")
    public EntityDiscoverModuleExtraEvaluationTag tag;

    @SerializedName("browseNum")
    public int browseNum;

    @SerializedName("praiseNum")
    public int praiseNum;

    @SerializedName("collectNum")
    public int collectNum;

    @SerializedName("commentNum")
    public int commentNum;

    @Override
    public IBaseVHO parseVho() {
        VHOEvaluation vho=new VHOEvaluation();
        vho.mTitle=title;
        vho.mIcon=imageUrl;
        vho.mDesc=summary;
        vho.mAuthor=author;
        vho.mId=articleId;
        // Without a tag, mCollectionTag keeps its VHOEvaluation default.
        if(tag!=null){
            vho.mCollectionTag=tag.tagId;
        }

        // Browse, comment and praise counts feed the read, reply and thumb-up counters. collectNum
        // is not copied.
        vho.mNumberRead=browseNum;
        vho.mNumberReply=commentNum;
        vho.mNumberThumbUp=praiseNum;

        vho.mTarget=this;
        return vho;
    }

    /**
     * Prints only the id, title and image URL.
     */
    @Override
    public String toString() {
        return "EntityDiscoverModuleExtraEvaluation{" +
                "articleId=" + articleId +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
