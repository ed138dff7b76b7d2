/*
 * Turns a discover-page JSON response into an EntityDiscoverPageContent whose modules list holds
 * one entity per element of the "data" array. Each element is deserialized into whatever class
 * EntityDiscoverModuleEnum maps its "moduleType" to. When "success" is false, the raw string is
 * parsed as an EntityBasePage instead, so callers get an EntityBase of either kind.
 */
package jd.cdyjy.mommywant.http.request.base.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleEnum;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverPageContent;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.util.JsonUtil;

public class JsonParserDiscoverPageContent implements EntityParser {

    @Override
    public EntityBase parseJsonObject(BaseRequest request, JsonObject jsonData, String jDataStr) {
        EntityBase base;
        if (jsonData.getAsJsonPrimitive("success").getAsBoolean()) {
            JsonArray datas = jsonData.getAsJsonArray("data");
            EntityDiscoverPageContent content = new EntityDiscoverPageContent();
            content.success = true;
            content.modules = new ArrayList<EntityDiscoverModuleBase>();
            // Modules keep the order of the "data" array, and an element whose conversion fails
            // still takes its slot as a null entry.
            for (int i = 0; i < datas.size(); i++) {
                EntityDiscoverModuleBase module = getModuleAtJsonObject(datas.get(i).getAsJsonObject());

                content.modules.add(module);
            }

            base = content;
        } else {
            // Failure responses are parsed again from jDataStr rather than from jsonData, so both
            // arguments must hold the same JSON.
            base = JsonUtil.fromJson(jDataStr, EntityBasePage.class);
        }
        return base;
    }

    private EntityDiscoverModuleBase getModuleAtJsonObject(JsonObject obj) {

        EntityDiscoverModuleBase module = null;
        if (null != obj) {
            final int moduleType = obj.get("moduleType").getAsInt();
            Class moduleClass = EntityDiscoverModuleEnum.getEntityClzByModuleType(moduleType);
            obj.getAsJsonArray("datas");
            // Any exception while deserializing into the mapped class is printed and yields a null
            // module, so one bad element does not fail the whole page.
            try {
                module = JsonUtil.fromJson(obj.toString(), moduleClass);
            } catch (Exception ex) {
                ex.printStackTrace();
                module = null;
            }
        }
        return module;
    }
}
