/*
 * Renders one shopping-cart suit, with its skus, gifts and count, into a row view that can be
 * bound again. onReset rebinds the stored suit into the stored root. bindSuit caches a
 * PackViewHolder in the root's tag and picks the default header for suit type "4" or the titled
 * header for any other type. It then rebuilds the gift rows, and bindSkus fills the sku rows,
 * reusing detached rows from a pool. Counts come from cartData's pack map when it has an entry,
 * else from the suit or sku, and each stepper is capped by a stock value derived from remaining
 * numbers; isBusy() switches which selection state and listeners get bound.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class PackSkuView extends SkuView {

    /**
     * The suit shown by this view; onReset binds it again, so replacing it changes what the next
     * reset draws.
     */
    private CartResponseSuit suit;
    /**
     * The same activity passed to super, kept with its concrete type for strings, resources,
     * colours and postDelayedSafely.
     */
    BaseKeplerActivity activity4;
    // Pool of detached sku item views, reused on the next bind
    private LinkedList<View> recycledViews = new LinkedList<View>();
    /**
     * Root row that onReset binds into; its tag holds the PackViewHolder built on the first bind.
     */
    View suitView;

    /**
     * Only stores its arguments; nothing is bound until onReset, the only caller of the private
     * bindSuit.
     */
    public PackSkuView(BaseKeplerActivity context, CartResponseSuit rsuit, View rview,
                       ShoppingCartManager data) {
        super(context, data);
        this.activity4 = context;
        this.suit = rsuit;
        this.suitView = rview;
    }

    @Override
    protected int getLayoutWidth() {
        return 0;
    }

    /**
     * Caches a ProductViewHolder in the row's tag so the findViewById lookups run once per
     * inflated row, and pooled rows keep their holder. The tag must be null or a
     * ProductViewHolder, or the cast throws.
     */
    private ProductViewHolder getOrCreateHolder(View root) {
        ProductViewHolder holder;
        if (root.getTag() == null) {
            holder = new ProductViewHolder(root);
            root.setTag(holder);
        } else {
            holder = (ProductViewHolder) root.getTag();
        }
        return holder;
    }

    /**
     * The root's tag must be null or a PackViewHolder. The first bind looks up every header view
     * once, and later binds reuse the cached holder and only change visibility, text and
     * listeners.
     */
    private void bindSuit(CartResponseSuit suit, View root) {

        String type = suit.getsType();
        PackViewHolder holder;
        if (root.getTag() == null) {
            holder = new PackViewHolder();

            holder.twoIcon = (BitmapDrawable) activity4.getResources().getDrawable(
                    R.drawable.cart_two_icon);

            holder.defaultLayout = root.findViewById(R.id.cart_product_pack_default_layout);
            holder.otherTitleLayout = root.findViewById(R.id.cart_product_pack_other_title_layout);
            holder.titleLinkLayout = root.findViewById(R.id.cart_pack_other_title_layout);
            holder.subtotalLayout = (RelativeLayout) root.findViewById(R.id.shopping_cart_subtotal);
            holder.giftLayout = (LinearLayout) root.findViewById(R.id.cart_product_zengpin_layout);
            holder.childProductsLayout = (LinearLayout) root.findViewById(R.id.cart_product_child_products_layout);
            holder.cutPriceText = (TextView) root.findViewById(R.id.cart_product_other_cut_price_tv);
            holder.countPriceText = (TextView) root.findViewById(R.id.cart_product_other_count_price_tv);
            holder.giftButton = (TextView) root.findViewById(R.id.cart_product_other_get_handle_but);
            holder.buttonLine = root.findViewById(R.id.line_btn);
            holder.defaultIndexArrow = (ImageView) root.findViewById(R.id.cart_product_common_index_arrow);
            holder.defaultTitle = (TextView) root.findViewById(R.id.cart_pack_product_default_title);
            holder.packCheckBox = (CheckBox) root.findViewById(R.id.cart_pack_product_cb);
            holder.packSelectLayout = (RelativeLayout) root.findViewById(R.id.cart_pack_product_select);

            holder.packNumTips = (TextView) root.findViewById(R.id.cart_product_default_pack_num_tips);
            holder.packNumText = (TextView) root.findViewById(R.id.cart_single_product_et_num);
            holder.packPriceText = (TextView) root.findViewById(R.id.cart_product_common_subtal_price);

            holder.addButton = (ImageButton) root.findViewById(R.id.cart_single_product_num_add);
            holder.reduceButton = (ImageButton) root.findViewById(R.id.cart_single_product_num_reduce);

            holder.numEditLayout = (LinearLayout) root.findViewById(R.id.cart_default_pack_product_num_edit);

            holder.titleText = (TextView) root.findViewById(R.id.cart_product_other_title);
            holder.activityIcon = (TextView) root.findViewById(R.id.product_activity_icon);
            holder.indexArrow = (ImageView) root.findViewById(R.id.cart_product_index_arrow);
            holder.tipDetail = root.findViewById(R.id.tip_detail);

            holder.shortDivider = root.findViewById(R.id.cart_pack_item_divider_short);

            root.setTag(holder);
        } else {
            holder = (PackViewHolder) root.getTag();
        }

        View defaultLayout = holder.defaultLayout;
        View otherTitleLayout = holder.otherTitleLayout;
        LinearLayout giftLayout = holder.giftLayout;
        // These are the live params of the sku list container, changed in place, so the BELOW rule
        // set next decides which header the sku rows sit under.
        RelativeLayout.LayoutParams itemLayout = (RelativeLayout.LayoutParams) holder.childProductsLayout.getLayoutParams();

        // Type "4" uses the default header with a suit checkbox and a suit-level stepper. Every
        // other type uses the titled header with promotion text and per-sku steppers.
        if ("4".equals(type)) {
            otherTitleLayout.setVisibility(View.GONE);
            // addRule for the same verb overwrites the earlier anchor, so a root switching between
            // types gets the right anchor without the old rule being removed first.
            itemLayout.addRule(RelativeLayout.BELOW, R.id.cart_product_pack_default_layout);

            bindSuitTitle(suit, holder);
            root.setPadding(0, 0, 0, 0);
            // Read fresh on each bind, not cached in the holder; the view must exist in the type
            // "4" layout or setText throws.
            TextView layout = (TextView) root.findViewById(R.id.common_pack_title);
            layout.setText(suit.getName());

        } else {
            itemLayout.addRule(RelativeLayout.BELOW, R.id.cart_product_pack_other_title_layout);

            // Hidden here because bindSuitTitle is the only code that shows the default header,
            // and it only runs for type "4".
            defaultLayout.setVisibility(View.GONE);
            otherTitleLayout.setVisibility(View.VISIBLE);
            bindSuitSummary(suit, otherTitleLayout, holder);
            root.setPadding(0, 0, 0, 0);
        }

        // Gift rows are inflated anew on every bind and never pooled, so the old ones must be
        // cleared first or they would pile up on each reset.
        giftLayout.removeAllViews();

        if (suit.getGifts() != null && suit.getGifts().size() > 0) {
            giftLayout.setVisibility(View.VISIBLE);
            int len = suit.getGifts().size();
            for (int i = 0; i < len; i++) {
                addGiftView(suit, suit.getGifts().get(i), giftLayout, i);
            }

        } else {
            giftLayout.setVisibility(View.GONE);
        }

        // Runs after the header is bound, because for type "4" it decides the visibility of the
        // header's stepper and tip and wires the suit stepper.
        bindSkus(suit, root, defaultLayout, holder);

        // INVISIBLE rather than GONE keeps the divider's space, so the layout height is the same
        // in both states.
        if(isLocked()){
            holder.shortDivider.setVisibility(View.INVISIBLE);
        }else{
            holder.shortDivider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the sku rows. For type "4" it also finds whether any sku is out of stock and the
     * smallest positive remaining number, and that number caps the suit stepper. For example,
     * remaining numbers 5, 0 and 3 give 5, then skip 0 because only n > 0 counts, then 3; if none
     * is positive, num stays 0 and getSecondaryDelay() is used.
     */
    private void bindSkus(CartResponseSuit suit, View root, View defaultLayout, PackViewHolder holder) {
        ArrayList<? super CartSkuSummary> skus = suit.getSkus();
        ProductViewHolder holder1;
        int len = skus.size();
        CartResponseSku sku;
        CartPackSummary pack;
        String type = suit.getsType();
        View view;
        int num = 0;
        boolean isOutOfStock = false;
        LinearLayout layout = holder.childProductsLayout;
        // Existing rows go into the pool before removeAllViews, so this list's own
        // old rows can be handed back by obtainSkuView in the loop below. The pool belongs to
        // this view, so only rows freed by this suit are reused.
        int size = layout.getChildCount();
        View vv;
        for (int i = 0; i < size; i++) {
            vv = layout.getChildAt(i);
            recycledViews.addLast(vv);
        }
        layout.removeAllViews();
        for (int i = 0; i < len; i++) {
            // The list is typed as a super-type of CartSkuSummary, so each element must really be
            // a CartResponseSku or this cast throws.
            sku = (CartResponseSku) skus.get(i);
            // Rows come back from the pool in their old order, because they were added with
            // addLast and obtainSkuView takes from the head.
            view = obtainSkuView(layout);

            holder1 = getOrCreateHolder(view);
            // Each of the three branches sets the same 10dp top padding, so the first row of a
            // type "16" suit looks like any other row.
            if ("16".equals(type) && i == 0) {
                view.setPadding(view.getPaddingLeft(), DensityUtils.dpToPx(10),
                        view.getPaddingRight(), view.getPaddingBottom());
            } else if (i == 0) {
                view.setPadding(view.getPaddingLeft(), DensityUtils.dpToPx(10),
                        view.getPaddingRight(), view.getPaddingBottom());
            } else {
                view.setPadding(view.getPaddingLeft(), DensityUtils.dpToPx(10),
                        view.getPaddingRight(), view.getPaddingBottom());
            }

            // A pack-map entry overrides the suit's own count. For example, suit num 1 with map
            // num 3 gives packNum 3, which bindSkuGiftMode shows as "…件/套x3".
            pack = cartData.getPackMap().get(suit.getSuitId());

            int packNum = pack != null ? pack.getNum() : suit.getNum();
            bindProductImage(sku, holder1.productImage, false);
            holder1.productNameNewIcon.setVisibility(View.GONE);

            holder1.productName.setOnClickListener(new SkuSelectClickListener(this, sku));
            bindStockState(sku, holder1.productName, holder1.price, holder1.stockTip, holder1.productImage);
            holder1.price.setText(sku.getPriceShow());

            // Same params object as the container's in bindSuit, so the rule set below repeats the
            // anchor already chosen there.
            RelativeLayout.LayoutParams itemLayout = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            holder1.numTipNew.setVisibility(View.GONE);

            if ("4".equals(type)) {
                // Once set, the flag stays true for the rest of the loop, so one out-of-stock sku
                // is enough to hide the suit stepper below.
                if (ShoppingController.isOutOfStock(sku) && isOutOfStock == false) {
                    isOutOfStock = true;
                }

                int n = sku.getRemainNumInt();
                if (n > 0 && (num == 0 || n < num)) {
                    num = n;
                }
                itemLayout.addRule(RelativeLayout.BELOW, R.id.cart_product_pack_default_layout);
                bindSkuGiftMode(holder1, sku, holder, packNum);
            } else {
                // Non-"4" suits get no long-click on the container; long presses are handled per
                // row by bindSkuInPack.
                layout.setOnLongClickListener(null);
                itemLayout.addRule(RelativeLayout.BELOW, R.id.cart_product_pack_other_title_layout);
                bindSkuInPack(suit, holder1, sku, view);
            }

            // Only the last row hides its short divider, so dividers appear only between rows.
            if (i != len - 1) {
                holder1.dividerShort.setVisibility(View.VISIBLE);
            } else {
                holder1.dividerShort.setVisibility(View.GONE);
            }

            bindPanicCountdown(sku, holder1);
            bindJBeanPromotion(suit, sku, holder1.jbeanLayout, holder1.jbeanTitle, holder1.jbeanAttend);
            bindMustGifts(suit, sku, holder1.mustGiftLayout);
            bindPromotionButton(suit, sku, holder1.promotionWrap, holder1.promotion, holder1.rootView);
            bindYanbaoService(suit, sku, holder1.ybButton, holder1.footerDivider);

            // The wrapper is shown if either the promotion or the yanbao button is visible, so
            // this check must come after bindPromotionButton and bindYanbaoService have set them.
            if (holder1.ybButton.getVisibility() == View.GONE
                    && holder1.promotion.getVisibility() == View.GONE) {
                holder1.promotionWrap.setVisibility(View.GONE);
            } else {
                holder1.promotionWrap.setVisibility(View.VISIBLE);
            }

            // Pooled rows keep the child views of their last bind, so the yanbao list is cleared
            // before bindYanbaoList adds this sku's entries.
            holder1.ybLayout.removeAllViews();


            bindYanbaoList(suit, sku, holder1.ybLayout);

            bindPriceLabels(sku, holder1.priceDropTips, holder1.propertyLayout, holder1.colorProperty,
                    holder1.sizeProperty, holder1.internationalGoodsImage, holder1.mobileSpecialImage, holder1.shopLeagueImage);

            holder1.productName.setText(sku.getName());

            // The row is attached only after it is fully bound.
            layout.addView(view);



        }

        if ("4".equals(type)) {
            // INVISIBLE keeps the stepper's space while the "x N" tip takes its place whenever any
            // sku in the suit is out of stock.
            if (isOutOfStock) {
                holder.numEditLayout.setVisibility(View.INVISIBLE);
                holder.packNumTips.setVisibility(View.VISIBLE);
            } else {
                holder.numEditLayout.setVisibility(View.VISIBLE);
                holder.packNumTips.setVisibility(View.GONE);
            }
            // Fallback cap when no sku reported a positive remaining number.
            if (num <= 0) {
                num = getSecondaryDelay();
            }
            bindSuitStepper(suit, holder, num);
        }
    }

    /**
     * Fills the titled header for non-"4" suits: link arrow, subtotal, tip and activity label.
     */
    private void bindSuitSummary(CartResponseSuit suit, View layout, PackViewHolder holder) {
        String type = suit.getsType();

        bindSuitLink(suit, holder);
        final TextView btn = holder.countPriceText;

        if (isBusy()) {
            btn.setVisibility(View.GONE);
            holder.subtotalLayout.setVisibility(View.GONE);

            // Both branches hide the subtotal. In busy mode a RefreshViewRunnable is also posted
            // after 100 ms through postDelayedSafely.
            activity4.postDelayedSafely(
                    new RefreshViewRunnable(this), 100);
        } else {
            btn.setVisibility(View.GONE);
            holder.subtotalLayout.setVisibility(View.GONE);
        }

        // Starts hidden; bindSuitTip shows it again only for a type "11" suit with a positive
        // reduce price.
        holder.cutPriceText.setVisibility(View.GONE);

        bindSuitTip(type, suit, holder);

        // The text is set even though the view was hidden above, so it is already correct if
        // something later shows it.
        btn.setText(activity4.getString(R.string.shopping_cart_product_subtotal)
                + suit.getPriceShow());
    }

    /**
     * Picks the first label when the suit already has gifts and the second when it has none, using
     * hasGifts.
     */
    private void setTextByGifts(CartResponseSuit suit, TextView view, String has, String no) {
        if (hasGifts(suit)) {
            view.setText(has);
        } else {
            view.setText(no);
        }
    }

    /**
     * Builds one read-only gift row from the sku row layout. It hides the stepper, properties,
     * promotion and yanbao button, and makes the checkbox INVISIBLE so the gift row lines up with
     * the sku rows that have checkboxes.
     */
    private void addGiftView(CartResponseSuit suit, CartResponseGift gift, LinearLayout layout, int index) {
        View root = LayoutUtils.inflateView(R.layout.shopping_cart_single_product_item, layout, false);
        root.setPadding(root.getPaddingLeft(), DensityUtils.dpToPx(0),
                root.getPaddingRight(), DensityUtils.dpToPx(10));
        View detail = root.findViewById(R.id.cart_single_product_detail_layout);
        // Changes the inflated row's params in place so the detail block wraps its content instead
        // of using the layout's fixed height.
        detail.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        TextView nameV = (TextView) root.findViewById(R.id.cart_single_product_name);
        TextView activityV = (TextView) root.findViewById(R.id.cart_single_product_name_new_icon);
        LinearLayout propertyV = (LinearLayout) root.findViewById(R.id.cart_single_product_property_layout);
        LinearLayout yj_yb_layout = (LinearLayout) root.findViewById(R.id.international_and_mobile_layout);
        TextView priceV = (TextView) root.findViewById(R.id.cart_single_product_price);
        TextView giftV = (TextView) root.findViewById(R.id.cart_single_product_image_icon);
        TextView gouliV = (TextView) root.findViewById(R.id.cart_single_product_stock_tip);
        TextView stepV = (TextView) root.findViewById(R.id.cart_single_product_num_tip);
        TextView countV = (TextView) root.findViewById(R.id.cart_single_product_num_tip_new);
        CheckBox checkV = (CheckBox) root.findViewById(R.id.cart_single_product_cb);
        View promotionWrap = root.findViewById(R.id.cart_single_product_promotion_wrap);

        TextView packIconV = (TextView) root.findViewById(R.id.tip_gift_type);
        root.findViewById(R.id.cart_single_product_num_edit).setVisibility(View.GONE);
        giftV.setVisibility(View.GONE);

        ImageView imgV = (ImageView) root.findViewById(R.id.cart_single_product_image);

        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
        // Gift images are forced to a 50dp square with an 8dp bottom margin, whatever the layout
        // specifies.
        int d = DensityUtils.dpToPx(50);
        relParam.height = d;
        relParam.width = d;
        relParam.bottomMargin = DensityUtils.dpToPx(8);
        bindProductImage(gift, imgV, false);
        packIconV.setVisibility(View.VISIBLE);
        // A positive add-money value selects the exchange label over the gift label. The newline
        // between each character stacks the label vertically.
        if (suit.getAddMoney() > 0) {
            packIconV.setText("已\n换\n购");
        } else {
            packIconV.setText("赠\n品");
        }

        activityV.setVisibility(View.GONE);
        nameV.setText(gift.getName());
        propertyV.setVisibility(View.GONE);
        yj_yb_layout.setVisibility(View.GONE);
        priceV.setText(gift.getPriceShow());

        promotionWrap.setVisibility(View.GONE);

        stepV.setVisibility(View.GONE);
        countV.setVisibility(View.VISIBLE);
        // Shows "x" plus the gift count, for example num 2 gives the prefix string followed by
        // "2".
        countV.setText(activity4.getString(R.string.shopping_cart_product_num_x)
                + gift.getNum());

        bindStockState(gift, nameV, priceV, gouliV, imgV);

        checkV.setVisibility(View.INVISIBLE);

        root.findViewById(R.id.cart_single_product_yb_but).setVisibility(View.GONE);


        // giftV was hidden above, so this text only matters if that view is later made visible.
        if (suit.getAddMoney() > 0) {
            giftV.setText(activity4.getString(R.string.shopping_cart_product_change_logo));
        } else {
            giftV.setText(activity4.getString(R.string.shopping_cart_product_zeng_logo));
        }

        // A tap on the name goes to the gift's click handler, and a long press is forwarded with
        // the detail view.
        nameV.setOnClickListener(new GiftClickListener(this, gift));
        nameV.setOnLongClickListener(new ViewLongClickListener(this, detail));

        layout.addView(root);

    }

    /**
     * Binds a per-sku stepper. The cap is the sku's remaining number when positive, else
     * getPrimaryDelay() for books, else getSecondaryDelay(). The count comes from the matching sku
     * in the pack-map entry, else from the sku itself.
     */
    private void bindSkuNumber(CartResponseSuit suit, CartResponseSku sku, View root) {
        ImageButton add = (ImageButton) root
                .findViewById(R.id.cart_single_product_num_add);
        ImageButton del = (ImageButton) root
                .findViewById(R.id.cart_single_product_num_reduce);
        int stock;
        if (sku.getRemainNumInt() > 0) {
            stock = sku.getRemainNumInt();
        } else if (sku.isBook()) {
            stock = getPrimaryDelay();
        } else {
            stock = getSecondaryDelay();
        }
        TextView countV = (TextView) root
                .findViewById(R.id.cart_single_product_et_num);
        int count;
        CartPackSummary pack = cartData.getPackMap().get(suit.getSuitId());
        if (pack != null) {
            CartSkuSummary sp = null;
            int len = pack.getSkus().size();
            for (int i = 0; i < len; i++) {
                CartSkuSummary item = pack.getSkus().get(i);
                // Compares by sku id, so every non-null entry in the pack's sku list needs a
                // non-null id or equals throws.
                if (item != null && item.getSkuId().equals(sku.getSkuId())) {
                    sp = item;
                    break;
                }
            }
            // If the pack exists but does not hold this sku, the sku's own count is used.
            count = sp != null ? sp.getNum() : sku.getNum();

        } else {
            count = sku.getNum();
        }

        countV.setText(String.valueOf(count));


        // At the cap, add is disabled; for example count 3 with stock 3 disables add, and count 1
        // also disables reduce.
        if (count >= stock) {
            add.setEnabled(false);
        } else {
            add.setEnabled(true);
        }
        if (count <= 1) {
            del.setEnabled(false);
        } else {
            del.setEnabled(true);
        }

        // Must run after countV has its text, because bindSkuStepper parses that text as the
        // starting value.
        bindSkuStepper(suit, sku, countV, add, del, stock);
    }

    /**
     * Busy mode reads selection from cartData.isSkuSelected and binds SkuCheckClickListener.
     * Otherwise it uses the sku's own checked flag and binds SkuCheckAddClickListener. The
     * background drawable always matches the checked state.
     */
    private void bindSkuCheck(CartResponseSuit suit, CartResponseSku sku, CheckBox check, RelativeLayout layout) {
        check.setVisibility(View.VISIBLE);

        // Taps anywhere on the select area are forwarded to the checkbox.
        layout.setOnClickListener(new CheckBoxClickForwarder(this, check));

        if (isBusy()) {
            if (cartData.isSkuSelected(suit, sku)) {
                check.setBackgroundResource(R.drawable.button_i_01);
                check.setChecked(true);
            } else {
                check.setChecked(false);
                check.setBackgroundResource(R.drawable.button_i_02);
            }
            check.setOnClickListener(new SkuCheckClickListener(this, suit, sku));

        } else {
            if (sku.isChecked()) {
                check.setBackgroundResource(R.drawable.button_i_01);
            } else {
                check.setBackgroundResource(R.drawable.button_i_02);
            }
            check.setChecked(sku.isChecked());
            check.setOnClickListener(new SkuCheckAddClickListener(this, suit, sku));
        }

    }

    /**
     * Add and reduce share countV and the same stock cap. The touch listener starts from the
     * number in countV, so text that is not an integer makes parseInt throw.
     */
    private void bindSkuStepper(CartResponseSuit suit, CartResponseSku sku, TextView countV, View add,
                                View del, int stock) {
        add.setOnClickListener(new SkuCountClickListener(this, countV, add, del, stock, suit, sku));
        del.setOnClickListener(new SkuCountAltClickListener(this, countV, add, del, stock, suit, sku));
        SuitCountChangeListener listener = new SuitCountChangeListener(this, stock, countV, add, del, suit, sku);

        countV.setOnClickListener(null);
        // Keyed by sku id with the int 3, where the suit stepper passes the suit id with 2; the
        // count listener receives changes made through the dialog.
        TapDialogListener dialog = new TapDialogListener(Integer.parseInt(countV.getText().toString()), stock, sku.getSkuId(), 3, listener);
        countV.setOnTouchListener(dialog);

    }

    /**
     * Row binding for non-"4" suits: each sku has its own checkbox and its own stepper. An
     * out-of-stock sku gets a fixed "x N" tip instead of a stepper.
     */
    private void bindSkuInPack(CartResponseSuit suit, ProductViewHolder holder,
                               CartResponseSku sku, View root) {

        holder.numTip.setVisibility(View.VISIBLE);
        holder.productNameNewIcon.setVisibility(View.GONE);

        // Long presses on the name are forwarded through the row's holder.
        holder.productName.setOnLongClickListener(new ForwardLongClickListener(this, holder));

        bindSkuCheck(suit, sku, holder.selectCheckBox, holder.selectLayout);

        if (ShoppingController.isOutOfStock(sku)) {
            holder.numEdit.setVisibility(View.GONE);
            holder.numTip.setVisibility(View.VISIBLE);
            holder.numTip.setText(activity4.getString(R.string.shopping_cart_product_num_x)
                    + sku.getNum());

        } else {
            holder.numTip.setVisibility(View.GONE);
            holder.numEdit.setVisibility(View.VISIBLE);
            bindSkuNumber(suit, sku, root);
        }

    }

    /**
     * Fills the default header used only by type "4": it shows the suit price, hides subtotal and
     * cut price, and binds the long-click and suit checkbox.
     */
    private void bindSuitTitle(CartResponseSuit suit, PackViewHolder holder) {
        holder.cutPriceText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams price = (RelativeLayout.LayoutParams) holder.countPriceText
                .getLayoutParams();
        // Changes countPriceText's params in place to centre it vertically in the header.
        price.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.packPriceText.setText(suit.getPriceShow());
        holder.subtotalLayout.setVisibility(View.GONE);

        holder.defaultLayout.setVisibility(View.VISIBLE);
        holder.defaultLayout.setOnLongClickListener(new SuitLongClickListener(this, suit));

        // The index arrow ends up hidden in every branch. Only when there is neither link nor
        // promotion is the header's click listener cleared; otherwise it keeps whatever it had.
        if (TextUtils.isEmpty(suit.getLinkUrl())
                && TextUtils.isEmpty(suit.getPromotionId())) {
            holder.defaultIndexArrow.setVisibility(View.GONE);
            holder.defaultLayout.setOnClickListener(null);
        } else {
            if (isBusy()) {
                holder.defaultIndexArrow.setVisibility(View.GONE);
            } else {
                holder.defaultIndexArrow.setVisibility(View.GONE);

            }

        }

        bindSuitCheckBox(suit, holder);



        holder.defaultTitle.setText("套装");
    }

    /**
     * Binds the suit-level stepper in the default header. The stock cap comes from bindSkus, and
     * the count from the pack map, else from the suit.
     */
    private void bindSuitStepper(CartResponseSuit suit, PackViewHolder holder, int stock) {
        // Holds the "x N" tip that bindSkus shows in place of the stepper when a sku is out of
        // stock.
        TextView countV = (TextView) holder.packNumTips;
        TextView amountV = holder.packNumText;
        ImageButton add = holder.addButton;
        ImageButton del = holder.reduceButton;

        CartPackSummary pack = cartData.getPackMap().get(suit.getSuitId());
        int count;
        if(pack != null){
            count = pack.getNum();
        }else{
            count = suit.getNum();
        }
        amountV.setText(String.valueOf(count));
        countV.setText(activity4.getString(R.string.shopping_cart_product_num_x)
                + String.valueOf(count));

        QuantityInputListener listener = new QuantityInputListener(this, stock, amountV, add, del, suit);

        // Same enable rules as the sku stepper. For example, a cap of 3 from the smallest
        // remaining number with count 3 disables add.
        if (count >= stock) {
            add.setEnabled(false);
        } else {
            add.setEnabled(true);
        }
        if (count <= 1) {
            del.setEnabled(false);
        } else {
            del.setEnabled(true);
        }

        add.setOnClickListener(new SuitQuantityClickListener(this, amountV, add, del, stock, suit));
        del.setOnClickListener(new SuitQuantityAltClickListener(this, amountV, add, del, stock, suit));


        amountV.setOnClickListener(null);

        // Uses the count just computed, not the view's text, so no parsing is needed here; the tap
        // dialog is keyed by suit id with the int 2.
        TapDialogListener dialog = new TapDialogListener(count, stock, suit.getSuitId(), 2, listener);

        amountV.setOnTouchListener(dialog);
    }

    /**
     * Package-private. Non-empty gifts go to requestPackGifts; otherwise a non-empty sku list goes
     * to requestPackSkuGifts; if both are null or empty, nothing is sent. Either request carries
     * the pack id, suit count and type, and a callback of type 1.
     */
    void addSuitToCart(CartResponseSuit suit, ArrayList<? super CartSkuSummary> list,
                               ArrayList<CartResponseGift> gifts) {
        if (gifts != null && gifts.size() != 0) {
            ShoppingController.requestPackGifts(getDataHelper(), activity4,
                    gifts, new CartPackSummary(suit.getPackId(), suit.getNum(), suit.getsType()),
                    createCallback(1), getContainer());

        } else {
            if (list != null && list.size() != 0) {

                ShoppingController.requestPackSkuGifts(getDataHelper(), activity4,
                        list, new CartPackSummary(suit.getPackId(), suit.getNum(), suit.getsType()),
                        createCallback(1), getContainer());
            }
        }
    }

    /**
     * Row binding for type "4": no per-sku stepper or checkbox, because count and selection belong
     * to the suit header. The tip joins the sku's per-suit count with the suit count; for example
     * sku num 2 and packNum 3 give "2件/套x3".
     */
    private void bindSkuGiftMode(ProductViewHolder holder, CartResponseSku sku, PackViewHolder ph, int num) {
        holder.numEdit.setVisibility(View.GONE);
        holder.numTip.setVisibility(View.VISIBLE);

        String str = sku.getNum() + "件/套x" + String.valueOf(num);
        holder.numTip.setText(str);
        holder.detailLayout.setMinimumHeight(0);
        // Long presses on the detail area and on the name are routed through the suit's
        // PackViewHolder, not through the row's own holder.
        holder.detailLayout.setOnLongClickListener(new ItemLongClickListener(this, ph));
        holder.productNameNewIcon.setVisibility(View.GONE);
        holder.productName.setOnLongClickListener(new HolderLongClickListener(this, ph));

        holder.selectCheckBox.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the suit tip, or a default string when it is empty. Only types "16" and "11" change the
     * title and activity label; other types leave them as they were.
     */
    private void bindSuitTip(String type, CartResponseSuit suit, PackViewHolder holder) {
        String packName = suit.getSuitTip();
        if (TextUtils.isEmpty(packName)) {
            packName = activity4.getString(R.string.cart_pack_no_title_default_value);
        }

        if ("16".equals(type)) {
            bindGiftButton(suit, holder);
            // bindSuitLink has already set or cleared this listener, so a non-empty link here
            // replaces it, and an empty link keeps the earlier one.
            if (!TextUtils.isEmpty(suit.mKeplerLink)) {
                holder.titleLinkLayout.setOnClickListener(new OpenLinkClickListener(this, suit));
            }

            if (suit.getAddMoney() > 0) {
                holder.activityIcon
                        .setText(activity4.getResources().getText(R.string.shopping_cart_product_with_addtional));
                holder.titleText.setText(packName);
            } else {
                holder.activityIcon.setText(activity4.getResources().getText(R.string.shopping_cart_product_up_gift));
                holder.titleText.setText(packName);
            }
        } else if ("11".equals(type)) {

            holder.giftButton.setVisibility(View.GONE);
            holder.buttonLine.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(suit.mKeplerLink)) {
                holder.titleLinkLayout.setOnClickListener(new SuitLinkClickListener(this, suit));
            }
            // A null or non-numeric reduce price throws and is only logged, leaving cutPriceText
            // hidden as bindSuitSummary set it; zero or negative values also leave it hidden.
            try {
                double reduce = Double.valueOf(suit.getRePrice());
                if (reduce > 0) {
                    holder.cutPriceText.setText(activity4.getString(
                            R.string.cart_return_price, reduce));
                    holder.cutPriceText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtils.logError("PackSkuView", e.getMessage());
            }

            // Only bit 0 of the special id is tested: for example 3 selects the cross-shop label
            // and 2 selects the plain reduce label.
            if ((suit.getSpecialId() & 1) == 1) {
                holder.activityIcon.setText(activity4.getResources().getText(R.string.shopping_cart_cross_shop_full_reduction));
                holder.titleText.setText(packName);
            } else {
                holder.activityIcon.setText(activity4.getResources().getText(R.string.shopping_cart_product_up_reduce));
                holder.titleText.setText(packName);
            }
        }
    }

    /**
     * True only for a non-null, non-empty gift list.
     */
    private boolean hasGifts(CartResponseSuit suit) {

        if (suit.getGifts() != null && suit.getGifts().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Takes the oldest pooled row when there is one. A polled row that is null or still has a
     * parent is dropped and a new row is inflated, because a view cannot be added to two parents.
     */
    private View obtainSkuView(ViewGroup root) {
        View view;
        if (recycledViews.isEmpty()) {
            view = LayoutUtils.inflateView(
                    R.layout.shopping_cart_single_product_item, root, false);
        } else {
            view = (View) recycledViews.poll();
            if (view == null || view.getParent() != null) {
                view = LayoutUtils.inflateView(
                        R.layout.shopping_cart_single_product_item, root, false);
            }
        }
        return view;
    }

    /**
     * addSuitToCart asks for type 1.
     */
    @Override
    protected SkuView.RequestCallback createCallback(int type) {
        return new RequestCallback(type);
    }

    /**
     * Busy mode takes the checked state from whether cartData's packs contain the suit id.
     * Otherwise it uses the suit's own flag and also forwards taps on the select area to the
     * checkbox.
     */
    private void bindSuitCheckBox(CartResponseSuit suit, PackViewHolder holder) {

        if (isBusy()) {
            if (cartData.getPacks().containsKey(suit.getSuitId())) {
                holder.packCheckBox.setChecked(true);
                holder.packCheckBox.setBackgroundResource(R.drawable.button_i_01);
            } else {
                holder.packCheckBox.setChecked(false);
                holder.packCheckBox.setBackgroundResource(R.drawable.button_i_02);
            }

            holder.packCheckBox.setOnClickListener(new SuitCheckBoxListener(this, suit));
        } else {
            if (suit.isChecked()) {
                holder.packCheckBox.setBackgroundResource(R.drawable.button_i_01);
            } else {
                holder.packCheckBox.setBackgroundResource(R.drawable.button_i_02);
            }
            holder.packCheckBox.setChecked(suit.isChecked());
            holder.packSelectLayout.setOnClickListener(new ForwardClickListener(this, holder));
            holder.packCheckBox.setOnClickListener(new SuitSelectListener(this, suit));
        }
    }

    /**
     * With neither link nor promotion, the arrow and detail are hidden and the click is cleared.
     * In busy mode they are hidden but the listener is left as it was. Otherwise they are shown
     * and a tap opens the promotion.
     */
    private void bindSuitLink(CartResponseSuit suit, PackViewHolder holder) {
        if (TextUtils.isEmpty(suit.getLinkUrl())
                && TextUtils.isEmpty(suit.getPromotionId())) {


            holder.indexArrow.setVisibility(View.GONE);
            holder.tipDetail.setVisibility(View.GONE);
            holder.titleLinkLayout.setOnClickListener(null);
        } else {
            if (isBusy()) {
                holder.indexArrow.setVisibility(View.GONE);
                holder.tipDetail.setVisibility(View.GONE);
            } else {
                holder.indexArrow.setVisibility(View.VISIBLE);
                holder.tipDetail.setVisibility(View.VISIBLE);

                holder.titleLinkLayout.setOnClickListener(new SuitPromotionClickListener(this, suit));

            }

        }
    }

    /**
     * Selectable gifts make the button active unless isBusy(). Its label depends on
     * canSelectMZGift, add money and whether gifts are already chosen; for example selectable
     * gifts, canSelectMZGift true, add money 0 and chosen gifts give the re-choose-gift label.
     * With no selectable gifts the button stays visible but is disabled and greyed.
     */
    private void bindGiftButton(CartResponseSuit suit, PackViewHolder holder) {

        if (suit.getCanSelectGifts() != null
                && suit.getCanSelectGifts().size() > 0) {

            if (suit.canSelectMZGift) {
                if (suit.getAddMoney() > 0) {
                    setTextByGifts(suit, holder.giftButton,
                            activity4.getString(R.string.shopping_cart_rechange_additional),
                            activity4.getString(R.string.shopping_cart_product_change_product));
                } else {
                    setTextByGifts(suit, holder.giftButton,
                            activity4.getString(R.string.shopping_cart_rechange_gift),
                            activity4.getString(R.string.cart_pack_get_gifts));
                }
            } else {
                if (suit.getAddMoney() > 0) {
                    holder.giftButton.setText(activity4.getString(R.string.shopping_cart_check_additional));
                } else {
                    holder.giftButton.setText(activity4.getString(R.string.shopping_cart_check_gift));
                }
            }
            // The callback gets the holder and suit so the gift request can update this header
            // when it returns.
            SuitRequestCallbackImpl callback = new SuitRequestCallbackImpl(this, holder, suit);
            holder.giftButton.setOnClickListener(new SuitAddClickListener(this, suit, callback));
            holder.giftButton.setVisibility(View.VISIBLE);
            holder.buttonLine.setVisibility(View.VISIBLE);

            if (isBusy()) {
                holder.giftButton.setEnabled(false);
                holder.giftButton.setTextColor(activity4.getResources().getColor(
                        R.color.shopping_cart_gift_btn_disable));
            } else {
                holder.giftButton.setEnabled(true);
                holder.giftButton.setTextColor(activity4.getResources().getColor(
                        R.color.shopping_cart_change_product));
            }
        } else {
            if (suit.getAddMoney() > 0) {
                setTextByGifts(suit, holder.giftButton,
                        activity4.getString(R.string.shopping_cart_rechange_additional),
                        activity4.getString(R.string.shopping_cart_product_change_product));
            } else {
                setTextByGifts(suit, holder.giftButton,
                        activity4.getString(R.string.shopping_cart_rechange_gift),
                        activity4.getString(R.string.cart_pack_get_gifts));
            }
            // The click listener is not replaced on this path; disabling the button is what stops
            // taps.
            holder.giftButton.setEnabled(false);
            holder.giftButton.setTextColor(activity4.getResources().getColor(
                    R.color.shopping_cart_gift_btn_disable));

            holder.giftButton.setVisibility(View.VISIBLE);
            holder.buttonLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The superclass reset runs first, then the whole suit is bound again into the stored root,
     * including the header, gifts and sku rows.
     */
    @Override
    public void onReset() {
        super.onReset();
        bindSuit(suit, suitView);
    }

    /**
     * Caches one suit root's header views and is stored in that root's tag by bindSuit. The
     * default-group fields serve type "4", and the others-group fields serve the titled header.
     */
    static class PackViewHolder {

        // common
        BitmapDrawable twoIcon;
        /**
         * Hidden with INVISIBLE while isLocked() is true.
         */
        View shortDivider;

        // default
        TextView defaultTitle;
        CheckBox packCheckBox;
        RelativeLayout packSelectLayout;
        /**
         * The "x N" suit count tip, shown in place of numEditLayout when any sku is out of stock.
         */
        TextView packNumTips;
        /**
         * Numeric suit count that SuitQuantityClickListener, SuitQuantityAltClickListener and
         * QuantityInputListener receive.
         */
        TextView packNumText;
        TextView packPriceText;
        ImageButton addButton;
        ImageButton reduceButton;
        LinearLayout numEditLayout;


        // others
        TextView titleText;
        TextView activityIcon;
        ImageView indexArrow;
        View tipDetail;

        /**
         * Every bind path shown hides this layout.
         */
        RelativeLayout subtotalLayout;
        TextView cutPriceText;
        TextView countPriceText;
        TextView giftButton;
        View buttonLine;
        ImageView defaultIndexArrow;

        /**
         * Header for type "4" suits; the sku list is anchored below it for that type.
         */
        View defaultLayout;
        /**
         * Header for every other type; the sku list is anchored below it otherwise.
         */
        View otherTitleLayout;
        /**
         * Tap target for the suit's promotion or link, set by bindSuitLink and possibly replaced
         * in bindSuitTip.
         */
        View titleLinkLayout;

        // common
        LinearLayout giftLayout;
        /**
         * Parent of the sku rows; its old children go into recycledViews at the start of each
         * bindSkus.
         */
        LinearLayout childProductsLayout;

    }

}
