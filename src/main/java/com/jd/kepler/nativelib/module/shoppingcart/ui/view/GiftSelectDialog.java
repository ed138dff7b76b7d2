/*
 * Bottom dialog that lets the user pick gifts or add-on items for a cart suit, up to a fixed
 * count, and reports the choice through SelectCallback. The static show builds the dialog, and its
 * constructor reads the suit and wires the views. show(callback) then seeds the selection from the
 * suit's gift list, attaches the dismiss listener and fills the footer hint before show() creates
 * the grid adapter. GiftAdapter draws each cell from the shared selectedGifts list, which
 * GiftCheckClickListener edits through canSelectMore and updateGiftSelection.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.ActivityNavigator;
import com.jd.kepler.nativelib.module.product.entity.SourceEntity;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 赠品选择弹窗
 */
public class GiftSelectDialog extends Dialog implements View.OnClickListener {

    //可选赠品列表，显示在网格中
    private ArrayList<CartResponseGift> gifts = null;

    /**
     * Working selection shared with GiftCheckClickListener; it is created empty in setData,
     * refilled from canSelectGifts when the callback is bound, and matched against gifts by skuId.
     */
    ArrayList<CartResponseGift> selectedGifts = null;
    private String titleText;
    private GridView gridView;
    private TextView emptyView;
    private TextView footerText;
    private View productGuessView;
    BaseKeplerActivity activity;

    /**
     * Time of the last call to isFastClick; item taps and the max-count toast both update it, so
     * either one can debounce the other.
     */
    private long lastClickTime = 0;
    /**
     * Gift list taken from the suit; it seeds selectedGifts and is passed back unchanged as the
     * first argument of onConfirm, and each element must be a CartResponseGift because
     * syncSelectedGifts casts it.
     */
    private ArrayList<? super CartSkuSummary> canSelectGifts = null;

    SelectCallback callback;
    /**
     * 0 picks gifts and shows a struck-through price; any other value shows the add-on price text
     * and uses the buy-extra strings.
     */
    int dialogType;
    /**
     * Copied from the suit; when false, every cell is greyed and unchecked and a checkbox tap only
     * shows a prompt.
     */
    boolean mzGiftEnabled;

    /**
     * Maximum number of selected gifts; with a limit of 1, a new pick replaces the old one instead
     * of showing the max toast.
     */
    int canSelectedGiftNum;
    /**
     * 赠品网格适配器
     */
    class GiftAdapter extends BaseAdapter {
        /**
         * Same list object as the dialog's gifts.
         */
        List<CartResponseGift> items;

        GiftAdapter(List<CartResponseGift> items) {
            this.items = items;
        }

        GiftSelectDialog getDialog() {
            return GiftSelectDialog.this;
        }

        public CartResponseGift getGift(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rv;
            // A view is reused only if it already carries a holder; each newly inflated view gets
            // one holder, and its checkbox-area listener is attached once and serves every later
            // bind.
            if (convertView == null || convertView.getTag() == null) {
                rv = LayoutInflater.from(activity).inflate(R.layout.shoppingcart_raise_up_grid_item, null);
                rv.setTag(new GiftViewHolder(rv));
            } else {
                rv = convertView;
            }
            GiftViewHolder holder = (GiftViewHolder) rv.getTag();
            holder.bind(getGift(position));
            return rv;
        }

        public class GiftViewHolder {
            public View rootView;
            public ImageView imageView;
            public TextView nameText;
            public TextView priceText;
            public CheckBox checkBox;
            public View clickArea;
            public ColorStateList nameColors;
            public ColorStateList priceColors;
            GiftViewHolder(View v) {
                // The gift is stored on this inner layout while the holder is stored on the
                // inflated view; GiftItemClickListener reads the two tags in that order.
                this.rootView = v.findViewById(R.id.r_layout_1);
                this.imageView = (ImageView) v.findViewById(R.id.img_1);
                this.nameText = (TextView) v.findViewById(R.id.txt_1);
                this.priceText = (TextView) v.findViewById(R.id.txt_2);
                // The layout's own colours are saved so that bind can undo the grey of a disabled
                // gift when a recycled cell later shows an enabled one.
                this.nameColors = this.nameText.getTextColors();
                this.priceColors = this.priceText.getTextColors();
                this.checkBox = (CheckBox) v.findViewById(R.id.cart_pack_product_gift_cb);
                this.clickArea = v.findViewById(R.id.cart_pack_product_gift_cb_view);
                this.clickArea.setOnClickListener(new GiftCheckClickListener(this, GiftAdapter.this));
            }

