/*
 * Describes the related-information call for an article; it adds no parameters of its own and
 * parses the reply into EntityArticleRelateinfo.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleRelateinfo;

public class ArticleRelateInfoRequest extends BaseRequest<EntityArticleRelateinfo> {

    public ArticleRelateInfoRequest(ResponseListener<EntityArticleRelateinfo> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        // Relative path, expanded by the base constructor to an https address on HttpConfig.host.
        this.url = "article/relateinfo.htm";
    }

    @Override
    public void addCommonParams() {
        super.addCommonParams();
    }
}
