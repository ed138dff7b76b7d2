/*
 * Describes the bug report call, which goes to an absolute http address and parses its reply into
 * EntityBase.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityBase;

/**
 * bug上报接口
 *
 */
public class BugReportRequest extends BaseRequest<EntityBase> {

    @Override
    void initEndpoint() {
        this.url = "http://ddms.bugreport.example/client/clientlog/bug.action";
    }

    @Override
    void addExtraParams() {

    }

    public BugReportRequest(ResponseListener<EntityBase> listener, ErrorListener<Exception> errorListener) {
        // Passing true selects the base constructor that keeps the address from initEndpoint
        // without adding the https host prefix.
        super(listener, errorListener, true);
    }

    @Override
    public String buildQueryString() {
        return "http://ddms.bugreport.example/client/clientlog/bug.action";
    }

}
