package com.fenvenex.dsp.download;

/**
 * 下载出错、取消或暂停；DownloadTask2 按 message 区分（"download cancel"、"download pause"）。
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
