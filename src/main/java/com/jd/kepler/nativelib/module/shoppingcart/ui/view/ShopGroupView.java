/*
 * Binds one shop header row of the cart: check state, freight text, shop name and logo, the arrow
 * to shop details, and the coupon, piece-order and red-point markers. onReset finds the row's
 * child views once, caches them in a holder on the row's tag, and calls bindShopView. isBusy
 * chooses how the checkbox is wired: ShopCheckClickListener edits the shared cart data in place,
 * while ShopSelectClickListener sends a refresh request. Each branch sets each view's visibility
 * explicitly, because a recycled row keeps whatever the previous shop left.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;

/**
 * 购物车店铺分组头部视图，负责店铺名、图标、勾选、领券与凑单的显示。
 */
public class ShopGroupView extends SkuView {
    static final String TAG = ShopGroupView.class.getSimpleName();
    /**
     * Shop bound to this header; the click listeners in this package read it directly.
     */
    CartResponseShop shop2;
    BaseKeplerActivity activity2;
    /**
     * Row view whose tag caches the ShopGroupHolder.
     */
    private View groupView;

    public ShopGroupView(BaseKeplerActivity activity,CartResponseShop shop, View view, ShoppingCartManager cartData) {
        super(activity,cartData);
        activity2 = activity;
        shop2 = shop;
        groupView = view;

    }

    /**
     * Sets both sizes in pixels on the view's existing layout params.
     */
    private void setViewSize(ImageView view,int w,int h){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }


    private void bindShopView(ShopGroupHolder holder) {

        // When isBusy is true, the arrow and coupon markers are hidden instead of bound.
        if (isBusy()) {
            bindSelectableState(holder);
        } else {
            bindUnselectableState(holder);
        }
        // The spacer shows only when getWidth() is non-zero.
        if (getWidth() == 0) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
        //绑定运费与店铺名显示
        if (TextUtils.isEmpty(shop2.getCarriage())) {
            holder.freightView.setVisibility(View.GONE);
        } else {
            holder.freightView.setVisibility(View.VISIBLE);
            holder.freightView.setText(shop2.getCarriage());
        }

        String shopName = shop2.getShopName();
        // An empty name falls back by vendor type: 99 and 3 use their string resources, and every
        // other type shows an empty name.
        if (TextUtils.isEmpty(shopName)) {
            if (shop2.getVenderType() == 0) {
                shopName = "";
            } else if (shop2.getVenderType() == 99) {
                shopName = activity2.getString(R.string.cart_shop_group_jd);
            } else if (shop2.getVenderType() == 3) {
                shopName = activity2.getString(R.string.cart_shop_global_group_jd);
            } else {
                shopName = "";
            }
        }
        holder.nameView.setText(shopName);

        //按店铺类型绑定logo
        holder.logoView.setVisibility(View.VISIBLE);
        // The logo is made visible first and hidden only for unlisted types. Types 0 and 3 get a
        // 14 × 14 dp icon, and types 99 and 2 a wider 18.5 × 14 dp one.
        if(shop2.getVenderType() == 0){
            holder.logoView.setImageResource(R.drawable.cart_shop_pop_icon);
            setViewSize(holder.logoView, DensityUtils.dipToPx(14), DensityUtils.dipToPx(14));
        }else if(shop2.getVenderType() == 99){
            //jd
            holder.logoView.setImageResource(R.drawable.cart_shop_jd_icon);
            setViewSize(holder.logoView,DensityUtils.dipToPx(18.5f),DensityUtils.dipToPx(14));
        }else if(shop2.getVenderType() == 2){
            holder.logoView.setImageResource(R.drawable.scross_shop_full_reduction);
            setViewSize(holder.logoView,DensityUtils.dipToPx(18.5f),DensityUtils.dipToPx(14));
        }else if (shop2.getVenderType() == 3){
            //global
            holder.logoView.setImageResource(R.drawable.cart_shop_gloabal_jd_icon);
            setViewSize(holder.logoView,DensityUtils.dipToPx(14),DensityUtils.dipToPx(14));
        }else {
            holder.logoView.setVisibility(View.GONE);
        }

    }


    /**
     * 按购物车数据设置店铺勾选状态，并隐藏领券、凑单、红点与箭头
     * @param holder 店铺分组视图holder模式容器对象
     */
    private void bindSelectableState(ShopGroupHolder holder) {
        // The check reflects whether the shared cart data holds this shop, not the shop's own
        // checked flag.
        if (cartData.isShopInCart(shop2)) {
            holder.checkBox.setBackgroundResource(R.drawable.button_i_01);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.button_i_02);
            holder.checkBox.setChecked(false);
        }
        // A new listener is set on every bind and replaces any listener left by the other state.
        holder.checkBox.setOnClickListener(new ShopCheckClickListener(this,holder));

