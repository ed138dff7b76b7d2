/*
 * Carries an error id and an error message as a serializable pair. Both stay null until their
 * setters run, and nothing here checks or formats them.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

public class BaseResultMesg implements Serializable {

    private static final long serialVersionUID = -6867683509566658474L;

    private String errId;
    private String errMsg;

    public String getErrId() {
        return errId;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

}
