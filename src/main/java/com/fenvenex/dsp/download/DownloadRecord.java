/*
 * Holds one persisted download's URL, file path, byte counts and save time. The natural ordering
 * puts newer timestamps first, so sorting places the most recent records at the front. compareTo
 * casts its argument and throws ClassCastException for anything that is not a DownloadRecord.
 */
package com.fenvenex.dsp.download;

public class DownloadRecord implements Comparable {
    public long timestamp;
    private long totalBytes;
    private long currentBytes;
    private String rawUrl;
    private String path;

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public String getPath() {
        return path;
    }

    public int compareTimestamp(DownloadRecord o) {
        if (timestamp == o.timestamp) {
            return 0;
        }
        // Example: timestamps 200 and 100 compare as -1, so the record with 200 sorts first.
        return this.timestamp > o.timestamp ? -1 : 1;
    }

    @Override
    public int compareTo(Object o) {
        return compareTimestamp((DownloadRecord) o);
    }
}
