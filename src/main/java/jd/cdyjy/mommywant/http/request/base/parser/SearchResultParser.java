/*
 * Deserializes a search response into EntitySearchArticle. When the request is a FormPagedRequest
 * with a non-empty "key" parameter, that key is copied into mSearchKey so the result carries the
 * term it was searched with.
 */
package jd.cdyjy.mommywant.http.request.base.parser;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntitySearchArticle;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.FormPagedRequest;
import jd.cdyjy.mommywant.util.JsonUtil;

public class SearchResultParser implements EntityParser {

    @Override
    public EntityBase parseJsonObject(BaseRequest request, JsonObject jo, String jDataStr) {
        EntityBase base;
        base = JsonUtil.fromJson(jDataStr, EntitySearchArticle.class);
        // The instanceof checks are false for a null request and for a null parse result, so
        // either case returns base without touching it.
        if (null != request && request instanceof FormPagedRequest
                && base instanceof EntitySearchArticle) {
            String key = ((FormPagedRequest) request).getParam("key");
            if (!TextUtils.isEmpty(key)) {
                EntitySearchArticle tmp = (EntitySearchArticle) base;
                tmp.mSearchKey = key;
            }
        }
        return base;
    }
}
