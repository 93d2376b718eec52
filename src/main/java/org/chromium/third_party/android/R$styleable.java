/*
 * Groups the attribute identifiers from R$attr into one array per chart view, plus index constants
 * giving each attribute's position in its array.
 */
package org.chromium.third_party.android;

public final class R$styleable
{
    public static final int[] ChartGridView;
    /**
     * These indices are positions within the ChartGridView array filled below.
     */
    public static final int ChartGridView_primaryDrawable = 0;
    public static final int ChartGridView_secondaryDrawable = 1;
    public static final int ChartGridView_borderDrawable = 2;
    public static final int[] ChartNetworkSeriesView;
    public static final int ChartNetworkSeriesView_strokeColor = 0;
    public static final int ChartNetworkSeriesView_fillColor = 1;
    public static final int ChartNetworkSeriesView_fillColorSecondary = 2;
    public static final int[] ChartView;
    public static final int ChartView_optimalWidth = 0;
    public static final int ChartView_optimalWidthWeight = 1;
    
    static {
        // Element order must match the index constants declared above.
        ChartGridView = new int[] { 2130772247, 2130772248, 2130772249 };
        ChartNetworkSeriesView = new int[] { 2130772250, 2130772251, 2130772252 };
        ChartView = new int[] { 2130772245, 2130772246 };
    }
}
