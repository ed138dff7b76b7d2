/*
 * Shows one category's articles as a horizontally paged deck of cards, loaded page by page over
 * the network and filtered by a state tag and a type tag that the user picks in a separate chooser
 * screen. newInstance stores the category id, title and two colors as arguments. onCreate reads
 * them and builds the two filter lists from the tag entity given earlier through setTagEntity. The
 * first fetch runs only once a new view exists and the fragment is visible. After that, the
 * adapter's load-more callback appends pages (request type 1000) and reload replaces the list
 * after a filter pick (type -1). Every response goes through onArticleLoaded, which updates the
 * shared articleData, the next pageIndex and the page label, while scroll and layout callbacks
 * rescale the cards and report offsets to mScrollListener when one is present.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.RecyclerViewPager;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.PageParams;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleList;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperateCollect;
import jd.cdyjy.mommywant.http.entity.EntityTag;
import jd.cdyjy.mommywant.http.request.ArticleCollectRequest;
import jd.cdyjy.mommywant.http.request.ArticleListRequest;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.QualityCategoryActivity;
import jd.cdyjy.mommywant.ui.adapter.QualityHomeAdapterRv;
import jd.cdyjy.mommywant.ui.layout.QualityTopBarlayout;
import jd.cdyjy.mommywant.util.CommonUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class QualityHomeFragment extends BaseFragment {

    /**
     * Set in onAttach only when the host context implements QualityHomeCallback, and cleared again
     * in onDetach.
     */
    private QualityHomeCallback mCallback;
    /**
     * Bundle keys written by newInstance and read back in onCreate. Both colors travel as strings
     * and are parsed there.
     */
    private static final String ARG_TAG_ID = "arg_tag_id";
    private static final String ARG_TAG_NAME = "arg_tag_name";
    private static final String ARG_TAG_BG_COLOR = "arg_tag_bg_color";
    private static final String ARG_TAG_SELECT_COLOR = "arg_tag_select_color";

    private ItemClickListener mClickListener;
    private TextView mLabel;
    /**
     * Next page number to request. It is reset to 1 for a fresh load and set to the answered page
     * plus one after each successful response.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Last successful list response. Its totalItem drives both the page label and the load-more
     * stop condition.
     */
    private EntityArticleList articleList;
    /**
     * Items accumulated over all loaded pages. The same instance is handed to the adapter's
     * constructor and to every setData call.
     */
    private android.support.v4.util.CircularArray<EntityArticleList.Data> articleData;
    private QualityTopBarlayout topBarLayout;
    private WJLoginHelper wjLoginHelper;
    private View activityQualityHome;
    private RecyclerViewPager rvContent;
    private int mSelectColor;

    private String categoryTagId;
    private String tagName;
    private int mBgColor;
    private EntityTag tagEntity;
    /**
     * Each list starts with a synthetic "全部" entry, so index 0 always means no filter; the
     * chooser's returned index points into these lists.
     */
    private ArrayList<EntityTag.EntityTagList> mStateTags;
    private ArrayList<EntityTag.EntityTagList> mTypeTags;

    /**
     * An empty string means no filter. buildTagIds joins the two values, and fetchArticles omits
     * tagIds when the result is empty.
     */
    private String selectedCategoryIds = "";
    private String selectedTypeIds = "";
    private QualityHomeAdapterRv adapter;
    private int currentPosition = 0;
    /**
     * Indexes of the current picks, sent to the chooser so it can mark them. They are reset to 0
     * with each new view, matching the "全部" texts set in initTopBar.
     */
    private int typeIndex = 0;
    private int stateIndex = 0;
    /**
     * Set in onCreateView and cleared by checkFirstLaunch, so the unfiltered first page is fetched
     * once per created view.
     */
    private boolean isPendingCheckFirstLaunch;

    /**
     * This listener receives only the category and search clicks from the top bar; the state and
     * type clicks are handled here.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface QualityHomeCallback {
    }

    public interface ItemClickListener {
        void onViewClick(View view);
    }

    private PageScrollListener mScrollListener;

    /**
     * rvContent exists only after initRecycler has run in onViewCreated, so this needs a created
     * view.
     */
    public void scrollToStart() {
        rvContent.scrollToPosition(0);
    }

    /**
     * onPageScrolled gets a signed offset: negative for cards left of the centered slot, positive
     * for cards to its right. onLayoutChanged fires on page changes and layout changes.
     */
    public interface PageScrollListener {
        void onPageScrolled(float positionOffset);

        void onLayoutChanged();
    }

    /**
     * Must be called before onCreate, because buildTagLists reads tagEntity only there.
     */
    public void setTagEntity(EntityTag tagEntity) {
        this.tagEntity = tagEntity;
    }

    /**
     * Tag sets of tagSetType 1 feed mStateTags and tagSetType 2 feed mTypeTags. Each set adds its
     * "全部" entry (id "-1ALL", borrowing the first real tag's bgColor) before the real tags. The
     * break ends the scan at the first type-2 set. Example: data [type1 with 3 tags, type2 with 2
     * tags] gives 4 state entries and 3 type entries. A null tagEntity leaves both lists empty, so
     * onActivityResult's range checks then reject every index.
     */
    private void buildTagLists() {
        mStateTags = new ArrayList<>();
        mTypeTags = new ArrayList<>();
        if (tagEntity != null && tagEntity.data != null) {
            for (int i = 0; i < tagEntity.data.size(); i++) {
                if (tagEntity.data.get(i).tagSetType == 1) {
                    EntityTag.EntityTagList allStateTag = new EntityTag.EntityTagList();
                    allStateTag.tagName = "全部";
                    allStateTag.tagId = "-1ALL";
                    if (tagEntity.data.get(i).entityTagList.size() > 0) {
                        allStateTag.bgColor = tagEntity.data.get(i).entityTagList.get(0).bgColor;
                    }
                    mStateTags.add(allStateTag);
                    for (int j = 0; j < tagEntity.data.get(i).entityTagList.size(); j++) {
                        mStateTags.add(tagEntity.data.get(i).entityTagList.get(j));
                    }
                }
                if (tagEntity.data.get(i).tagSetType == 2) {
                    EntityTag.EntityTagList allTypeTag = new EntityTag.EntityTagList();
                    allTypeTag.tagName = "全部";
                    allTypeTag.tagId = "-1ALL";
                    if (tagEntity.data.get(i).entityTagList.size() > 0) {
                        allTypeTag.bgColor = tagEntity.data.get(i).entityTagList.get(0).bgColor;
                    }
                    mTypeTags.add(allTypeTag);
                    for (int k = 0; k < tagEntity.data.get(i).entityTagList.size(); k++) {
                        mTypeTags.add(tagEntity.data.get(i).entityTagList.get(k));
                    }
                    break;
                }
            }
        }
    }


    /**
     * id is sent as categoryTagId on every list request, name becomes the top bar title, and color
     * and selectColor must be strings Color.parseColor accepts.
     */
    public static QualityHomeFragment newInstance(String id, String name, String color, String selectColor) {
        QualityHomeFragment fragment = new QualityHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG_ID, id);
        args.putString(ARG_TAG_NAME, name);
        args.putString(ARG_TAG_BG_COLOR, color);
        args.putString(ARG_TAG_SELECT_COLOR, selectColor);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view so the adapter built later in initRecycler can share this
        // instance.
        articleData = new android.support.v4.util.CircularArray<>();

        if (getArguments() != null) {
            categoryTagId = getArguments().getString(ARG_TAG_ID);
            tagName = getArguments().getString(ARG_TAG_NAME);
            String color = getArguments().getString(ARG_TAG_BG_COLOR);
            // If Color.parseColor throws, the exception is caught and the field stays 0; for
            // mBgColor, 0 makes onViewCreated keep the layout's own background.
            try {
                mBgColor = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String selectColor = getArguments().getString(ARG_TAG_SELECT_COLOR);
            try {
                mSelectColor = Color.parseColor(selectColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        wjLoginHelper = ApplicationImpl.getLoginHelper();
        buildTagLists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that is already visible when it resumes; setUserVisibleHint covers one
        // that becomes visible later. The pending flag lets only the first of the two fetch.
        if (getUserVisibleHint()) {
            checkFirstLaunch();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            checkFirstLaunch();
        }
    }

    /**
     * pageParams rides along as the request tag. Its type tells onArticleLoaded whether to replace
     * the list (-1) or append to it (1000), and its page number becomes the base for the next
     * pageIndex.
     */
    private void fetchArticles(String categoryTagId, String tagIds, final PageParams pageParams) {
        ArticleListRequest articleRequest = new ArticleListRequest(new ResponseListener<EntityArticleList>() {
            @Override
            public void onResponse(Request request, final EntityArticleList result) {
                // For load-more requests (type 1000), adapter.addLoadingFooter is called before
                // the result is handled; the error path below does the same.
                if (((PageParams) request.getTag()).getRequestType() == 1000) {
                    adapter.addLoadingFooter();
                }
                onArticleLoaded(request, result);
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception exception) {
                if (pageParams.getRequestType() == 1000) {
                    adapter.addLoadingFooter();
                }
                // Only these five Volley error classes show a toast; any other exception is
                // silent. pageIndex is left as it was, so the next load-more asks for the same
                // page again.
                if (exception instanceof ServerError) {
                    Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof NetworkError) {
                    Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof ParseError) {
                    Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // "index" comes from the pageIndex field, not from pageParams, so callers set the field
        // before building PageParams (reload resets it to 1).
        Map<String, String> map = new HashMap<>();
        map.put("categoryTagId", categoryTagId);
        map.put("index", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // An empty string sends no tagIds key at all, which is how the "全部" picks remove a filter.
        if (tagIds.length() > 0) {
            map.put("tagIds", tagIds);
        }
        RequestManager.getInstance().addRequest(articleRequest, map, pageParams);
    }

    /**
     * Loads the first page again with the chosen filters: after a filter pick and on a pull down.
     */
    public void reload() {
        pageIndex = 1;
        fetchArticles(categoryTagId, buildTagIds(), new PageParams(-1, pageIndex));
    }

    /**
     * Always fetches page 1 with empty tag ids and type -1, so the list is replaced rather than
     * appended.
     */
    private void checkFirstLaunch() {
        if (isPendingCheckFirstLaunch) {
            pageIndex = 1;
            PageParams pageParams = new PageParams(-1, pageIndex);
            fetchArticles(categoryTagId, "", pageParams);
            isPendingCheckFirstLaunch = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised on every view creation, so a recreated view fetches its first page again once
        // visible.
        isPendingCheckFirstLaunch = true;
        return inflater.inflate(R.layout.fragment_quality_home, container, false);
    }


    @Override
    protected void onSetupViews() {

    }

    private void onArticleLoaded(Request request, EntityArticleList result) {
        if (result.success) {
            articleList = result;
            PageParams pageParams = (PageParams) request.getTag();
            // The next page follows the answered page, not the old field. Example: a response for
            // page 2 leaves pageIndex at 3.
            pageIndex = pageParams.getPageIndex();
            pageIndex++;
            // Type -1 requests (first launch and filter changes) run articleData.clear() before the
            // new items are appended.
            if (pageParams.getRequestType() == -1) {
                articleData.clear();
            }
            // An empty successful page updates the adapter only after a type -1 clear.
            if (ListUtils.isNotEmpty(articleList.data)) {
                // The label shows the pager's current position plus one against the new totalItem.
                updatePageLabel(rvContent.getCurrentPosition() + 1);
                for (int i = 0; i < articleList.data.size(); i++) {
                    articleData.addLast(articleList.data.get(i));
                }
                // totalItem is read on every successful response, so the load-more check compares
                // against the latest server total.
                adapter.setTotalCount(articleList.totalItem);
                adapter.setData(articleData);
            } else if (pageParams.getRequestType() == -1) {
                adapter.setTotalCount(articleList.totalItem);
                adapter.setData(articleData);
            }
        } else {
            // A response with success false keeps articleData and pageIndex unchanged and only
            // refreshes the label.
            updatePageLabel(rvContent.getCurrentPosition() + 1);
        }
    }

    private void handleClick(View view) {
        // Category and search clicks go to the outside listener, with mBgColor stored under
        // R.id.tag so the receiver can pick up this page's color.
        if (view.getId() == R.id.tv_category || view.getId() == R.id.iv_search) {
            if (mClickListener != null) {
                view.setTag(R.id.tag, mBgColor);
                mClickListener.onViewClick(view);
            }
        } else {
            switch (view.getId()) {
                // Opens the chooser with type 7, the current state index and the whole tag entity.
                // The pick returns to onActivityResult under request code 1002.
                case R.id.tv_state:
                    Intent intent = new Intent(getActivity(), QualityCategoryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("color", mSelectColor);
                    bundle.putInt("type", 7);
                    bundle.putInt("index", stateIndex);
                    bundle.putSerializable("beanSerial", tagEntity);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1002);
                    break;
                // Same as the state chooser, but with type 9, typeIndex and request code 1003.
                case R.id.tv_type:
                    Intent intent2 = new Intent(getActivity(), QualityCategoryActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("color", mSelectColor);
                    bundle2.putInt("type", 9);
                    bundle2.putInt("index", typeIndex);
                    bundle2.putSerializable("beanSerial", tagEntity);
                    intent2.putExtras(bundle2);
                    startActivityForResult(intent2, 1003);
                    break;
            }
        }
    }

    private void initTopBar(View v) {
        topBarLayout = (QualityTopBarlayout) v.findViewById(R.id.top_bar);
        // Both filters start as "全部", matching index 0 of the tag lists and the indexes reset in
        // onViewCreated.
        topBarLayout.setTexts(tagName, "全部", "全部");
        topBarLayout.setTopBarClickListener(new QualityTopBarlayout.OnTopBarClickListener() {
            @Override
            public void onTopBarClick(View v) {
                handleClick(v);
            }
        });
    }

    /**
     * Sends type "0" when the item is currently collected and "1" when it is not. On a success
     * response the local collected flag is flipped and the adapter is given the data again; an
     * error only shows a toast, and the flag stays as it was.
     */
    private void toggleCollect(final int position) {

        ArticleCollectRequest request = new ArticleCollectRequest(new ResponseListener<EntityArticleOperateCollect>() {
            @Override
            public void onResponse(Request request, EntityArticleOperateCollect result) {
                if (result.success) {
                    articleData.get(position).collected = articleData.get(position).collected ? false : true;
                    adapter.setData(articleData);
                }
            }

        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception exception) {
                if (exception instanceof ServerError) {
                    Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof NetworkError) {
                    Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof ParseError) {
                    Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_SHORT).show();
                } else if (exception instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("articleId", articleData.get(position).articleRelease.articleId);
        if (articleData.get(position).collected) {
            map.put("type", "0");
        } else {
            map.put("type", "1");
        }
        // This PageParams is only the request tag; the collect listener never reads it, so it does
        // not touch pageIndex or the list-replace logic.
        PageParams pageParams = new PageParams(-1, 1);
        RequestManager.getInstance().addRequest(request, map, pageParams);
    }

    private void initRecycler(View v) {
        rvContent = (RecyclerViewPager) v.findViewById(R.id.rv_content);
        rvContent.setHasFixedSize(true);
        rvContent.setLongClickable(true);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This runs only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snaps the deck to the pager's current page once the scroll has come to rest.
                    rvContent.smoothScrollToPosition(rvContent.getCurrentPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateCardScale(recyclerView);
            }

        });
        rvContent.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                // Only recorded here; the page label is refreshed from updateCardScale and
                // onArticleLoaded instead.
                currentPosition = newPosition;
                if (mScrollListener != null) {
                    mScrollListener.onLayoutChanged();
                }
            }
        });
        // Rescaling on layout too makes cards get their scale as soon as they are laid out, before
        // any scroll happens.
        rvContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateCardScale(rvContent);
                if (mScrollListener != null) {
                    mScrollListener.onLayoutChanged();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvContent.setLayoutManager(layoutManager);

        adapter = new QualityHomeAdapterRv(getContext(), rvContent, articleData, new QualityHomeAdapterRv.ItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_content:
                    case R.id.riv_big_map:
                        // Guards against a click that arrives after articleData has shrunk, for
                        // example after a filter reload cleared it.
                        if (articleData != null && articleData.size() > position) {
                            Intent detailIntent = new Intent(getActivity(), ArticleDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ARTICLE_ID", articleData.get(position).articleRelease.articleId);
                            bundle.putBoolean("IS_COLLCTED", articleData.get(position).collected);
                            detailIntent.putExtras(bundle);
                            startActivity(detailIntent);
                        }
                        break;
                    case R.id.iv_collect:
                        // An empty A2 value from the login helper sends the user to the login
                        // screen instead of toggling the collect state.
                        if (TextUtils.isEmpty(wjLoginHelper.getA2())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            toggleCollect(position);
                        }
                        break;
                }
            }
        });

        adapter.setLoadMoreListener(new QualityHomeAdapterRv.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When every item is loaded, the adapter shows its loaded-all state and, after
                // 1500 ms, the footer is added again. Otherwise the next pageIndex is requested as
                // type 1000 with the current filters.
                if (articleData.size() >= articleList.totalItem) {
                    adapter.showLoadedAll();
                    ApplicationImpl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addLoadingFooter();
                        }
                    }, 1500);
                } else {
                    PageParams pageParams = new PageParams(1000, pageIndex);
                    fetchArticles(categoryTagId, buildTagIds(), pageParams);
                }
            }
        });
        rvContent.setAdapter(adapter);
    }

    /**
     * Joins the two picks with a comma. Example: state "12" and type "34" give "12,34"; only a
     * type pick gives "34"; no picks give "".
     */
    private String buildTagIds() {
        String tagIds = "";
        if (selectedCategoryIds.length() > 0) {
            tagIds = selectedCategoryIds;
        }
        if (selectedTypeIds.length() > 0) {
            if (selectedCategoryIds.length() > 0) {
                tagIds = tagIds + "," + selectedTypeIds;
            } else {
                tagIds = selectedTypeIds;
            }
        }
        return tagIds;
    }

    // Shrinks cards by their distance from the centered slot and reports the offset.
    private void updateCardScale(RecyclerView recyclerView) {
        final int childCount = rvContent.getChildCount();
        if (childCount == 0) {
            return;
        }
        // The first child's width is used for every card, so all cards are taken to be the same
        // width. padding is then the left edge of the centered slot.
        final int cardWidth = rvContent.getChildAt(0).getWidth();
        final int padding = (rvContent.getWidth() - cardWidth) / 2;

        for (int i = 0; i < childCount; i++) {
            View v = recyclerView.getChildAt(i);
            float cardPositionOffset;
            // Example with a 1080-wide pager and 880-wide cards (padding 100): a card at left -340
            // gets offset (100+340)/880 = 0.5, scaleX 0.95 and scaleY 0.97, and reports -0.5. A
            // card at left 100 gets offset 0 and full size, and it updates the label.
            if (v.getLeft() <= padding) {
                float targetScale;
                if (v.getLeft() >= padding - v.getWidth()) {
                    cardPositionOffset = (padding - v.getLeft()) * 1.0f / v.getWidth();
                    targetScale = 1.0f - cardPositionOffset * 0.1f;
                } else {
                    // Cards a whole card width or more past the left side stay at the smallest
                    // scale (0.9 wide, 0.94 high).
                    cardPositionOffset = 1.0f;
                    targetScale = 1.0f - 0.1f;
                }
                v.setScaleY(1.0f - cardPositionOffset * 0.06f);
                v.setScaleX(targetScale);
                if (cardPositionOffset == 0) {
                    updatePageLabel(recyclerView.getChildAdapterPosition(v) + 1);
                }
                if (mScrollListener != null) {
                    mScrollListener.onPageScrolled(-cardPositionOffset);
                }
            } else {
                float targetScale;
                // Same pager example: a card at left 540 gets offset (1080-100-540)/880 = 0.5,
                // scaleX 0.95 and scaleY 0.97. A card at left 980 or beyond gets offset 0 and the
                // smallest scale.
                if (v.getLeft() <= recyclerView.getWidth() - padding) {
                    cardPositionOffset = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                    targetScale = 0.9f + cardPositionOffset * 0.1f;
                } else {
                    cardPositionOffset = 0;
                    targetScale = 0.9f;
                }
                v.setScaleY(0.94f + cardPositionOffset * 0.06f);
                v.setScaleX(targetScale);
                if (cardPositionOffset == 1.0f) {
                    updatePageLabel(recyclerView.getChildAdapterPosition(v) + 1);
                }
                if (mScrollListener != null) {
                    mScrollListener.onPageScrolled(cardPositionOffset);
                }
            }
        }

    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Pushes the content below the status bar when CommonUtil says so, using the device's
        // status bar height.
        if (CommonUtil.shouldApplyTopPadding()) {
            v.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0);
        }
        typeIndex = 0;
        stateIndex = 0;
        // The top bar and recycler must be set up before the background and label lookups;
        // initRecycler also creates the adapter that all later responses depend on.
        onSetupViews();
        initTopBar(v);
        initRecycler(v);
        activityQualityHome = v.findViewById(R.id.activity_quality_home);
        // 0 is the value left when the background color could not be parsed, so the layout's own
        // background is kept then.
        if (mBgColor != 0) {
            activityQualityHome.setBackgroundColor(mBgColor);
        }
        mLabel = (TextView) v.findViewById(R.id.label);
    }

    /**
     * Formats the position against totalItem through TextFormatUtil. Before any successful
     * response articleList is null, so null is passed and setTextOrResource gets
     * R.string.page_default as its alternative.
     */
    private void updatePageLabel(int position) {
        String result = null;
        if (articleList != null) {
            result = TextFormatUtil.formatRatio(position, articleList.totalItem);
        }
        TextViewUtil.setTextOrResource(mLabel, result, R.string.page_default);
    }


    /**
     * 当前fragment startActivityForResult时回调此方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "INDEX" indexes mStateTags or mTypeTags. The -1 default and out-of-range values are
        // ignored, "-1ALL" becomes an empty filter, and reload then fetches page 1 with both
        // current filters combined.
        switch (requestCode) {
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    int selectIndex = data.getIntExtra("INDEX", -1);
                    if (selectIndex >= 0 && selectIndex < mStateTags.size()) {
                        stateIndex = selectIndex;
                        topBarLayout.setState(mStateTags.get(selectIndex).tagName);
                        selectedCategoryIds = mStateTags.get(selectIndex).tagId;
                        if ("-1ALL".equals(selectedCategoryIds)) {
                            selectedCategoryIds = "";
                        }
                        reload();
                    }
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    int selectIndex = data.getIntExtra("INDEX", -1);
                    if (selectIndex >= 0 && selectIndex < mTypeTags.size()) {
                        typeIndex = selectIndex;
                        topBarLayout.setType(mTypeTags.get(selectIndex).tagName);
                        selectedTypeIds = mTypeTags.get(selectIndex).tagId;
                        if ("-1ALL".equals(selectedTypeIds)) {
                            selectedTypeIds = "";
                        }
                        reload();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement QualityHomeCallback leaves mCallback null.
        if (context instanceof QualityHomeCallback) {
            mCallback = (QualityHomeCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

}
