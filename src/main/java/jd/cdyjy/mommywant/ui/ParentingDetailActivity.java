/*
 * Shows one parenting guide in two parts that load side by side: the page body goes into a WebView
 * from a guide URL built from the intent's id, and a detail request (TGetGuidDetailInfo) answers
 * in onMessage with the header title, view count, like and comment counts and favorite icon. The
 * guideDetail field holds that answer and gates the favorite, like, comment and share actions,
 * which do nothing until it arrives. Favorite and like requests report to their own listener
 * objects, which write the server's answer back into guideDetail and the views. The comment screen
 * is opened for result 1002, and the counts it returns replace those in guideDetail. onDestroy
 * clears the listener of all three requests.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IFavoriteSubmitGuideResult;
import jd.cdyjy.mommywant.http.entities.IGetGuidDetailInfoResult;
import jd.cdyjy.mommywant.http.entities.ILikeSubmitResult;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TFavoriteSubmitGuideInfo;
import jd.cdyjy.mommywant.http.protocal.TGetGuidDetailInfo;
import jd.cdyjy.mommywant.http.protocal.TGuideLikeSubmitInfo;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

public class ParentingDetailActivity extends BaseActivity implements View.OnClickListener, BaseRequest.OnEventListener
{
    private ImageView shareButton;
    private RelativeLayout fromLayout;
    private TextView viewsNumView;
    private ImageView arrowView;

    WebView webView;
    TextView titleView;
    ImageView favoriteButton;
    TextView supportView;
    private TextView commentView;
    private LinearLayout supportLayout;
    private LinearLayout commentLayout;
    ProgressBar progressBar;
    LinearLayout contentLayout;
    CustomErrorView errorView;

    private String title;
    int guideId;

    /**
     * Null until a detail request succeeds. The favorite, like, comment and share handlers and
     * onActivityResult check it and do nothing while it is null, apart from the login redirect for
     * a signed-out user.
     */
    IGetGuidDetailInfoResult.Result.GuideDetail guideDetail;
    /**
     * Read from the intent, -1 when absent. When it equals
     * FROM_PARENTINGLISTAT_TO_PARENTINGDETAILAT, tapping the source row or arrow just finishes
     * this screen; for any other value, including -1, it starts ParentingActivity.
     */
    int fromWhere;

    TFavoriteSubmitGuideInfo favoriteTask;
    /**
     * Created on the first like tap and kept for later taps; only the topic id is set again before
     * each execute, so LikeSubmitListener always reads this one object's data.
     */
    TGuideLikeSubmitInfo likeTask = null;

    private ImageView leftButton;

    /**
     * 获取孕儿详情
     */
    private TGetGuidDetailInfo detailTask = null;

    /**
     * 内部WebChromeClient
     */
    private WebChromeClient chromeClient = new ParentingWebChromeClient(this);

    /**
     * 内部webViewClient
     */
    private WebViewClient webViewClient = new ParentingWebViewClient(this);

    /**
     * dismiss监听器
     */
    DialogInterface.OnDismissListener dismissListener = new DetailDismissListener(this);

    /**
     * 添加收藏监听器
     */
    private BaseRequest.OnEventListener favoriteListener = new FavoriteSubmitListener(this);
    /**
     * The listeners are static nested classes that hold the activity reference, so each request
     * type has its own handler. The activity's own onMessage serves only the detail request, since
     * loadDetail registers this.
     */
    private BaseRequest.OnEventListener likeListener = new LikeSubmitListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenting_detail);
        // A missing id or fromWhere falls back to -1. A null topic extra leaves the header title
        // empty until the detail's topic arrives.
        Intent intent = getIntent();
        title = intent.getStringExtra("topic");
        guideId = intent.getIntExtra("id", -1);
        fromWhere = intent.getIntExtra("fromWhere", -1);
        // initActionBar must run before initViews: initViews calls titleView.setText, and
        // titleView is only looked up in initActionBar, so the reverse order would hit a null
        // titleView.
        initActionBar();
        initViews();
        // The detail request and the page load run at the same time. The progress dialog covers
        // the detail request, while the WebView clients drive the separate progress bar for the
        // page.
        loadDetail();
        // DEBUG_ENABLED picks one of two hosts. share makes the same choice, so the shared link
        // points at the host of the page shown; for guideId 42 both URLs end in guide.html?id=42.
        if (HttpConstant.DEBUG_ENABLED)
        {
            webView.loadUrl("http://parenting-debug.example/v4//guide.html?id=" + guideId);
        }
        else
        {
            webView.loadUrl("http://parenting.example/v4//guide.html?id=" + guideId);
        }
    }

    /**
     * Builds a fresh request on every call and registers the activity as its listener, so the
     * result arrives in onMessage. The progress dialog gets dismissListener, which detaches this
     * request if the dialog goes away before the reply.
     */
    final void loadDetail()
    {
        detailTask = new TGetGuidDetailInfo();
        detailTask.setOnEventListener(this);
        detailTask.setParam(guideId);
        detailTask.execute(true);
        showProgressDialog(this.dismissListener);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        // The title is kept to one line, 10 ems wide and cut at the end with an ellipsis, so a
        // long topic cannot push the header buttons aside.
        leftButton = (ImageView) getHeader().findViewById(R.id.layout_mumbaby_page_header_left);
        leftButton.setOnClickListener(this);
        titleView = (TextView) getHeader().findViewById(R.id.layout_mumbaby_page_header_center);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setEms(10);
        titleView.setText(title);
        shareButton = (ImageView) getHeader().findViewById(R.id.layout_mumbaby_page_header_right);
        shareButton.setImageResource(R.drawable.share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        // Starts with the not-favorited icon. onMessage and FavoriteSubmitListener switch it to
        // parenting_cancel_shouchang when the guide is a favorite, and back otherwise.
        favoriteButton = (ImageView) getHeader().findViewById(R.id.layout_mumbaby_page_header_right3);
        favoriteButton.setImageResource(R.drawable.parenting_sshouchang);
        favoriteButton.setVisibility(View.VISIBLE);
        favoriteButton.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        // Page statistics go under the name Inoculation_Guide. onPageStart here pairs with
        // onPageEnd in onPause, so each visible period is counted once.
        com.umeng.analytics.MobclickAgent.onPageStart("Inoculation_Guide");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        com.umeng.analytics.MobclickAgent.onPageEnd("Inoculation_Guide");
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    public void initViews()
    {
        errorView = (CustomErrorView) findViewById(R.id.error_view);
        errorView.setOnClickListener(new ErrorViewClickListener(this));
        webView = (WebView) findViewById(R.id.web_view);
        titleView.setText(title);
        progressBar = (ProgressBar) findViewById(R.id.fragment_temai_progress);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        supportView = (TextView) findViewById(R.id.tv_topic_support);
        commentView = (TextView) findViewById(R.id.tv_topic_commentary);
        supportLayout = (LinearLayout) findViewById(R.id.ll_topic_support);
        commentLayout = (LinearLayout) findViewById(R.id.ll_topic_commentary);
        commentView.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // The source row and the arrow share one branch in onClick, so a tap on either behaves the
        // same.
        fromLayout = (RelativeLayout) findViewById(R.id.parenting_detail_from_rl);
        fromLayout.setOnClickListener(this);
        viewsNumView = (TextView) findViewById(R.id.parenting_des_view_num);
        arrowView = (ImageView) findViewById(R.id.parenting_detail_arrow);
        arrowView.setOnClickListener(this);
        initWebView();
    }

    /**
     * Enables JavaScript, DOM storage, databases and geolocation for the guide page. Wide viewport
     * together with overview mode fits the page to the screen width, and built-in zoom lets the
     * reader enlarge it.
     */
    protected void initWebView()
    {
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(this.chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The geolocation database lives under the app's files directory, at its path followed by
        // /data/jd.cdyjy.mommywant/databases.
        webView.getSettings()
                .setGeolocationDatabasePath(new StringBuilder(String.valueOf(getFilesDir().getPath())).append("/data")
                        .append("/jd.cdyjy.mommywant").append("/databases").toString());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_mumbaby_page_header_left:
                finish();
                break;
            case R.id.layout_mumbaby_page_header_right:
                share();
                break;
            case R.id.layout_mumbaby_page_header_right3:
                // Favoriting needs a signed-in user; without one, only the login screen opens and
                // nothing is sent. Each tap builds a new TFavoriteSubmitGuideInfo and stores it in
                // favoriteTask, and FavoriteSubmitListener reads that field, so it sees the latest
                // request.
                if (!ApplicationImpl.isLoggedIn())
                {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else
                {
                    if (null != guideDetail)
                    {
                        favoriteTask = new TFavoriteSubmitGuideInfo();
                        favoriteTask.setGuideId(guideDetail.id);
                        favoriteTask.setOnEventListener(this.favoriteListener);
                        favoriteTask.execute();
                    }
                }
                break;
            case R.id.ll_topic_support:
                // The same login gate applies to the like toggle. When the user is signed in but
                // no detail has loaded yet, the tap does nothing.
                if (!ApplicationImpl.isLoggedIn())
                {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else if (guideDetail != null)
                {
                    if (likeTask == null)
                    {
                        likeTask = new TGuideLikeSubmitInfo();
                        likeTask.setOnEventListener(likeListener);
                    }
                    likeTask.setTopicId(guideDetail.id);
                    likeTask.execute();
                }
                break;
            case R.id.ll_topic_commentary:
            case R.id.tv_topic_commentary:
                // The current id, counts and like state go to the comment screen. Request code
                // 1002 routes the values it sends back to onActivityResult.
                if (guideDetail != null)
                {
                    Intent intent = new Intent(this, ParentingCommentActivity.class);
                    intent.putExtra("guideid", guideDetail.id);
                    intent.putExtra("likes", guideDetail.likes);
                    intent.putExtra("comments", guideDetail.comments);
                    intent.putExtra("islike", guideDetail.isLike);
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.parenting_detail_arrow:
            case R.id.parenting_detail_from_rl:
                if (fromWhere == HttpConstant.FROM_PARENTINGLISTAT_TO_PARENTINGDETAILAT)
                {
                    finish();
                }
                else
                {
                    Intent intent = new Intent(ParentingDetailActivity.this, ParentingActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy()
    {
        // Clearing each request's listener stops late replies from reaching views of a destroyed
        // activity. Setting the fields to null also lets the nested listeners see there is no
        // request.
        if (detailTask != null)
        {
            detailTask.setOnEventListener(null);
            detailTask = null;
        }
        if (favoriteTask != null)
        {
            favoriteTask.setOnEventListener(null);
            favoriteTask = null;
        }
        if (null != likeTask)
        {
            likeTask.setOnEventListener(null);
            likeTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg)
    {
        // arg1 0 marks success, but the data must still be present down to guideDetail, otherwise
        // showError(-1) runs. Any other arg1 goes to the error view as its error type.
        if (msg.arg1 == 0)
        {
            if (detailTask != null && detailTask.mData != null && detailTask.mData.result != null
                    && detailTask.mData.result.guideDetail != null)
            {
                guideDetail = detailTask.mData.result.guideDetail;
                errorView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // The labels are reset first, so a count of zero or below keeps the plain text.
                // With likes 3 the support label reads 有用(3). A positive comment count such as 7
                // replaces 回复 with just 7.
                supportView.setText("有用");
                commentView.setText("回复");
                titleView.setText(guideDetail.topic);
                // Shows one more than the server's count: views 120 displays 121.
                viewsNumView.setText(String.valueOf(guideDetail.views + 1));
                try
                {
                    if (guideDetail.likes > 0)
                    {
                        supportView.setText("有用" + "(" + String.valueOf(guideDetail.likes) + ")");
                    }
                    if (guideDetail.comments > 0)
                    {
                        commentView.setText(String.valueOf(guideDetail.comments));
                    }
                }
                catch (Exception e)
                {

                }

                // The like state picks the pressed or normal icon. setCompoundDrawables draws only
                // within a drawable's bounds, so the bounds are set to its minimum size first.
                Drawable drawable;
                if (guideDetail.isLike)
                {
                    drawable = getResources().getDrawable(R.drawable.youyong_pressed);
                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.youyong_normal);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                supportView.setCompoundDrawables(drawable, null, null, null);
                if (null != guideDetail)
                {
                    if (guideDetail.isFavorite)
                    {
                        this.favoriteButton.setImageResource(R.drawable.parenting_cancel_shouchang);
                    }
                    else
                    {
                        this.favoriteButton.setImageResource(R.drawable.parenting_sshouchang);
                    }
                }
            }
            else
            {
                showError(-1);
            }
        }
        else
        {
            showError(msg.arg1);
        }
        // The dialog is dismissed and detailTask released on success and on failure alike, so a
        // later loadDetail always starts from a new request.
        dismissProgressDialog();
        if (detailTask != null)
        {
            detailTask.setOnEventListener(null);
            detailTask = null;
        }
    }

    /**
     * The error view takes the content layout's place. CustomErrorView picks its look from the
     * error type, which is either arg1 or -1 for missing data.
     */
    private void showError(int errorType)
    {
        errorView.setErrorType(errorType);
        errorView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing before a detail has loaded. The title starts as the app name, is replaced by
     * the trimmed content when that is non-empty, then by the topic when that is non-empty. Title
     * and description are both cut to their first 40 characters: a 55-character topic becomes its
     * first 40 characters.
     */
    private void share()
    {
        if (guideDetail != null)
        {
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("type", 5);
            String url = "";
            if (HttpConstant.DEBUG_ENABLED)
            {
                // The shared link is the page URL the WebView loaded, with &share=true appended.
                url = "http://parenting-debug.example/v4//guide.html?id=" + guideId + "&share=true";
            }
            else
            {
                url = "http://parenting.example/v4//guide.html?id=" + guideId + "&share=true";
            }

            String title = getString(R.string.app_name);
            String description = "";
            if (!TextUtils.isEmpty(guideDetail.content))
            {
                title = guideDetail.content.trim();
                description = guideDetail.content.trim();
            }
            if (!TextUtils.isEmpty(guideDetail.topic))
            {
                title = guideDetail.topic;
            }
            if (title.length() > 40)
            {
                title = title.substring(0, 40);
            }
            intent.putExtra("logo", guideDetail.logo);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("shareId", guideDetail.id);
            if (description.length() > 40)
            {
                description = description.substring(0, 40);
            }
            intent.putExtra("des", description);
            startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        String event = intent.getStringExtra("mommywant.intent.extra.EVENT");
        if (event.equals("login_refresh"))
        {
            loadDetail();
            webView.reload();
            showProgressDialog(dismissListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002)
        {
            if (data != null && guideDetail != null)
            {
                guideDetail.likes = data.getIntExtra("likes", -1);
                guideDetail.comments = data.getIntExtra("comments", -1);
                guideDetail.isLike = data.getBooleanExtra("islike", false);

                supportView.setText("有用");
                commentView.setText("回复");
                try
                {
                    if (guideDetail.likes > 0)
                    {
                        supportView.setText("有用" + "(" + String.valueOf(guideDetail.likes) + ")");
                    }
                    if (guideDetail.comments > 0)
                    {
                        commentView.setText(String.valueOf(guideDetail.comments));
                    }
                }
                catch (Exception e)
                {

                }

                Drawable drawable;
                if (guideDetail.isLike)
                {
                    drawable = getResources().getDrawable(R.drawable.youyong_pressed);
                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.youyong_normal);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                supportView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Shows the page's load progress in the progress bar.
     */
    private static class ParentingWebChromeClient extends WebChromeClient
    {
        private final ParentingDetailActivity activity;

        ParentingWebChromeClient(ParentingDetailActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // newProgress runs from 0 to 100 and goes straight into the bar.
            activity.progressBar.setProgress(newProgress);
        }
    }

    /**
     * Keeps links inside the page view; the progress bar shows while a page loads.
     */
    private static class ParentingWebViewClient extends WebViewClient
    {
        private final ParentingDetailActivity activity;

        ParentingWebViewClient(ParentingDetailActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // The bar shows from page start to page finish, so it also appears on reloads from the
            // error view or after a login refresh.
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Backing out of the loading dialog detaches the detail request.
     */
    private static class DetailDismissListener implements DialogInterface.OnDismissListener
    {
        private final ParentingDetailActivity activity;

        DetailDismissListener(ParentingDetailActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // Only detaches the request. Its reply then never reaches onMessage, so the screen
            // keeps whatever it showed before.
            if (activity.detailTask != null)
            {
                activity.detailTask.setOnEventListener(null);
                activity.detailTask = null;
            }
        }
    }

    /**
     * Takes the favorite state the server returns into guideDetail and the header button.
     */
    private static class FavoriteSubmitListener implements BaseRequest.OnEventListener
    {
        private final ParentingDetailActivity activity;

        FavoriteSubmitListener(ParentingDetailActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onMessage(Message msg)
        {
            // Success needs arg1 0, a server code of 0, a result data block and a loaded
            // guideDetail. Anything else shows the fail toast and leaves the favorite state and
            // icon unchanged.
            TFavoriteSubmitGuideInfo task = activity.favoriteTask;
            if (msg.arg1 == 0 && task != null && task.mData != null && task.mData.code == 0
                    && task.mData.result != null && task.mData.result.data != null && activity.guideDetail != null)
            {
                IFavoriteSubmitGuideResult.Result.Data data = task.mData.result.data;
                activity.guideDetail.isFavorite = data.isFavorite;
                activity.favoriteButton.setImageResource(data.isFavorite ? R.drawable.parenting_cancel_shouchang : R.drawable.parenting_sshouchang);
            }
            else
            {
                Toast.makeText(activity, activity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes the like state and count the server returns into guideDetail and the support view.
     */
    private static class LikeSubmitListener implements BaseRequest.OnEventListener
    {
        private final ParentingDetailActivity activity;

        LikeSubmitListener(ParentingDetailActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onMessage(Message msg)
        {
            // Reads the one reused likeTask. The checks mirror the favorite listener: any missing
            // part or a non-zero code gives the fail toast and changes nothing.
            TGuideLikeSubmitInfo task = activity.likeTask;
            if (msg.arg1 == 0 && task != null && task.mData != null && task.mData.code == 0
                    && task.mData.result != null && task.mData.result.data != null && activity.guideDetail != null)
            {
                ILikeSubmitResult.Result.Data data = task.mData.result.data;
                activity.guideDetail.isLike = data.isLike;
                activity.guideDetail.likes = data.likes;
                // Uses the same label format as onMessage: likes 0 shows 有用, likes 5 shows 有用(5).
                activity.supportView.setText(data.likes > 0 ? "有用(" + data.likes + ")" : "有用");
                Drawable drawable = activity.getResources().getDrawable(data.isLike ? R.drawable.youyong_pressed : R.drawable.youyong_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.supportView.setCompoundDrawables(drawable, null, null, null);
            }
            else
            {
                Toast.makeText(activity, activity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A tap on the error view loads the detail and the page again.
     */
    private static class ErrorViewClickListener implements View.OnClickListener
    {
        private final ParentingDetailActivity activity;

        ErrorViewClickListener(ParentingDetailActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // Only the error view is hidden here. The content layout stays hidden until the next
            // successful onMessage makes it visible.
            activity.errorView.setVisibility(View.GONE);
            activity.loadDetail();
            activity.webView.reload();
        }
    }
}
