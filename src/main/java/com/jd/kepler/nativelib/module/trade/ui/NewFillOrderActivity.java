/*
 * Drives an Android order-filling screen. It loads the current order through TradeController,
 * flattens the order's vendor carts into one product list, and binds the address, payment and
 * delivery, invoice, discount and price sections from that order. Many UI updates are posted as
 * helper runnables and listeners that receive this activity and call back into its package-private
 * fields and methods, so that state is shared between them. Submitting reloads the order with
 * pendingSubmit set. Cash on delivery first sends payment and shipment through updatePayShip;
 * online payment goes straight to postSubmitOrder, and needPayPassword opens a pay-password dialog
 * when discounts are used. The nested PaymentShipmentView rebuilds shipMap on every bind, and
 * updatePayShip reads its ship and pick values into the request.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.config.AppConfig;
import com.jd.kepler.nativelib.module.trade.adapter.AddressAdapter;
import com.jd.kepler.nativelib.module.trade.controller.AddressController;
import com.jd.kepler.nativelib.module.trade.controller.CartSyncController;
import com.jd.kepler.nativelib.module.trade.controller.PayShipController;
import com.jd.kepler.nativelib.module.trade.controller.TradeController;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.entity.OnlinePay;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.module.trade.entity.StockStateInfo;
import com.jd.kepler.nativelib.module.trade.entity.VenderCartItem;
import com.jd.kepler.nativelib.module.trade.ui.page.PayPasswordDialog;
import com.jd.kepler.nativelib.module.trade.ui.protocol.PasswordCallback;
import com.jd.kepler.nativelib.module.trade.utils.AddressConverter;
import com.jd.kepler.nativelib.module.trade.utils.OrderSubmitUtil;
import com.jd.kepler.nativelib.module.trade.view.JDClearEditText;
import com.jd.kepler.nativelib.module.trade.view.ProductContainer;
import com.jd.kepler.nativelib.utils.DecimalFormatUtils;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDCheckDialog;
import com.jd.kepler.nativelib.widgets.JDDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 填单页
 */
public class NewFillOrderActivity extends BaseKeplerActivity {
    public static final String CLASS_NAME = NewFillOrderActivity.class.getSimpleName();

    /**
     * Always returns false, so addPriceRow always takes its else branch and colors every value
     * label with receipt_select_radio_highlight instead of the delivery message color.
     */
    public boolean isFromCartFlag() {
        return false;
    }

    // 货币符号
    private final String currencySymbol = "¥";

    // 小的padding
    private final int smallPadding = DensityUtils.dipToPx(5f);

    // 大的padding
    private final int padding = DensityUtils.dipToPx(10f);

    // 左侧的控件的布局
    private final RelativeLayout.LayoutParams nameParams;

    // 右侧的控件的布局
    private final RelativeLayout.LayoutParams valueParams;

    /**
     * Delivery-mode markers that applyShipment stores on a PayAndDeliveryInfo through
     * setJs_selectedShip. It compares them again at its end to decide whether the payment's own id
     * replaces the selected ship id in shipMap.
     */
    public static int SHIP_311 = 1001;

    public static int SHIP_411 = 1002;

    public static int SHIP_INSTALL = 1003;

    public static int SHIP_SELF_PICK = 1004;

    /**
     * Static and mutable, so it is shared by every instance. updatePayShip rebuilds shipParam and
     * pickParam from shipMap only while this holds "1"; otherwise the values last stored in the
     * static fields are sent unchanged.
     */
    public static String SHIP_MODE = "1";

    /**
     * After updatePayShip it holds the "ship" values of all shipMap entries joined by "$", e.g.
     * "a$b" for two entries, or empty when no entry has a ship value. Like SHIP_MODE it is static,
     * so it outlives this activity.
     */
    public static String shipParam = "";

    /**
     * The "pick" value of the last shipMap entry that has no "ship" value, or empty when there is
     * none. updatePayShip sends it as the "pick" parameter.
     */
    public static String pickParam = "";

    private TextView invoiceHeadText; // 发票抬头

    private TextView invoiceContentText; // 发票内容

    private TextView invoiceDescText; // 发票文案

    private ImageView invoiceDetailIcon; // 发票的icon

    private LinearLayout onlineTipView;

    private RelativeLayout receiverAddressReminderLayout;

    private TextView receiverAddressReminder; // 收货人提示文案

    private RelativeLayout receiverInfoLayout; // 收货人信息的layout

    private RelativeLayout invoiceEmptyLayout;

    private RelativeLayout invoiceInfoLayout;

    LinearLayout couponCardEtcLayout;

    LinearLayout couponLayout;

    LinearLayout jdCardLayout;

    private LinearLayout balanceLayout;

    LinearLayout jdBeanLayout;

    View jdBeanLongLine;

    View jdBeanShortLine;

    RelativeLayout jdBeanRuleLayout;

    TextView jdBeanNameText;

    TextView jdBeanContentText;

    private TextView jdBeanEditText;

    LinearLayout jdBeanEditLayout;

    private TextView jdBeanDeductionText;

    private LinearLayout jdBeanExplainLayout;

    RelativeLayout editJdBeanLayout;

    private CheckBox balanceCheckBox;

    ImageView cardImage;

    TextView jdCardNameText;

    TextView jdCardCountText;

    TextView jdCardUsedText;

    View jdCardLine;

    TextView couponNameText;

    TextView couponCountText;

    TextView couponUsedText;

    View jdCardLineAlt;

    private RelativeLayout productsListLayout;

    private RelativeLayout multiProductLayout; // 多个商品的布局

    private ProductContainer productContainer;

    private RelativeLayout oneProductLayout;

    private LinearLayout calcInfoLayout; // 计算结果的布局

    private LinearLayout settleCountLayout;

    Button confirmButton;

    Button confirmCodButton;

    boolean balanceChecked;

    boolean jdCardChecked;

    boolean couponChecked;

    private long onCreateStartTime;

    private RelativeLayout invoiceLayout; // 发票布局

    private TextView invoiceTypeText; // 发票类型

    private PaymentShipmentView paymentView;

    /**
     * Set only by SubmitController.submitWithToken. While it is non-null, needPayPassword returns
     * false and skips the dialog. OnlinePayCallback sets it back to null on its toast branches, so
     * the next submit asks for the password again.
     */
    String payToken; // 支付需要

    Button submitButton; // 提交订单按钮

    /**
     * Created in initControllers. Every reload in this class passes controllerListener, which
     * receives the loaded order.
     */
    TradeController orderController;

    PayShipController submitController;

    AddressController couponController;

    private CartSyncController stockController;

    private PasswordCallback payProtocol;

    /**
     * Reset to 0 by onActivityResult for result codes 3, 4 and 107. For result 1000 it is read
     * from the "retract_dialog_update_address" extra, defaulting to 0.
     */
    int returnCode; // 返回码

    RelativeLayout certificateLayout; // 用户身份证

    JDClearEditText certificateEdit;

    private TextView certificateMaskedText;
    private TextView certificateLabel;

    Button certificateButton;

    private View certificateEditButton;

    private View certificateLine; // 中线

    private TextView giftInvoiceSeparateText;

    /**
     * Set to 3000 in initControllers, then to whatever step code handleOrderStep or
     * handleDialogState passes to stepCallback. While it equals 2000, handleOrderStep does not
     * raise step 2001.
     */
    private int dialogState; // 全局对话框的状态

    LinearLayout addressShowLayout;

    TextView addressChangeText;

    private LinearLayout priceLayout;

    // 优惠券
    CouponInfo coupon;

    // 礼品卡
    GiftCardInfo giftCard;

    /**
     * Keyed by main sku id. checkStockStates copies each found state onto the matching product and
     * leaves products without an entry untouched.
     */
    Map<String, StockStateInfo> stockStates;

    private TextView titleText;

    long startTime;

    /**
     * parseOrderProducts sets this only while isGlobal is true and a vendor cart reports a
     * limit-buy vendor, and never sets it back to false.
     */
    boolean limitBuyHit; // 是否全球限售

    boolean idCardRequired; // 是否需要身份证验证

    /**
     * Sum of the main sku quantities. showProducts computes it through countProducts, and
     * openOrderCommodity passes it on as order_commodity_num.
     */
    int productCount; // 商品的数量

    /**
     * parseOrderProducts adds one for each normal, suit, mz-suit and mf-suit product entry. Gift
     * skus added as JJG or mz are not counted.
     */
    int productTotal; // 商品总数

    private TextView receiverName; // 收货人姓名

    private TextView receiverMobile; // 收货人手机号

    private TextView receiverAddress; // 收货人地址

    private TextView defaultAddressFlag; // 默认地址的标识

    private TextView productNumText; // 商品总的数量

    String sendPay = null;

    /**
     * Flat list rebuilt by parseOrderProducts. proType records where an entry came from: "1"
     * normal, "4" suit, "13" mz suit, "11" mf suit; gift skus are flagged JJG or mz instead.
     */
    private ArrayList<VenderCartItem.Product> products = new ArrayList<VenderCartItem.Product>();

    private int mode = 0;

    /**
     * Sent unchanged as the "action" parameter by updatePayShip.
     */
    private String orderAction = "0";

    private Context activityContext = null;

    /**
     * True from submitCashOnDelivery until the next submitOrderRequest. While true, the submit
     * goes through updatePayShip instead of postSubmitOrder.
     */
    boolean codSubmitting = false;
    /**
     * 订单重新加载成功后提交（在线支付或货到付款）
     */
    boolean pendingSubmit = false;
    /**
     * 库存状态已返回
     */
    boolean stockStatesLoaded = false;

    /**
     * A set, so each delivery label appears once in the joined text even when several vendor carts
     * use the same delivery type.
     */
    private Set<String> shipTypeNames = null;

    /**
     * Cleared at the start of each bindShipmentViews. It chooses between the date title and the
     * plain title for the selected 311 shipment.
     */
    private boolean hasInstallDate = false;

    /**
     * Starts as an empty NewCurrentOrder. Most methods here call getOrder() and its address with
     * no null check, so they rely on an order that has already loaded.
     */
    NewCurrentOrder currentOrder = new NewCurrentOrder();

    /**
     * Set true by setDialogDismissListener and by showNoStockDialog. While true, showNoStockDialog
     * shows nothing and handleOrderStep skips its mode 1 step.
     */
    Boolean dialogShown = false;

    Boolean extraFlag = false;

    /**
     * Receiver names longer than this many characters are cut by fillAddressFields and end in
     * "...".
     */
    private int nameMaxLength = 8;

    /**
     * -1 until parseOrderProducts parses the order's address aid. isAddressChanged treats -1 as
     * having nothing to compare against.
     */
    private int addressId = -1;

    ArrayList<RecvAddress.AddressItem> addressList = new ArrayList<RecvAddress.AddressItem>();

    /**
     * Recomputed by handleOrderStep on its last branch. When true, handleDialogState raises step
     * 2004, but only if idCardPending is false.
     */
    private boolean addressChanged = false; // 地址是否改变

    private boolean idCardPending = false;

    /**
     * When true, handleOrderStep raises step 2000 before any other check.
     */
    boolean noStockPending = false;

    /**
     * Rebuilt on every PaymentShipmentView bind and keyed by ship type. put replaces the value for
     * an existing key, so a later vendor cart with the same type overwrites the earlier entry
     * while keeping its first insertion position.
     */
    LinkedHashMap<String, HashMap<String, String>> shipMap = null;

    /**
     * Read from the "isGlobal" intent extra in initViews, default false. It is passed on to the
     * controllers and switches the invoice section, limit-buy and id-card checks, and the
     * international icon.
     */
    boolean isGlobal = false;

    private boolean isFromCart = true;

    TradeController.OrderListener controllerListener = new OrderChangeListener(this);

    /**
     * padding is a field initializer, so it already holds its pixel value here. nameParams takes a
     * fifth of the screen width, e.g. 216 px on a 1080 px screen, left-aligned with that margin.
     * valueParams wraps its content and is right-aligned with the same margin. Both objects are
     * shared by every label createLabel builds.
     */
    public NewFillOrderActivity() {
        nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.width = DensityUtils.getScreenWidth() / 5;
        nameParams.leftMargin = padding;
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        valueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        valueParams.rightMargin = padding;
    }

    /**
     * 支付的结果
     */
    class OnlinePayCallback extends NetworkErrorHandler {
        /**
         * payType "0" opens the pay page after success and any other value opens the order list.
         * For errors 1513 to 1517, "1" also selects the fixed account-information message.
         */
        private String payType;

        public OnlinePayCallback(String payType) {
            this.payType = payType;
        }

