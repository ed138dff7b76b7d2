/*
 * Bottom-anchored dialog that lets the user review and pick yanbao services for one cart sku.
 * showYanbaoDialog builds it through the five-argument constructor, which inflates the layout,
 * wires both close controls and calls bindData. bindData copies the ids and platform count from
 * the CartResonseNewYB, sizes the main view and adds one YanbaoCategoryView per category. Each
 * category view puts its own detail list into groupedDetails. Each item view pre-checks details
 * whose platform id matches an already selected yanbao and adds them to that list. Tapping the
 * close view merges all groups into selectedDetails, passes them to the callback and dismisses the
 * dialog.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResonseYBSelected;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResonseNewYB;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBCategory;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBDetail;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class YanbaoDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by setDismissCallback; confirmSelection reports to it only when it is non-null.
     */
    YanbaoSelectCallback callback;
    private View closeView;
    private TextView emptyView;
    private View mainView;
    private ScrollView scrollView;
    private LinearLayout contentList;
    private BaseKeplerActivity activity;
    /**
     * Both ids are copied from the CartResonseNewYB in bindData and passed back unchanged in
     * onConfirm.
     */
    private String skuId;
    private String suitId;
    /**
     * Stored from the constructor argument; defaults to 1 when the one-argument constructor is
     * used alone.
     */
    private int yanbaoType = 1;
    private TextView footerText;
    // 分类信息
    private ArrayList<CartResponseNewYBCategory> categories = null;
    // 选中的
    private ArrayList<CartResponseNewYBDetail> selectedDetails = new ArrayList<CartResponseNewYBDetail>();
    //已选 服务
    private ArrayList<CartResonseYBSelected> selectedYbs = new ArrayList<CartResonseYBSelected>();
    //暂不使用
    private ArrayList<String> selectedNames = new ArrayList<String>();
    // 回调需要的平台数量
    private int platformNumber = 1;
    // 记录选择数量,分组记录对于每个延保分组，名称，多选中其中一个
    private List<List<CartResponseNewYBDetail>> groupedDetails = new ArrayList<List<CartResponseNewYBDetail>>();

    /**
     * Only applies the style and removes the title; content views are bound by the five-argument
     * constructor.
     */
    public YanbaoDialog(BaseKeplerActivity activity) {
        super(activity, R.style.pd_coupon_from_bottom);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
    }

    /**
     * The callback argument is not stored here; showWithCallback sets it. The sku's getYbSkus()
     * list seeds the pre-selected yanbaos.
     */
    public YanbaoDialog(BaseKeplerActivity activity, CartResponseSku sku,
                        CartResonseNewYB ybs, int yanbaoType, YanbaoSelectCallback callback) {
        this(activity);
        this.yanbaoType = yanbaoType;
        setContentView(R.layout.shoppingcart_yanbao_raise_up_dialog);
        emptyView = (TextView) findViewById(R.id.yan_bao_empty);
        contentList = (LinearLayout) findViewById(R.id.yan_bao_content_list);
        scrollView = (ScrollView) findViewById(R.id.yan_bao_scroll);
        footerText = (TextView) findViewById(R.id.raise_up_footer_tv);
        mainView = (View) findViewById(R.id.shopping_yanbao_main);

        // The close view is optional in the layout, and tapping it confirms the selection. The
        // btn_close lookup below is not null-checked, so that view must exist.
        this.closeView = findViewById(R.id.raise_up_dialog_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }

        findViewById(R.id.btn_close).setOnClickListener(new DialogDismissClickListener(this));

        bindData(sku.getYbSkus(), ybs);
    }

    /**
     * Each category view adds its list to groupedDetails in its own constructor, so the order of
     * groups follows the order of categories.
     */
    private void addCategoryViews() {
        if (categories != null && categories.size() > 0) {
            for (CartResponseNewYBCategory c : categories) {
                YanbaoCategoryView categoryView = new YanbaoCategoryView(activity);
                categoryView.bindCategory(c);
                contentList.addView(categoryView);
            }
        }
    }

    /**
     * Show yanbao dialog.
     *
     * @param activity the activity
     * @param sku      the sku
     * @param callback the callback
     */
    public static void showYanbaoDialog(BaseKeplerActivity activity,
                                        CartResponseSku sku, CartResonseNewYB ybs, int yanbaoType, YanbaoSelectCallback callback) {
        // Construction, window setup and show all run inside the try block. Any exception, such as
        // a non-numeric platform count thrown from bindData, is logged, and no dialog appears.
        try {
            YanbaoDialog dialog = new YanbaoDialog(activity, sku, ybs, yanbaoType, callback);
            Window widow = dialog.getWindow();
            // The window is pinned to the bottom at full width, and a touch outside closes it.
            widow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = widow.getAttributes();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = width;
            widow.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.showWithCallback(callback);
        } catch (Exception e) {
            LogUtils.logError("", " -->> " + e.getMessage());
        }
    }

    /**
     * Bind data.
     */
    private void bindData(ArrayList<CartResonseYBSelected> selectedYbs, CartResonseNewYB category) {
        // A null list keeps the empty default, so collectIfSelected can loop over it safely.
        if (selectedYbs != null) {
            this.selectedYbs = selectedYbs;
        }
        if (category != null) {
            categories = category.getCategories();
            skuId = category.getSkuId();
            suitId = category.getSuitId();
            // The platform count is read only from the first detail of the first category, and
            // each link in the chain is null-checked. If any link is missing, platformNumber stays
            // 1; for example "3" gives 3. Integer.parseInt throws on non-numeric text.
            if (category.getCategories() != null
                    && category.getCategories().size() > 0
                    && category.getCategories().get(0) != null
                    && category.getCategories().get(0).getYbDetails() != null
                    && category.getCategories().get(0).getYbDetails().size() > 0
                    && category.getCategories().get(0).getYbDetails().get(0) != null) {
                String platformNumStr = category.getCategories().get(0).getYbDetails().get(0).getPlatformNum();
                if (platformNumStr != null) {
                    platformNumber = Integer.parseInt(platformNumStr);
                }
            }
        }
        adjustLayoutHeight();
        // With no categories, the scroll area is hidden and the empty message is shown; show()
        // repeats this check when the dialog appears.
        if (category != null && categories != null && categories.size() > 0) {
            addCategoryViews();
        } else {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixes the main area to two rows of item height plus margins. For example, a 40 px item with
     * a 10 px margin gives (40 + 10 * 2) * 2 = 120 px, plus whatever DensityUtils.getDensity()
     * returns.
     */
    private void adjustLayoutHeight() {
        if (mainView != null) {
            ViewGroup.LayoutParams params = mainView.getLayoutParams();

            int itemSize = activity.getResources().getDimensionPixelSize(R.dimen.pdn_raise_up_grid_item_space);
            int itemMargin = activity.getResources().getDimensionPixelSize(R.dimen.pdn_raise_up_grid_item_vertical_margin);

            params.height = (itemSize + itemMargin * 2) * 2 + DensityUtils.getDensity();
            mainView.setLayoutParams(params);
        }
    }

    /**
     * Installs the dismiss listener and refreshes the footer. The count already includes the
     * pre-selected items, because bindData built the item views in the constructor.
     */
    private void setDismissCallback(YanbaoSelectCallback callback) {
        this.callback = callback;
        this.setOnDismissListener(new YanbaoDialogDismissListener(this));
        updateFooterText();
    }


    /**
     * Counts across every category group; for example, groups of sizes 1 and 2 show 3.
     */
    final void updateFooterText() {
        footerText.setText(String.format("已选%d种延保服务", countSelected()));
    }

    /**
     * Joins the platform id of every detail in every group, each followed by a comma, then drops
     * the last comma. For example, groups [A] and [B, C] give "A,B,C", and no selected details
     * give an empty string.
     */
    private String buildPlatformIds() {
        StringBuilder platformIds = new StringBuilder("");
        if (groupedDetails != null) {
            for (List<CartResponseNewYBDetail> groupedDetail : groupedDetails) {
                if (groupedDetail != null) {
                    for (CartResponseNewYBDetail detail : groupedDetail) {
                        platformIds.append(detail.getPlatformId() + ",");
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(platformIds)) {
            platformIds.deleteCharAt(platformIds.length() - 1);
        }
        return platformIds.toString();
    }

    /**
     * Runs when the close view is tapped. The callback receives selectedDetails, the selectedYbs
     * list passed in at construction, both ids and platformNumber, and then the dialog is
     * dismissed.
     */
    private void confirmSelection() {
        // 生成延保skuIds
        String platformIds = buildPlatformIds();
        if (groupedDetails != null) {
            // 更新选择数据
            for (List<CartResponseNewYBDetail> groupedDetail : groupedDetails) {
                // Groups are appended one after another, so selectedDetails keeps the category
                // order.
                selectedDetails.addAll(groupedDetail);
            }
        }
        // 返回数据
        if (callback != null) {
            callback.onConfirm(selectedDetails, selectedYbs, skuId, suitId, platformNumber);
        }
        this.dismiss();
    }

    /**
     * Null groups are skipped. Empty groups add nothing, so the result is 0 when nothing is
     * checked.
     */
    private int countSelected() {
        int count = 0;
        if (groupedDetails != null) {
            for (List<CartResponseNewYBDetail> groupedDetail : groupedDetails) {
                if (groupedDetail != null) {
                    count += groupedDetail.size();
                }
            }
        }
        return count;
    }

    /**
     * Show with callback.
     *
     * @param callback the callback
     */
    public void showWithCallback(YanbaoSelectCallback callback) {
        setDismissCallback(callback);
        show();
    }

    /**
     * 收集已经选择的延保到集合中
     *
     * @return 是否已选
     */
    public boolean collectIfSelected(CartResponseNewYBDetail detail,
                                     List<CartResponseNewYBDetail> details) {
        if (selectedYbs != null) {
            for (CartResonseYBSelected selected : selectedYbs) {
                if (selected.getYbSku().getId().equals(detail.getPlatformId())) {
                    details.add(detail);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the optional close view confirms; btn_close has its own DialogDismissClickListener.
        if (v.getId() == R.id.raise_up_dialog_close) {
            confirmSelection();
        }
    }

    @Override
    public void show() {
        super.show();
        if (categories != null && categories.size() > 0) {
            mainView.setVisibility(View.VISIBLE);
        } else {
            mainView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One category block: a brand-name title and a container of item rows.
     */
    class YanbaoCategoryView extends LinearLayout {
        final YanbaoDialog owner = YanbaoDialog.this;
        private Context context;
        private TextView titleView;
        // 本分类下已选中的延保
        List<CartResponseNewYBDetail> details;
        LinearLayout container;
        /**
         * Given to every item row in this category, so all check events of the category go through
         * one CartYbCheckHandler built on this view.
         */
        private Handler handler = new CartYbCheckHandler(this);

        public YanbaoCategoryView(Context context) {
            super(context);
            this.context = context;

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.yanbao_category_view, this, true);

            findViews();

            details = new ArrayList<CartResponseNewYBDetail>();
            // Registers this category's list in the outer groupedDetails at creation, so counting
            // and confirming see it even before any item is checked.
            groupedDetails.add(details);
        }

        private void findViews() {
            titleView = (TextView) findViewById(R.id.content);
            container = (LinearLayout) findViewById(R.id.container);
        }

        public void bindCategory(CartResponseNewYBCategory category) {
            // 设置标题
            titleView.setText(category.getBrandName());
            // 添加服务
            List<CartResponseNewYBDetail> ybDetails = category.getYbDetails();
            if (ybDetails != null && ybDetails.size() > 0) {
                int position = 0;
                int size = ybDetails.size();
                // Position counts from 0, and isLast is true only for the final item; for example,
                // with 3 items, position 2 gets isLast.
                for (CartResponseNewYBDetail info : ybDetails) {
                    YanbaoItemView itemView = new YanbaoItemView(context);
                    // 绑定数据
                    itemView.bindItem(position, details, position == (size - 1), info, handler);
                    container.addView(itemView);
                    position++;
                }
            }
        }
    }

    /**
     * One service row with name, price, image, checkbox and divider.
     */
    class YanbaoItemView extends LinearLayout {
        private TextView nameView;
        private TextView priceView;
        private ImageView imageView;
        CheckBox checkBox;
        private LinearLayout lineView;
        private RelativeLayout itemContainer;

        public YanbaoItemView(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.yanbao_item, this, true);

            findViews();
        }

        private void findViews() {
            nameView = (TextView) findViewById(R.id.content);
            priceView = (TextView) findViewById(R.id.price);
            imageView = (ImageView) findViewById(R.id.img);
            checkBox = (CheckBox) findViewById(R.id.check);
            itemContainer = (RelativeLayout) findViewById(R.id.container);
            lineView = (LinearLayout) findViewById(R.id.line);
        }

        public void bindItem(int position, List<CartResponseNewYBDetail> categoryDetails
                , boolean isLast, CartResponseNewYBDetail detail, Handler handler) {
            nameView.setText(detail.getPlatformName());
            // INVISIBLE, not GONE, keeps the row height the same on the last item.
            if (isLast) {
                lineView.setVisibility(View.INVISIBLE);
            }
            priceView.setText("\u00a5" + detail.getPrice());
            // The checkbox starts checked only for already selected yanbaos, and those details are
            // added to the category's list at the same time.
            boolean checked = YanbaoDialog.this.collectIfSelected(detail, categoryDetails);
            checkBox.setChecked(checked);

            itemContainer.requestFocus();
            // The checkbox and the whole row get separate listeners, each carrying this row's
            // position, detail and the category handler.
            checkBox.setOnClickListener(new YbNoCheckClickListener(this, handler, position, detail));
            itemContainer.setOnClickListener(new YbCheckToggleClickListener(this, handler, position, detail));
        }
    }

    /**
     * Implemented by the caller; onConfirm receives the merged selection and the ids copied from
     * the yanbao data.
     */
    public interface YanbaoSelectCallback {
        void onConfirm(ArrayList<CartResponseNewYBDetail> selectedNames,
                       ArrayList<CartResonseYBSelected> selectedYbs, String skuId, String suitId, int platformNumber);

        void onClose();
    }
}
