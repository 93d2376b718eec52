/*
 * Supplies the rows of a list from the activity's reply list. The list is read afresh on every
 * call, so a changed list shows only after notifyDataSetChanged. Rows are recycled LinearLayouts,
 * each holding a single TextView.
 */
package org.chromium.chrome.shell.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feedback.client.conversation.Reply;

/**
 * Rows of the legacy feedback conversation: the user's messages on the right, others on the left,
 * each at most half the screen wide.
 */
final class ReplyAdapter extends BaseAdapter {

	private FeedbackActivity activity;

	ReplyAdapter(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.replyData.getReplyList().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.replyData.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds its TextView as child 0, and a new row gets one added here,
		// so getChildAt(0) below finds it in both cases.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.addView(new TextView(activity));
		}
		Reply reply = (Reply) getItem(position);
		// Gravity is set on every bind because a recycled row may last have shown a message from
		// the other side.
		row.setGravity(reply.fromUser ? Gravity.END : Gravity.START);
		TextView text = (TextView) row.getChildAt(0);
		text.setMaxWidth(activity.listWidth);
		text.setText(reply.content);
		return row;
	}
}
