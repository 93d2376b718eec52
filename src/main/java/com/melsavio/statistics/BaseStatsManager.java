package com.melsavio.statistics;

import android.content.Context;
import android.os.Handler;

import com.melsavio.api.BackgroundThread;

import java.util.ArrayList;

/**
 * Buffers tracked items in memory and hands them to send() in batches. Every access to the buffer
 * locks the buffer itself, and FlushHandler takes the same lock.
 */
public abstract class BaseStatsManager implements StatsSink {
	protected Context context = null;

	/**
	 * Contains the records that haven't been uploaded
	 */
	ArrayList buffer = new ArrayList();
	
	/**
	 * Flushes run on the shared background looper, not on the caller's thread.
	 */
	private Handler handler = new FlushHandler(this,
			BackgroundThread.getInstance().getLooper());

	BaseStatsManager(Context context) {
		super();
		// The application context is kept because instances are held in static fields.
		this.context = context.getApplicationContext();
	}

  @Override
  public final void track(String category, String action, String name,
                          float value) {
      synchronized (buffer) {
          buffer.add(createItem(category, action, name, value));
          uploadWhenNeeded();
      }
  }

  @Override
	public final void flush() {
		synchronized (buffer) {
			if(buffer.size() > 0) {
				uploadItems(buffer);
        // The buffer is cleared only after uploadItems returns, so an exception from send leaves
        // the items buffered.
        buffer.clear();
			}
		}
	}
	
	protected StatsItem createItem(String category, String action,
			String name, float value) {
		return new StatsItem(category, action, name, value);
	}
	
	/**
	 * Sends the given records to the data target as one comma-terminated string.
	 */
	void uploadItems(ArrayList items) {
		if(items != null && items.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (StatsRecord item : (ArrayList<StatsRecord>) items) {
				// Every record is followed by a comma, so two items give "{..},{..},". Readers
				// strip the last comma before wrapping the records in brackets.
				sb.append(item.toString()).append(',');
			}
			
			send(sb.toString());
		}
	}

  /**
   * Flush statistics data immediately when the data item size has
   * reached the max flush count. Otherwise, flush data within 10 seconds,
   * unless a flush is already scheduled.
   */
  private void uploadWhenNeeded() {
      synchronized (buffer) {
          int size = buffer.size();
          // At 100 items, any pending delayed flush is replaced by an immediate one.
          if (size >= StatsManager.FLUSH_COUNT) {
              handler.removeMessages(StatsManager.FLUSH_BUFFER);
              handler.sendEmptyMessage(StatsManager.FLUSH_BUFFER);
          } else {
              if (size > 0 &&
                      !handler.hasMessages(StatsManager.FLUSH_BUFFER)) {
                  // Otherwise at most one delayed flush (10 s) is pending, and later items go out
                  // with it.
                  handler.sendEmptyMessageDelayed(StatsManager.FLUSH_BUFFER,
                          StatsManager.DELAY_MILLIS);
              }
          }
      }
  }

  abstract void send(String data);
}
