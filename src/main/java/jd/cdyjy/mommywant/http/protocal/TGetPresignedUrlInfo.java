/*
 * Requests a presigned URL for an object key through getPresignedUrl, either to fetch or, after
 * setPutParam, to upload. The one-argument constructor fills in the bodies first. addBodies clears
 * them and rebuilds them from the current fields, so the method chosen by setPutParam is the one
 * that is sent and signed.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetPresignedUrlResult;

import org.json.JSONException;
import org.json.JSONObject;

// 获取Presigned URL
public class TGetPresignedUrlInfo extends TBaseProtocol {

    public IGetPresignedUrlResult mData;
    private int mTimeout = 50000;
    private int mMethod; // 1 获取 2 上传
    public String mobjKey;

    public String mFileName;


    /**
     * With this constructor, mMethod stays 0 and mobjKey stays null until they are assigned.
     */
    public TGetPresignedUrlInfo() {
        setRequestUrl("getPresignedUrl");
    }

    public TGetPresignedUrlInfo(String objKey) {
        setRequestUrl("getPresignedUrl");
        mobjKey = objKey;
        mMethod = 1;

        addBodies("timeout", mTimeout);
        addBodies("method", 1);
        addBodies("objKey", mobjKey);
    }

    public void setPutParam(String fileName) {
        mMethod = 2;
        mFileName = fileName;
    }

    public String getmFileName() {
        return mFileName;
    }

    @Override
    public void addBodies() {
        clearBody();

        // For fetches, fileName is null. org.json removes a key when null is put, so fileName only
        // appears after setPutParam has supplied a name.
        JSONObject bodies = new JSONObject();
        try {
            bodies.put("timeout", mTimeout);
            bodies.put("method", mMethod);
            bodies.put("objKey", mobjKey);
            bodies.put("fileName", mFileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addBodies("body", bodies.toString());
        addSignature("getPresignedUrl", bodies.toString());

        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetPresignedUrlResult.class);
    }
}
