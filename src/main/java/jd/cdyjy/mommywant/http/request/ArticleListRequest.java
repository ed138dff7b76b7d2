/*
 * Ties the endpoint path article/query.htm to the EntityArticleList response type. The listeners
 * pass to the generic BaseRequest, and initEndpoint stores the path in url.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleList;

/**
 * 文章列表; categoryTagId, tagIds, index and pageSize are posted as params.
 */
public class ArticleListRequest extends BaseRequest<EntityArticleList> {

    public ArticleListRequest(ResponseListener<EntityArticleList> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        this.url = "article/query.htm";
    }
}
