/*
 * Sends up to three cart requests in a fixed order, each built from a caller's list, then reports
 * to a listener. loadCartItems stores the lists and request key on the controller, creates a
 * CartSyncTask with step 0 and starts it. The task registers CartProTypeStep, CartProductStep and
 * CartSkuStep in that order. Each step encodes its list as '$'-separated records, sends them
 * through the activity's HttpGroup, and its callback moves the sequence on; a null or empty list
 * skips straight ahead. The last step ends by calling the listener.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequests;
import com.jd.kepler.nativelib.module.trade.entity.VenderCartItem;
import com.jd.kepler.nativelib.task.TaskSequence;

import java.util.List;

public class CartSyncController {
    /**
     * The steps read these fields when they execute, not when the task is created, so a second
     * loadCartItems call before the first finishes changes what pending steps send.
     */
    List<VenderCartItem.Product.MainSku> skus;
    List<VenderCartItem.Product> proProducts;
    List<VenderCartItem.Product> products;
    BaseKeplerActivity activity;
    String requestKey;
    /**
     * Checked by next(); once true, the sequence stops advancing.
     */
    private boolean cancelled = false;

    public CartSyncController(BaseKeplerActivity activity) {
        this.activity = activity;
    }

    public void loadCartItems(String requestKey, List<VenderCartItem.Product.MainSku> skus, List<VenderCartItem.Product> proProducts, List<VenderCartItem.Product> products, CartSyncListener listener) {
        this.requestKey = requestKey;
        this.skus = skus;
        this.proProducts = proProducts;
        this.products = products;
        CartSyncTask task = new CartSyncTask();
        task.setStep(0); // 0 表示全部步骤都执行
        task.setListener(listener);
        task.start();
    }

    public class CartSyncTask extends TaskSequence {
        private CartSyncListener listener;
        /**
         * -1 means unset, and start() does nothing until setStep gives another value.
         */
        public int step = -1;

        public CartSyncTask() {
            super(true);
        }

        private void registerSteps() {
            addStep(new CartProTypeStep());
            addStep(new CartProductStep());
            addStep(new CartSkuStep());
        }

        @Override
        public void start() {
            // Steps are added only here, so each task gets its own fresh set of the three steps.
            if (step != -1) {
                registerSteps();
                super.start();
            }
        }

        public void setStep(int step) {
            this.step = step;
        }

        public void setListener(CartSyncListener listener) {
            this.listener = listener;
        }

        @Override
        public void next() {
            if (!cancelled) {
                super.next();
            }
        }

        /**
         * Every caller in this file passes 0, including the error path of CartSkuCallback, so the
         * listener cannot tell success from failure.
         */
        public void notifyListener(int error) {
            if (listener != null) {
                listener.onResult(error);
            }
        }

        /**
         * 按 skus 发送请求, 结束后通知结果
         */
        class CartSkuStep implements TaskSequence.Step {
            // 供回调访问所属的 task
            final CartSyncTask task = CartSyncTask.this;

            @Override
            public void execute() {
                // Runs only for step 0, the value loadCartItems always sets; any other value just
                // advances. Each sku becomes productId,0,1,0,1,id,suitId followed by '$', and the
                // trailing '$' is cut, so two skus give "p1,0,1,0,1,s1,t1$p2,0,1,0,1,s2,t2".
                if (step == 0) {
                    if (skus != null && skus.size() > 0) {
                        String sendSkuInfo = "";
                        for (VenderCartItem.Product.MainSku sku : skus) {
                            sendSkuInfo += sku.getProductId() + ",0,1,0,1," + sku.getId() + "," + sku.getSuitId() + "$";
                        }
                        sendSkuInfo = sendSkuInfo.substring(0, sendSkuInfo.length() - 1);
                        HttpGroup.RequestConfig requestConfig = CartRequests.buildDefaultAddRequest(sendSkuInfo, requestKey, new CartSkuCallback(this));
                        activity.getHttpGroup().startTask(requestConfig);
                    } else {
                        // As the last step it reports 0 directly instead of advancing, so an empty
                        // sku list still ends the sync with a callback.
                        notifyListener(0);
                    }
                } else {
                    next();
                }
            }
        }

        /**
         * 按 products 发送请求
         */
        class CartProductStep implements TaskSequence.Step {
            final CartSyncTask task = CartSyncTask.this;

            @Override
            public void execute() {
                if (step == 0) {
                    if (products != null && products.size() > 0) {
                        String sendSkuInfo = "";
                        for (VenderCartItem.Product product : products) {
                            // An empty proId is sent as "0". Each record is
                            // mainSkuId,0,1,mainSkuId,16,proId,0, so sku "s1" with no proId gives
                            // "s1,0,1,s1,16,0,0".
                            String proId = TextUtils.isEmpty(product.getProId()) ? "0" : product.getProId();
                            sendSkuInfo += product.getMainSku().getId() + ",0,1," + product.getMainSku().getId() + ",16," + proId + ",0" + "$";
                        }
                        sendSkuInfo = sendSkuInfo.substring(0, sendSkuInfo.length() - 1);
                        HttpGroup.RequestConfig requestConfig = CartRequests.buildRemoveCheckedRequest(sendSkuInfo, requestKey, new CartProductCallback(this));
                        activity.getHttpGroup().startTask(requestConfig);
                    } else {
                        next();
                    }
                } else {
                    next();
                }
            }
        }

        /**
         * 按 proProducts 发送请求
         */
        class CartProTypeStep implements TaskSequence.Step {
            final CartSyncTask task = CartSyncTask.this;

            @Override
            public void execute() {
                if (step == 0) {
                    if (proProducts != null && proProducts.size() > 0) {

                        String sendSkuInfo = "";
                        for (VenderCartItem.Product product : proProducts) {
                            String proId = TextUtils.isEmpty(product.getProId()) ? "0" : product.getProId();
                            String proType = product.getProType();
                            // equals is called on proType, so it must be non-null. Type "4"
                            // records start with the proId and leave the fourth field empty
                            // (proId,0,num,,4,proId,0). Other types use
                            // mainSkuId,0,num,mainSkuId,proType,proId,0, so sku "s1", num "2",
                            // type "1" and proId "9" give "s1,0,2,s1,1,9,0".
                            if (proType.equals("4")) {
                                sendSkuInfo += proId + ",0," + product.getMainSku().getNum() + ",," + proType + "," + proId + ",0$";
                            } else {
                                sendSkuInfo += product.getMainSku().getId() + ",0," + product.getMainSku().getNum() + "," + product.getMainSku().getId() + "," + proType + "," + proId + ",0$";
                            }
                        }
                        sendSkuInfo = sendSkuInfo.substring(0, sendSkuInfo.length() - 1);
                        HttpGroup.RequestConfig requestConfig = CartRequests.buildRemoveRequest(sendSkuInfo, requestKey, new CartProTypeCallback(this));
                        activity.getHttpGroup().startTask(requestConfig);
                    } else {
                        // A null or empty list sends nothing, and the next step runs at once.
                        next();
                    }
                } else {
                    next();
                }
            }
        }
    }

    public interface CartSyncListener {
        public void onResult(int errorStep);
    }
}
