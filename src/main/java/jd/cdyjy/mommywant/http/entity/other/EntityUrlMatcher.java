/*
 * Rewrites a URL by matching regex and inserting the chosen capture groups into the target format
 * string. Each path that finds nothing to insert returns an empty string rather than null.
 */
package jd.cdyjy.mommywant.http.entity.other;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.mommywant.util.ListUtils;

// 匹配字符串,转换成另一个字符串的模板
public class EntityUrlMatcher {
    @SerializedName("reg")
    public String regex;
    @SerializedName("params")
    public List<Integer> params;
    @SerializedName("target")
    public String target;
    /**
     * Compiled from regex on the first configured call and then reused, so regex must be set
     * before that call. Being transient keeps Gson from reading or writing it.
     */
    private transient Pattern pattern;

    private boolean isConfigured() {
        return !TextUtils.isEmpty(regex) && !ListUtils.isEmpty(params);
    }

    public String matchTarget(String url) {
        String targetUrl = "";
        if (!TextUtils.isEmpty(url)) {
            if (isConfigured()) {
                if (pattern == null) {
                    pattern = Pattern.compile(regex);
                }
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    int groupCount = matcher.groupCount();
                    List<String> groups = new ArrayList<>();
                    for (int i = 0; i < params.size(); i++) {
                        int param = params.get(i);
                        // Stops at the first index beyond the group count, dropping that index and
                        // all later ones. Index 0 means the whole match.
                        if (param > groupCount) {
                            break;
                        }
                        String group = matcher.group(param);
                        groups.add(group);
                    }
                    if (ListUtils.isNotEmpty(groups)) {
                        // Example: reg item/(\d+), params [1], target "sku=%s" and url
                        // "shop/item/42" give "sku=42". A group that took no part in the match
                        // formats as "null".
                        targetUrl = String.format(target, groups.toArray());
                    }
                }
            }
        }
        return targetUrl;
    }
}
