package org.chromium.chrome.shell.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melsavio.browser_phone.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Support code the tests share: a local page server, waiting, touching and menu clicks, files. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Serves "/x" as a page titled "Page x" whose body is x and more; "/x.zip" as a 3000-byte file to download. */
    public static HttpServer startPageServer(int port, String more) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ex -> {
            String name = ex.getRequestURI().getPath().substring(1);
            boolean zip = name.endsWith(".zip");
            byte[] body = zip ? new byte[3000] : ("<html><head><title>Page " + name + "</title></head><body>" + name
                    + more + "</body></html>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", zip ? "application/zip" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static ShellTab tab() {
        return MelsaVioActivity.getCurrentTab();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper 100 ms at a time (at least once) until the condition holds, for up to 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle(100);
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Lets background threads work and runs what they post to the main thread, for up to 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    public static void tap(View view) {
        touch(view, 0);
    }

    public static void touch(View view, long hold) {
        touch(view, 5, 5, hold);
    }

    /** A finger tap (or, held for hold ms, a long press) at (x, y) of the view, then the double-tap timeout. */
    public static void touch(View view, float x, float y, long hold) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(hold);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Opens the menu and clicks its item id. */
    public static void clickMenu(MelsaVioActivity activity, int id) {
        activity.findViewById(R.id.toolbar_settings).performClick();
        idle(500);
        View item = activity.findViewById(id);
        if (item == null) item = MelsaVioActivity.mTabManager.getToolbar().getWrenchMenu().findMenuView(id);
        item.performClick();
        idle(500);
    }

    /** Sets the named static fields to null (the app's singletons outlive a test's Application). */
    public static void forget(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The file's text, or "" when there is no file. */
    public static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
