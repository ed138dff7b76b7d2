/*
 * Serializable pair of String fields that Gson fills from the JSON keys mStrId and mStrName.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityAddressBase implements Serializable {

    @SerializedName("mStrId")
    public String mStrId;

    @SerializedName("mStrName")
    public String mStrName;

}
