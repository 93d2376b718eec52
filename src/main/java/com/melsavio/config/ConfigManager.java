/*
 * Singleton that tracks the config keys to fetch, their built-in versions and the appliers for
 * each key, and limits fetches to one per eight hours. Broadcast receivers call checkForUpdate,
 * which posts an UpdateCheckTask on the background thread. That task fetches the pending keys,
 * records the time through writeLastUpdateTime and clears the checking flag. The last fetch time
 * is kept both in memory and in a file under cacheDir, and both time methods synchronize on the
 * instance.
 */
package com.melsavio.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.melsavio.api.MelsavioSdk;
import com.melsavio.api.BackgroundThread;

public final class ConfigManager {
    /**
     * Keys queued through KeyListBuilder. This list also serves as the lock for creating the
     * singleton.
     */
    static final List pendingPackages = new ArrayList();
    private static volatile ConfigManager instance = null;
    private static String overrideDirectory;
    private static String onlineConfigDir = "/data/system/examplevendor/online_config/";
    /**
     * Evaluated when the class loads, so MelsavioSdk must already hold a context by then. Packages
     * whose name contains "android" use a fixed system directory; others use the app's files
     * directory with a trailing separator.
     */
    public static String cacheDir =
            MelsavioSdk.getInstance().context.getPackageName().contains("android") ? onlineConfigDir
                    : MelsavioSdk.getInstance().context.getFilesDir().getAbsolutePath()
                            + File.separator;
    private static String lastUpdateFile = cacheDir + "last_update_time.config";
    ConcurrentHashMap listeners;
    private String versionFile;
    private ConcurrentHashMap versionMap;
    /**
     * True while an UpdateCheckTask is queued or running. UpdateCheckTask resets it when it
     * finishes.
     */
    final AtomicBoolean checking = new AtomicBoolean(false);
    private long lastUpdateTime = -1L;
    Handler handler = new ConfigHandler(this);
    Context context;

    private ConfigManager() {
        if (MelsavioSdk.getInstance().context.getPackageName().contains("android")) {
            versionFile = "/system/etc/cz_built_in_config_versions.dat";
        } else {
            // The override is copied here, so setOverrideDirectory must run before the first
            // getInstance call to take effect.
            versionFile = overrideDirectory;
        }

        this.context = MelsavioSdk.getInstance().context;
    }

    public static String setOverrideDirectory(String overrideDirectory) {
        ConfigManager.overrideDirectory = overrideDirectory;
        return overrideDirectory;
    }

    public static ConfigManager getInstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (pendingPackages) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static KeyListBuilder newBuilder() {
        return new KeyListBuilder();
    }

    public final void registerReceivers() {
        //网络变化广播注册
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // One receiver handles both screen-on and connectivity changes. Either event leads to
        // checkForUpdate when a network is connected.
        context.registerReceiver(new NetworkChangeReceiver(this, (byte) 0), intentFilter);

        // The Wi-Fi receiver is registered only while no device id is cached, and it unregisters
        // itself once an id becomes available.
        if (TextUtils.isEmpty(android.support.design.AppHelper.getCachedDeviceId())) {
            IntentFilter intentFilter1 = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(new WifiStateReceiver(this), intentFilter1);
        }
    }

    public final void addListener(String key, ConfigApplier listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        ArrayList arrayList = null;
        if (listeners == null) {
            listeners = new ConcurrentHashMap();
        } else {
            // An applier already listed for a key is not added again, so repeated registration
            // does not apply the same file twice.
            arrayList = (ArrayList) listeners.get(key);
        }
        if (arrayList == null) {
            arrayList = new ArrayList();
            arrayList.add(listener);
            listeners.put(key, arrayList);
        } else if (!arrayList.contains(listener)) {
            arrayList.add(listener);
        }
    }

    public final int addKey(String key) {
        FileReader fr = null;
        BufferedReader reader = null;
        // The version file is parsed once, on the first call. Later calls only look up the map.
        if (versionMap == null) {
            versionMap = new ConcurrentHashMap();

            File f = new File(versionFile);

            if (f.exists()) {
                try {
                    fr = new FileReader(f);
                    reader = new BufferedReader(fr);
                    String line = reader.readLine();
                    while (line != null) {
                        line = line.trim();
                        if (!TextUtils.isEmpty(line)) {
                            // Each line reads "key version", split on single spaces, and extra
                            // tokens are ignored. A non-integer version throws, which ends the
                            // parse and keeps only the entries read so far.
                            String[] array = line.split(" ");
                            if (array != null && array.length >= 2) {
                                versionMap.put(array[0].trim(), Integer.valueOf(array[1].trim()));
                            }
                        }
                        line = reader.readLine();
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        reader.close();
                        fr.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        Integer version = (Integer) versionMap.get(key);
        // Keys absent from the version file count as version 0.
        return version != null ? version : 0;
    }

    final synchronized void writeLastUpdateTime(long currentTimeMillis) {
        File file;
        // The in-memory copy is set first; readLastUpdateTime returns it without reading the file.
        lastUpdateTime = currentTimeMillis;
        file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        android.support.design.AppHelper.writeText(String.valueOf(currentTimeMillis), new File(lastUpdateFile));
    }

    public final void checkForUpdate() {
        if (checking.get()) {
            return;
        }
        if (context == null) {
            return;
        }
        long lastUpdateTime2 = readLastUpdateTime();
        boolean shouldCheck = true;
        if (lastUpdateTime2 < 0) {
            shouldCheck = true;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // 28800000 ms is 8 hours. Example: after a fetch at 10:00, calls are skipped until
            // 18:00. If the clock reads earlier than the saved time, a check runs anyway.
            if (currentTimeMillis >= lastUpdateTime2
                    && currentTimeMillis - lastUpdateTime2 <= 28800000) {
                shouldCheck = false;
            }
        }
        if (!shouldCheck) {
            return;
        }
        // compareAndSet lets only one caller post a task when several pass the earlier get check
        // at the same time.
        if (checking.compareAndSet(false, true)) {
            BackgroundThread.getHandler().post(new UpdateCheckTask(this));
        }
    }

    private synchronized long readLastUpdateTime() {
        long parseLong = -1;
        // Only a positive cached value is used directly. Otherwise the file is read, and a missing
        // or unparseable file returns -1, which triggers a check.
        if (lastUpdateTime > 0) {
            parseLong = lastUpdateTime;
            return parseLong;
        }
        if (new File(lastUpdateFile).exists()) {
            try {
                String content = android.support.design.AppHelper.readText(new File(lastUpdateFile));
                parseLong = Long.valueOf(content);
                lastUpdateTime = parseLong;
            } catch (Exception e) {
            }
        }
        return parseLong;
    }
}
