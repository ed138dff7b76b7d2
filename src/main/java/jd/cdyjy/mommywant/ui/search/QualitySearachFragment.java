/*
 * Shows one tab of search results. The "pageIndex" argument becomes a search module, and the
 * keyword comes from the host's intent extra "key". Each request is built with the module and
 * keyword, and paged requests also get the keyword as the "key" parameter. After a new search,
 * refreshKeyword clears the list and resets loading. It reloads at once only when the tab is
 * visible to the user. Tapping a result opens its article, while taps on the praise count are
 * swallowed.
 */
package jd.cdyjy.mommywant.ui.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.http.entity.EntitySearchArticle;
import jd.cdyjy.mommywant.http.entity.EntitySearchResultItem;
import jd.cdyjy.mommywant.http.entity.tag.EntitySearchModuleEnum;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.FormPagedRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.adapter.SearchResultAdaper;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.fragment.base.BaseRecyclerViewLoadableFragment;
import jd.cdyjy.mommywant.ui.view.divider.RecyclerViewDivider;
import jd.cdyjy.mommywant.util.TextHelper;

public class QualitySearachFragment extends BaseRecyclerViewLoadableFragment {

    private int searchModule;
    private String keyword = "";
    private EntitySearchArticle searchArticle;

    @Override
    public void initViews(View parent) {
        super.initViews(parent);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> typeArray) {
        SearchResultAdaper adaper = new SearchResultAdaper(typeArray);
        adaper.setStatus(1);
        return adaper;
    }

    @Override
    protected boolean shouldScrollToTop() {
        return true;
    }

    @Override
    protected String getPageId() {
        // The page id is the keyword, so it stays empty until initKeyword finds an extra.
        return keyword;
    }

    @Override
    protected String getPageName() {
        return "搜索:" + getPageTitle();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView parent) {
        int color = ApplicationImpl.getResColor(R.color.divider_seach);
        int size = ApplicationImpl.getDimensionSize(R.dimen.divider_search_result_height);
        return RecyclerViewDivider.Builder.create().setColor(color).setSize(size).build();
    }

    public void initKeyword() {
        // The current keyword is the fallback, so a missing extra leaves it unchanged.
        keyword = TextHelper.getIntentExtra(this, "key", keyword);
    }

    public void refreshKeyword() {
        String temp = TextHelper.getIntentExtra(this, "key", keyword);
        // A blank extra or the keyword already shown is ignored, so searching "milk" twice in a
        // row does not reload this tab.
        if (!TextUtils.isEmpty(temp) && TextHelper.isNotEqual(temp, keyword)) {
            // Items and load state are cleared before the keyword changes so that the next load
            // starts fresh for the new term.
            clearItems();
            resetLoaded();
            keyword = temp;
            // A tab the user cannot see is only cleared here and is not reloaded by this method.
            if (getUserVisibleHint()) {
                refreshData();
            }
        }

    }

    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);

        // Without the argument the index defaults to 0.
        int index = arguments.getInt("pageIndex", 0);
        searchModule = EntitySearchModuleEnum.toModuleValue(index);
        // The keyword is read only after the module is set, and both come before any request is
        // built.
        initKeyword();
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
    }

    @Override
    public int getRequestId() {
        // Each tab gets its own request id from its page index; for example, index 2 gives 10003.
        return pageIndex + 10001;
    }

    @Override
    protected BaseRequest createRequest(int requestCode) {
        return RequestFactory.createArticleSearch(requestCode, searchModule, keyword, this);
    }

    @Override
    protected void prepareRequest(int pageIndex, boolean isOnRequest, BaseRequest request) {
        super.prepareRequest(pageIndex, isOnRequest, request);

        // With an empty keyword the "key" parameter is left off, and only FormPagedRequest
        // instances receive it.
        if (!TextUtils.isEmpty(keyword)) {
            if (request instanceof FormPagedRequest) {
                FormPagedRequest searchRequest = (FormPagedRequest) request;
                searchRequest.putParam("key", keyword);
            }
        }
    }

    @Override
    protected void onPageLoaded(EntityBasePage request) {
        super.onPageLoaded(request);
        // Only pages of the article-search type replace the stored result.
        if (request instanceof EntitySearchArticle) {
            searchArticle = (EntitySearchArticle) request;
        }
    }

    @Override
    protected void showEmpty() {
        setStateMessage(2, 0, R.string.loading_empty_search_result);
    }

    @Override
    public void setViewState(int state) {
        // State 2 goes to the search-specific empty message; every other state is left to the base
        // class.
        if (state == 2) {
            showEmpty();
            return;
        }
        super.setViewState(state);
    }

    @Override
    public boolean handleClick(int id, Object data, View view) {
        switch (id) {
            case R.id.tv_c_praise_num: {
                // Taps on the praise count are consumed with no action.
                return true;
            }
            case R.id.divContent:
                BaseHolder holder = (BaseHolder) view.getTag(R.id.holder);

                if (data instanceof EntitySearchResultItem) {
                    EntitySearchResultItem resultItem = (EntitySearchResultItem) data;
                    ActivityNavigator.openSearchResultArticle(getActivity(), resultItem);
                }
                // The click counts as handled even when the data is not a result item, so the base
                // class never sees it.
                return true;
        }
        return super.handleClick(id, data, view);
    }
}
