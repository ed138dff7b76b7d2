/*
 * Lets the user pick one of three status rows, each with a check icon, starting from the STATUS_ID
 * extra (1, 2 or 3). Tapping the first row reveals the header save label. The other two rows hide
 * it and open a date or baby setup screen for a result. Save proceeds only while the first row is
 * checked, and it sends one of two requests depending on whether the login helper holds a
 * non-empty A2 value. Each request shows a loading dialog that both of its callbacks dismiss. On
 * success the screen notifies LoginStateManager and finishes; failures only show a toast.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateStatus;
import jd.cdyjy.mommywant.http.entity.EntityUserGetTypeDetail;
import jd.cdyjy.mommywant.http.request.ModifyStatusRequest;
import jd.cdyjy.mommywant.http.request.UserTypeDetailRequest;
import jd.cdyjy.mommywant.ui.coupon.LoginStateManager;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class PersonalInfoUpdateStatusActivity extends BaseActivity implements View.OnClickListener
{
	private HeaderTopBarlayout headerTopBar;

	private LinearLayout forPregnantLayout;
	private ImageView forPregnantIcon;
	private LinearLayout dueDateLayout;
	private ImageView dueDateIcon;
	private LinearLayout haveBabyLayout;
	private ImageView haveBabyIcon;

	/**
	 * Initial selection from STATUS_ID. It is 0 when the extra is absent, which leaves every check
	 * icon hidden because initViews only handles 1 to 3.
	 */
	private int statusId;
	/**
	 * Passed unchanged to both setup screens as IS_PERSONAL_CENTER.
	 */
	private boolean personalCenterMode;

	/**
	 * Set in onCreate after the header listener is registered. It is read only when save is
	 * tapped, so it is already assigned by then.
	 */
	WJLoginHelper loginHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info_update_status);
		statusId = getIntent().getIntExtra("STATUS_ID", 0);
		personalCenterMode = getIntent().getBooleanExtra("IS_PERSONAL_CENTER", false);
		initHeaderBar();
		// Must run after statusId is read, because it marks the initial row from that value.
		initViews();
		loginHelper = ApplicationImpl.getLoginHelper();
	}

	private void initHeaderBar()
	{
		getSupportActionBar().hide();
		headerTopBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
		headerTopBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener()
		{

			@Override public void onHeaderBarClick(View view)
			{
				switch(view.getId())
				{
					case R.id.iv_header_left:
						PersonalInfoUpdateStatusActivity.this.finish();
						break;

					case R.id.tv_header_right:
						// The first row's icon doubles as the selection state. Save proceeds only
						// while it is visible, so a checked due-date or baby row falls through to
						// the prompt toast.
						if(forPregnantIcon.getVisibility() == View.VISIBLE)
						{
							// A non-empty A2 value selects ModifyStatusRequest. An empty or null
							// one uses UserTypeDetailRequest instead.
							if(!TextUtils.isEmpty(loginHelper.getA2()))
							{
								requestPcUpdateStatus();
							}
							else
							{
								requestUserTypeDetail();
							}
						}
						else
						{
							ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, "请选择状态");
						}
						break;
				}
			}
		});
		headerTopBar.setTitleNameIsShow(true);
		headerTopBar.setTitleName("状态");
		// The save label starts hidden and appears only after the first row is tapped. Its text is
		// set here, so showing it later needs only the visibility call.
		headerTopBar.setRightIconIsShow(false);
		headerTopBar.setRightNameIsShow(false);
		headerTopBar.setRightName("保存");
        // Looks up the right header text directly to tint it with the color taken from the
        // selector resource. The tint is skipped if the layout lacks that view.
        TextView componentHid = (TextView) headerTopBar.findViewById(R.id.tv_header_right);
        if(componentHid != null) {
            componentHid.setTextColor(ColorStateList.valueOf(ApplicationImpl.getColorById(R.color.selector_color_333333_666666)));
        }
	}

	private void initViews()
	{
		forPregnantLayout = (LinearLayout) findViewById(R.id.ll_for_pregnant);
		forPregnantLayout.setOnClickListener(this);
		forPregnantIcon = (ImageView) findViewById(R.id.iv_for_pregnant);

		dueDateLayout = (LinearLayout) findViewById(R.id.ll_due_date);
		dueDateLayout.setOnClickListener(this);
		dueDateIcon = (ImageView) findViewById(R.id.iv_due_date);

		haveBabyLayout = (LinearLayout) findViewById(R.id.ll_have_baby);
		haveBabyLayout.setOnClickListener(this);
		haveBabyIcon = (ImageView) findViewById(R.id.iv_have_baby);

		// Marks the row that matches the incoming status. Any other value leaves all three icons
		// hidden.
		switch(statusId)
		{
			case 1:
				forPregnantIcon.setVisibility(View.VISIBLE);
				break;
			case 2:
				dueDateIcon.setVisibility(View.VISIBLE);
				break;
			case 3:
				haveBabyIcon.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.ll_for_pregnant:
				headerTopBar.setRightNameIsShow(true);
				// This is the only row whose selection completes on this screen, so it is the only
				// one that shows the save label.
				forPregnantIcon.setVisibility(View.VISIBLE);
				dueDateIcon.setVisibility(View.INVISIBLE);
				haveBabyIcon.setVisibility(View.INVISIBLE);
				headerTopBar.setRightNameIsShow(true);
				break;

			case R.id.ll_due_date:
				// The row is checked before the setup screen opens, so coming back from it leaves
				// this row checked with save hidden.
				headerTopBar.setRightNameIsShow(false);
				forPregnantIcon.setVisibility(View.INVISIBLE);
				dueDateIcon.setVisibility(View.VISIBLE);
				haveBabyIcon.setVisibility(View.INVISIBLE);

				Intent intentDueDateSet = new Intent(PersonalInfoUpdateStatusActivity.this, DueDateSetActivity.class);
				// DUE_DATE true and request code 1000 set this launch apart from the baby setup
				// launch, which uses code 1001.
				intentDueDateSet.putExtra("DUE_DATE", true);
				intentDueDateSet.putExtra("IS_PERSONAL_CENTER", personalCenterMode);
				startActivityForResult(intentDueDateSet, 1000);
				break;

			case R.id.ll_have_baby:
				headerTopBar.setRightNameIsShow(false);
				forPregnantIcon.setVisibility(View.INVISIBLE);
				dueDateIcon.setVisibility(View.INVISIBLE);
				haveBabyIcon.setVisibility(View.VISIBLE);

				Intent intentHaveBabySet = new Intent(PersonalInfoUpdateStatusActivity.this, HaveDabySetActivity.class);
				intentHaveBabySet.putExtra("IS_PERSONAL_CENTER", personalCenterMode);
				startActivityForResult(intentHaveBabySet, 1001);
				break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1000 and 1001 match the due-date and baby launches in onClick.
		switch(requestCode)
		{
			case 1000:
				if(resultCode == RESULT_OK)
				{
					int id = data.getIntExtra("INDEX", -1);
				}
				break;

			case 1001:
				if(resultCode == RESULT_OK)
				{
					int id = data.getIntExtra("INDEX", -1);
				}
				break;
		}
	}

	private void handlePcUpdateStatus(EntityPcUpdateStatus entity)
	{
		if(entity.success)
		{
			Intent intent = new Intent();
			// The stored type is the literal 1, matching the only row whose save path leads here.
			int statusId = 1;
			// Saved under INFO_type before LoginStateManager is notified and the screen closes
			// with RESULT_OK and an empty intent.
			PreferenceUtil.putInt(ApplicationImpl.getAppContext(), "INFO_type", statusId);
			LoginStateManager.getInstance().onLoginStateChanged(true, null);
			setResult(RESULT_OK, intent);
			finish();
		}
		else
		{
			ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, entity.msg);
		}

	}

	// 通过UserTypeDetail接口修改状态
	private void handleUserTypeDetail(EntityUserGetTypeDetail entity)
	{
		// On success, marks the info as set and stores the returned type id and name with a third
		// argument of 1. Closing the screen is left to the response callback.
		if(entity.success)
		{
			UserInfoStore.setInfoSet(true);
			UserInfoStore.setTypeDetail(entity.typeId, entity.typeName, 1);
			ToastUtil.showMessageToast(PersonalInfoUpdateStatusActivity.this, "修改成功");
		}
		else
		{
			ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, entity.msg);
		}

	}

	private void requestUserTypeDetail()
	{
		// The response callback closes the screen only when entity.success is set, after
		// handleUserTypeDetail has shown its toast. A failure or a transport error leaves the
		// screen open.
		UserTypeDetailRequest request = new UserTypeDetailRequest(new ResponseListener<EntityUserGetTypeDetail>()
		{
			@Override
			public void onResponse(Request request, EntityUserGetTypeDetail entity)
			{
				UpdateDialogHelper.dismissDialog(PersonalInfoUpdateStatusActivity.this);
				handleUserTypeDetail(entity);
				if(entity.success)
				{
					LoginStateManager.getInstance().onLoginStateChanged(true, null);
					finish();
				}
			}
		}, new ErrorListener<Exception>()
		{
			@Override
			public void onError(Exception error)
			{
				UpdateDialogHelper.dismissDialog(PersonalInfoUpdateStatusActivity.this);
				// ServerError, ParseError and TimeoutError share one message, NetworkError gets
				// another, and any other exception gets the generic unknown-error string.
				if(error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError)
				{
					ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, getString(R.string.no_network_exception));
				}
				else if(error instanceof NetworkError)
				{
					ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, getString(R.string.no_network_error));
				}
				else
				{
					ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, getString(R.string.no_network_unkown_error));
				}
			}
		});

		Map<String, String> params = new HashMap<String, String>();

		params.put("dateStr", "");

		// The dialog is shown before the request is queued, and both callbacks dismiss it, so each
		// send pairs one show with one dismiss.
		UpdateDialogHelper.showLoadingDialog(this);
		RequestManager.getInstance().addRequest(request, params, "TAG_DATA_TAG");
	}

	private void requestPcUpdateStatus()
	{
		ModifyStatusRequest modifyStatusRequest = new ModifyStatusRequest(new ResponseListener<EntityPcUpdateStatus>()
		{
			@Override
			public void onResponse(Request request, EntityPcUpdateStatus entity)
			{
				UpdateDialogHelper.dismissDialog(PersonalInfoUpdateStatusActivity.this);
				handlePcUpdateStatus(entity);
			}
		}, new ErrorListener<Exception>()
		{
			@Override
			public void onError(Exception error)
			{
				UpdateDialogHelper.dismissDialog(PersonalInfoUpdateStatusActivity.this);
				if(error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError)
				{
					ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, getString(R.string.no_network_exception));
				}
				else if(error instanceof NetworkError)
				{
					ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, getString(R.string.no_network_error));
				}
				else
				{
					ToastUtil.showFailToast(PersonalInfoUpdateStatusActivity.this, getString(R.string.no_network_unkown_error));
				}
			}
		});

		Map<String, String> params = new HashMap<String, String>();
		// The type parameter is the literal 1, sent as the string "1". This matches the first row,
		// the only one that lets save proceed.
		int statusId = 1;
		params.put("type", statusId + "");

		UpdateDialogHelper.showLoadingDialog(this);
		// Queued under its own tag, distinct from the one used for the type detail request.
		RequestManager.getInstance().addRequest(modifyStatusRequest, params, "TAG_PC_UPDATA_STATUS");
	}

}
