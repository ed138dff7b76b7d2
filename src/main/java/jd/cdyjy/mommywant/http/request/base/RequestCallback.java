package jd.cdyjy.mommywant.http.request.base;

import jd.cdyjy.mommywant.http.entity.EntityBase;

/**
 * Invoked from BaseRequest.onParsed while parsing, after onResult and before the listener's
 * onSuccess.
 */
interface RequestCallback {
    void onRequestResult(BaseRequest request, EntityBase entity);
}
