/*
 * Runs tasks on one process-wide cached thread pool. The pool reuses idle threads and starts new
 * ones when all are busy, so execute returns at once.
 */
package com.melsavio.feedbacklib.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundRunner {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
