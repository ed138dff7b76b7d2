/*
 * Unread-message count reply; the JSON data value is kept as a string in totalCount.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

public class EntityUserMsgTotalCount {

    /** data : 5
     * success : true */

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public String totalCount;
    
}
