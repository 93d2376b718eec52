/*
 * Checks how download sizes are written and what each download row shows.
 * StringFormatUtils.formatSize is checked directly. The state test registers storage stats with
 * ShadowStatFs and builds DownloadInfo records through their private fromJson by reflection. It
 * hands six records to DownloadAdapter and reads each row's summary and status text through
 * getView. Positions run opposite to the id order given, since the newest record, id 6, sits at
 * position 0. A last test draws a DonutProgress onto a Canvas that records where the "MB" bottom
 * text's baseline lands.
 */
package org.chromium.chrome.shell.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.DonutProgress;
import org.chromium.chrome.shell.translate.StringFormatUtils;
import org.chromium.content.browser.DownloadInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Method;
import java.util.Arrays;

/** What a row of the downloads page says and offers in each download state, and how sizes are written. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    /**
     * The Robolectric application supplies both the strings and the adapter's context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Units step by 1024 with one decimal; 0 reads "0MB", below 1 KB plain bytes, from 1 TB "T". */
    @Test
    public void sizesStepBy1024WithOneDecimal() {
        assertEquals("0MB", StringFormatUtils.formatSize(0));
        assertEquals("1023B", StringFormatUtils.formatSize(1023));
        assertEquals("1.0KB", StringFormatUtils.formatSize(1024));
        assertEquals("1.5KB", StringFormatUtils.formatSize(1536));
        // 5 * 512 * 1024 = 2621440 bytes, which is 2.5 * 1048576.
        assertEquals("2.5MB", StringFormatUtils.formatSize(5L * 512 * 1024));
        // 3 << 30 is exactly 3 * 1024^3, so the GB step shows 3.0.
        assertEquals("3.0GB", StringFormatUtils.formatSize(3L << 30));
        // 1 << 40 is the first terabyte value, and its unit is written "T" with no "B".
        assertEquals("1.0T", StringFormatUtils.formatSize(1L << 40));
    }

    /** Newest first; running: Pause, paused: Resume, complete: no action, cancelled or interrupted: Retry; low storage named when free space is below the size. */
    @Test
    public void eachStateShowsItsSizeTextAndAction() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Ten available blocks at the shadow's 4096-byte block size; among the records, only id
        // 6's total of 100000 exceeds that.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10); // 40960 bytes free
        DownloadAdapter adapter = new DownloadAdapter(app);
        // ids 1 to 6 carry state 0, 0 (paused), 1, 2, 3 and 3; the rows below tie each to its
        // label.
        adapter.setDownloads(Arrays.asList(
                info(1, 0, false, 400, 1000), info(2, 0, true, 400, 0), info(3, 1, false, 2048, 2048),
                info(4, 2, false, 0, 1000), info(5, 3, false, 100, 1000), info(6, 3, false, 100, 100000)));
        String unknown = app.getString(R.string.download_size_unknown);
        // Position 5 is id 1, running and not paused; the total 1000 stays in plain bytes because
        // it is below 1024.
        row(adapter, 5, "400B / 1000B - " + app.getString(R.string.download_state_inprogress), R.string.download_action_pause);
        // A total of 0 is written as the unknown-size string rather than formatted.
        row(adapter, 4, "400B / " + unknown + " - " + app.getString(R.string.download_state_paused), R.string.download_action_resume);
        // A complete row shows a single size (2048 gives 2.0KB) and passes action 0, so the status
        // must be empty.
        row(adapter, 3, "2.0KB - " + app.getString(R.string.download_state_complete), 0);
        // Nothing received reads "0MB", the formatSize(0) rule checked above.
        row(adapter, 2, "0MB / 1000B - " + app.getString(R.string.download_state_cancelled), R.string.download_action_retry);
        row(adapter, 1, "100B / 1000B - " + app.getString(R.string.download_state_interrupt), R.string.download_action_retry);
        // 100000 / 1024 = 97.66, shown as 97.7KB; it exceeds the 40960 bytes free, so the
        // low-storage text replaces the interrupt text of the same state.
        row(adapter, 0, "100B / 97.7KB - " + app.getString(R.string.download_state_err_low_storage), R.string.download_action_retry);
    }

    /** The progress ring's inner bottom text is drawn inside the view from its first layout on. */
    @Test
    public void progressRingBottomTextStaysInside() {
        // The attribute set gives the ring the inner bottom text "MB" that the canvas below looks
        // for.
        DonutProgress ring = new DonutProgress(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.donut_inner_bottom_text, "MB").build());
        // Measuring and laying out at exactly 100x100 gives draw() real bounds, as a first layout
        // would.
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        ring.measure(exactly100, exactly100);
        ring.layout(0, 0, 100, 100);
        // -1 stays if "MB" is never drawn, which fails the range check.
        float[] baseline = {-1};
        ring.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("MB".equals(text)) baseline[0] = y;
            }
        });
        // The baseline must fall in the lower half of the 100-pixel height, strictly between 50
        // and 100.
        assertTrue("baseline " + baseline[0], baseline[0] > 50 && baseline[0] < 100);
    }

    private void row(DownloadAdapter adapter, int position, String summary, int action) {
        // A null convertView makes the adapter inflate a fresh row, and the FrameLayout supplies a
        // parent for its layout params.
        View row = adapter.getView(position, null, new FrameLayout(app));
        assertEquals(summary, ((TextView) row.findViewById(R.id.common_tv_summary)).getText().toString());
        // An action of 0 means the status view must show no text.
        assertEquals(action == 0 ? "" : app.getString(action), ((TextView) row.findViewById(R.id.common_tv_status)).getText().toString());
    }

    /** A download record as the download controller keeps it (its own JSON form). */
    private static DownloadInfo info(int id, int state, boolean paused, long received, long total) throws Exception {
        // fromJson is private and static, so it is opened with setAccessible and invoked with a
        // null receiver; received bytes go under the key "got".
        Method fromJson = DownloadInfo.class.getDeclaredMethod("fromJson", JSONObject.class);
        fromJson.setAccessible(true);
        return (DownloadInfo) fromJson.invoke(null, new JSONObject().put("id", id).put("name", "file" + id + ".zip")
                .put("state", state).put("paused", paused).put("got", received).put("total", total));
    }
}
