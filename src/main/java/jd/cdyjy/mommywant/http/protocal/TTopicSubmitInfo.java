/*
 * Publishes a group topic. The caller fills any of nine fields through their setters, addBodies
 * writes all nine as body fields in a fixed order, and parseData maps the reply into mData. Fields
 * never set keep their defaults when addBodies reads them: 0 for the two ints and null for the
 * seven strings.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.ITopicSubmitResult;

import org.json.JSONException;

public class TTopicSubmitInfo extends TBaseProtocol {

    public TTopicSubmitInfo() {
        setRequestUrl("group/topic/publish.json");
    }

    private int groupId;
    private String topicName;
    private String topicContent;
    private int topicTypeId;
    private String skuid;
    private String imgKey;
    private String imgsize;
    private String vedioKey;
    private String audioKey;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicTypeId(int topicTypeId) {
        this.topicTypeId = topicTypeId;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public void setImgsize(String imgsize) {
        this.imgsize = imgsize;
    }

    public void setVedioKey(String vedioKey) {
        this.vedioKey = vedioKey;
    }

    public void setAudioKey(String audioKey) {
        this.audioKey = audioKey;
    }

    public ITopicSubmitResult mData;

    @Override
    public void addUrlSubJoin() {
        // Adds no query parameters of its own, since every topic field goes in the body.
        super.addUrlSubJoin();
    }

    @Override
    public void addBodies() {
        // Runs first, so each call to addBodies starts from an empty body.
        clearBody();
        addBodies("groupId", groupId);
        addBodies("topicName", topicName);
        addBodies("topicContent", topicContent);
        addBodies("topicTypeId", topicTypeId);
        addBodies("skuid", skuid);
        // imgKey is posted under the name imageUrls, not imgKey.
        addBodies("imageUrls", imgKey);
        addBodies("imgsize", imgsize);
        addBodies("vedioKey", vedioKey);
        addBodies("audioKey", audioKey);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, ITopicSubmitResult.class);
    }
}
