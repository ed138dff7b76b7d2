/*
 * Describes, as Gson-mapped public fields, the JSON body of a product detail response: a success
 * flag, a comment summary and comments with images, recommended items with prices, SKU info,
 * attribute maps, promotions, SKU images and coupon lists. Each nested JSON object has its own
 * static nested class, and every class implements Serializable, so a parsed tree can go through
 * Java serialization when its map contents allow it. There are no methods. Gson fills fields by
 * their @SerializedName keys and leaves absent keys null and success false. Almost every scalar is
 * a String, so callers parse numbers, flags and times themselves. The untyped allSkuAttr and
 * allSkuInfo maps get Gson's default value types, such as Double for numbers.
 */
package jd.cdyjy.mommywant.http.entity.product_detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取商品详情(对象定义)
 */
public class EntityProductSkuComment implements Serializable {

    /**
     * 推荐商品行实体
     */
    public static class RecomList implements Serializable {
        /**
         * skuId
         */
        @SerializedName("skuId")
        public String skuId;

        /**
         * skuName
         */
        @SerializedName("skuName")
        public String skuName;

        /**
         * imageUrl
         */
        @SerializedName("imageUrl")
        public String imageUrl;

        /**
         * price
         */
        @SerializedName("price")
        public Price price;

    }

    /**
     * 推荐商品行实体-价格对象
     */
    public static class Price implements Serializable {
        /**
         * Kept as a String, so Gson stores a JSON string or number as its text and no rounding
         * happens here. Code that compares or adds prices must parse it itself, and must handle
         * null when the key is missing from the response.
         */
        @SerializedName("mJdPrice")
        public String mJdPrice;

        /**
         * The key is named explicitly, so renaming this Java field still reads the same JSON key.
         * Changing the annotation string instead leaves the field null without any error, because
         * Gson skips keys that match no field.
         */
        @SerializedName("mPrice")
        public String mPrice;

        /**
         * The three price fields are independent: nothing here derives one from another. Any of
         * them can be null while the others are set, so a caller that falls back from one price to
         * another must check each one.
         */
        @SerializedName("pcPrice")
        public String pcPrice;
    }


    /**
     * success
     */
    @SerializedName("success")
    public boolean success;

    /**
     * productCommentSummary
     */
    @SerializedName("productCommentSummary")
    public ProductCommentSummary productCommentSummary;

    /**
     * recomList
     */
    @SerializedName("recomList")
    public ArrayList<RecomList> recomList;

    /**
     * allSkuAttr
     */
    @SerializedName("allSkuAttr")
    public Map<String, Map<String, Object>> allSkuAttr;

    /**
     * venderId
     */
    @SerializedName("venderId")
    public String venderId;

    /**
     * skuInfo
     */
    @SerializedName("skuInfo")
    public SkuInfo skuInfo;

    /**
     * attrMap
     */
    @SerializedName("attrMap")
    public AttrMap attrMap;

    /**
     * promosString
     */
    @SerializedName("promosString")
    public String promosString;

    /**
     * promTime
     */
    @SerializedName("promTime")
    public String promTime;

    /**
     * couponTime
     */
    @SerializedName("couponTime")
    public String couponTime;

    /**
     * skuTimeNocache
     */
    @SerializedName("skuTimeNocache")
    public String skuTimeNocache;

    /**
     * PromosObj
     */
    public static class PromosObj implements Serializable {
        /**
         * The id is held as plain text, and nothing in this class checks it for uniqueness. If the
         * promosObj list has two entries with the same id, both are kept.
         */
        @SerializedName("id")
        public String id;

        /**
         * Each list element is one JSON object decoded into a String-to-String map, so primitive
         * values such as numbers arrive as their text. A nested object or array inside an element
         * cannot be read as a String, and Gson then fails to parse the whole response.
         */
        @SerializedName("pis")
        public ArrayList<Map<String, String>> pis;
    }

    /**
     * promosObj
     */
    @SerializedName("promosObj")
    public ArrayList<PromosObj> promosObj;