        /**
         * errId is parsed with Integer.valueOf, so a non-numeric value throws here. On 0 the
         * activity finishes before the web page is opened, and the page address carries the deal
         * id when payType is "0".
         */
        @Override
        public void onEnd(HttpGroup.HttpResponse httpResponse) {
            OnlinePay onlinePay = (OnlinePay) httpResponse.getResult();
            int errorCode = Integer.valueOf(onlinePay.getErrId());
            if (errorCode == 0) {
                String nextUrl = payType.equals("0") ? "http://shop.example/order/toPay?orderId=" + onlinePay.getDealId() + "&successUrl=http://shop.example/order/redirectOrderDetail?orderId=" + onlinePay.getDealId() : "http://shop.example/order/order_list";
                //返回结果错误码正常, 转到支付网页
                finish();
                KeplerApiManager.getWebViewService().openWebViewPageByType4(nextUrl);
            } else {
                // A non-empty out-of-stock list takes priority over the error code.
                // showOutOfStockDialog handles it and no toast is shown.
                if (onlinePay.getOutOfStock() != null && onlinePay.getOutOfStock().size() > 0) {
                    // 返回订单缺货
                    showOutOfStockDialog(payType, onlinePay);
                } else {
                    //返回结果错误码错误
                    if (errorCode == 8724) {
                        Toast.makeText(KeplerApiManager.getWebViewService().getApplicatonContext(), "您有一笔未支付订单的商品和当前订单的商品相同，您可以直接去支付原订单，或选择重新下单", Toast.LENGTH_LONG).show();
                        // Clearing payToken makes needPayPassword show the password dialog again
                        // on the next submit instead of reusing this token.
                        payToken = null;
                        return;
                    }
                    //是否是 货到付款且错误信息只与货到付款相关的
                    else if (errorCode >= 1513 && errorCode <= 1517) {
                        // In the 1513 to 1517 range only payType "1" gets the fixed account
                        // message. Other pay types show the server's errMsg, as for any other
                        // code.
                        if (payType.equals("1")) {
                            Toast.makeText(KeplerApiManager.getWebViewService().getApplicatonContext(), "使用货到付款要求您的账号信息完整，请您先补充手机号等信息。", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(KeplerApiManager.getWebViewService().getApplicatonContext(), "" + onlinePay.getErrMsg(), Toast.LENGTH_LONG).show();
                        }
                        payToken = null;
                    } else {
                        Toast.makeText(KeplerApiManager.getWebViewService().getApplicatonContext(), "" + onlinePay.getErrMsg(), Toast.LENGTH_LONG).show();
                        payToken = null;
                    }
                }
            }
        }
    }

    /**
     * Every step code raised by handleOrderStep and handleDialogState goes through this one
     * OrderEventListener instance.
     */
    private StepCallback stepCallback = new OrderEventListener(this);

    /**
     * 事件监听器
     */
    public static interface StepCallback {
        public void onStep(int nextStep);
    }

    /**
     * 进行支付
     */
    public class SubmitController {

        public void onReady() {

        }

        /**
         * Called with the token from the password dialog. payToken is stored before performClick,
         * so the click re-enters the button's listener and needPayPassword returns false. The
         * order is then submitted instead of the dialog reopening. submitButton is whichever
         * button needPayPassword last recorded, or confirmButton by default.
         */
        public void submitWithToken(String passwordToken, PasswordCallback passwordCallback) {
            payProtocol = passwordCallback;
            payToken = passwordToken;
            // 支付
            submitButton.performClick();
        }

        public void onCancel() {

        }
    }

    /**
     * 支付和配送信息
     */
    class PaymentShipmentView {
        /**
         * Selection flags that bindShipmentViews sets while binding. show calls resetFlags right
         * after binding, so they are all false once show returns.
         */
        boolean jd311Selected = false;

        boolean jd411Selected = false;

        boolean selfPickSelected = false;

        boolean jdInstallSelected = false;

        boolean otherSelected = false;

        boolean extraSelected = false;

        private TextView paymentTypeText; // 支付方式的文本

        private TextView shipmentTypeText; // 配送方式的文本

        private TextView shipTimeText; // 配送时间的文本

        private TextView shipTimeBigText;

        private TextView shipTimeBigContent;

        private TextView shipTimeTitleText; // 配送的标题

        private TextView shipTimeNameText;

        private TextView shipTimeBigNameText;

        private TextView otherShipmentText; // 其他配送方式

        private TextView otherShipmentNoticeText; // 其他配送的提示

        private RelativeLayout paymentTypeLayout;

        private ImageView paymentTypeIcon; // 支付方式icon

        private TextView installTimeBigText; // 安装时间

        private TextView installTimeBigContent; // 安装的内容

        private RelativeLayout paymentInfoLayout; // 支付信息

        private RelativeLayout shipmentInfoLayout; // 配送方式

        private LinearLayout shipTimeNameLayout;

        View root;

        final NewFillOrderActivity activity = NewFillOrderActivity.this;

        // 点击事件
        final View.OnClickListener clickListener = new ShippingMethodClickListener(this);

        /**
         * Every view is looked up under the given root, so the layout passed in must contain each
         * of these ids. Nothing here reads the order; the views are filled by bindShipmentViews.
         */
        public PaymentShipmentView(View view) {
            root = view;
            paymentTypeText = (TextView) view.findViewById(R.id.textview_payment_type_content);
            shipmentTypeText = (TextView) view.findViewById(R.id.textview_shipment_type_content);
            shipTimeText = (TextView) view.findViewById(R.id.textview_shipment_shiptime_content);
            shipTimeBigText = (TextView) view.findViewById(R.id.textview_shipment_shiptime_big);
            shipTimeBigContent = (TextView) view.findViewById(R.id.textview_shipment_shiptime_big_content);
            shipTimeTitleText = (TextView) view.findViewById(R.id.textview_shipment_shiptime_title);
            shipTimeNameText = (TextView) view.findViewById(R.id.textview_shipment_shiptime_name);
            shipTimeBigNameText = (TextView) view.findViewById(R.id.textview_shipment_shiptime_big_name);
            otherShipmentText = (TextView) view.findViewById(R.id.tv_other_shipment_content);
            otherShipmentNoticeText = (TextView) view.findViewById(R.id.tv_other_shipment_notice);
            paymentTypeLayout = (RelativeLayout) view.findViewById(R.id.textview_payment_type_content_layout);
            paymentTypeIcon = (ImageView) view.findViewById(R.id.payment_type_detail2);
            installTimeBigText = (TextView) view.findViewById(R.id.textview_shipment_installTime_big);
            installTimeBigContent = (TextView) view.findViewById(R.id.textview_shipment_installTime_big_content);
            // 支付信息
            paymentInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_payment_info_layout);
            shipmentInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_shipment_info);
            shipTimeNameLayout = (LinearLayout) view.findViewById(R.id.textview_shipment_shiptime_name_layout);
        }

        /**
         * 拼接多个支付方式的文案
         */
        private String joinPayText(String src, String dst) {
            // Joins two labels and drops empty ones: ("", "B") gives "B", ("A", "") gives "A",
            // ("A", "B") gives "A + B", and two empty inputs give "".
            String result = "";
            if (TextUtils.isEmpty(src)) {
                if (TextUtils.isEmpty(dst)) {
                    result = "";
                } else {
                    result = dst;
                }
            } else {
                if (TextUtils.isEmpty(dst)) {
                    result = src;
                } else {
                    result = src + " + " + dst;
                }
            }
            return result;
        }

