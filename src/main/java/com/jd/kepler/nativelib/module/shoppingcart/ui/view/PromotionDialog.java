/*
 * Bottom-anchored, full-width dialog that lists cart promotions as radio rows and reports the one
 * the user picks. onCreate inflates the layout, sets up the window, then adds one row for each
 * promotion whose type is neither 1 nor 4. Each row's radio gets a PromotionCheckedChange and its
 * name label a PromotionRadioClick. These listeners read and write the dialog's selectedButton and
 * listener to keep one choice and deliver it.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;
import com.jd.kepler.nativelib.utils.InflaterUtils;

import java.util.ArrayList;

public class PromotionDialog extends Dialog {
	private TextView titleView;
	private LinearLayout radioContainer;
	private ArrayList<CartPromotion> promotions;

	/**
	 * Each radio sits inside its own inflated row, not directly inside one group, so
	 * PromotionCheckedChange must uncheck this one by hand.
	 */
	RadioButton selectedButton;
	PromotionSelectListener listener;

	public PromotionDialog(Context context,
			ArrayList<CartPromotion> promotions, PromotionSelectListener listener) {
		super(context, R.style.fill_order_dialog);
		this.promotions = promotions;
		this.listener = listener;
	}

	private void addPromotionItems() {
		int count = this.promotions.size();

		for (int i = 0; i < count; ++i) {
			CartPromotion promotion = promotions.get(i);
			if (promotion.getType() != 1 && promotion.getType() != 4) {
				RelativeLayout view = (RelativeLayout) InflaterUtils.inflate(R.layout.cart_select_promotion_item, null);
				RadioButton radio = (RadioButton) view
						.findViewById(R.id.cart_select_promotion_radio);
				TextView name = (TextView) view
						.findViewById(R.id.cart_select_promotion_name);
				name.setText(promotion.getTitle());
				// The id is the promotion's list index, so filtered types leave gaps: types 1, 2,
				// 3 give radios with ids 1 and 2.
				radio.setId(i);
				// The check is set before the change listener is attached, so a preselected
				// promotion neither calls the listener nor dismisses the dialog.
				if (promotion.getCheckType() == 1) {
					radio.setChecked(true);
					selectedButton = radio;
				}

				name.setOnClickListener(new PromotionRadioClick(this, radio));
				radio.setOnCheckedChangeListener(new PromotionCheckedChange(this, radio, promotion));

				radioContainer.addView(view);
			}
		}
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_choice_layout);

		this.titleView = (TextView) findViewById(R.id.single_choice_title);
		this.radioContainer = (LinearLayout) findViewById(R.id.single_choice_radio);

		setupWindow();
		// radioContainer must be looked up first, since addPromotionItems adds the rows to it.
		addPromotionItems();
	}

	public static interface PromotionSelectListener {
		public void onSelect(CartPromotion promotion);
	}
}
