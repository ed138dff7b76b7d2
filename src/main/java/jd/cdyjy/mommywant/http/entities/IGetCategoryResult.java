/*
 * Holds a category-list response: a numeric code and a list of category entries, each field mapped
 * by its JsonField key.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetCategoryResult implements Serializable {

    @JsonField(name = "catelogyList")
    public ArrayList<CatelogyItem> catelogyList;

    @JsonField(name = "code")
    public int code;

    /**
     * Ids, level and sort order arrive as ints; name, icon and description as strings.
     */
    public static class CatelogyItem implements Serializable {
        @JsonField(name = "cid")
        public int cid;

        @JsonField(name = "name")
        public String name;

        @JsonField(name = "fid")
        public int fid;

        @JsonField(name = "icon")
        public String icon;

        @JsonField(name = "description")
        public String description;

        @JsonField(name = "orderSort")
        public int orderSort;

        @JsonField(name = "level")
        public int level;
    }
}
