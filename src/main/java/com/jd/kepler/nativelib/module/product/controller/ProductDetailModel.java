/*
 * Holds the data of a product detail page and loads it through a LoadTask. Each public load method
 * records its inputs on the model, picks a step code (0 for the full product, 11 for extras, 13
 * for addresses) and starts a new task. Every load registers the same thirteen steps. Each step
 * either calls next() to skip or, when the code matches, sends a request through the AddressLoader
 * with a callback that writes into this model and reports a progress code to the StepListener. The
 * product and promotion steps leave advancing to their callbacks, so later steps can read
 * productInfo.
 */
package com.jd.kepler.nativelib.module.product.controller;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerAddressItemEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdGlobalNoticeEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdPromotionInfoNewWrapper;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdServiceEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;
import com.jd.kepler.nativelib.module.product.usercase.AddressLoader;
import com.jd.kepler.nativelib.task.TaskSequence;
import com.jd.kepler.nativelib.utils.AddressPreferences;

public class ProductDetailModel {

    /**
     * Replaced by ProductCallback on each step-0 load. Most later requests read the sku, vendor
     * and categories from its item, so it must hold an item before those steps run.
     */
    KeplerPdInfoEntity productInfo;
    KeplerPdCouponListEntity couponList;
    KeplerPdServiceEntity[] services;
    KeplerPdyoulikeEntity youLike;
    KeplerPdCommentEntity comment;
    KeplerPdPromotionInfoNewWrapper promotion;
    KeplerPdInfoEntity.Self_DInfo selfInfo;
    KeplerPdGlobalNoticeEntity globalNotice;
    String content;
    String serviceText;
    String packInfo;
    public KeplerAddressItemEntity[] addresses;

    /**
     * Checked by LoadTask.next() and ProductCallback. While true, sequences stop advancing and
     * product replies are dropped.
     */
    boolean cancelled = false;
    /**
     * Cleared when AreaTask sends its request and set again by ProductCallback once the product
     * reply is accepted.
     */
    boolean loaded = false;

    private int addressType;
    private String addressId;
    private String skuId;
    /**
     * Fallback area code, in the same underscore-joined four-part form that loadProductWithArea
     * builds.
     */
    private String defaultAreaId = "1_72_4137_0";
    /**
     * Empty until loadProductWithArea sets it. Once set, it persists for later loads of this model
     * and takes priority over the stored address ids.
     */
    private String areaId = "";

    /**
     * Cleared by PromotionCallback the first time a reply is not a JSON array, so its
     * login-clearing retry happens at most once per model.
     */
    boolean firstLoad = true;

    private HttpGroup httpGroup;

    private KeplerPageHost activity;
    private AddressLoader useCase;

    public ProductDetailModel(BaseKeplerActivity host) {
        httpGroup = httpGroup;
        productInfo = new KeplerPdInfoEntity();
        activity = host;
        useCase = new AddressLoader(host);
    }


    /**
     * Step code 13 makes every step except AddressTask skip, so only the address request is sent.
     * Its result arrives through AddressCallback as progress 23.
     */
    public void loadAddress(int addressType, String addressId, StepListener listener) {
        this.addressType = addressType;
        this.addressId = addressId;
        LoadTask loadTask = new LoadTask();
        loadTask.setStep(13);
        loadTask.setListener(listener);
        loadTask.start();
    }

    /**
     * Step code 0 skips the address step and sends the product request. After ProductCallback
     * advances the sequence, comments, services, recommendations, stock, coupons, promotion, suits
     * and the overseas notice follow.
     */
    public void loadProduct(String skuId, StepListener listener) {
        this.skuId = skuId;
        LoadTask loadTask = new LoadTask();
        loadTask.setStep(0);
        loadTask.setListener(listener);
        loadTask.start();
    }

    public void loadProductWithArea(String skuId, String province, String city, String county, String town, StepListener listener) {
        this.skuId = skuId;
        // Joins the four parts with underscores, e.g. "1", "72", "4137", "0" becomes
        // "1_72_4137_0".
        this.areaId = new StringBuilder(province).append("_").append(city).append("_").append(county).append("_").append(town).toString();
        LoadTask loadTask = new LoadTask();
        loadTask.setStep(0);
        loadTask.setListener(listener);
        loadTask.start();
    }

    public String getServiceText() {
        return serviceText;
    }

    /**
     * Step code 11 runs only ContentTask, NoticeTask and PackInfoTask. These read the sku from
     * productInfo, so a product load should have filled it first.
     */
    public void loadExtras(String skuId, StepListener listener) {
        this.skuId = skuId;
        LoadTask loadTask = new LoadTask();
        loadTask.setStep(11);
        loadTask.setListener(listener);
        loadTask.start();
    }

    public String getContent() {
        return content;
    }

    public String getPackInfo() {
        return packInfo;
    }

