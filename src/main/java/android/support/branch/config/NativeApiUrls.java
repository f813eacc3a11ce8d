package android.support.branch.config;

import com.fenvenex.dsp.AdInfo;

/**
 * 原生广告接口 的创建
 */

public class NativeApiUrls implements AdInfo {

    /**
     * Every getter returns a fixed endpoint URL whatever its name; getImageUrl matches
     * ApiUrlConfig's report log URL.
     */
    @Override
    public String getAdId() {
        return "https://native.example/appnative/appcache";
    }

    @Override
    public String getTitle() {
        return "https://native.example/appnative/appinstant";
    }

    @Override
    public String getDescription() {
        return "https://union.example/union/api";
    }

    @Override
    public String getImageUrl() {
        return "https://logs.example/apppubliclogs/sdkreport";
    }

    @Override
    public String getVideoUrl() {
        return "https://native.example/appnative/hbaselink";
    }
}