    /**
     * 	// skuImage -
     */
    public static class SkuImage implements Serializable {
        /**
         * id
         */
        @SerializedName("id")
        public String id;

        /**
         * skuId
         */
        @SerializedName("skuId")
        public String skuId;

        /**
         * path
         */
        @SerializedName("path")
        public String path;

        /**
         * isPrimary
         */
        @SerializedName("isPrimary")
        public String isPrimary;

        /**
         * orderSort
         */
        @SerializedName("orderSort")
        public String orderSort;

        /**
         * created
         */
        @SerializedName("created")
        public String created;

        /**
         * modified
         */
        @SerializedName("modified")
        public String modified;

        /**
         * yn
         */
        @SerializedName("yn")
        public String yn;

        /**
         * type
         */
        @SerializedName("type")
        public String type;

    }

    /**
     * skuImage
     */
    @SerializedName("skuImage")
    public ArrayList<SkuImage> skuImage;

    /**
     * AttrMap -
     */
    public static class AttrMap implements Serializable {
        /**
         * SPEC_NAME
         */
        @SerializedName("SPEC_NAME")
        public String SPEC_NAME;

        /**
         * SIZE
         */
        @SerializedName("SIZE")
        public ArrayList<String> SIZE;

        /**
         * SPEC
         */
        @SerializedName("SPEC")
        public ArrayList<String> SPEC;

        /**
         * COLOR
         */
        @SerializedName("COLOR")
        public ArrayList<String> COLOR;

    }

    /**
     * 	// EntitySkuInfo -
     */
    public static class SkuInfo implements Serializable {

        /**
         * SKU_ID
         */
        @SerializedName("SKU_ID")
        public String SKU_ID;

        /**
         * VENDER_NAME
         */
        @SerializedName("VENDER_NAME")
        public String VENDER_NAME;

        /**
         * ERP_PID
         */
        @SerializedName("ERP_PID")
        public String ERP_PID;

        /**
         * POP_PID
         */
        @SerializedName("POP_PID")
        public String POP_PID;

        /**
         * NAME
         */
        @SerializedName("NAME")
        public String NAME;

        /**
         * IS_DELELTE
         */
        @SerializedName("IS_DELELTE")
        public String IS_DELELTE;

        /**
         * STATE
         */
        @SerializedName("STATE")
        public String STATE;

        /**
         * ALLNUM
         */
        @SerializedName("ALLNUM")
        public String ALLNUM;

        /**
         * SIZE
         */
        @SerializedName("SIZE")
        public String SIZE;


        /**
         * SPEC
         */
        @SerializedName("SPEC")
        public String SPEC;

        /**
         * SPEC_NAME
         */
        @SerializedName("SPEC_NAME")
        public String SPEC_NAME;

        /**
         * WEIGHT
         */
        @SerializedName("WEIGHT")
        public String WEIGHT;

        /**
         * COLOR
         */
        @SerializedName("COLOR")
        public String COLOR;

        /**
         * SHANG_JIA
         */
        @SerializedName("SHANG_JIA")
        public String SHANG_JIA;

        /**
         * VALUE_WEIGHT
         */
        @SerializedName("VALUE_WEIGHT")
        public String VALUE_WEIGHT;

        /**
         * VENDER_ID
         */
        @SerializedName("VENDER_ID")
        public String VENDER_ID;

        /**
         * BRAND_ID
         */
        @SerializedName("BRAND_ID")
        public String BRAND_ID;

        /**
         * COLOR_SEQUENCE
         */
        @SerializedName("COLOR_SEQUENCE")
        public String COLOR_SEQUENCE;


        /**
         * SIZE_SEQUENCE
         */
        @SerializedName("SIZE_SEQUENCE")
        public String SIZE_SEQUENCE;

        /**
         * SPEC_SEQUENCE
         */
        @SerializedName("SPEC_SEQUENCE")
        public String SPEC_SEQUENCE;

