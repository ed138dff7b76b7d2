/*
 * Click handler that takes the tapped entry from activity.cities, puts its cityId and cityName
 * into the result Intent, sets RESULT_OK and finishes the activity.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jd.cdyjy.mommywant.http.entities.IGetCityInfoResult;

/**
 * Returns the tapped city (cityId, cityName) to the caller.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final CityListActivity activity;

    CityItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as a direct index into cities, so rows must match the list one to one
        // with no header rows. The cast expects every element to be a CityItems.
        IGetCityInfoResult.Result.CityItems city = (IGetCityInfoResult.Result.CityItems) activity.cities.get(position);
        Intent data = new Intent();
        data.putExtra("cityId", city.cityId);
        data.putExtra("cityName", city.cityName);
        activity.setResult(CityListActivity.RESULT_OK, data);
        activity.finish();
    }
}
