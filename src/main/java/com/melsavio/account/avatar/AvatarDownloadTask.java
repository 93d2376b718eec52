package com.melsavio.account.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a bitmap over HTTP and reports it, or null, on the main thread. The URL comes from the
 * constructor; execute() params are ignored.
 */
public final class AvatarDownloadTask extends AsyncTask<String, Integer, Bitmap> {
    private String url;
    private AvatarLoadCallback callback;

    /**
     * Create a new async task to fetch an avatar from the network.
     * @param url URL of bitmap resource.
     * @param callback Callback to run on completion.
     */
    public AvatarDownloadTask(String url, AvatarLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        return downloadBitmap();
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        callback.onBitmapLoaded(bitmap);
    }

    @Override
    protected final void onPreExecute() {
    }

    private Bitmap downloadBitmap() {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connect phase and each read are bounded, at 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.connect();
            InputStream stream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Cancellation also reports null, so the listener falls back to the default image.
     */
    @Override
    protected final void onCancelled() {
        callback.onBitmapLoaded(null);
    }
}
