/*
 * Holds direct references to the child views of one shopping-cart product row, so callers can fill
 * them in without searching the layout again. The constructor looks every view up once by resource
 * ID and keeps it in a package-private field, so classes in the same package can read and update
 * the row through the holder. A field whose ID is missing from the inflated layout ends up null,
 * and a layout whose widget type differs from the cast throws ClassCastException during
 * construction.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.widgets.CustomTextViewNoEnter;

/**
 * The type Product view holder.
 */
public class ProductViewHolder {
    View rootView;
    RelativeLayout detailLayout; // 整个布局，包括不可选择的button

    LinearLayout ybLayout; // 延保区域
    TextView ybButton;
    TextView promotion;
    LinearLayout promotionWrap;
    View footerDivider;
    LinearLayout mustGiftLayout;

    /**
     * Layout and two text fields for the jbean section of the row; they are filled from
     * cart_jbean_title and cart_jbean_attend.
     */
    RelativeLayout jbeanLayout;
    TextView jbeanTitle;
    TextView jbeanAttend;

    /**
     * Quantity display; it is a plain TextView, not an EditText, so code that edits it goes
     * through the add and reduce buttons.
     */
    TextView editNum;

    TextView numTip; // 无货提示
    TextView numTipNew; // 现货模式
    LinearLayout numEdit; // 编辑器
    /**
     * Plus and minus buttons inside numEdit that step the quantity.
     */
    ImageButton addButton, reduceButton;
    /**
     * Found as a plain View with no cast, so any widget type is accepted for this divider.
     */
    View dividerShort;


    // 抢购标识Layout
    RelativeLayout panicLayout;
    // 抢购图标
    ImageView panicIcon;
    // 抢购倒计时图标
    ImageView panicTime;
    // 抢购名称
    TextView panicTitle;
    // 商品图形
    ImageView productImage;
    // 是否选中
    CheckBox selectCheckBox;
    // 选择框的触摸区域
    RelativeLayout selectLayout;
    // 商品名称
    CustomTextViewNoEnter productName;
    /**
     * Text view shown next to productName, looked up from cart_single_product_name_new_icon.
     */
    TextView productNameNewIcon;
    // 商品价格
    TextView price;
    // 服务选择
    LinearLayout propertyLayout;
    /**
     * Two attribute labels shown inside propertyLayout.
     */
    TextView colorProperty;
    TextView sizeProperty;
    //是否有货的tip
    TextView stockTip;
    //国际商品标签显示Layout
    LinearLayout internationalAndMobileLayout;
    //移动专供商品价格夹显示
    TextView priceDropTips;
    //国际商品角标
    ImageView internationalGoodsImage;
    //移动专供角标
    ImageView mobileSpecialImage;
    //品牌联盟角标
    ImageView shopLeagueImage;

    /**
     * Instantiates a new Product view holder.
     *
     * @param skuView the sku view
     */
    public ProductViewHolder(View skuView) {
        // All lookups happen here, so every field is ready as soon as the holder exists and the
        // row view does not need to be searched again.
        this.bindViews(skuView);
    }

    /**
     * Each findViewById call searches the whole subtree of skuView, the row's root View (not a
     * SkuView). Lookups are grouped by area: name, price and badges, then selection, promotion and
     * yb, then jbean, quantity, divider and panic-buy views. Changing an ID in the row layout
     * needs a matching change here, or the field is silently null.
     */
    private void bindViews(View skuView) {
        productName = (CustomTextViewNoEnter) skuView.findViewById(R.id.cart_single_product_name);
        productNameNewIcon = (TextView) skuView.findViewById(R.id.cart_single_product_name_new_icon);
        price = (TextView) skuView.findViewById(R.id.cart_single_product_price);
        colorProperty = (TextView) skuView.findViewById(R.id.cart_single_product_color_property);
        sizeProperty = (TextView) skuView.findViewById(R.id.cart_single_product_size_property);
        propertyLayout = (LinearLayout) skuView.findViewById(R.id.cart_single_product_property_layout);
        stockTip = (TextView) skuView.findViewById(R.id.cart_single_product_stock_tip);
        internationalAndMobileLayout = (LinearLayout) skuView.findViewById(R.id.international_and_mobile_layout);
        priceDropTips = (TextView) skuView.findViewById(R.id.price_drop_tips);
        internationalGoodsImage = (ImageView) skuView.findViewById(R.id.international_goods_image);
        mobileSpecialImage = (ImageView) skuView.findViewById(R.id.mobile_special_image);
        // The resource ID is spelled shop_leagure_image and must stay that way to match the
        // layout.
        shopLeagueImage = (ImageView) skuView.findViewById(R.id.shop_leagure_image);
        productImage = (ImageView) skuView.findViewById(R.id.cart_single_product_image);
        selectCheckBox = (CheckBox) skuView.findViewById(R.id.cart_single_product_cb);
        selectLayout = (RelativeLayout) skuView.findViewById(R.id.cart_single_product_select);

        ybButton = (TextView) skuView.findViewById(R.id.cart_single_product_yb_but);
        promotion = (TextView) skuView.findViewById(R.id.cart_single_product_promotion);
        promotionWrap = (LinearLayout) skuView.findViewById(R.id.cart_single_product_promotion_wrap);
        ybLayout = (LinearLayout) skuView.findViewById(R.id.cart_single_product_yb_layout);
        mustGiftLayout = (LinearLayout) skuView.findViewById(R.id.cart_single_must_gift_layout);

        detailLayout = (RelativeLayout) skuView.findViewById(R.id.cart_single_product_detail_layout);
        jbeanLayout = (RelativeLayout) skuView.findViewById(R.id.cart_single_product_jbean_layout);
        jbeanTitle = (TextView) skuView.findViewById(R.id.cart_jbean_title);
        jbeanAttend = (TextView) skuView.findViewById(R.id.cart_jbean_attend);

        editNum = (TextView) skuView.findViewById(R.id.cart_single_product_et_num);

        numTip = (TextView) skuView.findViewById(R.id.cart_single_product_num_tip);
        numTipNew = (TextView) skuView.findViewById(R.id.cart_single_product_num_tip_new);
        numEdit = (LinearLayout) skuView.findViewById(R.id.cart_single_product_num_edit);
        addButton = (ImageButton) skuView.findViewById(R.id.cart_single_product_num_add);
        reduceButton = (ImageButton) skuView.findViewById(R.id.cart_single_product_num_reduce);

        dividerShort = skuView.findViewById(R.id.cart_single_item_divider_short);

        panicLayout = (RelativeLayout) skuView.findViewById(R.id.cart_panic_layout);
        panicIcon = (ImageView) skuView.findViewById(R.id.cart_panic_icon);
        panicTime = (ImageView) skuView.findViewById(R.id.cart_panic_time);
        panicTitle = (TextView) skuView.findViewById(R.id.cart_panic_title);
    }
}
