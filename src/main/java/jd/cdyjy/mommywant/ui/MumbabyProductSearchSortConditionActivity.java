/*
 * Shows one list of choices taken from the launching intent and returns the tapped choice to the
 * caller. readIntentData fills items and title, which setupActionBar and initListView then read,
 * so the order of calls in onCreate matters. onItemClick works out the tapped item's kind from its
 * class, puts a kind code, an id and a name into the result, and closes with result code 16.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entities.ISelectedProvinceInfoResult;
import jd.cdyjy.mommywant.ui.fragment.MumbabyProductSearchSlidingMenuFragment;

public class MumbabyProductSearchSortConditionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private jd.cdyjy.mommywant.ui.adapter.SortConditionAdapter adapter;
    private ArrayList<Object> items;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbaby_product_search_sort_condition);

        // Must run first: the title and the list both come from the data read here.
        readIntentData();
        setupActionBar();
        initListView();
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.activity_mumbaby_product_search_sort_condition_listview);
        adapter = new jd.cdyjy.mommywant.ui.adapter.SortConditionAdapter(this);
        adapter.setData(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void readIntentData() {

        // items starts null, so it is created here before anything is added.
        if (items == null) {
            items = new ArrayList<Object>();
        }

        // Extras are checked in a fixed order: sort options under "traffic", then provinces under
        // "selectedProvinces", then a parcelable "brand" list. Only the first one found is used.
        ArrayList<MumbabyProductSearchSlidingMenuFragment.SortOption> sortOptions = (ArrayList<MumbabyProductSearchSlidingMenuFragment.SortOption>) getIntent().getSerializableExtra("traffic");
        if (sortOptions != null) {
            items.addAll(sortOptions);
            title = getIntent().getStringExtra("expandSortName");
        } else {
            ArrayList<ISelectedProvinceInfoResult.Province> provinces = (ArrayList<ISelectedProvinceInfoResult.Province>) getIntent().getSerializableExtra("selectedProvinces");
            if (provinces != null) {
                items.addAll(provinces);
                title = getIntent().getStringExtra("expandSortName");
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    ArrayList<MumbabyProductSearchSlidingMenuFragment.MetaData> metaData = bundle.getParcelableArrayList("brand");
                    // Reached only when neither earlier extra is present, so a caller using this
                    // path must supply "brand" as a non-null list.
                    items.addAll(metaData);
                    title = bundle.getString("expandSortName");
                }
            }
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_mumbaby_page_header);

        View customView = actionBar.getCustomView();

        ImageView imageView = (ImageView) customView.findViewById(R.id.layout_mumbaby_page_header_left);
        imageView.setImageResource(R.drawable.back);
        imageView.setOnClickListener(this);

        TextView pageTitle = (TextView) customView.findViewById(R.id.layout_mumbaby_page_header_center);
        pageTitle.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // These -1 and null defaults are returned when the item is none of the three known
        // classes.
        int categoryId = -1;
        int expandValueId = -1;
        String expandSortValueName = null;
        if (MumbabyProductSearchSlidingMenuFragment.SortOption.class.isInstance(items.get(position))) {
            // Kind codes: 0 for a sort option, 1 for a province, 2 for brand metadata.
            categoryId = 0;
            expandValueId = ((MumbabyProductSearchSlidingMenuFragment.SortOption) items.get(position)).id;
            expandSortValueName = ((MumbabyProductSearchSlidingMenuFragment.SortOption) items.get(position)).name;
        } else if (ISelectedProvinceInfoResult.Province.class.isInstance(items.get(position))) {
            categoryId = 1;
            // For provinces the label serves as the id and the value as the display name.
            expandValueId = ((ISelectedProvinceInfoResult.Province) items.get(position)).label;
            expandSortValueName = ((ISelectedProvinceInfoResult.Province) items.get(position)).value;
        } else if (MumbabyProductSearchSlidingMenuFragment.MetaData.class.isInstance(items.get(position))) {
            categoryId = 2;
            expandValueId = ((MumbabyProductSearchSlidingMenuFragment.MetaData) items.get(position)).id;
            expandSortValueName = ((MumbabyProductSearchSlidingMenuFragment.MetaData) items.get(position)).value;
        }
        Intent intent = new Intent();
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("expandValueId", expandValueId);
        intent.putExtra("expandSortValueName", expandSortValueName);

        // Result code 16 carries categoryId, expandValueId and expandSortValueName back to the
        // caller.
        setResult(16, intent);
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                onBackPressed();
                break;
        }
    }
}
