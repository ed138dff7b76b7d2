/*
 * Describes the article detail call, which adds no parameters of its own and parses the reply into
 * EntityArticleDetails.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetails;

public class ArticleDetailRequest extends BaseRequest<EntityArticleDetails> {

    public ArticleDetailRequest(ResponseListener<EntityArticleDetails> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        // Relative path, expanded by the base constructor to an https address on HttpConfig.host.
        this.url = "article/detail.htm";
    }

    @Override
    public void addCommonParams() {
        super.addCommonParams();
    }
}
