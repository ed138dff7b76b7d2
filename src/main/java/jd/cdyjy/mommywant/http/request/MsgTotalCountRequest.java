/*
 * Describes the call for the user's total message count, which adds no parameters of its own and
 * parses the reply into EntityUserMsgTotalCount.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityUserMsgTotalCount;

public class MsgTotalCountRequest extends BaseRequest<EntityUserMsgTotalCount> {

    @Override
    void initEndpoint() {
        this.url = "user/msg/totalCount";

    }

    @Override
    void addExtraParams() {

    }

    public MsgTotalCountRequest(ResponseListener<EntityUserMsgTotalCount> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }
}
