/*
 * Screen for entering or editing an order's receiver address: name, mobile, region, street, detail
 * text and a default checkbox, built on EditReceiverInfoBaseActivity, from which the region ids,
 * error strings, submit button and selectedAddress come. onCreate reads the isGlobal, UserAddress
 * and PageType extras, creates an AddressController, then binds views, loads the ids, fills the
 * fields and attaches watchers, in that order. Listener and runnable helper classes are each
 * constructed with this activity and reach it through its package-visible members. refreshForm
 * copies the views into fields, and submitAddress builds a RecvAddress.AddressItem only from those
 * fields and sends it through the controller.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.controller.AddressController;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.module.trade.ui.base.EditReceiverInfoBaseActivity;
import com.jd.kepler.nativelib.module.trade.utils.InputLimitHelper;
import com.jd.kepler.nativelib.module.trade.view.JDClearEditText;
import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.widgets.JDResizeLayout;
import com.jd.kepler.nativelib.widgets.JDResizeRelativeLayout;
import com.jd.kepler.nativelib.widgets.KeyboardListener;

public class EditOrderAddressActivityNew extends EditReceiverInfoBaseActivity {
    JDClearEditText addressEdit;
    private LinearLayout commonContactsLayout;
    private RelativeLayout defaultLayout;
    private CheckBox defaultCheckBox;
    private EditText nameEdit;
    EditText mobileEdit;
    /**
     * Set once in onCreate from the PageType extra, default 1; value 1 skips prefilling, and 3 or
     * 4 pick the title text in bindViews.
     */
    private int pageType;
    TextView regionText;
    TextView streetText;
    private TextView titleView;
    ImageView streetLineImage;
    /**
     * Only read by submitAddress, which sends "1" when true and "0" otherwise; nothing in this
     * class assigns it, so it stays false unless another class writes it.
     */
    boolean isDefault;
    private String tag2 = "EditOrderAddressActivity";
    boolean isGlobal;


    private String adid;   //address id

    private JDResizeRelativeLayout resizeLayout;
    private AddressController controller;

    boolean initialized = false;
    /**
     * Number of messages joined by showValidationErrors.
     */
    int errorCount;
    /**
     * Full address sent on save: region, street and detail joined by refreshForm.
     */
    String addressLine;
    /**
     * One focus listener instance is shared by the name, mobile, region and street views.
     */
    View.OnFocusChangeListener focusListener = new AddressFocusChangeListener(this);

    /**
     * Shared by the name and mobile fields only.
     */
    View.OnTouchListener touchListener = new ReceiverMobileTouchListener(this);

    /**
     * Does nothing until bindViews has set addressEdit; otherwise it hands a FocusClearRunnable
     * carrying the flag to postSafely instead of acting inline.
     */
    void postAddressEditState(final boolean isFocused) {
        if (addressEdit != null) {
            postSafely(new FocusClearRunnable(this, isFocused));
        }
    }

    /**
     * Copies the four region ids from the passed address; each string must be a decimal integer or
     * Integer.valueOf throws NumberFormatException, and with no address the ids stay as they were.
     */
    private void loadRegionIds() {
        if (selectedAddress != null) {
            provinceId = Integer.valueOf(selectedAddress.getProvinceId());
            cityId = Integer.valueOf(selectedAddress.getCityId());
            areaId = Integer.valueOf(selectedAddress.getCountyId());
            townId = Integer.valueOf(selectedAddress.getTownId());
        }
    }


    /**
     * Region or detail text changed: the submit button follows the form state.
     */
    final void onAddressTextChanged() {
        updateSubmitButton();
    }

    private void checkNameInput(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
        }
    }

    TextWatcher textWatcher = new TextChangeListener(this);

    /**
     * Installed on the outer resize layout at the end of bindViews.
     */
    KeyboardListener inputSoftListener = new AddressLayoutListener(this);


    /**
     * Must run before fillAddressFields and addTextWatchers, which use the views found here, and
     * after pageType is read, since the title switch depends on it.
     */
    private void bindViews() {
        submitButton = (Button) findViewById(R.id.comfirm_addr);

        nameEdit = (EditText) findViewById(R.id.order_receiver_name_content);
        mobileEdit = (EditText) findViewById(R.id.order_receiver_mobile_content);
        titleView = (TextView) findViewById(R.id.titleText);
        streetLineImage = (ImageView) findViewById(R.id.order_receiver_street_line);
        regionText = (TextView) findViewById(R.id.order_receiver_region_content);
        streetText = (TextView) findViewById(R.id.order_receiver_street_content);
        addressEdit = (JDClearEditText) findViewById(R.id.customer_addr_content);
        streetLayout = (RelativeLayout) findViewById(R.id.order_receiver_street_layout);
        defaultLayout = (RelativeLayout) findViewById(R.id.order_receiver_default_layout);
        defaultCheckBox = (CheckBox) findViewById(R.id.checkbox_order_receiver_defalut);
        commonContactsLayout = (LinearLayout) findViewById(R.id.common_addr_contacts);
        // Region and street each get their own click listener, and only regionText gets the shared
        // textWatcher here.
        regionText.setOnClickListener(new SelectAddressClickListener(this));
        streetText.setOnClickListener(new OpenAddressClickListener(this));
        nameEdit.setOnFocusChangeListener(focusListener);
        mobileEdit.setOnFocusChangeListener(focusListener);
        regionText.setOnFocusChangeListener(focusListener);
        streetText.setOnFocusChangeListener(focusListener);
        nameEdit.setOnTouchListener(touchListener);
        mobileEdit.setOnTouchListener(touchListener);
        regionText.addTextChangedListener(textWatcher);
        // The binding for the detail field runs 500 ms after this call rather than immediately.
        postDelayedSafely(new AddressInputBinder(this), 500);
        // PageType 3 and 4 replace the title; any other value keeps the layout's own title.
        switch (pageType) {
            case 3:
                titleView.setText(R.string.edit_order_address_title_text_save_as);
                break;
            case 4:
                titleView.setText(R.string.receiver_prod_info);
                break;
            default:
                break;
        }
        setupResizeLayout();
        //返回
        FrameLayout titleBack = (FrameLayout) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(new BackButtonListener(this));
        defaultCheckBox.setOnCheckedChangeListener(new AddressCheckedListener(this));

        resizeLayout = (JDResizeRelativeLayout) findViewById(R.id.modify_order_addr_all_layout);
        resizeLayout.setInputSoftListener(inputSoftListener);
    }

    private void addTextWatchers() {
        nameEdit.addTextChangedListener(new FieldTextWatcher(R.id.order_receiver_name_content));
        mobileEdit.addTextChangedListener(new FieldTextWatcher(R.id.order_receiver_mobile_content));
        // Besides the two field watchers, this installs regionCallback, which is inherited from
        // the base class.
        regionCallback = new AddressViewUpdater(this);
    }

    /**
     * One watcher class serves both name and mobile, told apart by the view id passed in; any
     * other id makes onTextChanged do nothing.
     */
    class FieldTextWatcher implements TextWatcher {

        private int viewId;

        public FieldTextWatcher(int id) {
            this.viewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (this.viewId == R.id.order_receiver_name_content) {
                checkNameInput(s);
                updateSubmitButton();
            } else if (this.viewId == R.id.order_receiver_mobile_content) {
                updateSubmitButton();
                if (!TextUtils.isEmpty(s)) {
                    // Mobile input is limit-checked only when non-empty, after the submit button
                    // state is refreshed.
                    InputLimitHelper.checkLimit(EditOrderAddressActivityNew.this, mobileEdit, s, 2);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    private void setupResizeLayout() {
        ((JDResizeLayout) findViewById(R.id.jdresize_layout)).setInputSoftListener(new KeyboardStateListener(this));
    }

    private void fillAddressFields() {
        if(pageType!=1){
            if (selectedAddress != null) {
                nameEdit.setText(selectedAddress.getName());
                mobileEdit.setText(selectedAddress.getMobile());
                addressEdit.setText(selectedAddress.getAddrdetail());
                // Region text is the full address with the detail part removed; for example
                // addrfull "ProvCityRoad 1" with addrdetail "Road 1" leaves "ProvCity".
                // String.replace removes every occurrence, not just the trailing one.
                String full_address = selectedAddress.getAddrfull().replace(selectedAddress.getAddrdetail(), "");
                regionText.setText(full_address);
                // A default address hides the checkbox and its divider; otherwise the value is
                // never "1" in this branch, so the box is set unchecked.
                if (selectedAddress.getIsDefault().equals("1")) {
                    defaultLayout.setVisibility(View.GONE);
                    findViewById(R.id.order_receiver_default_line).setVisibility(View.GONE);
                } else {
                    defaultCheckBox.setChecked(selectedAddress.getIsDefault().equals("1"));
                }
            }
        }
    }

    private void setupConfirmButton() {
        SubmitClickListener submitListener = new SubmitClickListener(this);
        submitButton.setOnClickListener(submitListener);
    }

    /**
     * Joins the non-empty messages in the order region, name, mobile, detail, street, one per
     * line, and counts them. A toast appears only when exactly one is set: with nameError "A" and
     * mobileError "B", extraInfo becomes A, a newline, then B, errorCount is 2 and no toast is
     * shown; with none set, nothing is shown.
     */
    final void showValidationErrors() {
        extraInfo = "";
        errorCount = 0;
        if (!TextUtils.isEmpty(regionError)) {
            extraInfo += (TextUtils.isEmpty(extraInfo) ? "" : "\n") + regionError;
            errorCount++;
        }
        if (!TextUtils.isEmpty(nameError)) {
            extraInfo += (TextUtils.isEmpty(extraInfo) ? "" : "\n") + nameError;
            errorCount++;
        }
        if (!TextUtils.isEmpty(mobileError)) {
            extraInfo += (TextUtils.isEmpty(extraInfo) ? "" : "\n") + mobileError;
            errorCount++;
        }
        if (!TextUtils.isEmpty(detailError)) {
            extraInfo += (TextUtils.isEmpty(extraInfo) ? "" : "\n") + detailError;
            errorCount++;
        }
        if (!TextUtils.isEmpty(streetError)) {
            extraInfo += (TextUtils.isEmpty(extraInfo) ? "" : "\n") + streetError;
            errorCount++;
        }
        if (errorCount <= 1) {
            if (errorCount == 1) {
                ToastUtils.showShortToast(this, extraInfo);
            }
        }
    }

    /**
     * submitAddress builds and submits the address; it does not rebind views.
     */
    final void submitAddressAgain() {
        submitAddress();
    }

    @Override
    protected void refreshForm() {
        // Snapshots the views into fields; submitAddress reads these fields, not the views.
        receiverName = nameEdit.getText().toString();
        mobile = mobileEdit.getText().toString();
        regionName = regionText.getText().toString();
        street = streetText.getText().toString();
        detailAddress = addressEdit.getText().toString();
        // Concatenates without separators; region "R", street "" and detail "D" give "RD".
        addressLine = nullToEmpty(regionName) + nullToEmpty(street) + nullToEmpty(detailAddress);
        // Clears these message strings so a later showValidationErrors does not report stale ones.
        extraInfo = "";
        regionError = "";
        nameError = "";
        mobileError = "";
        detailError = "";
    }


    /**
     * Reads only the fields that refreshForm filled, so calling it without a prior refreshForm
     * sends whatever those fields last held.
     */
    public void submitAddress() {
        RecvAddress.AddressItem address = new RecvAddress.AddressItem();
        address.setName(receiverName);
        address.setIsDefault(isDefault ? "1" : "0");
        address.setAddrdetail(detailAddress);
        address.setAddrfull(addressLine);
        // adid is null for a new address, since onCreate sets it only when UserAddress is present.
        address.setAdid(adid);
        // Each region id is turned back into text with String.valueOf, the reverse of
        // loadRegionIds.
        address.setProvinceId(String.valueOf(provinceId));
        address.setCityId(String.valueOf(cityId));
        address.setCountyId(String.valueOf(areaId));
        address.setTownId(String.valueOf(townId));
        address.setMobile(mobile);
        // The callback gets the same AddressItem instance that was sent.
        controller.addAddress(address, new AddressSaveCallback(this, address));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result Intent neither request code is handled, even if the result was OK.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    if (resultCode == 1) {
                        // A missing town_id extra gives 0.
                        townId = data.getIntExtra("town_id", 0);
                        townName = data.getStringExtra("town_name");
                        updateSubmitButton();
                    }
                    break;
                case 103:
                    // Request 103 with RESULT_OK submits the current field values, then records
                    // result code 1000 via setResultCode.
                    if (resultCode == RESULT_OK) {
                        submitAddress();
                        setResultCode(1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_order_addr_new);
        if (getIntent() != null) {
            isGlobal = getIntent().getBooleanExtra("isGlobal", false);
        }
        // getSerializableExtra yields null when UserAddress is absent, which leaves adid null and
        // makes loadRegionIds and fillAddressFields do nothing.
        selectedAddress = (RecvAddress.AddressItem) getIntent().getSerializableExtra("UserAddress");
        if(selectedAddress!=null){
            adid = selectedAddress.getAdid();
        }
        pageType = getIntent().getIntExtra("PageType", 1);
        // The controller is created once, with the application context; isGlobal must be read
        // before setGlobal below.
        if (controller == null)
            controller = new AddressController(getApplicationContext(), getHttpGroup());
        controller.setGlobal(isGlobal);
        bindViews();
        loadRegionIds();
        fillAddressFields();
        addTextWatchers();
        // Refreshes the submit state once all fields are filled, before any user input.
        updateSubmitButton();
        setupConfirmButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView nameLabel = (TextView) findViewById(R.id.order_receiver_name);
        // Requests focus for the name label on each resume; skipped if the layout lacks that view.
        if (nameLabel != null) {
            nameLabel.setFocusable(true);
            nameLabel.requestFocus();
            nameLabel.setFocusableInTouchMode(true);
        }
    }
}
