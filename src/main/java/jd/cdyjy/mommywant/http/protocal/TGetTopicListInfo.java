/*
 * Lists posts from one of three endpoints, chosen by request type, with paging and a group filter.
 * Only setParams sets the request URL, so it must run before the URL is built. When the list is
 * the user's own posts, the request carries the session id. When it belongs to another author, it
 * carries that author's pin instead.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.text.TextUtils;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetTopicListResult;

import org.json.JSONException;

/**
 * 帖子列表
 *
 */
public class TGetTopicListInfo extends TBaseProtocol {
    public IGetTopicListResult mData;
    private int mRequestType;
    private int mPageNumber;
    private int mPageSize;
    private int mGroupId;
    private String mAuthorPin;

    public TGetTopicListInfo() {
        mAuthorPin = "";
    }

    public void setParams(int requestType, int pageNumber, int pageSize, int groupId, String authorPin) {
        // 0:全部帖子，1:收藏帖子 2个人帖子
        switch (requestType) {
            case 0:
                setRequestUrl("group/topic/list.json");
                break;
            case 1:
                setRequestUrl("user/favorite/topics.json");
                break;
            case 2:
                setRequestUrl("user/topics.json");
            default:
                break;
        }
        mRequestType = requestType;
        mPageNumber = pageNumber;
        mPageSize = pageSize;
        mGroupId = groupId;
        mAuthorPin = authorPin;
    }

    @Override
    public void addUrlSubJoin() {
        // Only type 2 changes sid handling; types 0 and 1 keep the instance's current sid setting.
        switch (mRequestType) {
            case 2:
                // Example: with stored pin "me" and author "other", no sid is added and pin=other
                // is sent. With author "" or "me", the sid is added because it is the user's own
                // list.
                if (!TextUtils.isEmpty(mAuthorPin) && !mAuthorPin.equals(AppPreferences.getString(ApplicationImpl.getContext(), "pin"))) {
                    isAddSid(false);
                    addUrlSubJoin("pin", mAuthorPin);
                } else {
                    isAddSid(true);
                }
                break;
        }
        // All four values are sent for every type, including requestType itself.
        addUrlSubJoin("groupId", mGroupId);
        addUrlSubJoin("pageSize", mPageSize);
        addUrlSubJoin("requestType", mRequestType);
        addUrlSubJoin("page", mPageNumber);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetTopicListResult.class);
        super.parseData(dataJson);
    }

}
