/*
 * Holds a province list reply: an int code and a provinces list. Each Province pairs an int under
 * the key label with a String under the key value, so the number is the label, not the value.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class ISelectedProvinceInfoResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "provinces")
    public ArrayList<Province> provinces;

    public static class Province implements Serializable {

        @JsonField(value = "label")
        public int label;

        @JsonField(value = "value")
        public String value;
    }
}
