/*
 * Holds the Address model used for address choices, nested in a subclass of EntityBase; Gson fills
 * id, name and action from their keys.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityAddressSelect extends EntityBase{

    public static class Address implements Serializable{
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("action")
        public String action;

        /**
         * Transient, so Java serialization skips it and Gson's default exclusion leaves it false
         * after parsing; only code that sets it changes it.
         */
        public transient boolean selected;

        /**
         * cod and cod3 have no SerializedName, so under default naming Gson matches them only to
         * keys spelled exactly like the field names.
         */
        public boolean cod;
        public boolean cod3;
    }
}
