package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson result holding a success flag and two script strings; androidTitleJs is filled from the key
 * getAndroidTitleJs.
 */
public class EntityJs {

    @SerializedName("success")
    public boolean success;

    @SerializedName("getAndroidTitleJs")
    public String androidTitleJs;

    @SerializedName("dealHeaderJs")
    public String dealHeaderJs;

}
