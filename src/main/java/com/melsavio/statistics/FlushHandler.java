/*
 * Performs the timed and count-triggered flushes on the background looper for one
 * BaseStatsManager. On FLUSH_BUFFER it copies and empties the manager's buffer while holding the
 * buffer's lock. It then uploads the copy after releasing the lock, so track calls on other
 * threads are not blocked while the batch is sent.
 */
package com.melsavio.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Handler class to do timed flush.
 */
final class FlushHandler extends Handler {
    private BaseStatsManager manager;

    FlushHandler(BaseStatsManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case StatsManager.FLUSH_BUFFER: {
                ArrayList tempBuffer = null;
                synchronized (manager.buffer) {
                    int size = manager.buffer.size();
                    if (size > 0) {
                        // The copy is needed because the next line clears the shared list and the
                        // upload happens outside the lock.
                        tempBuffer = new ArrayList(manager.buffer);
                        manager.buffer.clear();
                    }
                }

                if (tempBuffer != null) {
                    manager.uploadItems(tempBuffer);
                }
            }
            break;
        }
    }
}
