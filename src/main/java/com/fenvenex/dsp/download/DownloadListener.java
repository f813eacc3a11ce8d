package com.fenvenex.dsp.download;

/**
 * Declares six download lifecycle events, each receiving its task, and the failure event also
 * receives the exception.
 */
public interface DownloadListener {
    void onStart(DownloadTask task);

    void onError(DownloadTask task, DownloadException e);

    void onProgress(DownloadTask task);

    void onCancel(DownloadTask task);

    void onComplete(DownloadTask task);

    void onUpdate(DownloadTask task);
}
