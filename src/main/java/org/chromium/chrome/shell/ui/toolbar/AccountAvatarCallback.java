/*
 * Feeds avatar results into the ToolbarMenu user icon. A delivered bitmap goes through
 * setHeadPhotoBitmap and a fallback resource id goes through loadHeadPhoto, each with null as the
 * last argument.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.graphics.Bitmap;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.avatar.AvatarListener;

final class AccountAvatarCallback implements AvatarListener {
    private ToolbarMenu menu;

    AccountAvatarCallback(ToolbarMenu mToolbarMenu) {
        menu = mToolbarMenu;
    }

    @Override
    public final void showImage(Bitmap bitmap) {
        AccountHelper.setHeadPhotoBitmap(bitmap, menu.userIcon, null);
    }

    @Override
    public final void showDefaultImage(int avartarResId) {
        AccountHelper.loadHeadPhoto(avartarResId, menu.userIcon, null);
    }
}
