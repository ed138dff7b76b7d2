/*
 * Asks the getNewActivity endpoint for an activity and sends a JSON body with activityId and
 * ignoreId, which is also signed. The activity id comes from setActivityId. If that was never
 * called, it comes from the stored activityId preference. The reply is mapped into mData, and the
 * base parser also receives it.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetNewActivityResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetNewActivity extends TBaseProtocol {
    public IGetNewActivityResult mData;
    /**
     * Sent as ignoreId; 0 unless setIsIgnoreId changes it.
     */
    private int mIgnoreId = 0;
    /**
     * -1 means the id is not set. addUrlSubJoin then replaces it with the stored preference, and
     * later calls on this instance keep using that value.
     */
    private int mActivityId = -1;

    public TGetNewActivity() {
        setRequestUrl("getNewActivity");
    }

    /**
     * @param i 是否需要配置activityID
     */
    public void setIsIgnoreId(int i) {
        mIgnoreId = i;
    }

    public void setActivityId(int mActivityId) {
        this.mActivityId = mActivityId;
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject bodies = new JSONObject();
        if (mActivityId == -1)
            mActivityId = AppPreferences.getInt(ApplicationImpl.getContext(), "activityId");
        try {
            bodies.put("activityId", mActivityId);
            bodies.put("ignoreId", mIgnoreId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sent body and the signed body both come from the same object, so the two strings
        // match.
        addUrlSubJoin("body", bodies.toString());
        addSignature("getNewActivity", bodies.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetNewActivityResult.class);
        super.parseData(dataJson);
    }
}
