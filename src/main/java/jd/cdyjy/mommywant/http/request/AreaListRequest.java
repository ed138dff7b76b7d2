/*
 * Describes the area list call, which adds no parameters of its own, so only the shared common
 * fields are sent and the reply is parsed as EntityAreaGetAreaList.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityAreaGetAreaList;

public class AreaListRequest extends BaseRequest<EntityAreaGetAreaList> {

    @Override
    void initEndpoint() {
        // Relative path; the base constructor prefixes it with https and HttpConfig.host.
        this.url = "area/getAreaList";
    }

    @Override
    void addExtraParams() {

    }

    public AreaListRequest(ResponseListener<EntityAreaGetAreaList> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }
}
