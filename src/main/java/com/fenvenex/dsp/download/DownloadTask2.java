/*
 * Downloads an APK for an ad task, first turning a click-tracking URL into a direct link when
 * needed, and resumes partial downloads from a stored record. onSuccess drives the whole sequence
 * and reports through the DownloadListener, while onFailure only raises the cancel flag, which is
 * checked between steps and after every chunk. The task's retry count doubles as a status code
 * that NotificationHelper reads: 1 for canceled or failed, 2 for ready to install, 4 for in
 * progress and 5 for paused. Download state lives in a DownloadRecord keyed by the raw URL and in
 * a temp file named after the target path plus ".download".
 */
package com.fenvenex.dsp.download;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.dsp.ViewMetrics;
import com.fenvenex.shadow.util.IoUtils;
import com.fenvenex.shadow.util.StorageUtils;
import com.fenvenex.shadow.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask2 implements TaskCallback {
    private Context context;

    /**
     * Checked by checkPaused; a pause keeps the temp file and the record, so a later run can
     * resume.
     */
    private boolean paused;
    /**
     * Set by onFailure and checked by checkCanceled; a cancel deletes all partial data.
     */
    private boolean canceled;

    private DownloadTask info;
    private DownloadListener callback;

    public DownloadTask2(Context context, DownloadTask info, DownloadListener callback) {
        this.context = context;
        this.info = info;
        this.callback = callback;
    }

    /**
     * Runs the check, resolve and download steps in order, and checks pause and cancel again after
     * the network lookup. Pause and cancel are recognised by their exception message text, so
     * those messages must match the ones in checkPaused and checkCanceled. A pause keeps partial
     * files, while a cancel or any other failure calls cleanup. onComplete always runs last and
     * gets the live task, not a copy.
     */
    @Override
    public void onSuccess() {
        try {
            checkPaused();
            checkCanceled();
            checkParams();
            prepareUrl();
            checkPaused();
            checkCanceled();
            downloadApk();
        } catch (Exception e) {
            if ("download cancel".equals(e.getMessage())) {
                cleanup();
                info.setRetryCount(1);
                callback.onCancel(info.copy());
            } else if ("download pause".equals(e.getMessage())) {
                info.setRetryCount(5);
                callback.onCancel(info.copy());
            } else {
                cleanup();
                info.setRetryCount(1);
                DownloadTask copy = info.copy();
                DownloadException throwable = new DownloadException(e.getMessage());
                callback.onError(copy, throwable);
            }
        } finally {
            callback.onComplete(info);
        }
    }

    /**
     * Only marks the task canceled; the running download stops at its next check.
     */
    @Override
    public void onFailure() {
        canceled = true;
    }

    private void checkPaused() throws DownloadException {
        if (paused) {
            throw new DownloadException("download pause");
        }
    }

    private void checkCanceled() throws DownloadException {
        if (canceled) {
            throw new DownloadException("download cancel");
        }
    }

    /**
     * 检查参数
     */
    private void checkParams() throws DownloadException {
        if (StringUtils.isEmpty(info.getUrl())) {
            throw new DownloadException("rawUrl can't be null");
        }
        if (StringUtils.isEmpty(info.getPath())) {
            throw new DownloadException("downloadPath can't be null");
        }
    }

    /**
     * A raw URL that carries the click-id macro needs a lookup that returns the real download
     * link. Otherwise the raw URL itself is the link, stored in the file-name field that
     * downloadApk reads.
     */
    private void prepareUrl() throws IOException, JSONException {
        String rawUrl = info.getUrl();
        if (rawUrl.contains("__CLICK_ID__")) {
            requestClickUrl();
        } else {
            info.setFileName(info.getUrl());
        }
    }

    /**
     * Expects a body like {"ret":0,"data":{"dstlink":...,"clickid":...}}; the click id goes into
     * the version field and the direct link into the file-name field. A null connection, a missing
     * field or a nonzero ret returns quietly without setting the link, so downloadApk then fails
     * with "directUrl==null" unless a link was already set.
     */
    private void requestClickUrl() throws IOException, JSONException {
        String apiUrl = replaceMacros(info.getUrl(), info.getSource());
        URL url = new URL(apiUrl);
        HttpURLConnection connection = null;
        InputStream input = null;
        BufferedReader bufferedReader = null;
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "none");
            connection = new HttpFetcher().fetch(url, headers);
            if (connection == null) {
                return;
            }
            input = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(input));

            StringBuffer buffer = new StringBuffer();
            String line;
            // Lines are joined without their line breaks, which the JSON parser does not need.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            JSONObject root = new JSONObject(buffer.toString());
            if (!root.has("ret") || root.optInt("ret", -1) != 0 || !root.has("data")) {
                return;
            }
            JSONObject dataObject = root.getJSONObject("data");
            String directUrl = dataObject.optString("dstlink");
            String clickId = dataObject.optString("clickid");
            info.setVersion(clickId);
            info.setFileName(directUrl);
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(bufferedReader);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Macros are substituted again in the resolved link, so a link returned by the lookup may
     * carry its own placeholders.
     */
    private void downloadApk() throws DownloadException, IOException {
        if (TextUtils.isEmpty(info.getFileName())) {
            throw new DownloadException("directUrl==null");
        }

        String directUrl = replaceMacros(info.getFileName(), info.getSource());
        DownloadRecord record = DownloadRecordStore.getRecord(info.getUrl());
        // A stored record is checked against the disk before any network call. A complete record
        // with a readable APK at the target path is reported as ready right away. A partial record
        // whose temp file length differs from the saved byte count is discarded, so the download
        // starts over.
        if (record != null) {
            if (record.getTotalBytes() != 0 && record.getCurrentBytes() == record.getTotalBytes()) {
                String packageName = StorageUtils.getApkPackageName(context, info.getPath());
                if (packageName != null) {
                    info.setRetryCount(2);
                    info.setTag(packageName);
                    callback.onUpdate(info);
                    return;
                } else {
                    cleanup();
                    record = null;
                }
            } else {
                File file = new File(info.getPath() + ".download");
                if (!file.exists() || file.length() != record.getCurrentBytes()) {
                    cleanup();
                    record = null;
                }
            }
        }

        //尝试2次下载，若本地数据有问题，直接全量下载。
        for (int i = 0; i < 2; i++) {
            // At most two passes. The first may resume with a Range request; if the server's reply
            // does not match the record, the data is wiped. The second pass then has no record, so
            // it always fetches the whole file.
            checkPaused();
            checkCanceled();

            URL url;
            HttpURLConnection connection = null;
            InputStream input = null;
            int bufLen;
            final int MAX_BUFFER_SIZE = 4 * 1024;
            final byte[] buffer = new byte[MAX_BUFFER_SIZE];
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream output = null;
            File file = null;

            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Encoding", "none");
                if (record != null) {
                    // Asks the server to resume at the first missing byte, e.g. "bytes=300-" after
                    // 300 of 1000 bytes were saved.
                    headers.put("RANGE", "bytes=" + record.getCurrentBytes() + "-");
                }
                url = new URL(directUrl);
                connection = new HttpFetcher().fetch(url, headers);
                callback.onStart(info.copy());

                // For a range reply this is only the remaining length, and HttpURLConnection gives
                // -1 when the length is unknown.
                final long totalBytes = connection.getContentLength();
                if (!StorageUtils.hasEnoughSpace(totalBytes)) {
                    throw new DownloadException("do not have enough space to download!");
                }

                // A resume is kept only if saved bytes plus the remaining length equal the
                // recorded total. For example, 300 + 700 = 1000 passes. A server that ignores the
                // range and sends all 1000 bytes gives 1300, so the partial data is wiped and the
                // loop tries again in full.
                if (record != null && record.getCurrentBytes() + totalBytes != record.getTotalBytes()) {
                    cleanup();
                    record = null;
                    continue;
                }

                file = new File(getTempPath());
                input = connection.getInputStream();

                // Append mode makes resumed bytes land after the ones already in the temp file.
                fileOutputStream = new FileOutputStream(file, true);
                output = new BufferedOutputStream(fileOutputStream);

                // A fresh download starts a record whose total is the content length, which may be
                // -1 when the server sends none.
                if (record == null) {
                    record = new DownloadRecord();
                    record.setTotalBytes(totalBytes);
                    record.setCurrentBytes(0);
                    record.setRawUrl(info.getUrl());
                    record.setPath(info.getPath());
                }
                info.setTotalBytes(record.getTotalBytes());

                while ((bufLen = input.read(buffer)) != -1) {
                    checkPaused();
                    checkCanceled();
                    output.write(buffer, 0, bufLen);
                    long currentBytes = record.getCurrentBytes() + bufLen;
                    // The overflow check is skipped while the total is unknown (negative).
                    if (record.getTotalBytes() >= 0 && currentBytes > record.getTotalBytes()) {
                        cleanup();
                        throw new DownloadException("currentBytes > totalBytes");
                    } else {
                        record.setCurrentBytes(currentBytes);
                        // The record is saved after every chunk of up to 4 KiB. Output is
                        // buffered, so after an abrupt stop the temp file can be shorter than the
                        // saved count; the length check at the top of the method then forces a
                        // fresh download.
                        DownloadRecordStore.putRecord(record);
                    }
                    info.setDownloadedBytes(currentBytes);
                    info.setRetryCount(4);
                    DownloadTask copy = info.copy();
                    callback.onProgress(copy);
                }
                output.flush();
                // With an unknown length, the byte count read becomes the total once the stream
                // ends.
                if (record.getTotalBytes() < 0) {
                    record.setTotalBytes(record.getCurrentBytes());
                    DownloadRecordStore.putRecord(record);
                    info.setTotalBytes(record.getTotalBytes());
                }

                // Success needs a full byte count, a successful rename from the temp path to the
                // target path and an APK whose package name can be read. Any other outcome throws
                // "corrupt apk", which leaves the loop at once with no second pass.
                if (record.getCurrentBytes() == record.getTotalBytes() && file.renameTo(new File(info.getPath()))) {
                    String packageName = StorageUtils.getApkPackageName(context, info.getPath());
                    if (packageName != null) {
                        info.setTag(packageName);
                        info.setRetryCount(2);
                        DownloadTask copy = info.copy();
                        callback.onUpdate(copy);
                        return;
                    }
                }

                throw new DownloadException("corrupt apk");
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                IoUtils.closeQuietly(input);
                IoUtils.closeQuietly(output);
                IoUtils.closeQuietly(fileOutputStream);
            }
        }
    }

    /**
     * Removes the temp file, the finished file and the stored record, so the next attempt starts
     * from nothing.
     */
    private void cleanup() {
        StorageUtils.deleteFile(getTempPath());
        StorageUtils.deleteFile(info.getPath());
        DownloadRecordStore.removeRecord(info.getUrl());
    }

    private String getTempPath() {
        return info.getPath() + ".download";
    }

    /**
     * Fills the ad placeholders from the view metrics, or from a default ViewMetrics when none is
     * given. The up-touch placeholders take the margin fields, and the timestamp is Unix time in
     * seconds. An empty or null URL comes back unchanged.
     */
    private String replaceMacros(String rawUrl, ViewMetrics viewMetrics) {
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        if (viewMetrics == null) {
            viewMetrics = new ViewMetrics();
        }
        String targetUrl = rawUrl
                .replace("__REQ_WIDTH__", String.valueOf(viewMetrics.width))
                .replace("__REQ_HEIGHT__", String.valueOf(viewMetrics.height))
                .replace("__WIDTH__", String.valueOf(viewMetrics.width))
                .replace("__HEIGHT__", String.valueOf(viewMetrics.height))
                .replace("__DOWN_X__", String.valueOf(viewMetrics.x))
                .replace("__DOWN_Y__", String.valueOf(viewMetrics.y))
                .replace("__UP_X__", String.valueOf(viewMetrics.marginLeft))
                .replace("__UP_Y__", String.valueOf(viewMetrics.marginTop))
                .replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000));
        return targetUrl;
    }
}
