// Stand-in for the AndFix patch manager (not served): keeps the added .apatch files in the app's files dir; loading code from them is not possible here, so loadPatch only lists them.
package com.jd.kepler.hotfix.andfix.patch;

import android.content.Context;
import android.util.Log;

import com.jd.kepler.hotfix.andfix.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {

    private static final String TAG = "PatchManager";
    private static final String DIR = "apatch";

    private final File patchDir;
    private String appVersion;
    private final List<File> patches = new ArrayList<File>();

    public PatchManager(Context context) {
        patchDir = new File(context.getFilesDir(), DIR);
    }

    /** Remembers the app version; patches kept for another version are dropped. */
    public void init(String appVersion) {
        if (this.appVersion != null && !this.appVersion.equals(appVersion)) {
            removeAllPatch();
        }
        this.appVersion = appVersion;
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        patches.clear();
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".apatch")) {
                    patches.add(f);
                }
            }
        }
    }

    public void loadPatch() {
        for (File f : patches) {
            Log.d(TAG, "patch kept, not applied: " + f.getName());
        }
    }

    /** Copies the patch into the patch dir. */
    public void addPatch(String path) throws IOException {
        File src = new File(path);
        File dst = new File(patchDir, src.getName());
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        if (dst.exists()) {
            return;
        }
        FileUtil.copyFile(src, dst);
        patches.add(dst);
    }

    public void removeAllPatch() {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File f : files) {
                FileUtil.deleteFile(f);
            }
        }
        patches.clear();
    }
}
