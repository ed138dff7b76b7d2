/*
 * Holds the outcome of a name and ID-card match as plain fields: one boolean flag and several
 * String codes and messages. No logic ties them together, so the caller decides which of errCode,
 * retCode and resultCode to act on.
 */
package com.jd.kepler.nativelib.module.trade.entity;

public class MatchNameAndIdcardInfo {
    String errCode;
    /**
     * A primitive boolean, so it reads false until setSuccess(true) runs. Its accessors are
     * isSuccess and setSuccess rather than get-style names.
     */
    boolean isSuccess;
    String msg;
    String nextUrl;
    String resultCode;
    String resultInfo;
    String retCode;

    public String getErrCode() {
        return this.errCode;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getNextUrl() {
        return this.nextUrl;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultInfo() {
        return this.resultInfo;
    }

    public String getRetCode() {
        return this.retCode;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
