/*
 * Runs a publish as a chain of callbacks over shared instance state. publish or publishWithMedia
 * resets state through prepare, queues the files that exist, stores the final submit in submitTask
 * and starts uploadNext(0). Each file first gets a presigned URL request and then an IconUploader
 * upload. Only a successful upload records the key and moves on, so files go up one at a time in
 * list order. After the last file submitTask runs, while publishArticle skips uploads and submits
 * at once. One instance should carry one publish at a time, since prepare clears the lists that a
 * running chain is filling.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetPresignedUrlResult;
import jd.cdyjy.mommywant.http.entities.IVideoSubmitResult;
import jd.cdyjy.mommywant.http.protocal.TGetPresignedUrlInfo;
import jd.cdyjy.mommywant.http.protocal.TTopicSubmitInfo;
import jd.cdyjy.mommywant.http.protocal.TVideoSubmitInfo;

/**
 * 发布视频/帖子: 先把本地文件逐个上传 (取预签名地址, 再 PUT 上传), 再提交发布。
 * 视频文件的 key 作为 vedioKey, 其余文件 (封面、图片) 的 key 用逗号连接作为 imageUrls。
 * 发布页面在提交后就关闭, 结果以 Toast 提示。
 */
public class VideoPublisher {

    public interface PublishListener {
        void onPublishResult(int shareId, String logo, String url);
    }

    /**
     * Only the video submit in publish reports to it; submitTopic just shows a toast.
     */
    private PublishListener listener;

    /**
     * Local paths queued for upload, without duplicates; the video, when present, is first because
     * prepare adds it before anything else.
     */
    private final List<String> files = new ArrayList<>();
    private String videoFile;
    private final List<String> imageKeys = new ArrayList<>();
    private final List<String> imageSizes = new ArrayList<>();
    /**
     * Set from the upload whose path equals videoFile; stays null when there is no video or its
     * upload never finished.
     */
    private String videoKey;
    /**
     * Built before the upload chain starts, because uploadNext runs it as soon as the list is
     * exhausted.
     */
    private Runnable submitTask;

    public void setPublishListener(PublishListener listener) {
        this.listener = listener;
    }

    /**
     * 发布视频: topic ids (comma separated), text, video, cover image and further images.
     */
    public void publish(final String subjectIds, final String content, String videoPath, String imagePath,
                        List<String> imagePaths, Context context) {
        prepare(videoPath);
        addFile(imagePath);
        if (imagePaths != null) {
            for (String path : imagePaths) {
                addFile(path);
            }
        }
        submitTask = new Runnable() {
            @Override
            public void run() {
                final TVideoSubmitInfo submit = new TVideoSubmitInfo();
                // Image keys are joined in upload order, e.g. cover then one image gives "k1,k2";
                // with no images the join yields an empty string here.
                submit.setParam(subjectIds, content, TextUtils.join(",", imageKeys), videoKey);
                submit.setOnEventListener(new BaseRequest.OnEventListener() {
                    /**
                     * The request's result (what 1, arg1 0 on success).
                     */
                    public void onMessage(Message msg) {
                        if (msg.what != 1) {
                            return;
                        }
                        IVideoSubmitResult data = submit.mData;
                        // The listener gets data only when every nested level is present;
                        // otherwise the user sees the failure toast.
                        if (msg.arg1 == 0 && data != null && data.result != null && data.result.data != null) {
                            toast("发布成功");
                            if (listener != null) {
                                listener.onPublishResult(data.result.data.shareId, data.result.data.imageUrl, data.result.data.shareUrl);
                            }
                        } else {
                            toast("发布失败，请稍后重试");
                        }
                    }
                });
                submit.execute();
            }
        };
        uploadNext(0);
    }

    /**
     * 发布纯文字帖子。
     */
    public void publishArticle(String title, String content, int groupId) {
        prepare(null);
        submitTopic(groupId, title, content);
    }

    /**
     * 发布带图片/视频的帖子; paths holds the video, its cover and the images.
     */
    public void publishWithMedia(final int groupId, final String title, final String content, String videoPath,
                                 String videoThumbPath, List<String> paths) {
        prepare(videoPath);
        if (paths != null) {
            for (String path : paths) {
                addFile(path);
            }
        }
        // Added last, so the cover key follows the image keys; if the same path is already in
        // paths, its earlier position is kept.
        addFile(videoThumbPath);
        submitTask = new Runnable() {
            @Override
            public void run() {
                submitTopic(groupId, title, content);
            }
        };
        uploadNext(0);
    }

