/*
 * Supplies a fixed help-forum URL; the constructor ignores its activity argument.
 */
package com.melsavio.feedbacklib;

import org.chromium.chrome.shell.ui.NewFeedbackActivity;

public class HelpCenter {

    public HelpCenter(NewFeedbackActivity activity) {
    }

    public String getHelpUrl() {
        return "http://bbs.example/cn/index.php?c=thread&fid=7&type=71";
    }
}
