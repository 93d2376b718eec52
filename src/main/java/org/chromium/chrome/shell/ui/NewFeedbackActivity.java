/*
 * Feedback screen from the feedback library; after the base setup in onCreate, it sets its help
 * center to one built for this activity.
 */
package org.chromium.chrome.shell.ui;

import android.os.Bundle;

import com.melsavio.feedbacklib.FeedbackActivity;
import com.melsavio.feedbacklib.HelpCenter;

public class NewFeedbackActivity extends FeedbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helpCenter = new HelpCenter(this);
    }
}
