package com.melsavio.feedbacklib;

/**
 * Attribute ids of the feedback styleable.
 */
public final class FeedbackStyleable {
    /**
     * Styled-attribute lookups read these ids by position, so their order matters.
     */
    public static final int[] attrIds = {2130772025, 2130772026, 2130772027, 2130772028};
}
