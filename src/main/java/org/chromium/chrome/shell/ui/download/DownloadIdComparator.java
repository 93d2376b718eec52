/*
 * Orders DownloadInfo items by descending download id, so ids 3, 7, 5 sort as 7, 5, 3. The adapter
 * argument is not kept.
 */
package org.chromium.chrome.shell.ui.download;

import java.util.Comparator;

import org.chromium.content.browser.DownloadInfo;

final class DownloadIdComparator implements Comparator {
    DownloadIdComparator(DownloadAdapter adapter) { }

    public final int compare(Object info1, Object info2) {
        DownloadInfo downloadInfo1 = (DownloadInfo) info1;
        DownloadInfo downloadInfo2 = (DownloadInfo) info2;
        // Comparing instead of subtracting means ids of opposite sign cannot overflow the result.
        if (downloadInfo1.getDownloadId() < downloadInfo2.getDownloadId())
            return 1;
        else if (downloadInfo1.getDownloadId() > downloadInfo2.getDownloadId())
            return -1;
        else return 0;
    }
}
