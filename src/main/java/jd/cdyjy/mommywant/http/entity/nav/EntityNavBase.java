/*
 * Holds the fields that every jump target shares. Gson fills them from the same JSON that selects
 * the subclass, and each subclass overrides navigate to open its own screen.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class EntityNavBase {
    @SerializedName("version")
    public int version = 1;
    @SerializedName(value = "category")
    public String category; // 跳转类型
    @SerializedName(value = "sourceValue")
    public String sourceValue;
    @SerializedName(value = "title")
    public String title; // 界面标题

    @Override
    public String toString() {
        return "EntityNavBase{" +
                "category='" + category + '\'' +
                ", sourceValue='" + sourceValue + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public boolean navigate(Context context) {
        return false;
    }
}
