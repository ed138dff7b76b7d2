/*
 * Describes the status update call; it adds no parameters of its own, so only the shared fields
 * are sent, and the reply is parsed into EntityPcUpdateStatus.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateStatus;

public class ModifyStatusRequest extends BaseRequest<EntityPcUpdateStatus> {

    @Override
    void initEndpoint() {
        // Relative path; the base constructor prefixes it with https and HttpConfig.host.
        this.url = "user/modifyStatus";
    }

    @Override
    void addExtraParams() {

    }

    public ModifyStatusRequest(ResponseListener<EntityPcUpdateStatus> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }
}
