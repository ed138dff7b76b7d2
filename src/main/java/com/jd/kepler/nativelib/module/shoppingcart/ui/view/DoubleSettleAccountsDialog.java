/*
 * A dialog that splits the checked cart items into two groups, intl and notIntl, and lets the user
 * pick one group to settle. The constructor counts the items through refreshCounts before it
 * inflates the layout, writes both counts into their rows, and wires the click listeners. Those
 * listeners keep the two check boxes exclusive. When settle is pressed, the dialog closes and a
 * SettleRefreshRunnable is posted on this dialog's handler to reload the cart for the chosen
 * group. Callers normally build the dialog through the static show method, which also sizes it.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.shoppingcart.adapter.ShoppingCartExpandableAdapter;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSummary;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DoubleSettleAccountsDialog extends Dialog
{
    BaseKeplerActivity activity;
    ShoppingCartExpandableAdapter adapter;
    private Handler handler;
    private RelativeLayout intlRow;
    private RelativeLayout notIntlRow;
    private TextView intlCountText;
    private TextView notIntlCountText;
    CheckBox intlCheck;
    CheckBox notIntlCheck;
    private ImageView intlImage;
    /**
     * These start at zero in the constructor, and refreshCounts adds item quantities to them.
     * specialCount counts items whose specialId is odd, and normalCount counts the rest.
     */
    private Integer specialCount;
    private Integer normalCount;
    private DecimalFormat decimalFormat;
    private DecimalFormat integerFormat;
    private Button settleButton;
    private Button returnButton;
    /**
     * This is passed to SettleAccountsClickListener, which uses it to decide what happens when
     * intl is chosen.
     */
    public boolean isIntlChecked;
    public String toPage;
    
    public DoubleSettleAccountsDialog(final BaseKeplerActivity activity, final ShoppingCartExpandableAdapter adapter, final boolean isIntlChecked, final String toPage) {
        super(activity, R.style.shake_dialog_style);
        this.handler = new Handler();
        this.specialCount = 0;
        this.normalCount = 0;
        this.decimalFormat = new DecimalFormat("0.00");
        this.integerFormat = new DecimalFormat("0");
        this.settleButton = null;
        this.returnButton = null;
        // The no-title feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        this.adapter = adapter;
        this.isIntlChecked = isIntlChecked;
        this.toPage = toPage;
        // The counts must be ready before the count texts are set a few lines below.
        this.refreshCounts();
        this.setContentView(R.layout.double_settle_accounts_dialog);
        this.intlRow = (RelativeLayout)this.findViewById(R.id.international_goods);
        this.notIntlRow = (RelativeLayout)this.findViewById(R.id.not_international_goods);
        this.intlCountText = (TextView)this.findViewById(R.id.international_goods_content);
        this.notIntlCountText = (TextView)this.findViewById(R.id.not_international_goods_content);
        this.intlCheck = (CheckBox)this.findViewById(R.id.international_goods_check);
        this.notIntlCheck = (CheckBox)this.findViewById(R.id.not_international_goods_check);
        this.settleButton = (Button)this.findViewById(R.id.settle_accounts_button);
        this.returnButton = (Button)this.findViewById(R.id.return_shoppingcart_button);
        this.intlImage = (ImageView)this.findViewById(R.id.international_goods_image);
        // The count is formatted with mode 2, which uses the integer pattern. For example, a count
        // of 7 prints as 7 with no decimals.
        this.intlCountText.setText("\u5171" + this.formatCount(this.specialCount, 2) + "\u4ef6");
        this.notIntlCountText.setText("\u5171" + this.formatCount(this.normalCount, 2) + "\u4ef6");
        this.intlCheck.setOnClickListener(new InternationalCheckClickListener(this));
        this.intlRow.setOnClickListener(new InternationalRowClickListener(this));
        this.notIntlCheck.setOnClickListener(new NotInternationalCheckClickListener(this));
        this.notIntlRow.setOnClickListener(new NotInternationalRowClickListener(this));
        // The listener captures isIntlChecked and toPage as they are now, so changing the public
        // fields later does not change what settle does.
        this.settleButton.setOnClickListener(new SettleAccountsClickListener(this, isIntlChecked, toPage));
        this.returnButton.setOnClickListener(new ReturnCartClickListener(this));
    }
    
    /**
     * Mode 1 uses the two-decimal pattern, and any other mode uses the integer pattern. If
     * formatting throws, the error is logged and o.toString() is returned, so the caller always
     * gets a string as long as o is not null.
     */
    private String formatCount(final Object o, final int n) {
        String format;
        try {
            if (n == 1) {
                format = this.decimalFormat.format(o);
            }
            else {
                format = this.integerFormat.format(o);
            }
        }
        catch (Exception ex) {
            LogUtils.logError("DoubleSettleAccountsDialog", ex.getMessage());
            format = o.toString();
        }
        return format;
    }
    
    /**
     * Builds, sizes and shows the dialog. Any exception while doing so is logged and swallowed, so
     * the caller gets no dialog and no error.
     */
    public static void show(final BaseKeplerActivity baseKeplerActivity, final ShoppingCartExpandableAdapter shoppingCartExpandableAdapter, final boolean b, final String s, final DialogInterface.OnShowListener onShowListener) {
        try {
            final DoubleSettleAccountsDialog doubleSettleAccountsDialog = new DoubleSettleAccountsDialog(baseKeplerActivity, shoppingCartExpandableAdapter, b, s);
            final Window window = doubleSettleAccountsDialog.getWindow();
            window.setGravity(16);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is 80% of the screen width. For a 1080-pixel screen this gives 864.
            attributes.width = (int)(DensityUtils.getScreenWidth() * 0.8);
            window.setAttributes(attributes);
            doubleSettleAccountsDialog.setCanceledOnTouchOutside(true);
            doubleSettleAccountsDialog.setOnShowListener(onShowListener);
            doubleSettleAccountsDialog.show();
        }
        catch (Exception ex) {
            LogUtils.logError("DoubleSettleAccountsDialog", ex.getMessage());
        }
    }
    
    /**
     * Posting to the handler runs the reload after the current click handling has finished, which
     * is after dismiss.
     */
    void postRefresh(final boolean b) {
        this.handler.post(new SettleRefreshRunnable(this, b));
    }
    
    /**
     * Walks every shop's summary entries and adds the quantities of checked items to the two
     * counters. Null entries and unchecked items are skipped. The counters are not reset here; the
     * constructor zeroes them just before the only call shown.
     */
    public void refreshCounts() {
        for (final CartResponseShop cartResponseShop : this.adapter.getShops()) {
            final ArrayList<? super CartSummary> cartSummary = cartResponseShop.getCartSummary();
            for (int i = 0; i < cartSummary.size(); ++i) {
                if (cartSummary.get(i) instanceof CartResponseSku) {
                    final CartResponseSku cartResponseSku = (CartResponseSku)cartSummary.get(i);
                    // A standalone checked sku adds its own num to one of the two counters.
                    if (cartResponseSku != null && cartResponseSku.isChecked() && !this.isSpecialSku(cartResponseSku)) {
                        this.normalCount += cartResponseSku.getNum();
                    }
                    else if (cartResponseSku != null && cartResponseSku.isChecked() && this.isSpecialSku(cartResponseSku)) {
                        this.specialCount += cartResponseSku.getNum();
                    }
                }
                else if (cartSummary.get(i) instanceof CartResponseSuit) {
                    final CartResponseSuit cartResponseSuit = (CartResponseSuit)cartSummary.get(i);
                    if (cartResponseSuit == null) {
                        continue;
                    }
                    // Suit type "4" counts its skus once per suit and only when the suit itself is checked
                    if (TextUtils.equals(cartResponseSuit.getsType(), "4")) {
                        if (!cartResponseSuit.isChecked()) {
                            continue;
                        }
                        // In type "4" suits, each checked sku adds its num multiplied by the
                        // suit's num. For example, a sku num of 2 in a suit with num 3 adds 6.
                        final ArrayList<? super CartSkuSummary> skus = cartResponseSuit.getSkus();
                        for (int j = 0; j < skus.size(); ++j) {
                            final CartResponseSku cartResponseSku2 = (CartResponseSku)skus.get(j);
                            if (cartResponseSku2 != null && cartResponseSku2.isChecked() && !this.isSpecialSku(cartResponseSku2)) {
                                this.normalCount += cartResponseSku2.getNum() * cartResponseSuit.getNum();
                            }
                            else {
                                if (cartResponseSku2 == null || !cartResponseSku2.isChecked() || !this.isSpecialSku(cartResponseSku2)) {
                                    continue;
                                }
                                this.specialCount += cartResponseSku2.getNum() * cartResponseSuit.getNum();
                            }
                        }
                    }
                    else {
                        // Suits of any other type add each checked sku's own num, whether or not
                        // the suit itself is checked.
                        final ArrayList<? super CartSkuSummary> skus2 = cartResponseSuit.getSkus();
                        for (int k = 0; k < skus2.size(); ++k) {
                            final CartResponseSku cartResponseSku3 = (CartResponseSku)skus2.get(k);
                            if (cartResponseSku3 != null && cartResponseSku3.isChecked() && !this.isSpecialSku(cartResponseSku3)) {
                                this.normalCount += cartResponseSku3.getNum();
                            }
                            else {
                                if (cartResponseSku3 == null || !cartResponseSku3.isChecked() || !this.isSpecialSku(cartResponseSku3)) {
                                    continue;
                                }
                                this.specialCount += cartResponseSku3.getNum();
                            }
                        }
                    }
                }
            }
        }
    }
    
    // The lowest bit of the special id marks an international item
    protected boolean isSpecialSku(final CartResponseSku cartResponseSku) {
        // The test is on the lowest bit only, so specialId 5 counts as special while 4 does not.
        return (cartResponseSku.getSpecialId() & 0x1) == 0x1;
    }
}
