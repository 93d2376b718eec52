/*
 * Reports the outcome of a share started by WrenchShareGridView as a short toast; the start
 * callback does nothing.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.widget.Toast;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.AbstractShareCallback;
import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.exception.ShareError;

final class ShareResultListener extends AbstractShareCallback {
    private WrenchShareGridView shareGrid;

    ShareResultListener(WrenchShareGridView shareGrid) {
        super();
        this.shareGrid = shareGrid;
    }
    @Override
    public final void onShareStart(Platform platform) {
    }

    @Override
    protected final void onShareResult(int shareState, Throwable cause) {
        // State 200 shows the success toast; 202 shows the failure toast unless the cause is a
        // ShareError marked silent; any other state shows nothing.
        if (shareState == 200) {
            Toast.makeText(shareGrid.getContext(), R.string.cz_share_sdk_share_success, Toast.LENGTH_SHORT).show();
        }else if (shareState == 202 && (!(cause instanceof ShareError) || !((ShareError)cause).isSilent())) {
            Toast.makeText(shareGrid.getContext(), R.string.cz_share_sdk_share_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
