/*
 * Shows one article, picked by the ARTICLE_ID intent extra, as a pull-to-refresh list. The rows
 * are a header built from the article fields, then the article's own content rows, then comment
 * rows and related articles. onRetry and pull-down each start two independent requests.
 * onDetailsLoaded and onRelateInfoLoaded meet through pendingDetails, pendingRelateInfo and the
 * relateInfoLoaded flag, so the comment and related rows are appended after the details are bound,
 * whichever response comes first. Share, collect, comment and praise wait for detailsLoaded, and
 * the last three first check getA2(), going through LoginActivity with a request code that
 * onActivityResult uses to resume the action.
 */
package jd.cdyjy.mommywant.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.aphidmobile.b.c;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.IntPair;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetails;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperatePraise;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperatePraiseComment;
import jd.cdyjy.mommywant.http.entity.EntityArticleRelateinfo;
import jd.cdyjy.mommywant.http.request.ArticleDetailRequest;
import jd.cdyjy.mommywant.http.request.ArticlePraiseCommentRequest;
import jd.cdyjy.mommywant.http.request.ArticlePraiseRequest;
import jd.cdyjy.mommywant.http.request.ArticleRelateInfoRequest;
import jd.cdyjy.mommywant.loadinglayout.SimpleHeaderLayout;
import jd.cdyjy.mommywant.ui.adapter.ArticleDetailsRvAdaper;
import jd.cdyjy.mommywant.ui.article.PraiseButtonBinder;
import jd.cdyjy.mommywant.ui.base.BaseDataActivity;
import jd.cdyjy.mommywant.ui.coupon.ArticleCollectManager;
import jd.cdyjy.mommywant.ui.listener.ItemCheckListener;
import jd.cdyjy.mommywant.ui.imageview.ActivityGallery;
import jd.cdyjy.mommywant.ui.view.ProductDetailActivity;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * Acts as its own click listener for toolbar and bottom-bar views, as the pull-to-refresh
 * listener, and as an ArticleCollectManager listener through ItemCheckListener.
 */
public class ArticleDetailsActivity extends BaseDataActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, ItemCheckListener {
    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshView;
    private ArticleDetailsRvAdaper adapter;
    /**
     * Rows handed to the adapter. It starts as an empty list, and onDetailsLoaded replaces it with
     * the response's list, with a type -1 header at index 0. bindRelateInfo then appends comment
     * and related-article rows to it.
     */
    private ArrayList<EntityArticleDetails.ContentList> contentList;
    private String articleId;

    /**
     * Taken from the intent; it only picks the first collect icon in setupStateView. Later icon
     * changes come from the loaded details and from onItemChecked.
     */
    private boolean  collected;
    /**
     * Details that were last bound successfully. initViews sets it to an empty entity, and the
     * share, collect and praise code reads and changes its data.
     */
    private EntityArticleDetails articleDetails;
    private EntityArticleRelateinfo relateInfo;
    /**
     * Latest responses, kept even when they cannot be bound yet. Pull-down refresh sets both to
     * null so that stale halves are not joined with new ones.
     */
    private EntityArticleDetails pendingDetails;
    private EntityArticleRelateinfo pendingRelateInfo;
    /**
     * Exactly the rows that bindRelateInfo appended, so the next bind can take them out of
     * contentList before it adds fresh ones.
     */
    private ArrayList<EntityArticleDetails.ContentList> relateItems;

    private ImageView shareView;
    private ImageView collectView;
    private TextView commentCountView;
    private TextView sendCommentView;

    /**
     * Registered in setupStateView and unregistered in onDestroy. One receiver reloads the comment
     * rows; the other flips the article praise display.
     */
    private BroadcastReceiver commentReceiver;
    private LocalBroadcastManager commentBroadcastManager;
    private BroadcastReceiver praiseReceiver;
    private LocalBroadcastManager praiseBroadcastManager;

    private WJLoginHelper loginHelper;

