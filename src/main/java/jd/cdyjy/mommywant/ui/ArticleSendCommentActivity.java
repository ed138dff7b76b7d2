/*
 * Lets the user write a comment on an article, attach up to three images from the camera or a
 * gallery screen, and submit them through an ArticleImageUploader. Two parallel lists, imagePaths
 * and imageFiles, hold the attached image paths, and the three ImageViews show them by position.
 * updateImageLayout grows the text area and reveals the image row once an image is attached. The
 * camera, gallery and preview screens all report back through onActivityResult, which edits the
 * lists and views. Submit results arrive through the ResponseListener callbacks, which close the
 * loading dialog and, on a successful comment, broadcast a local event and close the screen.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aphidmobile.b.c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CustomeAlertMessageDialog;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.ui.coupon.ArticleImageUploader;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.imageview.ActivityGallery;
import jd.cdyjy.mommywant.util.IndexedAction;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.EditTextUtil;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.PhotoUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.ViewUtil;
import jd.cdyjy.mommywant.util.album.BitmapCache;

/**
 * Listens to its own text box for the send-button state, handles clicks for every clickable view,
 * and receives the upload results.
 */
public class ArticleSendCommentActivity extends FragmentActivity implements TextWatcher,View.OnClickListener, ResponseListener{
    /**
     * 评论id
     */
    private String commendId;

