/*
 * Result of the praise call; unlike the sibling result classes, code is a String, while data and
 * msg are booleans.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文章操作 - 点赞
 * 
 */

public class EntityArticleOperatePraise implements Serializable {

    @SerializedName("success")
    public boolean success;

    public String code;

    public boolean data;

    public boolean msg;

}
