/*
 * Base class for paged responses. It holds the server's pageInfo and answers paging questions from
 * it, falling back when pageInfo is null, and checks the item list mVho inherited from EntityBase.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.util.ListUtils;

/**
 * 分页数据基类
 */
public class EntityBasePage<T> extends EntityBase {

    @SerializedName("pageInfo")
    public EntityPageInfo pageInfo;

    /**
     * Transient, so serialization skips it and it stays false after parsing until code sets it.
     */
    public transient boolean isCache = false;

    public boolean isInitalPage() {
        // With no pageInfo, the page counts as the first one.
        return pageInfo == null ? true : pageInfo.isInitalPage();
    }

    public boolean hasMore() {
        // With no pageInfo, no further page is reported.
        return pageInfo == null ? false : pageInfo.hasMore();
    }

    public boolean isContentEmpty() {
        return ListUtils.isEmpty(mVho);
    }

}
