/*
 * Composes and publishes a post in one of three modes given by fromWhichBtn: 1 sends text only, 3
 * uploads a photo and then sends it, and 2 uploads a photo and an audio clip and then sends both.
 * For each upload the file first asks for a presigned URL. The reply gives a URL and an object
 * key, FileUploader sends the file to that URL, and the topic goes out with the keys through the
 * shared submitInfo request. Publishing shows a progress dialog and posts a 30-second timeout
 * message to handler, and showing a result removes that message.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.ActionSheetDialog;
import jd.cdyjy.mommywant.custome_component.LoadingDialog;
import jd.cdyjy.mommywant.http.ResponseHandler;
import jd.cdyjy.mommywant.http.entities.IGetPresignedUrlResult;
import jd.cdyjy.mommywant.http.entities.ITopicSubmitResult;
import jd.cdyjy.mommywant.http.protocal.TBaseProtocol;
import jd.cdyjy.mommywant.http.protocal.TGetPresignedUrlInfo;
import jd.cdyjy.mommywant.http.protocal.TTopicSubmitInfo;
import jd.cdyjy.mommywant.utils.ActivityUtils;
import jd.cdyjy.mommywant.utils.BitmapUtils;
import jd.cdyjy.mommywant.utils.FileUploader;
import jd.cdyjy.mommywant.utils.Logger;
import jd.cdyjy.mommywant.utils.NetworkUtils;

/**
 * 发表完成页面
 */
