/*
 * Shows a cart group's products in a fixed set of thumbnail slots with stock badges. Slots are
 * inflated once and reused on each bindProducts call. When the list reaches the slot count, the
 * last slot shows a "more" image instead of a product. An empty or null list hides the whole
 * container.
 */
package com.jd.kepler.nativelib.module.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.trade.entity.VenderCartItem;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.ArrayList;

public class ProductContainer extends LinearLayout {

    /** TAG of ProductContainer */
    private static final String TAG = ProductContainer.class.getSimpleName();

    /** Context of ProductContainer */
    private Context context;

    /** itemCount of ProductContainer */
    private int itemCount;

    /** rowLimit of ProductContainer */
    private final int rowLimit = 4;

    /** inflated of ProductContainer */
    private boolean inflated = false;

    /** products of ProductContainer */
    private ArrayList<VenderCartItem.Product> products;

    public ProductContainer(Context context) {
        super(context);
        this.context = context;
    }

    public ProductContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Only this constructor sets itemCount; views created with the one-argument constructor
        // keep itemCount at 0, so no slots are inflated and bindProducts finds no child to fill.
        itemCount = rowLimit;
    }

    /**
     * The inflated flag makes this run once per view; later binds reuse the same children, which
     * is why bindProducts resets each slot's badges.
     */
    private void inflateItemViews() {
        if (!inflated) {
            inflated = true;
            removeAllViews();
            for (int i = 0; i != itemCount; i++) {
                RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this.context).inflate(
                        R.layout.fill_order_product_container, null);
                itemView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                addView(itemView, layoutParams);
            }
        }
    }

    public void bindProducts(ArrayList<VenderCartItem.Product> products) {
        this.products = products;

        if (this.products != null && this.products.size() > 0) {
            // 在适当的时机进行inflate动作
            inflateItemViews();

            setVisibility(View.VISIBLE);
            // Slots beyond the product count are hidden; for example, 2 products with 4 slots hide
            // the third and fourth slots.
            for (int i = this.products.size(); i < itemCount; i++) {
                RelativeLayout itemView = (RelativeLayout) getChildAt(i);
                itemView.setVisibility(View.GONE);
            }

            int count = this.products != null ? this.products.size() : 0;
            int index = 0;
            for (int i = 0; i < count; i++) {
                VenderCartItem.Product product = null;
                try {
                    product = this.products.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null product returns from the method, leaving its slot and later ones
                // untouched. Likewise, getChildAt gives null once index reaches the slot count,
                // which ends binding for any further products.
                if (product == null) {
                    return;
                }

                RelativeLayout itemView = (RelativeLayout) getChildAt(index);
                if (itemView == null) {
                    return;
                }

                ImageView productImage = (ImageView) itemView.findViewById(R.id.product_list_item_left_image);
                RelativeLayout productOutOfStock = (RelativeLayout) itemView.findViewById(R.id.product_list_item_left_no_stock);
                TextView productOtherStock = (TextView) itemView.findViewById(R.id.product_list_item_left_other_stock);

                // Badges are cleared first because the slot may still show state from an earlier
                // bind.
                productOutOfStock.setVisibility(View.GONE);
                productOtherStock.setVisibility(View.GONE);

                index++;
                // index counts filled slots, so the slot at itemCount - 1 becomes the "more" tile.
                // With 4 slots, 4 or more products show 3 product images plus the tile, and a 5th
                // product hits a null child and stops the loop.
                if (index == itemCount) {
                    RelativeLayout.LayoutParams productImageParam = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    productImageParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    productImage.setLayoutParams(productImageParam);

                    // The tile gets its own layout: the image is centred vertically, and the slot
                    // gets a 20 dp left margin and vertical centring.
                    int leftMargin = DensityUtils.dpToPx(20.0F);
                    LinearLayout.LayoutParams itemViewParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemViewParam.leftMargin = leftMargin;
                    itemViewParam.gravity = Gravity.CENTER_VERTICAL;

                    productImage.setImageResource(R.drawable.fill_order_product_list_more);
                    productImage.setBackgroundResource(R.color.transparent);
                    productImage.setAdjustViewBounds(true);
                    productOutOfStock.setVisibility(View.GONE);
                    itemView.setLayoutParams(itemViewParam);
                } else {
                    // The image path from the main SKU is appended to a fixed image-host prefix.
                    ImageLoaderWrapper.getInstance().display(productImage, "http://img.example/n2/" + product.getMainSku().getImage());

                    int stockState = product.getStockstate();
                    // Stock state 34 shows the no-stock overlay. States 36, 39 and 40 show a text
                    // badge, with 36 getting a different label from 39 and 40. Any other state
                    // shows neither.
                    if (stockState == 34) {
                         productOutOfStock.setVisibility(View.VISIBLE);
                    } else {
                        if (stockState == 36 || stockState == 39 || stockState == 40) {
                            // 根据stockState显示状态信息
                            productOutOfStock.setVisibility(View.GONE);
                            productOtherStock.setVisibility(View.VISIBLE);
                            productOtherStock.setBackgroundResource(R.drawable.cart_remain_view_bg);

                            if (stockState == 36) {
                                productOtherStock.setText("预定");
                            } else {
                                productOtherStock.setText("可配货");
                            }
                            productOtherStock.setTextColor(getResources().getColor(R.color.pd_black_45));
                        }
                    }
                }
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
