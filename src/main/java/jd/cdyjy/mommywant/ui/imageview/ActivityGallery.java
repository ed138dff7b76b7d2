/*
 * Full-screen image viewer that pages through the URLs passed in the "images" intent extra,
 * starting at the "index" extra. Tapping an image opens a bottom dialog whose button either
 * downloads the current image through Glide and writes it as a PNG into the camera directory, or,
 * when the "save" extra is false, finishes with RESULT_OK. onCreate must build the adapter before
 * setContentView, because setContentView triggers onContentChanged, which wires the pager and
 * loads the images.
 */
package jd.cdyjy.mommywant.ui.imageview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.StorageUtil;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.ToastUtil;

public class ActivityGallery extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private GalleryAdapter adapter;
    private CirclePageIndicator pageIndicator;
    private Context context;

    private ArrayList<String> imageUrls;

    /**
     * From the "save" extra, default true; picks the dialog button's label and whether it saves or
     * finishes with RESULT_OK.
     */
    private boolean saveMode;


    private android.app.AlertDialog dialog;
    private LinearLayout popLayout;
    private FrameLayout flTranBg;
    private Button btnSavePhoto, btnCancel;
    /**
     * Shows a success toast for message code 0; other codes are ignored.
     */
    Handler saveResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtil.showMessageToast(ActivityGallery.this, "保存成功");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before setContentView because that call runs onContentChanged, which hands this
        // adapter to the ViewPager.
        adapter = new GalleryAdapter(this, new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                showLookDialog();
            }
        });
        setContentView(R.layout.activity_gallery);
        context = this;
    }

    @Override
    public void onContentChanged() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setAdapter(adapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        pageIndicator.setViewPager(viewPager);

        // The "images" extra must be present, as the loop below reads its size without a null
        // check; with a single image the page dots are hidden.
        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("images");
        if (imageUrls != null && imageUrls.size() == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sizePixel = dm.widthPixels;
        // Each URL is rewritten in place to request a square of screen-width pixels, so the list
        // later used for saving holds the resized URLs too.
        for (int i = 0; i < imageUrls.size(); i++) {
            String oldUrl = imageUrls.get(i);
            imageUrls.set(i, TextFormatUtil.buildSizedImageUrl(oldUrl, sizePixel, sizePixel));
        }

        adapter.setImages(imageUrls);

        // Clamps the start index into the list: index 5 with 3 images gives min(5, 2) = 2, a
        // negative index gives 0, and an empty list gives max(0, -1) = 0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), imageUrls.size() - 1));
        viewPager.setCurrentItem(current);
        saveMode = getIntent().getBooleanExtra("save", true);
    }

    private void saveImage(final String imgUrl) {
        final String url = TextFormatUtil.normalizeImageUrl(imgUrl);

        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the bitmap is decoded at
        // full size instead of being scaled to a view.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                // Nothing is written or shown once LifecycleUtil reports the activity dead.
                if (!LifecycleUtil.isActivityDead(ActivityGallery.this)) {
                    try {
                        // The file name is the text after the last '/', e.g. ".../img/a.jpg" gives
                        // "a.jpg"; a URL with no '/' is used whole because lastIndexOf returns -1.
                        String filetype = url.substring(url.lastIndexOf("/") + 1);

                        writeBitmapFile(bitmap, filetype);
                    } catch (IOException e) {
                        ToastUtil.showToastRes(ActivityGallery.this, R.string.save_fail);
                        e.printStackTrace();
                    }
                }


            }


            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (!LifecycleUtil.isActivityDead(ActivityGallery.this)) {
                    ToastUtil.showToastRes(ActivityGallery.this, R.string.save_fail);
                }
            }

        });

    }

    private void writeBitmapFile(Bitmap bitmap, String filetype) throws IOException {
        // An existing file with the same name is deleted and recreated, so saving the same image
        // again overwrites it.
        File cameraDir = StorageUtil.getCameraDir();
        File photoFile = new File(cameraDir, filetype);
        if (photoFile.exists()) {
            photoFile.delete();
        }
        photoFile.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photoFile);
            // The bitmap is always encoded as PNG whatever the name's extension, and Android
            // ignores the quality value for PNG. If encoding fails, the empty or partial file is
            // deleted.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                fos.close();
                ToastUtil.showToastRes(this, R.string.save_photo_success);
            } else {
                ToastUtil.showToastRes(this, R.string.save_fail);
                photoFile.delete();
            }
        } catch (FileNotFoundException e) {
            ToastUtil.showToastRes(this, R.string.save_fail);
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtil.showToastRes(this, R.string.save_fail);
            e.printStackTrace();
        } finally {
            // Covers the exception paths; closing again after the success path's close has no
            // further effect on a FileOutputStream.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_cancel:
                dialog.cancel();
                break;
            case R.id.btn_save_photo:
                // In save mode the pager's current position picks the image to save; otherwise the
                // activity finishes with RESULT_OK.
                if (saveMode) {
                    if (imageUrls != null && imageUrls.size() > 0)
                        saveImage(imageUrls.get(viewPager.getCurrentItem()));
                    dialog.cancel();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    private void showLookDialog() {
        // A new dialog is made on every tap and kept in dialog, which the cancel and save clicks
        // close.
        dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();

        // Content is set after show(), because AlertDialog builds its own layout when first shown
        // and would replace anything set earlier.
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setContentView(R.layout.look_image);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        // Fully transparent window background so only the custom layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        popLayout = (LinearLayout) window.findViewById(R.id.pop_layout);

        // Taps inside the panel only show a hint toast.
        popLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
            }
        });

        btnSavePhoto = (Button) window.findViewById(R.id.btn_save_photo);
        btnSavePhoto.setOnClickListener(this);
        if (saveMode) {
            btnSavePhoto.setText("保存");
        } else {
            btnSavePhoto.setText("删除");
        }
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        flTranBg = (FrameLayout) window.findViewById(R.id.fl_tran_bg);
        // fl_tran_bg and btn_cancel both route to onClick, where fl_tran_bg has no case and falls
        // to default.
        flTranBg.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
}
