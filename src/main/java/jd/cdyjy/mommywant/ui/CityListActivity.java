/*
 * Shows a list of cities. onCreate sets up the header, then initList gives a CityListAdapter the
 * cities list and attaches the result listener and the item-click listener, and finally the city
 * request runs. The request exists from the moment the activity is built, so its listener can be
 * attached before execute is called.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.protocal.TGetCityInfo;
import jd.cdyjy.mommywant.ui.adapter.CityListAdapter;

public class CityListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    CityListAdapter adapter;
    ArrayList<Object> cities = new ArrayList<Object>();
    /**
     * Created along with the activity and run once in onCreate. onDestroy detaches its listener
     * and sets it to null.
     */
    TGetCityInfo cityRequest = new TGetCityInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		initActionBar();
        initList();
        cityRequest.execute();
	}
	/**
	 * 初始化头部
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		View header = getHeader();
		ImageView back = (ImageView) header
				.findViewById(R.id.layout_mumbaby_page_header_left);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title = (TextView) header
				.findViewById(R.id.layout_mumbaby_page_header_center);
		title.setText("城市列表");
	}
    private void initList() {
        listView = (ListView)findViewById(R.id.activity_citylist_listview);
        adapter = new CityListAdapter(this);
        adapter.setData(cities);
        listView.setAdapter(adapter);
        // The result listener must be attached here, before onCreate calls execute, so that the
        // reply has somewhere to go.
        cityRequest.setOnEventListener(new CityListResultListener(this));
        listView.setOnItemClickListener(new CityItemClickListener(this));
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_mumbaby_page_header_left: {
				// The header back button follows the same path as the system back key.
				onBackPressed();
			}
			break;
			default: {
			}
		}
	}
    @Override
    protected void onDestroy() {
        // The request's listener is removed before the base class tears down the activity.
        if(cityRequest != null){
            cityRequest.setOnEventListener(null);
            cityRequest = null;
        }
        super.onDestroy();
    }
}
