/*
 * Shows a pull-to-refresh list backed by an AdvertiseAdapter; onCreate inflates the layout and
 * then attaches the adapter.
 */
package jd.cdyjy.mommywant.ui.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.AdvertiseAdapter;

/**
 * Description: 商品详情广告活动页
 */
public class ProductDetailAdvertisementActivity extends AppCompatActivity {

    /**
     * 商品信息
     */
    PullToRefreshListView listView;

    AdvertiseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_featured);
        initList();
    }

    private void initList() {
        // getRefreshableView returns the wrapped ListView, which takes the adapter, because the
        // pull-to-refresh container does not.
        listView = (PullToRefreshListView) findViewById(R.id.product_list);
        adapter = new AdvertiseAdapter(this);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
    }
}
