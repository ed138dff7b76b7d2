package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPrefs;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.DeviceUtils;
import jd.cdyjy.mommywant.util.ImageLoader;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.http.ResponseHandler;
import jd.cdyjy.mommywant.http.entities.IBuySubmitResult;
import jd.cdyjy.mommywant.http.entities.ICommentSubmitResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;
import jd.cdyjy.mommywant.http.protocal.TBuySubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TCommentSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TGetCommentListInfo;
import jd.cdyjy.mommywant.ui.adapter.CommentAdapter;
import jd.cdyjy.mommywant.ui.layout.BottomInputLayout;

public class WishDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        PullToRefreshView.FooterRefreshListener, BottomInputLayout.OnSendBtnClickListener {
    private ListView listView;
    private PullToRefreshView refreshView;
    private BottomInputLayout inputLayout;
    private CommentAdapter commentAdapter;

    //---header layout components----
    private ImageView headerBackButton;
    private TextView headerTitle;
    /**
     * Swapped with inputLayout: hidden when the comment button opens the input, and shown again on
     * any touch-down or after sending.
     */
    private View wishItemBar;
    private CircleImageView authorIconView;
    private TextView authorNameView;
    private TextView wishTimeView;
    private TextView wishContentView;
    private ImageView skuImageView;
    private TextView priceView;
    private TextView skuNameView;
    private ImageView iWantButton;
    private TextView iWantCountView;
    private ImageView commentButton;
    private TextView commentCountView;
    private TextView commentTitleView;

    //---property from last activity----
    private int wishId;
    private String wishName;
    private String wishContent;
    private String wishAuthor;
    private String wishAuthorIcon;
    private String dateTime;
    private String skuId;
    private String skuImg;
    /**
     * Initial counts from the caller; the submit listeners replace the shown text with the
     * server's numbers after a success.
     */
    private int commentNum;
    private int wishNum;
    private int status;
    private double jdPrice;
    private int emojiFlag;
    private int sortCode;
    private String skuName;
    private String wishAuthorPin;

    //---request and listener of comment list---
    private TGetCommentListInfo commentListRequest = new TGetCommentListInfo();
    private CommentListListener commentListListener = new CommentListListener();
    /**
     * Filled by CommentListListener, which appends each loaded page, and by addComment, which
     * inserts at index 0; both then call notifyDataSetChanged.
     */
    private ArrayList<Object> comments = new ArrayList<Object>();
    /**
     * totalRecord from the latest successful list load. It stays 0 until then, so a footer pull
     * before any success counts page 1 as the last (1 * 10 >= 0).
     */
    private int totalComments = 0;
    /**
     * 1-based number of the most recently requested comment page; CommentListListener rolls it
     * back when a later page fails.
     */
    private int page = 1;

    //---request and listener of 'i want' submit---
    private TBuySubmitInfo buySubmitRequest = new TBuySubmitInfo();
    private BuySubmitListener buyListener = new BuySubmitListener();

