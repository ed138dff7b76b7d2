/*
 * Builds one cart line item from server data. The JSON and Product constructors both end in the
 * Sku constructor, which sets the id, count, name, image, display price and the cross-border flag.
 * The Product constructor then overwrites the count, checked state and price, and adds selectable
 * promotions, fixed gifts, a bean gift and extended-warranty entries. The static parse helpers
 * turn bad or empty numbers into zero instead of throwing, and CartResponseSuit also uses
 * parseInt, parseDouble and formatPrice.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.MainSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Product;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.SelectPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Sku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.YanBaoSet;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 购物车中的一个商品，由购物车接口返回的商品(Product)或商品sku转化而来
 */
public class CartResponseSku extends CartSkuSummary {

    /** 商品图片地址前缀 */
    public static final String IMAGE_URL_PREFIX = "http://images.example/n2/";

    /** specialId 标志位：跨境商品 */
    public static final int SPECIAL_GLOBAL = 0x1;
    /** specialId 标志位：抢购商品 */
    public static final int SPECIAL_PANIC = 0x8;

    private String name;
    private String imgUrl;
    protected String priceShow;
    private String cutPriceT;
    private String propertyTagsColor;
    private String propertyTagsSize;
    private String remainNum;
    /**
     * Stays -1 from construction until setRemainNumInt is called.
     */
    private int remainNumInt;
    private String stockState;
    /**
     * Bit set of the SPECIAL_* flags; the constructors here only ever set SPECIAL_GLOBAL.
     */
    private int specialId;
    private boolean book;
    private boolean checked;
    private ArrayList<CartPromotion> canSelectPromotions;
    private CartPromotion jBeanPromotion;
    private ArrayList<CartResponseGift> mustGifts;
    private CartResponseGift mJBeanGift;
    private CartPanicPromotion panicPromotion;
    private ArrayList<CartResonseYBSelected> ybSkus;

    /**
     * 按购物车接口的商品格式(Product)解析
     */
    public CartResponseSku(JSONObject jsonObject, String promoId) {
        // A null JSONObject becomes a null Product, which ends in the sku constructor with a null
        // id, num 0 and no other fields set.
        this(jsonObject == null ? null : new Gson().fromJson(jsonObject.toString(), Product.class), promoId);
    }

    public CartResponseSku(Product product, String promoId) {
        // Runs the sku constructor on the main sku first, so every assignment below overwrites
        // what it set.
        this(product == null ? null : product.getMainSku(), promoId);
        if (product == null) {
            return;
        }
        // 数量与勾选状态在商品上
        this.num = Math.max(1, parseInt(product.getNum()));
        // Replaces the true set by the sku constructor; only the exact string "1" counts as
        // checked.
        this.checked = "1".equals(product.getCheckType());
        if (!TextUtils.isEmpty(product.getPrice())) {
            this.priceShow = formatPrice(product.getPrice());
        }
        if (product.getSelectPromotion() != null) {
            canSelectPromotions = new ArrayList<CartPromotion>();
            for (SelectPromotion promotion : product.getSelectPromotion()) {
                canSelectPromotions.add(new CartPromotion(promotion));
            }
        }
        // When delFlag is "1" the gifts are skipped entirely, so mustGifts and the bean gift stay
        // null.
        if (product.getGifts() != null && product.getGifts().getSkus() != null && !"1".equals(product.getGifts().getDelFlag())) {
            mustGifts = new ArrayList<CartResponseGift>();
            // Gifts use their own promotion's pid when there is one, otherwise the promoId passed
            // in.
            String giftPromoId = product.getGifts().getPromotion() == null ? promoId : product.getGifts().getPromotion().getPid();
            for (Sku gift : product.getGifts().getSkus()) {
                mustGifts.add(new CartResponseGift(gift, giftPromoId));
            }
            // The bean gift exists only when the score parses above zero; "0" or "abc" gives none.
            if (product.getGifts().getPromotion() != null && !TextUtils.isEmpty(product.getGifts().getPromotion().getScore())
                    && parseInt(product.getGifts().getPromotion().getScore()) > 0) {
                mJBeanGift = new CartResponseGift((Sku) null, giftPromoId);
                mJBeanGift.setScore(product.getGifts().getPromotion().getScore());
            }
        }
        if (product.getYbList() != null) {
            ybSkus = new ArrayList<CartResonseYBSelected>();
            for (YanBaoSet yanBao : product.getYbList()) {
                ybSkus.add(new CartResonseYBSelected(yanBao));
            }
        }
    }

