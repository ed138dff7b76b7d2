/*
 * Describes the product base info call, which adds no parameters of its own and parses the reply
 * into EntityProductDetailBaseInfo.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityProductDetailBaseInfo;

public class ProductBaseInfoRequest extends BaseRequest<EntityProductDetailBaseInfo> {

    public ProductBaseInfoRequest(ResponseListener<EntityProductDetailBaseInfo> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    public void addCommonParams() {
        super.addCommonParams();
    }

    @Override
    void initEndpoint() {
        // Relative path, so the base constructor prefixes it with https and HttpConfig.host.
        this.url = "product/baseInfo.htm";
    }
}
