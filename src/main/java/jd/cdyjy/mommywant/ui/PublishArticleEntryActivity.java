/*
 * Serves as the menu for starting a post: one button opens the text composer directly, two open a
 * camera-or-album action sheet, and cancel leaves with RESULT_CANCELED. Each choice records
 * fromWhichBtn and topicTypeId, which later steps pass along, and these two survive recreation
 * through the saved state. Requests 1 and 5 hand an existing file at PhotoUtils' recorded path to
 * EditPhotoActivity, and request 3 crops the returned image under request 5. A result code of 1025
 * forwards the returned intent to PublishFinishActivity as request 7, and an OK from that request
 * closes this screen with OK too.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.ActionSheetDialog;
import jd.cdyjy.mommywant.utils.PhotoUtils;

/**
 * 发表文章入口页面
 */
public class PublishArticleEntryActivity extends Activity implements View.OnClickListener {
    private TextView textView;
    private TextView pictureVoiceView;
    private TextView photoView;
    private TextView cancelView;

    private String pickerOptions[] = {"拍照", "相册"};
    private int groupId;

    private int topicTypeId;

    private int fromWhichBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article_entry);

        // groupId is read from the launching intent on every creation, so unlike the two fields
        // below it is not put into the saved state.
        groupId = getIntent().getIntExtra("groupId", 0);
        // The button choice must survive if the system recreates this activity while a camera,
        // album or crop screen is in front; otherwise the result would arrive with both fields
        // back at 0.
        if (savedInstanceState != null) {
            fromWhichBtn = savedInstanceState.getInt("fromWhichBtn", 0);
            topicTypeId = savedInstanceState.getInt("topicTypeId", 0);
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fromWhichBtn", fromWhichBtn);
        outState.putInt("topicTypeId", topicTypeId);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        textView = (TextView) findViewById(R.id.activity_publish_article_entry_text);
        textView.setOnClickListener(this);

        pictureVoiceView = (TextView) findViewById(R.id.activity_publish_article_entry_picture_voice);
        pictureVoiceView.setOnClickListener(this);

        photoView = (TextView) findViewById(R.id.activity_publish_article_entry_photo);
        photoView.setOnClickListener(this);

        cancelView = (TextView) findViewById(R.id.activity_publish_article_entry_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_publish_article_entry_text:
                // A text post has no picture step, so the composer opens at once and its reply
                // comes back as request 7.
                fromWhichBtn = 1;
                topicTypeId = 2000;
                Intent intent = new Intent(PublishArticleEntryActivity.this, PublishFinishActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("topicTypeId", topicTypeId);
                intent.putExtra("fromWhichBtn", fromWhichBtn);
                startActivityForResult(intent, 7);
                break;
            case R.id.activity_publish_article_entry_picture_voice:
                fromWhichBtn = 2;
                topicTypeId = 2002;
                // The option and cancel listeners receive this activity; the two entries of
                // pickerOptions are the camera and album choices.
                new ActionSheetDialog.Builder(this)
                        .setItems(pickerOptions)
                        .setOnItemClickListener(new PictureVoiceOptionListener(this))
                        .setCancelButton("取消", new PictureVoiceCancelListener(this)).show();
                break;
            case R.id.activity_publish_article_entry_photo:
                fromWhichBtn = 3;
                topicTypeId = 2001;
                new ActionSheetDialog.Builder(this)
                        .setItems(pickerOptions)
                        .setOnItemClickListener(new PhotoOptionListener(this))
                        .setCancelButton("取消", new PhotoCancelListener(this)).show();

                break;
            case R.id.activity_publish_article_entry_cancel:
                // 取消
                setResult(RESULT_CANCELED);
                // The result is set before going back so the caller sees RESULT_CANCELED.
                onBackPressed();
                break;
        }

    }

    /***
     * 判断设备是否支持摄像头
     *
     * @param context
     * @return
     */
    final boolean hasCameraFeature(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // uri is the fallback for request 3 and stays null when PhotoUtils has no path recorded.
        Uri uri = null;
        if (!TextUtils.isEmpty(PhotoUtils.getPhotoPath())) {
            uri = Uri.fromFile(new File(PhotoUtils.getPhotoPath()));
        }

        switch (requestCode) {
            // Request 1 does not look at resultCode, so the editor opens whenever a file already
            // exists at the recorded path.
            case 1:
                if (PhotoUtils.getPhotoPath() != null) {
                    // The existence check keeps EditPhotoActivity from receiving a path with no
                    // file behind it.
                    if (new File(PhotoUtils.getPhotoPath()).exists()) {
                        EditPhotoActivity.start(this, PhotoUtils.getPhotoPath(), fromWhichBtn);
                    }
                }
                break;
            case 3:
                // A picked gallery image comes back as the intent's data and is cropped instead.
                if (resultCode == RESULT_OK) {
                    // If neither the intent nor the recorded path gives a Uri, doCrop receives
                    // null.
                    doCrop(data != null && data.getData() != null ? data.getData() : uri);
                }
                break;
            // Request 5 is the crop started by doCrop; like request 1 it reads the file at the
            // recorded path.
            case 5:
                if (PhotoUtils.getPhotoPath() != null) {
                    if (new File(PhotoUtils.getPhotoPath()).exists()) {
                        EditPhotoActivity.start(this, PhotoUtils.getPhotoPath(), fromWhichBtn);
                    }
                }
                break;
            case 7:
                // Only an OK from PublishFinishActivity closes this screen and reports OK upward;
                // a cancel leaves the menu open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }

        // Checked after the switch for every request code. On 1025 the returned intent is reused
        // as the launch intent: putExtra adds the three post fields to the extras it already
        // carries before it is retargeted.
        if (resultCode == 1025) {
            data.putExtra("groupId", groupId);
            data.putExtra("topicTypeId", topicTypeId);
            data.putExtra("fromWhichBtn", fromWhichBtn);
            data.setClass(PublishArticleEntryActivity.this, PublishFinishActivity.class);
            startActivityForResult(data, 7);
        }
    }

    /**
     * 裁剪拍摄的照片
     */
    private void doCrop(Uri data) {
        // Crops to 500 by 500 under request code 5, so the result lands in the case 5 branch
        // above.
        PhotoUtils.cropImage(this, data, 500, 500, 5);
    }
}
