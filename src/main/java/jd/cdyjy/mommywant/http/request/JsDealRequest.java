/*
 * Describes the js deal call, which adds no parameters of its own and parses the reply into
 * EntityJs.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityJs;

public class JsDealRequest extends BaseRequest<EntityJs> {

    public JsDealRequest(ResponseListener<EntityJs> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {
    }

    @Override
    void initEndpoint() {
        // Relative path, so the base constructor prefixes it with https and HttpConfig.host.
        this.url = "js/deal.htm";
    }

    @Override
    public void addCommonParams() {
        super.addCommonParams();

    }
}