            void bind(CartResponseGift gift) {
                if (gift == null) {
                    this.rootView.setVisibility(View.GONE);
                    return;
                }
                this.rootView.setVisibility(View.VISIBLE);
                this.nameText.setTextColor(this.nameColors);
                this.priceText.setTextColor(this.priceColors);
                ImageLoaderWrapper.getInstance().display(this.imageView, gift.getImgUrl());
                this.nameText.setText(gift.getName());
                // When picking gifts, the price label is put in front of the price and the whole
                // text is struck through; for example "59.00" becomes the label plus "59.00", all
                // crossed out.
                if (dialogType == 0) {
                    String price = gift.getPrice();
                    if (!TextUtils.isEmpty(price)) {
                        String prefix = activity.getString(R.string.product_jd_price_label);
                        price = prefix + price;
                        SpannableString sp = new SpannableString(price);
                        StrikethroughSpan sps = new StrikethroughSpan();
                        sp.setSpan(sps, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.priceText.setTextColor(activity.getResources().getColor(R.color.pdn_balck_title));
                        this.priceText.setText(sp);
                    } else {
                        this.priceText.setText("");
                    }
                } else {
                    String costShow = gift.getPriceShow();
                    if (!TextUtils.isEmpty(costShow)) {
                        this.priceText.setText(costShow);
                    } else {
                        this.priceText.setText("");
                    }
                }

                // Both click listeners read the gift back from this tag.
                this.rootView.setTag(gift);

                //应用主商品选择情况设置赠品选择状态
                if (TextUtils.isEmpty(gift.getGiftMsg()) && mzGiftEnabled) {
                    // A cell is enabled only when the gift has no message and the suit allows gift
                    // selection; otherwise it is greyed, unchecked and drawn at alpha 128 of 255.
                    if (isSelected(gift)) {
                        this.checkBox.setChecked(true);
                    } else {
                        this.checkBox.setChecked(false);
                    }
                    this.imageView.setAlpha(255);
                } else {
                    this.priceText.setTextColor(activity.getResources().getColor(R.color.cart_gift_no_stock_color));
                    this.nameText.setTextColor(activity.getResources().getColor(R.color.cart_gift_no_stock_color));
                    this.checkBox.setChecked(false);
                    this.imageView.setAlpha(128);
                }
            }
        }
    }

    /**
     * 创建赠品选择弹窗，从底部弹出并显示。
     * @see #bindCallback(com.jd.kepler.nativelib.module.shoppingcart.ui.view.GiftSelectDialog.SelectCallback)
     * @param activity 当前activity
     * @param cartSuit 套装数据
     * @param dialogType 0为选赠品，其他为换购
     * @param callback 选择结果回调
     */
    public static void show(BaseKeplerActivity activity, CartResponseSuit cartSuit, int dialogType, SelectCallback callback) {
        // Any exception while building or showing the dialog is logged and swallowed, so the
        // caller gets no dialog and no callback.
        try {
            GiftSelectDialog dlg = new GiftSelectDialog(activity, cartSuit, dialogType);
            Window window = dlg.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams winLayoutParam = window.getAttributes();
            winLayoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(winLayoutParam);
            dlg.setCanceledOnTouchOutside(true);
            // show(callback) binds the callback and seeds the selection before showing, so the hint
            // and check states are ready for the first grid bind.
            dlg.show(callback);
        } catch (Exception exception) {
            LogUtils.logError("RaisingUpDialog", exception.getMessage());
        }
    }

    /**
     * @param activity 当前Activity
     */
    public GiftSelectDialog(BaseKeplerActivity activity) {
        super(activity, R.style.pd_coupon_from_bottom);
        // The title bar must be removed before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
    }

