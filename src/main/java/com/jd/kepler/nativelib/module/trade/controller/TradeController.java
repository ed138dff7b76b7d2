/*
 * Gathers order, address, coupon, gift card and stock data by running a TradeTask, a fixed chain
 * of six steps (address, order, coupon, bean change, gift card, stock) whose requests go through
 * TradeApi. A step code set by each public entry point decides which steps send requests; the rest
 * just call next(). Response callbacks write their results into this controller's package-private
 * fields and report to the OrderListener with a result code. Address and order advance only from
 * their callbacks, so later steps see their results; the other steps advance before sending and do
 * not wait.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.entity.StockStateInfo;
import com.jd.kepler.nativelib.module.trade.entity.VenderCartItem;
import com.jd.kepler.nativelib.module.trade.usercase.TradeApi;
import com.jd.kepler.nativelib.task.TaskSequence;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class TradeController {
    public static final String TAG = TradeController.class.getSimpleName();
    /**
     * Read by next() and most response callbacks; once true, the chain stops and those callbacks
     * drop their results.
     */
    boolean cancelled = false;
    /**
     * Sent with the address and order requests; updateAddress sets it, and AddressCallback
     * overwrites it with the first returned address's id.
     */
    String addressId = "";
    /**
     * Region id written by AddressCallback with '-' turned into '_', then sent with the stock
     * request.
     */
    String jdAddressId = "";
    private String beanAmount = "0";
    String orderType = "1";
    /**
     * Also passed to the address request. It selects the checkout variants of the order and coupon
     * requests and makes the gift card step send nothing.
     */
    private boolean checkout = false;
    private boolean defaultAddress = true;
    NewCurrentOrder.Address address;
    /**
     * Non-null before any load, so the stock step and the listener have a value; the order
     * callbacks replace it.
     */
    NewCurrentOrder currentOrder = new NewCurrentOrder();
    Map<String, StockStateInfo> stockStates;
    CouponInfo coupon;
    GiftCardInfo giftCard;

    TradeApi useCase;

    public TradeController(BaseKeplerActivity activity) {
        useCase = new TradeApi(activity);
    }

    public TradeApi getUseCase() {
        return useCase;
    }

    /**
     * Step 0 runs address, order, coupon, gift card and stock, and skips the bean change.
     */
    public void loadOrder(OrderListener listener) {
        TradeTask task = new TradeTask();
        task.setStep(0);
        task.setListener(listener);
        task.start();
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Step 2 selects the same steps as step 0, with the new addressId stored first so the address
     * and order requests use it.
     */
    public void updateAddress(String addressId, OrderListener listener) {
        this.addressId = addressId;
        TradeTask task = new TradeTask();
        task.setStep(2);
        task.setListener(listener);
        task.start();
    }

    public void setCheckout(boolean checkout) {
        this.checkout = checkout;
    }

    public Map<String, StockStateInfo> getStockStates() {
        return stockStates;
    }

    /**
     * Step 4 runs only the bean change. It needs an order loaded by an earlier call, because
     * JdBeanCallback updates that order in place.
     */
    public void modifyBeanAmount(String amount, OrderListener listener) {
        this.beanAmount = amount;
        TradeTask task = new TradeTask();
        task.setStep(4);
        task.setListener(listener);
        task.start();
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public GiftCardInfo getGiftCard() {
        return giftCard;
    }

    public class TradeTask extends TaskSequence {
        // 供回调访问所属的 controller
        final TradeController controller = TradeController.this;
        private OrderListener listener;
        public int step = -1;

        public TradeTask() {
            super(true);
        }

        private void registerSteps() {
            addStep(new AddressStep());
            addStep(new OrderStep());
            addStep(new CouponStep());
            addStep(new BeanModifyStep());
            addStep(new GiftCardStep());
            addStep(new StockStep());
        }

        @Override
        public void start() {
            if (step != -1) {
                registerSteps();
                super.start();
            }
        }

        public void setStep(int step) {
            this.step = step;
        }

        /**
         * The listener always receives currentOrder, so results for codes 3, 4 and 5 must be read
         * with getCoupon, getGiftCard and getStockStates. Codes come from the callbacks, not from
         * setStep: the gift card step, selected by 5, reports 4.
         */
        public void notifyListener(int step, boolean success) {
            if (listener != null) {
                listener.onOrderLoaded(currentOrder, step, success);
            }
        }

        public void setListener(OrderListener listener) {
            this.listener = listener;
        }

        @Override
        public void next() {
            // Requests already sent still reach their callbacks after cancellation; only further
            // steps are stopped here.
            if (!cancelled) {
                super.next();
            }
        }

        /**
         * 1. 获取当前地址
         */
        class AddressStep implements Step {
            // 供回调访问所属的 task
            final TradeTask task = TradeTask.this;

            @Override
            public void execute() {
                // The chain waits here: AddressCallback calls next() only after storing the
                // address and region, and not at all on an error code.
                if (step == 2 || step == 0) {
                    useCase.getRecvAddress(checkout, addressId, new AddressCallback(this));
                } else {
                    next();
                }
            }

            private AddressStep() {
            }
        }

        /**
         * 2. 获取订单
         */
        class OrderStep implements Step {
            final TradeTask task = TradeTask.this;

            @Override
            public void execute() {
                if (step == 0 || step == 2) {
                    // The order callbacks advance only after currentOrder is replaced, so the
                    // stock step reads the new order and the address stored by the step before.
                    if (checkout) {
                        useCase.getGlobalCurrentOrder(orderType, addressId, defaultAddress ? "5" : "6", new CurrentOrderCallback(this));
                    } else {
                        useCase.getCurrentOrder(orderType, addressId, defaultAddress ? "0" : "1", new CurrentOrderFallbackCallback(this));
                    }
                } else {
                    next();
                }
            }
        }

        /**
         * 3. 查询优惠券
         */
        class CouponStep implements Step {
            final TradeTask task = TradeTask.this;

            @Override
            public void execute() {
                if (step == 0 || step == 3 || step == 2) {
                    // Advancing before sending lets the remaining steps start without waiting for
                    // coupons; the callback only reports code 3.
                    next();
                    if (checkout) {
                        useCase.getGlobalCoupons("5", new CouponFetchCallback(this));
                    } else {
                        useCase.getCoupons("0", new CouponRetryCallback(this));
                    }
                } else {
                    next();
                }
            }
        }

        /**
         * 4. 修改京豆
         */
        class BeanModifyStep implements Step {
            final TradeTask task = TradeTask.this;

            @Override
            public void execute() {
                if (step == 4) {
                    next();
                    useCase.useBean(beanAmount, new JdBeanCallback(this));
                } else {
                    next();
                }
            }
        }

        /**
         * 5. 查询礼品卡
         */
        class GiftCardStep implements Step {
            final TradeTask task = TradeTask.this;

            @Override
            public void execute() {
                if (step == 0 || step == 5 || step == 2) {
                    if (checkout) {
                        next();
                    } else {
                        next();
                        useCase.getGiftCards(new GiftCardCallback(this));
                    }
                } else {
                    next();
                }
            }
        }

        /**
         * 6. 查询库存
         */
        class StockStep implements Step {
            final TradeTask task = TradeTask.this;

            @Override
            public void execute() {
                if (step == 0 || step == 6 || step == 2) {
                    // Advances first, then queries stock for every SKU of the current order using
                    // the normalised region id.
                    next();
                    if (currentOrder != null) {
                        useCase.getStock(jdAddressId, collectSkuIds(currentOrder), new StockCallback(this));
                    }
                } else {
                    next();
                }
            }
        }


        /**
         * Comma-joins the main SKU id of each product in order: plain products, then the products
         * of suits, mzsuits and mfsuits, plus the selected gift SKUs of mzsuits whose isAchieved
         * is "1". The vendor, suit, mzsuit and mfsuit lists must be non-null; only the per-suit
         * product lists are checked. For ids "a" and "b" the builder holds "a,b,", and the final
         * comma is cut to give "a,b".
         */
        private String collectSkuIds(NewCurrentOrder currentOrder) {
            StringBuilder sb = new StringBuilder();
            if (currentOrder.getOrder() == null) return "";
            for (VenderCartItem item : currentOrder.getOrder().getVenderCart()) {
                for (VenderCartItem.Product product : item.getProducts()) {
                    sb.append(product.getMainSku().getId()).append(",");
                }
                for (VenderCartItem.SuitItem suit : item.getSuits()) {
                    if (suit.getProducts() != null && suit.getProducts().size() > 0) {
                        for (VenderCartItem.Product product : suit.getProducts()) {
                            sb.append(product.getMainSku().getId()).append(",");
                        }
                    }
                }
                for (VenderCartItem.SuitItem suit : item.getMzsuits()) {
                    if (suit.getProducts() != null && suit.getProducts().size() > 0) {
                        for (VenderCartItem.Product product : suit.getProducts()) {
                            sb.append(product.getMainSku().getId()).append(",");
                        }
                    }
                    // 已拼装成功才会有
                    List<VenderCartItem.Product> mzGiftSkuIds = suit.getSelectedGiftSkus();
                    if (suit.getIsAchieved().equals("1") && mzGiftSkuIds != null && mzGiftSkuIds.size() > 0) {
                        for (VenderCartItem.Product product : mzGiftSkuIds) {
                            sb.append(product.getMainSku().getId()).append(",");
                        }
                    }
                }
                for (VenderCartItem.SuitItem suit : item.getMfsuits()) {
                    if (suit.getProducts() != null && suit.getProducts().size() > 0) {
                        for (VenderCartItem.Product product : suit.getProducts()) {
                            sb.append(product.getMainSku().getId()).append(",");
                        }
                    }
                }
            }
            return sb.length() == 0 ? "" : sb.toString().substring(0, sb.length() - 1);
        }


        /**
         * Returns null when Gson throws; StockCallback stores that null and still reports success.
         */
        Map<String, StockStateInfo> parseStockJson(String data) {
            Map<String, StockStateInfo> stocks = null;
            Gson gson = new Gson();
            try {
                stocks = gson.fromJson(data, new StockMapTypeToken(this).getType());
            } catch (Exception e) {
                LogUtils.logError("controller", "库存信息返回json解析失败");
            }
            return stocks;
        }
    }

    public interface OrderListener {
        public void onOrderLoaded(NewCurrentOrder order, int step, boolean success);
    }
}
