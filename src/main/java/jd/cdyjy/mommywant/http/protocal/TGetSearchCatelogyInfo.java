/*
 * Builds the searchCatelogy request from a Params holder. The caller fills the fields and passes
 * the holder to setRequestParams. addUrlSubJoin copies the fields into the JSON body, which is
 * added as the body parameter and passed to addSignature. parseData binds the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetSearchCatelogyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetSearchCatelogyInfo extends TBaseProtocol {
    private Params mParams;
    public IGetSearchCatelogyResult mData;
    public TGetSearchCatelogyInfo() {
        super();
        setRequestUrl("searchCatelogy");
    }

    public void setRequestParams(Params params) {
        mParams = params;
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key whose value is null, so unset string fields are omitted while
            // both booleans are always sent. A null mParams throws NullPointerException, which
            // this catch does not handle.
            jsonObject.put("catelogyId", mParams.mCatelogyId);
			jsonObject.put("page", mParams.mPage);
			jsonObject.put("pageSize", mParams.mPageSize);
			jsonObject.put("expandSortId", mParams.mExpandSortId);
			jsonObject.put("isLoadPromotion", mParams.mIsLoadPromotion);
			jsonObject.put("sort", mParams.mSort);
			jsonObject.put("isLoadAverageScore", mParams.mIsLoadAverageScore);
			jsonObject.put("cid", mParams.mCid);
			// The three int filters are sent as strings, and only when nonzero, negatives
			// included. For example, mSelf 1 with mRegion 0 gives "self":"1" and no region key.
			if (mParams.mSelf != 0) {
				jsonObject.put("self", String.valueOf(mParams.mSelf));
			}
			if (mParams.mRegion != 0) {
				jsonObject.put("region", String.valueOf(mParams.mRegion));
			}
			if (mParams.mStock != 0) {
				jsonObject.put("stock", String.valueOf(mParams.mStock));
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("searchCatelogy", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder jobj) throws JSONException {
        mData = EntityParser.parse(jobj, IGetSearchCatelogyResult.class);
    }

    public static class Params {
    	public String mCatelogyId;
    	public String mPage;
    	public String mPageSize;
    	public String mExpandSortId;
    	public boolean mIsLoadPromotion;
    	public String mSort;
    	public boolean mIsLoadAverageScore;
    	public String mCid;
    	public int mSelf;
    	public int mRegion;
    	public int mStock;
    }
}
