/*
 * Holds the state of a receiver-address form and decides whether it may be submitted. Region and
 * town choices arrive through onActivityResult, which copies ids and names from the result Intent
 * into fields and pushes display text to the AddressCallback fields. validateForm checks those
 * fields and stores a localized message in the matching error string for each failed check.
 * updateSubmitButton posts a SubmitButtonUpdater, which calls refreshForm and then validateForm to
 * enable or disable submitButton. Town lookups go to a posted TownLookupRunnable, which writes
 * townName and townId back into this activity.
 */
package com.jd.kepler.nativelib.module.trade.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.module.trade.ui.protocol.AddressCallback;
import com.jd.kepler.nativelib.module.trade.utils.InputValidator;

import org.json.JSONArray;

/**
 * 编辑收货地址页
 */
public class EditReceiverInfoBaseActivity extends BaseKeplerActivity {

	private String tag = getClass().getSimpleName();

	/**
	 * Starts as an empty string rather than null because validateForm calls mobile.trim() with no
	 * null check.
	 */
	public String mobile = "";

	protected int townId;

	protected String provinceName;

	protected String cityName;

	protected String areaName;

	protected String detailAddress;

	protected String receiverName;

	protected String areaNameAndDetail;

	protected int provinceId;

	protected int cityId;

	public int areaId;

	protected String street;

	protected String townName;

	public Button submitButton;

	protected RecvAddress.AddressItem selectedAddress;
	
	public RelativeLayout streetLayout;

	/**
	 * Display targets for region text. Request 100 writes to regionCallback, while request 102 and
	 * TownLookupRunnable write to townCallback. Either may be null when a result arrives.
	 */
	protected AddressCallback regionCallback;
	protected AddressCallback townCallback;
	
	
	protected int regionIndex;
	/**
	 * 是否重新选择了地址
	 */
	protected boolean regionChanged;
	/**
	 * Set by onTownsLoaded to whether the town lookup returned a result.
	 */
	protected boolean townLoaded = false;
	
	protected String extraInfo;
	
	/**
	 * The latest message for each failed check, filled by validateForm. A passing check leaves the
	 * previous message in place, so read these together with validateForm's return value.
	 */
	protected String nameError;
	protected String regionError;
	protected String detailError;
	protected String streetError;
	protected String mobileError;
	
	private void initViews() {
		
	}
	
	/**
	 * Returns "" for both null and empty input and the argument unchanged otherwise, so callers
	 * can concatenate without a null check.
	 */
	protected String nullToEmpty(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}
	
	protected void refreshForm() {
		

	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		
	}

	private void onAreaIdChanged(int areaId, long townId) {

	}

	/**
	 * Records the lookup outcome, then hands rendering to TownLookupRunnable, which uses only the
	 * first town in the array.
	 */
	private void onTownsLoaded(boolean hasResult, JSONArray towns) {
		townLoaded = hasResult;
		postSafely(new TownLookupRunnable(this, hasResult, towns)
		);
	}

	/**
	 * 刷新提交按钮
	 */
	public void updateSubmitButton() {
		// Skipped while the button is not bound, because SubmitButtonUpdater dereferences
		// submitButton directly.
		if (submitButton != null) {
			postSafely(new SubmitButtonUpdater(this));
		}
	}
	
