/*
 * One tile of the new tab page grid: a favicon, a title and an optional close button, bound from
 * an NtpTile. The tile is stored as the tag of both the frame and the favicon. The favicon's tag
 * records which URL its image was last set for, so rebinding the same URL keeps the current image.
 * onFinishInflate looks up the child views, so bind must not run before it.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.widget.FaviconImageView;
import org.chromium.chrome.shell.ui.widget.IconTarget;

public class NewTabNativePageItem extends FrameLayout {
    private FaviconImageView favicon;
    private TextView titleView;
    private ImageButton closeButton;
    private View frame;

    public NewTabNativePageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bind(TabManager tabManager, NtpTile ntpTile, boolean closeFlag) {
        // Code holding the frame view can read the tile it currently shows from this tag.
        frame.setTag(ntpTile);
        if (closeFlag) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        titleView.setVisibility(View.VISIBLE);
        favicon.setVisibility(View.VISIBLE);
        titleView.setText(ntpTile.title);
        NtpTile t = (NtpTile) favicon.getTag();
        // The image is set again when the view is new, shows a different URL, or shows the add
        // entry, whose icon is refreshed on every bind.
        if (t == null || !TextUtils.equals(t.url, ntpTile.url)
                || TextUtils.equals("chrome-native://add_ntp/", ntpTile.url)) {
            favicon.setTag(ntpTile);
            // Both branches use the tile's own bitmap when it has one. Only a tile without a
            // bitmap asks the large-icon bridge, and IconTarget receives that result for this view
            // and tile.
            if (ntpTile.added && ntpTile.favicon != null) {
                favicon.setRoundedBitmap(ntpTile.favicon);
            } else {
                if (ntpTile.favicon != null) {
                    favicon.setRoundedBitmap(ntpTile.favicon);
                } else {
                    favicon.loadLargeIcon(tabManager.getLargeIconBridge(), tabManager.getModel(false).getProfile(),
                            ntpTile.url, new IconTarget(this, ntpTile));
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        favicon = (FaviconImageView) findViewById(R.id.ntp_item_favicon);
        titleView = (TextView) findViewById(R.id.ntp_item_title);
        closeButton = (ImageButton) findViewById(R.id.ntp_item_close);
        frame = findViewById(R.id.ntp_item_frame);
        // Text colour starts from the stored night-mode flag, and updateNightMode can switch it
        // later.
        updateNightMode(android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false));
    }

    public final void updateNightMode(boolean nightMode) {
        if (nightMode) {
            titleView.setTextColor(getContext().getResources().getColor(R.color.ntp_item_title_color_night));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.ntp_item_title_color_day));
        }
    }
}
