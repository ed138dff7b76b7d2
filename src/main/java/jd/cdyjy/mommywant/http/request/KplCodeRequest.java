/*
 * Describes the auth code call, which adds no parameters of its own and parses the reply into
 * EntityKplCode.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityKplCode;

public class KplCodeRequest extends BaseRequest<EntityKplCode> {

    @Override
    void initEndpoint() {
        // Relative path, expanded by the base constructor to an https address on HttpConfig.host.
        this.url = "auth/kplCode.html";
    }

    @Override
    void addExtraParams() {

    }

    public KplCodeRequest(ResponseListener<EntityKplCode> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }
}