        /**
         * WIDTH
         */
        @SerializedName("WIDTH")
        public String WIDTH;

        /**
         * HEIGHT
         */
        @SerializedName("HEIGHT")
        public String HEIGHT;

        /**
         * LENGTH
         */
        @SerializedName("LENGTH")
        public String LENGTH;

        /**
         * IMAGE_PATH
         */
        @SerializedName("IMAGE_PATH")
        public String IMAGE_PATH;

        /**
         * PRODUCT_AREA
         */
        @SerializedName("PRODUCT_AREA")
        public String PRODUCT_AREA;

        /**
         * SALE_DATE
         */
        @SerializedName("SALE_DATE")
        public String SALE_DATE;

        /**
         * WSERVE
         */
        @SerializedName("WSERVE")
        public String WSERVE;

        /**
         * VALUE_PAY_FIRST
         */
        @SerializedName("VALUE_PAY_FIRST")
        public String VALUE_PAY_FIRST;

        /**
         * TAXINFO
         */
        @SerializedName("TAXINFO")
        public String TAXINFO;

        /**
         * MAX_PURCH_QTY
         */
        @SerializedName("MAX_PURCH_QTY")
        public String MAX_PURCH_QTY;

        /**
         * isOverseaPurchase
         */
        @SerializedName("isOverseaPurchase")
        public String isOverseaPurchase;
    }

    /**
     * 	// EntityTagList -
     */
    public static class EntityTagList implements Serializable {
        /**
         * tagId
         */
        @SerializedName("tagId")
        public String tagId;
    }

    /**
     * allSkuInfo
     */
    @SerializedName("allSkuInfo")
    public Map<String, Map<String, Object>> allSkuInfo;


    /**
     * coupons
     */
    @SerializedName("coupons")
    public ArrayList<ReveivedCoupons> coupons;

    /**
     * 		// coupons - 从各种原因来看，该节点就是 reveivedCoupons的翻版
     */
    public static class ReveivedCoupons implements Serializable {
        /**
         * batchId
         */
        @SerializedName("batchId")
        public String batchId;

        /**
         * roleId
         */
        @SerializedName("roleId")
        public String roleId;

        /**
         * beginTime
         */
        @SerializedName("beginTime")
        public String beginTime;

        /**
         * name
         */
        @SerializedName("name")
        public String name;

        /**
         * couponKind
         */
        @SerializedName("couponKind")
        public String couponKind;

        /**
         * quota
         */
        @SerializedName("quota")
        public String quota;

        /**
         * encryptedKey
         */
        @SerializedName("encryptedKey")
        public String encryptedKey;

        /**
         * timeDesc
         */
        @SerializedName("timeDesc")
        public String timeDesc;

        /**
         * area
         */
        @SerializedName("area")
        public String area;

        /**
         * limitType
         */
        @SerializedName("limitType")
        public String limitType;

        /**
         * couponType
         */
        @SerializedName("couponType")
        public String couponType;

        /**
         * url
         */
        @SerializedName("url")
        public String url;

        /**
         * endTime
         */
        @SerializedName("endTime")
        public String endTime;

        /**
         * addDays
         */
        @SerializedName("addDays")
        public String addDays;

        /**
         * userRiskLevel
         */
        @SerializedName("userRiskLevel")
        public String userRiskLevel;

        /**
         * userClass
         */
        @SerializedName("userClass")
        public String userClass;

        /**
         * discount
         */
        @SerializedName("discount")
        public String discount;

        /**
         * toUrl
         */
        @SerializedName("toUrl")
        public String toUrl;

        /**
         * userClassDetail
         */
        @SerializedName("userClassDetail")
        public ArrayList<Integer> userClassDetail;
    }

    /**
     * 	// reveivedCoupons -
     */
    @SerializedName("reveivedCoupons")
    public ArrayList<ReveivedCoupons> reveivedCoupons;


    /**
     * 	// productCommentSummary -
     */
    public static class ProductCommentSummary implements Serializable {