    public KeplerAddressItemEntity[] getAddresses() {return addresses;}


    public KeplerPdInfoEntity getProductInfo() {
        return productInfo;
    }

    public KeplerPdCouponListEntity getCouponList() {
        return couponList;
    }

    public KeplerPdServiceEntity[] getServices() {
        return services;
    }

    public KeplerPdyoulikeEntity getYouLike() {
        return youLike;
    }

    public KeplerPdCommentEntity getComment() {
        return comment;
    }

    public KeplerPdPromotionInfoNewWrapper getPromotion() {
        return promotion;
    }

    public KeplerPdInfoEntity.Self_DInfo getSelfInfo() {
        return selfInfo;
    }


    public KeplerPdGlobalNoticeEntity getGlobalNotice() {
        return globalNotice;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * One run of the registered steps for a given step code. Each load creates a new instance, so
     * runs of the same model share its fields but not their listener or step code.
     */
    public class LoadTask extends TaskSequence {
        /**
         * At -1, start() registers nothing and starts nothing. The load methods set 0, 11 or 13
         * before starting.
         */
        public int step = -1;
        private StepListener listener;
        //回调类通过此引用访问外部实例
        final ProductDetailModel model = ProductDetailModel.this;

        private void setStep(int step) {
            this.step = step;
        }

        /**
         * Sends the model's current productInfo with the given progress code. Without a listener
         * the notification is dropped.
         */
        final void notifyProgress(int flag, boolean success) {
            if (listener != null)listener.onStep(productInfo, flag, success);
        }

        public LoadTask() {
            super(true);
        }

        private void registerSteps() {
            addStep(new AddressTask());
            addStep(new AreaTask());
            addStep(new CommentTask());
            addStep(new ServiceTask());
            addStep(new SuitTask());
            addStep(new StockTask());
            addStep(new CouponTask());
            addStep(new PromotionTask());
            addStep(new PackTask());
            addStep(new OverseasTask());
            addStep(new ContentTask());
            addStep(new NoticeTask());
            addStep(new PackInfoTask());
        }

        @Override
        public void start() {
            // Registration happens here rather than in the constructor, so a task whose step was
            // never set runs no step at all.
            if (step != -1) {
                registerSteps();
                super.start();
            }
        }

        public void setListener(StepListener listener) {
            this.listener = listener;
        }

        @Override
        public void next() {
            // Once the model is cancelled, calls to next() are ignored and the sequence halts at
            // its current step.
            if (!cancelled) {
                super.next();
            }
        }

        //地址请求
        class  AddressTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private AddressTask() {}

            @Override
            public void execute() {
                // For step 13 neither this task nor AddressCallback calls next(), so the run ends
                // with the address reply.
                if (step != 13) {
                    next();
                } else {
                    useCase.requestAddress(addressId, new AddressCallback(this));
                }
            }
        }

        //商品信息
        class  AreaTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private AreaTask() {}

            @Override public void execute() {
                if (step != 0) {
                    next();
                } else {
                    loaded = false;
                    String areaIdStr;

                    // Area choice order: the explicit areaId, then the stored third-level address
                    // ids, then defaultAreaId.
                    if(!TextUtils.isEmpty(areaId)){
                        areaIdStr = areaId;
                    }else{
                        areaIdStr = AddressPreferences.getThirdAddressIds();
                        if(TextUtils.isEmpty(areaIdStr)){
                            areaIdStr = defaultAreaId;
                        }
                    }

                    // This step does not call next(). ProductCallback advances the sequence once
                    // productInfo is replaced, so the following steps see the new product.
                    useCase.requestProductInfo(skuId, areaIdStr, new ProductCallback(this));

                }
            }
        }

        //优惠券
        class CouponTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private CouponTask() {}

