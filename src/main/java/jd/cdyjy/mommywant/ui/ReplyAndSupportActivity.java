/*
 * Lists the user's messages (likes and replies) page by page, with pull-down to refresh page 1 and
 * pull-up to load the next page, and lets the user reply to an item through a bottom input bar.
 * pageIndex, totalCount and refreshing are shared by loadMessages, the refresh callbacks,
 * requestListener and showError. A callback sets pageIndex before calling loadMessages, and on
 * failure showError or requestListener rolls it back. Loaded items go into replies, which
 * ReplyListAdapter displays. Tapping reply on a row records its index in replyToIndex, and
 * onSendText uses that index to build a TReplyOfCommentSubmitInfo.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetMyMessageListResult;
import jd.cdyjy.mommywant.http.protocal.TGetMyMessageListInfo;
import jd.cdyjy.mommywant.http.protocal.TReplyOfCommentSubmitInfo;
import jd.cdyjy.mommywant.ui.adapter.ReplyListAdapter;
import jd.cdyjy.mommywant.ui.layout.BottomInputLayout;
import jd.cdyjy.mommywant.util.Logger;

/**
 * 消息中心
 */
public class ReplyAndSupportActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, BottomInputLayout.OnSendBtnClickListener {
    /**
     * view
     */
    private TextView titleView;

    /**
     * back button
     */
    private ImageView backButton;

    /**
     * page size
     */
    private final int pageSize = 10;

    /**
     * list view
     */
    private ListView listView = null;

    /**
     * reply list adapter
     */
    ReplyListAdapter replyAdapter = null;

    /**
     * error view
     */
    CustomErrorView errorView = null;

    /**
     * pull to refresh view
     */
    PullToRefreshView refreshView = null;

    /**
     * jd dong dong input layout
     */
    BottomInputLayout inputLayout = null;

    /**
     * 获取到的当前"我的消息"的总数量(赞+回复)
     */
    int totalCount = 0;

    /**
     * 点击"回复"时, 记录下当前点击的是列表中的第几项
     */
    int replyToIndex = -1;

    /**
     * 当前页面
     */
    int pageIndex = 1;

    /**
     * 刷新
     */
    private boolean refreshing = false;

    /**
     * 查询"我的消息"
     */
    TGetMyMessageListInfo messageListRequest = null;

    /**
     * 回复"评论中的回复"
     */
    TReplyOfCommentSubmitInfo replySubmitRequest = null;


