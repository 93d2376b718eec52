/*
 * Shapes that HighlightLayout can cut out over an anchor view.
 */
package org.chromium.chrome.shell.ui.newbieguide;

public enum HighlightShape {
    CIRCLE,
    RECTANGLE,
    OVAL,
    ROUND_RECTANGLE
}
