/*
 * Holds feedback and FAQ endpoints in static fields that the static initializer fills once, when
 * the class first loads. Any caller can reassign the public fields, while the feedback page URL
 * can be read only through getFeedbackPageUrl.
 */
package com.melsavio.feedbacklib.util;

public final class Config {
    private static boolean debug;
    public static String faqArmUrl;
    public static String faqUrl;
    private static String osFeedbackUrl;
    private static String feedbackPageUrl;
    public static String feedbackTypePath;
    public static String feedbackPath;

    static {
        debug = false;
        // These two paths start with a slash and carry no host, so they take meaning only once a
        // caller joins them to a base URL.
        feedbackTypePath = "/v1/app/feedback-type";
        feedbackPath = "/v1/app/feedback";
        faqUrl = "http://www.os-vendor.example/help/faq";
        faqArmUrl = "http://www.os-vendor.example/help/faq/arm";
        osFeedbackUrl = "http://os.studio.example/feedback/page/1";
        feedbackPageUrl = "http://www.os-vendor.example/feedback/page/1";
    }

    public static String getFeedbackPageUrl() {
        return feedbackPageUrl;
    }

}