        /**
         * productId
         */
        @SerializedName("productId")
        public String productId;

        /**
         * score1Count
         */
        @SerializedName("score1Count")
        public String score1Count;

        /**
         * score2Count
         */
        @SerializedName("score2Count")
        public String score2Count;

        /**
         * score3Count
         */
        @SerializedName("score3Count")
        public String score3Count;

        /**
         * score4Count
         */
        @SerializedName("score4Count")
        public String score4Count;

        /**
         * score5Count
         */
        @SerializedName("score5Count")
        public String score5Count;

        /**
         * generalCount
         */
        @SerializedName("generalCount")
        public String generalCount;

        /**
         * poorCount
         */
        @SerializedName("poorCount")
        public String poorCount;

        /**
         * skuId
         */
        @SerializedName("skuId")
        public String skuId;

        /**
         * averageScore
         */
        @SerializedName("averageScore")
        public String averageScore;

        /**
         * generalRate
         */
        @SerializedName("generalRate")
        public String generalRate;

        /**
         * generalRateStyle
         */
        @SerializedName("generalRateStyle")
        public String generalRateStyle;

        /**
         * generalRateShow
         */
        @SerializedName("generalRateShow")
        public String generalRateShow;

        /**
         * poorRateStyle
         */
        @SerializedName("poorRateStyle")
        public String poorRateStyle;

        /**
         * goodCount
         */
        @SerializedName("goodCount")
        public String goodCount;

        /**
         * goodRateStyle
         */
        @SerializedName("goodRateStyle")
        public String goodRateStyle;

        /**
         * goodRateShow
         */
        @SerializedName("goodRateShow")
        public String goodRateShow;

        /**
         * showCount
         */
        @SerializedName("showCount")
        public String showCount;

        /**
         * beginRowNumber
         */
        @SerializedName("beginRowNumber")
        public String beginRowNumber;

        /**
         * commentCount
         */
        @SerializedName("commentCount")
        public String commentCount;

        /**
         * goodRate
         */
        @SerializedName("goodRate")
        public String goodRate;

        /**
         * endRowNumber
         */
        @SerializedName("endRowNumber")
        public String endRowNumber;

        /**
         * poorRate
         */
        @SerializedName("poorRate")
        public String poorRate;

        /**
         * poorRateShow
         */
        @SerializedName("poorRateShow")
        public String poorRateShow;
    }


    /**
     * commentsList
     */
    @SerializedName("comments")
    public ArrayList<Comments> comments;

    /////////////////////////////////
    // comments list bean

    /**
     * 	// EntityUserImageCommentsListBeanImages -
     */
    public static class Images implements Serializable {
        /**
         * id
         */
        @SerializedName("id")
        public String id;

        /**
         * productId
         */
        @SerializedName("productId")
        public String productId;

        /**
         * associateId
         */
        @SerializedName("associateId")
        public String associateId;

        /**
         * imgUrl
         */
        @SerializedName("imgUrl")
        public String imgUrl;

        /**
         * imgTitle
         */
        @SerializedName("imgTitle")
        public String imgTitle;

        /**
         * isMain
         */
        @SerializedName("isMain")
        public String isMain;

        /**
         * available
         */
        @SerializedName("available")
        public String available;

        /**
         * pin
         */
        @SerializedName("pin")
        public String pin;

        /**
         * dealt
         */
        @SerializedName("dealt")
        public String dealt;
    }

    /**
     * 	// EntityUserImageCommentsListBean -
     */
    public static class Comments implements Serializable {
        /**
         * id
         */
        @SerializedName("id")
        public String id;

        /**
         * content
         */
        @SerializedName("content")
        public String content;

        /**
         * orderId
         */
        @SerializedName("orderId")
        public String orderId;

        /**
         * guid
         */
        @SerializedName("guid")
        public String guid;

        /**
         * score
         */
        @SerializedName("score")
        public String score;

        /**
         * isTop
         */
        @SerializedName("isTop")
        public String isTop;

