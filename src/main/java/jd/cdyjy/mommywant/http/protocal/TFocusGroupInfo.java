/*
 * Requests group/focus.json with a single groupId body parameter and parses the reply into mData.
 * setGroupId must run before addBodies builds the body, or the default 0 is sent.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IFocusGroupResult;

import org.json.JSONException;

public class TFocusGroupInfo extends TBaseProtocol {

    public IFocusGroupResult mData;
    private int mGroupId = 0;

    public TFocusGroupInfo() {
        setRequestUrl("group/focus.json");
    }

    public void setGroupId(int id) {
        mGroupId = id;
    }

    @Override
    public void addBodies() {
        // Clearing first keeps a rebuilt body from still holding a groupId entry from an earlier
        // call.
        clearBody();
        addBodies("groupId", mGroupId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IFocusGroupResult.class);
    }
}
