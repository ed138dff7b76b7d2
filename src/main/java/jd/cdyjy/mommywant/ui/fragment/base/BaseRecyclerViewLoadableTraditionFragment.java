/*
 * Load-more list fragment that adds no behaviour; its createRequest defers to the inherited
 * default, which returns null.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

import jd.cdyjy.mommywant.http.request.base.BaseRequest;

/**
 * 满足传统页面样式如支持EmptyView，ErrorView和加载更多的列表样式
 */
public class BaseRecyclerViewLoadableTraditionFragment extends BaseRecyclerViewLoadableFragment {

    @Override
    protected BaseRequest createRequest(int requestId) {
        return super.createRequest(requestId);
    }

}
