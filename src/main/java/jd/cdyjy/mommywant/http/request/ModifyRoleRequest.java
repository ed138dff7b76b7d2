/*
 * Describes the role update call; it adds no parameters of its own, so only the shared fields are
 * sent, and the reply is parsed into EntityPcUpdateRole.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateRole;

public class ModifyRoleRequest extends BaseRequest<EntityPcUpdateRole> {

    @Override
    void initEndpoint() {
        // Relative path; the base constructor prefixes it with https and HttpConfig.host.
        this.url = "user/modifyRole";
    }

    @Override
    void addExtraParams() {

    }

    public ModifyRoleRequest(ResponseListener<EntityPcUpdateRole> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }
}
