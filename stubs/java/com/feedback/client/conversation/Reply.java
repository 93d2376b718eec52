// Stand-in for a message of com.feedback.client.conversation (third-party feedback SDK): its text
// and whether the user wrote it.
package com.feedback.client.conversation;

public class Reply {
    public final String content;
    public final boolean fromUser;

    public Reply(String content, boolean fromUser) {
        this.content = content;
        this.fromUser = fromUser;
    }
}
