package jd.cdyjy.mommywant.http.request.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntitySimple;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.Logger;

/**
 * Upload request for files plus form params. Its parsing does not go through a ResponseParser.
 */
public class MultipartRequest extends com.android.volley.MultiPartRequest<EntityBase> {

    private Response.Listener listener;
    /**
     * Defaults to EntitySimple unless setResponseType is called before the response is parsed.
     */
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

            String json = decodeBody(response.data);
            // Logs the decoded body with the request url.
            Logger.debug("myTag", getUrl() + " -->:\n" + json);
            // Its result is not kept; only fromJson below builds the delivered entity.
            JsonUtil.parseJsonObject(json);
            return Response.success((EntityBase) JsonUtil.fromJson(json, responseType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    private int getShort(byte[] data) {
        // Same big-endian join as in ApiRequest: 0x1f, 0x8b gives 0x1f8b.
        return (int) ((data[0] << 8) | data[1] & 0xff);
    }

    /**
     * Same gzip sniffing as ApiRequest. Returns "" on any failure, with the exception only logged.
     */
    private String decodeBody(byte[] rawBytes) {
        String result = "";
        InputStream is = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(rawBytes);
            bis.mark(2);
            // 取前两个字节
            byte[] header = new byte[2];
            int result2 = bis.read(header);
            // reset输入流到开始位置
            bis.reset();
            // 判断是否是GZIP格式
            int headerData = getShort(header);
            // Gzip 流 的前两个字节是 0x1f8b
            if (result2 != -1 && headerData == 0x1f8b) {
                is = new GZIPInputStream(bis);
            } else {
                is = bis;
            }
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            char[] data = new char[100];
            int readSize;
            StringBuffer sb = new StringBuffer();
            while ((readSize = reader.read(data)) > 0) {
                sb.append(data, 0, readSize);
            }
            result = sb.toString();
            bis.close();
            reader.close();
        } catch (Exception e) {
            Logger.logError(e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    Logger.logError(closeError.toString());
                }
            }
        }
        return result;
    }

    @Override
    protected void deliverResponse(EntityBase response) {
        // Forwards whatever object Volley delivers to the listener given in the constructor.
        listener.onResponse(response);
    }
}
