// Stand-in for the JD sign-in SDK (not served): an image captcha and the code typed for it.
package jd.wjlogin_sdk.model;

public class PicDataInfo {
    private byte[] sPicData;
    private String authCode;
    private String stEncryptKey;

    public byte[] getsPicData() {
        return sPicData;
    }

    public void setsPicData(byte[] data) {
        sPicData = data;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setStEncryptKey(String key) {
        stEncryptKey = key;
    }

    public String getStEncryptKey() {
        return stEncryptKey;
    }
}
