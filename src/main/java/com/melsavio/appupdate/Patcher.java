package com.melsavio.appupdate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * JNI interfaces
 */
public class Patcher {

    static {
        System.loadLibrary("appupdate");
    }

    /**
     * Apply patch for old apk
     * 
     * @param context Context
     * @param info Delta update info
     * @param patchFile Patch file
     * @return New file, or <code>null</code> if error occurs.
     */
    public static File applyPatch(Context context, DeltaUpdateInfo info, File patchFile) {
        // Check for MD5 first
        if (!android.support.design.AppHelper.checkMd5(patchFile, info.md5)) {
            Log.d(UpdateManager.TAG, "MD5 mismatch for patch file!!");
            return null;
        }
        // Get original apk file path
        String oldFilePath = android.support.design.AppHelper.getApkPath(context, context.getPackageName());
        if (TextUtils.isEmpty(oldFilePath)) {
            return null;
        }
        Log.d(UpdateManager.TAG, "Old Apk File Path: " + oldFilePath);

        if (!android.support.design.AppHelper.checkMd5(new File(oldFilePath), info.baseMd5)) {
            Log.d(UpdateManager.TAG, "MD5 mismatch for base apk file!!");
            return null;
        }

        // Get newfile path
        String patchFilePath = patchFile.getAbsolutePath();
        String newFilePath = patchFilePath.replace(".patch", ".apk");
        File newFile = new File(newFilePath);
        if (newFile.exists()) {
            newFile.delete();
        }

        int ret = patch(oldFilePath, newFilePath, patchFilePath);
        Log.d(UpdateManager.TAG, "Patching ret: " + ret);
        if (ret == 0) {
            return newFile;
        }
        return null;
    }

    /**
     * Patch a old apk using difference data.
     * 
     * @param oldFilePath Old filepath.
     * @param newFilePath New filepath.
     * @param patchFilePath Path of the patch file.
     * @return Return 0 for success.
     */
    public static native int patch(String oldFilePath, String newFilePath, String patchFilePath);
}
