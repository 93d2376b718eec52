package org.chromium.chrome.shell.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the fetched conversation on the UI thread and scrolls to its newest message.
 */
final class ReplyHandler extends Handler {

	private FeedbackActivity activity;

	ReplyHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.replyAdapter.notifyDataSetChanged();
		activity.replyList.setSelection(activity.replyAdapter.getCount() - 1);
	}
}
