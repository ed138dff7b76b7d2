/*
 * Lets the user choose between two roles, mom and dad, and keeps the selection only as which check
 * icon is VISIBLE. showSelectedRole seeds the icons from the ROLE extra, and onClick shows the
 * tapped row's icon while hiding the other. The right header button submits 2 for mom or 1 for dad
 * through ModifyRoleRequest. A successful response stores the role in preferences under INFO_role
 * and finishes; these codes match the profile screen's labels, where 1 is 爸爸 and 2 is 妈妈.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateRole;
import jd.cdyjy.mommywant.http.request.ModifyRoleRequest;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.ToastUtil;

public class PersonalInfoUpdateSexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题栏
     */
    private HeaderTopBarlayout headerBar;
    private LinearLayout momLayout;
    private LinearLayout dadLayout;
    private ImageView momIcon;
    private ImageView dadIcon;
    /**
     * Role read from the ROLE extra, 0 when the extra is absent; it is used only to seed the
     * icons.
     */
    private int selectedRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_update_sex);
        getSupportActionBar().hide();
        initHeaderBar();

        momLayout = (LinearLayout) findViewById(R.id.ll_mom);
        momLayout.setOnClickListener(this);
        dadLayout = (LinearLayout) findViewById(R.id.ll_dad);
        dadLayout.setOnClickListener(this);
        momIcon = (ImageView) findViewById(R.id.iv_mom);
        dadIcon = (ImageView) findViewById(R.id.iv_dad);

        showSelectedRole();
    }

    /**
     * 初始化标题栏事件
     */
    private void initHeaderBar() {

        headerBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        headerBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {

            @Override
            public void onHeaderBarClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_header_left:
                        finish();
                        break;
                    case R.id.tv_header_right:
                        UpdateDialogHelper.dismissDialog(PersonalInfoUpdateSexActivity.this);
                        // No visible icon means no role has been chosen yet, for example ROLE 0
                        // with no taps, so nothing is sent.
                        if (momIcon.getVisibility() != View.VISIBLE &&
                            dadIcon.getVisibility() != View.VISIBLE) {
                            ToastUtil.showFailToast(PersonalInfoUpdateSexActivity.this, "请选择您的角色");
                        } else {
                            // Mom is checked first: with the mom icon visible the role sent is 2;
                            // otherwise the dad icon must be the visible one and 1 is sent.
                            if (momIcon.getVisibility() == View.VISIBLE) {
                                submitRole(2);
                            } else {
                                submitRole(1);
                            }

                        }
                        break;
                }
            }
        });

        headerBar.setTitleNameIsShow(true);
        headerBar.setTitleName("角色");
        headerBar.setRightIconIsShow(false);
        headerBar.setRightNameIsShow(true);
        headerBar.setRightName("保存");
    }

    /**
     * Role 0 hides both icons, 1 shows dad and 2 shows mom; any other value matches no case and
     * leaves the icons as the layout set them.
     */
    private void showSelectedRole() {
        selectedRole = getIntent().getIntExtra("ROLE", 0);
        switch (selectedRole) {
            case 0:
                dadIcon.setVisibility(View.INVISIBLE);
                momIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                dadIcon.setVisibility(View.VISIBLE);
                momIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                dadIcon.setVisibility(View.INVISIBLE);
                momIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 更新回来处理
     */
    private void handleUpdateResult(EntityPcUpdateRole entity) {
        if (entity.success) {
            // The stored role is derived from the icons at response time, not from the value sent:
            // a hidden mom icon stores 1 and a visible one stores 2.
            if (momIcon.getVisibility() != View.VISIBLE) {
                PreferenceUtil.put(ApplicationImpl.getContext(), "INFO_role", 1);
            } else {
                PreferenceUtil.put(ApplicationImpl.getContext(), "INFO_role", 2);
            }
            finish();
        } else {
            // An empty message, not only a null one, falls back to 修改失败 here.
            if (TextUtils.isEmpty(entity.msg)) {
                ToastUtil.showFailToast(this, "修改失败");
            } else {
                ToastUtil.showFailToast(this, entity.msg);
            }
        }
    }

    /**
     * 提交角色信息
     */
    private void submitRole(int role) {
        ModifyRoleRequest pcUpdateRoleRequest = new ModifyRoleRequest(new ResponseListener<EntityPcUpdateRole>() {
            @Override
            public void onResponse(Request request, EntityPcUpdateRole response) {
                UpdateDialogHelper.dismissDialog(PersonalInfoUpdateSexActivity.this);
                handleUpdateResult(response);
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception exception) {
                UpdateDialogHelper.dismissDialog(PersonalInfoUpdateSexActivity.this);
                // Uses the same three-way grouping as the name screen: server, parse or timeout;
                // network; anything else.
                if (exception instanceof ServerError
                        || exception instanceof ParseError
                        || exception instanceof TimeoutError) {
                    ToastUtil.showFailToast(PersonalInfoUpdateSexActivity.this,
                            getString(R.string.no_network_exception));
                } else if (exception instanceof NetworkError) {
                    ToastUtil.showFailToast(PersonalInfoUpdateSexActivity.this,
                            getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(PersonalInfoUpdateSexActivity.this,
                            getString(R.string.no_network_unkown_error));
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        // The role int is sent as its decimal string, so 2 becomes "2".
        params.put("role", String.valueOf(role));

        RequestManager.getInstance().addRequest(pcUpdateRoleRequest, params, "TAG_PC_UPDATA_ROLE");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mom:
                // Tapping the row that is already selected does nothing; otherwise the selection
                // moves, because the other icon is hidden in the same step.
                if (momIcon.getVisibility() != View.VISIBLE) {
                    dadIcon.setVisibility(View.INVISIBLE);
                    momIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_dad:
                if (dadIcon.getVisibility() != View.VISIBLE) {
                    dadIcon.setVisibility(View.VISIBLE);
                    momIcon.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
