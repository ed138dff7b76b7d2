/*
 * Publishes a video to a group. setParam stores the subject ids, the text, the image list and the
 * video key, addBodies posts them as four body fields, and parseData maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IVideoSubmitResult;

import org.json.JSONException;

public class TVideoSubmitInfo extends TBaseProtocol {
    public TVideoSubmitInfo() {
        setRequestUrl("group/vedio/publish.json");
    }

    /**
     * All four fields are plain strings, passed on in whatever format the caller built them. They
     * stay null until setParam runs.
     */
    private String subjectIds;
    private String vedioContent;
    private String imageUrls;
    private String vedioKey;

    public void setParam(String subjectIds,String vedioContent,String imageUrls,String vedioKey) {
        this.subjectIds=subjectIds;
        this.vedioContent = vedioContent;
        this.imageUrls = imageUrls;
        this.vedioKey = vedioKey;
    }

    public IVideoSubmitResult mData;

    @Override
    public void addBodies() {
        clearBody();
        addBodies("subjectIds", subjectIds);
        addBodies("vedioContent", vedioContent);
        addBodies("imageUrls", imageUrls);
        addBodies("vedioKey", vedioKey);

        // The base class is called last, after the four video fields.
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, IVideoSubmitResult.class);
    }
}
