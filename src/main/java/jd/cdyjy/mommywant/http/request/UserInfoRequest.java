/*
 * Describes the user info call, which adds no parameters of its own and parses the reply into
 * EntityBaoUserInfo.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;

public class UserInfoRequest extends BaseRequest<EntityBaoUserInfo> {

    @Override
    void initEndpoint() {
        this.url = "user/info";
    }

    @Override
    void addExtraParams() {

    }

    public UserInfoRequest(ResponseListener<EntityBaoUserInfo> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }
}
