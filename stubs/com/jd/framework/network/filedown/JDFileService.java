// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.filedown;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.jd.framework.network.file.JDFileGuider;
import com.jd.framework.network.request.JDFileRequest;

import java.io.File;

/**
 * 决定下载文件保存的位置。
 */
class JDFileService {

    /**
     * 补全保存参数：没有文件名时取地址的最后一段；外部存储不可用时改存内部存储。
     */
    static void resetSaveFileParam(JDFileRequest request, Context context, JDFileGuider guider,
                                   boolean immutable, int space) {
        if (TextUtils.isEmpty(guider.getFileName())) {
            String name = Uri.parse(request.getUrl()).getLastPathSegment();
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(request.getUrl().hashCode());
            }
            guider.setFileName(name);
        }
        // 文件名可变时加上时间，避免覆盖已有的文件
        if (!immutable && !request.isBreakpointTransmission()) {
            File existing = new File(getDir(guider, context), guider.getFileName());
            if (existing.exists()) {
                guider.setFileName(System.currentTimeMillis() + "_" + guider.getFileName());
            }
        }
        if (space == JDFileGuider.SPACE_EXTERNAL
                && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            guider.setSpace(JDFileGuider.SPACE_INTERNAL);
        }
    }

    private static File getDir(JDFileGuider guider, Context context) {
        File base = null;
        if (guider.getSpace() == JDFileGuider.SPACE_EXTERNAL) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        if (!TextUtils.isEmpty(guider.getChildDirName())) {
            base = new File(base, guider.getChildDirName());
        }
        return base;
    }

    /**
     * 返回保存文件；目录建不起来或剩余空间不够时返回 null
     */
    static File getFileSavePath(JDFileGuider guider, Context context) {
        File dir = getDir(guider, context);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        if (guider.getAvailableSize() > 0 && dir.getUsableSpace() < guider.getAvailableSize()) {
            return null;
        }
        return new File(dir, guider.getFileName());
    }
}
