package org.chromium.chrome.shell;

import android.content.Context;
import android.os.AsyncTask;

import org.chromium.chrome.shell.ui.video.VideoScriptLoader;

/**
 * Reads the site video-script key list off the UI thread, so the first page load does not wait
 * for the asset read.
 */
public class ScriptLoadTask extends AsyncTask<Void, Void, Void> {
    public ScriptLoadTask(Context context) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        VideoScriptLoader.getInstance().reload();
        return null;
    }

    public final boolean isPending() {
        return getStatus() == AsyncTask.Status.PENDING;
    }
}
