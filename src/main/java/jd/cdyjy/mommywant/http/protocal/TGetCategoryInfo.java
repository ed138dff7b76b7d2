/*
 * Builds the catelogy request. setRequestParams stores the two flags and converts the numeric id
 * and level to strings. addUrlSubJoin writes them into the JSON body given to addUrlSubJoin and
 * addSignature. parseData binds the reply into an IGetCategoryResult.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetCategoryResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetCategoryInfo extends TBaseProtocol {
	private boolean mIsIcon;
	private boolean mIsDescription;
	private String mCatelogyId;
	private String mLevel;
	public IGetCategoryResult mData;

	public TGetCategoryInfo() {
		super();
		setRequestUrl("catelogy");
	}

	public void setRequestParams(boolean isIcon, boolean isDescription,
								 int catelogyId, int level) {
		mIsIcon = isIcon;
		mIsDescription = isDescription;
		mCatelogyId = String.valueOf(catelogyId);
		mLevel = String.valueOf(level);
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("level", mLevel);
			jsonObject.put("catelogyId", mCatelogyId);
			// Each flag is written only when true, so false leaves its key out instead of sending
			// false. For example, setRequestParams(false, true, 5, 2) yields level "2", catelogyId
			// "5" and isDescription true, with no isIcon key.
			if (mIsDescription) {
				jsonObject.put("isDescription", mIsDescription);
			}
			if (mIsIcon) {
				jsonObject.put("isIcon", mIsIcon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("catelogy", jsonObject.toString());
		super.addUrlSubJoin();
	}

	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		mData = EntityParser.parse(jobj, IGetCategoryResult.class);
	}

}
