/*
 * Holds a group-type response: a numeric code plus a result with message, result code and a list
 * of id-and-name type entries.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetGroupTypeListResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable {
        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "resultCode")
        public String resultCode;

        @JsonField(name = "typeItems")
        public ArrayList<TypeItems> typeItems;


        public static class TypeItems implements Serializable {
            @JsonField(name = "typeId")
            public int typeId;

            @JsonField(name = "typeName")
            public String typeName;
        }
    }
}
