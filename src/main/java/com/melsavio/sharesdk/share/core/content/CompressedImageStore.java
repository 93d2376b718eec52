package com.melsavio.sharesdk.share.core.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * The image of a share: a bitmap (the page snapshot) or a drawable, and the JPEG file it is
 * written to before an SDK gets it. The bitmap is not serialized; the file path is.
 */
public class CompressedImageStore implements Serializable {
    private final int drawableResId;
    private transient Bitmap bitmap;
    private String localPath;
    private String remoteUrl;

    public CompressedImageStore(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public CompressedImageStore(Bitmap bitmap) {
        this.drawableResId = 0;
        this.bitmap = bitmap;
    }

    public boolean hasLocalFile() {
        return localPath != null && new File(localPath).isFile();
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean hasRemoteUrl() {
        return !TextUtils.isEmpty(remoteUrl);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setImageFile(File file) {
        localPath = file.getAbsolutePath();
    }

    /** Writes the image as a JPEG into dir, over the last share's; returns the file's path, or null. */
    public String compressTo(Context context, File dir) {
        Bitmap image = bitmap != null ? bitmap
                : BitmapFactory.decodeResource(context.getResources(), drawableResId);
        if (image == null || !(dir.isDirectory() || dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, "share.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            return image.compress(Bitmap.CompressFormat.JPEG, 85, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
