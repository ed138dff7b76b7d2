/*
 * Offers two ways to pick a brand: a plain list and an A–Z list with pinned letter sections and a
 * touch letter bar, each in its own frame, toggled by tabs in the list headers. readExtras builds
 * the plain list from the "brand" extra and flattens the per-letter bundles in "brandByLetter"
 * into one list of letter entries, each followed by its brands. initViews gives both lists to
 * their adapters and wires the letter bar to scroll the A–Z list. Tapping a brand in either list
 * returns categoryId 2 with its id and name under result code 16.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.fragment.MumbabyProductSearchSlidingMenuFragment;
import jd.cdyjy.mommywant.ui.layout.LetterNavBarView;

public class MumbabyProductSearchSortConditionActivity2 extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    PinnedSectionListView brandListView;
    private jd.cdyjy.mommywant.ui.adapter.BrandListAdapter categoryAdapter;
    jd.cdyjy.mommywant.ui.adapter.BrandLetterAdapter brandAdapter;
    private ArrayList<Object> categoryItems;
    private ArrayList<Object> brandItems;

    private LetterNavBarView letterNavBar;
    private TextView navIndicator;
    /**
     * The order in which letters are looked up in "brandByLetter", and so the section order of the
     * A–Z list.
     */
    private final static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String expandSortName;
    private int expandSortId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbaby_product_search_sort_condition_two);

        readExtras();
        setupActionBar();
        initViews();
    }

    private void initViews() {
        final FrameLayout frame1 = (FrameLayout) findViewById(R.id.activity2_mumbaby_product_search_sort_condition_frame1);
        final FrameLayout frame2 = (FrameLayout) findViewById(R.id.activity2_mumbaby_product_search_sort_condition_frame2);

        letterNavBar = (LetterNavBarView) findViewById(R.id.activity2_mumbaby_product_search_sort_condition_list02_navigation_bar);
        navIndicator = (TextView) findViewById(R.id.activity2_mumbaby_product_search_sort_condition_list02_navigation_indicator);
        letterNavBar.setNavIndicator(navIndicator);
        letterNavBar.setOnTouchingLetterChangedListener(new LetterNavBarView.OnTouchingLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                // The adapter returns the letter's index in brandItems; +1 skips the header view
                // at list position 0.
                int position = brandAdapter.getLetterPosition(s);
                brandListView.setSelection(position + 1);
            }
        });

        listView = (ListView) findViewById(R.id.activity2_mumbaby_product_search_sort_condition_list01);
        // Both lists get a copy of the same tab header. In this copy only the letter tab has a
        // click handler, which shows frame1 and hides frame2.
        View categoryListHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_two_mumbaby_product_search_sort_condition_list_header, null, false);
        // The header row is not clickable, and CategoryClickListener also ignores position 0.
        categoryListHeaderView.setClickable(false);
        TextView letterTab = (TextView) categoryListHeaderView.findViewById(R.id.activity2_mumbaby_product_search_sort_condition_tab_letter);
        letterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.GONE);
            }
        });
        listView.addHeaderView(categoryListHeaderView);
        categoryAdapter = new jd.cdyjy.mommywant.ui.adapter.BrandListAdapter(this);
        categoryAdapter.setData(categoryItems);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(new CategoryClickListener());

        brandListView = (PinnedSectionListView) findViewById(R.id.activity2_mumbaby_product_search_sort_condition_list02);
        View brandListHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_two_mumbaby_product_search_sort_condition_list_header, null, false);
        // In the A–Z list's copy the brand tab shows frame2 and hides frame1; the letter tab below
        // is only restyled, with no click handler.
        TextView textTab = (TextView) brandListHeaderView.findViewById(R.id.activity2_mumbaby_product_search_sort_condition_tab_brand);
        textTab.setBackgroundResource(R.color.white);
        textTab.setTextColor(getResources().getColor(R.color.bg_red_normol_color));
        textTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame1.setVisibility(View.GONE);
                frame2.setVisibility(View.VISIBLE);
            }
        });
        letterTab = (TextView) brandListHeaderView.findViewById(R.id.activity2_mumbaby_product_search_sort_condition_tab_letter);
        letterTab.setBackgroundResource(R.color.bg_red_normol_color);
        letterTab.setTextColor(getResources().getColor(R.color.white));

        brandListView.addHeaderView(brandListHeaderView);
        brandAdapter = new jd.cdyjy.mommywant.ui.adapter.BrandLetterAdapter(this);
        brandAdapter.setData(brandItems);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(new BrandClickListener());
    }

    private void readExtras() {
        if (categoryItems == null) {
            categoryItems = new ArrayList<Object>();
        }
        if (brandItems == null) {
            brandItems = new ArrayList<Object>();
        }

        // The extras and their "brandByLetter" bundle must both be present: neither is checked for
        // null before use.
        Bundle bundle = getIntent().getExtras();
        expandSortId = bundle.getInt("expandSortId");
        expandSortName = bundle.getString("expandSortName");

        ArrayList<MumbabyProductSearchSlidingMenuFragment.MetaData> categories = bundle.getParcelableArrayList("brand");
        if (categories != null) {
            categoryItems.addAll(categories);
        }

        Bundle brandByLetter = bundle.getBundle("brandByLetter");
        Bundle letterBundle;

        jd.cdyjy.mommywant.ui.adapter.BrandLetterAdapter.Item item;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each letter's brands sit in a nested bundle under that letter as key; letters with
            // no bundle produce no section.
            letterBundle = brandByLetter.getBundle(String.valueOf(LETTERS[i]));
            if (letterBundle != null) {
                item = new jd.cdyjy.mommywant.ui.adapter.BrandLetterAdapter.Item();
                // The letter entry is built with 1 as its first value, unlike the 0 given to brand
                // entries below; BrandClickListener acts only on entries whose getType() is 0.
                item.setFields(1, -1, LETTERS[i], false);
                ArrayList<MumbabyProductSearchSlidingMenuFragment.MetaData> brandList = letterBundle.getParcelableArrayList("brand");
                // The letter entry is added only when the letter has a brand list; null brands
                // inside the list are skipped.
                if (brandList != null) {
                    brandItems.add(item);

                    MumbabyProductSearchSlidingMenuFragment.MetaData metaData;
                    // Example: A with brands a1 and a2 and C with c1 gives brandItems [A, a1, a2,
                    // C, c1], so list position 2 is a1.
                    for (int j = 0; j < brandList.size(); j++) {
                        metaData = brandList.get(j);
                        if (metaData != null) {
                            item = new jd.cdyjy.mommywant.ui.adapter.BrandLetterAdapter.Item();
                            item.setValues(0, metaData.id, metaData.value);
                            brandItems.add(item);
                        }
                    }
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
        pageTitle.setText(expandSortName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                onBackPressed();
                break;
        }
    }

    private class CategoryClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, so position p maps to categoryItems index p-1; tapping
            // position 3 returns categoryItems[2].
            if(position-1<0)return;
            MumbabyProductSearchSlidingMenuFragment.MetaData metaData = ((MumbabyProductSearchSlidingMenuFragment.MetaData)categoryItems.get(position - 1));
            int expandValueId = metaData.id;
            String expandSortValueName = metaData.value;
            Intent intent = new Intent();
            // Always kind 2, matching what the single-list activity returns for brand metadata.
            intent.putExtra("categoryId", 2);
            intent.putExtra("expandValueId", expandValueId);
            intent.putExtra("expandSortValueName", expandSortValueName);
            setResult(16, intent);
            onBackPressed();
        }
    }

    private class BrandClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same header offset as the plain list; position p maps to brandItems index p-1.
            if(position-1<0)return;
            jd.cdyjy.mommywant.ui.adapter.BrandLetterAdapter.Item item = (jd.cdyjy.mommywant.ui.adapter.BrandLetterAdapter.Item) brandItems.get(position - 1);
            // Letter entries are ignored, so tapping a section heading leaves the screen open.
            if (item.getType() == 0) {
                int expandValueId = item.id;
                String expandSortValueName = item.name;
                Intent intent = new Intent();
                intent.putExtra("categoryId", 2);
                intent.putExtra("expandValueId", expandValueId);
                intent.putExtra("expandSortValueName", expandSortValueName);
                setResult(16, intent);
                onBackPressed();
            }
        }
    }
}
