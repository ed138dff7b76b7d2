/*
 * Shows a horizontally paged list of articles for one top-level tag, filtered by the state and
 * type tags that HomeTagManager holds. Arguments supply the tag id, title and colours. The request
 * id is derived from the tag id, and every form paged request carries the joined tagIds string.
 * The first page of the main load can be answered from HomeArticleCache, fresh network pages are
 * written back to it, and a label shows the current page against totalPages. Listeners are
 * registered in onCreate and removed in onDestroy, so tag changes clear and reload the list and
 * onItemChecked patches the collected flag of matching items.
 */
package jd.cdyjy.mommywant.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeArticleList;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTagCatagoryItem;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.FormPagedRequest;
import jd.cdyjy.mommywant.http.request.base.PagedRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOHomeArticle;
import jd.cdyjy.mommywant.ui.coupon.ArticleCollectManager;
import jd.cdyjy.mommywant.ui.listener.ItemCheckListener;
import jd.cdyjy.mommywant.ui.fragment.base.BaseRecyclerViewLoadableFragment;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.home.data.HomeArticleCache;
import jd.cdyjy.mommywant.ui.layout.QualityTopBarlayout;
import jd.cdyjy.mommywant.ui.view.recyclerview.RecyclerViewPagerHelper;
import jd.cdyjy.mommywant.ui.view.recyclerview.RecyclerViewPagerListener;
import jd.cdyjy.mommywant.ui.view.recyclerview.SpacesItemDecoration;
import jd.cdyjy.mommywant.ui.view.recyclerview.YHPLRecyclerView;
import jd.cdyjy.mommywant.util.ColorUtils;
import jd.cdyjy.mommywant.util.CouponValueUtils;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class HomePageFragment extends BaseRecyclerViewLoadableFragment implements ItemCheckListener, TagChangeListener, QualityTopBarlayout.OnTopBarClickListener, RecyclerViewPagerListener
{
    /**
     * String form of 0, used as the fallback tag id and the initial tagIds; it must stay numeric
     * because getRequestId parses tagId with Integer.parseInt.
     */
    public static final String defaultId = String.valueOf(0);
    /**
     * 两侧滑动padding距离的一半
     */
    public static final int itemSpacing = ApplicationImpl.getDimensionPixelSize(R.dimen.homePagePaddingHorzontal) / 2;

    /**
     * Taken from the "id" argument; parsed both by getRequestId and by CouponValueUtils.parseId
     * for the cache key, so a non-numeric value makes getRequestId throw NumberFormatException.
     */
    private String tagId = defaultId;
    /**
     * Copy of HomeTagManager.getTagIdsString, refreshed in onTagChanged; it is sent as the
     * "tagIds" parameter, returned as the page id and passed to the cache lookup.
     */
    private String tagIds = defaultId;

    private String title;

    /**
     * Currently chosen state and type tags; when null, the top bar shows "全部" and click handling
     * uses index 0.
     */
    private EntityHomeTagCatagoryItem stateTag;
    private EntityHomeTagCatagoryItem typeTag;

    /**
     * color paints the root view background; colorMask is attached to every top bar category click
     * as tag_color.
     */
    private int color;
    private int colorMask;

    /**
     * Selected category from HomeTagManager, used only to mark the top bar selection when views
     * are first built.
     */
    private int stateIndex;

    private QualityTopBarlayout topBar;

    private View rootView;

    private TextView labelView;
    /**
     * Overwritten from totalItem on every loaded entity and used as the denominator of the page
     * label.
     */
    private int totalPages = 0;

    private WJLoginHelper loginHelper;

    /**
     * Collect action requested while logged out, kept until the login screen returns and replayed
     * in onActivityResult.
     */
    private String pendingArticleId;
    private boolean pendingCollected;

    @Override
    protected boolean isVerticalScroll()
    {
        // Horizontal scrolling, matching the horizontal LinearLayoutManager built in
        // setupLayoutManager.
        return false;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each registration here is paired with a removal in onDestroy, so the singletons do not
        // keep calling a destroyed fragment.
        ArticleCollectManager.getInstance().addListener(this);
        HomeTagManager.getInstance().addTagListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ArticleCollectManager.getInstance().removeListener(this);
        HomeTagManager.getInstance().removeTagListener(this);
    }

    @Override
    protected void registerViewTypes(final SparseArray<Integer> array)
    {
        super.registerViewTypes(array);
        // 定义页面内文章收藏，点赞布局
        array.put(0, R.layout.widget_home_page_item);
        // loading 图标
        array.put(-1, R.layout.widget_home_page_loading);
    }

    @Override
    protected String getPageId()
    {
        // Because it returns the joined tag string, the page id changes after every onTagChanged.
        return tagIds;
    }

    @Override
    protected String getPageName()
    {
        return "发现:" + getPageTitle();
    }

    @Override
    protected void handleArguments(final Bundle arguments)
    {
        super.handleArguments(arguments);
        // Arguments must be non-null; missing keys fall back to id "0", title "全部" and the default
        // colour.
        tagId = arguments.getString("id", defaultId);
        title = arguments.getString("title", "全部");
        color = arguments.getInt("color", ColorUtils.getDefaultColor());
        colorMask = arguments.getInt("colorMask", ColorUtils.getDefaultColor());
        loginHelper = ApplicationImpl.getLoginHelper();

        // Tag state is read once here; later changes arrive only through onTagChanged.
        stateTag = HomeTagManager.getInstance().getFirstTag();
        typeTag = HomeTagManager.getInstance().getSecondTag();
        stateIndex = HomeTagManager.getInstance().getSelectedType();
        tagIds = HomeTagManager.getInstance().getTagIdsString();
    }

    @Override
    public void initViews(View rootView)
    {
        super.initViews(rootView);
        this.rootView = rootView;
        topBar = (QualityTopBarlayout) rootView.findViewById(R.id.divTop);
        topBar.setTopBarClickListener(this);
        // needRefresh is false, so view setup only fills the bar texts and selection without
        // clearing or reloading the list.
        updateTopBar(stateIndex, false);
        this.rootView.setBackgroundColor(color);
        labelView = com.aphidmobile.b.c.a(rootView, R.id.label);
    }

    @Override
    protected EntityBase parseResponse(final int loadId, final BaseRequest request)
    {
        // Only the first page of the main request is answered from the cache, e.g. tagId "3" gives
        // id 70004, so load 70004 on its first page hits the cache while later pages and other ids
        // return null.
        int id = getRequestId();
        // 仅处理首页
        if (loadId == id && request instanceof PagedRequest && ((PagedRequest) request).isFirstPage())
        {
            // The lookup key combines the parsed tag id with the current tagIds string.
            return HomeArticleCache.getInstance().get(CouponValueUtils.parseId(tagId), tagIds);
        } else
        {
            return null;
        }
    }

    @Override
    protected void setupLayoutManager(final RecyclerView recyclerView)
    {
        // Horizontal, not reversed, so items run left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(1);
        // add item space
        recyclerView.addItemDecoration(new SpacesItemDecoration(itemSpacing, 40));
        // pagerhelper feature
        if (recyclerView instanceof YHPLRecyclerView)
        {
            // Page snapping and page callbacks are set up only for YHPLRecyclerView. The helper is
            // set as the pager feature and this fragment as its listener before
            // attachToRecyclerView. For any other RecyclerView the page label changes only in
            // onPageLoaded.
            final YHPLRecyclerView yhplRecyclerView = (YHPLRecyclerView) recyclerView;
            RecyclerViewPagerHelper helper = new RecyclerViewPagerHelper();
            yhplRecyclerView.setReclerViewPagerFeature(helper);
            yhplRecyclerView.setReclerViewPagerListener(this);
            helper.attachToRecyclerView(yhplRecyclerView);
        }
    }

    @Override
    public int getColumnCount()
    {
        return 0;
    }

    @Override
    protected boolean shouldScrollToTop()
    {
        return true;
    }

    @Override
    public int getRequestId()
    {
        // Request id is 70001 plus the numeric tag id, e.g. "0" gives 70001 and "5" gives 70006.
        return 70001 + Integer.parseInt(tagId);
    }

    @Override
    protected BaseRequest createRequest(final int requestId)
    {
        if (requestId == getRequestId())
        {
            return RequestFactory.createArticleList(requestId, tagId, this);
        } else
        {
            return RequestFactory.createArticleList(requestId, tagId, this);
        }
    }

    @Override
    protected void prepareRequest(
            final int requestId, final boolean isBackground, final BaseRequest request)
    {
        super.prepareRequest(requestId, isBackground, request);
        // super runs first, and only FormPagedRequest instances get the extra tagIds filter
        // parameter.
        if (request instanceof FormPagedRequest)
        {
            FormPagedRequest req = (FormPagedRequest) request;
            req.putParam("tagIds", tagIds);
        }
    }

    @Override
    public int getContentLayout()
    {
        return R.layout.fragment_home_page;
    }

    /**
     * Writes the title, state and type texts and selects selectedIndex; with needRefresh it also
     * clears and reloads through getFooterState.
     */
    private void updateTopBar(int selectedIndex, boolean needRefresh)
    {
        //reset header text
        String state = stateTag != null ? stateTag.tagName : "全部";
        String type = typeTag != null ? typeTag.tagName : "全部";
        topBar.setTexts(title, state, type);
        topBar.setCatagorySelected(selectedIndex);
        if (needRefresh)
        {
            getFooterState();
        }
    }

    /**
     * 重置刷新列表
     */
    public void getFooterState()
    {
        // Hides the page label, drops this tag's cached first page so the reload is not answered
        // from the cache, empties the list and then starts a new load.
        TextViewUtil.setTextOrHide(labelView, 0, null);
        HomeArticleCache.getInstance().remove(CouponValueUtils.parseId(tagId));
        clearItems();
        refreshData();
    }

    public void requireLogin()
    {
        // Skipped while a load is running. Otherwise it shows a loading dialog and starts load
        // -10001. onOtherSuccess and onOtherError both dismiss that dialog.
        if (!isLoading())
        {
            UpdateDialogHelper.showLoadingDialog(getActivity());
            loadRequest(-10001, true);
        }
    }

    @Override
    protected void onOtherSuccess(final int loadID, final EntityBase entity)
    {
        super.onOtherSuccess(loadID, entity);
        UpdateDialogHelper.dismissDialog(getActivity());
        if (entity instanceof EntityHomeArticleList)
        {
            EntityHomeArticleList data = ((EntityHomeArticleList) entity);
            // The page total is updated even when the list itself is left alone.
            totalPages = data.totalItem;
            // The list is replaced only by fresh network data for the initial page that has items;
            // cached or empty results change nothing but totalPages.
            if (!data.isCache && data.isInitalPage() && ListUtils.isNotEmpty(data.mVho))
            {
                // 清除缓存并刷新页面
                HomeArticleCache.getInstance().remove(CouponValueUtils.parseId(tagId));
                clearItems();
                onDataLoaded(entity);
            }
        }
    }

    @Override
    protected void onOtherError(final int loadID, final EntityBase entity, final Exception error)
    {
        super.onOtherError(loadID, entity, error);
        UpdateDialogHelper.dismissDialog(getActivity());
        // With no items, the full error state is shown; if content already exists, it stays
        // visible and a failure toast is shown instead.
        if (getItemCount() == 0)
        {
            showError();
        } else
        {
            ToastUtil.showFailToastRes(getActivity(), R.string.load_fail);
            showContent();
        }
    }

    // 顶部分类标签点击处理
    @Override
    public void onTopBarClick(View view)
    {
        // Each category tab attaches its current index and colorMask as view tags before
        // forwarding to the shared click listener. The first tab uses the inherited pageIndex, and
        // the state and type tabs use the chosen tag's mIndex or 0.
        switch (view.getId())
        {
            case R.id.iv_search:
                // 首页点击搜索
                getClickListener().onClick(view);
                break;
            case R.id.tv_category:
                // 点击切换一级菜单
                view.setTag(R.id.tag_index, pageIndex);
                view.setTag(R.id.tag_color, colorMask);
                getClickListener().onClick(view);
                break;
            case R.id.tv_state:
                // 点击切换二级菜单
                int index1 = stateTag != null ? stateTag.mIndex : 0;
                view.setTag(R.id.tag_color, colorMask);
                view.setTag(R.id.tag_index, index1);
                getClickListener().onClick(view);
                break;
            case R.id.tv_type:
                // 点击切换三级菜单
                int index2 = typeTag != null ? typeTag.mIndex : 0;
                view.setTag(R.id.tag_color, colorMask);
                view.setTag(R.id.tag_index, index2);
                getClickListener().onClick(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(final RecyclerView recyclerView, final int position, final int positionOffsetPixels)
    {
    }

    @Override
    protected void onPageLoaded(final EntityBasePage entity)
    {
        if (entity instanceof EntityHomeArticleList)
        {
            EntityHomeArticleList data = ((EntityHomeArticleList) entity);
            // Item count before super appends the new page: 0 means this is the first page, and
            // the cache write then passes false as its last argument.
            int index = getItemCount();
            final boolean needClean = index == 0;
            totalPages = data.totalItem;
            final boolean isNetData = !entity.isCache;

            // An empty list counts as page 1, so the first load labels "1 of totalPages" instead
            // of 0.
            index = (index == 0) ? 1 : index;
            // Only network data builds page info and is cached. With 10 items already shown, index
            // is 10 and the put passes true, while the first load passes false.
            if (isNetData)
            {
                data.buildPageInfo(index);
                // 首页仅缓存首页数据, 第一页相当于换一批需要先清除历史数据
                HomeArticleCache.getInstance().put(CouponValueUtils.parseId(tagId), tagIds, data, needClean ? false : true);
            }
            CharSequence text = TextFormatUtil.formatRatioIfPositive(index, totalPages);
            // 设置目录页数
            TextViewUtil.setTextOrHide(labelView, 0, text);
        }

        // The label and cache are updated before the base class handles the entity.
        super.onPageLoaded(entity);
    }

    /**
     * 登录页返回后执行收藏
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login drops the pending collect action without a request.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 10000:
                    // 10000 matches the request code used when handleClick opens LoginActivity.
                    ArticleCollectManager.getInstance().requestCollect(getActivity(), pendingArticleId, pendingCollected);
                    break;
            }
        }
    }

    @Override
    public boolean handleClick(int id, Object tag, View view)
    {
        boolean handle = true;
        switch (id)
        {
            // 文字内容点击转到详情
            case R.id.divContent:
                if (tag instanceof VHOHomeArticle)
                {
                    final VHOHomeArticle vho = (VHOHomeArticle) tag;
                    ActivityNavigator.openArticleDetails(getActivity(), vho.articleId);
                }
                break;
            case R.id.iv_collect:
                if (tag instanceof VHOHomeArticle)
                {
                    final VHOHomeArticle vho = (VHOHomeArticle) tag;
                    // An empty getA2 value leads to the login screen, with the intended action
                    // saved. Otherwise the toggled state is stored on the view as tag_selected and
                    // sent straight to ArticleCollectManager.
                    if (TextUtils.isEmpty(loginHelper.getA2()))
                    {
                        pendingArticleId = vho.articleId;
                        // The request is the inverse of the current flag: an article shown as
                        // collected asks to be uncollected.
                        pendingCollected = !vho.collected;
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10000);
                    } else
                    {
                        final String articleId = vho.articleId;
                        final boolean selected = !vho.collected;
                        view.setTag(R.id.tag_selected, selected);
                        ArticleCollectManager.getInstance().requestCollect(getActivity(), articleId, selected);
                    }
                }
                break;
            default:
                // Ids not handled here fall through to the base class, and its result is returned.
                handle = super.handleClick(id, tag, view);
                break;
        }
        return handle;
    }

    /**
     * 页面选中后更新页标
     *
     * @param recyclerView 列表容器
     * @param position     当前页索引
     * @param prevPosition 前一页索引
     */
    @Override
    public void onPageSelected(RecyclerView recyclerView, int position, int prevPosition)
    {
        // position is zero-based, so the first page shows 1 against totalPages.
        CharSequence text = TextFormatUtil.formatRatio(position + 1, totalPages);
        // 设置目录页数
        TextViewUtil.setTextOrHide(labelView, 0, text);
    }

    @Override
    public void onPageScrollStateChanged(RecyclerView recyclerView, int state, int speed)
    {
    }

    /**
     * 收藏列表响应
     */
    @Override
    public void onItemChecked(final String articleId, final boolean selected)
    {
        // The update runs as a separately posted task with zero delay instead of inside the
        // callback. resetAdapter runs even when no adapter exists.
        ApplicationImpl.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                BaseRecyclerViewAdapter adapter = getAdapter();
                if (adapter != null)
                {
                    // 更新收藏状态
                    List<IBaseVHO> items = adapter.getItems();
                    for (int i = 0; i < items.size(); i++)
                    {
                        IBaseVHO item = items.get(i);
                        // Only article items of view type 0 are checked, which skips the loading
                        // item of type -1. Every item with the matching articleId is updated.
                        if (item.viewType == 0 && item instanceof VHOHomeArticle)
                        {
                            final VHOHomeArticle vho = (VHOHomeArticle) item;
                            if (articleId.equals(vho.articleId))
                            {
                                vho.collected = selected;
                            }
                        }
                    }
                }
                resetAdapter();
            }
        }, 0);
    }

    /**
     * 改变分类回调
     *
     * @param tag     改变的具体分类项
     * @param mIndex  二级分类类型
     */
    @Override
    public void onTagChanged(EntityHomeTagCatagoryItem tag, int mIndex)
    {
        // mIndex 7 replaces the state tag and 9 replaces the type tag; any other value keeps both
        // tags but still refreshes tagIds, selects mIndex and reloads the list.
        if (mIndex == 7)
        {
            stateTag = tag;
        } else if (mIndex == 9)
        {
            typeTag = tag;
        }
        tagIds = HomeTagManager.getInstance().getTagIdsString();
        stateIndex = HomeTagManager.getInstance().getSelectedType();
        updateTopBar(mIndex, true);
    }
}
