/*
 * Gson-mapped reply to a status update: a success flag and a message.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

public class EntityPcUpdateStatus {
    //{"msg":"成功","success":true}
    @SerializedName("success")
    public boolean success;

    @SerializedName("msg")
    public String msg;
}
