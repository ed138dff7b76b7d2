package jd.cdyjy.mommywant.http.request.base.parser;

import com.google.gson.JsonObject;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;

/**
 * http 请求的 返回json字符串 解析器
 */
public interface EntityParser {
    /**
     * @param jo        json对象
     * @param request   请求，针对部分接口返回需要源请求数据
     * @param jDataStr  返回的 json 字符串
     * @return 包含数据的Entity
     */
    EntityBase parseJsonObject(BaseRequest request, JsonObject jo, String jDataStr);
}