    private void prepare(String videoPath) {
        files.clear();
        imageKeys.clear();
        imageSizes.clear();
        videoKey = null;
        // An empty path becomes null, so addFile skips it and no uploaded path can equal it.
        videoFile = TextUtils.isEmpty(videoPath) ? null : videoPath;
        addFile(videoFile);
    }

    private void addFile(String path) {
        // Missing or repeated paths are dropped silently, e.g. [a.jpg, a.jpg, gone.jpg] queues
        // only a.jpg.
        if (!TextUtils.isEmpty(path) && !files.contains(path) && new File(path).exists()) {
            files.add(path);
        }
    }

    private void submitTopic(int groupId, String title, String content) {
        final TTopicSubmitInfo submit = new TTopicSubmitInfo();
        submit.setGroupId(groupId);
        submit.setTopicName(title);
        submit.setTopicContent(content);
        // Null rather than an empty string when no image was uploaded; sizes line up with keys by
        // index.
        submit.setImgKey(imageKeys.isEmpty() ? null : TextUtils.join(",", imageKeys));
        submit.setImgsize(imageSizes.isEmpty() ? null : TextUtils.join(",", imageSizes));
        submit.setVedioKey(videoKey);
        submit.setOnEventListener(new BaseRequest.OnEventListener() {
            /**
             * The request's result (what 1, arg1 0 on success).
             */
            public void onMessage(Message msg) {
                if (msg.what != 1) {
                    return;
                }
                if (msg.arg1 == 0 && submit.mData != null && submit.mData.result != null) {
                    toast("发布成功");
                } else {
                    toast("发布失败，请稍后重试");
                }
            }
        });
        submit.execute();
    }

    /**
     * Uploads files[index] and goes on with the next one; after the last the submit runs.
     */
    private void uploadNext(final int index) {
        // Also reached at once when nothing was queued, e.g. when every path failed addFile's
        // checks.
        if (index >= files.size()) {
            if (submitTask != null) {
                submitTask.run();
            }
            return;
        }
        final String path = files.get(index);
        final TGetPresignedUrlInfo urlRequest = new TGetPresignedUrlInfo();
        urlRequest.setPutParam(new File(path).getName());
        urlRequest.setOnEventListener(new BaseRequest.OnEventListener() {
            /**
             * The request's result (what 1, arg1 0 on success).
             */
            public void onMessage(Message msg) {
                if (msg.what != 1) {
                    return;
                }
                IGetPresignedUrlResult data = urlRequest.mData;
                // Any failure stops the chain here: later files are not uploaded and submitTask
                // never runs.
                if (msg.arg1 != 0 || data == null || data.result == null || TextUtils.isEmpty(data.result.url)) {
                    toast("文件上传失败");
                    return;
                }
                final String key = data.result.objKey;
                IconUploader uploader = new IconUploader(data.result.url, path, contentType(path));
                uploader.setCallback(new IconUploader.Callback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (!success) {
                            toast("文件上传失败");
                            return;
                        }
                        // The video is recognised only by path equality with videoFile; every
                        // other file counts as an image.
                        if (path.equals(videoFile)) {
                            videoKey = key;
                        } else {
                            imageKeys.add(key);
                            imageSizes.add(imageSize(path));
                        }
                        // Called from the upload callback, so the next file starts only after this
                        // one succeeded.
                        uploadNext(index + 1);
                    }
                });
                uploader.upload();
            }
        });
        urlRequest.execute();
    }

    /**
     * Chosen by lower-cased extension, e.g. "CLIP.MP4" gives video/mp4; any other extension, such
     * as .webp, falls back to image/jpeg.
     */
    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".3gp")) return "video/3gpp";
        if (lower.endsWith(".png")) return "image/png";
        return "image/jpeg";
    }

    /**
     * "width*height" of an image file, "0*0" when it cannot be read.
     */
    private static String imageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixel memory is allocated; a file that cannot be decoded
        // leaves sizes that are not positive, and the max clamps them to 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Math.max(0, options.outWidth) + "*" + Math.max(0, options.outHeight);
    }

    private static void toast(String text) {
        // Uses the application context, so toasts still show after the publishing page has closed.
        Toast.makeText(ApplicationImpl.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