public class PublishFinishActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backView;
    private TextView publishView;

    private ImageView previewImage;
    private EditText contentInput;

    /**
     * Both paths come from the launching intent and may be null; a null path makes the matching
     * upload step do nothing.
     */
    private String newPhotoPath;
    private String audioPath;

    /**
     * imageKey and audioKey are the object keys returned with the presigned URLs; mode 2 submits
     * only once both are set.
     */
    private String imageKey;

    private int groupId;
    private int topicTypeId;

    /**
     * One request object is reused for every submission; its listener is attached in onCreate and
     * removed in onDestroy.
     */
    private TTopicSubmitInfo submitInfo = new TTopicSubmitInfo();

    /**
     * 消息回调
     */
    private TopicSubmitListener submitListener = new TopicSubmitListener();

    // 从哪个按钮进入的,1:文章 2:图片和语音 3:图片
    private int fromWhichBtn;


    public String audioUrl;
    public String imageUrl;

    /**
     * contentLength and contentType are shared by the photo and audio replies, so each holds the
     * value from whichever reply arrived last; only contentType is passed on, to uploadFile.
     */
    public long contentLength;
    public String contentType;

    private String audioKey;

    /**
     * These are kept only so onDestroy can detach their listeners.
     */
    private TGetPresignedUrlInfo photoPresignedInfo;
    private TGetPresignedUrlInfo audioPresignedInfo;

    /**
     * Tags passed to PresignedUrlListener so that a reply knows which file it belongs to.
     */
    private final int uploadPhotoType = 1;
    private final int uploadAudioType = 2;

    /**
     * The what value of the message that showProgress posts to handler; 30 * 1000 gives a delay of
     * 30000 ms.
     */
    private final int timeoutMessage = 9;
    private final int timeoutMillis = 30 * 1000; // 30s

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_publish_complete);

        previewImage = (ImageView) findViewById(R.id.publish_filish_iv);
        contentInput = (EditText) findViewById(R.id.publish_filish_tv);
        contentInput.setOnClickListener(this);

        initActionBar();

        groupId = getIntent().getIntExtra("groupId", 0);
        topicTypeId = getIntent().getIntExtra("topicTypeId", 0);
        // Defaults to -1 so a missing extra falls into none of the mode branches below, leaving no
        // preview and no hint.
        fromWhichBtn = getIntent().getIntExtra("fromWhichBtn", -1);
        newPhotoPath = getIntent().getStringExtra("newPhotoPath");
        audioPath = getIntent().getStringExtra("audioPath");

        submitInfo.setOnEventListener(submitListener);

        if (fromWhichBtn == 2 || fromWhichBtn == 3) {
            previewImage.setVisibility(View.VISIBLE);

            // The preview is shown for modes 2 and 3 even without a path; the image is only
            // decoded when a path exists.
            if (!TextUtils.isEmpty(newPhotoPath)) {
                Bitmap bitmap = BitmapUtils.decodeFile(new File(newPhotoPath));
                previewImage.setImageBitmap(bitmap);
            }

            if (fromWhichBtn == 2) {
                contentInput.setHint("描述一下这个有声图片吧...");
            } else if (fromWhichBtn == 3) {
                contentInput.setHint("描述一下这个照片吧...");
            }
        } else if (fromWhichBtn == 1) {
            contentInput.setHint("发表点观点吧...");
        }
    }

    /**
     * 初始化界面导航条内容
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The header view comes from BaseActivity; its left, center and right2 slots become back,
        // title and publish.
        View header = getHeader();

        backView = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        publishView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_right2);
        titleView = (TextView) header
                .findViewById(R.id.layout_mumbaby_page_header_center);

        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);

        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        publishView.setVisibility(View.VISIBLE);

        titleView.setText("");
        publishView.setText("发表");
    }

    /**
     * 控件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                // Leaving with typed text, or with a photo or recording in modes 2 and 3, asks for
                // confirmation first; only an empty text-only post leaves at once.
                if (!TextUtils.isEmpty(contentInput.getText().toString())) {
                    showCancelDialog();
                } else {
                    if (fromWhichBtn == 3 || fromWhichBtn == 2) {
                        showCancelDialog();
                        return;
                    }

                    onBackPressed();
                }
                break;
            case R.id.layout_mumbaby_page_header_right2:
                if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                    Toast.makeText(PublishFinishActivity.this, "网络连接异常，请检查网络", Toast.LENGTH_LONG)
                            .show();
                } else if (TextUtils.isEmpty(contentInput.getText().toString())
                        && fromWhichBtn == 1) {
                    // Empty text is rejected only in mode 1; in modes 2 and 3 the media alone can
                    // be published.
                    Toast.makeText(PublishFinishActivity.this, "说点什么吧，亲", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Progress and its timeout start before the mode is handled, so the
                    // empty-audio branch below has to remove the timeout message and dismiss the
                    // dialog itself.
                    showProgress();

                    switch (fromWhichBtn) {
                        case 1: // 实发一篇文章
                            submitTopic();
                            ActivityUtils.hideKeyboard(PublishFinishActivity.this, v);
                            break;
                        case 2: // 语音和图片
                            if (TextUtils.isEmpty(audioPath)) {
                                Toast.makeText(this, "您还没有说话呢，亲!", Toast.LENGTH_LONG).show();
                                handler.removeMessages(timeoutMessage);
                                dismissProgressDialog();
                            } else {
                                // Both keys are cleared so a key from an earlier attempt cannot
                                // pass the both-keys check in submitTopicWithAudio; the two
                                // requests then run on their own, and either may reply first.
                                audioKey = null;
                                imageKey = null;
                                uploadAudio();
                                uploadPhoto();
                                ActivityUtils.hideKeyboard(PublishFinishActivity.this, v);
                            }
                            break;
                        case 3: // 照片
                            uploadPhoto();
                            ActivityUtils.hideKeyboard(PublishFinishActivity.this, v);
                            break;
                    }
                }
                break;
            case R.id.publish_filish_tv:
                contentInput.setHint("");
                break;
            default:
                break;
        }
    }

    /**
     * 显示取消发表的对话框
     */
    private void showCancelDialog() {
        // Item and cancel handling are left to the two listener classes, which receive this
        // activity.
        ActionSheetDialog.Builder inviteDialog = new ActionSheetDialog.Builder(this);
        inviteDialog.setOnItemClickListener(new DiscardOptionListener(this))
                .setCancelButton("取消", new DiscardCancelListener(this))
                .setItems(new String[]{"取消发布"}).show();
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        // Without a photo path no request is made, so no reply and no submission follow.
        if (!TextUtils.isEmpty(newPhotoPath)) {
            // Each upload gets a fresh request object, and its listener holds that same object so
            // the reply is read from it.
            TGetPresignedUrlInfo photoInfo = new TGetPresignedUrlInfo();
            photoInfo.setOnEventListener(new PresignedUrlListener(uploadPhotoType, photoInfo));
            photoInfo.setPutParam(newPhotoPath);
            photoPresignedInfo = photoInfo;
            photoInfo.execute();
        }
    }

    /**
     * 上传音频
     */
    private void uploadAudio() {
        if (!TextUtils.isEmpty(audioPath)) {
            TGetPresignedUrlInfo audioInfo = new TGetPresignedUrlInfo();
            audioInfo.setOnEventListener(new PresignedUrlListener(uploadAudioType, audioInfo));
            audioInfo.setPutParam(audioPath);
            audioPresignedInfo = audioInfo;
            audioInfo.execute();
        }
    }

    /**
     * Handles a presigned-URL reply for one file. Success needs mData, a code of 0 and a result;
     * the URL and key are then stored, the upload is started and a submission is tried. The
     * listener detaches itself after one reply, and any failure shows the send-failed result.
     */
    private class PresignedUrlListener implements ResponseHandler.Callback {

        private int uploadType = 0;
        private TBaseProtocol protocol = null;

        public PresignedUrlListener(int uploadType, TBaseProtocol protocol) {
            this.uploadType = uploadType;
            this.protocol = protocol;
        }

        @Override
        public void onResult(Message msg) {
            boolean success = false;

            TGetPresignedUrlInfo info = (TGetPresignedUrlInfo) this.protocol;
            if (info.mData != null && info.mData.code == 0 && info.mData.result != null) {

                // 成功了
                success = true;

                IGetPresignedUrlResult.Result result = info.mData.result;

                switch (uploadType) {
                    case uploadPhotoType:
                        // 上传图片
                        contentLength = result.contentLength;
                        contentType = result.contentType;
                        imageUrl = result.url;
                        imageKey = result.objKey;

                        // uploadFile only starts the uploader; the submission just below does not
                        // wait for the upload to finish.
                        uploadFile(
                                imageUrl,
                                newPhotoPath,
                                contentType
                        );

                        // In mode 2 the photo reply tries the combined submit, which goes ahead
                        // only if the audio key is already set.
                        switch (fromWhichBtn) {
                            case 2:
                                submitTopicWithAudio();
                                break;
                            case 3:
                                submitTopicWithPhoto();
                                break;
                        }

                        break;
                    case uploadAudioType:
                        // 上传音频
                        contentLength = result.contentLength;
                        contentType = result.contentType;
                        audioUrl = result.url;
                        audioKey = result.objKey;

                        uploadFile(
                                audioUrl,
                                audioPath,
                                contentType
                        );

                        // Only mode 2 uploads audio, so only that mode submits here; whichever of
                        // the two replies comes second performs the submission.
                        switch (fromWhichBtn) {
                            case 2:
                                submitTopicWithAudio();
                                break;
                            default:
                                break;
                        }

                        break;
                }


            }

            // Detaching makes this listener handle only one reply for this request object.
            info.setOnEventListener(null);
            if (!success) {
                showProgressResult(R.drawable.send_fail, "发送失败");
            }
        }
    }

    /**
     * 提交图文和语音二合一
     */
    private void submitTopicWithAudio() {
        // If one key is still missing this returns quietly, and the other file's reply calls it
        // again. Example: the audio reply arrives first, so audioKey is set, imageKey is null and
        // nothing is sent; the photo reply then sets imageKey and the topic is submitted.
        if (!TextUtils.isEmpty(audioKey) && !TextUtils.isEmpty(imageKey)) {

            submitInfo.setGroupId(groupId);
            submitInfo.setTopicContent(contentInput.getText().toString());
            submitInfo.setTopicTypeId(topicTypeId);
            submitInfo.setAudioKey(audioKey);
            submitInfo.setImgKey(imageKey);

            try {
                // The size is sent as width*height, so a 1080 by 1920 bitmap gives "1080*1920".
                // Any exception, such as from a null bitmap, is swallowed and the topic is sent
                // without setting the size.
                Bitmap bitmap = BitmapUtils.decodeFile(new File(newPhotoPath));
                submitInfo.setImgsize(bitmap.getWidth() + "*" + bitmap.getHeight());
            } catch (Exception e) {
            }

            submitInfo.execute();
        }
    }

    /**
     * 提交图文和照片一合一
     */
    private void submitTopicWithPhoto() {
        // Mode 3 needs only the image key.
        if (!TextUtils.isEmpty(imageKey)) {
            submitInfo.setGroupId(groupId);
            submitInfo.setTopicContent(contentInput.getText().toString());
            submitInfo.setTopicTypeId(topicTypeId);
            submitInfo.setImgKey(imageKey);

            try {
                Bitmap bitmap = BitmapUtils.decodeFile(new File(newPhotoPath));
                submitInfo.setImgsize(bitmap.getWidth() + "*" + bitmap.getHeight());
            } catch (Exception e) {
            }

            submitInfo.execute();
        }
    }

    /**
     * 提交发帖请求
     */
    private void submitTopic() {
        // A text-only post sets no keys and no image size.
        submitInfo.setGroupId(groupId);
        submitInfo.setTopicContent(contentInput.getText().toString());
        submitInfo.setTopicTypeId(topicTypeId);
        submitInfo.execute();
    }

    /**
     * 通知回调
     */
    private class TopicSubmitListener implements ResponseHandler.Callback {

        @Override
        public void onResult(Message msg) {
            boolean success = false;

            // This is set on every reply before the outcome is checked, so the launching screen
            // gets RESULT_OK whenever this activity closes afterwards.
            setResult(RESULT_OK);

            // Only what 1 with arg1 0 is examined. Any other message shows the failure result.
            if (msg.what == 1 && msg.arg1 == 0) {

                ITopicSubmitResult result = submitInfo.mData;
                if (null != result) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            // Success needs code 0 and a non-null result; the success icon is
                            // shown and the screen closes.
                            success = true;

                            showProgressResult(R.drawable.send_tick, "发布成功");

                            finish();
                        } else {
                            Logger.log("返回数据为空");
                        }
                    } else {
                        // Nonzero codes are only logged, and the failure result below is shown for
                        // all of them.
                        switch (result.code) {
                            case 1: //参数错误
                                Logger.log("参数错误");
                                break;
                            case 2: //方法不存在
                                Logger.log("方法不存在");
                                break;
                            case 3: //用户未登录
                                Logger.log("用户未登录");
                                break;
                            case -1: //系统异常
                                Logger.log("系统异常");
                                break;
                            default:// 未知错误
                                Logger.log("未知错误");
                                break;
                        }
                    }
                } else {
                    Logger.log("返回 IGetCommentListResult 结果为空");
                }

            }

            if (!success) {
                showProgressResult(R.drawable.about_sel, "发布失败");
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * Starts an upload only if the path names an existing file; otherwise it returns silently, and
     * the caller still submits with the key it already holds.
     */
    public void uploadFile(String url, String path, String type) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            FileUploader uploader = new FileUploader(url, path, type);
            uploader.setOnUploadListener(new UploadStateListener(this));
            uploader.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showProgress() {
        try {
            // Posts the timeout message 30000 ms ahead; showProgressResult removes it.
            handler.sendEmptyMessageDelayed(timeoutMessage, timeoutMillis);

            LoadingDialog progressDialog = getProgressDialog();

            // If BaseActivity gives no dialog, only the timeout is set.
            if (progressDialog != null) {
                progressDialog.setIcon(R.drawable.progressbar);
                progressDialog.setMessage("加载中...");
                showProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示发布结果
     *
     * @param resId
     * @param msg
     */
    final void showProgressResult(int resId, String msg) {
        try {
            // Removing the timeout first keeps it from firing after a result has been shown.
            handler.removeMessages(timeoutMessage);

            LoadingDialog progressDialog = getProgressDialog();

            if (progressDialog != null) {
                progressDialog.stopLoading();
                progressDialog.setIcon(resId);

                // 显示加载结果
                progressDialog.setMessage(msg);
                dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the listeners stops a late reply from reaching this destroyed activity.
        if (null != photoPresignedInfo) {
            photoPresignedInfo.setOnEventListener(null);
        }
        if (null != audioPresignedInfo) {
            audioPresignedInfo.setOnEventListener(null);
        }
        if (null != submitListener) {
            submitInfo.setOnEventListener(null);
            submitListener = null;
        }
        super.onDestroy();
    }

    /**
     * Field initializers run before onCreate, so handler exists when showProgress first uses it
     * even though it is declared last.
     */
    private Handler handler = new TimeoutHandler(this);
}
