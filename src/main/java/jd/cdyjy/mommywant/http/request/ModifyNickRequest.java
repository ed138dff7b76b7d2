/*
 * Describes the nickname update call; it adds no parameters of its own, so only the shared fields
 * are sent, and the reply is parsed into EntityPcUpdateName.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateName;

public class ModifyNickRequest extends BaseRequest<EntityPcUpdateName> {

    @Override
    void initEndpoint() {
        // Relative path; the base constructor prefixes it with https and HttpConfig.host.
        this.url = "user/modifyNick";
    }

    @Override
    void addExtraParams() {

    }

    public ModifyNickRequest(ResponseListener<EntityPcUpdateName> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }
}
