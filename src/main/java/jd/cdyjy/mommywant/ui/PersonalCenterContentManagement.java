/*
 * Personal center screen: it shows the stored user profile, points and unread message badge, and
 * sends each tap to a login screen, a web page or another activity. Login state is judged
 * everywhere by whether loginHelper.getA2() is empty. On resume, a logged-in user triggers two
 * network requests whose callbacks save the profile and refresh the header and badge; for a
 * logged-out user the stored view is just redrawn. Gated taps made while logged out start
 * LoginActivity for a result with a per-item request code, and onActivityResult maps that code
 * back to the page the user asked for.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.http.entity.EntityUserMsgTotalCount;
import jd.cdyjy.mommywant.http.request.MsgTotalCountRequest;
import jd.cdyjy.mommywant.http.request.UserInfoRequest;
import jd.cdyjy.mommywant.ui.base.BaseNoToolBarActivity;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.cdyjy.mommywant.util.ViewUtil;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 个人中心->个人中心Content管理
 */
public class PersonalCenterContentManagement extends BaseNoToolBarActivity implements View.OnClickListener {
    /**
     * Set from ApplicationImpl in initViews; onResume, updateUserInfo and the click handlers all
     * read it, so they rely on initViews having run first.
     */
    private WJLoginHelper loginHelper;

    private ImageView headerImage;
    private ImageView beanImage;
    private ImageView settingImage;

    private TextView allOrderText;
    private TextView paymentText;
    private TextView receiptText;
    private TextView afterSaleText;

    private RelativeLayout msgInfoLayout;
    private TextView collectText;
    private TextView recentlyViewedText;
    private TextView myPublishText;
    private TextView myFeedbackText;
    private TextView myShareText;

    /**
     * Unread message badge; it starts invisible and is shown only when a successful count response
     * is not "0".
     */
    private TextView msgNumberText;
    private LinearLayout headerLayout;
    private TextView nameText;
    private TextView stateText;
    private TextView beanNumberText;

