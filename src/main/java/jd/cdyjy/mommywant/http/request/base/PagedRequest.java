/*
 * BaseRequest that keeps a PageParams and sends it as JSON in url. With no page set, the getters
 * report one page: first and last, index 1, total 1.
 */
package jd.cdyjy.mommywant.http.request.base;

import jd.cdyjy.mommywant.http.request.base.page.PageParams;
import jd.cdyjy.mommywant.util.JsonUtil;

/**
 * 分页查询 request
 */
public class PagedRequest extends BaseRequest {

    public PageParams page;

    public PagedRequest(ResponseListener listener) {
        super(listener);
    }

    @Override
    protected void prepare() {
        super.prepare();

        if (page != null) {
            url = JsonUtil.toJson(page);
        }
    }

    public void disableCache() {
        cacheable = false;
    }

    public PagedRequest setLoadMore(boolean load) {
        if (page != null) {
            // The page advances only while cacheable is true, that is after a successful reply
            // with no send, cancel, error or disableCache since; url is rebuilt either way.
            if (cacheable) {
                page.update(load);
            }
            url = JsonUtil.toJson(page);
        }
        return this;
    }

    public boolean setPage(int index, int total) {
        return setPage(index, total, 10);
    }

    public boolean setPage(int index, int total, int pageSize) {
        // PageParams is made once, so later calls keep the first pageSize: setPage(1, 1, 20) then
        // setPage(2, 5) still uses 20.
        if (page == null) {
            page = new PageParams(pageSize);
        }
        page.setPageInfo(index, total);
        return true;
    }

    public boolean isFirstPage() {
        return page == null ? true : page.isFirstPage();
    }

    public boolean isLastPage() {
        return page == null ? true : !page.hasNextPage();
    }

    public int getIndex() {
        return page == null ? 1 : page.pageIndex;
    }

    public int getTotal() {
        return page == null ? 1 : page.pageCount;
    }
}