        /**
         * referenceTypeId
         */
        @SerializedName("referenceTypeId")
        public String referenceTypeId;

        /**
         * creationTime
         */
        @SerializedName("creationTime")
        public String creationTime;

        /**
         * isReplyGrade
         */
        @SerializedName("isReplyGrade")
        public String isReplyGrade;

        /**
         * userImage
         */
        @SerializedName("userImage")
        public String userImage;

        /**
         * isMobile
         */
        @SerializedName("isMobile")
        public String isMobile;

        /**
         * status
         */
        @SerializedName("status")
        public String status;

        /**
         * nickname
         */
        @SerializedName("nickname")
        public String nickname;

        /**
         * productSize
         */
        @SerializedName("productSize")
        public String productSize;

        /**
         * userProvince
         */
        @SerializedName("userProvince")
        public String userProvince;

        /**
         * userRegisterTime
         */
        @SerializedName("userRegisterTime")
        public String userRegisterTime;

        /**
         * referenceTime
         */
        @SerializedName("referenceTime")
        public String referenceTime;

        /**
         * userLevelId
         */
        @SerializedName("userLevelId")
        public String userLevelId;

        /**
         * referenceId
         */
        @SerializedName("referenceId")
        public String referenceId;

        /**
         * userLevelName
         */
        @SerializedName("userLevelName")
        public String userLevelName;

        /**
         * userClient
         */
        @SerializedName("userClient")
        public String userClient;

        /**
         * userLevelColor
         */
        @SerializedName("userLevelColor")
        public String userLevelColor;

        /**
         * showOrderComment
         */
        @SerializedName("showOrderComment")
        public String showOrderComment;

        /**
         * userClientShow
         */
        @SerializedName("userClientShow")
        public String userClientShow;

        /**
         * viewCount
         */
        @SerializedName("viewCount")
        public String viewCount;

        /**
         * discussionId
         */
        @SerializedName("discussionId")
        public String discussionId;

        /**
         * thirdCategory
         */
        @SerializedName("thirdCategory")
        public String thirdCategory;

        /**
         * anonymousFlag
         */
        @SerializedName("anonymousFlag")
        public String anonymousFlag;

        /**
         * replyCount
         */
        @SerializedName("replyCount")
        public String replyCount;

        /**
         * referenceImage
         */
        @SerializedName("referenceImage")
        public String referenceImage;

        /**
         * integral
         */
        @SerializedName("integral")
        public String integral;

        /**
         * userIp
         */
        @SerializedName("userIp")
        public String userIp;

        /**
         * pin
         */
        @SerializedName("pin")
        public String pin;

        /**
         * productColor
         */
        @SerializedName("productColor")
        public String productColor;

        /**
         * recommend
         */
        @SerializedName("recommend")
        public String recommend;

        /**
         * uselessVoteCount
         */
        @SerializedName("uselessVoteCount")
        public String uselessVoteCount;

        /**
         * usefulVoteCount
         */
        @SerializedName("usefulVoteCount")
        public String usefulVoteCount;

        /**
         * referenceType
         */
        @SerializedName("referenceType")
        public String referenceType;

        /**
         * firstCategory
         */
        @SerializedName("firstCategory")
        public String firstCategory;

        /**
         * uid
         */
        @SerializedName("uid")
        public String uid;

        /**
         * referenceName
         */
        @SerializedName("referenceName")
        public String referenceName;

        /**
         * mergeOrderStatus
         */
        @SerializedName("mergeOrderStatus")
        public String mergeOrderStatus;

        /**
         * userImageUrl
         */
        @SerializedName("userImageUrl")
        public String userImageUrl;

        /**
         * images
         */
        @SerializedName("images")
        public ArrayList<Images> images;

        /**
         * secondCategory
         */
        @SerializedName("secondCategory")
        public String secondCategory;

        /**
         * replies
         */
        @SerializedName("replies")
        public String replies;

        /**
         * imageCount
         */
        @SerializedName("imageCount")
        public String imageCount;
    }

}
