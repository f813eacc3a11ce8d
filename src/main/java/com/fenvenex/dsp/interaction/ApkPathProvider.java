package com.fenvenex.dsp.interaction;

import com.fenvenex.dsp.callback.TextProcessor;
import com.fenvenex.dsp.support.CommonUtils;
import com.fenvenex.shadow.util.StorageUtils;

public class ApkPathProvider implements TextProcessor {
    /**
     * Returns the APK file path in the download directory, named by the MD5 of the given text.
     *
     * @param text the text the file name is derived from.
     */
    @Override
    public String process(String text) {
        // The same text always gives the same 32-hex-digit name, so repeated calls point at one
        // file. If MD5 is unavailable, the raw text itself becomes the name.
        final String fileName = CommonUtils.md5(text) + ".apk";
        final String downloadPath = StorageUtils.getDownloadPath();
        return downloadPath + '/' + fileName;
    }
}