    /**
     * 图片
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    private BitmapCache bitmapCache;
    /**
     * 相机
     */
    private TextView cameraTextView;
    /**
     * 相册
     */
    private TextView albumTextView;
    /**
     * 输入内容
     */
    private EditText contentEditText;
    /**
     * 提交按钮
     */
    private Button sendButton;
    /**
     * image
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Kept in step with imagePaths. afterTextChanged and updateImageLayout test this list, not
     * imagePaths, to decide whether any image is attached, and the preview clicks read a slot's
     * path from it.
     */
    private ArrayList<String> imageFiles = new ArrayList<String>();
    // 透明背景
    private View transparentBackground;
    /**
     * Slot (0 to 2) of the image opened for preview, and -1 until a slot is clicked. A RESULT_OK
     * from request code 1000 removes this index from both lists.
     */
    private int selectedIndex = -1;
    /**
     * Describes the most recently added image: either the first entry of a gallery selection or a
     * bundle built for a captured photo.
     */
    private Bundle selectedImageInfo;
    private String articleId;
    /**
     * Created on the first submit and reused after that; both result callbacks cancel it.
     */
    private ArticleImageUploader commentSubmitter;
    private String hint = "";


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_send_comment);

        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        hint = getIntent().getStringExtra("hint");

        transparentBackground = findViewById(R.id.fl_tran_bg);
        transparentBackground.setOnClickListener(this);

        // The window takes the full width but only the height of its content. The surrounding
        // fl_tran_bg view closes the screen when tapped.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Both ids are passed unchanged to the uploader on submit.
        articleId = getIntent().getStringExtra("ARTICLE_ID");
        commendId = getIntent().getStringExtra("COMMEND_ID");

        bitmapCache = new BitmapCache(this);
        // 显示图片控件
        imageView1 = (ImageView) findViewById(R.id.iv_image1);
        imageView2 = (ImageView) findViewById(R.id.iv_image2);
        imageView3 = (ImageView) findViewById(R.id.iv_image3);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);

        cameraTextView = (TextView) findViewById(R.id.tv_camera);
        albumTextView = (TextView) findViewById(R.id.tv_photo_album);
        cameraTextView.setOnClickListener(this);
        albumTextView.setOnClickListener(this);

        contentEditText = (EditText) findViewById(R.id.et_content);
        contentEditText.addTextChangedListener(this);
        EditTextUtil.setEditTextHint(contentEditText,hint);

        sendButton = c.a(this, R.id.btn_send_comment);
        sendButton.setOnClickListener(this);

        // Runs with both lists empty, so the image row starts hidden, the text area starts at
        // 110dp, and send starts disabled because the text is empty.
        updateImageLayout();
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish turns off the closing animation.
        overridePendingTransition(0, 0);
    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called with false here, and with true in onStop and before each close or navigation in
        // onClick.
        ViewUtil.toggleSoftKeyboard(false, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewUtil.toggleSoftKeyboard(true, this);
    }
    private void takePhoto() {
        ApplicationImpl.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hasCamera(ArticleSendCommentActivity.this)) {
                    // 从生成的临时路径中构建回调的url
                    PhotoUtils.createTempPhotoPath();
                    Uri uri = Uri.fromFile(new File(PhotoUtils
                            .getTempPhotoPath(ArticleSendCommentActivity.this)));

                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request code 49 is also used by openAlbum. onActivityResult tells the two
                    // apart by resultCode, not requestCode.
                    startActivityForResult(intent, 49);
                } else {
                    new CustomeAlertMessageDialog.Builder(ArticleSendCommentActivity.this)
                            .setMessage("没有找到照相设备, 无法拍照")
                            .setRightButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).createAndShow();
                }
            }
        }, 0);

    }
    private void checkAndTakePhoto() {
        // The limit counts imagePaths. With three images a toast is shown and the camera is not
        // opened.
        if (imagePaths.size() >= 3) {
            ToastUtil.showMessageToast(this, "只能上传3张图片哦");
        } else {
            takePhoto();
        }
    }
    /**
     * 打开画廊，并返回初始通过的图片
     */
    private void openAlbum()
    {
        final Intent intent = new Intent();
        intent.setClass(this, ActivityPictureGallery.class);
        // The current paths and a limit of 3 are sent to the gallery screen. The selection it
        // returns replaces both lists in refreshSelectedImages.
        intent.putExtra("position", imagePaths);
        intent.putExtra("count", 3);
        startActivityForResult(intent, 49);
    }
    private void submitComment() {
        // Only paths whose file still exists are sent. A missing file is dropped without notice,
        // so fewer images may be uploaded than are shown.
        List<File> files = new ArrayList<File>();
        ListUtils.forEachIndexed(imagePaths, new IndexedAction<String>() {
            @Override
            public void accept(String path, int index) {
                File file = new File(path);
                if (file.exists()) {
                    files.add(file);
                }
            }
        });

        if (com.android.volley.VolleyLog.DEBUG) {
            com.android.volley.VolleyLog.d("files:" + files);
        }
        if (commentSubmitter == null) {
            commentSubmitter = new ArticleImageUploader();
        }
        // The text is sent untrimmed. The outcome comes back to onSuccess or onFailure.
        commentSubmitter.upload(this, articleId, commendId, contentEditText.getText()
                .toString(), files);
        // Shown after the upload starts and closed by onSuccess or onFailure.
        UpdateDialogHelper.showLoadingDialog(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.fl_tran_bg:
                ViewUtil.toggleSoftKeyboard(true, this);
                finish();
                break;
            // Each image slot opens ActivityGallery with a single-image list, index 0, save false
            // and request code 1000. It stores the slot in selectedIndex so that a RESULT_OK
            // deletes that image.
            case R.id.iv_image1:{
                // 查看图片
                ViewUtil.toggleSoftKeyboard(true, this);
                selectedIndex = 0;
                ArrayList<String> list = new ArrayList<>();
                list.add(imageFiles.get(selectedIndex));
                Intent intent = new Intent(this, ActivityGallery.class);
                intent.putExtra("images", list);
                intent.putExtra("index", 0);
                intent.putExtra("save", false);

                startActivityForResult(intent,1000);
                break;
            }
            case R.id.iv_image2: {
                // 查看图片
                ViewUtil.toggleSoftKeyboard(true, this);
                selectedIndex = 1;
                ArrayList<String> list = new ArrayList<>();
                list.add(imageFiles.get(selectedIndex));
                Intent intent = new Intent(this, ActivityGallery.class);
                intent.putExtra("images", list);
                intent.putExtra("index", 0);
                intent.putExtra("save", false);
                startActivityForResult(intent, 1000);
                break;
            }
            case R.id.iv_image3: {
                // 查看图片
                ViewUtil.toggleSoftKeyboard(true, this);
                selectedIndex = 2;
                ArrayList<String> list = new ArrayList<>();
                list.add(imageFiles.get(selectedIndex));
                Intent intent = new Intent(this, ActivityGallery.class);
                intent.putExtra("images", list);
                intent.putExtra("index", 0);
                intent.putExtra("save", false);

                startActivityForResult(intent, 1000);
                break;
            }
            case R.id.tv_camera:
                ViewUtil.toggleSoftKeyboard(true, this);
                checkAndTakePhoto();
                break;
            case R.id.tv_photo_album:
                ViewUtil.toggleSoftKeyboard(true, this);
                openAlbum();
                break;
            case R.id.btn_send_comment:
                ViewUtil.toggleSoftKeyboard(true, this);
                submitComment();
                break;
            default:
                break;

        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // Any attached image enables send regardless of the text. Otherwise the trimmed text must
        // be non-empty; for example "  " trims to length 0 and disables send.
        int length = s.toString().trim().length();
        if(imageFiles != null && imageFiles.size() > 0) {
            ViewUtil.setEnabledState(sendButton, true);
        }else{
            ViewUtil.setEnabledState(sendButton, length <= 0?false:true);
        }
    }
    /**
     * 更新内容输入框的高度，以适应上图片后，布局顶出的空间
     */
    private void updateImageLayout()
    {
        // Sizes the text area for the image row. With no images it hides the row and sets both
        // heights to 110dp. It disables send only when the text is empty, so whitespace-only text
        // keeps the button's current state.
        LinearLayout imageLayout = (LinearLayout) findViewById(R.id.ll_image);
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        LayoutParams contentParams = contentLayout.getLayoutParams();
        LayoutParams contentParamsEt = contentEditText.getLayoutParams();

        if (imageFiles == null || imageFiles.size()==0)
        {

            imageLayout.setVisibility(View.GONE);
            contentParams.height = DeviceInfo.dpToPx(this, 110);
            contentLayout.setLayoutParams(contentParams);
            contentParamsEt.height = DeviceInfo.dpToPx(this, 110);
            contentEditText.setLayoutParams(contentParamsEt);
            imageLayout.setVisibility(View.GONE);
            if(TextUtils.isEmpty(contentEditText.getText().toString())) {
                ViewUtil.setEnabledState(sendButton, false);
            }

        }
        else
        {
            // The resize to 146dp, the 9dp bottom padding and the reveal of the row happen only
            // when the row is going from hidden to shown. While it is already visible, nothing
            // changes.
            if (imageLayout.getVisibility() == View.GONE)
            {
                contentParams.height = DeviceInfo.dpToPx(this, 146);
                contentLayout.setLayoutParams(contentParams);
                contentParamsEt.height = DeviceInfo.dpToPx(this, 146);
                contentEditText.setLayoutParams(contentParamsEt);
                contentEditText.setPadding(contentEditText.getPaddingLeft(),
                        contentEditText.getPaddingTop(), contentEditText.getPaddingRight(),
                        DeviceInfo.dpToPx(this, 9));
                imageLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 取选择的图片进行刷新显示
     *
     * @param selectImage
     */
    private void refreshSelectedImages(ArrayList<Bundle> selectImage) {
        // A null or empty selection leaves both lists untouched. Otherwise both lists are cleared
        // and rebuilt from the "path" of up to the first three entries; further entries are
        // ignored.
        if (selectImage != null && selectImage.size() > 0) {
            selectedImageInfo = selectImage.get(0);

            // Both imagePaths and imageFiles are rebuilt from the selection.
            imagePaths.clear();
            imageFiles.clear();
            Bundle bundle = null;
            String url = selectedImageInfo.getString("path");
            // The tag records the path shown in the slot.
            imageView1.setTag(url);
            ImageLoadUtil.loadImage(getApplicationContext(), url, imageView1);
            imageView1.setVisibility(View.VISIBLE);
            imagePaths.add(url);
            if (imageFiles.size() > 0) {
                imageFiles.remove(0);
            }
            imageFiles.add(0, url);

            ViewUtil.setEnabledState(sendButton, true);
            // Runs after the first path is added, so updateImageLayout sees a non-empty imageFiles
            // and shows the image row.
            updateImageLayout();

            // Views for slots beyond the selection are not hidden here. refreshImageViews, called
            // next in onActivityResult, hides them based on the size of imagePaths.
            if (selectImage.size() > 1) {
                bundle = selectImage.get(1);
                String url2 = bundle.getString("path");
                imageView2.setTag(url2);
                imageView2.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(), url2, imageView2);
                imagePaths.add(url2);
                if (imageFiles.size() > 1) {
                    imageFiles.remove(1);
                }
                imageFiles.add(1, url2);

            }
            if (selectImage.size() > 2) {
                bundle = selectImage.get(2);
                String url3 = bundle.getString("path");
                imageView3.setTag(url3);
                imageView3.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(), url3, imageView3);
                imagePaths.add(url3);
                if (imageFiles.size() > 2) {
                    imageFiles.remove(2);
                }
                imageFiles.add(2, url3);

            }
        }
    }
    private void refreshImageViews()
    {
        // Visibility follows the size of imagePaths, and the paths are reloaded in order. For
        // example, deleting slot 1 out of 3 leaves size 2, so views 1 and 2 show the remaining
        // paths and view 3 is hidden. A size above 3 matches no case and leaves the views as they
        // are.
        switch(imagePaths.size())
        {
            case 0:
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                break;
            case 1:
                imageView1.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(),imagePaths.get(0), imageView1);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                break;
            case 2:
                imageView1.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(),imagePaths.get(0), imageView1);
                imageView2.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(),imagePaths.get(1), imageView2);
                imageView3.setVisibility(View.GONE);
                break;
            case 3:
                imageView1.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(), imagePaths.get(0), imageView1);
                imageView2.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(),imagePaths.get(1), imageView2);
                imageView3.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(getApplicationContext(),imagePaths.get(2), imageView3);
                break;
        }
    }
    /**
     * 处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A preview that returns RESULT_OK deletes the image at selectedIndex from both lists. The
        // layout and the views are then rebuilt from what remains.
        if (requestCode == 1000
                && RESULT_OK == resultCode) {
            imagePaths.remove(selectedIndex);
            imageFiles.remove(selectedIndex);
            updateImageLayout();
            refreshImageViews();

        } else if (resultCode == 48
                || resultCode == 49) {
            if (data != null) {

                ArrayList<Bundle> selectImage = (ArrayList<Bundle>)data
                        .getSerializableExtra("imgInfo");

                refreshSelectedImages(selectImage);
                refreshImageViews();
            }

        }else  if (resultCode == 64||
                resultCode == RESULT_CANCELED) {
            // 不处理
        } else {
            // 获取相机获得的图片
            String url = PhotoUtils.getCapturedPhotoPath();
            // Falls back to getPhotoPathFromContent when no captured path is available. If both
            // are null, a toast is shown and the lists and views stay unchanged.
            if (url == null) {
                url = PhotoUtils.getPhotoPathFromContent();// 从content中再次获取一次
                if (url == null) {
                    Toast.makeText(getApplicationContext(), "很抱歉，添加图片失败!",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Only a non-empty path is added to imageFiles and enables send.
            if (!TextUtils.isEmpty(url)) {
                imageFiles.add(url);
                ViewUtil.setEnabledState(sendButton, true);
            }

            // Fill the view after the last image in imagePaths; with two or more images the third
            // view is replaced.
            if (imagePaths.size() == 0)
            {
                imageView1.setTag(url);
                ImageLoadUtil.loadImage(getApplicationContext(), url,imageView1);
                imageView1.setVisibility(View.VISIBLE);

            } else if (imagePaths.size() == 1) {
                imageView2.setTag(url);
                ImageLoadUtil.loadImage(getApplicationContext(), url, imageView2);
                imageView2.setVisibility(View.VISIBLE);

            } else {
                imageView3.setTag(url);
                ImageLoadUtil.loadImage(getApplicationContext(), url, imageView3);
                imageView3.setVisibility(View.VISIBLE);

            }
            // Runs after imageFiles has grown, so the image row is shown.
            updateImageLayout();

            // Asks the system media scanner to index the captured file.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(url)));
            sendBroadcast(scanIntent);
            // Added only after the slot has been chosen, because the slot choice above depends on
            // the size of imagePaths before this add.
            imagePaths.add(url);
            File file = new File(url);

            // Uses the same "path" key that gallery results are read by. thumbPath and size are
            // left empty and position is -1.
            selectedImageInfo = new Bundle();
            selectedImageInfo.putString("path", url);
            selectedImageInfo.putString("thumbPath", "");
            selectedImageInfo.putString("name", file.getName());
            selectedImageInfo.putString("size", "");
            selectedImageInfo.putInt("position", -1);
        }
    }
    @Override
    public void onSuccess(int mId, EntityBase response) {
        // The loading dialog is closed and the submitter cancelled before looking at mId. A
        // success for 50001 does nothing more.
        UpdateDialogHelper.dismissDialog(this);
        if (commentSubmitter != null) {
            commentSubmitter.cancel();
        }

        switch (mId)
        {
            case 50001:
                break;
            case 40003:
                ToastUtil.showResultToast(this, response, R.string.comment_success,R.string.comment_failed);
                // Only a successful response broadcasts the ARTICLE.COMMENT action locally with
                // EVENT 1 and closes the screen. A failed response keeps the text and images in
                // place.
                if(response.success) {
                    Intent intent = new Intent();
                    intent.setAction("mommywant.intent.action.ARTICLE.COMMENT");
                    intent.putExtra("mommywant.intent.extra.EVENT", 1);
                    LocalBroadcastManager.getInstance(ApplicationImpl.getAppContext()).sendBroadcast(intent);

                    finish();
                }
                break;
        }

    }
    @Override
    public void onFailure(int mId, EntityBase response, Exception e) {
        UpdateDialogHelper.dismissDialog(this);
        if (commentSubmitter != null) {
            commentSubmitter.cancel();
        }
        // Each id gets its own failure toast. Any other id only closes the dialog and cancels the
        // submitter.
        switch (mId)
        {
            case 50001:
                ToastUtil.showFailToastRes(this,R.string.comment_image_upload_failed);
                break;
            case 40003:
                ToastUtil.showFailToastRes(this,R.string.comment_failed);
                break;
        }
    }
}
