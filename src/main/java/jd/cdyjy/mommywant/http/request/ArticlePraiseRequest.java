/*
 * Describes the call that praises an article; it adds no parameters of its own and parses the
 * reply into EntityArticleOperatePraise.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperatePraise;

public class ArticlePraiseRequest extends BaseRequest<EntityArticleOperatePraise> {

    public ArticlePraiseRequest(ResponseListener<EntityArticleOperatePraise> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        // Relative path; the base constructor adds the https scheme and HttpConfig.host.
        this.url = "article/operate/praise.htm";
    }

    @Override
    public void addCommonParams() {
        super.addCommonParams();
    }
}
