/*
 * Holds a response with an expandSorts list and a numeric code, each field filled from the JSON
 * key named in its JsonField annotation.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IExpandSortResult implements Serializable {

    @JsonField(name = "expandSorts")
    public ArrayList<ExpandSort> expandSorts;

    @JsonField(name = "code")
    public int code;


    public static class ExpandSort implements Serializable{
        @JsonField(name = "items")
        public Items items;

        public static class Items implements Serializable {
        }
    }
}