    /**
     * 根据选择种类类型与赠品，对弹窗进行赋值
     */
    public GiftSelectDialog(BaseKeplerActivity activity, CartResponseSuit suit, int dialogType) {
        this(activity);
        canSelectedGiftNum = suit.getCanSelectedGiftNum();
        this.dialogType = dialogType;
        titleText = activity.getResources().getString(dialogType == 0 ? R.string.raising_up_pick_gift_tip : R.string.raising_up_buy_extra_tip);
        mzGiftEnabled = suit.canSelectMZGift;

        // The content must be set before the lookups below and before setData finds the grid,
        // empty and footer views.
        this.setContentView(R.layout.shoppingcart_raise_up_dialog);

        // 关闭按钮
        View closeButton = this.findViewById(R.id.raise_up_dialog_close);
        if (closeButton != null) {
            // This top control confirms the selection through onClick, while btn_close below only
            // dismisses.
            closeButton.setOnClickListener(this);
        }
        findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
        //set title
        TextView headerText = (TextView) this.findViewById(R.id.raise_up_header_tv);
        if (headerText != null) {
            headerText.setText(this.dialogType == 0 ? R.string.raising_up_pick_gift_title : R.string.raising_up_buy_extra_title);
        }
        // Selectable gifts fill the grid, and the suit's gift list becomes canSelectGifts; the raw
        // cast lets that list be stored under the wildcard type.
        setData(suit.getCanSelectGifts(), (ArrayList<? super CartSkuSummary>) (ArrayList) suit.getGifts());

    }

    //update View for selected gift count and currently selected
    private void updateHint() {
        // Shows the current count against the limit, for example 1 of 3; footerText is found in
        // setData, so this only works after the constructor has run.
        String hint = null;
        if (dialogType == 0) {
            hint = activity.getString(R.string.raising_up_hint_choose_current, getSelectedCount(), canSelectedGiftNum);
        } else {
            hint = activity.getString(R.string.raising_up_hint_buy_current, getSelectedCount(), canSelectedGiftNum);
        }
        footerText.setText(hint);
    }