        /**
         * 设置配送的标题
         */
        private void setShipTitle(String title) {
            // An empty or null title hides the title view. At the end of bindShipmentViews a
            // hidden or empty title also hides the whole shipment info layout.
            if (!TextUtils.isEmpty(title)) {
                shipTimeTitleText.setVisibility(View.VISIBLE);
                shipTimeTitleText.setText(title);
            } else {
                shipTimeTitleText.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定支付和配送信息
         */
        private void bindShipmentViews() {
            // Each call first restores clickability, the arrow and all date and title views to
            // their defaults, so the result depends only on the current order and not on the
            // previous bind.
            List<Long> supSkuids = null;
            root.setClickable(true);
            root.setEnabled(true);
            paymentTypeIcon.setVisibility(View.VISIBLE);
            root.setOnClickListener(clickListener);
            shipmentInfoLayout.setVisibility(View.VISIBLE);
            paymentTypeText.setText(buildPaymentText());
            shipmentTypeText.setVisibility(View.GONE);
            shipTimeBigText.setVisibility(View.GONE);
            shipTimeBigContent.setVisibility(View.GONE);
            installTimeBigText.setVisibility(View.GONE);
            installTimeBigContent.setVisibility(View.GONE);
            shipTimeText.setVisibility(View.GONE);
            shipTimeNameText.setVisibility(View.GONE);
            shipTimeBigNameText.setVisibility(View.GONE);
            shipTimeTitleText.setVisibility(View.GONE);

            // 初始化
            jd311Selected = false;
            jd411Selected = false;
            selfPickSelected = false;
            jdInstallSelected = false;
            otherSelected = false;

            otherShipmentText.setVisibility(View.GONE);
            otherShipmentNoticeText.setVisibility(View.GONE);

            // New containers on every bind; applyShipment fills them and updatePayShip later reads
            // shipMap.
            shipMap = new LinkedHashMap<String, HashMap<String, String>>();
            shipTypeNames = new HashSet<String>();
            hasInstallDate = false;

            // Each vendor cart is paired with every payment entry whose id is "4". The same
            // payment object is passed for every cart, so the js_ values written on it carry over
            // from one cart to the next.
            for (VenderCartItem venderCartItem : currentOrder.getOrder().getVenderCart()) {
                for (PayAndDeliveryInfo shipment : currentOrder.getOrder().getPayment()) {
                    if (shipment.getId().equals("4")) {
                        applyShipment(shipment, venderCartItem);
                    }
                }
            }
            // Labels are joined with "+" in set iteration order, e.g. labels A and B give "A+B" or
            // "B+A". The leading "+" is then dropped.
            StringBuffer sb = new StringBuffer();
            Iterator<String> it = shipTypeNames.iterator();
            while (it.hasNext()) {
                sb.append("+" + it.next());
            }
            // With an empty set sb is empty and the shown names are "".
            String shipNames = sb.length() > 0 ? sb.substring(1) : "";
            shipmentTypeText.setText(shipNames);
            shipmentTypeText.setVisibility(View.VISIBLE);
            // When merchant delivery is the only label, the section is disabled, its arrow hidden
            // and a fixed title set, so it cannot be opened for editing.
            if (shipNames.equals("商家配送")) {
                root.setEnabled(false);
                paymentTypeIcon.setVisibility(View.INVISIBLE);
                setShipTitle("由商家选择合作快递为您配送");
            }
            // 当前选择的支付
            List<Long> allCodSupSkuids = null;
            for (Iterator<PayAndDeliveryInfo> itpayment = currentOrder.getOrder().getPayment().iterator(); itpayment.hasNext(); ) {
                PayAndDeliveryInfo payment = itpayment.next();
                // Only selected payments are inspected for the 311 time title and supported sku
                // list. The payment with id "1" is tracked separately below, selected or not.
                if (payment.getSelected().equals("1")) {
                    if (payment.getJd311shipment() != null && payment.getJd311shipment().getIsSupport().equals("1") && payment.getJd311shipment().getSelected().equals("1")) {
                        shipTimeText.setVisibility(View.VISIBLE);
                        shipTimeNameLayout.setVisibility(View.VISIBLE);
                        jd311Selected = true;
                        // hasInstallDate is cleared at the start of each bind and set in
                        // applyShipment when this bind finds a delivery or install date.
                        if (hasInstallDate) {
                            // With a delivery or install date found during this bind, the title
                            // carries the 311 date and time. Otherwise a generic title is used and
                            // the time line shows only when both date and time are non-empty.
                            setShipTitle("中小件送货时间：" + payment.getJd311shipment().getSelectDate() + " "
                                    + payment.getJd311shipment().getSelectTime());
                        } else {
                            setShipTitle("京东快递送货时间");
                            if (TextUtils.isEmpty(payment.getJd311shipment().getSelectDate())
                                    || TextUtils.isEmpty(payment.getJd311shipment().getSelectTime())) {
                                shipTimeText.setVisibility(View.GONE);
                            } else {
                                shipTimeText.setText(payment.getJd311shipment().getSelectDate()
                                        + " " + payment.getJd311shipment().getSelectTime());
                            }
                        }
                    }
                    // If more than one payment is selected, the supported sku list of the last one
                    // in list order is used.
                    supSkuids = payment.getSupSkuids();

                }
                if (payment.getId().equals("1")) {
                    allCodSupSkuids = payment.getSupSkuids();
                }
            }
            // The COD button is shown when the COD payment's supported sku list has the same size
            // as the selected payment's, e.g. 3 and 3; sizes 2 and 3 hide it. If either list is
            // null the button keeps its current visibility.
            if (allCodSupSkuids != null && supSkuids != null) {
                if (allCodSupSkuids.size() == supSkuids.size()) {
                    // 都支持货到付款
                    confirmCodButton.setVisibility(View.VISIBLE);
                } else {
                    confirmCodButton.setVisibility(View.GONE);
                }
            }
            // The shipment info layout stays visible only if a step above set a visible, non-empty
            // title. A bind that sets no title therefore hides the whole delivery-time area.
            if (shipTimeTitleText.getText().length() == 0 || shipTimeTitleText.getVisibility() == View.GONE) {
                shipmentInfoLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 创建支付的文本
         */
        private String buildPaymentText() {
            // Only selected payments count. Id "1" adds the cash-on-delivery label and id "4" the
            // online-payment label, joined through joinPayText, so both selected give two labels
            // joined by " + ".
            String paymethod = "";
            for (Iterator<PayAndDeliveryInfo> itpayment = currentOrder.getOrder().getPayment().iterator(); itpayment.hasNext(); ) {
                PayAndDeliveryInfo payment = itpayment.next();
                if (payment.getSelected().equals("1")) {
                    if (payment.getId().equals("1")) {
                        paymethod = joinPayText(paymethod, "货到付款");
                    }
                    if (payment.getId().equals("4")) {
                        paymethod = joinPayText(paymethod, "在线支付");
                    }
                }

            }
            return paymethod;
        }

        private void applyShipment(PayAndDeliveryInfo shipment, VenderCartItem venderCartItem) {
            // Defaults for a cart with no matching selected shipment. Such a cart is stored in
            // shipMap under key "-1" with id "0".
            String shipType = "-1";
            String shipId = "0";
            for (int i = 0; i < shipment.getShipment().size(); i++) {
                PayAndDeliveryInfo.Shipment ship = shipment.getShipment().get(i);
                // Type "0" applies only to carts whose jdShipment is "1". The 311, 411 and
                // calendar checks below run for such an entry even when the entry itself is not
                // selected.
                if (ship.getType().equals("0") && venderCartItem.getJdShipment().equals("1")) {
                    if (ship.getSelected().equals("1")) {
                        shipTypeNames.add("京东快递");
                        shipType = ship.getType();
                        shipId = ship.getId();
                    }
                    if (shipment.getJd311shipment() != null) {
                        if (shipment.getJd311shipment().getIsSupport().equals("1")) {
                            if (shipment.getJd311shipment().getSelected().equals("1")) {
                                shipment.setJs_selectedShip(SHIP_311);
                                sendPay = shipment.getJd311shipment().getSelectSendpay();
                            }
                        }
                    }
                    if (shipment.getJd411shipment() != null) {
                        if (shipment.getJd411shipment().getIsSupport().equals("1")) {
                            if (shipment.getJd411shipment().getSelected().equals("1")) {
                                shipment.setJs_selectedShip(SHIP_411);
                                sendPay = shipment.getJd411shipment().getSendpay();
                                if (shipment.getJd411shipment().getFee() != null) {
                                    // The fee is in hundredths and divided with BigDecimal, e.g.
                                    // "500" gives 5 and "450" gives 4.5, appended to the delivery
                                    // text after the currency sign.
                                    BigDecimal bd = new BigDecimal(shipment.getJd411shipment().getFee()).divide(new BigDecimal(100));
                                    String shipString = "下单后或成功支付后2小时送达，运费￥" + bd;
                                    shipTimeText.setVisibility(View.VISIBLE);
                                    shipTimeText.setText(AddressConverter.nullToEmpty(shipString));
                                    setShipTitle(getString(R.string.fill_order_jd_shipment411_text));
                                    shipTimeNameLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // A calendar with delivery dates overrides a 311 or 411 choice with
                    // SHIP_INSTALL. shipTimeText is then replaced by the date text, even when that
                    // text is empty.
                    PayAndDeliveryInfo.Shipment.LaCalendar laCalendar = ship.getLaCalendar();
                    if (laCalendar != null) {
                        if (laCalendar.getDelvDates() != null) {
                            String shipString = "";
                            if (laCalendar.getSupDelive().equals("1")) {
                                if (laCalendar.getDefaultDDate() != null) {
                                    // Only the first 10 characters of the default delivery date
                                    // are shown, and its offset is stored on the payment for the
                                    // request.
                                    shipString = "大家电送货时间：" + laCalendar.getDefaultDDate().substring(0, 10);
                                    shipment.setJs_defaultDOffset(laCalendar.getDefaultDOffset());
                                    hasInstallDate = true;
                                }
                            }
                            if (laCalendar.getInstlDateMap() != null) {
                                // Install slots are looked up by the default delivery offset. The
                                // shown install date is the default date shifted by the delivery
                                // and install offsets and formatted as yyyy-MM-dd.
                                Integer[] instls = laCalendar.getInstlDateMap().get(laCalendar.getDefaultDOffset());
                                if (laCalendar.getSupInstall().equals("1")) {
                                    if (instls != null) {
                                        if (laCalendar.getDefaultDDate() != null) {
                                            shipString += "\n安装时间：" + AddressConverter.shiftDate(laCalendar.getDefaultDDate(), laCalendar.getDefaultDOffset(), laCalendar.getiOffset(), "yyyy-MM-dd");
                                            shipment.setJs_iOffset(laCalendar.getiOffset());
                                            hasInstallDate = true;
                                        }
                                    }
                                }
                            }
                            shipTimeText.setVisibility(View.VISIBLE);
                            shipTimeText.setText(shipString);
                            shipTimeNameLayout.setVisibility(View.VISIBLE);
                            shipment.setJs_selectedShip(SHIP_INSTALL);
                        }
                    }
                } else if (ship.getType().equals("1")) {
                    // Types "1" and "2" both count as merchant delivery, and only for carts whose
                    // jdShipment is "0". They record the entry's type and id but set no delivery
                    // mode.
                    if (ship.getSelected().equals("1") && venderCartItem.getJdShipment().equals("0")) {
                        shipType = ship.getType();
                        shipId = ship.getId();
                        shipTypeNames.add("商家配送");
                    }
                } else if (ship.getType().equals("2")) {
                    if (shipment.getShipment().get(i).getSelected().equals("1") && venderCartItem.getJdShipment().equals("0")) {
                        shipType = ship.getType();
                        shipId = ship.getId();
                        shipTypeNames.add("商家配送");
                    }
                } else if (ship.getType().equals("3")) {
                    if (venderCartItem.getJdShipment().equals("1") && shipment.getShipment().get(i).getSelected().equals("1")) {
                        shipTypeNames.add("上门自提");
                        shipType = ship.getType();
                        PayAndDeliveryInfo.Shipment.SelfPickItem curPick = null;
                        PayAndDeliveryInfo.Shipment.SelfPickItem availPick = null;
                        // Scans every pick point. curPick ends as the last selected one and
                        // availPick as the first whose available flag is "1". Example: [A
                        // selected, available "0"; B available "1"] gives B. With nothing
                        // selected, the first point in the list becomes current.
                        for (int j = 0; j < ship.getPickList().size(); j++) {
                            PayAndDeliveryInfo.Shipment.SelfPickItem pickItem = ship.getPickList().get(j);
                            if (pickItem.getSelected().equals("1")) {
                                curPick = pickItem;
                            }
                            if (availPick == null && pickItem.getAvailable().equals("1")) {
                                availPick = pickItem;
                            }
                        }
                        if (curPick == null) {
                            curPick = ship.getPickList().get(0);
                        }
                        // The current point is kept unless its available flag is exactly "0", in
                        // which case the first available one is used. If none is available,
                        // the current point is kept.
                        if (!curPick.getAvailable().equals("0") || availPick == null) {
                            availPick = curPick;
                        }

                        // The chosen point's id and the ship date are stored on the payment. The
                        // visible date is the first 10 characters of getDate, and the point name
                        // becomes the section title.
                        shipment.setJs_PickId(availPick.getPickId());
                        shipment.setJs_date(ship.getDate());
                        shipTimeText.setVisibility(View.VISIBLE);
                        shipTimeText.setText(ship.getDate().substring(0, 10));
                        setShipTitle(AddressConverter.nullToEmpty(availPick.getPickName()));
                        selfPickSelected = true;
                        shipTimeNameLayout.setVisibility(View.VISIBLE);
                        shipment.setJs_selectedShip(SHIP_SELF_PICK);
                    }
                }

            }
            // When any delivery mode has been recorded, the payment's own id replaces the id of
            // the selected ship entry. Because js_selectedShip lives on the shared payment object,
            // a mode set for an earlier cart also applies to this one.
            int shipMode = shipment.getJs_selectedShip();
            if (shipMode == SHIP_311 || shipMode == SHIP_411 || shipMode == SHIP_INSTALL) {
                shipId = shipment.getId();
            } else if (shipMode == SHIP_SELF_PICK) {
                shipId = shipment.getId();
            }
            // This cart's parameters from buildPayParams are stored under its ship type.
            // updatePayShip later reads their "ship" and "pick" keys.
            shipMap.put(shipType, OrderSubmitUtil.buildPayParams(shipment, shipId, "0", currentOrder.getSeq()));
        }

        /**
         * 重置选择状态
         */
        private void resetFlags() {
            jd311Selected = false;
            jd411Selected = false;
            selfPickSelected = false;
            jdInstallSelected = false;
            otherSelected = false;
            extraSelected = false;
        }


        public void show() {
            // root is made visible before binding, so an order where every section gets hidden
            // still shows the outer payment layout.
            root.setVisibility(View.VISIBLE);
            bindShipmentViews();
            // The selection flags are cleared right after binding, so flags set during
            // bindShipmentViews do not survive show.
            resetFlags();
        }

    }

    /**
     * 隐藏在线支付的提示
     */
    private void hideOnlineTip() {
        onlineTipView.setVisibility(View.GONE);
    }

    /**
     * 显示价格明细
     */
    private void showOrderPrice() {
        // Amounts arrive as strings in hundredths and each one is parsed with Double.valueOf, so
        // every price field read here must hold numeric text. Existing rows are removed first, so
        // repeated calls do not stack rows.
        NewCurrentOrder.OrderPrice price = currentOrder.getOrder().getOrderPrice();
        if (price != null) {
            if (settleCountLayout != null) {
                settleCountLayout.removeAllViews();
                // Goods amount is the original price minus the promotion discount, e.g. "10000"
                // and "2000" give "8000.0", which addPriceRow shows as ¥80.00.
                String totalString = String.valueOf(Double.valueOf(price.getPrimiPrice()).doubleValue() - Double.valueOf(price.getPromDiscount()).doubleValue());
                addPriceRow(settleCountLayout, "商品金额", "", totalString, false, false);
                //立减
                String cacahBackStr = price.getCachBack();
                // Discount rows appear only for values above zero and always in this order. The
                // tax row also needs non-empty text, and it is the only row with a help icon.
                if (Double.valueOf(cacahBackStr) > 0) {
                    addPriceRow(settleCountLayout, "立减", "-", cacahBackStr, false, false);
                }
                String couponDiscountStr = price.getCouponDiscount();
                // 优惠券
                if (Double.valueOf(couponDiscountStr) > 0) {
                    addPriceRow(settleCountLayout, "优惠卷", "-", couponDiscountStr, false, false);
                }
                // 京豆
                String usedJdBeanStr = price.getUsedJdBean();
                if (Double.valueOf(usedJdBeanStr) > 0) {
                    addPriceRow(settleCountLayout, "京豆", "-", usedJdBeanStr, false, false);
                }
                // 余额
                String usedBalanceStr = price.getUsedBalance();
                if (Double.valueOf(usedBalanceStr) > 0) {
                    addPriceRow(settleCountLayout, "余额", "-", usedBalanceStr, false, false);
                }
                //京东卡
                final String giftDiscountStr = price.getGiftDiscount();
                if (Double.valueOf(giftDiscountStr) > 0) {
                    addPriceRow(settleCountLayout, "京东卡", "-", giftDiscountStr, false, false);
                }

                // 如果有全球购税费
                final String taxAmount = price.getOrderTaxAmount();
                if (!TextUtils.isEmpty(taxAmount) && Double.valueOf(taxAmount) > 0) {
                    addPriceRow(settleCountLayout, "税费总计", "+", taxAmount, false, true);
                }
                // 加上运费
                addPriceRow(settleCountLayout, "运费", "+", price.getShippingFee(), false, false);
                addPriceRow(settleCountLayout, "总价", "", price.getTotalPrice(), false, false);
                priceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 新建收货地址
     */
    final void createAddress() {
        // 11100 is not 11101, so openNewAddress uses request code 1000 and adds no title.
        openNewAddress(11100);
    }

    /**
     * 设置各种点击监听器
     */
    private void setupListeners() {
        // One listener instance serves both receiver layouts and one serves both invoice layouts.
        // Must run after initViews, because every view used here is looked up there.
        ReceiverInfoClickListener rcl = new ReceiverInfoClickListener(this);
        receiverInfoLayout.setOnClickListener(rcl);
        receiverAddressReminderLayout.setOnClickListener(rcl);

        InvoiceClickListener icl = new InvoiceClickListener(this);
        invoiceInfoLayout.setOnClickListener(icl);
        invoiceEmptyLayout.setOnClickListener(icl);

        productsListLayout.setOnClickListener(new ClearSelectionClickListener(this));

        confirmButton.setOnClickListener(new CheckoutClickListener(this));
        confirmCodButton.setOnClickListener(new CheckoutAltClickListener(this));
        jdBeanEditLayout.setOnClickListener(new JdBeanSelectClickListener(this));
        jdBeanExplainLayout.setOnClickListener(new OrderRefreshClickListener(this));
        balanceCheckBox.setOnCheckedChangeListener(new AddressCheckedChangeListener(this));
        jdCardLayout.setOnClickListener(new JdEcardClickListener(this));
        couponLayout.setOnClickListener(new CouponClickListener(this));
    }

    /**
     * 提交前重新加载订单，加载成功后由 submitOrderRequest 提交
     */
    final void loadOrder() {
        // pendingSubmit marks this reload as part of a submit, so the order listener can go on to
        // submitOrderRequest. Buttons stay disabled until something posts postButtonEnabled(true),
        // as fillAddressFields does.
        pendingSubmit = true;
        postButtonEnabled(false);
        orderController.loadOrder(controllerListener);
    }

    /**
     * 货到付款先设置支付配送并确认运费（ShipFeeResponseListener 弹出确认框），在线支付直接提交
     */
    final void submitOrderRequest() {
        // For cash on delivery, payment and shipment are sent first through updatePayShip and the
        // reply goes to ShipFeeResponseListener. codSubmitting is cleared here, so a later online
        // submit goes straight to postSubmitOrder.
        if (codSubmitting) {
            codSubmitting = false;
            updatePayShip();
        } else {
            postSubmitOrder();
        }
    }

    /**
     * 订单返回后：取出商品并刷新各个区域
     */
    final void refreshOrderViews() {
        // parseOrderProducts rebuilds products and addressId before the sections are bound from
        // the same order.
        parseOrderProducts();
        bindOrderViews();
    }

    final void postSubmitOrder() {
        postSafely(new SubmitOrderRunnable(this));
    }

    /**
     * 货到付款不需要进行密码验证
     */
    final void submitCashOnDelivery() {
        // Unlike loadOrder it does not disable both buttons through postButtonEnabled. Only the
        // COD button is made unclickable, and SecondButtonReenableThread is started after the
        // reload request has been issued.
        KpMtaService.trackCustomEvent(getActivity(), "JDbabyAndroid_201607132|49", null);
        KpMtaService.trackCustomEvent(getActivity(), "MKCheckOut_CashOnDelivery", null);
        codSubmitting = true;
        pendingSubmit = true;
        orderController.loadOrder(controllerListener);
        // 按钮只允许点击一次
        confirmCodButton.setClickable(false);
        new SecondButtonReenableThread(this).start();
    }

    /**
     * 返回时的统计
     */
    final void trackBackEvent() {
        // isFromCart comes from the intent and defaults to true, so a missing extra reports the
        // back-to-cart event.
        if (isFromCart) {
            KpMtaService.trackCustomEvent(getActivity(), "MKCheckOut_BackCartPage", null);
        } else {
            KpMtaService.trackCustomEvent(getActivity(), "MKCheckOut_BackProductDetails", null);
        }
    }

    /**
     * 显示支付密码的对话框
     */
    private void showPasswordDialog() {
        // Dialog id 1002 is built in onCreateDialog. With Activity managed dialogs it is created
        // on the first call and reused on later calls.
        showDialog(1002);
    }

    /**
     * 选择收货地址
     */
    final void chooseAddress() {
        // 11100 selects the default branch of openAddressList, request code 1000 with no title.
        openAddressList(11100);
    }

    /**
     * 更新商品的库存状态, 全部无货时提示
     */
    void checkStockStates() {
        // Stock state 34 counts as out of stock. When the count reaches the number of products,
        // ViewUpdateRunnable is posted after 500 ms; with an empty list 0 >= 0 also posts it.
        // Nothing happens while stockStates is null.
        int stockOutCount = 0;
        if (stockStates != null) {
            if (products != null && products.size() > 0) {
                for (VenderCartItem.Product p : products) {
                    StockStateInfo ss = stockStates.get(p.getMainSku().getId());
                    if (ss != null) {
                        int stockState = ss.getStockState();
                        p.setStockstate(stockState);
                        if (stockState == 34)
                            stockOutCount = stockOutCount + 1;
                    }
                }
            }
            if (stockOutCount >= products.size()) {
                // 全部商品已经缺货
                postDelayedSafely(new ViewUpdateRunnable(this), 500);
            }

        }

    }

    /**
     * 全部缺货
     */
    final void showNoStockDialog() {
        // The dialog is built before dialogShown is checked but shown only when the flag is still
        // false. Any exception while building or showing it is caught and printed.
        String msg = getString(R.string.fill_order_no_stock_all);
        try {

            JDDialog gotoAddressOrShoppingCartDialog = DialogFactory
                    .getInstance().createTwoButtonDialog(this, msg, getString(R.string.change_addr_button_str),
                            getString(R.string.fill_order_button_reback));
            if (!dialogShown) {
                dialogShown = true;
                gotoAddressOrShoppingCartDialog.setOnDismissListener(new ResetFlagOnDismissListener(this));
                gotoAddressOrShoppingCartDialog.setRightButtonListener(new ExitDialogClickListener(this, gotoAddressOrShoppingCartDialog));
                gotoAddressOrShoppingCartDialog.setLeftButtonListener(new ResultDismissClickListener(this, gotoAddressOrShoppingCartDialog));
                gotoAddressOrShoppingCartDialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 从订单中取出所有商品
     */
    final void parseOrderProducts() {
        // products is cleared and refilled in place on every call. Entries are appended in a fixed
        // order per vendor cart: normal products, suits, mz suits with their gifts, then mf suits.
        if (currentOrder != null) {
            if (products != null) {
                products.clear();
            }
            if (currentOrder.getOrder() != null) {
                for (VenderCartItem vcitem : currentOrder.getOrder().getVenderCart()) {
                    // 是否全球限售
                    if (isGlobal) {
                        if (vcitem.isLimitBuyVender()) {
                            limitBuyHit = true;
                        }
                    }
                    if (isGlobal) {
                        if (vcitem.isIdCardVerifyRequired()) {
                            idCardRequired = true;
                        }
                    }
                    for (VenderCartItem.Product product : vcitem.getProducts()) {
                        // 普通商品
                        product.setProType("1");
                        products.add(product);
                        productTotal = productTotal + 1;
                    }
                    // 套装
                    final List<VenderCartItem.SuitItem> suits = vcitem.getSuits();
                    // getSuits, getMzsuits and getMfsuits are read without null checks, so each
                    // must return a list, even an empty one.
                    if (suits.size() > 0) {
                        for (VenderCartItem.SuitItem si : suits) {
                            String suitId;
                            if (si.getPromotion() != null) {
                                suitId = si.getPromotion().getPid();
                            } else {
                                // A suit without a promotion uses "0" as both suitId and proId.
                                suitId = "0";
                            }
                            if (si.getProducts().size() > 0) {
                                for (VenderCartItem.Product product : si.getProducts()) {
                                    productTotal = productTotal + 1;
                                    product.setSuitId(suitId);
                                    product.setProId(suitId);
                                    // Each sku quantity is multiplied by the suit count, e.g. num
                                    // "2" in a suit bought 3 times becomes "6". The product object
                                    // itself is changed.
                                    product.getMainSku()
                                            .setNum(
                                                    String.valueOf(Integer.valueOf(product.getMainSku().getNum()).intValue()
                                                            * Integer.valueOf(si.getNum()).intValue()));
                                    product.setProType("4");
                                    products.add(product);
                                }
                            }
                        }
                    }
                    //满赠
                    List<VenderCartItem.SuitItem> mzSuitItems = vcitem.getMzsuits();
                    if (mzSuitItems.size() > 0) {
                        for (VenderCartItem.SuitItem mzSuitItem : mzSuitItems) {
                            String mzSuitId;
                            if (mzSuitItem.getPromotion() != null) {
                                mzSuitId = mzSuitItem.getPromotion().getPid();
                            } else {
                                mzSuitId = "0";
                            }
                            if (mzSuitItem.getProducts().size() > 0) {
                                for (VenderCartItem.Product product : mzSuitItem.getProducts()) {
                                    productTotal = productTotal + 1;
                                    product.setProType("13");
                                    product.setSuitId(mzSuitId);
                                    product.setProId(mzSuitId);
                                    products.add(product);
                                }
                            }
                            List<VenderCartItem.Product> giftSkus = mzSuitItem.getSelectedGiftSkus();
                            // A promotion with a non-"0" addMoney adds the selected gifts as JJG;
                            // otherwise gifts are added as mz only when the suit is achieved.
                            if (mzSuitItem.getPromotion() != null && !mzSuitItem.getPromotion().getAddMoney().equals("0")) {
                                if (giftSkus.size() > 0) {
                                    for (VenderCartItem.Product product : giftSkus) {
                                        product.setJJG(true);
                                        product.setProId(mzSuitId);
                                        products.add(product);
                                    }
                                }
                            } else {
                                if (mzSuitItem.getIsAchieved().equals("1")) {
                                    if (giftSkus != null && giftSkus.size() > 0) {
                                        for (VenderCartItem.Product product : giftSkus) {
                                            product.setMz(true);
                                            product.setProId(mzSuitId);
                                            products.add(product);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // mf suit products get proType "11" and the suit's promotion pid, or "0", as
                    // proId. Suits with a null or empty product list are skipped.
                    List<VenderCartItem.SuitItem> mfsuits = vcitem.getMfsuits();
                    if (mfsuits.size() > 0) {
                        for (VenderCartItem.SuitItem si : mfsuits) {
                            if (si.getProducts() != null && si.getProducts().size() > 0) {
                                String suitId;
                                if (si.getPromotion() != null) {
                                    suitId = si.getPromotion().getPid();
                                } else {
                                    suitId = "0";
                                }
                                List<VenderCartItem.Product> giftProducts = si.getProducts();
                                for (VenderCartItem.Product product : giftProducts) {
                                    productTotal = productTotal + 1;
                                    product.setProId(suitId);
                                    product.setProType("11");
                                    products.add(product);
                                }
                            }
                        }
                    }

                }
                // 检查是否还有库存
                checkStockStates();

                // After the list is rebuilt, the stock check and DataRefreshRunnable run, and
                // addressId takes the order's address aid as an integer, so a non-numeric aid
                // throws.
                postSafely(new DataRefreshRunnable(this));
                if (currentOrder.getOrder().getAddress() != null) {
                    addressId = Integer.valueOf(currentOrder.getOrder().getAddress().getAid());
                }
            }
        }
    }

    /**
     * Checks run in priority order: pending no-stock, then mode 1, then the address upgrade flag.
     * Only when none of these applies is addressChanged recomputed, for handleDialogState to use.
     */
    final void handleOrderStep() {
        if (noStockPending) {
            stepCallback.onStep(2000);
        } else {
            if (mode == 1) {
                if (!dialogShown) {
                    if (dialogState != 2000) {
                        dialogState = 2001;
                        stepCallback.onStep(dialogState);
                    }
                }
            } else {
                if (currentOrder.getOrder().getAddress().getUpgrade().equals("1")) {
                    stepCallback.onStep(2007);
                } else {
                    addressChanged = isAddressChanged();
                }
            }
        }
    }

    /**
     * 关于税费的规则
     */
    final void showTaxRuleDialog() {

        // The dialog is built only when the rules array has entries. Its width is 87 percent of
        // the screen, truncated, e.g. 939 px on a 1080 px screen.
        String[] taxRules = getResources().getStringArray(R.array.global_tax_tips_rule_array);
        if (taxRules.length > 0) {
            Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
            dialog.setCancelable(true);

            View view = LayoutUtils.inflateView(R.layout.product_detail_address_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.listView_1);
            TextView textViewSubmit = (TextView) view.findViewById(R.id.l_layout_1).findViewById(R.id.txt_2);
            TextView dialogTitle = (TextView) view.findViewById(R.id.txt_1);
            dialogTitle.setText("跨境电商综合税说明");
            dialogTitle.setTextColor(getResources().getColor(R.color.del_search_history_textcolor));
            textViewSubmit.setText(R.string.ok);

            dialog.setContentView(view);
            dialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth() * 0.87), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);

            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.product_detail_rule_dialog_item, taxRules));

            textViewSubmit.setOnClickListener(new DismissClickListener(this, dialog));

            dialog.show();
        }
    }

    /**
     * 提交支付和配送方式
     */
    final void updatePayShip() {
        String pick = "";
        StringBuffer sb = new StringBuffer();
        // Example: entries {ship "a"} and {pick "p"} give shipParam "a" and pickParam "p". Entries
        // with neither key or a null map are skipped, and an empty map leaves both values empty.
        if ((SHIP_MODE).equals("1")) {
            Iterator<String> it = shipMap.keySet().iterator();
            while (it.hasNext()) {
                HashMap<String, String> pickHash = shipMap.get(it.next());
                if (pickHash != null) {
                    if (pickHash.get("ship") != null) {
                        sb.append("$" + pickHash.get("ship"));
                    } else {
                        if (pickHash.get("pick") != null) {
                            pick = pickHash.get("pick");
                        }
                        continue;
                    }

                }
            }
            if (sb.length() > 0) {
                shipParam = sb.substring(1);
            } else {
                shipParam = "";
            }
            pickParam = pick;
        }
        // paytype "1" and paychannel "0" are fixed. They go out with the order seq, orderAction
        // and the static ship and pick values, and ShipFeeResponseListener receives the reply.
        HashMap<String, String> ps = new HashMap<String, String>();
        ps.put("paytype", "1");
        ps.put("paychannel", "0");
        ps.put("reg", "1");
        ps.put("seq", currentOrder.getSeq());
        ps.put("action", orderAction);
        ps.put("ship", shipParam);
        ps.put("pick", pickParam);
        buildShipParam();
        submitController.setPayShip(isGlobal, ps, buildShipParam().toString(), new ShipFeeResponseListener(this));
    }

    private SubmitController createSubmitController() {
        return new SubmitController();
    }

    /**
     * 新的界面去更改支付方式
     */
    final void openPaymentAndDelivery() {
        // The whole order and its payment list go to the selection screen with request code 3.
        // onActivityResult switches on the returned result code.
        Intent intent = new Intent(this, SelectPaymentAndDeliveryActivity.class);
        intent.putExtra("order", currentOrder);
        intent.putExtra("shipAppendStr", buildShipParam().toString());
        intent.putExtra("isGlobal", isGlobal);
        intent.putExtra("delivery", currentOrder.getOrder().getPayment());
        launchForResult(intent, 3);
    }

    private StringBuffer buildShipParam() {
        StringBuffer sb = new StringBuffer();
        Iterator<String> it = shipMap.keySet().iterator();
        while (it.hasNext()) {
            HashMap<String, String> pickHash = shipMap.get(it.next());
        }
        return sb;
    }

    final void postBackPrompt() {
        postSafely(new BackPromptRunnable(this));
    }

    final void postJdBeanError() {
        postSafely(new JdBeanErrorRunnable(this));
    }

    /**
     * 判断当前地址ID是否和首次加载时不一致
     */
    private boolean isAddressChanged() {
        // Example: addressId 12 and current aid "15" give true, while addressId -1 always gives
        // false. The aid is parsed as an integer, so it must be numeric.
        boolean result = false;
        if (addressId != -1) {
            if (addressId != Integer.valueOf(currentOrder.getOrder().getAddress().getAid()).intValue()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 显示地址变更的提示, 3秒后处理
     */
    final void showAddressChangeTip() {
        // The tip is shown at once and ReloadRunnable is posted to run 3000 ms later.
        showAddressChangeLayout();
        postDelayedSafely(new ReloadRunnable(this), 3000);
    }

    /**
     * 如果文本不为空，显示地址变更的提示
     */
    private void showAddressChangeLayout() {
        // Nothing happens while the change text is empty. The animation starts only when the
        // layout was not already visible, so repeated calls do not restart it.
        if (!TextUtils.isEmpty(addressChangeText.getText())) {
            if (addressShowLayout.getVisibility() != View.VISIBLE) {
                Animation addressShowAnim = AnimationUtils.loadAnimation(this, R.anim.address_change_layout_translate_out);
                addressShowLayout.setVisibility(View.VISIBLE);
                addressShowLayout.startAnimation(addressShowAnim);
            }

        }
    }

    /**
     * 如果文本不为空，则隐藏地址变更的提示
     */
    final void hideAddressChangeLayout() {
        // 如果文本不为空
        if (!TextUtils.isEmpty(addressChangeText.getText())) {
            // Hides the layout only when it is not already gone, with the slide-in animation set
            // on it first.
            if (addressShowLayout.getVisibility() != View.GONE) {
                Animation addressHiddenAnim = AnimationUtils.loadAnimation(this, R.anim.address_change_layout_translate_in);
                addressShowLayout.setAnimation(addressHiddenAnim);
                addressShowLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建价格明细中的文本
     */
    private View createLabel(RelativeLayout.LayoutParams labelParams, String labelText, int gravity, int textColor, boolean hasHelp) {
        // Text is trimmed, so the value text built by addPriceRow loses its leading space, e.g. "
        // ¥80.00" with an empty symbol shows "¥80.00".
        final String text = labelText.trim();
        TextView label = new TextView(getBaseContext());
        label.setText(text);
        label.setLayoutParams(labelParams);
        label.setGravity(gravity);
        label.setTextColor(getResources().getColor(textColor));
        label.setTextSize(14);
        if (hasHelp) {
            // 添加一个问号的显示方式
            Drawable d = getResources().getDrawable(R.drawable.pd_ask_icon);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            label.setCompoundDrawables(null, null, d, null);
            label.setOnClickListener(new ActionClickListener(this));
        }
        // The measured width only ever grows the shared params. With 216 px params, 180 px text
        // keeps 216, while 250 px text sets 250 for every label that uses that same params object.
        final float width = label.getPaint().measureText(text);
        if (width > labelParams.width) {
            labelParams.width = (int) width;
        }
        return label;
    }

    /**
     * 生成从0到num、间隔为step的数值列表
     */
    ArrayList<String> buildRange(double step, double num) {
        // Example: step 2 and num 7 give limit 3 and the list "0", "2", "4", "6". When step is
        // larger than num the result is null, not an empty list.
        ArrayList<String> list = null;
        if (step <= num) {
            list = new ArrayList<String>();
            int limit = (int) (num / step);
            for (int i = 0; i <= limit; i++) {
                double curr = step * i;
                list.add(DecimalFormatUtils.formatDecimal(curr, "#"));
            }
        }
        return list;
    }

    void setDialogDismissListener(Dialog dialog) {
        // dialogShown stays true until ClearFlagOnDismissListener runs on dismiss. A null dialog
        // changes nothing.
        if (dialog != null) {
            dialogShown = true;
            dialog.setOnDismissListener(new ClearFlagOnDismissListener(this));
        }
    }

    /**
     * 加入价格的一行
     *
     * @param parent     parent
     * @param name       名称
     * @param symbol     符号
     * @param value      价格(分)
     * @param insert     是否插入到最前面
     * @param isShowHelp 是否显示问号
     */
    private void addPriceRow(ViewGroup parent, String name, String symbol, String value, boolean insert, boolean isShowHelp) {
        // Null name, symbol and value are replaced by empty strings before the label text is
        // built.
        if (name == null) {
            name = "";
        }
        if (symbol == null) {
            symbol = "";
        }
        if (value == null) {
            value = "";
        }

        final DecimalFormat df = new DecimalFormat("#0.00");

        final RelativeLayout contentLayout = new RelativeLayout(getBaseContext());
        contentLayout.setBackgroundResource(R.drawable.fill_order_list_item_bg);
        final RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setPadding(0, smallPadding, 0, smallPadding);

        // 加入标题
        contentLayout.addView(createLabel(nameParams, name, Gravity.LEFT, R.color.fill_order_delivery_message_color, isShowHelp));
        // value is in hundredths, e.g. "1234" with symbol "-" gives "- ¥12.34". Both branches
        // build the same text and differ only in color.
        if (isFromCartFlag()) {
            contentLayout.addView(createLabel(valueParams, symbol + " " + currencySymbol + df.format(Double.valueOf(value).doubleValue() / 100), Gravity.RIGHT, R.color.fill_order_delivery_message_color, false));
        } else {
            contentLayout.addView(createLabel(valueParams, symbol + " " + currencySymbol + df.format(Double.valueOf(value).doubleValue() / 100), Gravity.RIGHT, R.color.receipt_select_radio_highlight, false));
        }
        // insert true puts the row at the top of parent; otherwise it is appended after the
        // existing rows.
        if (insert) {
            parent.addView(contentLayout, 0);
        } else {
            parent.addView(contentLayout);
        }
    }

    /**
     * 优惠券总额
     */
    void showCouponTotal(TextView v, ArrayList<CouponInfo.CouponItem> couponList) {
        // Each discount is in hundredths and divided before summing, e.g. "500" and "1000" give
        // 15.0. The text update is posted through JdCardUsedTextTask.
        double couponTotal = 0d;
        for (CouponInfo.CouponItem ci : couponList) {
            couponTotal = couponTotal + (Double.valueOf(ci.getDiscount()).doubleValue() / 100);
        }
        postSafely(new JdCardUsedTextTask(this, v, couponTotal));
    }

    /**
     * 显示优惠券
     */
    void showCouponInfo(CouponInfo couponInfo) {
        postSafely(new CouponSectionTask(this, couponInfo));
    }

    /**
     * 京豆信息
     */
    void showJdBean(NewCurrentOrder.Jdbean jdbean) {
        // used is shown with no decimals as the bean count, e.g. "1000", and divided by 100 for
        // the deduction amount shown after "¥".
        jdBeanEditText.setText(DecimalFormatUtils.formatDecimal(Double.valueOf(jdbean.getUsed()).doubleValue(), "#"));
        jdBeanDeductionText.setText("¥" + DecimalFormatUtils.formatTwoDecimals(Double.valueOf(jdbean.getUsed()).doubleValue() / 100));
    }

    void openReceiptEdit(NewCurrentOrder currentOrder) {
        Intent intent = new Intent(this, ReceiptInfoEditNewActivity.class);
        intent.putExtra("ExtraNewCurrentOrder", currentOrder.getOrder().getInvoice());
        // The invoice from the current order is passed on, and request code 4 launches the edit
        // screen.
        launchForResult(intent, 4);
    }


    /**
     * 订单的结果
     */
    void postOrderRefresh(NewCurrentOrder result, boolean isPayDetail) {
        // The result is posted only for a pay-detail refresh while currentOrder is non-null; other
        // calls are dropped.
        if (isPayDetail && currentOrder != null) {
            postSafely(new OrderResultHandler(this, result));
        }
    }

    /**
     * 提示完善地址
     */
    void showAddressPerfectDialog(String message) {
        // An empty message shows no dialog. The dismiss listener is set after show, which also
        // sets dialogShown.
        if (!TextUtils.isEmpty(message)) {
            JDDialog perfectDialog = DialogFactory.getInstance().createSimpleDialog(getActivity(), message,
                    getString(R.string.fill_order_address_perfect_btn_text));
            perfectDialog.setLeftButtonListener(new AddressPerfectClickListener(this, perfectDialog));
            perfectDialog.setMessageGravity(3);
            perfectDialog.show();
            setDialogDismissListener(perfectDialog);
        }
    }

    /**
     * 找出缺货的商品和赠品
     */
    private void showOutOfStockDialog(String payType, OnlinePay onlinePay) {
        // Every out-of-stock id is compared with each product's main sku and with every sku of its
        // gifts. Names and images are collected into two parallel lists in the same order, and
        // gift skus get their parent product id and suit id set.
        final List<String> outOfStockNames = new ArrayList<String>();
        final List<String> outOfStockImages = new ArrayList<String>();
        final List<VenderCartItem.Product.MainSku> outOfStockGift = new ArrayList<VenderCartItem.Product.MainSku>();
        final List<VenderCartItem.Product> outOfStockProduct = new ArrayList<VenderCartItem.Product>();
        final List<VenderCartItem.Product> outOfStockProductMz = new ArrayList<VenderCartItem.Product>();
        for (Long id : onlinePay.getOutOfStock()) {
            for (VenderCartItem.Product product : products) {
                if (id.longValue() == Long.parseLong(product.getMainSku().getId())) {
                    if (product.isMz() || product.isJJG()) {
                        outOfStockProductMz.add(product);
                    } else {
                        outOfStockProduct.add(product);
                    }
                    outOfStockNames.add(product.getMainSku().getName());
                    outOfStockImages.add(product.getMainSku().getImage());
                }
                final VenderCartItem.Product.Gift gift = product.getGifts();
                if (gift != null && gift.getSkus() != null && gift.getSkus().size() > 0) {
                    final List<VenderCartItem.Product.MainSku> skuList = gift.getSkus();
                    for (VenderCartItem.Product.MainSku sku : skuList) {
                        if (id.longValue() == Long.parseLong(sku.getId())) {
                            sku.setProductId(product.getMainSku().getId());
                            sku.setSuitId(product.getSuitId());
                            outOfStockGift.add(sku);
                            outOfStockNames.add(sku.getName());
                            outOfStockImages.add(sku.getImage());
                        }
                    }
                }
            }
        }
        // The runnable is posted only when at least one product, mz or JJG product, or gift
        // matched an id.
        if (outOfStockGift.size() > 0 || outOfStockProduct.size() > 0 || outOfStockProductMz.size() > 0) {
            postSafely(new ListSizeCheckRunnable(this, outOfStockProduct, outOfStockNames, outOfStockImages, outOfStockGift, outOfStockProductMz));
        }
    }

    /**
     * 单按钮的提示对话框
     */
    void showConfirmDialog(String title, String cancelstr, int settingIndex) {
        // Nothing is shown when the title or button text is empty. settingIndex is handed to the
        // button listener along with the dialog.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(cancelstr)) {
            JDDialog paywayDialog = DialogFactory.getInstance().createSimpleDialog(getActivity(), title, cancelstr);
            paywayDialog.setLeftButtonListener(new ConditionalBeanClickListener(this, settingIndex, paywayDialog));
            paywayDialog.setMessageGravity(3);
            paywayDialog.show();

            setDialogDismissListener(paywayDialog);
        }
    }


    /**
     * 选择地址
     */
    void showAddressChoice(ArrayList<RecvAddress.AddressItem> addressList) {
        // A null list shows nothing. A non-empty list opens a check dialog over AddressAdapter; an
        // empty list opens a two-button dialog offering a new address. Both register
        // setDialogDismissListener after showing.
        if (addressList != null) {
            final String altStr = getResources().getString(R.string.cancel);

            if (addressList.size() > 0) {

                final String title = getResources().getString(R.string.exchange);
                String judgeAddress = null;
                if (TextUtils.isEmpty(judgeAddress)) {
                    judgeAddress = getResources().getString(R.string.fill_order_address_judgeAddress_msg);
                } else {
                    judgeAddress = judgeAddress.replace("\\n", "\n");
                }

                final AddressAdapter addressAdapter = new AddressAdapter(getApplicationContext(), addressList);

                JDCheckDialog addressSelectDialog = DialogFactory.getInstance().createCheckDialogWithAdapter(this, judgeAddress,
                        addressAdapter, altStr, title);

                addressSelectDialog.setRightButtonListener(new AddressSelectClickListener(this, addressAdapter, addressSelectDialog));
                addressSelectDialog.setLeftButtonListener(new CheckDialogDismissListener(this, addressSelectDialog));

                addressSelectDialog.show();
                setDialogDismissListener(addressSelectDialog);
            } else {
                final String secondaryButtonText = getResources().getString(R.string.fill_order_address_judgeAddress_new);
                String judgeAddress = null;

                if (TextUtils.isEmpty(judgeAddress)) {
                    judgeAddress = getResources().getString(R.string.fill_order_address_judgeAddress_msg2);
                } else {
                    judgeAddress = judgeAddress.replace("\\n", "\n");
                }
                JDDialog gotoAddressOrShoppingCartDialog = DialogFactory.getInstance().createTwoButtonDialog(this, judgeAddress, altStr,
                        secondaryButtonText);

                gotoAddressOrShoppingCartDialog.setRightButtonListener(new SecondaryActionClickListener(this, gotoAddressOrShoppingCartDialog));
                gotoAddressOrShoppingCartDialog.setLeftButtonListener(new SecondaryDismissClickListener(this, gotoAddressOrShoppingCartDialog));

                gotoAddressOrShoppingCartDialog.show();
                setDialogDismissListener(gotoAddressOrShoppingCartDialog);
            }

        }
    }

    /**
     * 按当前地址加载购物车中的商品
     */
    void loadCartItemsForOrder(List<VenderCartItem.Product.MainSku> platformItems, List<VenderCartItem.Product> venderLimit,
                                       List<VenderCartItem.Product> otherList) {
        // The address key joins province, city and county ids with "_", e.g. "1_2_3".
        // NoStockDeleteListener receives the result.
        String sendAddressId = currentOrder.getOrder().getAddress().getProvId() + "_" + currentOrder.getOrder().getAddress().getCityId() + "_"
                + currentOrder.getOrder().getAddress().getCountyId();
        stockController.loadCartItems(sendAddressId, platformItems, venderLimit, otherList, new NoStockDeleteListener(this));
    }

    /**
     * 显示无货商品的对话框
     */
    void showNoStockProductsDialog(List<String> names, List<String> images, List<VenderCartItem.Product.MainSku> giftSkus,
                                           List<VenderCartItem.Product> noStockProducts, List<VenderCartItem.Product> noStockGiftProducts) {
        // Only shown when at least one name was collected. The names and images lists must be the
        // same length, because NoStockAdapter indexes both by position.
        if (names.size() > 0) {
            Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
            dialog.setCancelable(true);

            View view = LayoutUtils.inflateView(R.layout.product_detail_address_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.listView_1);
            TextView textViewSubmit = (TextView) view.findViewById(R.id.l_layout_1).findViewById(R.id.txt_2);
            TextView dialogTitle = (TextView) view.findViewById(R.id.txt_1);
            TextView textViewNo = (TextView) view.findViewById(R.id.txt_no);
            textViewNo.setText("暂不购买");
            textViewNo.setVisibility(View.VISIBLE);
            dialogTitle.setText("以下商品或赠品无货。");
            dialogTitle.setTextColor(getResources().getColor(R.color.del_search_history_textcolor));
            textViewSubmit.setText("移出无货商品");

            dialog.setContentView(view);
            dialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth() * 0.87), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);

            listView.setAdapter(new NoStockAdapter(names, images));

            textViewSubmit.setOnClickListener(new ConfirmClickListener(this, giftSkus, noStockProducts, noStockGiftProducts, dialog));
            textViewNo.setOnClickListener(new DismissClickListener(this, dialog));

            dialog.show();
        }
    }

    void postButtonEnabled(boolean enabled) {
        // Posted so button state can be changed from any thread that calls this.
        postSafely(new ButtonEnableTask(this, enabled));
    }

    /**
     * 使用了优惠券、京东卡、京豆或余额时需要输入支付密码
     */
    boolean needPayPassword(Button button) {
        // Example: couponDiscount "500" with usedBalance "0" gives true and opens the dialog. A
        // positive balance keeps true whatever the discounts are, and an exception keeps whatever
        // result held when the parse failed.
        boolean hasDiscount = false;
        boolean result = true;
        if (payToken != null) {
            result = false;
        } else {
            submitButton = button;
            String couponDiscount = currentOrder.getOrder().getOrderPrice().getCouponDiscount();
            String giftDiscount = currentOrder.getOrder().getOrderPrice().getGiftDiscount();
            String usedJdBean = currentOrder.getOrder().getOrderPrice().getUsedJdBean();
            String usedBalance = currentOrder.getOrder().getOrderPrice().getUsedBalance();
            try {
                if (couponDiscount != null && Double.parseDouble(couponDiscount) > 0) {
                    hasDiscount = true;
                }
                if (giftDiscount != null && Double.parseDouble(giftDiscount) > 0) {
                    hasDiscount = true;
                }
                if (usedJdBean != null && Double.parseDouble(usedJdBean) > 0) {
                    hasDiscount = true;
                }
                if (usedBalance == null || !(Double.parseDouble(usedBalance) > 0)) {
                    result = hasDiscount;
                }
            } catch (Exception e) {
                // 金额无法解析时仍然要求输入密码
            }
            if (result) {
                showPasswordDialog();
            }
        }
        return result;
    }

    /**
     * 计算商品的数量
     */
    private int countProducts(ArrayList<VenderCartItem.Product> products) {
        // Sums the main sku quantities of non-null products, e.g. nums "2" and "3" give 5. A
        // non-numeric num throws.
        int result = 0;
        if (products != null) {
            for (VenderCartItem.Product p : products) {
                if (p != null) {
                    result = result + Integer.valueOf(p.getMainSku().getNum()).intValue();
                }
            }
        }
        return result;
    }

    /**
     * 显示身份证号(中间部分打码), 没有合法的号码时显示输入框
     */
    void showCertificateId(String idCard) {
        // Only an 18-character value is masked. Anything else, including null, shows the empty
        // input and button and clears both texts.
        certificateLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(idCard) && idCard.length() == 18) {
            try {
                // The first 4 and last 4 characters are kept and the middle 10 become asterisks.
                // String.replace swaps every occurrence of that 10-character run.
                String maskedId = idCard.replace(idCard.substring(4, 14), "**********");
                certificateMaskedText.setText(maskedId);
            } catch (Exception e) {
                // On failure the method calls itself with null, which switches to the empty input
                // view.
                e.printStackTrace();
                showCertificateId(null);
                return;
            }
            certificateEdit.setVisibility(View.GONE);
            certificateButton.setVisibility(View.GONE);
            certificateLine.setVisibility(View.VISIBLE);
            certificateEditButton.setVisibility(View.VISIBLE);
            certificateMaskedText.setVisibility(View.VISIBLE);
            certificateLabel.setVisibility(View.VISIBLE);
        } else {
            certificateLine.setVisibility(View.GONE);
            certificateEditButton.setVisibility(View.GONE);
            certificateMaskedText.setVisibility(View.GONE);
            certificateLabel.setVisibility(View.GONE);
            certificateEdit.setVisibility(View.VISIBLE);
            certificateButton.setVisibility(View.VISIBLE);
            certificateEdit.setText("");
            certificateMaskedText.setText("");
        }
    }

    /**
     * 打开商品清单
     */
    void openOrderCommodity(boolean retractSuccess) {
        // Passes the flat products list, productCount and the retract flag, and launches with
        // request code 104.
        Intent intent = new Intent(activityContext, OrderCommodityActivity.class);
        intent.putExtra("retract_cart_sucess", retractSuccess);
        intent.putExtra("newCurrentOrder", products);
        intent.putExtra("order_commodity_num", productCount);
        launchForResult(intent, 104);
    }

    /**
     * 缺货的适配器
     */
    private class NoStockAdapter extends BaseAdapter {
        List<String> names;

        List<String> images;

        private LayoutInflater inflater;

        /**
         * names and images are the parallel lists from showOutOfStockDialog, so position i in both
         * refers to the same item.
         */
        public NoStockAdapter(List<String> names, List<String> images) {
            this.names = names;
            this.images = images;
            inflater = LayoutInflater.from(NewFillOrderActivity.this);
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and its ViewHolder tag, so findViewById runs only when a row is
            // first inflated.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.trade_nostock_item, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.no_stock_item_name);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.no_stock_item_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The stored image path is appended to a fixed image host prefix.
            ImageLoaderWrapper.getInstance().display(viewHolder.imageView, "http://images.example/n2/" + images.get(position));
            viewHolder.nameText.setText(names.get(position));
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView nameText;

        ImageView imageView;
    }

    void showCodeDialog(String address) {
        // Posted so the confirmation dialog is built on the UI thread.
        postSafely(new CodConfirmRunnable(this, address));
    }

    /**
     * 改变地址
     */
    void requestAddressUpdate(String aid) {
        // Both buttons are disabled before the address update request, and controllerListener
        // receives the reloaded order.
        postButtonEnabled(false);
        orderController.updateAddress(aid, controllerListener);
    }

    /**
     * 打开编辑地址的界面
     */
    void openEditAddress(boolean showCurrentLocation) {
        // The current order address is converted first and added only when non-null. isSelected is
        // added only when requested. Request code 1000.
        RecvAddress.AddressItem address = AddressConverter.toAddressItem(currentOrder.getOrder().getAddress());
        Intent intent = new Intent(this, EditOrderAddressActivityNew.class);
        intent.putExtra("PageType", 2);
        if (address != null) {
            intent.putExtra("UserAddress", address);
        }
        if (showCurrentLocation) {
            intent.putExtra("isSelected", true);
        }
        launchForResult(intent, 1000);
    }

    /**
     * 打开对应的地址列表
     */
    void openAddressList(int request) {
        // Request 11101 selects request code 1101 and the sender title; any other value uses 1000
        // and no title. The current address and isGlobal are passed in both cases.
        String title = "";
        Intent intent = new Intent(this, EditOrderAddressListActivity.class);
        int requestCode = 1000;
        if (request == 11101) {
            title = getResources().getString(R.string.fill_order_address_choose_sender_address);
            requestCode = 1101;
            intent.putExtra("requestCode", 1101);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("UserAddress", currentOrder.getOrder().getAddress());
        intent.putExtra("isGlobal", isGlobal);
        launchForResult(intent, requestCode);
    }

    /**
     * 打开新建地址的界面
     */
    private void openNewAddress(int request) {
        // Same mapping as openAddressList, 11101 to 1101 with a title, else 1000. empty_address is
        // always set.
        String title = "";
        Intent intent = new Intent(this, EditOrderAddressActivityNew.class);
        int requestCode = 1000;
        if (request == 11101) {
            title = getResources().getString(R.string.fill_order_address_new_sender_address);
            requestCode = 1101;
            intent.putExtra("requestCode", 1101);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("empty_address", true);
        launchForResult(intent, requestCode);
    }

    /**
     * 打开对应的优惠券或礼品卡
     */
    final void openEditYouHui(int virtual_type) {
        // Type 2 opens coupons and type 1 gift cards, each only when that data is loaded. Any
        // other type, or missing data, does nothing. Both use request code 5.
        if (coupon != null && virtual_type == 2) {
            Intent intent = new Intent(this, EditYouHuiLipinActivity.class);
            intent.putExtra("virtual_type", virtual_type);
            intent.putExtra("ExtraNewCurrentOrder", coupon);
            intent.putExtra("isGlobal", isGlobal);
            launchForResult(intent, 5);
        } else if (giftCard != null && virtual_type == 1) {
            Intent intent = new Intent(this, EditYouHuiLipinActivity.class);
            intent.putExtra("virtual_type", virtual_type);
            intent.putExtra("ExtraNewCurrentOrder", giftCard);
            intent.putExtra("isGlobal", isGlobal);
            launchForResult(intent, 5);
        }
    }


    final void showBigItemFailedToast() {
        ToastUtils.showCustomToast(this, (byte) 1, getString(R.string.fill_order_big_item_failed), 0);
    }

    private void initViews() {
        // Runs after setContentView and only finds views and reads intent extras, so it does not
        // need a loaded order.
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(R.string.fill_order_header);
        final FrameLayout backView = (FrameLayout) findViewById(R.id.title_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new SelectActionClickListener(this));
        // 地址变更的提示
        addressShowLayout = (LinearLayout) findViewById(R.id.fill_order_top_address_show_view);
        addressChangeText = (TextView) findViewById(R.id.fill_order_textView_address_change);

        // 收货人布局
        receiverName = (TextView) findViewById(R.id.textview_receiver_name_content);
        receiverMobile = (TextView) findViewById(R.id.textview_receiver_mobile_content);
        receiverAddress = (TextView) findViewById(R.id.textview_receiver_address_content);
        defaultAddressFlag = (TextView) findViewById(R.id.textview_receiver_default_address_flag);
        invoiceHeadText = (TextView) findViewById(R.id.textview_invoice_head_title_content);
        invoiceContentText = (TextView) findViewById(R.id.textview_invoice_content);
        invoiceDescText = (TextView) findViewById(R.id.textview_invoice_discription);
        invoiceDetailIcon = (ImageView) findViewById(R.id.invoice_type_detail3);

        // 在线支付的提示文本
        onlineTipView = (LinearLayout) findViewById(R.id.online_tip_view);

        receiverAddressReminderLayout = (RelativeLayout) findViewById(R.id.layout_receiver_address_reminder_ll);
        receiverAddressReminder = (TextView) findViewById(R.id.textview_receiver_address_reminder);
        receiverInfoLayout = (RelativeLayout) findViewById(R.id.layout_receiver_info);

        //发票
        invoiceEmptyLayout = (RelativeLayout) findViewById(R.id.layout_invoice_empty);
        invoiceInfoLayout = (RelativeLayout) findViewById(R.id.layout_invoice_info);

        // 优惠信息
        couponCardEtcLayout = (LinearLayout) findViewById(R.id.layout_coupon_card_etc);

        couponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
        jdCardLayout = (LinearLayout) findViewById(R.id.layout_jdcard);
        balanceLayout = (LinearLayout) findViewById(R.id.layout_balance);
        jdBeanLayout = (LinearLayout) findViewById(R.id.layout_jdbean);
        jdBeanNameText = (TextView) jdBeanLayout.findViewById(R.id.fill_order_virtual_name);
        jdBeanContentText = (TextView) jdBeanLayout.findViewById(R.id.fill_order_content);
        // Screens narrower than 720 px get the bean content text at a scaled size of 16.
        if (DensityUtils.getScreenWidth() < 720) {
            jdBeanContentText.setTextSize(DensityUtils.scaleTextSize(this, 16f));
        }
        jdBeanEditText = (TextView) jdBeanLayout.findViewById(R.id.fill_order_use_jdbean_edit_newRule);
        jdBeanEditLayout = (LinearLayout) jdBeanLayout.findViewById(R.id.layout_use_jdbean_edit_newRule);
        jdBeanDeductionText = (TextView) jdBeanLayout.findViewById(R.id.use_jdbean_newRule_deduction);
        jdBeanExplainLayout = (LinearLayout) jdBeanLayout.findViewById(R.id.use_jdbean_newrule_explain);
        editJdBeanLayout = (RelativeLayout) findViewById(R.id.fill_order_edit_jdbean);
        balanceCheckBox = (CheckBox) balanceLayout.findViewById(R.id.checkbox_fill_order_virtual_index);
        cardImage = (ImageView) jdCardLayout.findViewById(R.id.coupon_or_card_img);
        jdCardNameText = (TextView) jdCardLayout.findViewById(R.id.fill_order_virtual_name);
        jdCardCountText = (TextView) jdCardLayout.findViewById(R.id.fill_order_virtual_count);
        jdCardUsedText = (TextView) jdCardLayout.findViewById(R.id.fill_order_virtual_used);
        jdCardLine = jdCardLayout.findViewById(R.id.fill_order_line);
        couponNameText = (TextView) couponLayout.findViewById(R.id.fill_order_virtual_name);
        couponCountText = (TextView) couponLayout.findViewById(R.id.fill_order_virtual_count);
        couponUsedText = (TextView) couponLayout.findViewById(R.id.fill_order_virtual_used);
        // Looked up under jdCardLayout with the same id, so it refers to the same view as
        // jdCardLine.
        jdCardLineAlt = jdCardLayout.findViewById(R.id.fill_order_line);
        jdBeanLongLine = findViewById(R.id.fill_order_jdbean_long_line);
        jdBeanShortLine = findViewById(R.id.fill_order_jdbean_short_line);
        jdBeanRuleLayout = (RelativeLayout) findViewById(R.id.fill_order_use_jdbean_newRule);
        productsListLayout = (RelativeLayout) findViewById(R.id.layout_products_list_show);
        multiProductLayout = (RelativeLayout) findViewById(R.id.list_products_more_than_one);
        productContainer = (ProductContainer) findViewById(R.id.product_container);

        oneProductLayout = (RelativeLayout) findViewById(R.id.list_one_product);

        productNumText = (TextView) findViewById(R.id.textview_fill_order_product_num);
        calcInfoLayout = (LinearLayout) findViewById(R.id.layout_calc_info);
        priceLayout = (LinearLayout) findViewById(R.id.fill_order_new_price_layout);
        settleCountLayout = (LinearLayout) findViewById(R.id.settle_count);
        confirmButton = (Button) findViewById(R.id.btn_comfirm);
        // 默认提交按钮为在线支付按钮，needPayPassword 会按实际点击的按钮改写
        submitButton = confirmButton;
        confirmCodButton = (Button) findViewById(R.id.btn_comfirm_cod);
        // Buttons start disabled. fillAddressFields enables them once an address with an aid is
        // shown.
        postButtonEnabled(false);
        invoiceLayout = (RelativeLayout) findViewById(R.id.fill_order_layout_invoice);
        giftInvoiceSeparateText = (TextView) findViewById(R.id.textview_gift_invoice_sendsparate);
        // 判断打开的类型
        Intent intent = getIntent();
        if (intent != null) {
            isGlobal = intent.getBooleanExtra("isGlobal", false);
            isFromCart = intent.getBooleanExtra("isFromCart", true);
        }
        receiverAddressReminder.setVisibility(View.VISIBLE);
        paymentView = new PaymentShipmentView(findViewById(R.id.fill_order_layout_payment_info));
        invoiceTypeText = (TextView) findViewById(R.id.textview_invoice_type);
        // 身份证的界面
        certificateLayout = (RelativeLayout) findViewById(R.id.fill_order_certificateid);
        certificateEdit = (JDClearEditText) findViewById(R.id.edit_certificateid);
        certificateLabel = (TextView) findViewById(R.id.text_certificateid);
        certificateMaskedText = (TextView) findViewById(R.id.text_certificateid_user);
        certificateEditButton = findViewById(R.id.button_certificateid_edit);
        certificateButton = (Button) findViewById(R.id.button_certifacateid);
        certificateLine = findViewById(R.id.line_certificateid);
        // The confirm button starts disabled; IdCardTextWatcher is attached to the input, and one
        // CertificateIdClickListener serves both the edit and confirm buttons.
        certificateButton.setEnabled(false);
        certificateEdit.addTextChangedListener(new IdCardTextWatcher(this));

        CertificateIdClickListener cl = new CertificateIdClickListener(this);
        certificateEditButton.setOnClickListener(cl);
        certificateButton.setOnClickListener(cl);
    }

    private void initControllers() {
        StepCallback step = stepCallback;
        // dialogState starts at 3000. Listeners are attached and controllers configured with
        // isGlobal and isFromCart before the first order load is issued.
        dialogState = 3000;

        setupListeners();

        orderController = new TradeController(this);
        stockController = new CartSyncController(this);
        submitController = new PayShipController(this, getHttpGroup());
        couponController = new AddressController(this, getHttpGroup());
        orderController.setCheckout(isGlobal);
        couponController.setGlobal(isGlobal);
        orderController.setDefaultAddress(isFromCart);
        orderController.loadOrder(controllerListener);
    }

    final void postShowViews() {
        postSafely(new ShowViewRunnable(this));
    }

    /**
     * 根据订单刷新界面
     */
    final void bindOrderViews() {
        // An address with an empty name shows the add-address prompt and skips payment and invoice
        // binding. The other sections are refreshed in both cases, ending with handleDialogState.
        if (currentOrder != null) {
            if (!TextUtils.isEmpty(currentOrder.getOrder().getAddress().getName())) {
                // 显示地址
                showAddress();
                paymentView.show();
                // 发票
                showInvoice();
            } else {
                // 尚未增加地址
                showEmptyAddress();
            }
            hideBalance();
            postJdBeanSection();
            // 价格明细
            showOrderPrice();
            // 在线支付的提示
            hideOnlineTip();
            handleDialogState();
        }
    }

    private void handleDialogState() {
        // idCardPending takes precedence; addressChanged raises step 2004 only when no id-card
        // step is pending.
        if (idCardPending) {
            dialogState = 2003;
            stepCallback.onStep(dialogState);
        } else {
            if (addressChanged) {
                dialogState = 2004;
                stepCallback.onStep(dialogState);
            }
        }
    }

    /**
     * 如果没有添加地址，显示添加地址的提示
     */
    private void showEmptyAddress() {
        // Buttons are not enabled here, so they keep their last state, which is disabled from
        // initViews until an address is shown.
        receiverInfoLayout.setVisibility(View.GONE);
        receiverAddressReminderLayout.setVisibility(View.VISIBLE);
        invoiceInfoLayout.setVisibility(View.GONE);
        invoiceEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示地址
     */
    private void showAddress() {
        fillAddressFields();
    }

    /**
     * 展示地址
     */
    private void fillAddressFields() {
        // Example: a 10-character name shows its first 8 characters plus "...". An address without
        // an aid only shows the reminder and leaves the buttons as they were.
        NewCurrentOrder.Address uAddress = currentOrder.getOrder().getAddress();
        if (uAddress != null && !TextUtils.isEmpty(uAddress.getAid())) {
            // 填充地址信息
            String receiverNameStr = uAddress.getName();
            if (receiverNameStr.length() > nameMaxLength) {
                receiverNameStr = receiverNameStr.substring(0, nameMaxLength) + "...";
            }
            receiverName.setText(receiverNameStr);
            receiverMobile.setText(uAddress.getMobile());
            final String addressContent = uAddress.getFull();

            if (uAddress.getIsDefault().equals("1")) {
                // The 16 leading spaces leave room at the start of the address text for the
                // default-address flag.
                SpannableString defaultAddressFlagStr = new SpannableString("                " + addressContent);
                receiverAddress.setText(defaultAddressFlagStr);
                defaultAddressFlag.setVisibility(View.VISIBLE);
            } else {
                receiverAddress.setText(addressContent);
                defaultAddressFlag.setVisibility(View.GONE);
            }
            receiverAddressReminderLayout.setVisibility(View.GONE);
            receiverInfoLayout.setVisibility(View.VISIBLE);
            postButtonEnabled(true);
        } else {
            receiverAddressReminderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理商品的显示
     */
    final void showProducts() {
        // All three layouts are hidden first, so an empty product list leaves the whole section
        // hidden.
        oneProductLayout.setVisibility(View.GONE);
        multiProductLayout.setVisibility(View.GONE);
        productsListLayout.setVisibility(View.GONE);

        if (products != null && products.size() != 0) {
            productsListLayout.setVisibility(View.VISIBLE);
            int size = products.size();
            productCount = countProducts(products);
            // A single entry, or several entries whose quantities sum to 1, uses the one-product
            // layout. Otherwise the count and container are shown, e.g. two entries with nums 2
            // and 3 show 5.
            if (size == 1 || productCount == 1) {
                oneProductLayout.setVisibility(View.VISIBLE);
                showOneProduct();
            } else {
                if (size > 1) {
                    multiProductLayout.setVisibility(View.VISIBLE);
                    productNumText.setText(getString(R.string.fill_order_product_num, Integer.valueOf(productCount)));
                    if (products != null) {
                        if (products.size() <= 0) {
                            productContainer.setVisibility(View.GONE);
                        } else {
                            productContainer.setVisibility(View.VISIBLE);
                            productContainer.bindProducts(products);
                        }
                    }
                }
            }
        }
    }


    /**
     * 只有一种商品时进行的处理
     */
    @TargetApi(11)
    private void showOneProduct() {
        // Only the first product is shown. Color and size rows are always hidden, and the
        // international icon follows isGlobal.
        if (products != null && products.size() >= 1) {
            ImageView oneProductImg = (ImageView) oneProductLayout.findViewById(R.id.one_product_left_image); // 图片
            View oneProductNostock = oneProductLayout.findViewById(R.id.one_product_left_no_stock); // 缺货
            TextView stockState = (TextView) oneProductLayout.findViewById(R.id.oneproduct_left_stock_state_tv); // 缺货

            TextView name = (TextView) oneProductLayout.findViewById(R.id.one_product_name); // 名称
            TextView num = (TextView) oneProductLayout.findViewById(R.id.one_product_num); // 数量
            TextView jdPrice = (TextView) oneProductLayout.findViewById(R.id.one_product_jdprice); // 价格

            ImageView internationalIcon = (ImageView) oneProductLayout.findViewById(R.id.one_product_international_img);
            TextView color = (TextView) oneProductLayout.findViewById(R.id.one_product_color_name);
            TextView colorName = (TextView) oneProductLayout.findViewById(R.id.one_product_color_value);
            TextView size = (TextView) oneProductLayout.findViewById(R.id.one_product_size_name);
            TextView sizeName = (TextView) oneProductLayout.findViewById(R.id.one_product_size_value);
            LinearLayout oneProductColorLayout = (LinearLayout) oneProductLayout.findViewById(R.id.one_product_color_layout);
            VenderCartItem.Product product = products.get(0);
            ImageLoaderWrapper.getInstance().display(oneProductImg, "http://images.example/n2/" + product.getMainSku().getImage());
            name.setText(product.getMainSku().getName());
            num.setText("x" + product.getMainSku().getNum());
            final DecimalFormat df = new DecimalFormat("#.00");
            jdPrice.setVisibility(View.VISIBLE);
            // Price minus discount, both in hundredths, e.g. "12990" and "1000" give ¥119.90.
            jdPrice.setText(currencySymbol
                    + df.format((Double.valueOf(product.getMainSku().getPromotion().getPrice()).doubleValue() / 100) - (Double.valueOf(product.getMainSku().getPromotion().getDiscount()).doubleValue() / 100)));
            final int stateInt = product.getStockstate();
            // States other than those listed leave the stock badge as it was.
            if (stateInt == 33) {
                oneProductNostock.setVisibility(View.GONE);
            } else if (stateInt == 34) { // 无货
                oneProductNostock.setVisibility(View.VISIBLE);
                stockState.setText("无货");
            } else if (stateInt == 36) { // 预订
                oneProductNostock.setVisibility(View.VISIBLE);
                stockState.setText("预定");
            } else if (stateInt == 39) { // 可配货
                oneProductNostock.setVisibility(View.VISIBLE);
                stockState.setText("可配货");
            } else if (stateInt == 40) {
                oneProductNostock.setVisibility(View.VISIBLE);
                stockState.setText("可配货");
            }
            // 颜色尺寸不显示
            oneProductColorLayout.setVisibility(View.GONE);
            colorName.setVisibility(View.GONE);
            color.setVisibility(View.GONE);
            sizeName.setVisibility(View.GONE);
            size.setVisibility(View.GONE);
            if (isGlobal) {
                internationalIcon.setVisibility(View.VISIBLE);
            } else {
                internationalIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发票类型是否为不开发票
     */
    private boolean isInvoiceDisabled() {
        // selectedType is parsed as an integer, so it must be numeric; -1 or -2 count as no
        // invoice.
        boolean result = false;
        if (Integer.valueOf(currentOrder.getOrder().getInvoice().getSelectedType()).intValue() == -1 ||
                Integer.valueOf(currentOrder.getOrder().getInvoice().getSelectedType()).intValue() == -2) {
            result = true;
        }
        return result;
    }

    /**
     * 更新发票信息
     */
    private void showInvoice() {
        // The head text starts hidden and is shown again only when a title applies below.
        invoiceEmptyLayout.setVisibility(View.GONE);
        invoiceLayout.setVisibility(View.VISIBLE);
        invoiceInfoLayout.setVisibility(View.VISIBLE);
        invoiceHeadText.setVisibility(View.GONE);
        String invoiceStr = "";
        if (!isGlobal) {
            invoiceContentText.setVisibility(View.VISIBLE);
            boolean hasBookSku = false;
            boolean hasCommonSku = false;
            // The book title applies unless the type is -1 or -2; the common title applies unless
            // the type is -1.
            if (currentOrder.getOrder().getInvoice().getHasBookSku().equals("1") && !isInvoiceDisabled()) {
                hasBookSku = true;
            }
            if (currentOrder.getOrder().getInvoice().getHasCommonSku().equals("1") && Integer.valueOf(currentOrder.getOrder().getInvoice().getSelectedType()).intValue() != -1) {
                hasCommonSku = true;
            }
            if (currentOrder.getOrder().getInvoice().getHasBookSku().equals("1")) {
            }
            String pName = "";
            String titleStr = "";
            String selectedType = currentOrder.getOrder().getInvoice().getSelectedType();
            String companyName = "";
            // Type "2" sets only the type label, so pName, the title and the company name stay
            // empty.
            if (selectedType.equals("1")) {
                //纸质发票
                invoiceTypeText.setText("纸质发票");
                pName = currentOrder.getOrder().getInvoice().getNormal().getSelectContent();
                titleStr = currentOrder.getOrder().getInvoice().getNormal().getSelectedTitle();
                companyName = currentOrder.getOrder().getInvoice().getNormal().getCompanyName();
            } else if (selectedType.equals("2")) {
                // 增值税发票
                invoiceTypeText.setText("增值税发票");
            } else if (selectedType.equals("3")) {
                //电子发票
                invoiceTypeText.setText("电子发票");
                pName = currentOrder.getOrder().getInvoice().getElectronic().getSelectContent();
                titleStr = String.valueOf(currentOrder.getOrder().getInvoice().getElectronic().getSelectedTitle());
                companyName = currentOrder.getOrder().getInvoice().getElectronic().getElectrocompanyName();
            }
            // 发票抬头
            if (hasBookSku || hasCommonSku) {
                // Title "5" shows the company name cut to 12 characters plus "...", e.g. a
                // 15-character name shows its first 12. Any other title shows the personal label.
                if (titleStr.equals("5")) {
                    invoiceHeadText.setVisibility(View.VISIBLE);
                    String headText = companyName;
                    if (headText.length() > 12) {
                        headText = headText.substring(0, 12) + "...";
                    }
                    invoiceHeadText.setText(headText);
                } else {
                    invoiceHeadText.setVisibility(View.VISIBLE);
                    invoiceHeadText.setText(getString(R.string.personel));
                }
                invoiceTypeText.setVisibility(View.VISIBLE);
            }
            // 发票内容
            if (currentOrder.getOrder().getInvoice().getHasCommonSku().equals("1")) {
                // An unknown content code leaves the content name empty, so the text ends with the
                // prefix and a dash.
                String contentName = "";
                if (pName.equals("1")) {
                    contentName = "明细";
                } else if (pName.equals("2")) {
                    contentName = "办公用品";
                } else if (pName.equals("3")) {
                    contentName = "电脑配件";
                } else if (pName.equals("19")) {
                    contentName = "耗材";
                }
                invoiceStr = getString(R.string.receipt_no_book) + "-" + contentName;
            }
            invoiceDescText.setVisibility(View.GONE);
            giftInvoiceSeparateText.setVisibility(View.GONE);
        } else {
            // 全球购
            invoiceDescText.setVisibility(View.VISIBLE);
            invoiceTypeText.setVisibility(View.GONE);
            invoiceDescText.setText("全球购商品暂不支持开发票");
            invoiceDetailIcon.setVisibility(View.GONE);
            invoiceHeadText.setVisibility(View.GONE);
            invoiceContentText.setVisibility(View.GONE);
        }
        // The combined content text is cut to 12 characters plus "..." before display.
        if (invoiceStr.length() > 12) {
            invoiceStr = invoiceStr.substring(0, 12) + "...";
        }
        invoiceContentText.setText(invoiceStr);
        // For global orders the invoice row is disabled, so it cannot open the invoice editor.
        if (isGlobal) {
            invoiceInfoLayout.setClickable(false);
            invoiceInfoLayout.setEnabled(false);
        }
    }

    final void postGiftCardRefresh() {
        postSafely(new GiftCardRefreshTask(this));

    }

    /**
     * 隐藏余额
     */
    private void hideBalance() {
        balanceLayout.setVisibility(View.GONE);
    }

    void postJdBeanSection() {
        postSafely(new JdBeanSectionTask(this));
    }


    /**
     * 关于京豆的使用规则的dialog
     */
    final void showJdBeanRuleDialog() {

        // Same layout and 87 percent width as the tax rule dialog, filled from the bean rule
        // array. Nothing is shown when the array is empty.
        String[] jdBeanRules = getResources().getStringArray(R.array.kepler_jdbean_rule_array);
        if (jdBeanRules.length > 0) {
            Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
            dialog.setCancelable(true);

            View view = LayoutUtils.inflateView(R.layout.product_detail_address_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.listView_1);
            TextView textViewSubmit = (TextView) view.findViewById(R.id.l_layout_1).findViewById(R.id.txt_2);
            TextView dialogTitle = (TextView) view.findViewById(R.id.txt_1);
            dialogTitle.setText("京豆使用规则");
            dialogTitle.setTextColor(getResources().getColor(R.color.del_search_history_textcolor));
            textViewSubmit.setText(R.string.ok);

            dialog.setContentView(view);
            dialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth() * 0.87), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);

            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.product_detail_rule_dialog_item, jdBeanRules));

            textViewSubmit.setOnClickListener(new DismissClickListener(this, dialog));

            dialog.show();
        }

    }

    final void postNameMismatchDialog() {
        postSafely(new NameMismatchDialogTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, so any launched screen returning 3, 4, 5 or 6
        // triggers a reload with the buttons disabled.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 3:
                postButtonEnabled(false);
                returnCode = 0;
                orderController.loadOrder(controllerListener);
                break;

            case 4:
                postButtonEnabled(false);
                returnCode = 0;
                orderController.loadOrder(controllerListener);
                break;

            case 5:
            case 6:
                postButtonEnabled(false);
                orderController.loadOrder(controllerListener);
                break;
            case 107:
                returnCode = 0;
                break;
            // A returned address id triggers an address update; the order type is set to "2" even
            // when data is null.
            case 1000:
                if (data != null) {
                    String addressId = data.getStringExtra("addressId");
                    requestAddressUpdate(addressId);
                }
                orderController.setOrderType("2");
                if (data != null) {
                    returnCode = data.getIntExtra("retract_dialog_update_address", 0);
                } else {
                    returnCode = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start times are taken before and after super.onCreate. initViews must run before
        // initControllers, because setupListeners and the first load use the views.
        onCreateStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        activityContext = this;
        setContentView(R.layout.new_fill_order);

        // Sets the static AppConfig.channelId to "0" before any controller is created.
        AppConfig.channelId = "0";

        initViews();

        initControllers();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 1002 builds the pay-password dialog with a new SubmitController and registers the
            // dismiss listener, which sets dialogShown.
            case 1002:
                // 支付密码的对话框
                PayPasswordDialog pd = new PayPasswordDialog(this, "", createSubmitController());
                dialog = pd.buildDialog();
                setDialogDismissListener(dialog);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // For the back key super is not called, so the default back handling does not run.
        // postBackPrompt posts BackPromptRunnable instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 弹出窗口
            postBackPrompt();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if (dialog != null) {
            switch (id) {
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-show event is tracked on every resume, not only the first.
        KpMtaService.trackCustomEvent(this, "Show_PayPages", null);
    }
}
