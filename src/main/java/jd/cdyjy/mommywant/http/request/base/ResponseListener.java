/*
 * Receives outcomes by requestId; onFailure gets an invalid entity or a Volley error, the other
 * null.
 */
package jd.cdyjy.mommywant.http.request.base;

import jd.cdyjy.mommywant.http.entity.EntityBase;

public interface ResponseListener {

    public abstract void onSuccess(int requestId, EntityBase response);

    public abstract void onFailure(int requestId, EntityBase response, Exception e);

}
