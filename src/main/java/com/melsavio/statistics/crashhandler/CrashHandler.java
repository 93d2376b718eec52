/*
 * A process-wide singleton that getInstance creates on the first call. init installs it as the
 * default handler for uncaught exceptions and keeps the handler it replaces.
 */
package com.melsavio.statistics.crashhandler;

import android.content.Context;
import android.os.Process;

import org.chromium.chrome.shell.CrashHandlerBridge;

/**
 * Catches uncaught exceptions: the crash log is written and the crash screen started, then the
 * process ends. When that fails the previous handler gets the exception.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context) {
        // Only the application context is kept, so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    public void init() {
        // A second install is skipped, so previous never points at this handler itself, which
        // would loop.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            CrashHandlerBridge.startJavaCrashLogUploader(context, ex);
        } catch (Throwable t) {
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
            // Returns so the process is not killed here; the previous handler decides what
            // happens.
            return;
        }
        // Reached only when the crash log step returned normally.
        Process.killProcess(Process.myPid());
    }
}
