/*
 * Gathers the request settings shared by the protocol classes: a debug switch, hosts, fixed client
 * parameters, endpoint paths, page links, network result codes and screen-transfer codes.
 * TBaseProtocol reads DEBUG_ENABLED to pick one of two hosts, joins an endpoint path to it, and
 * sends CHANNEL, VERSION, CLIENT and APP_NAME as query parameters. Its responseSuccess compares
 * the request's operation code against NETWORK_ACCESS_SUCCESS.
 */
package jd.cdyjy.mommywant.http.protocal;

/**
 * Only DEBUG_ENABLED, BUILD_ID and VERSION can change at run time; every other member is final.
 * VERSION is read each time URL parameters are built, so setting it affects later requests.
 */
public class HttpConstant {

    /** 是否调试模式 **/
    public static boolean DEBUG_ENABLED = false;

    /** 服务器地址 */
    public static final String SERVER_HOST = "baby.example/v4/";

    /** 服务器端口 */
    public static final int SERVER_PORT = 1080;

    public static final boolean encrypted = true;

    public static final String HTTP_PROTOCOL_VERSION = "1.0";

    /** app名称 */
    public static final String APP_NAME = "mmapp";

    /** 客户端参数 **/
    public static final String CLIENT = "mmandroid";
    public static final String CLIENT_TYPE = "android";

    /** 渠道 **/
    public static final String CHANNEL = "360";

    /** 编译ID **/
    public static String BUILD_ID = "2015-12-30";

    /** 编译号 **/
    public static String VERSION = "";



    /*
     * 用户服务
     */
    public static final String getMainPageData = "index.json";
    public static final String joinOnSale = "joinOnSale.json";
    public static final String getOnsaleDetail = "onSaleDetail.json";
    /**
     * Host used by setRequestUrl instead of SERVER_HOST when DEBUG_ENABLED is true; addUrlSubJoin
     * also checks it for the test domain before sending the stored sid.
     */
    public static final String HOST = "baby-test.example/v4/";
    public static final String GW_SERVER_HOST = "gw.shop.example/client.action";
    public static final String getUserSid = "loginStatus";
    public static final String getNewActivity = "getNewActivity";
    public static final String getNotification = "getNotification";
    public static final String getSysMessage = "getSysMessage";
    public static final String GetClientNewVersion = "getClientNewVersion";
    public static final String GetGroupInfo = "group/discover.json"; //话题目录
    public static final String GetV2TopicList = "group/topic/list.json";
    public static final String TopicSubmit = "group/topic/publish.json"; //发布话题
    public static final String GetToken = "genToken"; //获取token
    public static final String focusGroup = "group/focus.json"; //加关注
    public static final String GetCityInfo = "getCityInfo"; //获取城市信息
    public static final String CommentToCommentSubmit = "group/topic/reply/publish.json"; //评论回复
    public static final String getGroupListUrl = "group/maddress.json";//根据地区id获取社区列表，必须属性id(地区id)
    public static final String UserBabyModify = "user/modify.json";
    public static final String UserBabyInfo = "user/get.json";
    public static final String GetSignIn = "sign/signIn.json";
    public static final String GetSignResult = "sign/signResult.json";
    public static final String SyncIosToken = "SyncIosToken";
    public static final String CommentSubmit = "group/topic/comment/publish.json";
    public static final String GetV1CommentList = "group/topic/comments.json";
    public static final String CommentToCommentList = "group/topic/comment/replies.json";
    public static final String GetHotTopicList = "group/topic/hot_list.json";
    public static final String GetMyMessageList = "user/topics/state.json";
    public static final String GetTopicDetail = "group/topic.json";
    public static final String LikeSubmit = "group/topic/like.json";
    public static final String LikeTopicCommentSubmit = "group/topic/comment/like.json";
    public static final String getVideoASubjectList = "group/vedio/list.json"; //获取视频话题列表
    public static final String getVideoTopicList = "subject/list.json"; //获取视频最新列表
    public static final String getVideoHotList = "group/vedio/hot_list.json"; //获取视频最热列表
    public static final String videoSubmit = "group/vedio/publish.json"; //发布视频
    public static final String getVideoOfMe = "user/vedio.json"; //获取我的视频小专辑列表
    public static final String FavoriteSubmit = "group/topic/favorite.json"; //妈社圈文章收藏
    public static final String FavoriteGuideList = "user/favorite/guide.json"; //妈大学文章收藏列表
    public static final String ShareSubmit = "share.json"; //分享
    public static final String GetMyTopicList = "user/topics.json"; //获取我发布的话题
    public static final String GetMyFavoriteList = "user/favorite/topics.json";//获取我收藏的话题
    public static final String ViewSubmit = "group/topic/view.json"; //查看后调用接口，增加话题浏览量
    public static final String GetPresignedUrl = "getPresignedUrl"; // 获取上传服务器接口地址
    public static final String ExpertActiveIndex = "expertActiveIndex";
    public static final String ExpertActiveDetail = "expertActiveDetail";
    public static final String FocusSubmit = "focusSubmit";
    public static final String QuestionSubmit = "questionSubmit";
    /**
     * The signature in TExpertAskSubmit uses a literal with this same text as its functionId, so a
     * change here must be matched there.
     */
    public static final String ExpertAskSubmit = "expertAskSubmit";
    public static final String ExpertAskList = "expertAskList";
    /**
     * TExpertAnswerSubmitInfo signs with a literal of this same text as its functionId, so the two
     * must change together.
     */
    public static final String expertAnswerSubmit = "expertAnswerSubmit";
    public static final String guideLikeSubmit = "guide/like.json";
    public static final String GuideList = "guide/list.json";
    public static final String getMenuTips = "menu/tips.json";
    public static final String GuideDetail = "guide.json";
    public static final String guideFavorite = "guide/favorite.json";
    public static final String guideCommentToCommentSubmit = "guide/reply/publish.json";
    public static final String guideCommentSubmit = "guide/comment/publish.json";
    public static final String guideCommentToCommentList = "guide/comment/replies.json";
    public static final String guideComments = "guide/comments.json";
    public static final String TopicDeleteSubmit = "group/topic/delete.json";
    public static final String TopicReportSubmit = "group/topic/report.json";
    public static final String GetUserAchvs = "user/tips.json";
    public static final String getHotComments = "group/topic/comment/hot_list.json";
    public static final String GetRecommendAppList = "getRecommendAppList";
    public static final String GetFirstImage = "getFirstImage";
    public static final String createInvitationCode = "createInvitationCode";

