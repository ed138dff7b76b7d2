/*
 * Builds the "getWishProductList" request from the category id, page number and page size given to
 * setRequestParams; these ints default to 0 if that setter is never called. The body is added and
 * signed, then the base parameters follow, and the response is parsed into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetWishProductListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetWishProductListInfo extends TBaseProtocol {

  public IGetWishProductListResult mData;
  private int mCategoryId;
  private int mPageNum;
  private int mPageSize;

  public TGetWishProductListInfo() {
    setRequestUrl("getWishProductList");
  }

  /**
   * Only stores the values; addUrlSubJoin reads them when it runs, so a later call to this setter
   * changes the next request built.
   */
  public void setRequestParams(int categoryId, int pageNum, int pageSize) {
    mCategoryId = categoryId;
    mPageNum = pageNum;
    mPageSize = pageSize;
  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();

    try {
      object.put("categoryId", mCategoryId);
      object.put("pageNum", mPageNum);
      object.put("pageSize", mPageSize);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    addUrlSubJoin("body", object.toString());

    addSignature("getWishProductList", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, IGetWishProductListResult.class);
  }
}