    //---request and listener of comment submit---
    private TCommentSubmitInfo commentSubmitRequest = new TCommentSubmitInfo();
    private CommentSubmitListener commentSubmitListener = new CommentSubmitListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wish_list_item_comment);

        //---get parameters from last activity;
        Bundle data = getIntent().getBundleExtra("wishData");
        // Callers must put a "wishData" bundle in the intent; missing int and double keys read as
        // 0 and missing string keys as null.
        wishId = data.getInt("wishId");
        wishName = data.getString("wishName");
        wishContent = data.getString("wishContent");
        wishAuthor = data.getString("wishAuthor");
        wishAuthorIcon = data.getString("wishAuthorIcon");
        dateTime = data.getString("dateTime");
        // The key is lowercase "skuid", unlike the field name, and must match what the caller
        // writes.
        skuId = data.getString("skuid");
        skuImg = data.getString("skuImg");
        commentNum = data.getInt("commentNum");
        wishNum = data.getInt("wishNum");
        status = data.getInt("status");
        jdPrice = data.getDouble("jdPrice");
        emojiFlag = data.getInt("emojiFlag");
        sortCode = data.getInt("sortCode");
        skuName = data.getString("skuName");
        wishAuthorPin = data.getString("wishAuthorPin");

        //---set listener for request
        commentListRequest.setOnEventListener(commentListListener);
        buySubmitRequest.setOnEventListener(buyListener);
        commentSubmitRequest.setOnEventListener(commentSubmitListener);

        //---initiate views---
        setupActionBar();
        // Order matters: initViews finds the views that populateViews fills, and populateViews
        // sets the adapter that the comment-list callback notifies.
        initViews();
        populateViews();
        loadComments(page);
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.layout_wish_list_item_comment_pulltorefreshview);
        // Touches on both the refresh view and the list reach onTouch, which closes the comment
        // input.
        refreshView.setOnTouchListener(this);
        // Header refresh is off, so new data comes only through onFooterRefresh.
        refreshView.setHeaderRefresh(false);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.layout_wish_list_item_comment_listview);
        listView.setOnTouchListener(this);
        //---init list view header layout;
        View listViewHeader = LayoutInflater.from(WishDetailActivity.this).inflate(
                R.layout.layout_wish_list_item_comment_header, null, false);
        // The wish details sit in a list header, so they scroll together with the comments.
        listView.addHeaderView(listViewHeader);
        //---initiate header views;---
        wishItemBar = findViewById(R.id.layout_wish_list_item_comment_wish_item_bar);
        authorIconView = (CircleImageView) findViewById(R.id.layout_wish_list_item_comment_wish_item_icon);
        authorNameView = (TextView) findViewById(R.id.layout_wish_list_item_comment_wish_item_name);
        wishTimeView = (TextView) findViewById(R.id.layout_wish_list_item_comment_wish_item_time);
        wishContentView = (TextView) findViewById(R.id.layout_wish_list_item_comment_wish_item_content);
        skuImageView = (ImageView) findViewById(R.id.layout_wish_list_item_comment_wish_item_image);
        skuImageView.setOnClickListener(this);
        priceView = (TextView) findViewById(R.id.layout_wish_list_item_comment_wish_item_price);
        skuNameView = (TextView) findViewById(R.id.layout_wish_list_item_comment_wish_item_description);
        iWantButton = (ImageView) findViewById(R.id.layout_wish_list_item_comment_wish_item_i_want_button);
        iWantButton.setOnClickListener(this);
        iWantCountView = (TextView) findViewById(R.id.layout_wish_list_item_comment_wish_item_i_want_count);
        commentTitleView = (TextView) findViewById(R.id.layout_wish_list_item_comment_wish_item_comment_title);
        commentButton = (ImageView) findViewById(R.id.layout_wish_list_item_comment_wish_item_i_comment_button);
        commentButton.setOnClickListener(this);
        wishContentView .setOnClickListener(this);
        commentCountView = (TextView)
                findViewById(R.id.layout_wish_list_item_comment_wish_item_comment_count);

        inputLayout = (BottomInputLayout) findViewById(R.id.jd_dongdong_sdk_ll_bottom);
        // The input starts hidden; the comment button reveals it in place of wishItemBar.
        inputLayout.setVisibility(View.GONE);
        inputLayout.setOnSendBtnClickListner(this);
    }

    private void setupActionBar() {
        // Sets up the support action bar directly with the shared header layout instead of going
        // through BaseActivity's initActionBar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_mumbaby_page_header);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        headerBackButton = (ImageView) actionBar.getCustomView().findViewById(R.id.layout_mumbaby_page_header_left);
        headerBackButton.setOnClickListener(this);
        headerBackButton.setImageResource(R.drawable.back);
        headerBackButton.setVisibility(View.VISIBLE);
        headerTitle = (TextView) actionBar.getCustomView().findViewById(R.id.layout_mumbaby_page_header_center);
        headerTitle.setText("心愿详情");
    }

    private void populateViews() {
        //---set adapter and comment data----
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        // comments is still empty here; later loads and local additions fill it and notify the
        // adapter.
        commentAdapter.setData(comments);

        //---initiate header views;---
        authorNameView.setText(wishAuthor + " 发表了一个心愿");
        wishTimeView.setText(dateTime);
        wishContentView.setText(wishContent);
        // Width and height both come from DeviceUtils.getImageSize, so the product image is
        // square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.getImageSize(this) , DeviceUtils.getImageSize(this));
        skuImageView.setLayoutParams(params);
        ImageLoader.display(authorIconView, wishAuthorIcon);
        ImageLoader.display(skuImageView, skuImg);
        skuNameView.setText(skuName);
        // The pattern always prints two decimals and no grouping, e.g. 59.9 becomes "59.90" and
        // 1234.5 becomes "1234.50".
        DecimalFormat df = new DecimalFormat("###.00");
        priceView.setText("￥" + df.format(jdPrice));
        commentCountView.setText(String.valueOf(commentNum));
        iWantCountView.setText(String.valueOf(wishNum));

        // Only 0 and 1 change the drawable; any other status keeps the image set in the layout.
        switch (status) {
            case 0:
                iWantButton.setImageResource(R.drawable.iwant_unpress);
                break;
            case 1:
                iWantButton.setImageResource(R.drawable.iwant_pressed);
                break;
        }
    }

    private void loadComments(int page) {
        // The 10 here is the per-page count that onFooterRefresh multiplies by, so the two must
        // change together.
        commentListRequest.setParams(1, page, 10, wishId);
        commentListRequest.setRequestType("getCommentList");
        commentListRequest.execute();
    }

    private void submitBuy() {
        // The button and count change only when BuySubmitListener receives the server's reply;
        // nothing is toggled locally.
        buySubmitRequest.setWishId(wishId);
        buySubmitRequest.execute();
    }

    private void addComment(String commentContent) {
        // Sends the comment and, without waiting for the reply, builds a local item from the
        // stored icon and nickname and the current time. That local item stays whatever the submit
        // result is, while the comment count changes only on a success in CommentSubmitListener.
        commentSubmitRequest.setParams(wishId, 1, commentContent, null);
        commentSubmitRequest.execute();

        IGetCommentListResult.Result.CommentItems item = new IGetCommentListResult.Result.CommentItems();
        item.authorIcon = AppPrefs.getString(getApplicationContext(), "icon");
        item.author = AppPrefs.getString(this, "nickname");
        item.content = commentContent;
        item.createTime = TextFormatUtil.getCurrentTime();
        // Index 0 puts the new comment above the server-loaded ones, which are appended in page
        // order.
        comments.add(0, item);
        commentAdapter.notifyDataSetChanged();
    }

    private void openProductPage(String id) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        // Builds a product page URL from the sku id and opens it in WebViewActivity.
        intent.putExtra("url", "http://m.jd.com/product/" + id + ".html");
        startActivity(intent);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Stops paging once the requested pages cover totalComments. With 25 comments, page 1 (10)
        // and page 2 (20) go on to the next page, and page 3 (30 >= 25) marks the last page. No
        // request runs in that case, so both refresh-ending calls must be made here.
        if (page * 10 >= totalComments) {
            refreshView.onFooterRefreshComplete();
            refreshView.onLastPageReached();    //mark reach last page
            return;
        }

        // The page is advanced before the request, and CommentListListener decrements it again if
        // this page fails.
        page++;
        loadComments(page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                onBackPressed();
                break;
            case R.id.layout_wish_list_item_comment_wish_item_i_want_button:
                submitBuy();
                break;
            case R.id.layout_wish_list_item_comment_wish_item_i_comment_button:
                // Swaps the wish bar for the input bar; onTouch and onSendText swap them back.
                wishItemBar.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_wish_list_item_comment_wish_item_image:
                openProductPage(skuId);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Any touch-down on the list or the refresh view closes the input and its keyboard.
            case MotionEvent.ACTION_DOWN:
                wishItemBar.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                inputLayout.hideKeyboard(view);
                break;
        }
        // Returning false leaves the event unconsumed, so scrolling and pull-to-refresh still
        // receive it.
        return false;
    }

    //---send comment---
    @Override
    public void onSendText(String msg) {
        // addComment updates the list first, then the bars return to their normal state.
        addComment(msg);
        wishItemBar.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the activity's own references to the three listeners after BaseActivity's
        // teardown.
        commentListListener = null;
        buyListener = null;
        commentSubmitListener = null;
    }


    /*******************************************************************************************************************
     *-------------------------------------------callbacks handler--------------------------------------------------*
     *******************************************************************************************************************/
    //---handle comment list load result---
    private class CommentListListener implements ResponseHandler.Callback {

        @Override
        public void onResult(Message msg) {
            // Stays false unless code is 0 and result is non-null; a page with no comments still
            // counts as loaded.
            boolean loaded = false;
            // Only messages with what 1 and arg1 0 are processed. All others count as a failed
            // load, without logging.
            if (msg.what == 1 && msg.arg1 == 0) {
                IGetCommentListResult result = commentListRequest.mData;
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            totalComments = result.result.totalRecord;
                            // With totalRecord 0 or no item list, nothing is appended and the
                            // empty-state title text is set instead.
                            if (totalComments != 0 && result.result.commentItems != null) {
                                commentTitleView.setText(R.string.has_comment_title);
                                commentTitleView.setVisibility(View.VISIBLE);
                                // Appended after any comments already in the list, including local
                                // ones added at the top by addComment.
                                comments.addAll(result.result.commentItems);
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                commentTitleView.setText(R.string.comment_title);
                            }
                            loaded = true;
                        } else {
                            Logger.log("返回数据为空");
                        }
                    } else {
                        // Non-zero codes are only logged, each known code with its own message; no
                        // view changes.
                        switch (result.code) {
                            case -1: Logger.log("系统异常");break;
                            case 1: Logger.log("参数错误");break;
                            case 2: Logger.log("方法不存在");break;
                            case 3: Logger.log("用户未登录");break;
                            default: Logger.log("未知错误");break;
                        }
                    }
                } else {
                    Logger.log("返回 IGetCommentListResult 结果为空");
                }
            }
            // Rolling back lets the next footer pull ask for the same page again: page 3 fails and
            // becomes 2, then the next pull requests 3 again. Page 1 is never rolled back.
            if (!loaded && page > 1) {
                page--;
            }
            // Runs for every result, loaded or not, so the footer refresh always ends.
            refreshView.onFooterRefreshComplete();
        }
    }

    //---handle 'I Want' submit result---
    private class BuySubmitListener implements ResponseHandler.Callback {

        @Override
        public void onResult(Message msg) {
            // Uses the same success test as the comment list. On success, the server's buyNum and
            // isbuy replace the shown count and button, and the change is broadcast with wishId
            // through LocalBroadcastReceiver. Failures are only logged.
            if (msg.what == 1 && msg.arg1 == 0) {
                IBuySubmitResult result = buySubmitRequest.mData;
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            iWantCountView.setText(String.valueOf(result.result.buyNum));
                            // An isbuy other than 0 or 1 keeps the current drawable, but the count
                            // is still updated and the change still broadcast.
                            switch (result.result.isbuy) {
                                case 0:
                                    iWantButton.setImageResource(R.drawable.iwant_unpress);
                                    break;
                                case 1:
                                    iWantButton.setImageResource(R.drawable.iwant_pressed);
                                    break;
                            }

                            LocalBroadcastReceiver.notifyWishBuyChanged(WishDetailActivity.this, wishId, result.result.isbuy,
                                    result.result.buyNum);
                        } else {
                            Logger.log("返回数据为空");
                        }
                    } else {
                        switch (result.code) {
                            case -1: Logger.log("系统异常");break;
                            case 1: Logger.log("参数错误");break;
                            case 2: Logger.log("方法不存在");break;
                            case 3: Logger.log("用户未登录");break;
                            default: Logger.log("未知错误");break;
                        }
                    }
                } else {
                    Logger.log("返回 IBuySubmitResult 结果为空");
                }
            }
        }
    }

    //---handle comment submit result---
    private class CommentSubmitListener implements ResponseHandler.Callback {

        @Override
        public void onResult(Message msg) {
            // The comment itself was already added locally by addComment, so a success here only
            // sets the title, shows the server's comment total and broadcasts that total with
            // wishId.
            if (msg.what == 1 && msg.arg1 == 0) {
                ICommentSubmitResult result = commentSubmitRequest.mData;
                if (result != null) {
                    if (result.code == 0) {
                        // Needs both result and its data; otherwise the count is left as it was
                        // and only a log line is written.
                        if (result.result != null && result.result.data != null) {
                            commentTitleView.setText(R.string.has_comment_title);
                            commentCountView.setText(String.valueOf(result.result.data.comments));
                            LocalBroadcastReceiver.notifyWishCommentChanged(WishDetailActivity.this, wishId, result.result.data.comments);
                        } else {
                            Logger.log("返回数据为空");
                        }
                    } else {
                        switch (result.code) {
                            case -1: Logger.log("系统异常");break;
                            case 1: Logger.log("参数错误");break;
                            case 2: Logger.log("方法不存在");break;
                            case 3: Logger.log("用户未登录");break;
                            default: Logger.log("未知错误");break;
                        }
                    }
                } else {
                    Logger.log("返回 IBuySubmitResult 结果为空");
                }
            }
        }
    }

}
