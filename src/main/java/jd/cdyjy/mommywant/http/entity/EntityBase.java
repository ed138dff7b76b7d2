package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回数据基类: {"success":true,"code":"0","msg":"...","t":"token",...}
 * Subclasses add their data fields and build the view objects (mVho) in parseVho, which runs
 * after parsing.
 */
public class EntityBase<T> implements Serializable {

    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public String code;

    /** token */
    @SerializedName("t")
    public String t;

    @SerializedName("msg")
    public String msg;

    @SerializedName("desc")
    public String desc;

    /**
     * Transient, so Gson and serialization skip it; parseVho fills it.
     */
    public transient List<T> mVho;

    public List<T> getVho() {
        return mVho;
    }

    /**
     * 解析完成后构建显示数据，子类重载
     */
    public void parseVho() {
    }

    /**
     * 数据是否有效，默认取 success
     */
    public boolean isValide() {
        return success;
    }
}
