// Stands in for the Chromium engine's history query options: how many entries, from which offset.
package org.chromium.chrome.browser;

public class HistoryQueryOptions {
    final int mMaxCount;
    final int mOffset;

    public HistoryQueryOptions(int maxCount, int offset) {
        mMaxCount = maxCount;
        mOffset = offset;
    }
}
