package jd.cdyjy.mommywant.http.request.base.page;

import com.google.gson.annotations.SerializedName;

public class PageParams {

    @SerializedName("index")
    public int pageIndex = 1;

    @SerializedName("pageSize")
    public int pageSize = 10;

    /**
     * Transient, so Gson leaves it out of the request body. With the default of 1, hasNextPage
     * stays false until setPageInfo runs.
     */
    public transient int pageCount = 1;

    /**
     * Initialised while pageIndex is still 1; after that only setPageInfo changes it.
     */
    public transient int firstIndex = pageIndex;

    /**
     * 构造函数
     */
    public PageParams() {
    }

    /**
     * 构造函数
     *
     * @param pageSize 每页展示的记录数量
     */
    public PageParams(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 重置分页信息.
     */
    private void reset() {
        this.pageIndex = 1;
    }

    /**
     * 下一页.
     */
    private void nextPage() {
        this.pageIndex++;
    }

    /**
     * 更新分页信息.
     *
     * @param reload true - 刷新; false - 下一页
     */
    public void update(boolean reload) {
        // A reload only rewinds the index; pageCount and firstIndex keep their last values.
        if (reload) {
            reset();
        } else {
            nextPage();
        }
    }

    /**
     * 设置分页信息
     *
     * @param pageIndex 页索引.
     * @param pageCount 页面总数.
     * @return 始终返回 true
     */
    public boolean setPageInfo(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.firstIndex = pageIndex;

        return true;
    }

    /**
     * 是否已达到首页
     *
     * @return true - 是首页; false - 不是首页
     */
    public boolean isFirstPage() {
        return this.pageIndex == 1;
    }

    /**
     * 是否有下一页.
     *
     * @return true - 有下一页; false - 无下一页
     */
    public boolean hasNextPage() {
        return this.pageIndex < this.pageCount;
    }

}
