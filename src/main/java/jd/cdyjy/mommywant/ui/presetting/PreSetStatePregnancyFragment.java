/*
 * Collects a due date and submits it as status type 2, with no gender. The base class supplies the
 * date through dateText, and the picker is limited to dates from today up to next year. Next
 * checks only that a date exists and then branches on the login helper's A2 value: a non-empty
 * value sends a status update, and an empty one sends a type-detail request for the date. When the
 * chosen request succeeds, its handler tags the Next button and clicks it again. handleClick
 * returns false for that tagged click.
 */
package jd.cdyjy.mommywant.ui.presetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.aphidmobile.b.c;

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
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.util.CommonUtil;
import jd.cdyjy.mommywant.util.DatePickerUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 设置孕期信息 - 选择状态 已有孕期
 *
 */
public class PreSetStatePregnancyFragment extends BaseCalendarPickFragment {

    private View nextButton;

    /**
     * Its getA2 value picks the request that Next sends.
     */
    private WJLoginHelper loginHelper;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_presetting_pregnancy;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (CommonUtil.shouldApplyTopPadding()) {
            view.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0);
        }
        // get login info
        loginHelper = ApplicationImpl.getLoginHelper();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Kept so the success handlers can tag and re-click it.
        nextButton = (View) c.a(rootView, R.id.bt_next);
    }

    /**
     * 处理接口返回数据
     */
    private void handleUserTypeDetail(EntityUserGetTypeDetail entityUserGetTypeDetail) {
        // On success the type detail is stored with 2, matching this screen's status type; on
        // failure the server's msg is shown.
        if (entityUserGetTypeDetail.success) {
            UserInfoStore.setInfoSet(true);
            UserInfoStore.setTypeDetail(entityUserGetTypeDetail.typeId, entityUserGetTypeDetail.typeName, 2);
        } else {
            ToastUtil.showFailToast(getActivity(), entityUserGetTypeDetail.msg);
        }
    }

    private void handleUpdateStatus(EntityPcUpdateStatus entityPcUpdateStatus) {
        // On success type 2 is saved under INFO_type and dateText is stored as the birthday, then
        // Next is tagged and clicked again.
        if (entityPcUpdateStatus.success) {
            PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_type", 2);
            UserInfoStore.setBirthday(dateText);
            nextButton.setTag(R.id.tag, true);
            nextButton.performClick();
        } else {
            // Falls back to a fixed failure text when the server sends no msg.
            if (entityPcUpdateStatus.msg != null) {
                ToastUtil.showFailToast(getActivity(), entityPcUpdateStatus.msg);
            } else {
                ToastUtil.showFailToast(getActivity(), "修改失败");
            }
        }
    }

    /**
     * type is always sent, birthday only when non-empty, and babyGender only when gender is not
     * -1. This screen passes -1, so babyGender is never sent.
     */
    private void updatePregnancyStatus(int type, String birthday, int gender) {
        ResponseListener responseListener = new ResponseListener<EntityPcUpdateStatus>() {
            @Override
            public void onResponse(Request request, EntityPcUpdateStatus entity) {
                handleUpdateStatus(entity);
            }
        };
        ErrorListener errorListener = new ErrorListener<Exception>() {
            @Override
            public void onError(Exception e) {
                UpdateDialogHelper.dismissDialog(getActivity());
                // ServerError, ParseError and TimeoutError share one message, NetworkError has its
                // own, and any other exception gets the unknown-error text.
                if (e instanceof ServerError || e instanceof ParseError || e instanceof TimeoutError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_exception));
                } else if (e instanceof NetworkError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_unkown_error));
                }
            }
        };
        ModifyStatusRequest request = new ModifyStatusRequest(responseListener, errorListener);
        Map<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(type));
        if (birthday != null && birthday.length() > 0) {
            param.put("birthday", birthday);
        }
        if (gender != -1) {
            param.put("babyGender", String.valueOf(gender));
        }
        RequestManager.getInstance().addRequest(request, param, "TAG_PC_UPDATA_STATUS");
    }

    /**
     * 请求接口数据
     */
    private void requestTypeDetail() {
        // Sends the type-detail request for dateText. The base picker is still reached because
        // that method is private.
        ResponseListener responseListener = new ResponseListener<EntityUserGetTypeDetail>() {
            @Override
            public void onResponse(Request request, EntityUserGetTypeDetail entity) {
                UpdateDialogHelper.dismissDialog(getActivity());
                handleUserTypeDetail(entity);
                // The replay happens only when entity.success was true.
                if (entity.success) {
                    nextButton.setTag(R.id.tag, true);
                    nextButton.performClick();
                }
            }
        };
        ErrorListener errorListener = new ErrorListener<Exception>() {
            @Override
            public void onError(Exception e) {
                UpdateDialogHelper.dismissDialog(getActivity());
                if (e instanceof ServerError || e instanceof ParseError || e instanceof TimeoutError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_exception));
                } else if (e instanceof NetworkError) {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(getActivity(), getString(R.string.no_network_unkown_error));
                }
            }
        };
        UserTypeDetailRequest request = new UserTypeDetailRequest(responseListener, errorListener);
        Map<String, String> param = new HashMap<>();
        param.put("dateStr", dateText);
        // The loading dialog is shown before the request is queued; both listeners dismiss it.
        UpdateDialogHelper.showLoadingDialog(getActivity());
        RequestManager.getInstance().addRequest(request, param, "TAG_DATA_TAG");
    }

    @Override
    public boolean handleClick(int resId, Object tag, View view) {
        switch (resId) {
            case R.id.bt_next:
                // A true tag marks a click replayed after a successful request. It returns false
                // with no check and no new request.
                if (tag != null && (boolean) tag) {
                    return false;
                }
                // An empty or null dateText shows the due-date prompt and sends nothing.
                if (dateText == null || dateText.length() == 0) {
                    ToastUtil.showFailToast(getActivity(), "请选择预产期时间");
                    return true;
                } else if (!TextUtils.isEmpty(loginHelper.getA2())) {
                    // With a non-empty A2 the status goes out directly with type 2 and no gender.
                    updatePregnancyStatus(2, dateText, -1);
                } else {
                    requestTypeDetail();
                }
                // Every untagged Next click is consumed, whether it was refused or a request was
                // sent.
                return true;

            default:
                // Picker areas and other ids go to the base handler.
                return super.handleClick(resId, tag, view);
        }
    }

    @Override
    protected void configureDatePicker(DatePicker datePicker) {
        super.configureDatePicker(datePicker);
        // Due dates are limited to the range from today up to next year.
        DatePickerUtils.setMinToToday(datePicker);
        DatePickerUtils.setMaxToNextYear(datePicker);
    }
}
