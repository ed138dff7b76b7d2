/*
 * Describes the call that praises an article comment; it adds no parameters of its own and parses
 * the reply into EntityArticleOperatePraiseComment.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperatePraiseComment;

public class ArticlePraiseCommentRequest extends BaseRequest<EntityArticleOperatePraiseComment> {

    public ArticlePraiseCommentRequest(ResponseListener<EntityArticleOperatePraiseComment> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        // Relative path; the base constructor adds the https scheme and HttpConfig.host.
        this.url = "article/operate/praiseComment.htm";
    }

    @Override
    public void addCommonParams() {
        super.addCommonParams();
    }
}