    /**
     * 存放回复列表
     */
    ArrayList<IGetMyMessageListResult.Result.ReplyAndSupportItems> replies = new ArrayList<IGetMyMessageListResult.Result.ReplyAndSupportItems>();


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reply_and_support);
        initActionBar();
        // 获取listview
        listView = (ListView) findViewById(R.id.activity_reply_support_listview);
        // 获取error view
        errorView = (CustomErrorView) findViewById(R.id.activity_reply_support_error);
        // pull to refresh view
        refreshView = (PullToRefreshView) findViewById(R.id.activity_reply_support_pullref);
        inputLayout = (BottomInputLayout) findViewById(R.id.jd_dongdong_sdk_ll_bottom);
        // The input bar sends the typed text back through onSendText.
        inputLayout.setOnSendBtnClickListner(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // 获取adapter
        replyAdapter = new ReplyListAdapter(this);
        // 为adapter设置数据
        replyAdapter.setData(replies);
        // 为listview设置adapter
        listView.setAdapter(replyAdapter);
        // 为adapter设置点击事件
        replyAdapter.setOnReplyClickListener(itemClickListener);
        // The first load runs with pageIndex 1, which decides how both the dismiss listener and
        // showError behave.
        loadMessages();
        showProgressDialog(dismissListener);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry starts again from page 1 with an empty list, so the response replaces
                // the list rather than appending to it.
                pageIndex = 1;
                replies.clear();
                replyAdapter.notifyDataSetChanged();
                loadMessages();
                errorView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        View header = getHeader();
        // 获取标题
        titleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);
        // 设置标题文字
        titleView.setText(getString(R.string.reply_and_support_title));
        // 获取<-返回按钮image view
        backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        // The header back arrow closes the page directly, with no confirmation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * dismiss dialog
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // 只要用户点了关闭,
            // 第一次加载数据时:  直接返回上层页面
            // 再次请求分页时:  保留在本页, 显示之前已加载的数据
            if (pageIndex == 1) {
                // Dismissing the loading dialog during the first load leaves the page; on later
                // pages it only stops the refresh indicator.
                finish();
            } else {
                // 已加载到属于最后一页时
                if (pageIndex >= (int) Math.ceil((double) totalCount / pageSize)) {
                    // pageSize 10 and totalCount 23 give ceil(2.3) = 3 pages, so from page 3
                    // onward the footer indicator is the one stopped.
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
            }
        }
    };


    /**
     * 执行"我的消息"请求
     */
    final void loadMessages() {
        // A new request object is made for every load and replaces messageListRequest, so
        // requestListener reads mData from the latest request.
        messageListRequest = new TGetMyMessageListInfo();
        messageListRequest.setOnEventListener(requestListener);
        // Sends the 1-based pageIndex and the fixed page size of 10.
        messageListRequest.setParams(pageIndex, pageSize);
        messageListRequest.execute();
    }

    /**
     * 统一处理请求的未成功响应 : e.g.网络错误/服务器错误等
     */
    private void showError(int errType) {
        // Both indicators are stopped because the failed request may have come from either a
        // pull-down or a pull-up.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        // 第一次请求, 服务器无数据, 或网络出现错误
        if (pageIndex == 1) {
            // 如果是"刷新"引起的错误  则toast提示  否则显示错误页面
            if (refreshing) {
                // A failed pull-to-refresh on page 1 keeps the current list and only shows a
                // toast. The old items stay, so paging continues after them.
                refreshing = false;
                // Rounds the item count up to whole pages: with 23 items, (23 + 9) / 10 = 3, so
                // the next pull-up asks for page 4.
                pageIndex = (replies.size() + pageSize - 1) / pageSize;
                Toast.makeText(ReplyAndSupportActivity.this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            } else {
                // 显示错误页面
                errorView.setErrorType(errType);
                // The error view replaces the whole list; tapping it restarts from page 1.
                errorView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        } else {
            // 如果是"加载更多"
            pageIndex -= 1;
            // The decrement just above undoes the increment made in onFooterRefresh, so the next
            // pull-up asks for the same page again.
            Toast.makeText(ReplyAndSupportActivity.this, getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击回复时, 回复目标用户
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view without an Integer tag leaves replyToIndex as it was, possibly -1, and
            // onSendText then sends nothing.
            if (tag instanceof Integer) {
                replyToIndex = (Integer) tag;
            }
            // 显示输入框
            inputLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 下拉刷新:  第一页
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The refreshing flag lets the response handlers tell a pull-down apart from the first
        // load, which also uses page 1.
        refreshing = true;
        pageIndex = 1;
        loadMessages();
    }

    /**
     * 上拉刷新:  更多页
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With 23 messages, page 2 gives 20 < 23 and loads page 3; on page 3, 30 >= 23, so the
        // pull-up only stops the indicators.
        if (pageIndex * pageSize >= totalCount) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        } else {
            pageIndex += 1;
            loadMessages();
        }
    }


    /**
     * 发送回复
     */
    @Override
    public void onSendText(String content) {
        // hide bottom input view
        inputLayout.setVisibility(View.GONE);
        // The listener ignores every response, so the outcome of a reply is never shown and the
        // list is not reloaded.
        replySubmitRequest = new TReplyOfCommentSubmitInfo();
        replySubmitRequest.setOnEventListener(new BaseRequest.OnEventListener() {
            @Override
            public void onMessage(Message msg) {
            }
        });

        // Nothing is sent unless a row was tapped and its index is still inside the current list.
        if (replies != null && replyToIndex >= 0 && replyToIndex < replies.size()) {
            int newId = replies.get(replyToIndex).newId;
            // For items of type 3 the id sent is 0 instead of the item's newId.
            if(replies.get(replyToIndex).type == 3) {
                newId = 0;
            }
            replySubmitRequest.setParams(newId, replies.get(replyToIndex).commentId, replies.get(replyToIndex).pin, content);
            // Reset before executing, so each tap on reply allows one send.
            replyToIndex = -1;
            replySubmitRequest.execute();
        }
    }


    private BaseRequest.OnEventListener requestListener = new BaseRequest.OnEventListener() {
        @Override
        public void onMessage(Message msg) {
            dismissProgressDialog();
            // Success requires what 1 with arg1 0; anything else goes to the failure branch below.
            if (msg.what == 1 && msg.arg1 == 0) {
                IGetMyMessageListResult data = messageListRequest.mData;
                // check data
                if (data != null) {

                    if (data.result != null) {
                        // A zero total or an empty item list is handled like an error, as type -5
                        // through showError.
                        if (data.result.totalRecord != 0 && data.result.commentItems != null && data.result.commentItems.size() > 0) {

                            // The toasts tell apart a refresh, a later page and the first load;
                            // the first load shows no toast.
                            if (refreshing) {
                                refreshing = false;
                                Toast.makeText(ReplyAndSupportActivity.this, getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                            } else {
                                if (pageIndex != 1) {
                                    Toast.makeText(ReplyAndSupportActivity.this, getString(R.string.load_more_success), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // 去掉错误页面
                            errorView.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            // totalCount changes only on a successful response, so failed loads
                            // keep the last known count.
                            totalCount = data.result.totalRecord;
                            // Page 1, whether from the first load or a refresh, replaces the list;
                            // later pages are appended.
                            if (pageIndex == 1) {
                                replies.clear();
                                replies.addAll(data.result.commentItems);
                            } else {
                                // 若有分页请求, 先临时保存之前已加载数据
                                ArrayList<IGetMyMessageListResult.Result.ReplyAndSupportItems> cparray = new ArrayList<IGetMyMessageListResult.Result.ReplyAndSupportItems>();
                                // The copy, clear and re-add keep the existing items in order, so
                                // the net effect is the new page appended after them.
                                cparray.addAll(replies);
                                // 清除当前adapter
                                replies.clear();
                                replies.addAll(cparray);
                                replies.addAll(data.result.commentItems);
                            }
                            replyAdapter.notifyDataSetChanged();
                            // 加载完成
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                            // 已加载到属于最后一页时
                            if (pageIndex >= (int) Math.ceil((double) totalCount / pageSize)) {
                                // Stops the footer again once the last page is loaded; see the
                                // page count example in dismissListener.
                                refreshView.onFooterRefreshComplete();
                            }
                        } else {
                            Logger.log("IGetMyMessageListResult.result.itemTotal = 0 || IGetMyMessageListResult.result.replyAndSupportItems = null || IGetMyMessageListResult.result.replyAndSupportItems.size() = 0");
                            showError(-5);
                        }

                    } else {
                        Logger.log("IGetMyMessageListResult.result 返回数据为空");
                        showError(-1);
                    }
                } else {
                    Logger.log("IGetMyMessageListResult 返回数据为空");
                    // 服务器出错
                    showError(-1);
                }

            } else {
                Logger.log("网络请求失败");
                // After a failed request only page 1 shows the error view. Later pages keep the
                // list, end the refresh indicator and roll back pageIndex.
                if (pageIndex == 1) {
                    showError(-3);
                } else {
                    Toast.makeText(ReplyAndSupportActivity.this, getString(R.string.load_more_failed), Toast.LENGTH_SHORT).show();
                    // Stops whichever indicator matches the page position, using the same ceil
                    // rule as dismissListener.
                    if (pageIndex >= (int) Math.ceil((double) totalCount / pageSize)) {
                        refreshView.onFooterRefreshComplete();
                    } else {
                        refreshView.onHeaderRefreshComplete();
                    }
                    // Undoes the increment from onFooterRefresh so the next pull-up asks for the
                    // same page again.
                    pageIndex -= 1;
                }
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // The listener is detached from the last request because its callback uses replies, which
        // is set to null above.
        super.onDestroy();
        if (replies != null) {
            replies.clear();
            replies = null;
        }
        if (messageListRequest != null) {
            messageListRequest.setOnEventListener(null);
            messageListRequest = null;
            requestListener = null;
        }
    }


}
