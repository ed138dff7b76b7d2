/*
 * Collects a baby's birthday and gender and submits them as status type 3. The base class supplies
 * the birthday through dateText, and the two option views hold the gender as their selected state.
 * Next validates both and then branches on the login helper's A2 value: a non-empty value sends a
 * status update with the birthday and gender, and an empty one sends only a type-detail request
 * for the date. When the chosen request succeeds, its handler tags the Next button and clicks it
 * again. handleClick then returns false for that tagged click and runs none of its checks or
 * requests.
 */
package jd.cdyjy.mommywant.ui.presetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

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
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 设置孕期信息 - 选择状态 已有宝宝
 *
 */
public class PreSetStateBabyFragment extends BaseCalendarPickFragment {

    /**
     * After the first gender pick exactly one option is selected; before that neither is, and Next
     * is refused.
     */
    private TextView boyOption;
    private TextView girlOption;

    private View nextButton;

    /**
     * Its getA2 value picks the request that Next sends.
     */
    private WJLoginHelper loginHelper;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_presetting_baby;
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

        boyOption = (TextView) c.a(rootView, R.id.info_2);
        boyOption.setOnClickListener(this);

        girlOption = (TextView) c.a(rootView, R.id.info_3);
        girlOption.setOnClickListener(this);

        nextButton = (View) c.a(rootView, R.id.bt_next);

        // Sets the info text from the birthday prompt resource, passing null as the text.
        TextViewUtil.setTextOrResource(infoView, null, R.string.calendar_pick_baby_birthday);
    }

    @Override
    protected void configureDatePicker(DatePicker datePicker) {
        super.configureDatePicker(datePicker);
        // Birthdays are limited from the utility's 2000, 1, 1 fields up to today.
        DatePickerUtils.setMinDateFields(datePicker, 2000, 1, 1);
        DatePickerUtils.setMaxToToday(datePicker);
    }

    private void selectGender(final View view) {
        // Any view other than boyOption selects the girl option.
        final boolean boyPick = (boyOption == view);
        boyOption.setSelected(boyPick);
        girlOption.setSelected(!boyPick);
    }

    /**
     * 处理接口返回数据
     */
    private void handleUserTypeDetail(EntityUserGetTypeDetail entityUserGetTypeDetail) {
        // On success the type detail is stored with 3, the same type this screen submits; on
        // failure the server's msg is shown.
        if (entityUserGetTypeDetail.success) {
            UserInfoStore.setInfoSet(true);
            UserInfoStore.setTypeDetail(entityUserGetTypeDetail.typeId, entityUserGetTypeDetail.typeName, 3);
        } else {
            ToastUtil.showFailToast(getActivity(), entityUserGetTypeDetail.msg);
        }
    }


    /**
     * 请求接口数据
     */
    private void requestTypeDetail() {
        // Sends the type-detail request for dateText and opens no picker; the base class's private
        // picker is unaffected. Both listeners dismiss the loading dialog shown before sending.
        ResponseListener responseListener = new ResponseListener<EntityUserGetTypeDetail>() {
            @Override
            public void onResponse(Request request, EntityUserGetTypeDetail entity) {
                UpdateDialogHelper.dismissDialog(getActivity());
                handleUserTypeDetail(entity);
                // The true tag makes handleClick return false for this replayed click, so it
                // passes through without validation. The replay happens only when
                // entity.success was true.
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
        UserTypeDetailRequest request = new UserTypeDetailRequest(responseListener, errorListener);
        Map<String, String> param = new HashMap<>();
        param.put("dateStr", dateText);
        // The loading dialog is shown before the request is queued; both listeners above dismiss
        // it.
        UpdateDialogHelper.showLoadingDialog(getActivity());
        RequestManager.getInstance().addRequest(request, param, "TAG_DATA_TAG");
    }

    private void handleUpdateStatus(EntityPcUpdateStatus entityPcUpdateStatus) {
        // On success type 3 and dateText are saved locally before Next is tagged and clicked
        // again, the same replay the type-detail path uses.
        if (entityPcUpdateStatus.success) {
            Intent intent = new Intent();
            PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_type", 3);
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
     * -1. The response goes to handleUpdateStatus, and failures are mapped to messages as in
     * requestTypeDetail.
     */
    private void updateBabyStatus(int type, String birthday, int gender) {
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

    @Override
    public boolean handleClick(int resId, Object tag, View view) {
        switch (resId) {
            case R.id.info_2:
            case R.id.info_3:
                selectGender(view);
                return true;

            case R.id.bt_next:
                // A true tag marks a click replayed after a successful request. It is handed back
                // with false and triggers no validation and no new request.
                if (tag != null && (boolean) tag) {
                    return false;
                }
                // The date is checked first, so a screen with neither a date nor a gender shows
                // only the birthday prompt.
                if (dateText == null || dateText.length() == 0) {
                    ToastUtil.showFailToast(getActivity(), "请选择宝宝生日");
                    return true;
                }
                if (!boyOption.isSelected() && !girlOption.isSelected()) {
                    ToastUtil.showFailToast(getActivity(), "请选择性别");
                    return true;
                } else if (!TextUtils.isEmpty(loginHelper.getA2())) {
                    if (boyOption.isSelected()) {
                        updateBabyStatus(3, dateText, 1);
                    } else {
                        updateBabyStatus(3, dateText, 2);
                    }
                    return true;
                } else {
                    // Without A2 only the type-detail request goes out, and its success replays
                    // this click.
                    requestTypeDetail();
                    return true;
                }

            default:
                // Other ids, including the picker areas, go to the base handler.
                return super.handleClick(resId, tag, view);
        }
    }
}
