/*
 * Loads a promotion config and keeps its banner image cached in the app's files directory. A
 * config file is read as JSON for the enable, link and img fields, and its version comes from the
 * file name. When the config is enabled, the image is decoded from "banner_img" or downloaded in
 * the background through BannerImageDownloadTask into "banner_img.tmp" and then renamed. When it
 * is disabled, both files are deleted. The static downloadTask slot is shared by all instances, so
 * only one download runs at a time.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.AppHelper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteInfoManager {

  private boolean enabled;
  private String link;
  private String imageUrl;

  private Bitmap bitmap;
  private final File filesDir;
  private final String packageName;

  private int versionCode;

  /**
   * Creates a fresh manager and loads with forceUpdate set, so an enabled config always requests a
   * new image download instead of using the cached image.
   */
  public static void refresh(Context context, String configPath) {
    File configFile = new File(configPath);
    PromoteInfoManager manager = new PromoteInfoManager(context);
    manager.loadConfig(configFile, true);
  }


  public PromoteInfoManager(Context context) {
    filesDir = context.getFilesDir();
    packageName = context.getPackageName();
  }


  public final String getLink() {
    String result = link;
    try {
      Uri.Builder uriBuilder = Uri.parse(link).buildUpon();
      uriBuilder.appendQueryParameter("ref", packageName);
      result = uriBuilder.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final int getVersion() {
    return versionCode;
  }

  /**
   * Returns true only when forceUpdate is false, the config is enabled and the cached image
   * decodes. Every other path, including one that starts a download, returns false. The method is
   * synchronized, so concurrent loads on one instance do not interleave their field updates.
   */
  public final synchronized boolean loadConfig(File configFile, boolean forceUpdate) {
    boolean result = false;
    if (configFile != null && configFile.exists() && configFile.isFile()) {
      try {
        String content = AppHelper.readText(configFile);
        try {
          // The three fields are assigned only after all three keys parse. On a JSON error none of
          // them change, so an instance keeps its earlier values and a new instance stays
          // disabled.
          JSONObject jsonObject = new JSONObject(content);
          boolean enabled = jsonObject.getBoolean("enable");
          String link = jsonObject.getString("link");
          String imgUrl = jsonObject.getString("img");

          this.enabled = enabled;
          this.link = link;
          this.imageUrl = imgUrl;
        } catch (JSONException ignored) {
        }

        // The version is taken from the file name even when the JSON failed to parse.
        this.versionCode = parseVersion(configFile);
        if (enabled) {
          if (forceUpdate) {
            startDownload();
          } else {
            Bitmap bitmap = null;

            // 已经有下载好的图片了，直接加载
            File imageFile = new File(filesDir, "banner_img");
            if (imageFile.exists() && imageFile.isFile()) {
              bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
              if (bitmap != null) {
                this.bitmap = bitmap;
                result = true;
              } else {
                // A cached file that does not decode is downloaded again.
                startDownload();
              }
            } else {
              startDownload();
            }
          }
        } else {
          // 删除所有文件
          File imageFile = new File(filesDir, "banner_img");
          File tempFile = new File(filesDir, "banner_img.tmp");
          imageFile.delete();
          tempFile.delete();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Returns the first matching regular file in the order File.list gives, and that order is not
   * defined. With several "promote_info" files, any of them may be chosen. Returns null when there
   * is no match or the directory cannot be listed.
   */
  public final File findConfigFile() {
    if (filesDir.exists()) {
      PrefixFilenameFilter filter = new PrefixFilenameFilter("promote_info");
      String[] fileList = filesDir.list(filter);
      if (fileList != null) {
        for (String fn : fileList) {
          File configFile = new File(filesDir, fn);
          if (configFile.exists() && configFile.isFile()) {
            return configFile;
          }
        }
      }
    }

    return null;
  }

  /**
   * 开始下载图片
   */
  private void startDownload() {
    File imageFile = new File(filesDir, "banner_img");
    File tempFile = new File(filesDir, "banner_img.tmp");

    // If a download is already in flight, this call does nothing: the request is dropped, not
    // queued, and the running task keeps the URL it started with.
    if (downloadTask == null) {
      downloadTask = new BannerImageDownloadTask(this, imageUrl, tempFile, imageFile);
      // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks instead of waiting
      // on the serial executor.
      downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * 下载图片
   */
  static boolean downloadImage(String url, File file) {
    HttpURLConnection connection = null;
    try {
      URL urlObject = new URL(url);
      connection = (HttpURLConnection) urlObject.openConnection();
      // Connecting and reading each time out after 10 seconds.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setDoInput(true);

      connection.connect();
      // Only an HTTP 200 response is saved; any other status, or any exception, returns false.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream stream = connection.getInputStream();
        return AppHelper.saveStream(stream, file);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The connection is disconnected on every path, including the return after saving.
      if (connection != null) {
        connection.disconnect();
      }
    }

    return false;
  }

  /**
   * Example: "promote_info_#_12.config" loses ".config", splits on "_#_" into "promote_info" and
   * "12", and yields 12. A name without the ".config" suffix, or whose last part is not a number,
   * yields 0.
   */
  private static int parseVersion(File configFile) {
    int version = 0;
    String fileName = configFile.getName();
    if (fileName.endsWith(".config")) {
      fileName = fileName.substring(0, fileName.length() - ".config".length());
      String[] splits = fileName.split("_#_");

      String versionStr = splits != null && splits.length > 0 ? splits[splits.length - 1] : "";

      try {
        version = Integer.parseInt(versionStr);
      } catch (Exception ignored) {
      }
    }

    return version;
  }

  /**
   * Shared by all instances; startDownload sets it, and the task's onPostExecute clears it.
   */
  static BannerImageDownloadTask downloadTask;
}
