/*
 * Gson result for the code request: a String code and a success flag, each read from its own key.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取口令
 * 
 */

public class EntityKplCode implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("success")
    public boolean success;

}
