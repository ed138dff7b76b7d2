/*
 * Static builders, one per API call. Each sets the endpoint from TextFormatUtil.buildApiUrl as the
 * cache key. The form fields go in either as a literal url string or as FormPagedRequest params.
 * Each also sets either a Gson response type or an EntityParser. Several builders return null when
 * their key text argument is empty, so callers must check before send. createHeader picks a
 * builder by request id.
 */
package jd.cdyjy.mommywant.http.request.base;

import android.net.Uri;
import android.text.TextUtils;

import jd.cdyjy.mommywant.http.entity.EntityArticleDetailsCommentPage;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityString;
import jd.cdyjy.mommywant.http.entity.EntityUserAddress;
import jd.cdyjy.mommywant.http.entity.discover.EntityCouponVerify;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverConfig;
import jd.cdyjy.mommywant.http.entity.discover.EntityVerifyUser;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeArticleCollect;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeArticleList;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTag;
import jd.cdyjy.mommywant.http.request.base.parser.JsonParserDiscoverPageContent;
import jd.cdyjy.mommywant.http.request.base.parser.SearchResultParser;
import jd.cdyjy.mommywant.util.TextFormatUtil;

public class RequestFactory {

    public static BaseRequest createHeader(int requestId, ResponseListener listener) {
        BaseRequest request = null;
        // Only ids 6000 and 6001 are mapped; any other id returns null.
        switch (requestId) {
            case 6000: {
                request = createHeaderQuery(requestId, listener);
                break;
            }
            case 6001: {
                request = createTagQuery(requestId, listener);
                break;
            }
            default:
                break;
        }
        return request;
    }

    // 获取页面信息
    public static BaseRequest createHeaderQuery(int requestId, ResponseListener listener) {
        BaseRequest request = new BaseRequest(listener);
        request.setRequestId(requestId).setCacheKey(TextFormatUtil.buildApiUrl("module/header.htm"))
                .setResponseType(EntityDiscoverConfig.class);
        // The callback does nothing; the EntityDiscoverConfig reaches callers through the
        // listener.
        request.setCallback(new RequestCallback() {
            @Override
            public void onRequestResult(BaseRequest request, EntityBase entity) {
            }
        });
        return request;
    }

    // 获取分类 tag
    public static BaseRequest createTagQuery(int requestId, ResponseListener listener) {
        BaseRequest request = new BaseRequest(listener);
        // No callback is set, so onParsed only runs the onResult hook before delivery.
        request
                .setRequestId(requestId).setCacheKey(TextFormatUtil.buildApiUrl("tag/query.htm"))
                .setResponseType(EntityHomeTag.class);
        return request;
    }

    // 获取"发现" tab
    public static BaseRequest createDiscoverPage(int requestId, String tabId,
                                                 ResponseListener listener) {
        BaseRequest request = new BaseRequest(listener);
        // A non-empty tabId makes the Volley tag tabId:requestId. No response type is set, so
        // resolveType returns null and JsonParserDiscoverPageContent builds the entity.
        request
                .setTag(tabId)
                .setRequestId(requestId)
                .setCacheKey(TextFormatUtil.buildApiUrl("module/queryModuleList.htm"))
                .setUrl("pageId=" + tabId)
                .setParser(new JsonParserDiscoverPageContent());
        request.setCallback(new RequestCallback() {

            @Override
            public void onRequestResult(BaseRequest request, EntityBase entity) {
            }
        });
        return request;
    }

    // 获取优惠券
    public static BaseRequest createCouponVerifyUser(int requestId, ResponseListener listener) {
        BaseRequest request = new BaseRequest(listener);
        request.setRequestId(requestId).setCacheKey(TextFormatUtil.buildApiUrl("coupon/verifyuser.htm"))
                .setResponseType(EntityVerifyUser.class);
        return request;
    }

    // 领取优惠券
    public static BaseRequest createCouponReceive(int requestId, int operation,
                                                  String identity, String captcha, String roleId, String key, ResponseListener listener) {
        BaseRequest request = new BaseRequest(listener);
        String cacheKey = TextFormatUtil.buildApiUrl("coupon/receive.htm");
        // For operation 1, identity "a b", roleId "9", key "k" and no captcha, the body is
        // operation=1&identity=a%20b&roleId=9&key=k; roleId and key are appended as given.
        StringBuilder sb = new StringBuilder();
        // identity and captcha are form-encoded. captcha is added only when it is non-empty.
        sb.append("operation=").append(operation).append("&");
        sb.append("identity=").append(Uri.encode(identity)).append("&");
        sb.append("roleId=").append(roleId).append("&");
        sb.append("key=").append(key);
        if (!TextUtils.isEmpty(captcha)) {
            sb.append("&captcha=").append(Uri.encode(captcha));
        }
        request.setRequestId(requestId).setCacheKey(cacheKey).setUrl(sb.toString())
                .setResponseType(EntityCouponVerify.class);
        return request;
    }

    // 获取“文章评论列表”
    public static FormPagedRequest createArticleComments(int requestId, String articleId,
                                                         ResponseListener listener) {
        FormPagedRequest request = null;
        if (!TextUtils.isEmpty(articleId)) {
            request = new FormPagedRequest(listener);
            // Starts at page 1 of 1 with 20 items. The articleId url set here is replaced at send,
            // because FormPagedRequest.prepare rebuilds url from params holding articleId, index
            // and pageSize.
            request.setPage(1, 1, 20);
            request.putParam("articleId", articleId).setUrl("articleId=" + articleId)
                    .setRequestId(requestId)
                    .setCacheKey(TextFormatUtil.buildApiUrl("article/queryComment.htm"))
                    .setResponseType(EntityArticleDetailsCommentPage.class);
        }
        return request;
    }