    /**
     * 按sku信息生成（赠品、套装内商品的sku）
     */
    public CartResponseSku(Sku sku, String promoId) {
        super(sku == null ? null : sku.getId(), sku == null ? 0 : Math.max(1, parseInt(sku.getNum())));
        // Set before the null check, so even an empty item reports -1.
        this.remainNumInt = -1;
        if (sku == null) {
            return;
        }
        this.name = sku.getName();
        this.imgUrl = toImageUrl(sku.getImage());
        // A promo price is used only when it parses above zero, so "0.00" falls back to the
        // regular price.
        String price = sku.getPromoPrice() != null && parseDouble(sku.getPromoPrice()) > 0 ? sku.getPromoPrice() : sku.getPrice();
        this.priceShow = formatPrice(price);
        this.checked = true;
        if (sku instanceof MainSku) {
            MainSku mainSku = (MainSku) sku;
            if ("1".equals(mainSku.getOversea()) || "1".equals(mainSku.getIsOverseaPurchase())) {
                specialId |= SPECIAL_GLOBAL;
            }
        }
    }

    /**
     * Parses through double and truncates toward zero, so "3.9" gives 3 and "-1.5" gives -1;
     * values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE, and null, empty or
     * malformed input gives 0.
     */
    static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long parseLong(String value) {
        try {
            // Unlike parseInt, a decimal such as "1.5" fails here and yields 0.
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static double parseDouble(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0d : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * "12.5" -> "¥12.50"，空值返回空串
     */
    static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Locale.US keeps the dot as decimal separator; an unparsable value like "abc" becomes
        // "¥0.00" rather than an empty string.
        return String.format(Locale.US, "\u00a5%.2f", parseDouble(price));
    }

    static String toImageUrl(String image) {
        // Null, empty and values starting with http (https included) are returned unchanged, while
        // "a/b.jpg" gets the prefix.
        if (TextUtils.isEmpty(image) || image.startsWith("http")) {
            return image;
        }
        return IMAGE_URL_PREFIX + image;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public String getCutPriceT() {
        return cutPriceT;
    }

    public String getPropertyTagsColor() {
        return propertyTagsColor;
    }

    public String getPropertyTagsSize() {
        return propertyTagsSize;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public int getRemainNumInt() {
        return remainNumInt;
    }

    public void setRemainNumInt(int remainNumInt) {
        this.remainNumInt = remainNumInt;
    }

    public String getStockState() {
        return stockState;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

    public int getSpecialId() {
        return specialId;
    }

    public boolean isBook() {
        return book;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Package-private, so only classes in this package can change the checked state after
     * construction.
     */
    void setChecked(boolean checked) {
        this.checked = checked;
    }


    public ArrayList<CartPromotion> getCanSelectPromotions() {
        return canSelectPromotions;
    }

    public CartPromotion getJBeanPromotion() {
        return jBeanPromotion;
    }

    public ArrayList<CartResponseGift> getMustGifts() {
        return mustGifts;
    }

    public CartResponseGift getmJBeanGift() {
        return mJBeanGift;
    }

    public CartPanicPromotion getPanicPromotion() {
        return panicPromotion;
    }

    public ArrayList<CartResonseYBSelected> getYbSkus() {
        return ybSkus;
    }
}
