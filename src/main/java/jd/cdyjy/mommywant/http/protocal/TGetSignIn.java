/*
 * Sends the sign-in request to sign/signIn.json and maps the reply into an ISignResult.
 * TGetSignResult uses the same result type.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.ISignResult;

import org.json.JSONException;

public class TGetSignIn extends TBaseProtocol {

    /**
     * 签到
     */

    public ISignResult mData;

    public TGetSignIn() {
        setRequestUrl("sign/signIn.json");
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, ISignResult.class);
    }

}