    // height of the article image, used for the share logo size
    private int imageHeight = 0;
    /**
     * Gates every click action except reload. onRetry clears it, and onDetailsLoaded sets it only
     * after a successful bind with data. Pull-down refresh leaves it untouched.
     */
    private boolean detailsLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.decor_article_detail;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_article_details;
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_artical_details;
    }

    @Override
    protected String getPageName() {
        // Uses the article id as the page name, so it is null until parseIntent has run.
        return articleId;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Reads the activity's own intent, not the parameter. handleItemClick stores the id with
        // putSerializable, and getStringExtra still returns it because the value is a String.
        articleId = getIntent().getStringExtra("ARTICLE_ID");
        // The key is spelled IS_COLLCTED and must match what callers put; when it is missing the
        // flag defaults to false.
        collected = getIntent().getBooleanExtra("IS_COLLCTED", false);
    }

    /**
     * Listens for the local ART_LIKE broadcast. Each broadcast flips the article's praised flag
     * and count and redraws commentCountView, whatever the extra in the broadcast holds.
     */
    private void registerPraiseReceiver(){
        praiseBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ART_LIKE");
        praiseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getBooleanExtra("ART_IS_PRAISED", true);
                // Toggles instead of reading a state, so two broadcasts cancel out. For example,
                // praised false with praiseNum 5 becomes praised true with 6. It relies on
                // articleDetails.data being present, which onDetailsLoaded provides.
                articleDetails.data.praised = !articleDetails.data.praised;
                if(articleDetails.data.praised){
                    articleDetails.data.statInfo.praiseNum++;
                    Drawable drawable = ArticleDetailsActivity.this.getResources().getDrawable(R.drawable.article_comment_like_buttom);
                    // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                    // taken from the drawable's own minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentCountView.setCompoundDrawables(drawable,null,null,null);
                    commentCountView.setText(String.valueOf(articleDetails.data.statInfo.praiseNum));
                    commentCountView.setTextColor(Color.parseColor("#FF6F72"));
                }else{
                    articleDetails.data.statInfo.praiseNum--;
                    Drawable drawable = ArticleDetailsActivity.this.getResources().getDrawable(R.drawable.article_comment_un_like_buttom);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentCountView.setCompoundDrawables(drawable,null,null,null);
                    commentCountView.setTextColor(Color.parseColor("#B6B6B6"));
                    commentCountView.setText(String.valueOf(articleDetails.data.statInfo.praiseNum));
                }
            }
        };
        // Registers with a copy of the filter built above, so only the ART_LIKE action reaches
        // this receiver.
        praiseBroadcastManager.registerReceiver(praiseReceiver, new IntentFilter(filter));
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();

        if (collected){
            collectView.setImageResource(R.drawable.article_details_top_collect_f);
        }else {
            collectView.setImageResource(R.drawable.article_details_top_collect_n);
        }

        // Must run before any load response arrives, because it creates contentList, relateItems,
        // the adapter and loginHelper, which the click and response code all use.
        initRecyclerView();

        commentCountView = (TextView) findViewById(R.id.tv_ad_comment_number);
        commentCountView.setOnClickListener(this);

        sendCommentView = (TextView) findViewById(R.id.tv_send_comment);
        sendCommentView.setOnClickListener(this);

        commentBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Any sender must use exactly this action string for the comment list to refresh.
        filter.addAction("mommywant.intent.action.ARTICLE.COMMENT");
        commentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new comment only changes the comment rows, so only the relate info is fetched
                // again and the article content is kept.
                loadRelateInfo();

            }
        };
        commentBroadcastManager.registerReceiver(commentReceiver, new IntentFilter(filter));

        registerPraiseReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations in setupStateView, so the receivers stop firing once the
        // activity is gone.
        commentBroadcastManager.unregisterReceiver(commentReceiver);
        praiseBroadcastManager.unregisterReceiver(praiseReceiver);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Gives articleDetails a non-null value before the first response. Its data field is
        // filled only by onDetailsLoaded.
        articleDetails = new EntityArticleDetails();

        // Adds this activity to ArticleCollectManager so collect results come back through
        // onItemChecked; onReleaseResources removes it again.
        ArticleCollectManager.getInstance().addListener(this);

        onRetry();
    }

    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        ArticleCollectManager.getInstance().removeListener(this);
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        detailsLoaded = false;
        loadDetails();
        // relateInfoLoaded is reset inside loadRelateInfo, so the new relate response is bound
        // even if an older one was bound before.
        loadRelateInfo();
    }

    @Override
    protected void onToolbarInflated(View view) {
        super.onToolbarInflated(view);

        shareView = (ImageView) view.findViewById(R.id.iv_ad_top_share);
        shareView.setOnClickListener(this);
        collectView = (ImageView) view.findViewById(R.id.iv_ad_top_collect);
        collectView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reload:
                onRetry();
                break;
            case R.id.iv_ad_top_share:
                if(detailsLoaded) {
                    LogReporter.reportEventById(17);
                    if (articleDetails != null) {
                        Intent intent = new Intent(ArticleDetailsActivity.this, WXEntryActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("IS_SHOW_QR_CODE", false);
                        intent.putExtra("title", articleDetails.data.title);
                        if(imageHeight > 0) {
                            // The logo is the article image with a square size suffix. For
                            // example, an image "x.jpg" with imageHeight 300 becomes
                            // "x.jpg!cc_300x300". The logo is left out when the height is not
                            // known yet.
                            intent.putExtra("logo", articleDetails.data.image + "!cc_" + imageHeight + "x" + imageHeight);
                        }
                        intent.putExtra("shareId", "03");
                        // The shared link is built only from articleId, so it needs no field from
                        // the loaded details.
                        intent.putExtra("url", "http://articles.example/article/h5/detail-" + articleId + ".htm");
                        intent.putExtra("des", articleDetails.data.summary);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_ad_top_collect:
                if(detailsLoaded) {
                    // When not logged in, request code 10003 lets onActivityResult send the
                    // collect request after login succeeds.
                    if(TextUtils.isEmpty(loginHelper.getA2())){
                        Intent intent = new Intent(ArticleDetailsActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 10003);
                    }else{
                        if (articleDetails != null && articleDetails.data != null) {
                            // Requests the opposite of the current collected flag. The outcome
                            // arrives asynchronously in onItemChecked, which updates the flag and
                            // the icon.
                            final boolean state = articleDetails.data.collected ? false : true;
                            ArticleCollectManager.getInstance().requestCollect(ArticleDetailsActivity.this, articleId, state);
                        }
                    }
                    // Reported on every collect tap after loading, whether or not the user was
                    // logged in.
                    LogReporter.reportEventById(16);

                }
                break;
            case R.id.tv_send_comment:
                if(detailsLoaded) {

                    if(TextUtils.isEmpty(loginHelper.getA2())){
                        Intent intent = new Intent(ArticleDetailsActivity.this, LoginActivity.class);
                        // Request code 10004 reopens the comment editor after login.
                        startActivityForResult(intent, 10004);
                    }else{
                        ActivityNavigator.openArticleComment(ArticleDetailsActivity.this, articleId, null, null);
                    }

                }
                break;
            case R.id.tv_ad_comment_number:
                if(detailsLoaded) {
                    if(TextUtils.isEmpty(loginHelper.getA2())){
                        Intent intent = new Intent(ArticleDetailsActivity.this, LoginActivity.class);
                        // Request code 10005 makes onActivityResult call praiseArticle(true),
                        // which reloads the page instead of toggling locally.
                        startActivityForResult(intent, 10005);
                    }else {
                        // Logged in, the praise is toggled in place once the server reports
                        // success.
                        praiseArticle(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates both row lists and the adapter. The adapter is given this first contentList; when
     * onDetailsLoaded replaces the field, it passes the new list through setData.
     */
    private void initRecyclerView(){
        contentList = new ArrayList<EntityArticleDetails.ContentList>();
        relateItems = new ArrayList<EntityArticleDetails.ContentList>();
        refreshView = (PullToRefreshRecyclerView) c.a(this, R.id.loader);
        initRefresh();
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each click inside a row is passed on with the child view and the row's position, and
        // handleItemClick dispatches on the view id.
        adapter = new ArticleDetailsRvAdaper(ArticleDetailsActivity.this, contentList, new ArticleDetailsRvAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleItemClick(view, position);
            }
        });

        // Assigned here, not in initViews, so login checks work as soon as the list exists.
        loginHelper = ApplicationImpl.getLoginHelper();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initRefresh() {
        // Only pull-from-start is enabled, which is why onPullUpToRefresh is empty.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);
        refreshView.setHeaderLayout(new SimpleHeaderLayout(this));
    }

    /**
     * position is the image index inside a comment, not a list row. isParent chooses the quoted
     * parent comment's imageList. The gallery always gets a one-image list with index 0. An index
     * past the list is ignored, so a comment with two images does nothing for position 2.
     */
    private void openImages(EntityArticleDetails.ContentList item, int position, boolean isParent) {
        if(!isParent) {
            if(item != null && item.c_imageList != null && item.c_imageList.size() > position) {
                Intent intent = new Intent(ArticleDetailsActivity.this, ActivityGallery.class);
                ArrayList<String> images = new ArrayList<String>();
                images.add(item.c_imageList.get(position));
                intent.putExtra("images", images);
                intent.putExtra("index", 0);
                intent.putExtra("save", true);
                startActivity(intent);
            }
        }else{
            if(item != null && item.c_parent != null && item.c_parent.imageList != null && item.c_parent.imageList.size() > position) {
                Intent intent = new Intent(ArticleDetailsActivity.this, ActivityGallery.class);
                ArrayList<String> images = new ArrayList<String>();
                images.add(item.c_parent.imageList.get(position));
                intent.putExtra("images", images);
                intent.putExtra("index", 0);
                intent.putExtra("save", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 10000:{
                    ActivityNavigator.openArticleComment(ArticleDetailsActivity.this, articleId, null, null);
                    // The emptied list is handed to the adapter and notified so that stale rows
                    // disappear until the reload fills the list again.
                    contentList.clear();
                    adapter.setData(contentList);
                    adapter.notifyDataSetChanged();
                    onRetry();
                    break;
                }
                case 10003:{
                    if(articleDetails != null && articleDetails.data != null) {
                        final boolean state = articleDetails.data.collected ? false : true;
                        ArticleCollectManager.getInstance().requestCollect(ArticleDetailsActivity.this, articleId, state);
                    }
                    contentList.clear();
                    adapter.setData(contentList);
                    adapter.notifyDataSetChanged();
                    onRetry();
                    break;
                }

                case 10004:{
                    ActivityNavigator.openArticleComment(ArticleDetailsActivity.this, articleId, null, null);
                    contentList.clear();
                    adapter.setData(contentList);
                    adapter.notifyDataSetChanged();
                    onRetry();
                    break;
                }

                case 10005:{
                    // Calls praiseArticle(true) without onRetry, because praiseArticle calls
                    // onRetry from both its response and its error path when refresh is true.
                    contentList.clear();
                    adapter.setData(contentList);
                    adapter.notifyDataSetChanged();
                    praiseArticle(true);
                    break;
                }
                case 10001:{
                    // POS is read from the returned data and is -1 when absent. praiseComment must
                    // run before the list is cleared, because it reads the row synchronously; its
                    // refresh=true callback then calls onRetry.
                    final int position = data.getIntExtra("POS", -1);
                    if(position != -1){
                        praiseComment(position,true);
                    }
                    contentList.clear();
                    adapter.setData(contentList);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case 10002:{
                    int position = data.getIntExtra("POS", -1);
                    // The position is range-checked against the current list. The row is read
                    // before clearing, and its comment id and nickname open a reply to that
                    // comment.
                    if(position != -1 && contentList != null && position < contentList.size()) {
                        final EntityArticleDetails.ContentList item = contentList.get(position);
                        ActivityNavigator.openArticleComment(ArticleDetailsActivity.this, item.c_articleId, item.c_id, item.c_nickName);
                        contentList.clear();
                        adapter.setData(contentList);
                        adapter.notifyDataSetChanged();
                        onRetry();
                    }
                    break;
                }
            }
        }
    }

    /**
     * position indexes contentList, and the clicked view's id decides the action. Row kinds come
     * from the contentType values set in onDetailsLoaded and bindRelateInfo.
     */
    private void handleItemClick(View view, int position){
        switch (view.getId()){
            case R.id.ll_item_article:{
                // Opens another instance of this activity for the linked article, with its id as
                // the ARTICLE_ID extra.
                Intent intent = new Intent(ArticleDetailsActivity.this, ArticleDetailsActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("ARTICLE_ID", contentList.get(position).articleId);
                intent.putExtras(mbundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_item_sku:{
                Intent intent = new Intent(ArticleDetailsActivity.this, ProductDetailActivity.class);
                intent.putExtra("SKU_ID", contentList.get(position).content.skuId);
                ArticleDetailsActivity.this.startActivity(intent);
                break;
            }
            case R.id.divContent:{
                // The position is put into the login intent, and request code 10002 resumes the
                // reply for that row.
                if(TextUtils.isEmpty(loginHelper.getA2())){
                    Intent intent = new Intent(ArticleDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("POS", position);
                    startActivityForResult(intent, 10002);
                }else{

                    final EntityArticleDetails.ContentList item = contentList.get(position);
                    ActivityNavigator.openArticleComment(ArticleDetailsActivity.this, item.c_articleId, item.c_id, item.c_nickName);


                }
                break;
            }
            case R.id.rl_hot_review:{

                Intent intent = new Intent(ArticleDetailsActivity.this, ArticleDetailsActivity.class);
                Bundle mbundle = new Bundle();
                // Related-article rows, contentType 11, carry their id in r_articleId, which
                // bindRelateInfo copies from articleRelease.
                mbundle.putSerializable("ARTICLE_ID", contentList.get(position).r_articleId);
                intent.putExtras(mbundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_more_comment:{
                // 跳转到 查看全部评论 界面
                ActivityNavigator.openTopicComment(ArticleDetailsActivity.this,articleDetails.data.articleId,articleDetails.data.praised,articleDetails.data.statInfo.praiseNum,0,false);
                break;
            }
            case R.id.tv_send_comment:{
                if(TextUtils.isEmpty(loginHelper.getA2())){
                    Intent intent = new Intent(ArticleDetailsActivity.this, LoginActivity.class);
                    // Request code 10000 opens the comment editor after login and reloads the
                    // page.
                    startActivityForResult(intent, 10000);
                }else{
                    ActivityNavigator.openArticleComment(ArticleDetailsActivity.this, articleId, null, null);
                }
                break;
            }
            // The three image views map to image indexes 0, 1 and 2 of the comment's own images;
            // the iv_c_c_ views below use the parent comment's images.
            case R.id.iv_c_image1:{
                openImages(contentList.get(position), 0, false);
                break;
            }
            case R.id.iv_c_image2:{
                openImages(contentList.get(position), 1, false);
                break;
            }
            case R.id.iv_c_image3:{
                openImages(contentList.get(position), 2, false);
                break;
            }
            case R.id.iv_c_c_image1:{
                openImages(contentList.get(position), 0, true);
                break;
            }
            case R.id.iv_c_c_image2:{
                openImages(contentList.get(position), 1, true);
                break;
            }
            case R.id.iv_c_c_image3:{
                openImages(contentList.get(position), 2, true);
                break;
            }
            case R.id.tv_c_praise_num:{
                // 点赞
                if(TextUtils.isEmpty(loginHelper.getA2())){
                    //未登录
                    Intent intent = new Intent(ArticleDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("POS", position);
                    startActivityForResult(intent, 10001);
                }else{
                    //已经登录
                    praiseComment(position,false);
                }
                break;
            }
        }
    }

    /**
     * Exits early for a null response or an empty list, which happens before the details are bound
     * or after onActivityResult clears the list. Otherwise it removes earlier relate rows and
     * stale -3 and 12 rows. It appends a -3 title, type 12 comment rows and a -4 more-row, or a -3
     * no-comments row, then a -2 title with type 11 article rows.
     */
    private void bindRelateInfo(EntityArticleRelateinfo relateinfo) {
        if (relateinfo == null || contentList == null || contentList.size() == 0) {
            return;
        }
        // Set before the rows are built so that neither onDetailsLoaded nor onRelateInfoLoaded
        // binds the same response a second time.
        relateInfoLoaded = true;
        //检测原来是否有热评，有则删除
        if (relateItems != null) {
            // Drops the rows added by the previous call, for example after a comment broadcast or
            // a refresh.
            contentList.removeAll(relateItems);
            relateItems.clear();
        }

        if(relateinfo.commentList != null && relateinfo.commentList.size() > 0 ) {
            //逐条显示评论
            //删除原来的 评论标题和评论
            for (int i = 0; i < contentList.size(); ++i) {
                if (contentList.get(i).contentType == -3) {
                    contentList.remove(i);
                    i--;
                }
                if(i < 0) {
                    i = 0;
                }
                if (contentList.get(i).contentType == 12) {
                    contentList.remove(i);
                    i--;
                }
                if (i < 0) {
                    i = 0;
                }
            }
            //热评标题
            EntityArticleDetails.ContentList item = new EntityArticleDetails.ContentList();
            item.contentType = -3;
            // This is the same StatInfo object as pendingDetails.data.statInfo, so writing
            // commentNum also changes the details' stats.
            item.statInfo = pendingDetails.data.statInfo;
            // 此处设置评论数量
            item.statInfo.commentNum = relateinfo.commentCount;
            EntityArticleDetails.Content content = new EntityArticleDetails.Content();
            content.TEXT = "热门评测";
            item.content = content;
            contentList.add(item);
            relateItems.add(item);

            // Copies each server comment into a flat type 12 row whose c_ fields the adapter and
            // the click handlers read.
            for(int i = 0; i < relateinfo.commentList.size(); i++){
                EntityArticleDetails.ContentList it = new EntityArticleDetails.ContentList();
                it.contentType = 12;
                it.c_articleId = relateinfo.commentList.get(i).articleId;
                it.c_content = relateinfo.commentList.get(i).content;
                it.c_createTime = relateinfo.commentList.get(i).createTime;
                it.c_icon = relateinfo.commentList.get(i).icon;
                it.c_id = relateinfo.commentList.get(i).id;
                it.c_imageList = relateinfo.commentList.get(i).imageList;
                it.c_nickName = relateinfo.commentList.get(i).nickName;
                it.c_praiseNum = relateinfo.commentList.get(i).praiseNum;

                it.c_parent = relateinfo.commentList.get(i).parent;
                it.c_floor = relateinfo.commentList.get(i).floor;
                it.c_praised = relateinfo.commentList.get(i).praised;

                contentList.add(it);
                relateItems.add(it);
            }
            //评论总数多于已显示的条数时添加 显示更多评论 的 按钮
            if(relateinfo.commentCount > relateinfo.commentList.size()) {
                EntityArticleDetails.ContentList it = new EntityArticleDetails.ContentList();
                it.contentType = -4;
                contentList.add(it);
                relateItems.add(it);
            }
        }else{
            //没有评论显示 暂无评论
            EntityArticleDetails.ContentList item = new EntityArticleDetails.ContentList();
            item.contentType = -3;
            item.statInfo = pendingDetails.data.statInfo;
            EntityArticleDetails.Content content = new EntityArticleDetails.Content();
            content.TEXT = "暂无评测";
            item.content = content;
            contentList.add(item);
            relateItems.add(item);
        }

        // Related articles get their own -2 title row only when the list is non-empty; otherwise
        // no article section is added.
        if(relateinfo.relatedArticle != null && relateinfo.relatedArticle.size() > 0 ) {
            //相关文章标题
            EntityArticleDetails.ContentList item = new EntityArticleDetails.ContentList();
            item.contentType = -2;
            EntityArticleDetails.Content content = new EntityArticleDetails.Content();
            content.TEXT = "相关文章";
            item.content = content;
            contentList.add(item);
            relateItems.add(item);
            //显示相关文章
            for(int i = 0; i < relateinfo.relatedArticle.size(); i++){
                EntityArticleDetails.ContentList it = new EntityArticleDetails.ContentList();
                it.contentType = 11;
                it.r_articleId = relateinfo.relatedArticle.get(i).articleRelease.articleId;
                it.r_auditFlag = relateinfo.relatedArticle.get(i).articleRelease.auditFlag;
                it.r_author = relateinfo.relatedArticle.get(i).articleRelease.author;
                it.r_contentKey = relateinfo.relatedArticle.get(i).articleRelease.contentKey;
                it.r_creator = relateinfo.relatedArticle.get(i).articleRelease.creator;
                it.r_gmtCreated = relateinfo.relatedArticle.get(i).articleRelease.gmtCreated;
                it.r_gmtModified = relateinfo.relatedArticle.get(i).articleRelease.gmtModified;
                it.r_gmtPublished = relateinfo.relatedArticle.get(i).articleRelease.gmtPublished;
                it.r_image = relateinfo.relatedArticle.get(i).articleRelease.image;
                it.r_modifier = relateinfo.relatedArticle.get(i).articleRelease.modifier;
                it.r_published = relateinfo.relatedArticle.get(i).articleRelease.published;
                it.r_summary = relateinfo.relatedArticle.get(i).articleRelease.summary;
                it.r_title = relateinfo.relatedArticle.get(i).articleRelease.title;

                // Each row gets a new StatInfo with the counts copied in, so these rows never
                // share stats objects with the response.
                it.statInfo = new EntityArticleDetails.StatInfo();
                it.statInfo.articleId = relateinfo.relatedArticle.get(i).statInfo.articleId;
                it.statInfo.browseNum = relateinfo.relatedArticle.get(i).statInfo.browseNum;
                it.statInfo.collectNum = relateinfo.relatedArticle.get(i).statInfo.collectNum;
                it.statInfo.commentNum = relateinfo.relatedArticle.get(i).statInfo.commentNum;
                it.statInfo.praiseNum = relateinfo.relatedArticle.get(i).statInfo.praiseNum;
                // 若是有标签
                if(relateinfo.relatedArticle.get(i).collectionTag != null) {
                    it.collectionTag = new EntityArticleRelateinfo.CollectionTag();
                    it.collectionTag.tagId = relateinfo.relatedArticle.get(i).collectionTag.tagId;
                }

                contentList.add(it);
                relateItems.add(it);
            }
        }
        adapter.setData(contentList);
    }

    /**
     * Stores the response first, so onDetailsLoaded can bind it later. It binds now only when
     * successful details are already held and this response has not been bound yet.
     */
    private void onRelateInfoLoaded(EntityArticleRelateinfo relateInfo) {
        this.pendingRelateInfo = relateInfo;
        if (pendingDetails == null || pendingDetails.success == false) {
            //wait till details being loaded
        } else {
            if (relateInfoLoaded) {
                //already loaded
            } else {
                bindRelateInfo(pendingRelateInfo);
            }
        }
        // relateInfo always follows the latest response, whether or not it was bound.
        this.relateInfo = this.pendingRelateInfo;
    }

    /**
     * Cleared by each loadRelateInfo and set by bindRelateInfo; it keeps the two response paths
     * from binding the same relate info twice.
     */
    private boolean relateInfoLoaded = false;
    private void loadRelateInfo() {
        relateInfoLoaded = false;
        ArticleRelateInfoRequest request = new ArticleRelateInfoRequest(new ResponseListener<EntityArticleRelateinfo>() {
            @Override
            public void onResponse(Request request, EntityArticleRelateinfo response) {
                // Responses that arrive after the activity has died are dropped.
                if (!LifecycleUtil.isActivityDead(ArticleDetailsActivity.this)) {
                    onRelateInfoLoaded(response);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                //failed to load relate info
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        new IntPair(-1, 1);
        // Uses the same tag as loadDetails, so both page requests are grouped together in
        // RequestManager.
        RequestManager.getInstance().addRequest(request, params, "TAG_DATA_ARTICLE");
    }

    /**
     * Decodes the article image at its original size in the background and keeps its height, which
     * the share action uses for the square logo size.
     */
    private void loadImageHeight(String url){
        String imgUrl = TextFormatUtil.normalizeImageUrl(url);
                Glide.with(ArticleDetailsActivity.this).load(imgUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageHeight = bitmap.getHeight();
                    }
                });
    }

    /**
     * A failed response stops the refresh spinner and shows the error state. A successful one with
     * data sets the icons, builds the list, joins any relate info that arrived earlier, and
     * enables the actions. A successful response with no data changes nothing.
     */
    private void onDetailsLoaded(EntityArticleDetails response){
        this.pendingDetails = response;
        if(this.pendingDetails.success == false ){
            // 加载文章失败
            refreshView.onRefreshComplete();
            showErrorState();

        }else{
            if(this.pendingDetails.data != null){

                loadImageHeight(this.pendingDetails.data.image);

                if(this.pendingDetails.data != null && this.pendingDetails.data.collected){
                    collectView.setImageResource(R.drawable.pc_collect_f);
                }else{
                    collectView.setImageResource(R.drawable.pc_collect_n);
                }

                // Draws the praise icon, color and count on commentCountView from the new details.
                PraiseButtonBinder.bindPraiseState(pendingDetails, commentCountView);

                // From here on the field refers to the response's own list, so later inserts and
                // relate rows change that list.
                contentList = this.pendingDetails.data.contentList;

                // 增加文章详情内容

                EntityArticleDetails.ContentList it = new EntityArticleDetails.ContentList();
                it.t_author = this.pendingDetails.data.author;
                it.t_gmtPublished = this.pendingDetails.data.gmtPublished;
                it.t_image = this.pendingDetails.data.image;
                it.t_userIcon = this.pendingDetails.data.userIcon;
                it.t_nickName = this.pendingDetails.data.nickName;
                it.t_summary = this.pendingDetails.data.summary;
                it.t_title = this.pendingDetails.data.title;
                //此处使用文章总体的统计信息
                it.t_statInfo = this.pendingDetails.data.statInfo;

                // The article header is type -1 at index 0. bindRelateInfo's cleanup removes only
                // -3 and 12 rows, so this row stays.
                it.contentType = -1;
                contentList.add(0, it);


                // articleDetails changes only on a successful load with data, so share, collect
                // and praise always work on the last good details.
                articleDetails = this.pendingDetails;
                adapter.setData(contentList);
                // This is the join for the case where the relate info arrived first and was held
                // in pendingRelateInfo. After a pull-down it is null, and bindRelateInfo returns
                // without changes.
                if (!relateInfoLoaded) {
                    bindRelateInfo(this.pendingRelateInfo);
                }
                refreshView.onRefreshComplete();

                // Set only after the list and icons are bound, so click actions never see
                // half-loaded details.
                detailsLoaded = true;
                showContentState();
            }
        }

    }

    /**
     * Fetches the article by articleId. A response goes to onDetailsLoaded; an error shows the
     * error state and a toast.
     */
    private void loadDetails() {
        ArticleDetailRequest request = new ArticleDetailRequest(new ResponseListener<EntityArticleDetails>() {
            @Override
            public void onResponse(Request request, EntityArticleDetails response) {
                if (!LifecycleUtil.isActivityDead(ArticleDetailsActivity.this)) {
                    onDetailsLoaded(response);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if(!LifecycleUtil.isActivityDead(ArticleDetailsActivity.this)) {
                    showErrorState();
                    // 根据返回的异常判定该异常
                    if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                        ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_exception));
                    }else if(error instanceof NetworkError){
                        ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_error));
                    } else{
                        ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_unkown_error));
                    }
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);

        RequestManager.getInstance().addRequest(request, params, "TAG_DATA_ARTICLE");
    }

    // 评论点赞，refresh 为 true 时请求结束后重新加载
    private void praiseComment(final int position, final boolean refresh) {
        // Returns quietly when the row no longer exists, for example after the list was cleared or
        // reloaded.
        if(contentList == null || position >= contentList.size()) {
            return;
        }
        final EntityArticleDetails.ContentList praisedItem = contentList.get(position);
        LogReporter.reportEventById(18);
        ArticlePraiseCommentRequest request = new ArticlePraiseCommentRequest(new ResponseListener<EntityArticleOperatePraiseComment>() {
            @Override
            public void onResponse(Request request, EntityArticleOperatePraiseComment response) {
                if(refresh) {
                    // In refresh mode the local toggle is skipped and the whole page reloads
                    // instead, on both success and error.
                    onRetry();
                } else {
                    // 点赞成功
                    if (response.success) {
                        praisedItem.c_praised = !praisedItem.c_praised;
                        if(praisedItem.c_praised) {
                            praisedItem.c_praiseNum ++;
                        } else {
                            praisedItem.c_praiseNum --;
                        }

                        adapter.setData(contentList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if(refresh){
                    onRetry();
                }

                //判定请求错误的类型，并返回
                if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                    ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_exception));
                }else if(error instanceof NetworkError){
                    ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_error));
                } else{
                    ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_unkown_error));
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("commentId", contentList.get(position).c_id);
        if(contentList.get(position).c_praised){
            // 已经赞过了，需要取消
            params.put("type", "0");
        }else{
            // 没有点赞
            params.put("type", "1");
        }

        final IntPair pair = new IntPair(-1, 1);
        RequestManager.getInstance().addRequest(request, params, pair);
    }

    // 对文章点赞
    private void praiseArticle(final boolean refresh){
        // The same event is reported for article praise and comment praise.
        LogReporter.reportEventById(18);
        ArticlePraiseRequest request = new ArticlePraiseRequest(new ResponseListener<EntityArticleOperatePraise>() {
            @Override
            public void onResponse(Request request, EntityArticleOperatePraise response) {
                if(refresh) {
                    onRetry();
                } else {
                    if (response.success) {
                        // Toggles only after the server reports success. For example, praised
                        // false with praiseNum 7 becomes true with 8.
                        articleDetails.data.praised = !articleDetails.data.praised;
                        if(articleDetails.data.praised){
                            articleDetails.data.statInfo.praiseNum ++;
                        }else{
                            articleDetails.data.statInfo.praiseNum --;
                        }
                        // Binds articleDetails, which holds the toggled values, so they are shown.
                        PraiseButtonBinder.bindPraiseState(articleDetails, commentCountView);
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if(refresh){
                    onRetry();
                }
                //判定请求错误的类型，并返回
                if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                    ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_exception));
                }else if(error instanceof NetworkError){
                    ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_error));
                } else{
                    ToastUtil.showFailToast(ArticleDetailsActivity.this, ArticleDetailsActivity.this.getString(R.string.no_network_unkown_error));
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        // The type is chosen from the state at tap time: "0" cancels an existing praise and "1"
        // adds one, just as for comments.
        if(articleDetails.data.praised){
            // 已经赞过了，需要取消
            params.put("type", "0");
        }else{
            // 没有点赞
            params.put("type", "1");
        }

        final IntPair pair = new IntPair(-1, 1);
        RequestManager.getInstance().addRequest(request, params, pair);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase base) {
        pendingDetails = null;
        pendingRelateInfo = null;
        loadDetails();
        loadRelateInfo();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
    }

    @Override
    public void onItemChecked(final String id, final boolean state) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LifecycleUtil.isActivityDead(ArticleDetailsActivity.this)
                        && id.equals(articleId)) {
                    if (articleDetails != null && articleDetails.data != null) {
                        articleDetails.data.collected = state;
                    }
                    if (state) {
                        collectView.setImageResource(R.drawable.pc_collect_f);
                    } else {
                        collectView.setImageResource(R.drawable.pc_collect_n);
                    }
                }
            }
        }, 0L);
    }
}
