/*
 * Single process-wide instance that registers itself with DownloadController and forwards each
 * started, updated and completed download to every DownloadObserver added through addObserver, in
 * the ObserverList's order.
 */
package org.chromium.chrome.shell.ui.download;

import org.chromium.base.ObserverList;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.content.browser.DownloadController;
import org.chromium.content.browser.DownloadInfo;

/**
 * Singleton stores and notifies {@link DownloadObserver}s.
 */
public final class DownloadNotificationHub implements DownloadController.DownloadNotificationService{

    /**
     * Created eagerly, so the constructor's registration happens when the class is first loaded,
     * such as on the first getInstance call.
     */
    private static final DownloadNotificationHub INSTANCE = new DownloadNotificationHub();

    private final ObserverList observers = new ObserverList();

    public final void attachTabManager(TabManager tabManager) {
    }

    public void addObserver(DownloadObserver observer) {
        observers.addObserver(observer);
    }

    public void removeObserver(DownloadObserver observer) {
        observers.removeObserver(observer);
    }

    private DownloadNotificationHub() {
        // Once registered, DownloadController delivers download events through the three callbacks
        // below.
        DownloadController.setDownloadNotificationService(this);
    }

    public static DownloadNotificationHub getInstance() {
        return INSTANCE;
    }

    @Override
    public void onDownloadStarted(DownloadInfo info) {
        // The cast is needed because observers is a raw ObserverList whose iterator yields Object.
        for (DownloadObserver observer : (Iterable<DownloadObserver>) observers) {
            observer.onStarted(info);
        }
    }

    @Override
    public void onDownloadCompleted(DownloadInfo info) {
        for (DownloadObserver observer : (Iterable<DownloadObserver>) observers) {
            observer.onCompleted(info);
        }
    }

    @Override
    public void onDownloadUpdated(DownloadInfo info) {
        for (DownloadObserver observer : (Iterable<DownloadObserver>) observers) {
            observer.onUpdated(info);
        }
    }
}
