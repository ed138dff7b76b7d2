/*
 * Sends a guide id to the guide-favorite path and maps the reply into IFavoriteSubmitGuideResult;
 * if setGuideId is never called, the id sent is 0.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.http.entities.IFavoriteSubmitGuideResult;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;

import org.json.JSONException;

public class TFavoriteSubmitGuideInfo extends TBaseProtocol{

    public IFavoriteSubmitGuideResult mData;
    private int mGuideId = 0;

    public TFavoriteSubmitGuideInfo() {
        setRequestUrl(HttpConstant.guideFavorite);
    }

    public void setGuideId(int guideId) {
        mGuideId = guideId;
    }

    @Override
    public void addBodies() {
        // Cleared before guideId is added, then the base class appends its own entries.
        clearBody();
        addBodies("guideId", mGuideId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder json) throws JSONException{
        mData = EntityParser.parse(json, IFavoriteSubmitGuideResult.class);
    }
}
