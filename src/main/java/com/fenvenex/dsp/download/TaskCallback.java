package com.fenvenex.dsp.download;

/**
 * DownloadManager calls onSuccess to start a task and onFailure to cancel it.
 */
public interface TaskCallback {
    void onSuccess();

    void onFailure();
}
