/*
 * Multipart upload that decodes the reply with ApiRequest.decodeBody and maps it with Gson into
 * responseType, EntitySimple unless changed. It then hands the entity to the listener given at
 * construction. Unlike ApiRequest, it uses no ResponseParser and never calls parseVho.
 */
package jd.cdyjy.mommywant.http.request.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntitySimple;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.Logger;

public class MultipartRequest extends com.android.volley.MultiPartRequest<EntityBase> {

    private Response.Listener listener;
    private Type responseType = EntitySimple.class;

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<EntityBase> listener, String fileField, List<File> files,
                            Map<String, String> params) {
        super(url, errorListener, fileField, files, params);
        this.listener = listener;
    }

    public void setResponseType(Type type) {
        this.responseType = type;
    }

    @Override
    protected Response<EntityBase> parseNetworkResponse(NetworkResponse response) {
        try {

            String json = ApiRequest.decodeBody(response.data);
            // Logs the decoded body with the request url.
            Logger.debug("myTag", getUrl() + " -->:\n" + json);
            // The parsed object is discarded; a JsonParseException from this call or fromJson
            // becomes a ParseError.
            JsonUtil.parseJsonObject(json);
            return Response.success(JsonUtil.fromJson(json, responseType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(EntityBase response) {
        // The base constructor takes no success listener, so delivery must go through this stored
        // field.
        listener.onResponse(response);
    }
}
