/*
 * Sets up changing the avatar or the user center background from a camera shot or a gallery image.
 * The constructor prepares temporary file URIs for the camera output and the crop, fixes the
 * target bitmap size from the mode and, if a camera or gallery app exists, inflates a chooser
 * overlay into the container with a click listener for each source. Those listeners start
 * activities for result. processImage hands a chosen image URI to PhotoProcessTask, which decodes
 * it in the background and applies it according to isAvatar.
 */
package com.melsavio.account.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import java.io.File;
import java.util.List;

public final class EditUserPhotoController {
    public final Activity activity;
    /**
     * Target pixel size of the processed bitmap: the head photo dimension on both sides for
     * avatars, otherwise the container's measured width by the top inner height.
     */
    public final int avatarWidth;
    public final int avatarHeight;
    /** Output URI for the photo taken with the camera. */
    public Uri takePhotoUri;
    /** URI of the crop output file. */
    public Uri cropUri;
    final ImageView avatarView;
    final View backgroundView;
    FrameLayout container;
    Bitmap avatarBitmap;
    /**
     * True for the avatar flow, false for the background flow; PhotoProcessTask reads it to choose
     * between uploading and saving locally.
     */
    boolean isAvatar;
    /**
     * Files behind takePhotoUri and cropUri; PhotoProcessTask deletes them when it finishes.
     */
    File takePhotoFile;
    File cropFile;

    public EditUserPhotoController(Activity activity, FrameLayout container, ImageView avatarView,
                                   View backgroundView, boolean isAvatar) {
        this.activity = activity;
        this.avatarView = avatarView;
        this.backgroundView = backgroundView;
        this.container = container;
        // From Lollipop the camera file sits in app-private files/images and is shared through a
        // FileProvider content URI; the authority string has to match a provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            File picDir = new File(activity.getFilesDir(), "images");
            picDir.mkdirs();
            this.takePhotoFile = new File(picDir, "TakeEditUserPhoto.jpg");
            // Removes any leftover file so only a photo written in this session can exist there.
            this.takePhotoFile.delete();
            this.takePhotoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", takePhotoFile);
        } else {
            // Below Lollipop a plain file URI into the external cache is used; if no external path
            // exists, takePhotoUri stays null.
            String cachePic = getExternalCachePath(activity);
            if (!TextUtils.isEmpty(cachePic)) {
                File picDir = new File(cachePic);
                picDir.mkdirs();
                this.takePhotoFile = new File(picDir, "TakeEditUserPhoto.jpg");
                this.takePhotoFile.delete();
                this.takePhotoUri = Uri.fromFile(takePhotoFile);
            }
        }
        // The crop file uses the external cache and a file URI on every API level; cropUri stays
        // null when getExternalCachePath returns null.
        String cachePic = getExternalCachePath(activity);
        if (!TextUtils.isEmpty(cachePic)) {
            File picDir = new File(cachePic);
            picDir.mkdirs();
            this.cropFile = new File(picDir, "CropEditUserPhoto.jpg");
            this.cropFile.delete();
            this.cropUri = Uri.fromFile(cropFile);
        }
        if (isAvatar) {
            this.avatarWidth = activity.getResources().getDimensionPixelSize(R.dimen.head_photo_size);
            this.avatarHeight = avatarWidth;
        } else {
            this.avatarWidth = container.getMeasuredWidth();
            this.avatarHeight = activity.getResources().getDimensionPixelSize(
                    R.dimen.user_center_top_inner_height);
        }
        this.isAvatar = isAvatar;

        boolean hasCameraApp = hasCameraApp();
        boolean hasAlbumApp = hasAlbumApp();

        // With neither a camera nor a gallery app, no chooser is shown and the constructor only
        // prepares files and sizes.
        if (hasCameraApp || hasAlbumApp) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.take_photo_layout, null);
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A click that reaches the overlay itself removes it.
            layout.setOnClickListener(new DismissClickListener(this, layout));
            LinearLayout takePhotoInnerLayout = (LinearLayout) layout.findViewById(R.id.taken_photo_inner_layout);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) takePhotoInnerLayout.getLayoutParams();

            TextView takePhotoTitle = (TextView) takePhotoInnerLayout.findViewById(R.id.take_photo_title);
            if (isAvatar) {
                takePhotoTitle.setText(takePhotoTitle.getResources().getString(R.string.change_avatar));
                // The panel's top margin depends on the mode: the user center header height for
                // avatars, the avatar top margin for backgrounds.
                layoutParams.topMargin = (activity.getResources().getDimensionPixelSize(R.dimen.user_center_top_height));
            } else {
                takePhotoTitle.setText(takePhotoTitle.getResources().getString(R.string.set_background));
                layoutParams.topMargin = (activity.getResources().getDimensionPixelSize(R.dimen.user_center_top_avatar_top_margin));

            }
            takePhotoInnerLayout.setLayoutParams(layoutParams);
            // The camera row's divider and click handler are set only when a capture app exists;
            // the gallery row is hidden when no GET_CONTENT app exists.
            if (hasCameraApp()) {
                takePhotoInnerLayout.findViewById(R.id.take_photo_from_camera_line).setVisibility(View.VISIBLE);
                takePhotoInnerLayout.findViewById(R.id.take_photo_from_camera).setOnClickListener(new TakeCameraClickListener(this, layout));
            } else {
                takePhotoInnerLayout.findViewById(R.id.take_photo_from_camera_line).setVisibility(View.GONE);
            }
            if (hasAlbumApp()) {
                takePhotoInnerLayout.findViewById(R.id.take_photo_from_album).setOnClickListener(new PickAlbumClickListener(this, layout));
            } else {
                takePhotoInnerLayout.findViewById(R.id.take_photo_from_album).setVisibility(View.GONE);
            }
        }
    }

    private boolean hasCameraApp() {
        // Check for any app that handles the image capture action.
        PackageManager manager = avatarView.getContext().getPackageManager();
        // MATCH_DEFAULT_ONLY limits matches to activities accepting the default category, the ones
        // startActivity can launch.
        List<ResolveInfo> list = manager.queryIntentActivities(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                PackageManager.MATCH_DEFAULT_ONLY);
        return (list.size() > 0);
    }

    private boolean hasAlbumApp() {
        Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentFromGallery.setType("image/*");
        PackageManager manager = avatarView.getContext().getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(
                intentFromGallery, 0);
        return (list.size() > 0);
    }

    /**
     * Puts the URI as EXTRA_OUTPUT and grants the receiving app read permission on it.
     */
    public static void putOutputUri(Intent intent, Uri value) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, value);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public void processImage(Uri uri, boolean fromUri) {
        // fromUri true decodes the image at its own size; false center-crops it into avatarWidth
        // by avatarHeight.
        new PhotoProcessTask(this, fromUri, uri).execute((Void) null);
    }

    public static String getExternalCachePath(Context context) {
        String cachePath = null;
        // External storage counts when mounted or when it is not removable; the path falls back
        // from the external cache dir to the external files dir to the storage root, and null is
        // returned otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getExternalFilesDir(null);
            }
            if (cacheDir == null) {
                cacheDir = Environment.getExternalStorageDirectory();
            }
            cachePath = cacheDir.getAbsolutePath();
        }
        return cachePath;
    }

}
