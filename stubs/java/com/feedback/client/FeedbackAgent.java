// Stand-in for com.feedback.client.FeedbackAgent, the entry of a third-party feedback SDK whose
// service can't be had: it hands out one conversation, kept in memory for the process.
package com.feedback.client;

import android.content.Context;

import com.feedback.client.conversation.Conversation;

public class FeedbackAgent {
    private static Conversation conversation;

    public FeedbackAgent(Context context) {
    }

    public Conversation getConversation() {
        synchronized (FeedbackAgent.class) {
            if (conversation == null) {
                conversation = new Conversation();
            }
            return conversation;
        }
    }
}