    /**
     * 获取"宝典"综合结果
     */
    public static FormPagedRequest createArticleSearch(int requestId, int catId, String keyword,
                                                       ResponseListener listener) {
        FormPagedRequest request = null;
        if (!TextUtils.isEmpty(keyword)) {
            request = new FormPagedRequest(listener);
            // Page size defaults to 10. At send the body holds key, typeId, index and pageSize,
            // and SearchResultParser builds the entity since no type is set.
            request.setPage(1, 1);
            request.putParam("key", keyword).putParam("typeId", String.valueOf(catId))
                    .setUrl("key=" + keyword).setRequestId(requestId)
                    .setCacheKey(TextFormatUtil.buildApiUrl("articleSearch/queryAll"))
                    .setParser(new SearchResultParser());
        }
        return request;
    }

    // 获取收货地址信息
    public static FormPagedRequest createAddressList(int requestId,
                                                     ResponseListener listener) {
        FormPagedRequest request = new FormPagedRequest(listener);
        // Always returns a request; at send the body comes from the params map, which holds only
        // Sign.
        request.putParam("Sign", "Sign").setUrl("Sign=Sign").setRequestId(requestId)
                .setCacheKey(TextFormatUtil.buildApiUrl("address/addressList.htm"))
                .setResponseType(EntityUserAddress.class);
        return request;
    }

    // 发表"帖子" 评论
    public static BaseRequest createComment(int requestId, String articleId, String commentId, String content, String imgsJson
            , ResponseListener listener) {
        // Declared as BaseRequest but builds a FormPagedRequest, null when articleId is empty.
        FormPagedRequest request = null;
        if (!TextUtils.isEmpty(articleId)) {
            request = new FormPagedRequest(listener);
            // 判断帖子或评论
            if (TextUtils.isEmpty(commentId)) {
                // An empty commentId posts to the comment endpoint. Otherwise commentId is added
                // and the reply endpoint is used; both expect an EntityString.
                request.putParam("articleId", articleId).putParam("content", content).putParam("imagesJson", imgsJson).setUrl("articleId=" + articleId)
                        .setRequestId(requestId).setCacheKey(TextFormatUtil.buildApiUrl("article/operate/comment.htm")).setResponseType(EntityString.class);
            } else {
                request.putParam("articleId", articleId).putParam("content", content).putParam("imagesJson", imgsJson)
                        .putParam("commentId", commentId).setUrl("articleId=" + articleId)
                        .setRequestId(requestId)
                        .setCacheKey(TextFormatUtil.buildApiUrl("article/operate/replyComment.htm")).setResponseType(EntityString.class);
            }
        }
        return request;
    }

    /**
     * 提交"意见反馈"
     */
    public static FormPagedRequest createFeedback(int requestId, String content,
                                                  ResponseListener listener) {
        FormPagedRequest request = null;
        if (!TextUtils.isEmpty(content)) {
            request = new FormPagedRequest(listener);
            // No setUrl is needed: prepare builds the body from the content param. With no page
            // set, no index or pageSize is added.
            request.putParam("content", content)
                    .setRequestId(requestId)
                    .setCacheKey(TextFormatUtil.buildApiUrl("user/msg/feedback.htm"))
                    .setResponseType(EntityString.class)
            ;
        }
        return request;

    }

    // 获取 人群分类 列表
    public static FormPagedRequest createArticleList(int requestId, String categoryId, ResponseListener listener) {
        FormPagedRequest request = null;
        if (!TextUtils.isEmpty(categoryId)) {
            request = new FormPagedRequest(listener);
            // categoryTagId is put twice with the same value, the second replacing the first. With
            // no page, index and pageSize stay fixed at 1 and 10, and setLoadMore has nothing to
            // advance.
            request.putParam("categoryTagId", categoryId).putParam("categoryTagId", categoryId).putParam("index", "1").putParam("pageSize", "10")
                    .setRequestId(requestId).setCacheKey(TextFormatUtil.buildApiUrl("article/query.htm")).setResponseType(EntityHomeArticleList.class);
        }
        return request;
    }

    // "收藏文章"
    public static FormPagedRequest createArticleCollect(int requestId, String articleId, boolean collect, ResponseListener listener) {
        FormPagedRequest request = null;
        if (!TextUtils.isEmpty(articleId)) {
            request = new FormPagedRequest(listener);
            // type is "1" to collect and "0" otherwise.
            request.putParam("articleId", articleId).putParam("type", String.valueOf(collect ? 1 : 0))
                    .setRequestId(requestId).setCacheKey(TextFormatUtil.buildApiUrl("article/operate/collect.htm")).setResponseType(EntityHomeArticleCollect.class)
                    .setCallback(new RequestCallback() {

                        @Override
                        public void onRequestResult(BaseRequest request, EntityBase entity) {
                            // Runs during parsing, before the listener sees the entity. It copies
                            // the sent articleId, and whether type was "1", into the response so
                            // the listener knows which article and direction it answers.
                            if ((request instanceof FormPagedRequest) && (entity instanceof EntityHomeArticleCollect)) {
                                EntityHomeArticleCollect response = (EntityHomeArticleCollect) entity;
                                FormPagedRequest collectRequest = (FormPagedRequest) request;
                                response.collectArticleId = collectRequest.getParam("articleId");
                                response.collectRequested = "1".equals(collectRequest.getParam("type"));
                            }
                        }

                    });
        }
        return request;
    }

}
