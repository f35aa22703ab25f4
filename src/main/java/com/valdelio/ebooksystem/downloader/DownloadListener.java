/*
 * Callbacks that DownloadManager posts through a main-thread Handler; every run ends with exactly
 * one of pause, finish or error, after pending and possibly start and retry events.
 */
package com.valdelio.ebooksystem.downloader;

/**
 * Callbacks of a download, all called on the main thread.
 */
public interface DownloadListener {
    void onPending(DownloadInfo downloadInfo);

    void OnDownloadStart(DownloadInfo downloadInfo);

    /** Called only once totalBytes is known (above zero). */
    void onDownloadProgress(DownloadInfo downloadInfo);

    void OnDownloadPause(DownloadInfo downloadInfo);

    void OnDownloadRetry(DownloadInfo downloadInfo);

    void OnDownloadFinish(DownloadInfo downloadInfo);

    void onDownloadError(DownloadInfo downloadInfo);
}
