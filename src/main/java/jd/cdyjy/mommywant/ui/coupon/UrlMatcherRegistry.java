/*
 * Keeps an ordered list of EntityUrlMatcher rules and turns a URL into the result of the first
 * rule that returns a non-empty string. The constructor registers the only rule, and resolveUrl
 * runs the rules through matchTarget.
 */
package jd.cdyjy.mommywant.ui.coupon;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.other.EntityUrlMatcher;

public class UrlMatcherRegistry {
    private static volatile UrlMatcherRegistry instance;

    private List<EntityUrlMatcher> matchers = new ArrayList<EntityUrlMatcher>();

    private UrlMatcherRegistry() {
        // 商品网页跳转
        EntityUrlMatcher matcher0 = new EntityUrlMatcher();
        // Group 4 is the run of digits after "wareId=", and params names that group. Because (.+)
        // is greedy, a URL containing "wareId=" twice yields the digits after the last one.
        matcher0.regex = "(http:)(.+)(wareId=)(\\d+)";
        matcher0.params = new ArrayList<Integer>();
        matcher0.params.add(4);
        matcher0.target = "openApp.jdbb://virtual?params={\"sourceValue\" : \"sku_-1_1\",\"skuId\" : %s,\"category\" : \"jump\"}";
        matchers.add(matcher0);
    }

    public static UrlMatcherRegistry getInstance() {
        if (instance == null) {
            synchronized (UrlMatcherRegistry.class) {
                if (instance == null) {
                    instance = new UrlMatcherRegistry();
                }
            }
        }
        return instance;
    }

    // 进行URL匹配
    public String resolveUrl(String url) {
        String result = "";
        // Rules are tried from last to first, so a rule registered later wins. The result is an
        // empty string when nothing matches or the list is empty.
        for (int i = matchers.size() - 1; i >= 0; --i) {
            EntityUrlMatcher matcher = matchers.get(i);
            result = matcher.matchTarget(url);
            if (!TextUtils.isEmpty(result)) {
                break;
            }
        }
        return result;
    }
}
