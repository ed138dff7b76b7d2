/*
 * Describes the user type detail call, which adds no parameters of its own and parses the reply
 * into EntityUserGetTypeDetail.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityUserGetTypeDetail;

public class UserTypeDetailRequest extends BaseRequest<EntityUserGetTypeDetail> {

    public UserTypeDetailRequest(ResponseListener<EntityUserGetTypeDetail> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        // Relative path, so the base constructor prefixes it with https and HttpConfig.host.
        this.url = "common/user/getTypeDetail.htm";
    }
}