    public static final String M_HOST = "http://baby.example";

    /**
     * Ends with a question mark, so callers append query parameters directly after it.
     */
    public static final String FIND_PASSWORD = "https://passport.shop.example/findloginpassword/fillAccountName.action?";

    /**
     * These three links are fixed once when the class initialises, from the DEBUG_ENABLED value at
     * that moment; setting DEBUG_ENABLED later changes the hosts chosen by setRequestUrl but not
     * these links.
     */
    public static final String TEMAI_URL = !DEBUG_ENABLED ? "http://baby.example/m/onSale/productListNew.do" : "http://baby-test.example/m/onSale/productListNew.do";

    public static final String XUAN_URL = !DEBUG_ENABLED ? "http://baby.example/m/xuan/list.do" : "http://baby-test.example/m/xuan/list.do";

    public static final String ZHUANXIANG_URL = !DEBUG_ENABLED ? "http://baby.example/m/onSale/forMobile.do" : "http://baby-test.example/m/onSale/forMobile.do";

    public static final String M_PRODUCT = "http://m.shop.example/product/";

    /**
     * Also ends with a question mark, so request parameters go straight after it.
     */
    public static final String JD_PRICE_URL = "http://price.shop.example/prices/mgets?";


    /**
     * Outcome codes for a request: zero is success, one is the default, and each negative value is
     * a distinct failure; TBaseProtocol.responseSuccess accepts only NETWORK_ACCESS_SUCCESS.
     */
    public static final int NETWORK_ACCESS_SUCCESS = 0;

    public static final int NETWORK_ACCESS_DEFAULT = 1;

    public static final int NETWORK_ACCESS_FAILED = -1;

    public static final int NETWORK_ACCESS_TIMEOUT = -2;

    public static final int NETWORK_ACCESS_NO_NETWORK = -3;

    public static final int NETWORK_ACCESS_DATA_PARSE_FAIL = -4;

    public static final int NETWORK_ACCESS_NO_DATA = -5;

    /** 真实跳转 **/
    public static final int FROM_LOGINAT_TO_PERSONALAT = 1003;
    /**
     * Fixed integer codes naming a source and target screen; this set, together with the request
     * codes below, contains no repeated value.
     */
    public static final int FROM_PERSONALFM_TO_PERSONALAT = 1004;
    public static final int FROM_SHOUCANG_PARENT_TO_PARENT_DTAIL = 31;
    public static final int FROM_PARENTINGLISTAT_TO_PARENTINGDETAILAT = 1104;
    public static final int FROM_BABY_PHOTO_RECODE_AT_TO_VIDEO_GALERY_AT = 1106;
    public static final int FROM_BABY_PHOTO_PUBLISH_AT_TO_WX_AT = 1107;
    public static final int FROM_EXPERTLISTAT_TO_EXPERTDETAILAT = 1105;

    /**
     * 回调跳转
     **/
    public static final int REQUEST_CODE_DISCOVERFM_TOPICAT = 1000;
    public static final int REQUEST_CODE_MAINPAGERFM_TOPICAT = 1001;
    public static final int REQUEST_CODE_PARENTDETAILAT_PARENTCOMMENTAT = 1002;
}
