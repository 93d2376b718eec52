package org.chromium.chrome.shell.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * Adds the typed message to the conversation, empties the input and fetches the conversation
 * again. An empty message is not sent.
 */
final class SendClickListener implements View.OnClickListener {

	private FeedbackActivity activity;

	SendClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.feedbackInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			return;
		}
		activity.replyData.addUserReply(content);
		activity.feedbackInput.setText("");
		activity.loadReplies();
	}
}
