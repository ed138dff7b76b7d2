package jd.cdyjy.mommywant.http;

/**
 * 分页请求的标记: set as the volley request tag, it tells the response which page was asked for
 * and why (requestType, e.g. 1000 for load-more, -1 for a first or reloaded page).
 */
public class PageParams {

    private final int requestType;
    private final int pageIndex;

    public PageParams(int requestType, int pageIndex) {
        this.requestType = requestType;
        this.pageIndex = pageIndex;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
