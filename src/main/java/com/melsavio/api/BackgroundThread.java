/*
 * Lazily creates one shared background-priority HandlerThread and a Handler bound to its looper.
 * Both getters take the class lock before ensureStarted, so concurrent first calls create the
 * thread only once.
 */
package com.melsavio.api;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Thread for performing background work. Accessed via getInstance(), which
 * will lazily create it for you.
 */
public final class BackgroundThread extends HandlerThread {
  private static BackgroundThread instance;
  private static Handler handler;

  private BackgroundThread() {
    super("android.bg", Process.THREAD_PRIORITY_BACKGROUND);
  }

  private static void ensureStarted() {
    if (instance == null) {
      instance = new BackgroundThread();
      instance.start();
      // getLooper waits until the started thread has prepared its looper, so start must come
      // first.
      handler = new Handler(instance.getLooper());
    }
  }

  public static BackgroundThread getInstance() {
    synchronized (BackgroundThread.class) {
      ensureStarted();
      return instance;
    }
  }

  public static Handler getHandler() {
    synchronized (BackgroundThread.class) {
      ensureStarted();
      return handler;
    }
  }
}