        // The arrow's listener is cleared too, so a recycled row cannot open shop details from
        // this state.
        holder.couponView.setVisibility(View.GONE);
        holder.pieceOrderView.setVisibility(View.GONE);
        holder.redPointView.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.GONE);
        holder.arrowView.setOnClickListener(null);

    }

    /**
     * 按店铺勾选状态设置CheckBox并注册点击监听，再绑定箭头与领券、凑单显示
     * @param holder 店铺分组视图holder模式容器对象
     */
    private void bindUnselectableState(ShopGroupHolder holder) {
        // Here the check comes from the shop's own flag; checkbox taps go to
        // ShopSelectClickListener and select-area taps to FirstButtonClick.
        if (shop2.isChecked()) {
            holder.checkBox.setBackgroundResource(R.drawable.button_i_01);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.button_i_02);
        }
        holder.checkBox.setChecked(shop2.isChecked());
        holder.checkBox.setOnClickListener(new ShopSelectClickListener(this));
        holder.selectLayout.setOnClickListener(new FirstButtonClick(this, holder));

        bindArrowState(holder);
        bindCouponState(holder);
    }

    private void bindArrowState(ShopGroupHolder holder){
        // Types -1, 99 and 3 never get the arrow; other types get it only when venderId and shopId
        // are both positive, and then the name also opens through SecondButtonClick.
        if(shop2.getVenderType() == -1 || shop2.getVenderType() == 99 || shop2.getVenderType() == 3){
            holder.arrowView.setVisibility(View.GONE);
            holder.arrowView.setOnClickListener(null);
            holder.nameView.setOnClickListener(null);
        }else{
            if(shop2.getVenderId() > 0 && shop2.getShopId() > 0){
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.nameView.setOnClickListener(new SecondButtonClick(this, holder));
                holder.arrowView.setOnClickListener(new BrandInfoClick(this));
            }else{
                holder.arrowView.setVisibility(View.GONE);
                holder.arrowView.setOnClickListener(null);
                holder.nameView.setOnClickListener(null);
            }
        }
    }

    private void bindCouponState(ShopGroupHolder holder){
        // canStepOver is true when the vendor total is below the free-freight amount; for example,
        // 60 - 99 = -39 < 0 gives true, and a total of 99 or more gives false.
        boolean canStepOver = shop2.getVendorPrice() - shop2.getFreeFreight() < 0.0D;
        boolean isJDOrGat = shop2.getVenderType() == 99;
        int hasCoupon = shop2.getHasCoupon();
        // With hasCoupon other than 1 and the free-freight amount already reached, every marker is
        // hidden.
        if(hasCoupon !=1 && !canStepOver){
            //无任何跳转
            holder.couponView.setVisibility(View.GONE);
            holder.pieceOrderView.setVisibility(View.GONE);
            holder.redPointView.setVisibility(View.GONE);
        }else{
            // A type 99 shop below the amount never shows the coupon, even with hasCoupon 1; the
            // red point shows only if ShoppingCartManager finds a checked item, and the
            // piece-order view stays hidden in both cases.
            if(isJDOrGat && canStepOver){
                holder.couponView.setVisibility(View.GONE);
                if (ShoppingCartManager.hasCheckedItem(shop2)) {
                    holder.redPointView.setVisibility(View.VISIBLE);
                    holder.pieceOrderView.setVisibility(View.GONE);
                    holder.pieceOrderView.setOnClickListener(new CartCheckClick(this, holder));
                } else {
                    holder.pieceOrderView.setVisibility(View.GONE);
                    holder.redPointView.setVisibility(View.GONE);
                }
            }else{
                // Other shops, and type 99 shops at or above the amount, show only the coupon
                // button, and only when hasCoupon is 1; for example, a type 0 shop below the
                // amount without a coupon shows nothing.
                if (hasCoupon == 1) {
                    holder.pieceOrderView.setVisibility(View.GONE);
                    holder.redPointView.setVisibility(View.GONE);

                    holder.couponView.setVisibility(View.VISIBLE);
                    holder.couponView.setOnClickListener(new LoginCheckClick(this));
                } else {
                    holder.couponView.setVisibility(View.GONE);
                    holder.pieceOrderView.setVisibility(View.GONE);
                    holder.redPointView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected RequestCallback createCallback(int flag) {
        // The flag is passed through to RequestCallback; ShopSelectClickListener passes 1.
        return new RequestCallback(flag);
    }

    @Override
    public void onReset() {
        super.onReset();
        ShopGroupHolder holder = null;
        // Views are looked up only the first time this row is reset; later resets reuse the holder
        // from the tag, so that tag must only ever hold a ShopGroupHolder.
        if (groupView.getTag() == null) {
            holder = new ShopGroupHolder();
            holder.nameView = (TextView) groupView.findViewById(R.id.cart_shop_group_name);
            holder.checkBox = (CheckBox)groupView.findViewById(R.id.cart_shop_group_cb);
            holder.arrowView = (ImageView) groupView.findViewById(R.id.cart_shop_group_index_arrow);
            holder.logoView = (ImageView) groupView.findViewById(R.id.cart_shop_group_logo);
            holder.selectLayout = (RelativeLayout) groupView.findViewById(R.id.cart_shop_group_select);
            holder.couponView = (TextView) groupView.findViewById(R.id.cart_shop_group_take_coupon);
            holder.freightView = (TextView) groupView.findViewById(R.id.cart_shop_group_yunfei_tv);
            holder.pieceOrderView = (TextView) groupView.findViewById(R.id.cart_shop_group_piece_order);
            holder.redPointView = (ImageView) groupView.findViewById(R.id.cart_red_point);
            holder.spaceView = groupView.findViewById(R.id.cart_shop_group_space);
            groupView.setTag(holder);
        } else {
            holder = (ShopGroupHolder) groupView.getTag();
        }
        if (holder != null) {
            bindShopView(holder);
        }

    }

    @Override
    protected int getLayoutWidth() {
        // Header rows span the full width.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Cache of the row's child views, stored on the row's tag.
     */
    static class ShopGroupHolder {
        TextView nameView;
        CheckBox checkBox;
        ImageView arrowView;
        ImageView logoView;
        RelativeLayout selectLayout;
        TextView couponView;
        TextView pieceOrderView;
        TextView freightView;
        ImageView redPointView;
        View spaceView;
    }
}
