/*
 * Paged request whose body comes from a parameter map. prepare adds the page's index and pageSize,
 * then replaces url with the encoded map, overwriting any url set before.
 */
package jd.cdyjy.mommywant.http.request.base;

import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.util.TextHelper;

public class FormPagedRequest extends PagedRequest {

    private static String charset = "UTF-8";
    private Map<String, String> params = new HashMap<String, String>();

    public FormPagedRequest(ResponseListener listener) {
        super(listener);
    }

    public FormPagedRequest putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    private String encodeParams() {
        // An empty map yields an empty body string.
        return params == null || params.isEmpty() ? "" :
                TextHelper.toQueryString(params);
    }

    @Override
    protected void prepare() {
        super.prepare();

        if (page != null) {
            putParam("index", String.valueOf(page.pageIndex));
            putParam("pageSize", String.valueOf(page.pageSize));
        }

        setUrl(encodeParams());
    }
}
