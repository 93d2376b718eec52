package org.chromium.chrome.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.ShellTab;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README "Start"); not part of the test run. Robolectric is the host: it sends
 * the sticky connectivity broadcast as a device does, launches the manifest's launcher activity
 * with the real Application, hands the optional URL (-Dstart.url) to the browser it opens, runs
 * the main looper, prints what is shown and writes target/browser-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserStart {
    @Test
    public void start() throws Exception {
        File data = new File("target/stubs-data");
        data.mkdirs();
        StubServer server = StubServer.start(8089, data);
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            // A device sends this sticky broadcast on its own; the app fetches remote config on it.
            context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(splash).getNextStartedActivity();
            String url = System.getProperty("start.url", "");
            if (!url.isEmpty()) next.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
            Activity browser = Robolectric.buildActivity(MelsaVioActivity.class, next).setup().get();
            ShellTab tab = null;
            for (int i = 0; i < 100 && (tab == null || tab.isLoading()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
                tab = MelsaVioActivity.getCurrentTab();
            }
            System.out.println("URL:   " + (tab == null ? "" : tab.getUrl()));
            System.out.println("Title: " + (tab == null ? "" : tab.getTitle()));
            System.out.println("Tabs:  " + MelsaVioActivity.mTabManager.getCurrentModel().getCount());
            View root = browser.getWindow().getDecorView();
            Bitmap png = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(png));
            try (FileOutputStream out = new FileOutputStream("target/browser-start.png")) {
                png.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/browser-start.png");
        } finally {
            server.stop();
        }
    }
}