    /**
     * Last profile response received, kept here even when it reports failure.
     */
    private EntityBaoUserInfo userInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal_center_content_management;
    }

    @Override
    protected void onContentInflated(View v) {
        super.onContentInflated(v);

        // Adjusts the header's top padding and the top divider's height through ViewUtil; the
        // amounts are decided there.
        ViewUtil.increasePaddingTop(v, R.id.rl_header);
        ViewUtil.increaseHeight(v, R.id.divTop);
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();

        // Binds the widgets and registers this activity as their click listener; onClick
        // dispatches by view id. nameText, beanNumberText and headerImage get no listener of their
        // own.
        msgNumberText = (TextView) findViewById(R.id.tv_pc_msg_nubmer);
        msgNumberText.setVisibility(View.INVISIBLE);

        beanImage = (ImageView) findViewById(R.id.iv_jd_bean);
        beanImage.setOnClickListener(this);
        settingImage = (ImageView) findViewById(R.id.iv_set);
        settingImage.setOnClickListener(this);

        allOrderText = (TextView) findViewById(R.id.tv_pc_all_order_form);
        allOrderText.setOnClickListener(this);

        paymentText = (TextView) findViewById(R.id.tv_pc_for_the_payment);
        paymentText.setOnClickListener(this);

        receiptText = (TextView) findViewById(R.id.tv_pc_for_the_receipt);
        receiptText.setOnClickListener(this);

        afterSaleText = (TextView) findViewById(R.id.tv_pc_after_sale);
        afterSaleText.setOnClickListener(this);

        msgInfoLayout = (RelativeLayout) findViewById(R.id.rl_pc_msg_info);
        msgInfoLayout.setOnClickListener(this);

        collectText = (TextView) findViewById(R.id.tv_pc_collect);
        collectText.setOnClickListener(this);

        recentlyViewedText = (TextView) findViewById(R.id.tv_pc_recently_viewed);
        recentlyViewedText.setOnClickListener(this);

        myPublishText = (TextView) findViewById(R.id.tv_pc_my_publish);
        myPublishText.setOnClickListener(this);

        myFeedbackText = (TextView) findViewById(R.id.tv_pc_my_feedback);
        myFeedbackText.setOnClickListener(this);

        myShareText = (TextView) findViewById(R.id.tv_pc_my_share);
        myShareText.setOnClickListener(this);

        headerLayout = (LinearLayout) findViewById(R.id.ll_header_img_name);
        headerLayout.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.tv_pc_name);

        stateText = (TextView) findViewById(R.id.tv_pc_state);
        stateText.setOnClickListener(this);

        beanNumberText = (TextView) findViewById(R.id.tv_jd_bean_number);

        headerImage = (ImageView) findViewById(R.id.iv_pc_header_img);
    }

    @Override
    protected boolean isFinishOnBackEnabled() {
        // Back finishes the activity only when ActivityNavigator.goToDesktop returns false; when
        // it returns true the activity stays.
        return !ActivityNavigator.goToDesktop(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loginHelper = ApplicationImpl.getLoginHelper();
        // Draws the stored profile at once, before any network result arrives.
        updateUserInfo();
    }

    @Override
    protected void onResume() {
        // Logged in: fetch a fresh profile without error toasts, plus the unread count, and update
        // the UI when the callbacks arrive. Logged out: only redraw from storage, which also hides
        // the badge.
        if (!TextUtils.isEmpty(loginHelper.getA2())) {
            requestUserInfo(false);
            requestMsgCount();
        } else {
            updateUserInfo();
        }
        super.onResume();
    }

    private void updateUserInfo() {
        // Renders from UserInfoStore's saved data rather than the userInfo field, so it shows
        // whatever was last saved.
        EntityBaoUserInfo.Data data = UserInfoStore.loadUserInfo();

        // Logged out shows a login prompt and the default avatar; logged in loads data.icon and
        // falls back to the pls_setting string when nickName is null or empty.
        if (TextUtils.isEmpty(loginHelper.getA2())) {
            nameText.setText("点击登录");
            headerImage.setImageResource(R.drawable.pc_header_img);
        } else {
            ImageLoadUtil.loadImage(getApplicationContext(), data.icon, headerImage);
            if (data.nickName == null || TextUtils.isEmpty(data.nickName)) {
                nameText.setText(R.string.pls_setting);
            } else {
                nameText.setText(data.nickName);
            }
        }

        // The status line is filled from the stored description whether or not the user is logged
        // in.
        if (TextUtils.isEmpty(data.typeDetialDesc)) {
            stateText.setText("请设置");
        } else {
            stateText.setText(data.typeDetialDesc);
        }

        // Logged out, the points text uses the same color with 0x99 alpha, a fixed zero count and
        // a hidden badge; logged in, it uses the opaque color and formats data.points into
        // pc_jd_bean_number.
        if (TextUtils.isEmpty(loginHelper.getA2())) {
            beanNumberText.setTextColor(Color.parseColor("#99FF6F71"));
            beanNumberText.setText("乐豆0");
            msgNumberText.setVisibility(View.INVISIBLE);
        } else {
            beanNumberText.setTextColor(Color.parseColor("#FF6F71"));
            beanNumberText.setText(getString(R.string.pc_jd_bean_number, data.points));
        }
    }

    /**
     * 当UserInfo加载完成
     */
    private void onUserInfoLoaded(EntityBaoUserInfo entityBaoUserInfo) {
        // Saves the profile before checking the lifecycle, so storage is updated even when the
        // activity is already dead; only the redraw is skipped then. A response with success false
        // leaves storage untouched and shows a toast.
        userInfo = entityBaoUserInfo;
        if (userInfo.success) {
            UserInfoStore.saveUserInfo(entityBaoUserInfo.data);
            if (!LifecycleUtil.isActivityDead(this)) {
                updateUserInfo();
            }
        } else {
            ToastUtil.showMessageToast(PersonalCenterContentManagement.this, "获取用户信息异常");
        }
    }

    /**
     * Acts only on success responses. The count is compared as a string, so "0" hides the badge
     * and any other value, such as "12", is shown as text.
     */
    private void updateMsgCount(EntityUserMsgTotalCount entityUserMsgTotalCount) {
        if (entityUserMsgTotalCount.success) {
            if ("0".equals(entityUserMsgTotalCount.totalCount)) {
                msgNumberText.setVisibility(View.INVISIBLE);
            } else {
                msgNumberText.setText(entityUserMsgTotalCount.totalCount);
                msgNumberText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Queues the unread count request; its result goes through updateMsgCount, and a failure
     * changes nothing on screen.
     */
    private void requestMsgCount() {
        MsgTotalCountRequest msgCountRequest = new MsgTotalCountRequest(
                new ResponseListener<EntityUserMsgTotalCount>() {
                    @Override
                    public void onResponse(Request request, EntityUserMsgTotalCount entityUserMsgTotalCount) {
                        updateMsgCount(entityUserMsgTotalCount);
                    }
                },
                new ErrorListener<Exception>() {
                    @Override
                    public void onError(Exception error) {

                    }
                });
        // Both requests in this class use the tag TAG_DATA_TAG in RequestManager.
        RequestManager.getInstance().addRequest(msgCountRequest, null, "TAG_DATA_TAG");
    }

    /**
     * showErrorToast affects only the error path; a response always goes to onUserInfoLoaded.
     */
    private void requestUserInfo(final boolean showErrorToast) {
        UserInfoRequest mUserInfoRequest = new UserInfoRequest(new ResponseListener<EntityBaoUserInfo>() {
            @Override
            public void onResponse(Request request, EntityBaoUserInfo entityBaoUserInfo) {
                onUserInfoLoaded(entityBaoUserInfo);
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if (showErrorToast) {
                    // Maps the failure to one of three messages: server, parse and timeout errors
                    // share one, NetworkError gets its own, and anything else gets the
                    // unknown-error text.
                    if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                        ToastUtil.showFailToast(PersonalCenterContentManagement.this, getString(R.string.no_network_exception));
                    } else if (error instanceof NetworkError) {
                        ToastUtil.showFailToast(PersonalCenterContentManagement.this, getString(R.string.no_network_error));
                    } else {
                        ToastUtil.showFailToast(PersonalCenterContentManagement.this, getString(R.string.no_network_unkown_error));
                    }
                }
            }
        });
        RequestManager.getInstance().addRequest(mUserInfoRequest, null, "TAG_DATA_TAG");
    }

    /**
     * Content-management page URL with the type appended as the query value, so "2" gives
     * ...?type=2.
     */
    private String buildContentUrl(String type) {
        return "http://mombaby.example/user/h5/contentManage.htm?type=" + type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any result other than RESULT_OK opens nothing, for example when the user backs out of
        // login. Each request code matches the one set by the click that needed login, so the user
        // lands on the page first asked for. For example, tapping after-sale while logged out
        // sends 10005, and after login the after-sale URL opens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    // Code 10000 comes from openContentPage, which puts type on the login intent;
                    // the login result must carry it back, and a missing extra gives -1 and opens
                    // nothing.
                    int type = intent.getIntExtra("type", -1);
                    if (type != -1) {
                        openContentPage(String.valueOf(type), R.string.content_manager);
                    }
                    break;
                case 10001:
                    openWebPage("http://mombaby.example/bean/h5/active.htm", "");
                    break;
                case 10002:
                    openWebPage("http://mall.example/newAllOrders/newAllOrders.action", "全部订单");
                    break;
                case 10003:
                    openWebPage("http://mall.example/wallet/coupons.action", "");
                    break;
                case 10004:
                    openWebPage("http://mall.example/user/wait4Delivery.action", "待收货");
                    break;
                case 10005:
                    openWebPage("http://service.example/afs/orders", "");
                    break;
            }
        }
    }

    /**
     * 打开内容页面
     */
    private void openContentPage(String type, @StringRes int title) {
        // Logged out: the type rides on the login intent as an int, so "2" becomes 2 and comes
        // back through onActivityResult as "2". Integer.valueOf throws on a non-numeric type.
        if (TextUtils.isEmpty(loginHelper.getA2())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", Integer.valueOf(type));
            startActivityForResult(intent, 10000);
        } else {
            Intent intent = new Intent();
            String url = buildContentUrl(type);
            intent.setClass(PersonalCenterContentManagement.this, WebViewActivity.class);
            intent.putExtra("url", "" + url);
            // A zero title id skips the title extra; every caller shown passes content_manager.
            if (title > 0) {
                intent.putExtra("title", ApplicationImpl.getResString(title));
            }
            intent.putExtra("isExternal", false);
            startActivity(intent);
        }
    }

    /**
     * Opens WebViewActivity for the URL with no login check, so callers do that check. An empty
     * title adds no title extras; a non-empty title also sets webFixTitle.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(PersonalCenterContentManagement.this, WebViewActivity.class);
        intent.putExtra("url", "" + url);
        intent.putExtra("isExternal", false);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("webFixTitle", true);
            intent.putExtra("title", title);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Gated items open directly when logged in and otherwise start LoginActivity with a
        // request code handled in onActivityResult, so the URLs in both places must stay in step.
        switch (v.getId()) {
            case R.id.iv_jd_bean: // 积分
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10001);
                } else {
                    openWebPage("http://mombaby.example/bean/h5/active.htm", "");
                }
                break;
            case R.id.ll_header_img_name: // 个人信息
                // A header tap goes to login or profile editing with no result code; after login
                // the user returns here and onResume refreshes.
                Intent intent = TextUtils.isEmpty(loginHelper.getA2()) ? new Intent(this, LoginActivity.class) :
                        new Intent(this, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pc_state: // 更改用户状态
                // Not login-gated: passes the stored data.type as STATUS_ID and reports event 15.
                EntityBaoUserInfo.Data data = UserInfoStore.loadUserInfo();
                Intent intent1 = new Intent(this, PersonalInfoUpdateStatusActivity.class);
                intent1.putExtra("STATUS_ID", data.type);
                intent1.putExtra("IS_PERSONAL_CENTER", true);
                startActivity(intent1);
                LogReporter.reportEventById(15);
                break;
            case R.id.iv_set: // 设置
                Intent intent2 = new Intent(PersonalCenterContentManagement.this, SettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_pc_all_order_form: // 全部订单
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10002);
                } else {
                    openWebPage("http://mall.example/newAllOrders/newAllOrders.action", "全部订单");
                }
                break;
            case R.id.tv_pc_for_the_payment: // 待付款
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10003);
                } else {
                    openWebPage("http://mall.example/wallet/coupons.action", "");
                }
                break;
            case R.id.tv_pc_for_the_receipt: // 待收货
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10004);
                } else {
                    openWebPage("http://mall.example/user/wait4Delivery.action", "待收货");
                }
                break;
            case R.id.tv_pc_after_sale: // 售后/退款
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10005);
                } else {
                    openWebPage("http://service.example/afs/orders", "");
                }
                break;
            case R.id.rl_pc_msg_info: // 消息
                // Message, collect, recently viewed and publish map to content types 0 to 3, each
                // gated by login inside openContentPage.
                openContentPage("0", R.string.content_manager);
                break;
            case R.id.tv_pc_collect: // 收藏
                openContentPage("1", R.string.content_manager);
                break;
            case R.id.tv_pc_recently_viewed: // 最近浏览
                openContentPage("2", R.string.content_manager);
                break;
            case R.id.tv_pc_my_publish: // 我的发布
                openContentPage("3", R.string.content_manager);
                break;
            case R.id.tv_pc_my_feedback: // 我的反馈
                startActivity(new Intent(this, PersonalMyFeedbackActivity.class));
                break;
            case R.id.tv_pc_my_share: // 推荐给好友
                // The share screen gets a fixed title, description, link and shareId, with QR code
                // display enabled.
                Intent intent3 = new Intent(PersonalCenterContentManagement.this, WXEntryActivity.class);
                intent3.putExtra("IS_SHOW_QR_CODE", true);
                intent3.putExtra("type", 1);
                intent3.putExtra("title", "乐购宝宝|乐购官方母婴APP 给宝宝买最放心的");
                intent3.putExtra("shareId", "01");
                intent3.putExtra("url", "http://mombaby.example/share/app-info.html");
                intent3.putExtra("des", "宝宝用户专享价，用同样的钱，给宝宝买更好的！乐购自营正品，比实体店更让人省心~");
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
