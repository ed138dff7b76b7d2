/*
 * Lists the promotion packs passed in the intent as item views stacked one under another. onCreate
 * reads the intent, sets up the title bar and adds a view for each non-null pack; the first pack,
 * when present, starts as the selected view. onRefresh coordinates expanding and collapsing. An
 * add-to-cart request from an item runs through the activity's HttpGroup with a CartLoadCallback,
 * which posts the cart result back here.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.PdPromotionPackEntry;
import com.jd.kepler.nativelib.module.product.ui.view.PDProductPacksItemView;

import java.util.ArrayList;
import java.util.List;

public class ProductPacksListActivity extends BaseKeplerActivity implements PDProductPacksItemView.OnAdd2CarListener, PDProductPacksItemView.OnRefreshViewListener {

    private TextView titleText;
    private ArrayList<PdPromotionPackEntry> packList;
    private LinearLayout packContainer;
    /**
     * Read from the "pop" extra and passed to each item's image configuration.
     */
    private boolean popMode = false;
    /**
     * Read from the intent only when fromCart is set; otherwise it stays empty.
     */
    private String managerKey = "";
    private String areaId = null;

    private boolean fromCart = false;
    private PDProductPacksItemView selectedView;

    /**
     * Returns null for a null pack, so addPackViews skips it. Titles are numbered from 1 by list
     * position, so a skipped pack leaves a gap in the numbering. The pack at index 0 becomes
     * selectedView and is collapsed.
     */
    private PDProductPacksItemView createItemView(List<PdPromotionPackEntry> packs, int i, String areaId) {
        //创建套装view
        PdPromotionPackEntry pack = packs.get(i);
        PDProductPacksItemView packView = null;
        if (pack != null) {
            packView = new PDProductPacksItemView(this);
            packView.setTopPackTitle("优惠套装" + (i + 1));
            packView.setImageConfig(null, popMode);
            packView.setOnRefreshViewListener(this);
            packView.setOnAdd2CarListener(this);
            packView.bind(pack, areaId);
            if (i == 0) {
                selectedView = packView;
                packView.collapse();

            }
        }
        return packView;
    }

    private void readIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            popMode = intent.getBooleanExtra("pop", false);
            fromCart = intent.getBooleanExtra("fromCar", false);
            if (fromCart) managerKey = intent.getStringExtra("managerKey");
            // A missing "packinfo" extra leaves packList null.
            packList = intent.getParcelableArrayListExtra("packinfo");
            this.areaId = intent.getStringExtra("areaId");
        } else {
            finish();
        }
    }

    private void initTitle() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("优惠套装");

        findViewById(R.id.title_back).setOnClickListener(new PacksListCloseListener(this));

        packContainer = (LinearLayout) findViewById(R.id.pd_packlist_container);


    }

    private void addPackViews() {

        List<PdPromotionPackEntry> packs = packList;
        int size = packs.size();

        for (int i = 0; i < size; i++) {

            PDProductPacksItemView packView = createItemView(packs, i, this.areaId);
            if (packView != null) {
                // Full width and wrapped height, with a 10 dp gap below each pack.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DensityUtils.dipToPx(10.0F);
                packContainer.addView(packView, layoutParams);
            }
        }
    }

    @Override
    public void onAdd2Car(HttpGroup.RequestConfig req) {
        // The callback is attached before the request starts, so the cart result comes back to
        // this activity through postSafely.
        req.setListener(new CartLoadCallback(this));
        getHttpGroup().startTask(req);
    }

    /**
     * For a click on a different item, collapse is called on the clicked view and expand on the
     * previously selected one. For a click on the selected item, it is toggled. Either way, the
     * clicked view becomes the selected one.
     */
    @Override
    public void onRefresh(PDProductPacksItemView view) {
        if (selectedView != null && selectedView != view) {
            view.collapse();
            selectedView.expand();
        } else {
            view.toggleExpand();
        }
        selectedView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle looks up views, and initTitle must run before
        // addPackViews fills packContainer.
        setContentView(R.layout.product_packs_list_activity1);
        readIntent();
        initTitle();
        addPackViews();
    }

}
