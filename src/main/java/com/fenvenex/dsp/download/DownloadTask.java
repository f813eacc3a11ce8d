/*
 * Carries one download's URL, destination path, byte counts and metadata between the manager, the
 * notifier and the ads. Progress is a percentage derived lazily from the byte counts and cached on
 * first read. copy() duplicates every field except that cache, so a copy recomputes its progress.
 */
package com.fenvenex.dsp.download;

import com.fenvenex.dsp.ViewMetrics;

public class DownloadTask {
    private String url;
    private String path;
    private long totalBytes;
    private long downloadedBytes;
    private String fileName;
    private String version;
    private ViewMetrics source;
    private String tag;
    private String referrer;
    /**
     * Starts at 3. SyncDownloadStatusTask sets it to 2, and the notifier compares it between
     * progress events.
     */
    private int retryCount = 3;
    /**
     * A value of -1 marks the percentage as not yet computed.
     */
    private int progress = -1;

    public String getUrl() {
        return url;
    }

    public ViewMetrics getSource() {
        return source;
    }

    public void setSource(ViewMetrics source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadTask setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        return this;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public int getProgress() {
        // The value is computed once per instance, so later byte-count changes do not alter what
        // this returns. Example: 30 of 120 bytes gives 25, and a zero total gives 0 instead of
        // dividing by zero. The long multiplication keeps large files from overflowing int.
        if (this.progress == -1) {
            this.progress = totalBytes == 0 ? 0 : (int) (downloadedBytes * 100 / totalBytes);
        }
        return progress;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTag() {
        return tag;
    }

    public DownloadTask copy() {
        DownloadTask target = new DownloadTask();
        target.url = url;
        target.source = source;
        target.path = path;
        target.fileName = fileName;
        target.totalBytes = totalBytes;
        target.downloadedBytes = downloadedBytes;
        target.version = version;
        target.tag = tag;
        target.referrer = referrer;
        target.retryCount = retryCount;
        return target;
    }
}
