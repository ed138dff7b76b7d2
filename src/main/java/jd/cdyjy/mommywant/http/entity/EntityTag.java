/*
 * Gson model of a tag catalogue reply: a success flag and a list of tag sets. Each set has an
 * integer type, a name and its tags. Each tag carries an id, a display name, a type, and two
 * colour strings, one for the background and one for the selected state.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityTag implements Serializable {
    /**
     * success : true
     * data : [{"tagSetType":1,"tagSetName":"产品特点","tagList":[
     * {"tagId":["111,222"],"selectColor":"#eeeeee","bgColor":"#3d3d3d","tagName":"标签名称","tagType":"补钙"}
     * ]}]
     */

    @SerializedName("success")
    public boolean success;
    /**
     * Null when the reply has no data key, so callers check it before iterating.
     */
    @SerializedName("data")
    public ArrayList<Data> data;

    public static class Data implements Serializable {
        /**
         * tagSetType : 1
         * tagSetName : 产品特点
         * tagList : [{"tagId":["111,222"],"selectColor":"#eeeeee","bgColor":"#3d3d3d","tagName":"标签名称","tagType":"补钙"}]
         */

        @SerializedName("tagSetType")
        public int tagSetType;
        @SerializedName("tagSetName")
        public String tagSetName;
        /**
         * Filled from the JSON key tagList; the Java name differs, so renaming the field does not
         * affect parsing.
         */
        @SerializedName("tagList")
        public ArrayList<EntityTagList> entityTagList;
    }

    public static class EntityTagList implements Serializable {
        /**
         * tagId : ["111,222"]
         * selectColor : #eeeeee
         * bgColor : #3d3d3d
         * tagName : 标签名称
         * tagType : 补钙
         */

        @SerializedName("tagId")
        public String tagId;

        /**
         * Kept as the raw colour text such as #eeeeee; parsing it into a colour value is left to
         * callers.
         */
        @SerializedName("selectColor")
        public String selectColor;
        @SerializedName("bgColor")
        public String bgColor;
        @SerializedName("tagName")
        public String tagName;
        @SerializedName("tagType")
        public String tagType;
    }
}
