/*
 * Shows the comment list for one article and lets the user praise the article, praise a comment,
 * view comment images and open the comment editor. Article id and praise state come from the
 * fragment arguments. The inherited loadable-list machinery fetches pages through a paged request
 * built from the article id. Actions that need an account first check the login helper's A2 value;
 * when it is empty, LoginActivity is started for a result and onActivityResult resumes the same
 * action. Praise requests go through RequestManager, and their callbacks flip the local praise
 * flag and count. A local broadcast receiver reloads the list when a comment event arrives.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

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
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.IntPair;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetailsCommentItem;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetailsCommentPage;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperatePraise;
import jd.cdyjy.mommywant.http.entity.EntityArticleOperatePraiseComment;
import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.http.request.ArticlePraiseCommentRequest;
import jd.cdyjy.mommywant.http.request.ArticlePraiseRequest;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.PagedRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.adapter.ArticleCommentRvAdaper;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.article.PraiseButtonBinder;
import jd.cdyjy.mommywant.ui.fragment.base.BaseRecyclerViewLoadableFragment;
import jd.cdyjy.mommywant.ui.imageview.ActivityGallery;
import jd.cdyjy.mommywant.ui.view.divider.BaseHolderDividerRule;
import jd.cdyjy.mommywant.ui.view.divider.RecyclerViewDivider;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class ArticleDetailsCommentFragment extends BaseRecyclerViewLoadableFragment {

    /**
     * Filled from the "id" argument and used as the page id, as the comment-list request key and
     * as the article parameter for praise and comment-editor calls.
     */
    private String articleId;

    @Override
    public int getContentLayout() {
        return R.layout.activity_article_details_comment;
    }

    @Override
    protected String getPageId() {
        // BaseFragment passes this to LogReporter as the page id when page-view timing is
        // reported.
        return articleId;
    }

    @Override
    public void initViews(View viewRoot) {
        super.initViews(viewRoot);
        commentNumberView = (TextView) viewRoot.findViewById(R.id.tv_ad_comment_number);
        commentNumberView.setOnClickListener(this);
        // Renders praiseNum and praised, so both must already be set from the arguments when the
        // views are built.
        PraiseButtonBinder.setPraiseView(praiseNum, praised, commentNumberView);
        sendCommentView = (TextView) viewRoot.findViewById(R.id.tv_send_comment);
        sendCommentView.setOnClickListener(this);
        loginHelper = ApplicationImpl.getLoginHelper();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mommywant.intent.action.ARTICLE.COMMENT");
        // Listens only for the article comment action, so the "ART_LIKE" broadcast that
        // praiseArticle sends does not reach this receiver.
        commentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, and only event 1 triggers a reload; for example,
                // event 0 or 2 is ignored.
                int event = intent.getIntExtra("mommywant.intent.extra.EVENT", 0);
                final boolean needRefresh = event == 1;
                if (needRefresh) {
                    BaseRequest request = obtainRequest(getRequestId());
                    if (request instanceof PagedRequest) {
                        PagedRequest pagedRequest = (PagedRequest) request;
                        // The list is reloaded only when the paged request reports it is not on
                        // its last page; in that case its cache is disabled and the footer is set
                        // to state 2 first.
                        if (!pagedRequest.isLastPage()) {
                            pagedRequest.disableCache();
                            setFooterState(2);
                            loadRequest(getRequestId(), false);
                        }
                    }
                }
            }
        };
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The registration is undone in onDestroy with the same receiver instance.
        broadcastManager.registerReceiver(commentReceiver, new IntentFilter(filter));
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> viewTypes) {
        commentAdapter = new ArticleCommentRvAdaper(viewTypes);
        commentAdapter.setStatus(1);
        return commentAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView target) {
        // Draws dividers between holders using the divider colour and line width resources, but
        // not after the last item.
        return RecyclerViewDivider.Builder.create()
                .setCallback(new BaseHolderDividerRule())
                .setExcludeLast()
                .setColor(ApplicationImpl.getResColor(R.color.divider))
                .setSize(ApplicationImpl.getDimensionPixelSize(R.dimen.line_width))
                .build();
    }

    @Override
    protected void handleArguments(Bundle args) {
        super.handleArguments(args);
        // Argument keys are "id", "isPraised", "praise" and "is_web". A missing "praise" gives 0.
        articleId = args.getString("id");
        praised = args.getBoolean("isPraised");
        praiseNum = args.getInt("praise", 0);
        isWeb = args.getBoolean("is_web");
    }

    @Override
    public int getRequestId() {
        // The same fixed id is passed to obtainRequest and loadRequest in the broadcast receiver,
        // so the reload targets this comment-list request.
        return 20001;
    }

    @Override
    protected BaseRequest createRequest(int requestId) {
        // Builds the comment-list request for articleId with this fragment as its listener.
        return RequestFactory.createArticleComments(requestId, articleId, this);
    }

    @Override
    protected void onPageLoaded(EntityBasePage entity) {
        super.onPageLoaded(entity);
        if (entity instanceof EntityArticleDetailsCommentPage) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result resumes the deferred action; any other result code drops
        // it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Each request code maps back to the click that started the login, so the user's
                // original action runs once login returns.
                case VISIT_PRAISE_COMMENT:
                    praiseComment();
                    break;
                case VISIT_SEND_COMMENT:
                    ActivityNavigator.openArticleComment(getActivity(), articleId, null, null);
                    break;
                case VISIT_COMMENT_ITEM:
                    // Guards the case where no comment was stored before the login round trip.
                    if (selectedComment != null) {
                        ActivityNavigator.openArticleComment(getActivity(), articleId, selectedComment.id, selectedComment.nickName);
                    }
                    break;
                case VISIT_PRAISE_ARTICLE:
                    praiseArticle();
                    break;
            }
        }
    }

    @Override
    public boolean handleClick(int viewId, Object data, View clickOnView) {
        switch (viewId) {
            case R.id.tv_send_comment:
                // An empty A2 value sends the user to LoginActivity first; otherwise the comment
                // editor opens at once with no reply target.
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), VISIT_SEND_COMMENT);
                } else {
                    ActivityNavigator.openArticleComment(getActivity(), articleId, null, null);
                }
                break;
            case R.id.divContent:
                // Stored in a field so that onActivityResult can open a reply to this comment
                // after login.
                selectedComment = (EntityArticleDetailsCommentItem) data;
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), VISIT_COMMENT_ITEM);
                } else {
                    ActivityNavigator.openArticleComment(getActivity(), articleId, selectedComment.id, selectedComment.nickName);
                }
                break;
            case R.id.tv_c_praise_num:
                // Here the comment comes from the view tag stored under R.id.tag, not from the
                // data argument.
                selectedComment = (EntityArticleDetailsCommentItem) clickOnView.getTag(R.id.tag);
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), VISIT_PRAISE_COMMENT);
                } else {
                    praiseComment();
                }
                // Returning true consumes the click; the send-comment and comment-item cases break
                // instead and also reach super.handleClick.
                return true;
            case R.id.iv_c_image1:
                // The iv_c_image cases open images 0 to 2 of the comment itself. The iv_c_c_image
                // cases pass isChild true, which opens images from the comment's parent.
                openImageGallery((EntityArticleDetailsCommentItem) clickOnView.getTag(), 0, false);
                return true;
            case R.id.iv_c_image2:
                openImageGallery((EntityArticleDetailsCommentItem) clickOnView.getTag(), 1, false);
                return true;
            case R.id.iv_c_image3:
                openImageGallery((EntityArticleDetailsCommentItem) clickOnView.getTag(), 2, false);
                return true;
            case R.id.iv_c_c_image1:
                openImageGallery((EntityArticleDetailsCommentItem) clickOnView.getTag(), 0, true);
                return true;
            case R.id.iv_c_c_image2:
                openImageGallery((EntityArticleDetailsCommentItem) clickOnView.getTag(), 1, true);
                return true;
            case R.id.iv_c_c_image3:
                openImageGallery((EntityArticleDetailsCommentItem) clickOnView.getTag(), 2, true);
                return true;
            // A click on the comment-number view praises or un-praises the article, again going
            // through login first when A2 is empty.
            case R.id.tv_ad_comment_number:
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(it, VISIT_PRAISE_ARTICLE);
                } else {
                    praiseArticle();
                }
                return true;
            default:
                break;
        }
        return super.handleClick(viewId, data, clickOnView);
    }

    /**
     * Opens one image in the gallery only when the chosen list exists and is long enough. For
     * example, index 2 needs at least three URLs; a shorter or null list, or a null entity or
     * parent, silently ignores the click.
     */
    private void openImageGallery(EntityArticleDetailsCommentItem entity, int index, boolean isChild) {
        if (isChild) {
            if (entity != null && entity.parent != null && entity.parent.imageList != null && entity.parent.imageList.size() > index) {
                Intent it = new Intent(getActivity(), ActivityGallery.class);
                ArrayList<String> imagesUrl = new ArrayList<String>();
                imagesUrl.add(entity.parent.imageList.get(index));
                it.putExtra("images", imagesUrl);
                // The gallery receives a one-element list, so its start index is always 0 whatever
                // image was tapped.
                it.putExtra("index", 0);
                it.putExtra("save", true);
                startActivity(it);
            }
        } else {
            if (entity != null && entity.imageList != null && entity.imageList.size() > index) {
                Intent it = new Intent(getActivity(), ActivityGallery.class);
                ArrayList<String> imagesUrl = new ArrayList<String>();
                imagesUrl.add(entity.imageList.get(index));
                it.putExtra("images", imagesUrl);
                it.putExtra("index", 0);
                it.putExtra("save", true);
                startActivity(it);
            }
        }
    }

    private void praiseComment() {
        // The final copy lets the callback update the comment that was praised even if
        // selectedComment is replaced before the response arrives.
        final EntityArticleDetailsCommentItem comment = selectedComment;
        ResponseListener<EntityArticleOperatePraiseComment> successListener = new ResponseListener<EntityArticleOperatePraiseComment>() {
            @Override
            public void onResponse(Request request, EntityArticleOperatePraiseComment response) {
                // On success the flag and count flip together. For example, a comment not yet
                // praised with 5 praises becomes praised with 6; praising it again brings it back
                // to 5.
                if (response.success) {
                    comment.praised = !comment.praised;
                    if (comment.praised) {
                        comment.praiseNum++;
                    } else {
                        comment.praiseNum--;
                    }
                    // The whole adapter is refreshed, not just the row that changed.
                    commentAdapter.notifyDataSetChanged();
                }
            }
        };

        ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {

            @Override
            public void onError(Exception error) {
                // Skips the toast when the fragment is no longer attached, because getString and
                // getActivity need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // Server, parse and timeout errors share one message, NetworkError gets its own
                // message, and anything else gets the unknown-error message.
                if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_exception));
                } else if (error instanceof NetworkError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_error));

                } else {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_unkown_error));
                }
            }
        };

        ArticlePraiseCommentRequest request = new ArticlePraiseCommentRequest(successListener, errorListener);
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", selectedComment.articleId);
        params.put("commentId", selectedComment.id);
        // The type comes from the state before the response toggles it: a praised comment sends
        // "0" and an unpraised one sends "1".
        if (selectedComment.praised) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        IntPair tag = new IntPair(-1, 1);
        RequestManager.getInstance().addRequest(request, params, tag);
    }

    private void praiseArticle() {
        ResponseListener<EntityArticleOperatePraise> successListener = new ResponseListener<EntityArticleOperatePraise>() {
            @Override
            public void onResponse(Request request, EntityArticleOperatePraise response) {
                // The response is ignored once the fragment is detached, so praised and praiseNum
                // change only while it is attached.
                if (!isFragmentDetached() && response.success) {
                    praised = !praised;
                    if (praised) {
                        praiseNum = praiseNum + 1;
                    } else {
                        praiseNum = praiseNum - 1;
                    }
                    // Broadcasts the new article praise state and count app-wide with event 1, so
                    // other listeners can mirror the change.
                    Intent intent = new Intent();
                    intent.setAction("ART_LIKE");
                    intent.putExtra("ART_IS_PRAISED", praised);
                    intent.putExtra("ART_PRAISED_NUMBER", praiseNum);
                    intent.putExtra("mommywant.intent.extra.EVENT", 1);
                    LocalBroadcastManager.getInstance(ApplicationImpl.getAppContext()).sendBroadcast(intent);

                    // Redraws the praise view with the updated values.
                    PraiseButtonBinder.setPraiseView(praiseNum, praised, commentNumberView);

                }
            }
        };

        ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {

            @Override
            public void onError(Exception error) {
                if (!isAdded()) {
                    return;
                }
                if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_exception));
                } else if (error instanceof NetworkError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_error));

                } else {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_unkown_error));
                }
            }
        };

        ArticlePraiseRequest request = new ArticlePraiseRequest(successListener, errorListener);
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        // Same rule as for comments: the current article state picks the type sent, either "0"
        // when praised or "1" when not.
        if (praised) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        IntPair tag = new IntPair(-1, 1);
        RequestManager.getInstance().addRequest(request, params, tag);
    }


    /**
     * Request codes for the four actions deferred behind login; they must stay distinct so
     * onActivityResult can tell them apart.
     */
    private static final int VISIT_PRAISE_COMMENT = 10000;
    private static final int VISIT_SEND_COMMENT = 10001;
    private static final int VISIT_COMMENT_ITEM = 10002;
    private static final int VISIT_PRAISE_ARTICLE = 10003;

    private boolean isWeb;
    private ArticleCommentRvAdaper commentAdapter;
    /**
     * Shared between handleClick, onActivityResult and praiseComment. It holds the comment last
     * tapped for reply or praise.
     */
    private EntityArticleDetailsCommentItem selectedComment;

    private boolean praised;    //是否赞过
    private int praiseNum;    //点赞数
    private WJLoginHelper loginHelper;
    private BroadcastReceiver commentReceiver;
    private TextView commentNumberView;
    private TextView sendCommentView;
    private LocalBroadcastManager broadcastManager;


    @Override
    public void onDestroy() {
        // Unregisters the receiver that initViews registered with the local broadcast manager.
        broadcastManager.unregisterReceiver(commentReceiver);
        super.onDestroy();
    }
}
