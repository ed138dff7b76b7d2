/*
 * Turns a JSON jump description into the matching EntityNavBase subclass. navWithContent reads
 * category and sourceValue and picks the first constant whose prefix begins sourceValue. It then
 * deserializes the whole text into that constant's class. When that yields nothing, it falls back
 * to EntityNavSku if a skuId is present. Every failure is printed and yields null.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import jd.cdyjy.mommywant.util.JsonUtil;

public enum EntityNavEnum {
    NATIVE("native", EntityNavNative.class),
    H5("h5", EntityNavH5.class),
    SEARCH("search", EntityNavSearch.class), // 搜索
    ARTICLE("article", EntityNavArticle.class), // 文章
    SKU("sku", EntityNavSku.class), // 单品
    PAGE("pageId", EntityNavPage.class), // 发现
    JSHOP("JSHOP_SOURCE_VALUE", EntityNavSku.class);// 单品

    private String prefix;
    private Class<? extends EntityNavBase> clz;

    EntityNavEnum(String prefix, Class<? extends EntityNavBase> clz) {
        this.prefix = prefix;
        this.clz = clz;
    }

    /**
     * Both "category" and "sourceValue" must be present. A missing key throws inside the outer
     * try, so null comes back even when "skuId" exists.
     */
    public static EntityNavBase navWithContent(String content) {
        EntityNavBase nav = null;
        if (TextUtils.isEmpty(content)) return null;
        JsonObject object = JsonUtil.parseJsonObject(content);
        try {
            if (object != null) {
                String category = object.get("category").getAsString();
                String sourceValue = object.get("sourceValue").getAsString();
                if ("jump".equals(category) && !TextUtils.isEmpty(sourceValue)) {
                    EntityNavEnum[] values = EntityNavEnum.values();
                    // Constants are tried in declaration order, and the loop stops at the first
                    // prefix hit; for example, "article_9" becomes EntityNavArticle. A failed
                    // parse still breaks out of the loop, which leaves nav null for the skuId
                    // fallback.
                    for (EntityNavEnum value : values) {
                        if (sourceValue.startsWith(value.prefix)) {
                            Class<? extends EntityNavBase> clz = value.clz;
                            try {
                                nav = JsonUtil.fromJson(content, clz);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                // Also reached when category isn't "jump". A missing "skuId" key throws and is
                // caught, so null is returned.
                if (nav == null && !TextUtils.isEmpty(object.get("skuId").getAsString())) {
                    try {
                        nav = JsonUtil.fromJson(content, SKU.clz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nav;
    }

}
