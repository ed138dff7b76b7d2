/*
 * Shows the self-pickup points passed in the launching intent and scrolls to the one that matches
 * the current pick id. onCreate wires the title bar, then reads the intent, then builds a
 * SelfPickAdapter, so readIntent must run before setupAdapter. When a child started with request
 * code 1000 returns code 1000, its data and that code go to setCurrentIntent and setResultCode
 * before this screen finishes.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.trade.adapter.SelfPickAdapter;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;

import java.util.ArrayList;

/**
 * @Description: 自提点选择
 */
public class SelfPickShipmentListActivity extends BaseKeplerActivity {

    private static final String TAG = SelfPickShipmentListActivity.class.getSimpleName();
    /**
     * Replaced by the intent's "selfPick" extra, which is null when that extra is missing;
     * findCurrentPosition allows for null.
     */
    private ArrayList<PayAndDeliveryInfo.Shipment.SelfPickItem> selfPickItems = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView selfPickList;
    private TextView titleText;
    private TextView rightTitleView;
    private String currentPickId;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent skips both the forwarding and the super call.
        if (data != null) {
            switch (requestCode) {
                case 1000:
                    if (resultCode == 1000) {
                        setCurrentIntent(data);
                        setResultCode(1000);
                        finish();
                    }
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //初始化view
    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        selfPickList = (ListView) findViewById(R.id.fill_order_self_pick_list);
        rightTitleView = (TextView) findViewById(R.id.common_title_right_tv);
        rightTitleView.setVisibility(View.GONE);
        FrameLayout title_back = (FrameLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(new BackClickListener(this));
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.select_type_self);
        rightTitleView.setOnClickListener(new ReloadClickListener(this));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.selfPickItems = (ArrayList<PayAndDeliveryInfo.Shipment.SelfPickItem>) intent.getSerializableExtra("selfPick");
            // A missing extra yields 0L, so currentPickId reads "0".
            this.currentPickId = String.valueOf(intent.getLongExtra("current_pick_id", 0L));

        }
    }

    // 空实现
    final void reload() {
    }

    private void setupAdapter() {
        // When readIntent has set currentPickId, it is the decimal text of a long, so parsing it
        // back to a Long cannot fail.
        adapter = new SelfPickAdapter(this, selfPickItems, Long.valueOf(currentPickId));
        selfPickList.setAdapter(adapter);
        // Scrolls so the matched item is at the top; with no match the list stays at position 0.
        selfPickList.setSelection(findCurrentPosition());
    }

    /**
     * 找到当前pickid所在位置
     */
    private int findCurrentPosition() {
        int current = 0;
        // getPickId() is compared with equals against the string form of the id, and the first
        // match wins. No match, null entries, or an empty or null list all leave 0.
        if (selfPickItems != null && selfPickItems.size() > 0) {
            int count = selfPickItems.size();
            for (int i = 0; i < count; i++) {
                PayAndDeliveryInfo.Shipment.SelfPickItem selfPickItem = selfPickItems.get(i);
                if (selfPickItem != null && selfPickItem.getPickId().equals(currentPickId)) {
                    current = i;
                    break;
                }
            }
        }

        return current;
    }

    /**
     * initViews must come before setupAdapter because it assigns selfPickList, and readIntent must
     * too, so the adapter gets the intent's items and id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_order_self_pick_layout);
        initViews();
        readIntent();
        setupAdapter();
    }
}
