/*
 * Hooks that ApiRequest calls while parsing: resolveType picks a Gson type, parse handles a null
 * type, and onParsed sees each produced entity.
 */
package jd.cdyjy.mommywant.http.request.base;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import jd.cdyjy.mommywant.http.entity.EntityBase;

public interface ResponseParser {

    Type resolveType(JsonObject rawResponse);

    EntityBase parse(JsonObject rawResponse, String json);

    void onParsed(ApiRequest request, EntityBase parsedResponse);

}
