/*
 * Shows one product (SKU) page: it reads the SKU id from the launching intent, starts address,
 * price, stock and detail requests, and renders name badges, promotions, reviews, recommendations
 * and a selection summary into views bound once in onCreate. A shared counter, loadedCount, gates
 * the buy button: a successful detail, a usable price and an in-stock result each add one, and
 * whichever of them makes it 3 enables buying when skuInfo.STATE is "1"; a stock match after an
 * address reselection enables it directly. The selected address path (comma-separated area ids)
 * and its name live in fields, are persisted in preferences, and feed the price, stock and cart
 * calls. A local broadcast, onNewIntent and the results of the address, spec/quantity and login
 * screens each restart part of this flow.
 */
package jd.cdyjy.mommywant.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.jd.kepler.nativelib.KeplerApi;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.OnCartResponseListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.HttpTask;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.config.CommonPostRequest;
import jd.cdyjy.mommywant.http.entity.EntityUserAddress;
import jd.cdyjy.mommywant.http.entity.IGetJdPrice;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityProductDetailBaseInfo;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityaAreaDetail;
import jd.cdyjy.mommywant.http.request.AddressListRequest;
import jd.cdyjy.mommywant.http.request.PriceRequest;
import jd.cdyjy.mommywant.http.request.ProductBaseInfoRequest;
import jd.cdyjy.mommywant.http.request.StockStateRequest;
import jd.cdyjy.mommywant.ui.BaseActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.ui.adapter.ProductThumbnailAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.decorator.DecoratorFactory;
import jd.cdyjy.mommywant.ui.decorator.StrikethroughSpans;
import jd.cdyjy.mommywant.ui.fragment.FragmentNavigator;
import jd.cdyjy.mommywant.ui.fragment.FragmentProductSpecification;
import jd.cdyjy.mommywant.ui.fragment.dialog.DialogBuilder;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.imageview.ActivityGallery;
import jd.cdyjy.mommywant.ui.productdetail.PDAddressSelectActivity;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.ui.view.base.ColorFilterImageView;
import jd.cdyjy.mommywant.ui.view.manager.PDPromotionalOffersFragment;
import jd.cdyjy.mommywant.ui.widget.LoopViewPager;
import jd.cdyjy.mommywant.ui.widget.ObservableScrollView;
import jd.cdyjy.mommywant.ui.widget.PullToSwitchLayout;
import jd.cdyjy.mommywant.util.ColorUtils;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.ViewUtil;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * Serves as the single click handler for the bound views and for the rows it inflates itself, and
 * as the scroll listener that fades the top divider.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnScrollListener {
    /**
     * The three tab labels switch the specification fragment between content kinds 1, 2 and 3, and
     * recolor themselves so the active tab stands out.
     */
    private TextView
            currentPriceText, // 当前价格
            originalPriceText, // 原价
            productNameText, // 商品名称
            deliveryAddressText, // 送货地址
            noEvaluationText, // 没评价时显示的提示文字
            evaluationCountText, // 评价次数
            positiveFeedbackText, // 好评率
            evaluationPicturesText, // 晒图
            selectionText, // 显示选择的商品的尺寸、颜色等信息，以及数量
            buyingAdviceText, // 购买建议
            contentTab,
            specificationTab,
            saleServiceTab;
    private FrameLayout
            advertisementFrame,
            viewPagerFrame;
    private LinearLayout
            promotionsLayout, // 优惠信息
            deliveryLayout,
            evaluationActionLayout, // 对评论的操作：购买建议，晒图
            evaluationLayout, // 评论
            evaluationListContainer;
    private HorizontalScrollView advertisementScroller; // 猜你喜欢滚动控件
    private LinearLayout advertisementContainer; // 猜你喜欢容器，动态添加内容
    private ColorFilterImageView headerLeftIcon;
    /**
     * The ten evaluation image fields are reassigned for every review row, so after rendering they
     * point at views in the last row that had that many pictures; clicks rely on each view's tag,
     * not on these fields.
     */
    private ImageView
            fullCutIcon, // 满减
            couponsIcon, // 优惠券
            backIcon, // 返回
            shoppingIcon, // 购物车
            shareIcon,
            quotaIcon,
            premiumsIcon, //赠品
            evaluationImage1,
            evaluationImage2,
            evaluationImage3,
            evaluationImage4,
            evaluationImage5,
            evaluationImage6,
            evaluationImage7,
            evaluationImage8,
            evaluationImage9,
            evaluationImage10;
    private CirclePageIndicator pageIndicator;
    private LoopViewPager imagePager;
    private ObservableScrollView scrollView;
    private FragmentProductSpecification specificationFragment;
    private Button buyButton;
    private View topDivider;
    /**
     * Null until the first detail response; replaced by every response, including unsuccessful
     * ones, which is why click handlers check it before use.
     */
    private EntityProductDetailBaseInfo productDetail;
    /**
     * Comes from the SKU_ID extra and is replaced by the SKU broadcast and by onNewIntent; it also
     * names the page and is the key looked up in stock results.
     */
    private String skuId;
    private ProductThumbnailAdapter thumbnailAdapter;
    /**
     * Built by renderPromotions from promotions plus coupons, and handed to the promotions dialog
     * as a serializable list.
     */
    private List<IBaseVHO> promotionItems;

    /**
     * Filled from the ADDRESS_LIST extra returned by the address picker (request 1000).
     */
    private ArrayList<EntityaAreaDetail> addressList;

    /**
     * Shown whenever the delivery address text is still empty after the address request finishes
     * or fails.
     */
    private String defaultAddressName = "";
    /**
     * Area ids joined by commas, normally four levels; sent as the area to the price and stock
     * requests and turned into a dash-joined form for the cart call.
     */
    private String addressIdPath = "";
    /**
     * Holds the latest price request; PriceMessageHandler reads priceResult from this field, so a
     * newer request replaces the one an arriving message is read from.
     */
    private PriceRequest priceRequest;
    /**
     * Cleared by showEmptyState and set again by a successful detail, deciding whether the share
     * icon opens sharing.
     */
    private boolean shareEnabled = true;
    private PullToSwitchLayout pullSwitchLayout;

    /**
     * Starts at 1; changed by the SKU broadcast and by the spec screen result, and used in the
     * summary text, the stock query and the cart call.
     */
    private int skuNumber = 1;//商品数量

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Listens for UPDATE_PRODUCT_DETAIL; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver skuChangeReceiver;

    // 详情、价格、库存三项都成功后才启用购买按钮
    private int loadedCount = 0;

    /**
     * An empty getA2() value is treated as not logged in before the cart and buy actions.
     */
    private WJLoginHelper loginHelper;//登录数据

    /**
     * The user's saved addresses from the address request; an empty list makes the address picker
     * start with IS_HAVE_ADDRESS false, while null leaves that extra unset.
     */
    public ArrayList<EntityUserAddress.AddressVOList> addressVOs;

    /**
     * Returns the current skuId, which is null until onCreate reads the intent.
     */
    @Override
    protected String getPageName() {
        return skuId;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The order matters: the address path is read before loading because loadPrice sends it as
        // the area, views are bound before any callback writes into them, and skuId is read before
        // the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail2);

        loginHelper = ApplicationImpl.getLoginHelper();
        addressIdPath = PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_ID", "");
        defaultAddressName = PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_NAME", "");
        // With no saved selection, a fixed address path and name are used; the same pair recurs in
        // the login result branches.
        if(TextUtils.isEmpty(addressIdPath)){
            addressIdPath = "1,72,2799,0"; // 默认地址不要动
            defaultAddressName = "北京市朝阳区三环以内";
        }
        // Only hides the support action bar.
        initPresenter();
        //初始化视图
        bindViews();
        //读取SKUID数据
        skuId = getIntent().getStringExtra("SKU_ID");
        //加载商品详情
        loadProductDetail(skuId);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_PRODUCT_DETAIL");
        // The fragment may not be attached yet and the lookup then yields null; the receiver
        // retries it on each broadcast.
        specificationFragment = findSpecificationFragment();
        if (specificationFragment != null) {
            specificationFragment.loadContent(skuId,1);
        }
        // On a broadcast, switches to the new SKU and quantity (extra key "SKU_UNMBER", default
        // 1), turns buying off and reloads detail and fragment content.
        skuChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                skuId = intent.getStringExtra("SKU_ID");
                skuNumber = intent.getIntExtra("SKU_UNMBER",1);
                // Disabling first keeps the button off until the reload's three counts come back
                // in.
                buyButton.setEnabled(false);
                loadProductDetail(skuId);
                if (specificationFragment == null) {
                    specificationFragment = findSpecificationFragment();
                }
                if (specificationFragment != null) {
                    specificationFragment.loadContent(skuId,1);
                }
            }
        };
        // A copy of the filter is registered with the local broadcast manager, so only broadcasts
        // sent inside this app reach the receiver.
        localBroadcastManager.registerReceiver(skuChangeReceiver, new IntentFilter(filter));
    }

    /**
     * Reuses this screen for another SKU: shows a loading dialog that the detail response or error
     * dismisses, reloads, scrolls to the top and reloads fragment content kind 1; the quantity is
     * kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UpdateDialogHelper.showLoadingDialog(this);
        skuId = intent.getStringExtra("SKU_ID");
        loadProductDetail(skuId);
        scrollView.fullScroll(View.FOCUS_UP);
        specificationFragment.loadContent(skuId,1);
    }

    /**
     * Scans the attached fragments and returns the last FragmentProductSpecification found, or
     * null when there is none.
     */
    private FragmentProductSpecification findSpecificationFragment(){
        FragmentProductSpecification fragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if(f instanceof FragmentProductSpecification){
                fragment = (FragmentProductSpecification) f;
            }
        }

        return fragment;
    }

    /**
     * Unregistering here pairs with the registration in onCreate so the receiver does not outlive
     * the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(skuChangeReceiver);
    }

    private void initPresenter() {
        getSupportActionBar().hide();
    }

    /**
     * Called when the detail request fails: it turns the content background white, hides the
     * scroll content with INVISIBLE so the layout keeps its space, and makes the share icon show a
     * failure toast instead.
     */
    private void showEmptyState() {
        shareEnabled = false;
        ((FrameLayout) findViewById(R.id.fl_content)).setBackgroundColor(Color.parseColor("#FFFFFF"));
        scrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds every fixed view and sets this activity as listener; the image pager and page
     * indicator are looked up later in showProductDetail, which is why onScrollChanged checks the
     * pager for null.
     */
    private void bindViews() {
        backIcon = (ImageView) findViewById(R.id.back);
        backIcon.setOnClickListener(this);
        shoppingIcon = (ImageView) findViewById(R.id.shopping);
        shoppingIcon.setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.share);
        shareIcon.setOnClickListener(this);

        currentPriceText = (TextView) findViewById(R.id.currentPrice);
        originalPriceText = (TextView) findViewById(R.id.originalPrice);
        productNameText = (TextView) findViewById(R.id.productName);
        promotionsLayout = (LinearLayout) findViewById(R.id.promotionsLayout);
        promotionsLayout.setOnClickListener(this);
        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
        deliveryLayout.setOnClickListener(this);

        deliveryAddressText = (TextView) findViewById(R.id.deliveryAddress);
        evaluationLayout = (LinearLayout) findViewById(R.id.evaluation);
        evaluationLayout.setOnClickListener(this);
        noEvaluationText = (TextView) findViewById(R.id.no_evaluationNumber);
        evaluationCountText = (TextView) findViewById(R.id.evaluationNumber);
        positiveFeedbackText = (TextView) findViewById(R.id.positiveFeedback);

        evaluationListContainer = (LinearLayout) findViewById(R.id.evaluationContainer);
        evaluationActionLayout = (LinearLayout) findViewById(R.id.evaluationActionContainer);
        evaluationPicturesText = (TextView) findViewById(R.id.evaluationPictures);
        evaluationPicturesText.setOnClickListener(this);
        buyingAdviceText = (TextView) findViewById(R.id.buyingAdvice);
        buyingAdviceText.setOnClickListener(this);

        // 猜你喜欢
        advertisementFrame = (FrameLayout) findViewById(R.id.advertisement);
        advertisementFrame.setOnClickListener(this);
        advertisementScroller = (HorizontalScrollView) findViewById(R.id.advertisementScroller);
        advertisementContainer = (LinearLayout) findViewById(R.id.advertisementContainer);
        // 立即购买
        buyButton = (Button) findViewById(R.id.action_buy);
        buyButton.setOnClickListener(this);

        // 优惠
        quotaIcon = (ImageView) findViewById(R.id.quota);
        fullCutIcon = (ImageView) findViewById(R.id.fullCut);
        premiumsIcon = (ImageView) findViewById(R.id.premiums);
        couponsIcon = (ImageView) findViewById(R.id.coupons);

        selectionText = (TextView) findViewById(R.id.tv_sel_ed); // 选择颜色、尺寸、数量信息
        selectionText.setOnClickListener(this);

        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setOnScrollListener(this);

        topDivider = findViewById(R.id.divTop);
        // The divider starts fully transparent; onScrollChanged raises its white alpha as the page
        // scrolls past the image.
        topDivider.setBackgroundColor(Color.TRANSPARENT);

        viewPagerFrame = (FrameLayout) findViewById(R.id.fl_view_pager);
        viewPagerFrame.setOnClickListener(this);

        contentTab = (TextView) findViewById(R.id.tv_product_detail_content);
        contentTab.setOnClickListener(this);
        specificationTab = (TextView) findViewById(R.id.tv_product_detail_speciafiction);
        specificationTab.setOnClickListener(this);
        saleServiceTab = (TextView) findViewById(R.id.tv_product_detail_sale_servle);
        saleServiceTab.setOnClickListener(this);

        headerLeftIcon = (ColorFilterImageView) findViewById(R.id.iv_header_left);
        headerLeftIcon.setOnClickListener(this);
    }

    /**
     * 显示商品促销信息
     */
    private void showPromotionsDialog() {
        // Removes any dialog fragment with the same tag first, so repeated taps do not stack
        // copies.
        final String TAG = PDPromotionalOffersFragment.class.getName();
        UpdateDialogHelper.dismissFragmentByTag(ProductDetailActivity.this,TAG);
        // The bundle carries the dialog layout, position code 2, the promotion items as a
        // serializable list, and the ids of views inside the dialog that react to clicks.
        Bundle bd = new DialogBuilder()
                .setLayoutRes(R.layout.fragment_product_detail_coupon) // 这是布局文件
                .setSlyRes(2) // 这是弹出位置
                .setMessageRes(R.string.app_name)
                .setSerializable((ArrayList)promotionItems) // vhos
                .setIconRes(R.drawable.icon_loading_empty)
                .setViewIds(R.id.btn_take_photo,R.id.btn_pick_photo,R.id.btn_cancel) // 当前对话框中可以点击，需要交互的 View ID
                .build();

        FragmentNavigator.addFragment(this, TAG,bd, TAG, false);
    }

    /**
     * 查看商品评价晒图
     */
    private void openEvaluationGallery(View v) {
        // The view's tag holds the review row index set in renderEvaluations; all image URLs of
        // that review are collected, and the tapped view id picks the start index. Example:
        // tapping iv_3 in the review at row 2 opens that review's pictures at index 2; iv_1 falls
        // through to the default 0.
        int index = 0;
        ArrayList<String> imgList = new ArrayList<String>();
        int itemIndex = Integer.valueOf(v.getTag().toString());
        for (int i = 0; i < productDetail.comments.get(itemIndex).images.size(); i++){
            imgList.add(productDetail.comments.get(itemIndex).images.get(i).imgUrlRelative);
        }
        Intent galleryIntent = new Intent(this, ActivityGallery.class);
        galleryIntent.putExtra("images", imgList);
        switch (v.getId()) {
            case R.id.iv_2:
                index = 1;
                break;
            case R.id.iv_3:
                index = 2;
                break;
            case R.id.iv_4:
                index = 3;
                break;
            case R.id.iv_5:
                index = 4;
                break;
            case R.id.iv_6:
                index = 5;
                break;
            case R.id.iv_7:
                index = 6;
                break;
            case R.id.iv_8:
                index = 7;
                break;
            case R.id.iv_9:
                index = 8;
                break;
            case R.id.iv_10:
                index = 9;
                break;
            default:
                break;
        }
        galleryIntent.putExtra("index", index);
        galleryIntent.putExtra("save", true);
        startActivity(galleryIntent);
    }

    /**
     * 添加至购物车
     */
    private void addToCart(){
        // Turns a path such as "a,b,c,d" into "a-b-c-d" before passing it to the Kepler cart call
        // together with skuId and skuNumber.
        String str = addressIdPath.replace(",", "-");
        KeplerApiManager.getWebViewService().addJdbbPDCart(this, skuId, skuNumber, str, "", new OnCartResponseListener() {
            @Override
            public void onSuccess(String code, String resultMessage) {
                // Result code "0" is success, "1" means the cart is full, "2" and "13" are server
                // errors, and any other code gets a generic failure toast.
                if ("0".equals(code)){
                    ToastUtil.show(ProductDetailActivity.this, "添加购物车成功");
                }else if ("1".equals(code)){
                    ToastUtil.showWarning(ProductDetailActivity.this, "购物车已满，添加商品失败");
                }else if ("2".equals(code)){
                    ToastUtil.showWarning(ProductDetailActivity.this, "服务器异常，操作失败");
                }else if ("13".equals(code)){
                    ToastUtil.showWarning(ProductDetailActivity.this, "服务器异常，请稍后重试");
                }else{
                    ToastUtil.showWarning(ProductDetailActivity.this, "操作失败,未知异常");
                }

            }

            // A failed call gives no feedback to the user.
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Dispatches by view id; besides the fixed views it handles recommendation rows (ll_recommed),
     * review picture strips and the ten review picture views inflated during rendering.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the full gallery of product images at the page the pager currently shows.
            case R.id.fl_view_pager:
                if(productDetail != null && productDetail.skuImage != null){
                    ArrayList<String> images = new ArrayList<String>();
                    for (int i = 0; i < productDetail.skuImage.size();i++){
                        images.add(productDetail.skuImage.get(i).path);
                    }
                    Intent intent = new Intent(ProductDetailActivity.this, ActivityGallery.class);
                    intent.putExtra("images", images);
                    intent.putExtra("index", imagePager.getCurrentItem());
                    intent.putExtra("save", true);
                    startActivity(intent);
                }
                break;
            case R.id.promotionsLayout:
                if(productDetail != null){
                    showPromotionsDialog();
                    LogReporter.reportEvent(30,skuId);
                }
                break;
            case R.id.deliveryLayout:
                // Starts the address picker with request code 1000; the chosen levels come back in
                // onActivityResult.
                if (productDetail != null) {

                    Intent i = new Intent(ProductDetailActivity.this, PDAddressSelectActivity.class);
                    if (addressVOs != null && addressVOs.size() == 0){
                        i.putExtra("IS_HAVE_ADDRESS",false);
                    }
                    startActivityForResult(i,1000);
                }
                break;
            // Hands image path, attribute maps, skuInfo, state, address path, displayed price and
            // quantity to the spec screen; request 1001 returns the chosen quantity.
            case R.id.tv_sel_ed://选择规格、数量

                if (productDetail == null) {
                    break;
                }

                // An empty skuId stops here with a warning toast instead of opening the spec
                // screen.
                if (skuId.length() < 1){
                    ToastUtil.showWarning(ProductDetailActivity.this, "请选择送货地址");
                    break;
                }

                LogReporter.reportEvent(32,skuId);

                Bundle data = new Bundle();
                if (productDetail != null) {
                    if (productDetail.skuInfo != null && productDetail.skuInfo.IMAGE_PATH != null) {
                        data.putSerializable("ImagePath", productDetail.skuInfo.IMAGE_PATH);
                    }
                    if (productDetail.attrMap != null) {
                        data.putSerializable("AttrMap", productDetail.attrMap);
                    }
                    if (productDetail.allSkuAttr != null) {
                        data.putSerializable("AllSkuAttr", productDetail.allSkuAttr);
                    }
                    if (productDetail.skuInfo != null) {
                        data.putSerializable("SkuInfo", productDetail.skuInfo);
                    }
                }
                data.putSerializable("SKU_ID", skuId);

                if (productDetail != null && productDetail.skuInfo != null){
                    data.putSerializable("STATE",productDetail.skuInfo.STATE);
                }

                data.putSerializable("SEL_ADDRESS_ID", addressIdPath);
                // Sends whatever the price view currently shows, which may be the
                // currency-prefixed price or the no-quote text.
                data.putSerializable("SKU_PRICE", currentPriceText.getText().toString());

                Intent dimesionsIntent = new Intent(ProductDetailActivity.this, ProductSelDimensionsActivity.class);
                dimesionsIntent.putExtra("SKU_NUMBER",skuNumber);
                dimesionsIntent.putExtras(data);
                startActivityForResult(dimesionsIntent, 1001);
                break;

            case R.id.evaluation:
                if(productDetail != null){
                    Intent evaluation = new Intent();
                    evaluation.setClass(ProductDetailActivity.this,WebViewActivity.class);
                    // Opens the review page URL from skuInfo in WebViewActivity as an external
                    // page with a fixed title.
                    evaluation.putExtra("url",productDetail.skuInfo.commentUrl);
                    evaluation.putExtra("isExternal",true);
                    evaluation.putExtra("webFixTitle",true);
                    evaluation.putExtra("title","评价");
                    startActivity(evaluation);
                }
                break;
            // Without a login token this opens login with request 10001, whose OK result opens the
            // cart; with a token it asks Kepler to open the cart (type 5) at once.
            case R.id.shopping:
                LogReporter.reportEvent(28,skuId);
                if(TextUtils.isEmpty(loginHelper.getA2())){
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 10001);
                }else {
                    KeplerApi.process(this, "{\"type\": \"5\"}");
                }
                break;
            case R.id.share:
                // Sharing is turned off only by showEmptyState after a failed detail load. A tap
                // then just shows a failure toast, until a later detail load succeeds.
                if(!shareEnabled) {
                    ToastUtil.showWarning(this, "分享失败");
                    return;
                }
                // Sharing needs skuInfo for the logo image and the description; the shared link is
                // built from skuId.
                if (productDetail != null && productDetail.skuInfo != null) {

                    Intent wxpai = new Intent(ProductDetailActivity.this, WXEntryActivity.class);
                    wxpai.putExtra("IS_SHOW_QR_CODE", false);
                    wxpai.putExtra("type", 1);
                    wxpai.putExtra("title", "我在好物商城发现了个不错的商品，赶快来看看吧");
                    wxpai.putExtra("logo", productDetail.skuInfo.IMAGE_PATH);
                    wxpai.putExtra("shareId", "02");
                    wxpai.putExtra("url", "http://item.shop.example/product/" + skuId + ".html");
                    wxpai.putExtra("des", productDetail.skuInfo.NAME);
                    startActivity(wxpai);
                }
                break;
            // Same login check as the cart icon: with a token the item goes straight to the cart,
            // otherwise login is started with request 10000 and the cart call follows its OK
            // result.
            case R.id.action_buy:
                LogReporter.reportEvent(27,skuId);
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 10000);
                } else {
                    addToCart();
                }
                break;
            // Finds the pull-to-switch layout lazily and animates it back to position 0, but only
            // when it currently shows position 1.
            case R.id.iv_header_left:
                if (pullSwitchLayout == null){
                    pullSwitchLayout = (PullToSwitchLayout) findViewById(R.id.pull);
                }
                if (pullSwitchLayout != null && pullSwitchLayout.getCurrentPosition() == 1){
                    pullSwitchLayout.switchToPosition(0,true);
                }
                break;
            // Highlights the pressed tab and asks the fragment for content kind 1, 2 or 3 for the
            // current skuId.
            case R.id.tv_product_detail_content:
                contentTab.setTextColor(Color.parseColor("#FF6F72"));
                specificationTab.setTextColor(Color.parseColor("#666666"));
                saleServiceTab.setTextColor(Color.parseColor("#666666"));
                specificationFragment.loadContent(skuId,1);
                break;
            case R.id.tv_product_detail_speciafiction:
                contentTab.setTextColor(Color.parseColor("#666666"));
                specificationTab.setTextColor(Color.parseColor("#FF6F72"));
                saleServiceTab.setTextColor(Color.parseColor("#666666"));
                specificationFragment.loadContent(skuId,2);
                break;
            case R.id.tv_product_detail_sale_servle:
                contentTab.setTextColor(Color.parseColor("#666666"));
                specificationTab.setTextColor(Color.parseColor("#666666"));
                saleServiceTab.setTextColor(Color.parseColor("#FF6F72"));
                specificationFragment.loadContent(skuId,3);
                break;
            // The row's tag is the recommended skuId set in renderRecommendations; it is launched
            // through this same activity class.
            case R.id.ll_recommed:
                // 猜你喜欢
                if(productDetail != null){
                    Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
                    intent.putExtra("SKU_ID", v.getTag().toString());
                    startActivity(intent);
                }
                break;
            // Opens a web page listing reviews for the current skuId.
            case R.id.itemEvaluationPicturesScroll:
                Intent webIntent = new Intent(ProductDetailActivity.this,WebViewActivity.class);
                webIntent.putExtra("url","http://red.shop.example/appv2/api/comments.html?score=0&page=1&sortType=3&productId=" + skuId);
                startActivity(webIntent);
                break;
            // Every review picture view goes to openEvaluationGallery, which reads the row from
            // the view's tag.
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
            case R.id.iv_4:
            case R.id.iv_5:
            case R.id.iv_6:
            case R.id.iv_7:
            case R.id.iv_8:
            case R.id.iv_9:
            case R.id.iv_10:
                openEvaluationGallery(v);
                break;
            default:

                break;
        }

    }

    /**
     * Only RESULT_OK is handled: 10000 adds to cart after login, 1000 applies a new address, 1001
     * applies a new quantity, and 10001 opens the cart after login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){

                // The cart call runs before the address is reloaded from preferences, so it uses
                // the address path held before login.
                case 10000:
                    addToCart();
                    if(TextUtils.isEmpty(PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_ID", ""))){
                        addressIdPath = "1,72,2799,0"; // 默认地址不要动
                        defaultAddressName = "北京市朝阳区三环以内";
                    }else{
                        addressIdPath = PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_ID", "");
                        defaultAddressName = PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_NAME", "");
                    }

                    deliveryAddressText.setText(defaultAddressName);

                    break;
                case 1000:
                    // Joins the chosen levels: names with two spaces, ids with commas. Example:
                    // ids 5, 10, 20 give "5,10,20," and then "5,10,20,0"; four ids 5, 10, 20, 30
                    // give "5,10,20,30" after the trailing comma is cut.
                    addressList = (ArrayList<EntityaAreaDetail>)data.getExtras().getSerializable("ADDRESS_LIST");
                    String id ="";
                    String name = "";

                    for (int i = 0;i < addressList.size();i++){
                        name += addressList.get(i).name + "  ";
                        id += addressList.get(i).id + ",";
                    }
                    if(addressList.size() < 4){
                        id += "0";
                    }else{
                        id = id.substring(0,id.length() - 1);
                    }
                    // Persisting the pair lets the next screen start and the login branches pick
                    // up this selection.
                    PreferenceUtil.putString(this, "SEL_ADDRESS_ID", id);
                    PreferenceUtil.putString(this, "SEL_ADDRESS_NAME", name);
                    addressIdPath = id;
                    deliveryAddressText.setText(name);

                    // Clears the counter and disables buying, then rechecks stock with addressReselected true. A
                    // match enables buying directly, since detail and price are already loaded.
                    // This check sends the bare skuId, without a count.
                    if (!TextUtils.isEmpty(addressIdPath)) {
                        loadedCount =0 ;
                        buyButton.setEnabled(false);
                        loadStockStatus(skuId,addressIdPath,true);
                    }
                    break;
                case 1001:
                    // The extra defaults to -1 when missing; only a real change rebuilds the
                    // summary.
                    int number = data.getIntExtra("SKU_NUMBER",-1);
                    if (skuNumber != number && number != -1){
                        skuNumber = number;
                        refreshSkuSummary();
                    }
                    break;
                case 10001:
                    // After login the cart is opened, then the address pair is reloaded from
                    // preferences or reset to the fixed fallback.
                    KeplerApi.process(this, "{\"type\": \"5\"}");
                    if (TextUtils.isEmpty(PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_ID", ""))){
                        addressIdPath = "1,72,2799,0"; // 默认地址不要动
                        defaultAddressName = "北京市朝阳区三环以内";
                    }else{
                        addressIdPath = PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_ID", "");
                        defaultAddressName = PreferenceUtil.getString(ProductDetailActivity.this, "SEL_ADDRESS_NAME", "");
                    }
                    deliveryAddressText.setText(defaultAddressName);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Builds "COLOR,SIZE,SPEC,N个", skipping empty parts. Example: COLOR "Red", SIZE empty, SPEC
     * "XL" and quantity 2 give "Red,XL,2个"; with no detail or skuInfo the text is left as it was.
     */
    private void refreshSkuSummary() {
        if (productDetail == null) {
            return;
        }
        if (productDetail.skuInfo == null) {
            return;
        }
        String summary = "";
        EntityProductDetailBaseInfo.SkuInfo skuInfo = productDetail.skuInfo;

        if (skuInfo.COLOR != null && skuInfo.COLOR.length() > 0) {
            summary += skuInfo.COLOR;
            summary += ",";
        }
        if (skuInfo.SIZE != null && skuInfo.SIZE.length() > 0) {
            summary += skuInfo.SIZE;
            summary += ",";
        }
        if (skuInfo.SPEC != null && skuInfo.SPEC.length() > 0) {
            summary += skuInfo.SPEC;
            summary += ",";
        }
        summary += Integer.toString(skuNumber);
        summary += "个";
        selectionText.setText(summary);
    }

    /**
     * 填充猜你喜欢列表
     */
    private void renderRecommendations() {
        // Clears the container and inflates one row per recommendation, tagging it with the
        // recommended skuId so onClick can open that product; images are requested at 100 by 100.
        if (productDetail == null) {
            return;
        }
        if (productDetail.recomList == null) {
            return;
        }
        if (advertisementContainer != null) {
            advertisementContainer.removeAllViews();
        }

        for (int i = 0; i < productDetail.recomList.size(); i++) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_product_detail_advertisement, advertisementContainer, false);
            // item tag
            item.setTag(productDetail.recomList.get(i).skuId);
            // item onclick
            item.setOnClickListener(this);

            // item image
            final ImageView image = (ImageView) item.findViewById(R.id.iv_image);
            ViewUtil.loadImage(TextFormatUtil.buildScreenSizedImageUrl(this, productDetail.recomList.get(i).imageUrl, 100, 100), image);

            // item name
            TextView name = (TextView) item.findViewById(R.id.tv_name);
            name.setText(productDetail.recomList.get(i).skuName);
            // item price
            TextView price = (TextView) item.findViewById(R.id.tv_price);
            // The price string is shown as delivered, without adding a currency sign.
            price.setText(productDetail.recomList.get(i).price.mJdPrice);

            advertisementContainer.addView(item);
        }
    }

    /**
     * 给商品名称添加标签
     */
    private void renderProductName() {
        // Needs skuInfo to be non-null and is called only after a successful detail; a null
        // POP_PID adds the self-operated badge, and an isOverseaPurchase value other than null or
        // "0" adds the overseas badge.
        String name = productDetail.skuInfo.NAME;
        if (TextUtils.isEmpty(name)) {
            return;
        }
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        nameBuilder.append(name);

        // POP_PID 为空时标记为自营
        if (productDetail.skuInfo.POP_PID == null) {
            DecoratorFactory.applySpan(ApplicationImpl.getResString(R.string.goods_self), DecoratorFactory.createRedBadge(), nameBuilder);
        }

        // 海外购商品
        if (productDetail.skuInfo.isOverseaPurchase != null && !productDetail.skuInfo.isOverseaPurchase.equals("0")) {
            DecoratorFactory.applySpan(ApplicationImpl.getResString(R.string.goods_gobal), DecoratorFactory.createGrayBadge(), nameBuilder);
        }

        productNameText.setText(nameBuilder);
    }

    private void renderEvaluations() {
        EntityProductDetailBaseInfo.ProductCommentSummary productCommentSummary = productDetail.productCommentSummary;
        // The count is compared as the string "0"; any other value is shown in brackets after the
        // label and reveals the good-rate text.
        if ("0".equals(productCommentSummary.commentCount)) {
            // 评论数 0
            evaluationCountText.setText("评价");
            noEvaluationText.setVisibility(View.VISIBLE);
            positiveFeedbackText.setVisibility(View.GONE);
        } else {
            String evaluation = "评价(" + productCommentSummary.commentCount + ")";
            evaluationCountText.setText(evaluation);
            noEvaluationText.setVisibility(View.GONE);
            positiveFeedbackText.setVisibility(View.VISIBLE);
        }

        // The percent instance multiplies by 100 and keeps up to two fraction digits, so a
        // goodRate of 0.9876 shows as "98.76%" in common locales.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(2);
        String fractionPercent = "好评率" + numberFormat.format(productCommentSummary.goodRate);

        SpannableStringBuilder evaluationBulider = new SpannableStringBuilder(fractionPercent);
        // The color span starts after the label, so only the percentage is colored.
        evaluationBulider.setSpan(new ForegroundColorSpan(Color.parseColor("#FF585C")),
                "好评率".length()
                , fractionPercent.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        positiveFeedbackText.setText(evaluationBulider);

        // With comments present, the container is cleared and one row is inflated per review; with
        // null comments the old rows stay.
        ArrayList<EntityProductDetailBaseInfo.Comments> sourceComments = productDetail.comments;
        if (sourceComments != null) {
            if (evaluationListContainer != null) {
                evaluationListContainer.removeAllViews();
            }
            for (int i = 0; i < sourceComments.size(); i++) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_product_detail_evaluation, evaluationListContainer, false);
                HorizontalScrollView evaluationPicturesScroll = (HorizontalScrollView) item.findViewById(R.id.itemEvaluationPicturesScroll);
                evaluationPicturesScroll.setOnClickListener(this);
                RatingBar ratingBar = (RatingBar) item.findViewById(R.id.itemEvaluationRating);
                // The score string is parsed as an integer, so a non-numeric score throws here.
                ratingBar.setRating(Integer.valueOf(sourceComments.get(i).score));
                // 用户名
                TextView userNameText = (TextView) item.findViewById(R.id.itemEvaluationName);
                userNameText.setText(sourceComments.get(i).nickname);
                // 评论
                TextView userContentText = (TextView) item.findViewById(R.id.tv_content);
                userContentText.setText(sourceComments.get(i).content);
                evaluationListContainer.addView(item);

                // 如果有评论图片，则显示
                for (int a = 0; sourceComments.get(i).images != null && a < sourceComments.get(i).images.size(); a++) {

                    switch (a) {
                        case 0:
                            evaluationImage1 = (ImageView) item.findViewById(R.id.iv_1);
                            //tag 表示第 i 条评论，a 表示第 a 张评论图片
                            evaluationImage1.setTag(i);
                            evaluationImage1.setOnClickListener(this);
                            evaluationImage1.setVisibility(View.VISIBLE);
                            String path = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path, evaluationImage1);
                            break;
                        case 1:
                            evaluationImage2 = (ImageView) item.findViewById(R.id.iv_2);
                            evaluationImage2.setTag(i);
                            evaluationImage2.setOnClickListener(this);
                            evaluationImage2.setVisibility(View.VISIBLE);
                            String path2 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path2, evaluationImage2);
                            break;
                        case 2:
                            evaluationImage3 = (ImageView) item.findViewById(R.id.iv_3);
                            evaluationImage3.setTag(i);
                            evaluationImage3.setOnClickListener(this);
                            evaluationImage3.setVisibility(View.VISIBLE);
                            String path3 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path3, evaluationImage3);
                            break;
                        case 3:
                            evaluationImage4 = (ImageView) item.findViewById(R.id.iv_4);
                            evaluationImage4.setTag(i);
                            evaluationImage4.setOnClickListener(this);
                            evaluationImage4.setVisibility(View.VISIBLE);
                            String path4 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path4, evaluationImage4);
                            break;
                        case 4:
                            evaluationImage5 = (ImageView) item.findViewById(R.id.iv_5);
                            evaluationImage5.setTag(i);
                            evaluationImage5.setOnClickListener(this);
                            evaluationImage5.setVisibility(View.VISIBLE);
                            String path5 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path5, evaluationImage5);
                            break;
                        case 5:
                            evaluationImage6 = (ImageView) item.findViewById(R.id.iv_6);
                            evaluationImage6.setTag(i);
                            evaluationImage6.setOnClickListener(this);
                            evaluationImage6.setVisibility(View.VISIBLE);
                            String path6 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path6, evaluationImage6);
                            break;
                        case 6:
                            evaluationImage7 = (ImageView) item.findViewById(R.id.iv_7);
                            evaluationImage7.setTag(i);
                            evaluationImage7.setOnClickListener(this);
                            evaluationImage7.setVisibility(View.VISIBLE);
                            String path7 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path7, evaluationImage7);
                            break;
                        case 7:
                            evaluationImage8 = (ImageView) item.findViewById(R.id.iv_8);
                            evaluationImage8.setTag(i);
                            evaluationImage8.setOnClickListener(this);
                            evaluationImage8.setVisibility(View.VISIBLE);
                            String path8 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path8, evaluationImage8);
                            break;
                        case 8:
                            evaluationImage9 = (ImageView) item.findViewById(R.id.iv_9);
                            evaluationImage9.setTag(i);
                            evaluationImage9.setOnClickListener(this);
                            evaluationImage9.setVisibility(View.VISIBLE);
                            String path9 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path9, evaluationImage9);
                            break;
                        case 9:
                            evaluationImage10 = (ImageView) item.findViewById(R.id.iv_10);
                            evaluationImage10.setTag(i);
                            evaluationImage10.setOnClickListener(this);
                            evaluationImage10.setVisibility(View.VISIBLE);
                            String path10 = TextFormatUtil.buildScreenSizedImageUrl(ProductDetailActivity.this, sourceComments.get(i).images.get(a).imgUrlRelative, 55, 55);
                            ImageLoadUtil.loadImage(getApplicationContext(), path10, evaluationImage10);
                            break;
                        default:
                            break;
                    }


                }
            }
        }
    }

    /**
     * Builds view items for the promotions, which also sets the promotion icons, then appends the
     * coupon section; the layout is shown only when the combined list has items. With no
     * promotions object it returns early and keeps the previous list and visibility.
     */
    private void renderPromotions() {
        if (productDetail == null) {
            return;
        }
        if (productDetail.promosObj == null) {
            return;
        }

        promotionItems = DiscoverEntityUtils.buildPromoVhos(productDetail.promosObj, promotionsLayout, quotaIcon, premiumsIcon, fullCutIcon);

        List<IBaseVHO> couponItems = DiscoverEntityUtils.buildCouponSection(productDetail.reveivedCoupons, productDetail.coupons, couponsIcon);

        ListUtils.addAll(promotionItems, couponItems);


        if (ListUtils.isNotEmpty(promotionItems)) {
            promotionsLayout.setVisibility(View.VISIBLE);
        } else {
            promotionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the result even when it failed; on success it rebuilds the pager adapter, renders
     * every section and adds one to loadedCount, and on failure it turns buying off without
     * counting.
     */
    private void showProductDetail(EntityProductDetailBaseInfo result) {
        productDetail = result;
        if (productDetail != null && productDetail.success) {
            shareEnabled = true;
            scrollView.setVisibility(View.VISIBLE);
            thumbnailAdapter = new ProductThumbnailAdapter(this);
            thumbnailAdapter.addSkuImages(result.skuImage);
            imagePager = (LoopViewPager) findViewById(R.id.pager);
            imagePager.setAdapter(thumbnailAdapter);
            // 调整 viewpager 的高度为屏幕的宽度
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imagePager.getLayoutParams();
            // The pager height is set to the screen width, giving a square image area.
            int width = DeviceInfo.getScreenWidth();
            lp.height = width;
            imagePager.setLayoutParams(lp);

            pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
            pageIndicator.setViewPager(imagePager);
            renderProductName();
            renderPromotions();
            renderEvaluations();
            renderRecommendations();
            refreshSkuSummary();

            // This is one of three increments; if price and stock already counted, this one
            // enables buying when STATE is "1".
            loadedCount++;
            if ((loadedCount == 3) && (productDetail != null && productDetail.skuInfo != null) && ("1".equals(productDetail.skuInfo.STATE))) {
                buyButton.setEnabled(true);
            }


        } else {
            buyButton.setEnabled(false);
        }

    }

    /**
     * Resets the counter before starting the three loads. Each of the three must add one: a
     * successful detail response, a usable price, and an in-stock result. The buy button turns on
     * only when the count reaches 3 and skuInfo.STATE is "1". Whichever of the three arrives last
     * triggers the check. The address and price requests are started before the detail request,
     * using the addressIdPath already held.
     */
    private void loadProductDetail(String skuId) {
        loadedCount = 0;
        loadUserAddress();
        loadPrice(this.skuId);

        // Both callbacks first check whether the activity is dead so late responses do not touch
        // views, and both dismiss the loading dialog.
        ProductBaseInfoRequest request = new ProductBaseInfoRequest(new ResponseListener<EntityProductDetailBaseInfo>() {
            @Override
            public void onResponse(Request request, EntityProductDetailBaseInfo result) {
                if (LifecycleUtil.isActivityDead(ProductDetailActivity.this)) {
                    return;
                }

                UpdateDialogHelper.dismissDialog(ProductDetailActivity.this);

                showProductDetail(result);

            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if (LifecycleUtil.isActivityDead(ProductDetailActivity.this)) {
                    return;
                }

                UpdateDialogHelper.dismissDialog(ProductDetailActivity.this);
                buyButton.setEnabled(false);
                showEmptyState();
                ToastUtil.showWarningRes(ProductDetailActivity.this, R.string.load_fail);
            }
        });

        // The only parameter is skuId; the request is queued under the "TAG_HOST_TAG" tag.
        Map<String, String> requestParams = new HashMap<>(1);
        requestParams.put("skuId", skuId);
        RequestManager.getInstance().addRequest(request, requestParams, "TAG_HOST_TAG");
    }

    /**
     * Starts the price request for the current area, then a stock check with "skuId,count".
     * Example: skuId "100" and quantity 2 send "100,2"; the stock result is still looked up under
     * the key "100".
     */
    private void loadPrice(String skuId) {
        priceRequest = new PriceRequest();
        priceRequest.setSkuIds(skuId);
        priceRequest.setArea(addressIdPath);
        priceRequest.setListener(new PriceMessageHandler());
        priceRequest.start();

        String str = this.skuId +"," + Integer.toString(skuNumber);
        if(!TextUtils.isEmpty(addressIdPath)){
            // Passing false means a stock match counts toward the three loads instead of enabling
            // buying directly.
            loadStockStatus(str,addressIdPath,false);
        }
    }

    /**
     * Sets the divider's white level from scroll offset over image height. Example: scrolled 300
     * on a 600-pixel image gives 0.5. It waits for the pager, bound only after the first
     * successful detail.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (topDivider == null) {
            return;
        }
        if (scrollView == null) {
            return;
        }
        if (imagePager == null) {
            return;
        }
        float scrollY = scrollView.getScrollY();
        float productImageHeight = imagePager.getHeight();
        float percent = scrollY * 1.00f / productImageHeight;
        topDivider.setBackgroundColor(ColorUtils.alphaWhite(percent));
    }

    /**
     * An arg1 of 0 leads to reading priceResult from the latest priceRequest; the first entry's p
     * of "-1.00" or "-1" means no quote and disables buying, any other value counts toward the
     * three loads and is shown with a currency sign.
     */
    public class PriceMessageHandler implements HttpTask.MessageListener {

        @Override
        public void onMessage(Message msg) {
            if (this != null) {
                if (msg.arg1 == 0) {
                    IGetJdPrice result = null;
                    if (msg.obj instanceof PriceRequest && priceRequest != null) {
                        result = priceRequest.priceResult;
                    }
                    if (result != null && result.results != null && result.results.size() > 0) {
                        String price = result.results.get(0).p;
                        if ("-1.00".equals(price) || "-1".equals(price)) {
                            currentPriceText.setText("暂无报价");
                            buyButton.setEnabled(false);
                        } else {
                            loadedCount++;
                            if ((loadedCount == 3) && (productDetail != null && productDetail.skuInfo != null) && ("1".equals(productDetail.skuInfo.STATE))) {
                                buyButton.setEnabled(true);
                            }
                            currentPriceText.setText("￥" + result.results.get(0).p);
                            // The pcp value is shown struck through only when present and
                            // different from the current price; otherwise the view is hidden but
                            // keeps its space.
                            if (!TextUtils.isEmpty(result.results.get(0).pcp) && !result.results.get(0).p.equals(result.results.get(0).pcp)) {
                                SpannableString ss = StrikethroughSpans.strikethrough("￥" + result.results.get(0).pcp);
                                originalPriceText.setText(ss);
                                originalPriceText.setVisibility(View.VISIBLE);
                            } else {
                                originalPriceText.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        currentPriceText.setText("暂无报价");
                        buyButton.setEnabled(false);
                    }
                } else {
                    currentPriceText.setText("暂无报价");
                    buyButton.setEnabled(false);
                }
            }
            // Clearing the listener and the message object after handling drops the request's
            // reference to this handler.
            if (msg.obj != null) {
                ((CommonPostRequest) msg.obj).setListener((HttpTask.MessageListener) null);
                msg.obj = null;
            }
        }
    }

    /**
     * Counts as in stock only when the entry for the current skuId has "b" equal to "1" and "a"
     * equal to "33". Any other result adds nothing, so the buy button stays disabled. With addressReselected true
     * (address just reselected), a match enables the button at once, without the three-way count.
     */
    private void applyStockResult(Map<String, Map<String, Object>> result,boolean addressReselected) {
        if(result.size() > 0 && result.containsKey(skuId) && result.get(skuId) != null && result.get(skuId).containsKey("a") && result.get(skuId).get("a") != null && ("1".equals(result.get(skuId).get("b").toString()) && "33".equals(result.get(skuId).get("a").toString())) ){

            // 重新选择地址后直接启用购买按钮，否则计入加载计数
           if(addressReselected == true){
               buyButton.setEnabled(true);
           }else {
               loadedCount++;
               if ((loadedCount == 3) && (productDetail != null && productDetail.skuInfo != null) && ("1".equals(productDetail.skuInfo.STATE))) {
                   buyButton.setEnabled(true);
               }
           }
        }
    }

    /**
     * 获取商品库存状况
     */
    private void loadStockStatus(String skuNum,String areaId,final boolean addressReselected){
        // Errors are ignored, so a failed stock call adds nothing and buying stays off for this
        // load.
        StockStateRequest stateRequest = new StockStateRequest(new ResponseListener<Map<String, Map<String, Object>>>() {
            @Override
            public void onResponse(Request request, Map<String, Map<String, Object>> result) {
                if (LifecycleUtil.isActivityDead(ProductDetailActivity.this)) {
                    return;
                }
                applyStockResult(result,addressReselected);
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
            }
        });
        // The first argument is either "skuId,count" from loadPrice or the bare skuId after an
        // address reselection.
        stateRequest.setSkuNum(skuNum);
        stateRequest.setArea(areaId);
        RequestManager.getInstance().addRequest(stateRequest,"TAG_DATA_TAG");
    }


    /**
     * Keeps the saved address list, and only while no address text is shown picks the first
     * default address, building "province,city,county,town" with "0" for missing parts. Example:
     * province 5, city 10 and empty county and town give "5,10,0,0"; the path and full address are
     * persisted.
     */
    private void applyUserAddress(EntityUserAddress result) {

        if (result != null && result.userAreaList != null) {
            addressVOs = result.userAreaList.addressVOList;

            // Checking for empty text keeps a user pick or an earlier fill from being overwritten.
            if (deliveryAddressText.getText().toString().length() < 1) {
                for (int i = 0; i < result.userAreaList.addressVOList.size(); i++) {
                    EntityUserAddress.AddressVOList addressVOList = result.userAreaList.addressVOList.get(i);
                    if (addressVOList.addressDefault) {
                        deliveryAddressText.setText(result.userAreaList.addressVOList.get(i).fullAddress);
                        String areaId = "";
                        if (!TextUtils.isEmpty(addressVOList.provinceId)) {
                            areaId += (addressVOList.provinceId + ",");
                        } else {
                            areaId += ("" + "0,");
                        }
                        if (!TextUtils.isEmpty(addressVOList.cityId)) {
                            areaId += (addressVOList.cityId + ",");
                        } else {
                            areaId += ("0,");
                        }
                        if (!TextUtils.isEmpty(addressVOList.countyId)) {
                            areaId += (addressVOList.countyId + ",");
                        } else {
                            areaId += ("0,");
                        }
                        if (!TextUtils.isEmpty(addressVOList.townId)) {
                            areaId += (addressVOList.townId);
                        } else {
                            areaId += ("0");
                        }
                        addressIdPath = areaId;
                        PreferenceUtil.putString(ProductDetailActivity.this, "SEL_ADDRESS_ID", areaId);
                        defaultAddressName = result.userAreaList.addressVOList.get(i).fullAddress;
                        PreferenceUtil.putString(ProductDetailActivity.this, "SEL_ADDRESS_NAME", defaultAddressName);
                        break;
                    }
                }
            }
            // With no default address found, the held name from onCreate or the preferences is
            // shown.
            if (deliveryAddressText.getText().toString().length() < 1) {
                deliveryAddressText.setText(defaultAddressName);
            }
        }
    }



    /**
     * 获取用户地址信息
     */
    private void loadUserAddress() {

        // The response is applied only while the activity is alive; on error the address text is
        // filled with the held name when it is still empty.
        AddressListRequest addressListRequest = new AddressListRequest(new ResponseListener<EntityUserAddress>() {
            @Override
            public void onResponse(Request request, EntityUserAddress result) {
                if (LifecycleUtil.isActivityDead(ProductDetailActivity.this)) {
                    return;
                }
                applyUserAddress(result);
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if (deliveryAddressText.getText().toString().length() < 1) {
                    deliveryAddressText.setText(defaultAddressName);
                }
            }
        });
        ApplicationImpl.getLoginHelper();
        Map<String, String> params = null;
        // The request is queued without parameters under the "TAG_USER_ADDRESS_TAG" tag.
        RequestManager.getInstance().addRequest(addressListRequest, params, "TAG_USER_ADDRESS_TAG");
    }
}
