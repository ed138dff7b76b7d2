/*
 * Describes the user address list call, which adds no parameters of its own, so its query holds
 * only the shared common fields and the reply is parsed as EntityUserAddress.
 */
package jd.cdyjy.mommywant.http.request;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityUserAddress;

public class AddressListRequest extends BaseRequest<EntityUserAddress> {


    public AddressListRequest(ResponseListener<EntityUserAddress> listener, ErrorListener<Exception> errorListener) {
        super(listener, errorListener);
    }

    @Override
    void addExtraParams() {

    }

    @Override
    void initEndpoint() {
        this.url = "address/addressList.htm";
    }
}
