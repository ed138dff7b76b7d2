/*
 * Describes one category entry with its name, selection flag and named sub-entries, all mapped by
 * Gson from JSON keys. The m-prefixed display fields have no SerializedName annotation, so Gson
 * would match them only under their own Java names. The class and its nested type implement
 * Serializable, so entries can be written with Java serialization.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.TagEntity;

public class EntityQualityHomeRv implements Serializable {


    /**
     * entityTypeContentList : [{"name":"奶粉","index":2}]
     * name : 辅食评测
     * index : 0
     * isSel : false
     */

    @SerializedName("entityTypeContentList")
    public ArrayList<EntityTypeContent> entityTypeContentList;
    @SerializedName("name")
    public String name;
    @SerializedName("isSel")
    public boolean isSel;

    public String mIivHeader;
    public String mRivBigMap;
    public String mTvDescribe;
    public String mTvUserName;
    public String mTvSketch;
    public String mIvComment;
    public String mIvCollect;
    public String mTvCommentNumber;
    public String mTvCollectNumber;
    public ArrayList<TagEntity> mALTagEntity;


    public static class EntityTypeContent implements Serializable {
        /**
         * name : 奶粉
         * index : 2
         */

        @SerializedName("name")
        public String name;
    }
}
