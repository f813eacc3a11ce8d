package com.fenvenex.dsp.track;

/**
 * 固定键的上报事件："24" 开始下载，"25" 下载完成，"26" 开始安装，"27" 安装完成。
 */
public class FixedUrlSource implements UrlSource {
    private final String key;

    public FixedUrlSource(String key) {
        this.key = key;
    }

    @Override
    public String getUrl() {
        return key;
    }
}
