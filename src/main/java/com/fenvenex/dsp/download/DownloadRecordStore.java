/*
 * Keeps a small map of download records, keyed by raw URL, in memory and mirrors it as a JSON
 * array in SpUtils under local_download_record. Every public method is synchronized and loads the
 * map lazily on first use. The mutating methods write the whole map back after each change. Adding
 * a new URL when the map already holds more than eight entries first trims it to the eight most
 * recent.
 */
package com.fenvenex.dsp.download;

import android.text.TextUtils;

import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.util.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadRecordStore {
    /**
     * Null until the first call loads it. After that it is the only copy used, and storage is
     * never read again.
     */
    private static Map<String, DownloadRecord> records;

    public static synchronized DownloadRecord getRecord(String rawUrl) {
        loadRecords();
        return records.get(rawUrl);
    }

    public static synchronized void removeRecord(String rawUrl) {
        loadRecords();
        records.remove(rawUrl);
        saveRecords();
    }

    public static synchronized void putRecord(DownloadRecord record) {
        loadRecords();
        // The timestamp is refreshed on every put, so updating an existing URL also marks it as
        // most recent for eviction.
        record.timestamp = System.currentTimeMillis();
        if (records.containsKey(record.getRawUrl())) {
            records.put(record.getRawUrl(), record);
        } else {
            // Trimming happens only at size 9 or more, and before insertion. With 9 entries,
            // eviction keeps 8 and the new record makes 9, so the map can hold up to 9 records.
            if (records.size() > 8) {
                evictOldest();
            }
            records.put(record.getRawUrl(), record);
        }
        saveRecords();
    }

    private static void loadRecords() {
        if (records != null) {
            return;
        }

        records = new HashMap<>();
        String json = SpUtils.getString(AdPipeline.getContext(), "local_download_record", null);
        // With no saved data the map stays empty. A null element or a parse error stops reading
        // but keeps the entries already read.
        if (json == null) {
            return;
        }

        try {
            JSONArray array = new JSONArray(json);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = array.optJSONObject(i);
                String rawUrl = object.optString("rawUrl");
                // Entries without a URL are skipped because the URL is the map key.
                if (TextUtils.isEmpty(rawUrl)) {
                    continue;
                }

                DownloadRecord record = new DownloadRecord();
                record.setRawUrl(rawUrl);
                record.setTotalBytes(object.optLong("totalBytes"));
                record.setCurrentBytes(object.optLong("currentBytes"));
                record.setPath(object.optString("path"));
                record.timestamp = object.optLong("ts");
                records.put(rawUrl, record);
            }
        } catch (Exception e) {
        }
    }

    private static void saveRecords() {
        if (records == null) {
            return;
        }

        try {
            JSONArray array = new JSONArray();

            Set<Map.Entry<String, DownloadRecord>> entries = records.entrySet();
            for (Map.Entry<String, DownloadRecord> entry : entries) {
                DownloadRecord record = entry.getValue();

                JSONObject object = new JSONObject();
                object.put("rawUrl", record.getRawUrl());
                object.put("totalBytes", record.getTotalBytes());
                object.put("currentBytes", record.getCurrentBytes());
                object.put("path", record.getPath());
                object.put("ts", record.timestamp);

                array.put(object);
            }

            String json = array.toString();
            SpUtils.putString(AdPipeline.getContext(), "local_download_record", json);
        } catch (Exception e) {
        }

    }


    private static void evictOldest() {
        if (records == null) {
            return;
        }

        Set<Map.Entry<String, DownloadRecord>> entries = records.entrySet();
        Iterator<Map.Entry<String, DownloadRecord>> iterator = entries.iterator();

        List<DownloadRecord> tmps = new ArrayList<>(records.size());
        while (iterator.hasNext()) {
            tmps.add(iterator.next().getValue());
        }

        // Sorting puts the newest first, so the loop removes from the tail, which holds the oldest
        // records, down to index 8. For example, with 10 records, indices 9 and 8 go and 8 records
        // remain.
        Collections.sort(tmps);
        final int MAX_COUNT = 8;
        for (int i = tmps.size() - 1; i > MAX_COUNT - 1; i--) {
            final DownloadRecord last = tmps.get(i);
            records.remove(last.getRawUrl());
        }
    }
}
