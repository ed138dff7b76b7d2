/*
 * Gson model for a type lookup reply. The JSON keys id and name land in typeId and typeName, next
 * to msg and success.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

public class EntityUserGetTypeDetail {

    /** code : 0
     * id : 222
     * name : 妈
     * success : true
     */

    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public boolean success;
    /** 类型id */
    @SerializedName("id")
    public String typeId;
    @SerializedName("name")
    public String typeName;
}
