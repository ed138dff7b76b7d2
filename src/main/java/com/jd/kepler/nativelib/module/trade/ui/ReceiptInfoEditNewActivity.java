/*
 * Shows an invoice form inside an order flow: the user picks an invoice type (normal, VAT or
 * electronic per the codes 1, 2 and 3), picks a personal or company title, and for electronic
 * invoices enters a phone number and an email address. onCreate reads the order's invoice from the
 * intent extras, finds the views, sets the electronic block's visibility and restores the company
 * name. It then starts the invoice fetch through InvoiceController and finally binds the
 * listeners. Radio listeners update invoiceType and selectedInvoiceName and hand view changes to
 * runnables queued through postSafely. readForm copies the view state into the string fields and
 * the error flags. Most fields are package-private, and the helper listener and runnable classes
 * are built with this activity.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.trade.controller.InvoiceController;
import com.jd.kepler.nativelib.module.trade.entity.InvoiceInfo;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.ui.base.EditReceiverInfoBaseActivity;
import com.jd.kepler.nativelib.module.trade.utils.AddressConverter;
import com.jd.kepler.nativelib.module.trade.utils.InputLimitHelper;
import com.jd.kepler.nativelib.module.trade.utils.InputValidator;
import com.jd.kepler.nativelib.module.trade.view.RadioButtonRowContainer;
import com.jd.kepler.nativelib.utils.AddressPreferences;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.widgets.JdRadioButton;

import java.util.Iterator;
import java.util.Map;

public class ReceiptInfoEditNewActivity extends EditReceiverInfoBaseActivity implements View.OnClickListener {

	private String logTag = ReceiptInfoEditNewActivity.class.getSimpleName();

	private RadioButtonRowContainer bookRadioGroup;
	RadioButtonRowContainer generalRadioGroup;
	EditText companyNameEdit, emailEdit, phoneEdit;
	private LinearLayout titleListLayout;
	PopupWindow titlePopup;
	/**
	 * Once true, showTitleDropdown shows the existing titlePopup again instead of rebuilding its
	 * rows, and nothing in this class sets it back to false.
	 */
	private boolean popupShowing = false;

	private int pendingState=0;

	RelativeLayout receiveInfoLayout;
	private boolean bookTitleSelected;
	boolean generalTitleSelected;
	LinearLayout bookInvoiceLayout, generalInvoiceLayout;

	LinearLayout electroLayout;
	ImageView bookLayoutLine;
	RelativeLayout invoiceTitleLayout;
	private RelativeLayout invoiceInfoLayout;

	private ScrollView scrollView;
	LinearLayout invoiceContentLayout;

	int invoiceState = 0;
	/**
	 * Its keys are walked in iteration order by showTitleDropdown, which offers only the first
	 * five keys and shows each non-empty value as a row.
	 */
	Map<String, String> bookTitleMap;
	/**
	 * isBookInvoiceOnly checks that this map holds exactly the single key "1".
	 */
	Map<String, String> invoiceTypeMap;

	ReceiptInfoEditNewActivity self;

	InvoiceInfo invoiceInfo;
	NewCurrentOrder.Invoice currentInvoice;
	String companyTitle;
	boolean emailOptional;

	/**
	 * These defaults are kept unless readForm finds the matching group enabled and reads its
	 * current checked id.
	 */
	private int bookCheckedId = 4;
	private int generalCheckedId = 1;

	InvoiceInfo.NormalInvoiveItem normalInvoiceItem;
	InvoiceInfo.ElectronicInvoiveItem electronicInvoiceItem;

	JdRadioButton invoiceTypeButton1, invoiceTypeButton2, invoiceTypeButton3;
	/**
	 * All three start false; readForm reads a radio group only when its flag is true, and
	 * showTitleDropdown builds the popup only when titlePopupEnabled is true.
	 */
	boolean bookGroupEnabled = false, generalGroupEnabled = false, titlePopupEnabled = false;
	InvoiceController invoiceController;

	LinearLayout invoiceTypeLayout;

	private boolean noRegisterOrder = false;

	// 1.普通发票 2.增值发票 3.电子发票
	int invoiceType = 1;
	JdRadioButton electroButton1, electroButton2;

	private TextView titleText;

	/**
	 * String copies of the form that readForm fills. invoiceTypeCode mirrors invoiceType, and
	 * companyTypeCode is "5" while the company option is checked and "4" otherwise.
	 */
	String invoiceTypeCode = "1";
	String companyTypeCode = "4";
	String companyNameValue = "";
	String generalCheckedIdText = "";
	String phoneValue = "";
	String emailValue = "";
	private String selectedTitleValue;
	/**
	 * postTitleIndex stores the invoice type value here, not a row position in the title list.
	 */
	private int titleIndex;
	private String selectedInvoiceName;

    /**
     * Acts only when it was built with the phone field's id; each change is passed to
     * InputLimitHelper.checkLimit together with the phone EditText and a final argument of 2.
     */
    class PhoneTextWatcher implements TextWatcher {
        private int viewId;

        public PhoneTextWatcher(int viewId) {
            super();
            this.viewId = viewId;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (viewId == R.id.receive_information_phone_edit) {
                InputLimitHelper.checkLimit(ReceiptInfoEditNewActivity.this, phoneEdit, s, 2);
            }
        }
    }

	/**
	 * One touch listener is shared by the phone and email fields through bindTouchListeners, and
	 * initViews gives both fields the same focus listener.
	 */
	View.OnTouchListener touchListener = new ReceiptInputTouchListener(this);

	View.OnFocusChangeListener focusListener = new InvoiceFocusListener(this);

	/**
	 * Cleared whenever any invoice type button becomes checked.
	 */
	boolean titleSwitchPending = false;
	/**
	 * 发票信息
	 */
	public class InvoiceTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * The key is the invoice type code as a string, and the value is the label shown on the
		 * button.
		 */
		private Map.Entry<String, ?> entry;
		public InvoiceTypeCheckedListener(Map.Entry<String, ?> entry) {
			super();
			this.entry = entry;
		}

		/**
		 * Unchecked events only hide the selected icon. For a checked button, key "3" runs
		 * onInvoiceTypeChanged(3), which loads electronic content, and then sets invoiceType to 3.
		 * Key "2" only posts the type switch and skips loading content. A key that
		 * parseIntOrDefault turns into -1 stops the method right after the icon update.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// A button that is not a JdRadioButton makes the cast throw; the trace is printed and
			// the type handling below still runs.
			try {
				((JdRadioButton) buttonView).setSelectedIconVisible(isChecked);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (entry != null) {

				int radioType = AddressConverter.parseIntOrDefault(entry.getKey());

				if(radioType==-1) {
					return;
				}
				if (isChecked) {
					selectedInvoiceName = (String) entry.getValue();
					if(titleSwitchPending) {
						titleSwitchPending = false;
					}
				}

				if (TextUtils.equals(entry.getKey(), "1")) {
					if (isChecked) {
						// onInvoiceTypeChanged works from its parameter, so invoiceType still
						// holds the previous type while it runs.
						onInvoiceTypeChanged(radioType);
						invoiceType = radioType;
					}
				} else if (TextUtils.equals(entry.getKey(), "3")) {
					if (isChecked) {
						onInvoiceTypeChanged(radioType);
						invoiceType = radioType;

					}
				} else if (TextUtils.equals(entry.getKey(), "2")) {

					if(isChecked) {
						postTitleIndex(radioType);
						invoiceType = radioType;
					}

				}


			}
		}
	}




	// Shows or hides the company name input when the "公司" option changes
	public class CompanyCheckedListener implements CompoundButton.OnCheckedChangeListener {

		private Map.Entry<String, ?> entry;
		public CompanyCheckedListener(Map.Entry<String, ?> entry) {
			super();
			this.entry = entry;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			try {
				((JdRadioButton) buttonView).setSelectedIconVisible(isChecked);
				// The company option is recognised by its displayed text. companyTypeCode "5"
				// makes readForm require a company name, and "4" skips that check.
				if(((JdRadioButton) buttonView).getText().toString().equals("公司")){
					if(isChecked){
						companyNameEdit.setVisibility(View.VISIBLE);
						companyTypeCode = "5";
					}else {
						companyNameEdit.setVisibility(View.GONE);
						companyTypeCode = "4";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queues a RequestFocusRunnable for the view through postSafely, and null views are ignored;
	 * readForm calls it on the phone or email field that failed validation.
	 */
	private void postShowPopup(final View view) {
        if (view != null)  {
            postSafely(new RequestFocusRunnable(this, view));
        }
    }

    /**
     * 输入框移动光标到最后
     * @param editTextOrEditable
     */
    void moveCursorToEnd(EditText editTextOrEditable) {
        if (editTextOrEditable != null)  {
            try {
                Editable editable = editTextOrEditable.getText();
                if (editable != null && editable instanceof Spannable) {
                    Selection.setSelection((Spannable) editable, editable.length());
                }
            } catch (Exception ex) {}
        }
    }

    /**
     * updateSelection uses this to change invoiceTypeLayout's visibility through a queued runnable
     * rather than at once; null layouts are ignored.
     */
    void postSetVisibility(LinearLayout layout, int visibility) {
        if (layout != null) {
            postSafely(new LayoutVisibilityRunnable(this, layout, visibility));
        }
    }


	/**
	 * Key 2 never gets a listener: with no VatVO the button is hidden, and otherwise it shows its
	 * label but stays disabled and not clickable. Every other key gets listeners, text and enabled
	 * state, and is then checked against the preselected type.
	 */
	@SuppressWarnings("deprecation")
	void layoutRadioButton(RadioButton radioBtn, Map.Entry<String, ?> entry) {

		int radioType = AddressConverter.parseIntOrDefault(entry.getKey());
		if (radioType == 2) {
			if (invoiceInfo.getVatVO() == null) {
				radioBtn.setVisibility(View.GONE);
				return;
			}else if(invoiceInfo.getVatVO() != null){
				radioBtn.setVisibility(View.VISIBLE);
				radioBtn.setText((String) entry.getValue());
				radioBtn.setEnabled(false);
				radioBtn.setClickable(false);
				return;
			}
		}

		radioBtn.setOnCheckedChangeListener(new InvoiceTypeCheckedListener(entry));

		radioBtn.setOnClickListener(new ReceiptSkipClickListener(this));
		radioBtn.setText((String) entry.getValue());
		radioBtn.setVisibility(View.VISIBLE);
		radioBtn.setEnabled(true);
		radioBtn.setClickable(true);
		// getSelectInvoiceType must be a decimal integer string, because Integer.valueOf parses it
		// outside any try block.
		int radioId = Integer.valueOf(invoiceInfo.getSelectInvoiceType());
		checkRadioButton(radioBtn, entry, radioId);
	}

	/**
	 * If radioId is -1, only the entry with key "1" is checked, as the default. Otherwise only the
	 * button whose key matches is checked. For example, with radioId 3 and entries 1, 2 and 3,
	 * only button 3 becomes checked.
	 */
	private void checkRadioButton(RadioButton radioBtn,
								  Map.Entry<String, ?> entry, int radioId) {
		int entryKey = AddressConverter.parseIntOrDefault(entry.getKey());
		try {
			if(radioId!=-1) {
				if (radioId == entryKey) {
					radioBtn.setChecked(true);
					selectedInvoiceName = (String) entry.getValue();
				}

				// This runs for every entry, not only for the matching one, so invoiceType ends up
				// equal to radioId after each call.
				invoiceType = radioId;
			} else if(TextUtils.equals("1",entry.getKey())) {
				radioBtn.setChecked(true);
				invoiceType = entryKey;
				selectedInvoiceName = (String) entry.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyInvoiceContent(InvoiceInfo.InvoiceItemContent itemContent) {
	}

	/**
	 * Each row's tag counts every key visited, including keys whose value is empty and get no row.
	 * With values "A", "", "B", the rows are tagged 0 and 2, matching the key order. The popup's
	 * width matches the anchor view.
	 */
	void showTitleDropdown(View parentView) {
		if(popupShowing) {
			titlePopup.showAsDropDown(parentView);
		} else if(titlePopupEnabled) {

				// -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the list is as wide
				// as the anchor and as tall as its rows.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(parentView.getWidth(), -2);
				titleListLayout.setLayoutParams(params);
				titleListLayout.removeAllViews();
				Iterator<String> i = bookTitleMap.keySet().iterator();
				int titleCounter = 0;
				while (i.hasNext() && titleCounter < 5) {
					String key = i.next().toString();
					Object value = bookTitleMap.get(key);
					String valueStr;
					if (value != null) {
						valueStr = (String) value;
					} else {
						valueStr = "";
					}
					if (!TextUtils.isEmpty(valueStr)) {
						LinearLayout listItem = (LinearLayout) LayoutInflater.from(getApplicationContext())
								.inflate(R.layout.receipt_title_list_item, null);
						listItem.setVisibility(View.GONE);
						// InvoiceTitleSelectListener gets this tag so it can tell which key
						// position the tapped row came from.
						listItem.setTag(R.id.receipt_title_list_item, titleCounter);
						listItem.setOnClickListener(new InvoiceTitleSelectListener(this));

						titleListLayout.addView(listItem,
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));

						TextView invoiceTitleText = (TextView) listItem.getChildAt(0);
						invoiceTitleText.setText(valueStr);
						listItem.setVisibility(View.VISIBLE);
					}
					titleCounter++;
				}
				titlePopup = new PopupWindow(titleListLayout, parentView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);


				// A non-null background together with outside-touchable lets the popup close on
				// taps outside it; focusable keeps the key events for the popup while it is open.
				titlePopup.setBackgroundDrawable(new BitmapDrawable());
				titlePopup.setFocusable(true);
				titlePopup.setOutsideTouchable(true);
				titlePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

				// From here on, later calls take the first branch and reuse this popup and its
				// rows.
				popupShowing = true;
				titlePopup.showAsDropDown(parentView);
		}
	}

	/**
	 * 恢复选择框布局
	 * @param radioBtn
	 * @param entry
	 * @param id
	 */
	@SuppressWarnings("deprecation")
	final void restoreRadioButton(RadioButton radioBtn, Map.Entry<String, ?> entry, int id) {

		int radioType = AddressConverter.parseIntOrDefault(entry.getKey());
		// This is set for every entry passed in, checked or not, so it ends up holding the value
		// of the last entry processed.
		selectedTitleValue = (String) entry.getValue();


		try {
			if(id!=-1) {
				if (id == radioType) {
					radioBtn.setChecked(true);
				}
			} else if(TextUtils.equals("1",entry.getKey())) {
				radioBtn.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * A null item is ignored, so no runnable is queued for types that have no content.
	 */
	private void postInvoiceContent(final InvoiceInfo.InvoiceItemContent itemContent) {
        if (itemContent != null)  {
            postSafely(new InvoiceContentUpdater(this, itemContent));
        }
    }

	/*
	 * 更新invoiceContentVO数据
	 */
	final void onInvoiceTypeChanged(int invoiceType) {
		InvoiceInfo.InvoiceItemContent itemContent = null;
		InvoiceInfo.InvoiceItemContent bookInvoiceContentVO = null;
		if (invoiceType == 1) {
			if (normalInvoiceItem != null) {
				itemContent = normalInvoiceItem.getNormalInvoiceContentVO();
				bookInvoiceContentVO = normalInvoiceItem.getBookInvoiceContentVO();
			}
		} else if(invoiceType == 3) {
			if(electronicInvoiceItem != null) {
				itemContent = electronicInvoiceItem.getNormalInvoiceContentVO();
				bookInvoiceContentVO = electronicInvoiceItem.getBookInvoiceContentVO();
			}
		}

		applyInvoiceContent(bookInvoiceContentVO);
		postInvoiceContent(itemContent);
        postTitleIndex(invoiceType);
    }

	/**
	 * -1 and -2 both mean no title is selected; for example, index 0 counts as selected.
	 */
	private boolean isTitleSelected(int index) {
		return index != -1 && index != -2;
	}

	/**
	 * A type of -1 is ignored, leaving titleIndex unchanged and queuing no switch.
	 */
	final void postTitleIndex(int tempInvoiceType) {
		if (-1 != tempInvoiceType) {
			titleIndex = tempInvoiceType;

			postSafely(new InvoiceTypeSwitcher(this, tempInvoiceType));

        }
    }


	/**
	 * Must run before updateElectroLayout, restoreCompanyName and the bind methods, which all use
	 * the fields it assigns.
	 */
	private void initViews() {
		invoiceInfoLayout = (RelativeLayout) findViewById(R.id.invoice_info_layout);
		/* begin title */
		final TextView titleNavRightTv = (TextView) findViewById(R.id.common_title_right_tv);
		titleNavRightTv.setVisibility(View.VISIBLE);
		titleNavRightTv.setText(getString(R.string.invoiceNotice));
		titleNavRightTv.setOnClickListener(this);
		/* end title */

		scrollView = (ScrollView) findViewById(R.id.fill_order_scroll_view);
		invoiceContentLayout = (LinearLayout) findViewById(R.id.invoice_content_layout);
		invoiceTitleLayout = (RelativeLayout) findViewById(R.id.invoice_title_layout);
		invoiceTitleLayout.setVisibility(View.GONE);

		bookInvoiceLayout = (LinearLayout) findViewById(R.id.invoice_book_layout);
		generalInvoiceLayout = (LinearLayout) findViewById(R.id.invoice_general_layout);

		bookRadioGroup = (RadioButtonRowContainer) findViewById(R.id.book_radio_group_container);

		generalRadioGroup = (RadioButtonRowContainer) findViewById(R.id.general_radio_group_container);

		submitButton = (Button) findViewById(R.id.btn_comfirm);
		submitButton.setVisibility(View.VISIBLE);
		// The submit button stays disabled until updateSubmitButton enables it.
		setButtonEnabled(submitButton, false);

		companyNameEdit = (EditText) findViewById(R.id.company_name);
		// Inflated without a parent; showTitleDropdown fills it with rows and uses it as the
		// popup's content.
		titleListLayout = (LinearLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.receipt_title_list_layout, null);

		//标题文字
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.receipt_info_new);

		invoiceTypeButton1 = (JdRadioButton) findViewById(R.id.btn_invoice_type_1);
		// The single-argument overload only sizes the button to a third of the screen; labels and
		// listeners come from the entry-based overload.
		layoutRadioButton(invoiceTypeButton1);

		invoiceTypeButton2 = (JdRadioButton) findViewById(R.id.btn_invoice_type_2);
		layoutRadioButton(invoiceTypeButton2);

		invoiceTypeButton3 = (JdRadioButton) findViewById(R.id.btn_invoice_type_3);
		layoutRadioButton(invoiceTypeButton3);

		receiveInfoLayout = (RelativeLayout) findViewById(R.id.receive_information_layout);
		electroLayout = (LinearLayout) findViewById(R.id.invoice_type_electro_layout);

		electroButton1 = (JdRadioButton) findViewById(R.id.btn_invoice_type_electro_1);
		electroButton2 = (JdRadioButton) findViewById(R.id.btn_invoice_type_electro_2);
		emailEdit = (EditText) findViewById(R.id.receive_information_email_edit);
		phoneEdit = (EditText) findViewById(R.id.receive_information_phone_edit);
		phoneEdit.setOnFocusChangeListener(focusListener);
		emailEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(R.id.receive_information_phone_edit));

		bookLayoutLine = (ImageView) findViewById(R.id.invoice_book_layout_line);
		invoiceTypeLayout = (LinearLayout) findViewById(R.id.invoice_type_layout);
	}




	/**
	 * The null checks keep this from throwing if initViews did not find either field.
	 */
	private void bindTouchListeners() {
		if(phoneEdit != null) {
			phoneEdit.setOnTouchListener(touchListener);
		}
		if(emailEdit != null) {
			emailEdit.setOnTouchListener(touchListener);
		}
	}


	/**
	 * 绑定发票信息、滚动区域和确认按钮的监听
	 */
	private void bindClickListeners() {
		// Every view used here must already have been assigned by initViews, or these calls throw.
		invoiceInfoLayout.setOnClickListener(new InvoiceTitleClickListener(this));
		scrollView.setOnTouchListener(new SwipeDownTouchListener(this));
		submitButton.setOnClickListener(new InvoiceSubmitClickListener(this));
	}


	/**
	 * Set by readForm. companyError is cleared only after the company check passes, and phoneError
	 * and emailError change only for electronic invoices.
	 */
	boolean phoneError;
	boolean emailError;
	boolean companyError;

    /**
     * Joins the non-empty messages with newlines in the order region, name, mobile, detail,
     * street. For example, name "N" and detail "D" give "N\nD". A toast appears only when at least
     * one message is set.
     */
    final void showValidationErrors() {
		// 提示信息
		extraInfo = "";
		if (!TextUtils.isEmpty(regionError)) {
			// The empty check on extraInfo keeps the first message from starting with a newline.
			extraInfo = new StringBuilder().append(TextUtils.isEmpty(extraInfo) ? "" : extraInfo + "\n")
					.append(regionError).toString();
		}
		if (!TextUtils.isEmpty(nameError)) {
			extraInfo = new StringBuilder().append(TextUtils.isEmpty(extraInfo) ? "" : extraInfo + "\n")
					.append(nameError).toString();
		}
		if (!TextUtils.isEmpty(mobileError)) {
			extraInfo = new StringBuilder().append(TextUtils.isEmpty(extraInfo) ? "" : extraInfo + "\n")
					.append(mobileError).toString();
		}
		if (!TextUtils.isEmpty(detailError)) {
			extraInfo = new StringBuilder().append(TextUtils.isEmpty(extraInfo) ? "" : extraInfo + "\n")
					.append(detailError).toString();
		}
		if (!TextUtils.isEmpty(streetError)) {
			extraInfo = new StringBuilder().append(TextUtils.isEmpty(extraInfo) ? "" : extraInfo + "\n")
					.append(streetError).toString();
		}
		if (!TextUtils.isEmpty(extraInfo)) {
			ToastUtils.showShortToast(this, extraInfo);
		}
	}


	/**
	 * Calls updateSubmitButton directly on the current thread and queues nothing.
	 */
	final void postRefreshStatus() {
        updateSubmitButton();
    }

	final void postUpdateInvoiceView() {
        postSafely(new InvoiceTitleLoader(this));
    }


	/**
	 * When normal is null, electronic must not be null. The saved name is filled in only if it is
	 * non-empty and the preference "invoice_personal_first_show" is true, and the cursor then
	 * moves to the end of whatever text is present.
	 */
	private void restoreCompanyName() {
		if(currentInvoice != null){
			SharedPreferences preferences = AddressPreferences.getPrefs();
			NewCurrentOrder.Invoice.NormalInvoice normal = currentInvoice.getNormal();
			NewCurrentOrder.Invoice.ElectronicInvoice electronic = currentInvoice.getElectronic();

			String companyName;
			if (normal == null) {
				companyName = electronic.getElectrocompanyName();
			}else{
				companyName = normal.getCompanyName();
			}
			if(!TextUtils.isEmpty(companyName) && preferences.getBoolean("invoice_personal_first_show", false)){
				companyNameEdit.setText(companyName);
			}

			final Editable editableText = companyNameEdit.getText();
			if (editableText != null) {
				companyNameEdit.setSelection(editableText.length());
			}
			companyNameEdit.setOnClickListener(new UsualInvoiceClickListener(this));
		}
	}

	/**
	 * 相关操作控制
	 */
	private void initController() {
		// invoiceController is created in onCreate before this runs; the result is handled by
		// InvoiceInfoCallback.
		invoiceController.fetchInvoice(new InvoiceInfoCallback(this));
	}



	/**
	 * Checks run in order and stop at the first company or phone failure, leaving later values
	 * untouched. The company name is trimmed first, then must be 2 to 100 characters, so "A" is
	 * too short. An electronic invoice needs a trimmed phone of at least 11 characters;
	 * "1380013800", with 10, fails. Callers learn the outcome from the error flags, since nothing
	 * is returned.
	 */
	public void readForm() {
		// 1.普通发票 2.增值发票 3.电子发票
		invoiceTypeCode = String.valueOf(invoiceType);
		if (bookGroupEnabled) {
			bookCheckedId = bookRadioGroup.getCurrentCheckedId();
		}
		if (generalGroupEnabled) {
			generalCheckedId = generalRadioGroup.getCurrentCheckedId();
			// The id is read a second time from the group, so generalCheckedIdText matches
			// generalCheckedId.
			generalCheckedIdText = String.valueOf(generalRadioGroup.getCurrentCheckedId());
		}
		if (companyTypeCode.equals("5")) {
			companyTitle = companyNameEdit.getText().toString();

			if (TextUtils.isEmpty(companyTitle) || companyTitle.trim().length() == 0) {
				ToastUtils.showShortToast(this, R.string.invoice_empty_input);
				companyError = true;
				return;
			} else {
				companyTitle = companyTitle.trim();
			}
			if (companyTitle.length() < 2) {
				ToastUtils.showShortToast(this, R.string.invoice_input_too_short);
				companyError = true;
				return;
			} else if (companyTitle.length() > 100) {
				ToastUtils.showShortToast(this, R.string.invoice_input_too_long);
				companyError = true;
				return;
			}
		} else {
			companyTitle = "";
		}
		// Reached only when the company title is valid or the company option is not selected.
		companyError = false;

		if (!TextUtils.isEmpty(companyTitle)) {
			companyNameValue = companyTitle;
		} else {
			companyNameValue = "";
		}

		// Phone and email are validated and copied only for type 3, the electronic invoice.
		if (invoiceType == 3) {

			if (phoneEdit != null) {
				// A null text is treated as an empty phone, which fails the length check.
				String phoneString = phoneEdit.getText() == null ? "" : phoneEdit.getText().toString();
				if (TextUtils.isEmpty(phoneString.trim()) || phoneString.trim().length() < 11) {
					postShowPopup(phoneEdit);
					ToastUtils.showShortToast(this, R.string.fill_order_address_mobile_error_hint);
					phoneError = true;
					return;
				} else {
					phoneError = false;
				}
				phoneValue = phoneString;
			}

			if (emailEdit != null) {
				String emailString = emailEdit.getText().toString();
				// An invalid email shows a toast but does not return, and emailValue keeps its old
				// value. An empty email, or any text while emailOptional is true, passes; an empty
				// one leaves emailValue as it was.
				if (!TextUtils.isEmpty(emailString)) {
					if (!InputValidator.isEmail(emailString) && !emailOptional) {

						postShowPopup(emailEdit);
						ToastUtils.showShortToast(this, R.string.fill_order_address_email_error_hint);
						emailError = true;
					} else {
						emailValue = emailString;
						emailError = false;
					}
				} else {
					emailError = false;
				}
			}
		}

	}

	/**
	 * Nothing is shown when the rule array is empty. The dialog is 87% of the screen width, so a
	 * 1080 px screen gives (int) 939.6, which is 939 px.
	 */
	protected void showInvoiceRule() {
		final String[] phoneArray = getResources().getStringArray(R.array.invoice_rule_array);
		if (phoneArray.length > 0) {
			final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			dialog.setCancelable(true);
			final View layout = LayoutUtils.inflateView(R.layout.product_detail_address_dialog, null);

			final ListView listViewAddress = (ListView) layout.findViewById(R.id.listView_1);

			final View rv = layout.findViewById(R.id.l_layout_1);

			final TextView cancelListener = (TextView) rv.findViewById(R.id.txt_2);
			final TextView txt_1 = (TextView) layout.findViewById(R.id.txt_1);
			txt_1.setText("发票须知");
			txt_1.setTextColor(getResources().getColor(R.color.del_search_history_textcolor));
			cancelListener.setText(R.string.ok);

			dialog.setContentView(layout);
			dialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth() * 0.87), LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(true);

			listViewAddress
					.setAdapter(new ArrayAdapter<String>(this, R.layout.product_detail_rule_dialog_item, phoneArray));

			cancelListener.setOnClickListener(new InvoiceNoticeDismissClickListener(this, dialog));

			dialog.show();
		}
	}

    @Override
    public void onClick(View v) {
        // Only the title bar's right text view is registered with this listener, and it opens the
        // invoice rules.
        if (v.getId() == R.id.common_title_right_tv) {
            showInvoiceRule();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_info_new);
        FrameLayout backLayout = (FrameLayout) findViewById(R.id.title_back);
        backLayout.setOnClickListener(new FinishClickListener(this));
        self = this;
		// Must be created here, before initController calls fetchInvoice on it.
		invoiceController = new InvoiceController(this, getHttpGroup());

        // The intent extras must be read before initViews and updateElectroLayout, because
        // updateElectroLayout dereferences currentInvoice. The fields must exist before
        // restoreCompanyName fills them and before the listeners are bound.
        if(getIntent() != null){
			noRegisterOrder = getIntent().getBooleanExtra("isNoRegisterOrder", false);
			currentInvoice = (NewCurrentOrder.Invoice) getIntent().getSerializableExtra("ExtraNewCurrentOrder");
		}

		initViews();
		updateElectroLayout();

		restoreCompanyName();
		initController();

		bindClickListeners();
		bindTouchListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

    /**
     * currentInvoice must not be null, and getSelectedType must be numeric. bookTitleSelected is
     * always false after this runs, so the electronic block shows only when getHasCommonSku is "1"
     * and the selected type is not -1; for example, "1" with "2" shows it.
     */
    final void updateElectroLayout() {
		bookTitleSelected = false;
		generalTitleSelected = false;
		if(currentInvoice.getHasCommonSku().equals("1")){
			if(Integer.valueOf(currentInvoice.getSelectedType()) == -1){
				generalTitleSelected = false;
			}else{
				generalTitleSelected = true;
			}
		}
		if (bookTitleSelected || generalTitleSelected) {
			electroLayout.setVisibility(View.VISIBLE);
		} else {
			electroLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 是唯一普通
	 */
	final boolean isBookInvoiceOnly() {
		boolean bookTitleOnlyOne = invoiceTypeMap != null && invoiceTypeMap.size() == 1 && invoiceTypeMap.containsKey("1");

		boolean companySupportSkip = normalInvoiceItem != null
				&& normalInvoiceItem.getNormalInvoiceContentVO() != null
				&& normalInvoiceItem.getNormalInvoiceContentVO().getSupportContent() != null
				&& normalInvoiceItem.getNormalInvoiceContentVO().getSupportContent().size() > 0
				&& normalInvoiceItem.getNormalInvoiceContentVO().getSupportContent().contains(-1);

		boolean companySupportNormal = normalInvoiceItem != null
				&& normalInvoiceItem.getBookInvoiceContentVO() != null
				&& normalInvoiceItem.getBookInvoiceContentVO().getSupportContent() != null
				&& normalInvoiceItem.getBookInvoiceContentVO().getSupportContent().size() > 0;
		return bookTitleOnlyOne  && companySupportSkip && !companySupportNormal;
	}

    /**
     * Type 1 sets the book flag and type 2 the general flag from index; other types only clear the
     * flags of disabled groups. The title layout is hidden when neither flag is set but is never
     * shown here, and the type row is hidden only when no general title is chosen and
     * isBookInvoiceOnly holds.
     */
    public void updateSelection(int type, int index) {
		if (!bookGroupEnabled) {
			bookTitleSelected = false;
		}
		if (!generalGroupEnabled) {
			generalTitleSelected = false;
		}
		switch (type) {
		case 1:
			bookTitleSelected = isTitleSelected(index);
			break;
		case 2:
			generalTitleSelected = isTitleSelected(index);
			break;
		default:
			break;
		}
		if (!bookTitleSelected && !generalTitleSelected) {
			invoiceTitleLayout.setVisibility(View.GONE);
		}
		if (!generalTitleSelected && isBookInvoiceOnly()) {
			postSetVisibility(invoiceTypeLayout, View.GONE);
		} else {
			postSetVisibility(invoiceTypeLayout, View.VISIBLE);
		}
	}


    /**
     * The button must sit in a RadioGroup, or the cast of its layout params fails. Its width is
     * (screen − 40dp) / 3, so at 1080 px and 3x density that is (1080 − 120) / 3 = 320 px. Screens
     * 480 px wide or less also get a scaled 16 text size.
     */
    public void layoutRadioButton(RadioButton radioBtn) {
		RadioGroup.LayoutParams param = (RadioGroup.LayoutParams) radioBtn.getLayoutParams();
		param.width = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(40.0F)) / 3;
		radioBtn.setLayoutParams(param);

		if (DensityUtils.getScreenWidth() <= 480) {
			radioBtn.setTextSize(DensityUtils.scaleTextSize(this, 16.0F));
		}
	}




	/**
	 * Clears the messages that showValidationErrors joins, except streetError, which keeps its
	 * value.
	 */
	@Override
	protected void refreshForm() {
		extraInfo = "";
		regionError = "";
		nameError = "";
		mobileError = "";
		detailError = "";
	}

}
