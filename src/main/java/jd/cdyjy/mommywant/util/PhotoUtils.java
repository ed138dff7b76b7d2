package jd.cdyjy.mommywant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

import jd.cdyjy.mommywant.application.ApplicationImpl;

/**
 * 拍照/选图/裁剪工具。
 * 拍照前先生成一个拍照文件路径 (prepareCaptureFile), 相机把照片写到这里;
 * 裁剪结果写到 photoPath, getPhotoPath 取得最近一次拍照或裁剪的文件。
 */
public class PhotoUtils {

    public static final int REQUESTCODE_SYSTEM_CAMERA = 1;
    public static final int REQUESTCODE_PICK_IMG = 2;
    public static final int REQUESTCODE_PICK_VIDEO = 3;

    /** takePhoto 的默认请求码 */
    public static final int REQUESTCODE_TAKE_PHOTO = 4;
    /** pickPhoto 的请求码 */
    public static final int REQUESTCODE_PICK_PHOTO = 7;

    private static String captureFilePath;
    private static String photoPath;

    /**
     * Makes a new, not yet existing file path in the camera folder for the next shot.
     */
    public static String prepareCaptureFile() {
        captureFilePath = new File(StorageUtil.getCameraDir(), "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        photoPath = captureFilePath;
        return captureFilePath;
    }

    public static String createTempPhotoPath() {
        return prepareCaptureFile();
    }

    /**
     * The path prepared for the shot, prepared now if there is none yet.
     */
    public static String newCaptureFilePath(Context context) {
        return captureFilePath == null ? prepareCaptureFile() : captureFilePath;
    }

    public static String getTempPhotoPath(Context context) {
        return newCaptureFilePath(context);
    }

    /**
     * The prepared shot's path once the camera has written it, else null.
     */
    public static String getCaptureFilePath() {
        return captureFilePath != null && new File(captureFilePath).exists() ? captureFilePath : null;
    }

    public static String getCapturedPhotoPath() {
        return getCaptureFilePath();
    }

    /**
     * Path of the last photo taken or cropped by these helpers (may not exist yet).
     */
    public static String getPhotoPath() {
        return photoPath;
    }

    public static String getPicturePath() {
        return photoPath;
    }

    /**
     * Newest image in the media store, for cameras that ignore the output path. Null when none.
     */
    public static String getLastImagePath() {
        return FilePathUtils.queryPath(ApplicationImpl.getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    public static String getLatestPhotoPath() {
        return getLastImagePath();
    }

    public static String getPhotoPathFromContent() {
        return getLastImagePath();
    }

    /**
     * Camera intent writing to a freshly prepared capture file.
     */
    public static Intent getSystemCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(prepareCaptureFile())));
        return intent;
    }

    public static void takePhoto(Activity activity) {
        takePhoto(activity, REQUESTCODE_TAKE_PHOTO);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        activity.startActivityForResult(getSystemCameraIntent(), requestCode);
    }

    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUESTCODE_PICK_PHOTO);
    }

    /**
     * Crops uri to outputX x outputY (aspect 1:1); the result is written to getPhotoPath().
     */
    public static void cropImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
        if (photoPath == null) {
            prepareCaptureFile();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like cropImage, but for a picked image: the crop goes to a new file, never over the source.
     */
    public static void cropPickedImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
        prepareCaptureFile();
        cropImage(activity, uri, outputX, outputY, requestCode);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