	/**
	 * 验证编辑框
	 */
	public boolean validateForm() {
		// These locals shadow the error-string fields of the same names, so the this. prefix is
		// what reaches the fields.
		boolean nameError = false;
		boolean nameLengthError = false;
		boolean mobileError = false;
		boolean detailError = false;
		boolean regionError = false;
		boolean streetError = false;
		if (TextUtils.isEmpty(receiverName)) {
			nameError = true;
			this.nameError = getString(R.string.fill_order_address_name_null_error_hint);
		}
		// Length is measured after trim: 25 letters with trailing spaces passes, but 26 letters
		// fails.
		if (!TextUtils.isEmpty(receiverName) && receiverName.trim().length() > 25) {
			// 名字长度不符合
			nameLengthError = true;
			this.nameError = getString(R.string.fill_order_address_name_length_error_hint);
		}
	
		if (!TextUtils.isEmpty(detailAddress) && detailAddress.trim().length() > 50) {
			// 详细地址过长
			detailError = true;
			this.detailError = getString(R.string.fill_order_address_detail_error_hint);
		}
		// An empty or whitespace-only address fails without setting a message. Only the over-50
		// case sets one. For example, "   " trims to "" and fails here.
		if (TextUtils.isEmpty(detailAddress) || TextUtils.isEmpty(detailAddress.trim())) {
			detailError = true;
		}
		// A trimmed entry shorter than 11 characters fails on length before InputValidator is
		// consulted.
		if (TextUtils.isEmpty(mobile.trim()) || mobile.trim().length() < 11
				|| !InputValidator.isMobileNumber(mobile.trim())) {
			mobileError = true;
			this.mobileError = getString(R.string.fill_order_address_mobile_error_hint);
		}

		// 省份 id 不大于 0 或为 84，或区划名称为空时视为未选择区划
		if (provinceId <= 0 || provinceId == 84
				|| TextUtils.isEmpty(regionName)) {
			regionError = true;
			this.regionError = getString(R.string.fill_order_address_region_error_hint);
		}
		// The street check applies only while streetLayout is actually shown, so a hidden street
		// row never blocks submission.
		if (streetLayout != null && streetLayout.isShown() && TextUtils.isEmpty(street)) {
			streetError = true;
			this.streetError = getString(R.string.fill_order_address_street_error_hint);
		}
		// Every check runs before this return, so all applicable messages are refreshed in one
		// call instead of stopping at the first failure.
		return !(nameError || nameLengthError || detailError
				|| mobileError || regionError || streetError);
	}
	
	
	/**
	 * Read by validateForm's region check; onActivityResult does not set it.
	 */
	protected String regionName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String all_region;
		// A null Intent leaves every field untouched, whatever the request code.
		if (data != null) {
			switch (requestCode) {
				// Request 100 picks province, city and area. A result code of 1 means a selection
				// was made; any other code reaches the outer break.
				case 100 :
					/**选择区划*/
					if (resultCode == 1) {
						all_region = data.getStringExtra("all_region");
						if (!TextUtils.isEmpty(all_region) && regionCallback != null)
							this.regionCallback.showRegion(all_region);
						// Missing extras default to 0, which validateForm treats as no province
						// selected.
						provinceId = data.getIntExtra("province_id", 0);
						cityId = data.getIntExtra("city_id", 0);
						areaId = data.getIntExtra("area_id", 0);
						provinceName = data.getStringExtra("province_name");
						cityName = data.getStringExtra("city_name");
						areaName = data.getStringExtra("area_name");
						regionChanged = true;
						break;
					}
					break;
				// Request 101 picks a town. updateSubmitButton runs whether or not all_region came
				// back.
				case 101 :
					/**选择乡镇街道*/
					if (resultCode == 1) {
						all_region = data.getStringExtra("all_region");
						townId = data.getIntExtra("town_id", 0);
						townName = data.getStringExtra("town_name");
						if (!TextUtils.isEmpty(all_region)) {
							this.regionCallback.showRegionWithState(townName, true, true,true);
							updateSubmitButton();
						}
						updateSubmitButton();
						break;
					}
					break;
				// Request 102 fills the same province, city and area fields as 100 but shows them
				// through townCallback, then starts the town step. A positive areaId goes to
				// onAreaIdChanged with town 0. Otherwise onTownsLoaded(false, null) clears the
				// town row through TownLookupRunnable's else branch.
				case 102:
					if (resultCode == 1) {
						all_region = data.getStringExtra("all_region");
						if (!TextUtils.isEmpty(all_region) && townCallback != null) {
							this.townCallback.showRegion(all_region);
						}
						provinceId = data.getIntExtra("province_id", 0);
						cityId = data.getIntExtra("city_id", 0);
						areaId = data.getIntExtra("area_id", 0);
						provinceName = data.getStringExtra("province_name");
						cityName = data.getStringExtra("city_name");
						areaName = data.getStringExtra("area_name");
						regionChanged = true;
						if (areaId > 0) {
							onAreaIdChanged(areaId, 0L);
						} else {
							onTownsLoaded(false, null);
						}
						break;
					}
					break;
				default:
					break;
			}
		}

	}


}
