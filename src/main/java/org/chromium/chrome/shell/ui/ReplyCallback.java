package org.chromium.chrome.shell.ui;

import com.feedback.client.conversation.Conversation;
import com.feedback.client.conversation.Reply;

import java.util.List;

/**
 * Receives a fetch of the conversation, maybe off the UI thread, and hands it to the handler.
 */
final class ReplyCallback implements Conversation.SyncListener {

	private FeedbackActivity activity;

	ReplyCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(List<Reply> replies) {
		activity.handler.sendEmptyMessage(0);
	}
}
