/*
 * Named integer identifiers for custom chart view attributes; R$styleable's arrays hold these same
 * values.
 */
package org.chromium.third_party.android;

public final class R$attr
{
    /**
     * Values run consecutively, rising by one in declaration order.
     */
    public static final int optimalWidth = 2130772245;
    public static final int optimalWidthWeight = 2130772246;
    public static final int primaryDrawable = 2130772247;
    public static final int secondaryDrawable = 2130772248;
    public static final int borderDrawable = 2130772249;
    public static final int strokeColor = 2130772250;
    public static final int fillColor = 2130772251;
    public static final int fillColorSecondary = 2130772252;
}
