/*
 * Fetches the hot comments of one topic from group/topic/comment/hot_list.json, sending the id
 * from setParams as topicId, and parses the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;

import org.json.JSONException;

public class TGetHotCommentListInfo extends TBaseProtocol {

    public IGetCommentListResult mData;
    /**
     * Public, so it can also be set directly; 0 is sent if nothing sets it.
     */
    public int mId = 0;

    public TGetHotCommentListInfo() {
        setRequestUrl("group/topic/comment/hot_list.json");
    }

    public void setParams(int id) {
        this.mId = id;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("topicId", mId);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetCommentListResult.class);
    }
}
