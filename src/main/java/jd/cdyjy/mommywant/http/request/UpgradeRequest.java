/*
 * Describes the upgrade check call, which adds no parameters of its own and parses the reply into
 * EntityVersionUpdate.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityVersionUpdate;

public class UpgradeRequest extends BaseRequest<EntityVersionUpdate> {

    public UpgradeRequest(ResponseListener<EntityVersionUpdate> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        // Relative path, so the base constructor prefixes it with https and HttpConfig.host.
        this.url = "common/user/getUpgrade.htm";
    }
}