    /**
     * Also finds the grid inside its container for show() to fill. Up to three gifts get a fixed
     * 230 dp; more get two rows of item space plus doubled margin on top of the default height, so
     * space 8 px and margin 4 px give (8 + 8) × 2 = 32 px plus DensityUtils.getDefaultHeight().
     */
    private void adjustGridHeight(int size) {
        productGuessView = this.findViewById(R.id.product_guess_you_love);
        if (productGuessView != null) {
            gridView = (GridView) productGuessView.findViewById(R.id.gallery_1);
            ViewGroup.LayoutParams layoutParams = productGuessView.getLayoutParams();
            int spaceHeight = activity.getResources().getDimensionPixelSize(R.dimen.pdn_raise_up_grid_item_space);
            int margin = activity.getResources().getDimensionPixelSize(R.dimen.pdn_raise_up_grid_item_vertical_margin);
            margin *= 2;
            if (size <= 3) {
                layoutParams.height = DensityUtils.dipToPx(230);
            } else {
                layoutParams.height = (spaceHeight + margin) * 2 + DensityUtils.getDefaultHeight();
            }
            productGuessView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the product detail page for the tapped gift's sku.
     */
    protected void jumpToProduct(String skuId) {
        SourceEntity sourceEntity = new SourceEntity("shoppingCart_product", null);
        ActivityNavigator.openMommyWantProductDetail(activity, skuId);
    }


    /**
     * 设置可选赠品组与赠品组
     * @param cgifts 可选赠品组
     * @param canGifts 赠品组
     */
    private void setData(ArrayList<CartResponseGift> cgifts, ArrayList<? super CartSkuSummary> canGifts) {
        this.gifts = cgifts;
        this.canSelectGifts = canGifts;
        // Starts as an empty selection, which bindCallback later refills from canSelectGifts.
        selectedGifts = new ArrayList<CartResponseGift>();
        int size = 0;
        if (gifts != null) {
            size = gifts.size();
        }
        adjustGridHeight(size);
        emptyView = (TextView) this.findViewById(R.id.shopping_gift_empty);
        footerText = (TextView) this.findViewById(R.id.raise_up_footer_tv);
    }

    /**
     * Compares by skuId and skips null entries, so a different object with the same sku still
     * counts as selected.
     */
    private boolean isSelected(CartResponseGift item) {
        if (selectedGifts == null || selectedGifts.size() == 0) {
            return false;
        }
        for (CartResponseGift current : selectedGifts) {
            if (current != null && current.getSkuId().equals(item.getSkuId())) {
                return true;
            }
        }
        return false;
    }

    //update gift selection
    void updateGiftSelection(CartResponseGift item, boolean checked) {
        // Unchecking removes only the first entry with the same skuId; checking appends without a
        // duplicate check, and callers keep the count within the limit through canSelectMore.
        if (!checked) {
            CartResponseGift bit = null;
            for (CartResponseGift it : selectedGifts) {
                if (it != null && it.getSkuId().equals(item.getSkuId())) {
                    bit = it;
                    break;
                }
            }
            if (bit != null) {
                selectedGifts.remove(bit);
            }
        } else {
            selectedGifts.add(item);
        }
        updateHint();
    }

    /**
     * Unchecking is always allowed, and checking is allowed while the count before this pick is
     * below the limit; for example, limit 2 with 2 already selected returns false.
     */
    boolean canSelectMore(boolean checked) {
        return !checked || getSelectedCount() < canSelectedGiftNum;
    }

    @Override
    public void show() {
        // The grid is attached after the window shows and uses productGuessView and gridView found
        // in adjustGridHeight; a null or empty gift list hides the grid and shows the empty text
        // instead.
        super.show();

        if (gifts != null && !gifts.isEmpty()) {
            productGuessView.setVisibility(View.VISIBLE);
            GiftAdapter adapter = new GiftAdapter(gifts);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new GiftItemClickListener(this));
        } else {
            productGuessView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.raise_up_dialog_close) {
            confirm();
        }
    }

    /**
     * The callback gets the seed list and the edited selection; the dismissal that follows also
     * fires onDismissed, so a confirm produces both calls in that order.
     */
    private void confirm() {
        String data2String = buildSelectedIds();
        if (callback != null) {
            callback.onConfirm(canSelectGifts, selectedGifts);
        }
        dismissDialog();
    }

    private void bindCallback(SelectCallback callback) {
        // The selection is seeded before the hint is computed so that the footer shows the seeded
        // count; canSelectGifts must be non-null, since syncSelectedGifts iterates it.
        syncSelectedGifts();
        this.callback = callback;
        this.setOnDismissListener(new DialogDismissListener(this));
        updateHint();

    }

    /**
     * 将已选赠品的skuId以"_"拼接
     * @return 拼接后的字符串
     */
    private String buildSelectedIds() {
        // Each sku is followed by an underscore, so skus 11 and 22 give "11_22_".
        StringBuilder suffix = new StringBuilder("");
        for (CartResponseGift gift : selectedGifts) {
            if (selectedGifts != null) {
                suffix.append(gift.getSkuId());
                suffix.append("_");
            }
        }
        return suffix.toString();
    }

    private void syncSelectedGifts() {
        // Clearing first keeps a repeated bind from doubling the selection.
        selectedGifts.clear();
        for (Iterator<? super CartSkuSummary> itr = canSelectGifts.iterator(); itr.hasNext(); ) {
            CartResponseGift gift = (CartResponseGift) itr.next();
            selectedGifts.add(gift);
        }
    }


    private int getSelectedCount() {
        return selectedGifts.size();
    }

    final void showMaxTip() {
        // Shown only while the dialog is visible and outside the debounce window; this check also
        // resets the debounce timer.
        if (this.isShowing() && !isFastClick()) {
            String s = null;
            if (dialogType == 0) {
                s = activity.getString(R.string.raising_up_hint_choose_max, canSelectedGiftNum);
            } else {
                s = activity.getString(R.string.raising_up_hint_buy_max, canSelectedGiftNum);
            }
            ToastUtils.showToast(getOwnerActivity(), s);
        }
    }

    final void dismissDialog() {
        dismiss();
    }

    /**
     * Returns true within 500 ms of the previous call, and the timestamp is updated even when a
     * call is rejected, so taps kept under 500 ms apart are all rejected.
     */
    final boolean isFastClick() {
        boolean result = false;
        // 判断两次点击时间， 如果快于500毫秒，则忽略该事件
        long timeInterval = 500;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < timeInterval) {
            result = true;
        }
        lastClickTime = curClickTime;
        return result;
    }


    /**
     * 赠品选择结果回调
     */
    public interface SelectCallback {
        /**
         * @param purchaseGifts 原赠品组
         * @param gifts 已选赠品
         */
        void onConfirm(ArrayList<? super CartSkuSummary> purchaseGifts, ArrayList<CartResponseGift> gifts);

        /**
         * Called through DialogDismissListener on every dismissal, including right after
         * onConfirm.
         */
        void onDismissed();
    }


    /**
     * The plain show() leaves the selection empty and attaches no callback or dismiss listener, so
     * this is the entry point when results are needed.
     */
    public void show(SelectCallback callback) {
        bindCallback(callback);
        this.show();
    }
}
