/*
 * Shows a feedback screen: it inflates the layout, wires the send button to a listener, builds a
 * tips text with two tappable links, and binds the stored conversation from the feedback agent to
 * a list through an adapter. Helper classes (send listener, adapter, handler, callback) each
 * receive this activity, so they share its fields.
 */
package org.chromium.chrome.shell.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.feedback.client.FeedbackAgent;
import com.feedback.client.conversation.Conversation;

public class FeedbackActivity extends Activity {

	ListView replyList;
	ReplyAdapter replyAdapter;
	EditText feedbackInput;
	private Button sendButton;
	/**
	 * Half the screen width in pixels, set in onCreate and again on configuration changes.
	 */
	int listWidth;
	private FeedbackAgent replyClient;
	Conversation replyData;
	Context hostContext;

	Handler handler = new ReplyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		hostContext = this;
		// Runs before the adapter is created, so listWidth is already set when the adapter is
		// built.
		computeListWidth();
		replyList = (ListView) findViewById(R.id.fb_reply_list);
		sendButton = (Button) findViewById(R.id.fb_send_btn);
		feedbackInput = (EditText) findViewById(R.id.fb_send_content);
		sendButton.setOnClickListener(new SendClickListener(this));

		TextView tvTipMore = (TextView) findViewById(R.id.tv_go_to_bbs);
		// Without this movement method the URL spans would render but not respond to taps.
		tvTipMore.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder builder = new SpannableStringBuilder(
				getString(R.string.feedback_tips));
		builder.append("\n");
		SpannableString goBbsString = new SpannableString(
				getString(R.string.feedback_go_to_bbs));
		// The span covers the whole label; exclusive on both ends, so text appended later does not
		// join the link.
		goBbsString.setSpan(new URLSpan(
				getString(R.string.feedback_link_bbs)), 0, goBbsString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(goBbsString).append("\n");
		SpannableString goHelpString = new SpannableString(
				getString(R.string.feedback_go_to_help_center));
		goHelpString.setSpan(
				new URLSpan(getString(R.string.feedback_link_help_center)), 0,
				goHelpString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(goHelpString);
		tvTipMore.setText(builder);

		replyClient = new FeedbackAgent(this);
		// replyData must be set before loadReplies, which calls fetchReplies on it.
		replyData = replyClient.getConversation();

		replyAdapter = new ReplyAdapter(this);
		replyList.setAdapter(replyAdapter);
		loadReplies();

		// 进入反馈界面即取消通知
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(1);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		computeListWidth();
		super.onConfigurationChanged(newConfig);
	}

	private void computeListWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 对话框最大宽度为屏幕宽度的0.5
		listWidth = (int) (0.5 * (double) dm.widthPixels);
	}

	/**
	 * 更新界面中的对话信息
	 */
	final void loadReplies() {
		// The outcome comes back through a ReplyCallback bound to this activity.
		replyData.fetchReplies(new ReplyCallback(this));
	}
}
