/*
 * Lets the user pick and save either a due date or a baby birthday; the DUE_DATE extra selects the
 * mode. The DatePicker writes each change as "year-month-day" text into dueDateText, and that text
 * is what gets saved. On save, users with an A2 token send a ModifyStatusRequest with a type code
 * (2 for due date, 3 for birthday) and an optional gender. Users without a token send a
 * UserTypeDetailRequest with the date instead. After a successful save, user info is updated
 * locally, the login-state listeners are notified, and the user is taken to HomeTabActivity (the
 * tab at index 2 when opened from the personal center).
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateStatus;
import jd.cdyjy.mommywant.http.entity.EntityUserGetTypeDetail;
import jd.cdyjy.mommywant.http.request.ModifyStatusRequest;
import jd.cdyjy.mommywant.http.request.UserTypeDetailRequest;
import jd.cdyjy.mommywant.ui.coupon.LoginStateManager;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.DatePickerUtils;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class DueDateSetActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout dueDateLayout;
    private HeaderTopBarlayout headerBar;
    private DatePicker datePicker;
    private TextView dueDateText;
    private EntityBaoUserInfo.Data userData;
    /**
     * Read from IS_PERSONAL_CENTER; after a successful save it picks between opening home tab 2
     * and starting HomeTabActivity plainly.
     */
    private boolean isPersonalCenter;
    /**
     * 该Activity有预产期设置和宝宝生日设置这两个功能
     */
    private boolean isDueDate;

    /**
     * 是否是公主，即宝宝是否为女孩
     */
    private boolean isPrincess;
    private TextView titleText;
    private WJLoginHelper loginHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_due_date_set);
        dueDateLayout = (LinearLayout)findViewById(R.id.ll_due_date_time);
        dueDateLayout.setOnClickListener(this);
        isPersonalCenter = getIntent().getBooleanExtra("IS_PERSONAL_CENTER",false);
        initDatePicker();
        initHeader();
        loginHelper = ApplicationImpl.getLoginHelper();
    }

    /**
     * Compares the stored INFO_type with the current mode. It returns false only for the pairs
     * (due date, 2) and (birthday, 3), which are the type codes handleUpdateStatus stores. Any
     * other stored value, including the one read when nothing was stored, returns true.
     */
    private boolean isTypeMismatch() {

        int type = PreferenceUtil.getInt(ApplicationImpl.getAppContext(),"INFO_type");

        if (isDueDate && type == 2 ) {
            return false;
        } else if (!isDueDate && type == 3 ) {
            return false;
        }
        return true;
    }


    /**
     * Reads the mode and gender extras, sets the picker's start date, and then limits its range.
     * The picker starts at today unless the stored type matches this mode and a birthday is
     * stored, in which case it starts at that birthday.
     */
    private void initDatePicker() {

        userData = UserInfoStore.loadUserInfo();
        isDueDate = getIntent().getBooleanExtra("DUE_DATE",false);
        isPrincess = getIntent().getBooleanExtra("IS_PRINCESS",false);
        datePicker = (DatePicker)findViewById(R.id.dp_time);
        dueDateText = (TextView)findViewById(R.id.tv_due_data);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Fields are not zero-padded, so month index
        // 2 is written as "3", not "03". The listeners below use the same format.
        String today = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH) + 1)
                +"-"+calendar.get(Calendar.DAY_OF_MONTH);
        dueDateText.setText(today);
        String birthday = null;
        // With a mismatched type the stored birthday is ignored, so a value saved in the other
        // mode does not seed the picker.
        if(isTypeMismatch()){
            datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)
                    , new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            String curTime = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1)
                                    + "-" + String.valueOf(dayOfMonth);
                            dueDateText.setText(curTime);
                        }
                    });
        }else{
            // When the stored birthday is empty, the text keeps today's date set above.
            birthday = UserInfoStore.getBirthday();
            if(!TextUtils.isEmpty(birthday)){
                dueDateText.setText(birthday);
            }
            if(!TextUtils.isEmpty(birthday)){

                // The stored text is parsed back into a Date to seed the picker, so it has to be
                // in a format TextFormatUtil.parseDate accepts.
                Date date = TextFormatUtil.parseDate(birthday);
                Calendar birthdayCalendar = Calendar.getInstance();
                birthdayCalendar.setTime(date);
                datePicker.init(birthdayCalendar.get(Calendar.YEAR),birthdayCalendar.get(Calendar.MONTH),birthdayCalendar.get(Calendar.DAY_OF_MONTH)
                        , new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                String curTime = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1)
                                        + "-" + String.valueOf(dayOfMonth);
                                dueDateText.setText(curTime);
                            }
                        });
            }else{
                datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)
                        , new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                String curTime = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1)
                                        + "-" + String.valueOf(dayOfMonth);
                                dueDateText.setText(curTime);
                            }
                        });
            }
        }


        Date currectDate = new Date();
        long maxDate =  currectDate.getTime(); 		//当前时间
        // The deprecated setYear adds one calendar year to the Date; maxDate still holds the
        // earlier millisecond value of now.
        currectDate.setYear(currectDate.getYear() + 1);
        long maxDate1 = currectDate.getTime(); 		//设最大日期，比当前时间大一年
        datePicker.setMaxDate(maxDate1);
        if(isDueDate){
            //设置宝宝预产期的范围
            datePicker.setMinDate(maxDate -1001);
        }else{
            //设置宝宝出生的范围
            DatePickerUtils.setMinDateFields(datePicker,2000,1,1);
            // This second call replaces the one-year-ahead maximum set above, so birthdays run
            // from 2000-1-1 to the current day.
            datePicker.setMaxDate(maxDate-1001);
        }
        titleText = (TextView)findViewById(R.id.tv_title);
        if(isDueDate){
            titleText.setText("您的预产期");
        }else{
            titleText.setText("宝宝生日");
        }

    }

    /**
     * On success it marks info as set, stores the type detail with code 2 or 3 for the mode,
     * notifies LoginStateManager, and stores the selected date text as the birthday. On failure it
     * only shows the server message.
     */
    private void handleDueDateResult(EntityUserGetTypeDetail response) {
        if(response.success){

            if(isDueDate){
                UserInfoStore.setInfoSet(true);
                UserInfoStore.setTypeDetail(response.typeId, response.typeName, 2);
            }else {
                UserInfoStore.setInfoSet(true);
                UserInfoStore.setTypeDetail(response.typeId, response.typeName, 3);
            }
            LoginStateManager.getInstance().onLoginStateChanged(true , null);

            UserInfoStore.setBirthday(dueDateText.getText().toString());

            ToastUtil.showMessageToast(DueDateSetActivity.this,"修改成功");

        }else{
            ToastUtil.showFailToast(DueDateSetActivity.this,response.msg);
        }
    }


    /**
     * Sends the picked date text as dateStr. The loading dialog is shown before the request is
     * queued and is dismissed in both the response and the error callbacks.
     */
    private void submitDueDate() {
        UserTypeDetailRequest request = new UserTypeDetailRequest(new ResponseListener<EntityUserGetTypeDetail>() {
            @Override
            public void onResponse(Request request, EntityUserGetTypeDetail response) {
                UpdateDialogHelper.dismissDialog(DueDateSetActivity.this);
                handleDueDateResult(response);
                // Navigation follows only a response whose response.success is true.
                if(!response.success){
                    return;
                }
                if(isPersonalCenter){
                    ActivityNavigator.openHomeTabAt(DueDateSetActivity.this, 2);
                }else {
                    Intent intent = new Intent(DueDateSetActivity.this, HomeTabActivity.class);
                    startActivity(intent);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                UpdateDialogHelper.dismissDialog(DueDateSetActivity.this);

                // Server, parse and timeout errors share one message, NetworkError has its own,
                // and anything else falls to the unknown-error string. requestUpdate uses the same
                // mapping.
                if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                    ToastUtil.showFailToast(DueDateSetActivity.this, getString(R.string.no_network_exception));
                } else if (error instanceof NetworkError) {
                    ToastUtil.showFailToast(DueDateSetActivity.this, getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(DueDateSetActivity.this, getString(R.string.no_network_unkown_error));
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("dateStr",dueDateText.getText().toString());
        UpdateDialogHelper.showLoadingDialog(this);
        RequestManager.getInstance().addRequest(request, params, "TAG_DATA_TAG");
    }



    /**
     * The default action bar is hidden so the custom HeaderTopBarlayout acts as the toolbar. Its
     * right text button is the save action, and its left icon closes the screen without saving.
     */
    private void initHeader() {
        //需要把默认的头部给隐藏掉
        getSupportActionBar().hide();
        headerBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        headerBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {
            @Override
            public void onHeaderBarClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_header_left:           // 返回
                        finish();
                        break;
                    case R.id.tv_header_right:          // 保存
                        if (isDueDate) {
                            // The current dueDateText content is what gets saved, so an untouched
                            // picker saves the date it was seeded with.
                            if (!TextUtils.isEmpty(loginHelper.getA2())) {
                                requestUpdate(2, dueDateText.getText().toString(),-1);
                            }else{
                                submitDueDate();
                            }

                        }else{
                            if (!TextUtils.isEmpty(loginHelper.getA2())) {
                                // Gender codes sent to the server: 2 when IS_PRINCESS was set, 1
                                // otherwise. The due-date branch passes -1, so no gender is sent.
                                if(isPrincess)
                                    requestUpdate(3, dueDateText.getText().toString(), 2);
                                else
                                    requestUpdate(3,dueDateText.getText().toString(),1);
                            } else {
                                submitDueDate();
                            }
                        }
                }
            }
        });
        headerBar.setTitleNameIsShow(true);
        if(isDueDate){
            headerBar.setTitleName("预产期设置");
        }else{
            headerBar.setTitleName("宝宝生日");
        }

        headerBar.setRightIconIsShow(false);
        headerBar.setRightNameIsShow(true);
        headerBar.setRightName("保存");
        TextView rightName = (TextView) headerBar.findViewById(R.id.tv_header_right);
        if (rightName != null) {
            rightName.setTextColor(ColorStateList.valueOf(ApplicationImpl.getResColor(R.color.selector_color_333333_666666)));
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the date row only makes the picker visible; it is never hidden here.
        switch (v.getId()){
            case R.id.ll_due_date_time:
                datePicker.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * On success it stores INFO_type as 2 or 3 and, in birthday mode, INFO_gender as "2" or "1" to
     * match the codes sent by requestUpdate. It stores the birthday text, sets RESULT_OK with an
     * empty intent, notifies LoginStateManager, and navigates home. The activity is not finished
     * here.
     */
    private void handleUpdateStatus(EntityPcUpdateStatus response) {

        if (response.success) {
            //更新用户当前信息
            Intent intent = new Intent();
            if (isDueDate) {
                PreferenceUtil.putInt(ApplicationImpl.getAppContext(), "INFO_type", 2);
            }else{
                PreferenceUtil.putInt(ApplicationImpl.getAppContext(), "INFO_type", 3);
                if(isPrincess)
                    PreferenceUtil.putString(ApplicationImpl.getAppContext(),"INFO_gender","2");
                else
                    PreferenceUtil.putString(ApplicationImpl.getAppContext(),"INFO_gender","1");
            }
            UserInfoStore.setBirthday(dueDateText.getText().toString());
            setResult(RESULT_OK, intent);

            LoginStateManager.getInstance().onLoginStateChanged(true , null);
            if(isPersonalCenter){
                ActivityNavigator.openHomeTabAt(DueDateSetActivity.this, 2);
            }else {
                Intent intent2 = new Intent(this, HomeTabActivity.class);
                startActivity(intent2);
            }



        }else{
            // A null server message falls back to a generic failure toast.
            if(response.msg != null)
                ToastUtil.showFailToast(this,response.msg);
            else
                ToastUtil.showFailToast(this,"修改失败");
        }

    }

    /**
     * Builds the ModifyStatusRequest parameters. type is always sent, birthday only when
     * non-empty, and babyGender only when it is not -1, so a due-date save sends just type and
     * birthday.
     */
    private void requestUpdate(int type, String birthday, int babyGender) {
        ModifyStatusRequest request = new ModifyStatusRequest(new ResponseListener<EntityPcUpdateStatus>() {
            @Override
            public void onResponse(Request request, EntityPcUpdateStatus response) {
                 handleUpdateStatus(response);
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                UpdateDialogHelper.dismissDialog(DueDateSetActivity.this);

                if (error instanceof ServerError || error instanceof ParseError || error instanceof TimeoutError) {
                    ToastUtil.showFailToast(DueDateSetActivity.this, getString(R.string.no_network_exception));
                } else if (error instanceof NetworkError) {
                    ToastUtil.showFailToast(DueDateSetActivity.this, getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(DueDateSetActivity.this, getString(R.string.no_network_unkown_error));
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        if(birthday != null && birthday.length() > 0)
        params.put("birthday",birthday);
        if(babyGender != -1)
        params.put("babyGender",String.valueOf(babyGender));
        RequestManager.getInstance().addRequest(request, params, "TAG_PC_UPDATA_STATUS");

    }

}
