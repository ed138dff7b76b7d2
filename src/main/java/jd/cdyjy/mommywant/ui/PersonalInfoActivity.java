/*
 * Displays the locally stored profile and sends each row to its own editor screen, while the
 * avatar row runs a capture or pick, crop and upload chain. refreshUserInfo reloads the userInfo
 * field from UserInfoStore in onCreate and on every onResume, so the rows show whatever the store
 * holds when an editor screen closes. Tapping the avatar row first makes sure the camera
 * permission is held, then shows the pick-image dialog. Photo results are routed through
 * onActivityResult into uploadIcon. The upload outcome arrives in onSuccess or onFailure, and
 * onSuccess writes the returned URL to both the field and the store.
 */
package jd.cdyjy.mommywant.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityUtils;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.ui.coupon.AvatarUploader;
import jd.cdyjy.mommywant.ui.fragment.dialog.DialogBuilder;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.FilePathUtils;
import jd.cdyjy.mommywant.util.PhotoUtils;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * Shows the stored profile (avatar, nickname, role, status) and opens one editor screen per row.
 * It also receives the avatar upload result through onSuccess and onFailure.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Request code for the camera permission; onRequestPermissionsResult reacts only to this
     * value.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 1000;

    private HeaderTopBarlayout headerBar;

    private RelativeLayout headerLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout dueDateLayout;

    private ImageView headerImage;
    private TextView nameText;
    private TextView sexText;
    private TextView dueDateText;

    private AvatarUploader iconUploader;

    /**
     * Snapshot from UserInfoStore that each refreshUserInfo replaces; onSuccess patches its icon
     * in place, and the role row passes its role to the editor.
     */
    private EntityBaoUserInfo.Data userInfo;
    /**
     * Path copied from PhotoUtils in onActivityResult; the request-2 branch uploads from this
     * field rather than re-reading PhotoUtils.
     */
    private String picturePath;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_personal_info);

        initHeaderBar();

        headerImage = (ImageView) findViewById(R.id.iv_pc_header_img);
        nameText = (TextView) findViewById(R.id.tv_pc_name);
        sexText = (TextView) findViewById(R.id.tv_pc_sex);
        dueDateText = (TextView) findViewById(R.id.tv_pc_due_date);

        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        dueDateLayout = (RelativeLayout) findViewById(R.id.rl_due_date);

        headerLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        dueDateLayout.setOnClickListener(this);

        refreshUserInfo();
    }


    /**
     * Reloads the profile and maps coded fields to labels: role 1 shows 爸爸, role 2 shows 妈妈, and
     * any other value shows the 请设置 prompt. Types 0 to 3 choose the status text; a type outside
     * that range matches no case and leaves the previous text on screen.
     */
    private void refreshUserInfo() {
        userInfo = UserInfoStore.loadUserInfo();
        ViewUtil.loadImageWithPlaceholder(userInfo.icon, headerImage, R.drawable.pc_header_img);
        nameText.setText(userInfo.nickName);

        switch (userInfo.role) {
            case 1:
                sexText.setText("爸爸");
                break;
            case 2:
                sexText.setText("妈妈");
                break;
            default:
                sexText.setText("请设置");
                break;
        }

        switch (userInfo.type) {
            case 0:
                dueDateText.setText("请设置");
                break;
            case 1:
                dueDateText.setText("备孕");
                break;
            case 2:
                // The stored birthday string is appended as-is, with no date formatting.
                String dueDate = "预产期：" + userInfo.birthday;
                dueDateText.setText(dueDate);
                break;
            case 3:
                // Gender is compared with the string "1", so "1" gives 小王子 and any other value,
                // including null, gives 小公主.
                String genderDate = "1".equals(userInfo.gender) ? "已有宝宝：" + "小王子" : "已有宝宝：" + "小公主";
                dueDateText.setText(genderDate);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here is what updates the rows after an editor finishes, because the editors
        // are started with startActivity and no result is read back.
        refreshUserInfo();
    }

    /**
     * 初始化标题栏事件
     */
    private void initHeaderBar() {

        headerBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        headerBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {

            @Override
            public void onHeaderBarClick(View v) {
                // Only the left icon is handled; any other header click is ignored.
                switch (v.getId()) {
                    case R.id.iv_header_left:
                        finish();
                        break;
                }
            }
        });
        headerBar.setTitleNameIsShow(true);
        headerBar.setTitleName("个人信息");
        headerBar.setLeftNameIsShow(false);
        headerBar.setRightIconIsShow(false);
    }

    /**
     * 按钮点击处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header:
                // Without the camera grant the dialog is deferred: the answer arrives in
                // onRequestPermissionsResult, which shows the dialog only if access was granted.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                } else {
                    showPickImageDialog();
                }
                break;
            case R.id.rl_name:
                Intent intent2 = new Intent(PersonalInfoActivity.this, PersonalInfoUpdateNameActivity.class);
                // The current label text goes under NAME; the name editor reads it back both as
                // its starting value and for its unchanged-name check.
                intent2.putExtra("NAME", nameText.getText());
                startActivity(intent2);
                break;
            case R.id.rl_sex:
                Intent intent3 = new Intent(PersonalInfoActivity.this, PersonalInfoUpdateSexActivity.class);
                // Role is passed as an int under ROLE; the role editor falls back to 0 when the
                // extra is missing, which marks neither choice.
                intent3.putExtra("ROLE", userInfo.role);
                startActivity(intent3);
                break;
            case R.id.rl_due_date:
                // This local shadows the field, so STATUS_ID comes from a fresh read of
                // UserInfoStore rather than from the snapshot taken at the last refresh.
                EntityBaoUserInfo.Data userInfo = UserInfoStore.loadUserInfo();
                Intent intent1 = new Intent(PersonalInfoActivity.this, PersonalInfoUpdateStatusActivity.class);
                intent1.putExtra("STATUS_ID", userInfo.type);
                startActivity(intent1);
                LogReporter.reportEventById(15);
                break;
            // These two ids are among those that showPickImageDialog hands to setViewIds;
            // btn_cancel has no case here and falls through to default.
            case R.id.btn_take_photo:
                PhotoUtils.takePhoto(this);
                break;
            case R.id.btn_pick_photo:
                PhotoUtils.pickPhoto(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // A denial or an empty grantResults array leaves the screen unchanged, so the user
            // must tap the avatar row again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPickImageDialog();
            }
        }
    }

    /**
     * The uploader is created on first use, reused, and released in onDestroy. The loading dialog
     * shown here is dismissed by onSuccess or onFailure.
     */
    private void uploadIcon(File file) {
        if (iconUploader == null) {
            iconUploader = new AvatarUploader();
        }
        iconUploader.uploadAvatar(this, file);
        // The loading dialog goes up after the upload has started and stays until onSuccess or
        // onFailure dismisses it.
        UpdateDialogHelper.showLoadingDialog(this);
    }

    /**
     * 图片选择回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped before the request code is examined, so a
        // cancelled crop neither uploads nor shows a toast.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // This result carries the chosen image's URI in data; the URI is turned into a file
            // path and sent to cropImage at 200 by 200, passing 6, the code handled further down.
            case 7:
                if (data != null) {
                    String picPath = FilePathUtils.getPathFromUri(this, data.getData());
                    PhotoUtils.cropImage(this, Uri.fromFile(new File(picPath)), 200, 200,
                            6);
                }
                break;
            // Nothing is read from data here; the image is expected at the path PhotoUtils
            // reports, and an empty path or a missing file makes the branch do nothing.
            case 4:
                if (!TextUtils.isEmpty(PhotoUtils.getPicturePath())
                        && new File(PhotoUtils.getPicturePath()).exists()) {
                    picturePath = PhotoUtils.getPicturePath();
                    PhotoUtils.cropImage(this, Uri.fromFile(new File(PhotoUtils.getPicturePath())), 200, 200,
                            6);
                }
                break;
            // For code 6, the value passed to cropImage above, the file at
            // PhotoUtils.getPicturePath() is uploaded; an empty path or a missing file shows the
            // preview_fail toast instead.
            case 6:
                if (!TextUtils.isEmpty(PhotoUtils.getPicturePath())
                        && new File(PhotoUtils.getPicturePath()).exists()) {
                    picturePath = PhotoUtils.getPicturePath();
                    uploadIcon(new File(PhotoUtils.getPicturePath()));
                } else {
                    ToastUtil.showFailToastRes(this, R.string.preview_fail);
                }
                break;
            // Performs the same upload as code 6 but also requires a non-null data Intent; with
            // null data the result is ignored without a toast.
            case 2:
                if (data != null) {
                    if (!TextUtils.isEmpty(PhotoUtils.getPicturePath())
                            && new File(PhotoUtils.getPicturePath()).exists()) {
                        picturePath = PhotoUtils.getPicturePath();
                        uploadIcon(new File(picturePath));
                    } else {
                        ToastUtil.showFailToastRes(this, R.string.preview_fail);
                    }
                }
                break;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The uploader exists only if an upload was started; it is released once here and the
        // reference is dropped.
        if (iconUploader != null) {
            iconUploader.release();
            iconUploader = null;
        }
    }

    private void showPickImageDialog() {

        // Of the three ids handed to the dialog built from fragment_dialog_pick_image, two are
        // handled in this activity's onClick.
        DialogBuilder builder = new DialogBuilder().setLayoutRes(R.layout.fragment_dialog_pick_image)
                .setMessageRes(R.string.app_name).setIconRes(R.drawable.icon_loading_empty)
                .setViewIds(R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel);
        UpdateDialogHelper.showBottomDialog(this, builder.build());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(int requestId, EntityBase _result) {
        // The dialog is dismissed first so that it closes whether or not a URL came back.
        UpdateDialogHelper.dismissDialog(this);
        // An empty display text is treated as a failed upload even though the request itself
        // succeeded.
        String url = EntityUtils.getDisplayText(_result);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showFailToastRes(this, R.string.user_icon_upload_fail);
        } else {
            // When userInfo is set, the URL goes to the field, the store and the image view;
            // otherwise only the success toast appears.
            if (userInfo != null) {
                userInfo.icon = url;
                UserInfoStore.setIcon(url);
                ViewUtil.loadImageWithPlaceholder(userInfo.icon, headerImage, R.drawable.pc_header_img);
            }
            ToastUtil.showToastRes(this, R.string.user_icon_upload_success);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(int requestId, EntityBase _result, Exception exception) {
        // The request id, result and exception are all ignored, so every failure shows the same
        // toast.
        UpdateDialogHelper.dismissDialog(this);
        ToastUtil.showFailToastRes(this, R.string.user_icon_upload_fail);
    }
}