            @Override
            public void execute() {
                if (step != 1 && step != 0) {
                    next();
                } else {
                    // next() comes before the request so the sequence does not wait for the coupon
                    // reply. The category argument joins the first three categories, e.g. [a, b,
                    // c] gives "a,b,c", so getCategory() must hold at least three entries.
                    next();
                    useCase.requestCoupons(productInfo.getItem().getSkuId(), productInfo.getItem().getVenderID(), productInfo.getItem().getCategory().get(0)+","+productInfo.getItem().getCategory().get(1)+","+productInfo.getItem().getCategory().get(2), new CouponCallback(this));
                }
            }

        }

        //附加服务
        class ServiceTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private ServiceTask() {}

            @Override public void execute() {
                if (step != 5 && step != 0) {
                    next();
                } else {
                    // Advancing first lets ServiceCallback's progress 15 arrive while later steps
                    // are running.
                    next();
                    useCase.requestServices(productInfo.getItem().getSkuId(), new ServiceCallback(this));
                }
            }
        }


        class SuitTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private SuitTask() {}

            @Override public void execute() {
                if (step != 6 && step != 0) {
                    next();
                } else {
                    next();
                    // The fourth argument is the first part of the product's area id, e.g.
                    // "1_72_4137_0" gives "1".
                    useCase.requestRecommendations(null, productInfo.getItem().getSkuId(), productInfo.getItem().getCategory(), productInfo.getAreaId().split("_")[0], new EntityLoadCallback(this));
                }
            }
        }

        //评价
        class CommentTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private CommentTask() {}

            @Override public void execute() {
                if (step != 7 && step != 0) {
                    next();
                } else {
                    // Advancing first means progress 17 from CommentCallback may arrive after
                    // later steps have started.
                    next();
                    useCase.requestComments(productInfo.getItem().getSkuId(), "3", 0, new CommentCallback(this));
                }
            }
        }

        //优惠
        class PromotionTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private PromotionTask() {}

            @Override
            public void execute() {
                if (step != 0) {
                    next();
                } else {
                    // This step does not call next(). PromotionCallback either advances or calls
                    // previous() to retry.
                    useCase.requestPromotion(productInfo.getItem().getSkuId(), productInfo.getAreaId(), productInfo.getItem().getVenderID(), new PromotionCallback(this));
                }
            }
        }


        //套装
        class PackTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private PackTask() {}

            @Override
            public void execute() {
                if (step != 0) {
                    next();
                } else {
                    next();
                    useCase.requestSuit(productInfo.getItem().getSkuId(), productInfo.getItem().getCategory(), new PackCallback(this));

                }
            }
        }

        //境外
        class  OverseasTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private OverseasTask() {}

            @Override
            public void execute() {
                if (step != 0) {
                    next();
                } else {
                    next();
                    String isOversea = productInfo.getItem().getSpAttr().getIsOverseaPurchase();

                    String type = productInfo.getItem().getCategory().get(0);
                    // The notice is requested only when the item's overseas-purchase attribute
                    // equals "3". Otherwise the step just moves on and NoticeCallback never runs.
                    if (!TextUtils.isEmpty(isOversea) && isOversea.equals("3"))
                         useCase.requestGlobalNotice(isOversea, type, new NoticeCallback(this));
                }
            }
        }

        //内容
        class  ContentTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private ContentTask() {}

            @Override
            public void execute() {
                if (step != 11) {
                    next();
                } else {
                    next();
                    useCase.requestContent(productInfo.getItem().getSkuId(), productInfo.getItem().getDescription(), new ContentCallback(this));
                }
            }
        }

        class  NoticeTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private NoticeTask() {}

            @Override
            public void execute() {
                if (step != 11) {
                    next();
                } else {
                    next();
                    useCase.requestExtraInfo(productInfo.getItem().getSkuId(), new ContentLoadCallback(this));
                }
            }
        }

        //包装清单和售后服务
        class  PackInfoTask implements Step {
            final LoadTask loadTask = LoadTask.this;

            private PackInfoTask() {}

            @Override
            public void execute() {
                if (step != 11) {
                    next();
                } else {
                    next();
                    useCase.requestPackInfo(productInfo.getItem().getSkuId(),new PackInfoCallback(this));
                }
            }
        }


        //库存
        private class StockTask implements Step {
            @Override
            public void execute() {
                // Runs for step codes 0 and 20. Stock data D is preferred over Self_D, and
                // whichever is found becomes selfInfo and is reported as progress 31.
                if (step != 0 && step != 20) {
                    next();
                } else if (productInfo != null && productInfo.getStock() != null && productInfo.getStock().getD() != null) {
                    selfInfo = productInfo.getStock().getD();
                    notifyProgress(31, true);
                    next();
                } else if (productInfo != null && productInfo.getStock() != null && productInfo.getStock().getSelf_D() != null){
                    selfInfo = productInfo.getStock().getSelf_D();
                    notifyProgress(31, true);
                    next();
                } else {
                    try {
                        String venderId = productInfo.getItem().getVenderID();
                        // Without stock info, progress 31 is still reported when the vendor id is
                        // missing or below 1, e.g. "0". A non-numeric id such as "abc" throws, the
                        // exception is swallowed and nothing is reported.
                        if (venderId == null || Integer.parseInt(venderId) < 1) {
                            notifyProgress(31, true);
                        }
                    } catch (Exception e) {
                    }

                    // next() runs in every branch, so stock never holds up the sequence.
                    next();
                }
            }
        }
    }

    /**
     * Receives the current product info, the progress code (10 product, 11 coupons, 15 services,
     * 17 comments, 18 suits, 19 content, 21 pack info, 23 addresses, 31 stock) and whether that
     * part succeeded.
     */
    public interface StepListener {
        void onStep(KeplerPdInfoEntity result, int step, boolean success);
    }
}
