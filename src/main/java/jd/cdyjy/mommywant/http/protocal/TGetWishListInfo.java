/*
 * Builds the "getWishList" request from a WishInfo value supplied through setWishInfo. That setter
 * must be called before addUrlSubJoin, because the four fields are read straight from it into the
 * JSON body. The body is then sent and signed, the base parameters follow, and the reply is parsed
 * into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetWishListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetWishListInfo extends TBaseProtocol {

  public IGetWishListResult mData;
  private WishInfo mWishInfo;

  public TGetWishListInfo() {
    setRequestUrl("getWishList");
  }

  public void setWishInfo(WishInfo info) {
    mWishInfo = info;
  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();
    try {
      object.put("pin", mWishInfo.mAuthorPin);
      object.put("requestType", mWishInfo.mRequestType);
      object.put("pageNum", mWishInfo.mPageNum);
      object.put("pageSize", mWishInfo.mPageSize);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    addUrlSubJoin("body", object.toString());

    addSignature("getWishList", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, IGetWishListResult.class);
  }

  /**
   * Plain holder for the list query; mAuthorPin starts as an empty string rather than null, while
   * the int fields default to 0 until the caller sets them.
   */
  public static class WishInfo {
    public String mAuthorPin = "";
    public int mRequestType;
    public int mPageNum;// 当前页码
    public int mPageSize;// 当前页大小
  }
}
