/*
 * Gson model for a product-detail response: top-level keys fill the public fields, and nested JSON
 * objects fill static nested classes that need no enclosing instance to be created. Every type
 * implements Serializable so the whole tree can go through Java serialization; that succeeds only
 * if the runtime contents of the untyped maps are serializable too. Nearly every scalar is a
 * String, even counts, prices, sizes and times. The boolean success and the float goodRate are the
 * only primitives, so callers parse the rest themselves. The class carries data only and declares
 * no methods.
 */
package jd.cdyjy.mommywant.http.entity.product_detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntityProductDetailBaseInfo implements Serializable {
    /**
     * Gson matches the annotation value, not the field name, so Java fields can be renamed but
     * each value must equal the server key exactly, case included. String fields accept JSON
     * numbers and booleans as text, turning 10 into "10", while an object or array there makes
     * parsing fail.
     */
    @SerializedName(value = "promTime")
    public String promTime;
    @SerializedName(value = "skuTimeNocache")
    public String skuTimeNocache;
    /**
     * Filled from its own key, independently of promosObj; nothing here keeps the two consistent,
     * and either may be null.
     */
    @SerializedName(value = "promosString")
    public String promosString;
    @SerializedName(value = "promosObj")
    public ArrayList<PromosObj> promosObj;
    /**
     * Shares the ReveivedCoupons element type with reveivedCoupons below, so one schema serves
     * both lists.
     */
    @SerializedName(value = "coupons")
    public ArrayList<ReveivedCoupons> coupons;
    @SerializedName(value = "couponTime")
    public String couponTime;
    @SerializedName(value = "venderId")
    public String venderId;
    @SerializedName(value = "recomList")
    public ArrayList<RecomList> recomList;
    /**
     * Each SkuImage carries its own skuId; nothing here checks it against SKU_ID in skuInfo.
     */
    @SerializedName(value = "skuImage")
    public ArrayList<SkuImage> skuImage;
    @SerializedName(value = "productCommentSummary")
    public ProductCommentSummary productCommentSummary;
    /**
     * A missing key leaves this false, the same as an explicit false.
     */
    @SerializedName(value = "success")
    public boolean success;
    /**
     * Comes from a separate key from productCommentSummary; the summary's counts are not derived
     * from this list.
     */
    @SerializedName(value = "comments")
    public ArrayList<Comments> comments;
    /**
     * Declared as HashMap, so Gson builds that concrete type. The inner Object values get Gson's
     * default types; for example, a JSON 3 comes back as the Double 3.0 and nested objects come
     * back as maps.
     */
    @SerializedName(value = "allSkuAttr")
    public HashMap<String, Map<String, Object>> allSkuAttr;
    @SerializedName(value = "attrMap")
    public AttrMap attrMap;
    @SerializedName(value = "skuInfo")
    public SkuInfo skuInfo;
    /**
     * Same shape as allSkuAttr but typed as the Map interface, so Gson picks the concrete map
     * class itself.
     */
    @SerializedName(value = "allSkuInfo")
    public Map<String, Map<String, Object>> allSkuInfo;
    /**
     * Filled from its own key, separate from coupons; a coupon present in both lists becomes two
     * distinct objects.
     */
    @SerializedName(value = "reveivedCoupons")
    public ArrayList<ReveivedCoupons> reveivedCoupons;


    /**
     * One coupon entry. Every field is a String except userClassDetail, whose boxed Integer
     * elements can hold JSON nulls without failing.
     */
    public static class ReveivedCoupons implements Serializable {
        @SerializedName(value = "discount")
        public String discount;
        @SerializedName(value = "batchId")
        public String batchId;
        @SerializedName(value = "limitType")
        public String limitType;
        /**
         * beginTime, endTime and addDays are strings, so any date or day arithmetic must parse
         * them first.
         */
        @SerializedName(value = "beginTime")
        public String beginTime;
        @SerializedName(value = "url")
        public String url;
        @SerializedName(value = "quota")
        public String quota;
        @SerializedName(value = "toUrl")
        public String toUrl;
        @SerializedName(value = "addDays")
        public String addDays;
        @SerializedName(value = "timeDesc")
        public String timeDesc;
        @SerializedName(value = "area")
        public String area;
        @SerializedName(value = "userRiskLevel")
        public String userRiskLevel;
        @SerializedName(value = "userClassDetail")
        public ArrayList<Integer> userClassDetail;
        @SerializedName(value = "userClass")
        public String userClass;
        @SerializedName(value = "roleId")
        public String roleId;
        @SerializedName(value = "encryptedKey")
        public String encryptedKey;
        @SerializedName(value = "couponType")
        public String couponType;
        @SerializedName(value = "couponKind")
        public String couponKind;
        @SerializedName(value = "endTime")
        public String endTime;
        @SerializedName("name")
        public String name;
    }


    /**
     * pis holds one string-to-string map per item, so each value in an item must be a JSON
     * primitive; a nested object there fails parsing.
     */
    public static class PromosObj implements Serializable {
        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "pis")
        public ArrayList<Map<String, String>> pis;
    }

    /**
     * Price block of a RecomList entry; all three prices stay strings and are neither compared nor
     * converted here.
     */
    public static class Price implements Serializable {
        @SerializedName(value = "mJdPrice")
        public String mJdPrice;
        @SerializedName(value = "mPrice")
        public String mPrice;
        @SerializedName(value = "pcPrice")
        public String pcPrice;
    }

    /**
     * One entry of recomList, carrying its own skuId, name, image and Price object, separate from
     * the top-level skuInfo.
     */
    public static class RecomList implements Serializable {
        @SerializedName(value = "price")
        public Price price;
        @SerializedName(value = "imageUrl")
        public String imageUrl;
        @SerializedName(value = "skuName")
        public String skuName;
        @SerializedName(value = "skuId")
        public String skuId;
    }

    /**
     * orderSort is text, so sorting it as strings puts "10" before "2"; parse it first for numeric
     * order. isPrimary and yn are strings as well, so compare them as text, not as booleans.
     */
    public static class SkuImage implements Serializable {
        @SerializedName(value = "skuId")
        public String skuId;
        @SerializedName(value = "path")
        public String path;
        @SerializedName(value = "type")
        public String type;
        @SerializedName(value = "isPrimary")
        public String isPrimary;
        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "yn")
        public String yn;
        @SerializedName(value = "orderSort")
        public String orderSort;
        @SerializedName(value = "created")
        public String created;
        @SerializedName(value = "modified")
        public String modified;
    }

    /**
     * All counts and rates here are strings except goodRate.
     */
    public static class ProductCommentSummary implements Serializable {
        @SerializedName(value = "showCount")
        public String showCount;
        @SerializedName(value = "score4Count")
        public String score4Count;
        /**
         * A JSON number or numeric string fills this float, a missing key leaves 0.0, and
         * non-numeric text makes the whole parse fail.
         */
        @SerializedName(value = "goodRate")
        public float goodRate;
        @SerializedName(value = "generalRateStyle")
        public String generalRateStyle;
        @SerializedName(value = "beginRowNumber")
        public String beginRowNumber;
        @SerializedName(value = "score1Count")
        public String score1Count;
        @SerializedName(value = "poorRateShow")
        public String poorRateShow;
        @SerializedName(value = "commentCount")
        public String commentCount;
        @SerializedName(value = "score5Count")
        public String score5Count;
        @SerializedName(value = "generalCount")
        public String generalCount;
        @SerializedName(value = "goodRateShow")
        public String goodRateShow;
        @SerializedName(value = "averageScore")
        public String averageScore;
        @SerializedName(value = "generalRateShow")
        public String generalRateShow;
        @SerializedName(value = "goodCount")
        public String goodCount;
        @SerializedName(value = "poorCount")
        public String poorCount;
        @SerializedName(value = "goodRateStyle")
        public String goodRateStyle;
        @SerializedName(value = "score3Count")
        public String score3Count;
        @SerializedName(value = "endRowNumber")
        public String endRowNumber;
        @SerializedName(value = "skuId")
        public String skuId;
        @SerializedName(value = "productId")
        public String productId;
        /**
         * generalRate and poorRate stay strings while goodRate is a float, so rates need different
         * handling depending on the field.
         */
        @SerializedName(value = "generalRate")
        public String generalRate;
        @SerializedName(value = "poorRateStyle")
        public String poorRateStyle;
        @SerializedName(value = "score2Count")
        public String score2Count;
        @SerializedName(value = "poorRate")
        public String poorRate;
    }

    /**
     * One user comment. replies is a plain String, so a JSON array or object under "replies" makes
     * parsing fail, while images is a typed list.
     */
    public static class Comments implements Serializable {
        @SerializedName(value = "showOrderComment")
        public String showOrderComment;
        @SerializedName(value = "productColor")
        public String productColor;
        @SerializedName(value = "orderId")
        public String orderId;
        @SerializedName(value = "isTop")
        public String isTop;
        @SerializedName(value = "thirdCategory")
        public String thirdCategory;
        @SerializedName(value = "usefulVoteCount")
        public String usefulVoteCount;
        @SerializedName(value = "userLevelId")
        public String userLevelId;
        @SerializedName(value = "imageCount")
        public String imageCount;
        @SerializedName(value = "firstCategory")
        public String firstCategory;
        @SerializedName(value = "userClient")
        public String userClient;
        @SerializedName(value = "content")
        public String content;
        @SerializedName(value = "userLevelColor")
        public String userLevelColor;
        @SerializedName(value = "isReplyGrade")
        public String isReplyGrade;
        @SerializedName(value = "referenceId")
        public String referenceId;
        @SerializedName(value = "userProvince")
        public String userProvince;
        @SerializedName(value = "replies")
        public String replies;
        @SerializedName(value = "replyCount")
        public String replyCount;
        @SerializedName(value = "score")
        public String score;
        @SerializedName(value = "integral")
        public String integral;
        @SerializedName(value = "userImageUrl")
        public String userImageUrl;
        @SerializedName(value = "referenceTypeId")
        public String referenceTypeId;
        @SerializedName(value = "referenceName")
        public String referenceName;
        @SerializedName(value = "guid")
        public String guid;
        @SerializedName(value = "nickname")
        public String nickname;
        /**
         * Each element maps to Images. The list is null when the key is absent, so check it before
         * iterating.
         */
        @SerializedName(value = "images")
        public ArrayList<Images> images;
        @SerializedName(value = "userRegisterTime")
        public String userRegisterTime;
        @SerializedName(value = "anonymousFlag")
        public String anonymousFlag;
        @SerializedName(value = "uid")
        public String uid;
        @SerializedName(value = "referenceTime")
        public String referenceTime;
        @SerializedName(value = "userImage")
        public String userImage;
        @SerializedName(value = "referenceType")
        public String referenceType;
        @SerializedName(value = "uselessVoteCount")
        public String uselessVoteCount;
        @SerializedName(value = "recommend")
        public String recommend;
        @SerializedName(value = "userLevelName")
        public String userLevelName;
        @SerializedName(value = "productSize")
        public String productSize;
        @SerializedName(value = "secondCategory")
        public String secondCategory;
        @SerializedName(value = "status")
        public String status;
        @SerializedName(value = "viewCount")
        public String viewCount;
        @SerializedName(value = "pin")
        public String pin;
        @SerializedName(value = "referenceImage")
        public String referenceImage;
        /**
         * creationTime, like referenceTime and userRegisterTime, is kept as text; Gson does no
         * date parsing.
         */
        @SerializedName(value = "creationTime")
        public String creationTime;
        @SerializedName(value = "userIp")
        public String userIp;
        @SerializedName(value = "userClientShow")
        public String userClientShow;
        @SerializedName(value = "isMobile")
        public String isMobile;
        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "discussionId")
        public String discussionId;
        @SerializedName(value = "mergeOrderStatus")
        public String mergeOrderStatus;
    }

    /**
     * Image attached to a comment through Comments.images; every field, ids and flags included, is
     * a String.
     */
    public static class Images implements Serializable {

        @SerializedName(value = "associateId")
        public String associateId;
        @SerializedName(value = "dealt")
        public String dealt;
        @SerializedName(value = "imgTitle")
        public String imgTitle;
        @SerializedName(value = "pin")
        public String pin;
        @SerializedName(value = "productId")
        public String productId;
        @SerializedName(value = "imgUrlRelative")
        public String imgUrlRelative;
        @SerializedName(value = "isMain")
        public String isMain;
        @SerializedName(value = "available")
        public String available;
        @SerializedName(value = "id")
        public String id;
    }

    /**
     * SIZE, COLOR and SPEC are lists while SPEC_NAME is one string. A scalar where a list is
     * expected, such as "SIZE": "M" instead of ["M"], makes Gson fail.
     */
    public static class AttrMap implements Serializable {
        @SerializedName(value = "SIZE")
        public ArrayList<String> SIZE;
        @SerializedName(value = "SPEC_NAME")
        public String SPEC_NAME;
        @SerializedName(value = "COLOR")
        public ArrayList<String> COLOR;
        @SerializedName(value = "SPEC")
        public ArrayList<String> SPEC;
    }

    /**
     * Wraps a single tag id string as its own Serializable type.
     */
    public static class EntityTagList implements Serializable {
        @SerializedName(value = "tagId")
        public String tagId;
    }

    /**
     * Upper-case keys mirror the JSON, and every value is a String, including WEIGHT, LENGTH,
     * WIDTH, HEIGHT and MAX_PURCH_QTY, so arithmetic needs parsing first.
     */
    public static class SkuInfo implements Serializable {
        @SerializedName(value = "MAX_PURCH_QTY")
        public String MAX_PURCH_QTY;
        @SerializedName(value = "isOverseaPurchase")
        public String isOverseaPurchase;
        @SerializedName(value = "VALUE_PAY_FIRST")
        public String VALUE_PAY_FIRST;
        @SerializedName(value = "HEIGHT")
        public String HEIGHT;
        @SerializedName(value = "STATE")
        public String STATE;
        @SerializedName(value = "TAXINFO")
        public String TAXINFO;
        @SerializedName(value = "SALE_DATE")
        public String SALE_DATE;
        @SerializedName(value = "ALLNUM")
        public String ALLNUM;
        @SerializedName(value = "LENGTH")
        public String LENGTH;
        @SerializedName(value = "SKU_ID")
        public String SKU_ID;
        @SerializedName(value = "VENDER_NAME")
        public String VENDER_NAME;
        /**
         * Like SIZE and COLOR, this is a single string here while AttrMap holds a list under the
         * same key name, so values can't move between the two without conversion.
         */
        @SerializedName(value = "SPEC")
        public String SPEC;
        @SerializedName(value = "IS_DELELTE")
        public String IS_DELELTE;
        @SerializedName(value = "VENDER_ID")
        public String VENDER_ID;
        @SerializedName(value = "SPEC_SEQUENCE")
        public String SPEC_SEQUENCE;
        @SerializedName(value = "PRODUCT_AREA")
        public String PRODUCT_AREA;
        @SerializedName(value = "SHANG_JIA")
        public String SHANG_JIA;
        @SerializedName(value = "IMAGE_PATH")
        public String IMAGE_PATH;
        @SerializedName(value = "POP_PID")
        public String POP_PID;
        @SerializedName(value = "SPEC_NAME")
        public String SPEC_NAME;
        @SerializedName(value = "BRAND_ID")
        public String BRAND_ID;
        @SerializedName(value = "SIZE")
        public String SIZE;
        @SerializedName(value = "NAME")
        public String NAME;
        @SerializedName(value = "COLOR_SEQUENCE")
        public String COLOR_SEQUENCE;
        @SerializedName(value = "SIZE_SEQUENCE")
        public String SIZE_SEQUENCE;
        @SerializedName(value = "WEIGHT")
        public String WEIGHT;
        @SerializedName(value = "WSERVE")
        public String WSERVE;
        @SerializedName(value = "ERP_PID")
        public String ERP_PID;
        @SerializedName(value = "WIDTH")
        public String WIDTH;
        @SerializedName(value = "VALUE_WEIGHT")
        public String VALUE_WEIGHT;
        @SerializedName(value = "commentUrl")
        public String commentUrl;
        @SerializedName(value = "COLOR")
        public String COLOR;
    }
}
