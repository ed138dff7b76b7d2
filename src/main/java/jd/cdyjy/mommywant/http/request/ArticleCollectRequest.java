/*
 * Ties the endpoint path article/operate/collect.htm to the EntityArticleOperateCollect response
 * type. The constructor hands both listeners to the generic BaseRequest of this package, and
 * initEndpoint sets url to the path.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperateCollect;

/**
 * 收藏文章; articleId and type ("1" collect, "0" uncollect) are posted as params.
 */
public class ArticleCollectRequest extends BaseRequest<EntityArticleOperateCollect> {

    public ArticleCollectRequest(ResponseListener<EntityArticleOperateCollect> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        this.url = "article/operate/collect.htm";
    }
}
