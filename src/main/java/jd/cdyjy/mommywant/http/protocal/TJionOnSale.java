/*
 * Requests joinOnSale.json for one id. setId stores the id, addUrlSubJoin adds it as the id query
 * parameter, and parseData maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IJionOnSaleResult;

import org.json.JSONException;

public class TJionOnSale extends TBaseProtocol {

    public TJionOnSale() {
        setRequestUrl("joinOnSale.json");
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * Starts at -1, so id=-1 is sent if setId was never called.
     */
    private int mId = -1;
    public IJionOnSaleResult mData;

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("id", mId);

        super.addUrlSubJoin();

    }


    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {

        mData = EntityParser.parse(jsonObject, IJionOnSaleResult.class);

    }
}
