package jd.cdyjy.mommywant.http.listener;

import jd.cdyjy.mommywant.http.BaseRequest;

/**
 * Callback of the protocol requests: onMessage gets what 1, arg1 the status (0 success) and obj
 * the request.
 */
public interface OnEventListener extends BaseRequest.OnEventListener {
}
