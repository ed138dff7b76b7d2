/*
 * Fetches sign/signResult.json and maps the reply into an ISignResult, the same result type as
 * TGetSignIn. No request parameters are added.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.ISignResult;

import org.json.JSONException;

public class TGetSignResult extends TBaseProtocol {

    /**
     * 签到结果
     */

    public ISignResult mData;

    public TGetSignResult() {
        setRequestUrl("sign/signResult.json");
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, ISignResult.class);
    }
}
