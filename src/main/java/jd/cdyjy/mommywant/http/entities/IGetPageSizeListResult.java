/*
 * Holds a page-size response: a numeric code plus a result with message, result code and a list of
 * page-size entries.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetPageSizeListResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable {
        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "resultCode")
        public String resultCode;

        @JsonField(name = "pageSizeItems")
        public ArrayList<PageSizeItem> pageSizeItems;


        public static class PageSizeItem implements Serializable {
            @JsonField(name = "pageSize")
            public int pageSize;

            /**
             * Each item's id is a string.
             */
            @JsonField(name = "id")
            public String id;

            /**
             * Each item has its own code, filled separately from the outer response code.
             */
            @JsonField(name = "code")
            public int code;
        }
    }
}
