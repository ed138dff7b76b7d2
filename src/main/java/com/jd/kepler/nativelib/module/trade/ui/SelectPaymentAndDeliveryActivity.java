/*
 * Lets the user choose how an order is delivered (express delivery or self pickup, with delivery
 * and install dates) and sends that choice to the server. onCreate calls readIntentExtras, then
 * initViews, then selectDefaultPayment, because the last step fills views that initViews looks up,
 * using payments and paymentInfo that readIntentExtras sets. applyShipments sends each shipment of
 * the selected payment to showJdShipment (type "0") or showSelfPick (type "3"). The two share the
 * fields selectedShipmentId, selectedShipId, sendDateIndex and the sendPay/selectDate/selectedTime
 * trio. Listener and runnable objects built with this activity call back into its package-private
 * methods. onClick writes the final choices into paymentInfo and passes them to
 * orderController.setPayShip.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.trade.controller.PayShipController;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.entity.ShipDate;
import com.jd.kepler.nativelib.module.trade.utils.AddressConverter;
import com.jd.kepler.nativelib.widgets.JdRadioButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SelectPaymentAndDeliveryActivity extends BaseKeplerActivity implements View.OnClickListener {

    public static final String TAG = SelectPaymentAndDeliveryActivity.class.getSimpleName();

    private Button confirmButton;
    private TextView titleView;

    LinearLayout itemLayout;
    JdRadioButton otherShipmentRadio, selfPickRadio, jdShipmentRadio;
    RelativeLayout selfPickAddressLayout, deliveryOutLayout, jdShipmentSmallGoodsLayout;

    private RadioGroup deliveryRadioGroup;
    private RelativeLayout smallGoodsTimeLayout, fastArrivalLayout,
            smallGoodsInnerLayout, bigGoodsInstallTimeLayout, bigGoodsSendTimeLayout,
            selfPickTimeLayout;
    private ImageView smallGoodsTimeChoosen, bigGoodsInstallChoosen, sendTimeChoosen,
            selfPickTimeChoosen;
    private RadioButton smallGoodsTimeRadio;
    RadioButton fastArrivalRadio;
    private TextView selfPickTimeBanTip, shipmentMessage, selfPickNameMessage, bigGoodsNoticeText;

    /**
     * Position in the send-date list of the entry whose offset matches the calendar's default
     * offset; -1 means no entry matched, and the big-goods send section is then left hidden.
     */
    int sendDateIndex = -1;
    /**
     * Starts at 0 rather than -1, so showSendAndInstallDates shows the first install date whenever
     * the list is non-empty, even if no entry matched the default offset.
     */
    int installDateIndex;
    TextView smallGoodsTimeText, sendTimeText, installContentText, selfPickTimeText, siteNameText;
    TextView siteAddressText;

    LinearLayout bigGoodsLayout, selfPickLayout;

    /**
     * Payment options copied from the order in readIntentExtras; selectDefaultPayment scans them
     * for the one flagged "1".
     */
    private ArrayList<PayAndDeliveryInfo> payments;

    private String shipAppendStr;

    private NewCurrentOrder currentOrder;
    private PayShipController orderController;

    private ShipDate sendDate, installDate;
    private ArrayList<PayAndDeliveryInfo.Shipment.SelfPickItem> selfPickList;
    PayAndDeliveryInfo.Jd411shipment jd411Shipment;
    PayAndDeliveryInfo.Jd311shipment jd311Shipment;
    PayAndDeliveryInfo payInfo;
    PayAndDeliveryInfo.Shipment selectedShipment;

    private Drawable pickupIcon;

    String shipDate;
    String sendPay;
    String selectedTime;
    String selectDate;

    private boolean isGlobal = false;
    private int pendingCode = -1;

    List<PayAndDeliveryInfo.Shipment.DateItem> dateItems;

    /**
     * Id of the shipment checked while the screen is built; -1 means none yet. showSelfPick reads
     * it so it does not check self pickup when an earlier express shipment already claimed the
     * selection.
     */
    int selectedShipmentId = -1;
    /**
     * promiseType and codeTimeId are added to the result only when they differ from -1.
     */
    private int promiseType = -1;
    private int codeTimeId = -1;

    /**
     * Sent to setPayShip as a string, so with nothing selected the server receives "-1".
     */
    int selectedShipId = -1;
    long selectedPickId = -1;

    /**
     * The payment whose id is "4". Express sub-options are read from it, and onClick writes the
     * chosen dates and pickup site into it. It is separate from payInfo, which is the payment
     * flagged as selected.
     */
    PayAndDeliveryInfo paymentInfo;
    String sendDateValue;
    String installDateValue;
    /**
     * Numeric form of the default delivery offset found in the send-date list; onClick stores it
     * on paymentInfo only when it is not -1.
     */
    int defaultOffset = -1;
    boolean selectionChanged = false;
    /**
     * True while one of the date wheels is showing; a second wheel is not opened meanwhile.
     */
    boolean isPopupShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are filled before super.onCreate runs, so all of the
        // setup below happens ahead of the base activity's own creation step.
        setContentView(R.layout.select_delivery_type_layout);

        // Null only on first creation; the controller is built with the application context and
        // the base class's HTTP group.
        if (orderController == null) {
            orderController = new PayShipController(getApplicationContext(), getHttpGroup());
        }

        readIntentExtras();
        initViews();
        selectDefaultPayment();

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void readIntentExtras() {
        if (getIntent() != null) {
            currentOrder = (NewCurrentOrder) getIntent().getSerializableExtra("order");
            shipAppendStr = getIntent().getStringExtra("shipAppendStr");
            isGlobal = getIntent().getBooleanExtra("isGlobal", false);

            // Relies on the "order" extra being present; currentOrder is dereferenced here without
            // a check.
            payments = currentOrder.getOrder().getPayment();

            // The loop does not break, so if several payments have id "4", the last one wins.
            // Later code dereferences paymentInfo directly, so the order is expected to contain
            // such a payment.
            for (PayAndDeliveryInfo thispaymentInfo : payments) {
                if (thispaymentInfo.getId().equals("4")) {
                    paymentInfo = thispaymentInfo;
                }
            }
            // When the express sub-option has no chosen sendpay yet, its date, time and sendpay
            // are seeded from the first calendar entry. This needs a non-empty calendar, and the
            // casts are needed because each entry is read as a CalendarItem.
            if (paymentInfo.getJd311shipment() != null
                    && paymentInfo.getJd311shipment().getSelectSendpay() == null) {
                paymentInfo.getJd311shipment().setSelectDate(
                        ((PayAndDeliveryInfo.Jd311shipment.CalendarItem) paymentInfo.getJd311shipment()
                                .getCalendar().get(0)).getDate());
                paymentInfo.getJd311shipment().setSelectTime(
                        ((PayAndDeliveryInfo.Jd311shipment.CalendarItem) paymentInfo.getJd311shipment()
                                .getCalendar().get(0)).getTime());
                paymentInfo.getJd311shipment().setSelectSendpay(
                        ((PayAndDeliveryInfo.Jd311shipment.CalendarItem) paymentInfo.getJd311shipment()
                                .getCalendar().get(0)).getSendpay());
            }

        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText(R.string.select_delivery_title_text);
        FrameLayout backButton = (FrameLayout) findViewById(R.id.title_back);
        // The back button gets its own listener that receives this activity.
        backButton.setOnClickListener(new PaymentDeliveryCloseClickListener(this));

        confirmButton = (Button) findViewById(R.id.btn_comfirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        setButtonEnabled(confirmButton, true);

        itemLayout = (LinearLayout) findViewById(R.id.layout_delivery_item1);
        selfPickRadio = (JdRadioButton) findViewById(R.id.btn_self_pick_shipment);
        // Each of the three delivery radios is resized the same way; see adjustRadioButton.
        adjustRadioButton(selfPickRadio);
        jdShipmentRadio = (JdRadioButton) findViewById(R.id.btn_jdShipment);
        adjustRadioButton(jdShipmentRadio);
        jdShipmentSmallGoodsLayout = (RelativeLayout) findViewById(R.id.layout_jdShipment_small_goods);
        smallGoodsInnerLayout = (RelativeLayout) findViewById(R.id.layout_delivery_small_goods_inner);
        smallGoodsTimeRadio = (RadioButton) findViewById(R.id.radio_jdShipment_small_goods_time);
        smallGoodsTimeText = (TextView) findViewById(R.id.tv_jdShipment_small_goods_time);
        smallGoodsTimeLayout = (RelativeLayout) findViewById(R.id.layout_delivery_small_goods_time);
        fastArrivalLayout = (RelativeLayout) findViewById(R.id.layout_fast_arrival);
        fastArrivalRadio = (RadioButton) findViewById(R.id.radio_btn_jdShipment_fast_arrival);
        smallGoodsTimeChoosen = (ImageView) findViewById(R.id.btn_jdShipment_small_goods_time_choosen);

        shipmentMessage = (TextView) findViewById(R.id.shipment_message);

        bigGoodsLayout = (LinearLayout) findViewById(R.id.layout_jdShipment_big_goods);
        bigGoodsNoticeText = (TextView) findViewById(R.id.tv_jdShipment_big_goods_notice);
        bigGoodsSendTimeLayout = (RelativeLayout) findViewById(R.id.layout_jdShipment_big_goods_send_time);
        sendTimeText = (TextView) findViewById(R.id.tv_jdShipment_big_goods_sendTime);
        sendTimeChoosen = (ImageView) findViewById(R.id.btn_jdShipment_big_goods_sendTime_choosen);
        bigGoodsInstallTimeLayout = (RelativeLayout) findViewById(R.id.layout_delivery_big_goods_install_time);
        installContentText = (TextView) findViewById(R.id.tv_jdShipment_big_goods_install_content);
        bigGoodsInstallChoosen = (ImageView) findViewById(R.id.btn_big_goods_install_choosen);

        selfPickLayout = (LinearLayout) findViewById(R.id.layout_delivery_self_pick);
        selfPickTimeLayout = (RelativeLayout) findViewById(R.id.layout_delivery_self_pick_time);
        selfPickAddressLayout = (RelativeLayout) findViewById(R.id.layout_self_pick_address);
        selfPickTimeText = (TextView) findViewById(R.id.tv_delivery_self_pick_time);
        selfPickTimeChoosen = (ImageView) findViewById(R.id.btn_self_pick_send_time_choosen);
        siteNameText = (TextView) findViewById(R.id.tv_delivery_self_pick_siteName);
        siteAddressText = (TextView) findViewById(R.id.tv_delivery_self_pick_site_address_detail);
        selfPickNameMessage = (TextView) findViewById(R.id.tv_delivery_self_pick_name_message);

        otherShipmentRadio = (JdRadioButton) findViewById(R.id.radio_otherShipment);
        adjustRadioButton(otherShipmentRadio);
        selfPickTimeBanTip = (TextView) findViewById(R.id.tv_delivery_self_pick_time_ban_dateTip);
        deliveryOutLayout = (RelativeLayout) findViewById(R.id.select_delivery_out);
        pickupIcon = getResources().getDrawable(R.drawable.order_pickup_butn_seleted_icon);
        deliveryRadioGroup = (RadioGroup) findViewById(R.id.delivery_raidoGroup1);
        // Checked-state changes in the delivery group are handed to a listener that receives this
        // activity.
        deliveryRadioGroup.setOnCheckedChangeListener(new PaymentRadioListener(this));

    }


    /**
     * Only the first payment flagged "1" is applied. If none is flagged, no shipment section is
     * filled and the views keep their layout defaults.
     */
    private void selectDefaultPayment() {
        for (PayAndDeliveryInfo paymentItem : payments) {
            if (paymentItem.getSelected().equals("1")) {
                applyShipments(paymentItem);
                break;
            }
        }
    }

    private void applyShipments(PayAndDeliveryInfo payItem) {
        if (payItem != null) {
            // Remembered as the payment currently applied.
            payInfo = payItem;
            boolean isBigItem = false;
            // Shipments are handled in list order. isBigItem only reaches showSelfPick if the type
            // "0" shipment comes before the type "3" one. Shipment types other than "0" and "3"
            // are ignored.
            for (PayAndDeliveryInfo.Shipment payShipment : payItem.getShipment()) {
                if (payShipment.getType().equals("0")) { // 京东快递
                    selectedShipment = payShipment;
                    showJdShipment(payShipment);
                    PayAndDeliveryInfo.Shipment.LaCalendar laCalendar = payShipment
                            .getLaCalendar();
                    if (laCalendar != null && laCalendar.getIsBigItem() != null
                            && laCalendar.getIsBigItem().equals("Y")) {
                        isBigItem = true;
                    }
                } else if (payShipment.getType().equals("3")) {
                    showSelfPick(payShipment, isBigItem);
                }
            }
            // The big-goods notice appears only when the big-goods section is visible and the
            // self-pickup radio is shown but disabled, which is how showSelfPick marks pickup as
            // unavailable.
            if (bigGoodsLayout.getVisibility() == View.VISIBLE) {
                if ((selfPickRadio.getVisibility() == View.VISIBLE) && !selfPickRadio.isEnabled()) {
                    bigGoodsNoticeText.setVisibility(View.VISIBLE);
                } else {
                    bigGoodsNoticeText.setVisibility(View.GONE);
                }
            } else {
                bigGoodsNoticeText.setVisibility(View.GONE);
            }

        }
    }

    private void showJdShipment(PayAndDeliveryInfo.Shipment payShipment) {
        if (payShipment != null) {
            itemLayout.setVisibility(View.VISIBLE);
            jdShipmentRadio.setVisibility(View.VISIBLE);
            jdShipmentRadio.setText("京东快递");

            // The express sub-options come from paymentInfo (the id "4" payment), not from this
            // shipment. Each field is set only when its isSupport flag is "1", and otherwise keeps
            // its earlier value.
            if (paymentInfo.getJd311shipment() != null
                    && paymentInfo.getJd311shipment().getIsSupport().equals("1")) {
                jd311Shipment = paymentInfo.getJd311shipment();
            }
            if (paymentInfo.getJd411shipment() != null
                    && paymentInfo.getJd411shipment().getIsSupport().equals("1")) {
                jd411Shipment = paymentInfo.getJd411shipment();
            }

            List<ShipDate> sendDates = new ArrayList<ShipDate>();
            if (payShipment.getLaCalendar() != null) {
                String delvDate = payShipment.getLaCalendar().getDelvDates();

                String defaultDOffset = payShipment.getLaCalendar().getDefaultDOffset();

                if (!TextUtils.isEmpty(delvDate)) {

                    // Each comma-separated entry is a day offset from today.
                    String delvDateArray[] = delvDate.split(",");

                    // result unused; throws if the default date is missing or shorter than yyyy-MM-dd
                    payShipment.getLaCalendar().getDefaultDDate().substring(0, 10);

                    // manyDay counts the entries added so far, so it is the list position of the
                    // current item.
                    int manyDay = 0;
                   // A non-numeric offset or a missing default offset throws inside this block.
                   // The exception is printed, and the dates built before it stay in sendDates.
                   try {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd E");

                    for (String item : delvDateArray) {
                        // A fresh calendar is made for each item, so offsets are not cumulative:
                        // "0,1,3" gives today, tomorrow and today plus three days, each formatted
                        // as the date followed by the weekday name.
                        Calendar calendar = new GregorianCalendar();

                        ShipDate sendDate = new ShipDate();
                            calendar.add(Calendar.DATE, Integer.valueOf(item));
                        sendDate.setValue(item + "");
                        sendDate.setName(sDateFormat.format(calendar.getTime()));

                        sendDates.add(sendDate);
                        // The match is a string comparison. For example, with "1,2,3" and default
                        // "2", sendDateIndex becomes 1 and defaultOffset becomes 2.
                        if (defaultDOffset.equals(item)) {
                            sendDateIndex = manyDay;
                            defaultOffset = Integer.parseInt(item);
                        }
                        manyDay += 1;
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // buildInstallDates reads selectedShipment, which was set by applyShipments before
                // this call. These three steps run whenever a calendar exists, even if it lists no
                // delivery dates.
                List<ShipDate> installDates = buildInstallDates();
                bindDateListeners(sendDates, installDates);
                showSendAndInstallDates(sendDates, installDates);

            }

            if (payShipment != null) {
                jdShipmentRadio.setEnabled(true);
                jdShipmentRadio.setClickable(true);
                // The send dates are handed to the checked-change listener so it can rebuild the
                // big-goods section when express is checked.
                final List<ShipDate> finalSendDates = sendDates;
                jdShipmentRadio
                        .setOnCheckedChangeListener(new ShipmentCheckedListener(this, payShipment,
                                finalSendDates));
                smallGoodsTimeRadio.setOnCheckedChangeListener(new DeliveryCheckedListener(this));
                // One listener instance serves both the choose icon and the inner row.
                Jd311ClickListener jd311ClickListener = new Jd311ClickListener(this);
                smallGoodsTimeChoosen.setOnClickListener(jd311ClickListener);
                smallGoodsInnerLayout.setOnClickListener(jd311ClickListener);

                // 京东小件商品
                showSmallGoodsTime(jd311Shipment, jd411Shipment);

                // 京东配送
                if (!payShipment.getSelected().equals("1")) {
                    // Unselected express: both express sub-sections are hidden.
                    jdShipmentRadio.setChecked(false);
                    jdShipmentRadio.setSelected(false);
                    jdShipmentSmallGoodsLayout.setVisibility(View.GONE);
                    bigGoodsLayout.setVisibility(View.GONE);
                } else {
                    jdShipmentRadio.setChecked(true);
                    // The shipment id is parsed as an integer, so a non-numeric id throws here.
                    selectedShipmentId = Integer.valueOf(payShipment.getId());
                    selectedShipId = Integer.valueOf(payShipment.getId());
                    showSmallGoodsLayout(jd311Shipment);
                    // Runs after showSmallGoodsLayout. When a default send date exists, it hides
                    // the small-goods section again, so the big-goods section wins.
                    showBigGoodsSection(sendDates, null);
                }
            }
        } else {
            jdShipmentRadio.setVisibility(View.GONE);
            jdShipmentSmallGoodsLayout.setVisibility(View.GONE);
            bigGoodsLayout.setVisibility(View.GONE);
        }
    }

    private void showSelfPick(PayAndDeliveryInfo.Shipment payShipment, boolean isBigItem) {
        if (payShipment != null) {
            itemLayout.setVisibility(View.VISIBLE);
            selfPickRadio.setVisibility(View.VISIBLE);
            selfPickRadio.setText("上门自提");

            // Kept in a field so openSelfPickList can pass the whole list to the site picker.
            selfPickList = payShipment.getPickList();
            // This local shadows the dateItems field; only the local is used here.
            List<PayAndDeliveryInfo.Shipment.DateItem> dateItems = payShipment.getDateList();

            shipDate = payShipment.getDate();
            PayAndDeliveryInfo.Shipment.SelfPickItem currentPickItem = null;
            // Requires a non-null pick list. If several sites are flagged "1", the last one is
            // used.
            for (PayAndDeliveryInfo.Shipment.SelfPickItem pickItem : selfPickList) {
                if (pickItem.getSelected().equals("1")) {
                    currentPickItem = pickItem;
                }
            }
            String shopName = "";
            String shopAddress = "";

            // With no site flagged, the first site becomes the choice and is marked selected. The
            // first date entry is marked selected too, and its date replaces shipDate.
            if (currentPickItem == null)
            {
                if (selfPickList != null && !selfPickList.isEmpty()) {
                    shopName = selfPickList.get(0).getPickName();
                    shopAddress = selfPickList.get(0).getAddress();

                    selectedPickId = Long.valueOf(selfPickList.get(0).getPickId());
                    selfPickList.get(0).setSelected("1");
                }

                if (dateItems != null && !dateItems.isEmpty()) {
                    dateItems.get(0).setSelected(true);
                    shipDate = dateItems.get(0).getDate();
                }
            } else {
                shopName = currentPickItem.getPickName();
                shopAddress = currentPickItem.getAddress();
                selectedPickId = Long.valueOf(currentPickItem.getPickId());
            }

            // Pickup is disabled for big items, or when any SKU is listed as unsupported.
            if (isBigItem
                    || (payShipment.getNotSupSkuids() != null && payShipment.getNotSupSkuids()
                            .size() != 0)) {
                selfPickRadio.setEnabled(false);
                selfPickRadio.setChecked(false);
                selfPickLayout.setVisibility(View.GONE);
            } else {
                selfPickRadio.setEnabled(true);
                selfPickRadio.setClickable(true);
                selfPickRadio.setOnCheckedChangeListener(new SelfPickCheckedListener(this,
                        payShipment));

                SelfPickClickListener clk = new SelfPickClickListener(this, dateItems);
                selfPickTimeChoosen.setOnClickListener(clk);
                selfPickTimeLayout.setOnClickListener(clk);

                // 自提站点
                for (PayAndDeliveryInfo.Shipment.SelfPickItem selfPickItem : selfPickList) {
                    // Copies each site's pick name into its name field before the list can be
                    // opened.
                    selfPickItem.setName(selfPickItem.getPickName());
                }
                selfPickAddressLayout.setOnClickListener(new OpenSelfPickClickListener(this));

                // 上门自提
                showSelfPickSite(shipDate, shopName, shopAddress);
                // The date is normalized by AddressConverter before being posted; queryShipDate
                // skips empty dates.
                queryShipDate(AddressConverter.normalizeDate(shipDate));

                // The radio is checked when nothing else was chosen yet, or when this same
                // shipment is the one chosen. Example: express with id 5 already chosen and this
                // shipment with id 7 gives no change here, so the radio and layout keep their
                // state.
                if (payShipment.getSelected().equals("1") || selectedShipmentId != -1) {
                    if (selectedShipmentId == -1
                            || selectedShipmentId == Integer.valueOf(payShipment.getId())) {
                        selfPickRadio.setChecked(true);
                        selectedShipmentId = Integer.valueOf(payShipment.getId());
                        selectedShipId = Integer.valueOf(payShipment.getId());
                        selfPickLayout.setVisibility(View.VISIBLE);
                        refreshPickId(selectedPickId);
                    }
                } else {
                    selfPickRadio.setSelected(false);
                    selfPickLayout.setVisibility(View.GONE);
                }
            }
        } else {
            selfPickRadio.setVisibility(View.GONE);
            selfPickLayout.setVisibility(View.GONE);
        }
    }

    private void refreshPickId(long pickId) {

    }

    private void queryShipDate(String shipDate) {
        // Empty dates post nothing. Otherwise the refresh runnable is posted through the base
        // class's postSafely.
        if (!TextUtils.isEmpty(shipDate)) {
            postSafely(new PaymentRefreshRunnable(this, shipDate));
        }
    }

    /**
     * The name-message line is always passed "", so setTextOrHide always hides it.
     */
    private void showSelfPickSite(String date, String siteName, String siteAddress) {
        selfPickTimeChoosen.setVisibility(View.VISIBLE);

        setTextOrHide(selfPickTimeText, date);
        setTextOrHide(siteNameText, siteName);
        setTextOrHide(siteAddressText, siteAddress);
        setTextOrHide(selfPickNameMessage, "");
    }

    void bindDateListeners(List<ShipDate> sendDates, List<ShipDate> installDates) {
        // The install listener is bound even when installDates is empty; the send listener is
        // bound only for a non-null list.
        InstallDateClickListener listener = new InstallDateClickListener(this, installDates);
        bigGoodsInstallChoosen.setOnClickListener(listener);
        bigGoodsInstallTimeLayout.setOnClickListener(listener);

        if (sendDates != null) {
            SendDateClickListener dateClick = new SendDateClickListener(this, sendDates);
            sendTimeChoosen.setOnClickListener(dateClick);
            bigGoodsSendTimeLayout.setOnClickListener(dateClick);
        }
    }

    /**
     * Each part shows only when its list is non-empty and its index is not -1. The index must be
     * within range of the same list: sendDateIndex is computed from that list, and
     * installDateIndex defaults to 0.
     */
    final void showSendAndInstallDates(List<ShipDate> sendDates, List<ShipDate> installDates) {
        if (sendDates != null && !sendDates.isEmpty() && sendDateIndex != -1) {
            bigGoodsLayout.setVisibility(View.VISIBLE);
            bigGoodsSendTimeLayout.setVisibility(View.VISIBLE);
            sendDate = sendDates.get(sendDateIndex);
            sendTimeText.setText(sendDate.getName());
            sendDateValue = sendDate.getValue();
        }
        if (installDates != null && !installDates.isEmpty() && installDateIndex != -1) {
            bigGoodsLayout.setVisibility(View.VISIBLE);
            bigGoodsInstallTimeLayout.setVisibility(View.VISIBLE);
            if (installDates.get(installDateIndex) != null) {
                installDate = installDates.get(installDateIndex);
                installContentText.setText(installDate.getName());
                installDateValue = installDate.getValue();
            }
        }

    }

    /**
     * Only sendDates and sendDateIndex decide visibility. When big goods show, the small-goods
     * section is hidden.
     */
    final void showBigGoodsSection(List<ShipDate> sendDates, List<List<ShipDate>> installDates) {
        if (sendDates != null && sendDates.size() > 0 && sendDateIndex != -1) {
            bigGoodsLayout.setVisibility(View.VISIBLE);
            jdShipmentSmallGoodsLayout.setVisibility(View.GONE);

        } else {
            bigGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The small-goods section needs a supported express sub-option.
     */
    void showSmallGoodsLayout(PayAndDeliveryInfo.Jd311shipment jd311Shipment) {
        if (jd311Shipment != null && jd311Shipment.getIsSupport().equals("1")) {
            jdShipmentSmallGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            jdShipmentSmallGoodsLayout.setVisibility(View.GONE);
        }
    }

    private void showSmallGoodsTime(PayAndDeliveryInfo.Jd311shipment jd311Shipment,
            PayAndDeliveryInfo.Jd411shipment jd411Shipment) {
        // The fast-arrival row is always hidden here.
        fastArrivalLayout.setVisibility(View.GONE);

        // A supported option shows "date time" and loads selectDate, selectedTime and sendPay,
        // which onClick later returns.
        if (jd311Shipment != null && jd311Shipment.getIsSupport().equals("1")) {

            smallGoodsTimeLayout.setVisibility(View.VISIBLE);
            smallGoodsTimeChoosen.setVisibility(View.VISIBLE);
            smallGoodsTimeChoosen.setTag("311");
            smallGoodsInnerLayout.setTag("311");
            smallGoodsTimeText.setText(jd311Shipment.getSelectDate() + " "
                    + jd311Shipment.getSelectTime());

            selectedTime = jd311Shipment.getSelectTime();
            selectDate = jd311Shipment.getSelectDate();
            sendPay = jd311Shipment.getSelectSendpay();
            smallGoodsTimeRadio.setVisibility(View.GONE);

        }

        // The second option is checked after the first, so when both apply, its sendpay and fixed
        // label replace the first one's. selectDate and selectedTime keep the first one's values.
        // Both options put the same "311" tag on the views.
        if (jd411Shipment != null && jd411Shipment.getSelected().equals("1")) {
            smallGoodsTimeLayout.setVisibility(View.VISIBLE);
            smallGoodsTimeChoosen.setVisibility(View.VISIBLE);
            smallGoodsTimeChoosen.setTag("311");
            smallGoodsInnerLayout.setTag("311");
            String text = getString(R.string.fill_order_jd_shipment411_text) + " "
                    + getString(R.string.fill_order_jd_shipment411_des);
            smallGoodsTimeText.setText(text);
            sendPay = jd411Shipment.getSendpay();
            smallGoodsTimeRadio.setVisibility(View.GONE);
        }

    }

    /**
     * A null view is ignored; null or empty text hides the view instead of showing blank text.
     */
    void setTextOrHide(TextView text, String message) {
        if (text != null) {
            if (TextUtils.isEmpty(message)) {
                text.setVisibility(View.GONE);
            } else {
                text.setText(message);
                text.setVisibility(View.VISIBLE);
            }
        }
    }

    private void selectSelfPickItem(PayAndDeliveryInfo.Shipment.SelfPickItem selfPickItem) {
        if (selfPickItem != null) {
            // The pick id is parsed as a long. The rest of the update is posted as a runnable with
            // a 10 ms delay.
            selectedPickId = Long.valueOf(selfPickItem.getPickId());
            postDelayedSafely(new SelfPickInfoRunnable(this, selfPickItem), 10);
        }

    }

    /**
     * Install dates are built only when the calendar supports installation and has an install map.
     * The map entry for the default delivery offset is an array of install offsets, and negative
     * offsets are skipped. Example: [-1, 2, 3] with iOffset "3" gives values "2" and "3", and
     * installDateIndex becomes 1.
     */
    final List<ShipDate> buildInstallDates() {
        List<ShipDate> dateList = new ArrayList<ShipDate>();

        if (selectedShipment.getLaCalendar().getSupInstall() != null
                && selectedShipment.getLaCalendar().getSupInstall().equals("1")
                && selectedShipment.getLaCalendar().getInstlDateMap() != null) {
            Integer[] iOffsets = (Integer[]) selectedShipment.getLaCalendar().getInstlDateMap()
                    .get(selectedShipment.getLaCalendar().getDefaultDOffset());
            if (iOffsets != null) {
                for (int i = 0; i < iOffsets.length; i++) {
                    // 可选择的安装时间
                    if (iOffsets[i] >= 0) {
                        ShipDate installDate = new ShipDate();
                        installDate.setValue(iOffsets[i] + "");
                        // Each display name is the default delivery date shifted from the default
                        // offset to this install offset, formatted as date plus weekday.
                        installDate.setName(AddressConverter.shiftDate(selectedShipment
                                .getLaCalendar().getDefaultDDate(), selectedShipment
                                .getLaCalendar().getDefaultDOffset(), iOffsets[i] + "",
                                "yyyy-MM-dd E"));

                        dateList.add(installDate);

                        // 默认安装时间
                        if ((Integer.parseInt(selectedShipment.getLaCalendar().getiOffset()) - iOffsets[i]) == 0) {
                            installDateValue = iOffsets[i] + "";
                            installDateIndex = dateList.size() - 1;
                        }
                    }
                }
            }
        }
        return dateList;
    }

    /**
     * 清空已选配送方式：选中京东快递或上门自提前调用，随后由调用方写入新的选择
     */
    final void clearSelectedShipments() {
        selectedShipmentId = -1;
        selectedShipId = -1;
        itemLayout.setBackgroundColor(getResources().getColor(R.color.fill_order_bg));
    }

    final void scheduleRefresh() {
        // Posts an invalidate runnable with a 10 ms delay.
        postDelayedSafely(new InvalidateRunnable(this), 10);
    }

    final void openSelfPickList() {
        // Uses request code 1000, which onActivityResult checks for. The current pick id is passed
        // so the list can mark it.
        Intent selfPickListIntent = new Intent(SelectPaymentAndDeliveryActivity.this,
                SelfPickShipmentListActivity.class);
        selfPickListIntent.putExtra("selfPick", selfPickList);
        selfPickListIntent.putExtra("current_pick_id", selectedPickId);
        launchForResult(selfPickListIntent, 1000);
    }

    /**
     * The cast requires the button to sit in a RadioGroup. On screens 480 px wide or narrower, the
     * text is set to a scaled 16.
     */
    public void adjustRadioButton(RadioButton radioButton) {
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(
                R.dimen.fill_order_payment_btn_width);
        radioButton.setLayoutParams(layoutParams);
        if (DensityUtils.getScreenWidth() <= 480)
            radioButton.setTextSize(DensityUtils.scaleSize(this, 16.0F));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // Result code 1000 is ignored. Only 1001 carries a chosen site, stored under the
                // simple name of SelfPickItem.
                if (resultCode != 1000) {
                    if (resultCode == 1001) {
                        selectSelfPickItem((PayAndDeliveryInfo.Shipment.SelfPickItem) data.getSerializableExtra(
                                PayAndDeliveryInfo.Shipment.SelfPickItem.class.getSimpleName()));
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; clicks on other views do nothing here.
        if (v.getId() == R.id.btn_comfirm) {

            Intent returnIntent = new Intent();

            String shipType = "";


            if (jdShipmentRadio.getVisibility() == View.VISIBLE) {

                if (jdShipmentRadio.isChecked()) {
                    // Express checked: the promise values chosen in showSmallGoodsTime are
                    // returned and also copied back onto paymentInfo's express sub-option.
                    if (promiseType != -1) {

                        returnIntent.putExtra("promiseType", promiseType);
                    }
                    if (!TextUtils.isEmpty(sendPay)) {
                        returnIntent.putExtra("promiseSendPay", sendPay);
                        if (paymentInfo.getJd311shipment() != null) {
                            paymentInfo.getJd311shipment().setSelectSendpay(sendPay);
                        }
                    }
                    if (!TextUtils.isEmpty(selectDate)) {
                        // The literal label marks the 411 option; any other date marks 311.
                        if (selectDate.equals("极速达")) {
                            paymentInfo.setJs_selectedShip(NewFillOrderActivity.SHIP_411);
                        } else {
                            paymentInfo.setJs_selectedShip(NewFillOrderActivity.SHIP_311);
                        }
                        paymentInfo.getJd311shipment().setSelectDate(selectDate);
                        returnIntent.putExtra("promiseDate", selectDate);
                    }
                    if (!TextUtils.isEmpty(selectedTime)) {
                        returnIntent.putExtra("promiseTimeRange", selectedTime);
                        paymentInfo.getJd311shipment().setSelectTime(selectedTime);
                    }
                    if (codeTimeId != -1) {
                        returnIntent.putExtra("codeTimeId", codeTimeId);
                    }
                    String segmentTitle = jdShipmentRadio.getText().toString();
                    shipType += TextUtils.isEmpty(shipType) ? "" : "_" + segmentTitle;
                }
            }

            // && binds tighter than ||, so the offsets are stored when either the other-shipment
            // radio or the express radio is visible and checked.
            if (otherShipmentRadio.getVisibility() == View.VISIBLE && otherShipmentRadio.isChecked()
                    || jdShipmentRadio.getVisibility() == View.VISIBLE && jdShipmentRadio.isChecked()) {
                if (defaultOffset != -1) {
                    paymentInfo.setJs_defaultDOffset(defaultOffset + "");
                }
                if (installDateValue != null) {
                    paymentInfo.setJs_iOffset(installDateValue);
                }

            }


            if (selfPickRadio.getVisibility() == View.VISIBLE) {

                if (selfPickRadio.isChecked()) {
                    // The pickup date and site are written only when shipDate is non-empty, and
                    // the site only when one was chosen.
                    if (!TextUtils.isEmpty(shipDate)) {
                        paymentInfo.setJs_date(shipDate);
                        if (selectedPickId != -1) {
                            paymentInfo.setJs_PickId(selectedPickId + "");
                        }

                    }

                    String segmentTitle = selfPickRadio.getText().toString();
                    shipType += TextUtils.isEmpty(shipType) ? "" : "_" + segmentTitle;
                }
            }


            // Sends the chosen shipment id (as a string), the constant "0", the order's seq and
            // the append string. The result goes to a callback that receives this activity.
            orderController.setPayShip(isGlobal, null, paymentInfo, selectedShipId + "", "0",
                    currentOrder.getSeq(), shipAppendStr,
                    new PayShipSubmitCallback(this));
                }
    }
}
