/*
 * Gson result for the nickname update: a success flag and a message.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 更新昵称
 * 
 */

public class EntityPcUpdateName {

    @SerializedName("success")
    public boolean success;

    @SerializedName("msg")
    public String msg;

}
