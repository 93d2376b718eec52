// Stand-in for com.feedback.client.conversation.Conversation of a third-party feedback SDK whose
// service can't be had: the user's messages are kept in memory, and a fetch hands them back as
// they are (no developer replies arrive).
package com.feedback.client.conversation;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    /** Receives the replies of a fetch. */
    public interface SyncListener {
        void onReceive(List<Reply> replies);
    }

    private final List<Reply> replies = new ArrayList<Reply>();

    public synchronized List<Reply> getReplyList() {
        return new ArrayList<Reply>(replies);
    }

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content, true));
    }

    public void fetchReplies(SyncListener listener) {
        listener.onReceive(getReplyList());
    }
}
