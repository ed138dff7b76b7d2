/*
 * Result of the comment praise call: success comes from its key, and code, data and msg are
 * booleans read by field name.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论点赞
 * 
 */

public class EntityArticleOperatePraiseComment implements Serializable {

    @SerializedName("success")
    public boolean success;

    public boolean code;

    public boolean data;

    public boolean msg;

}
