/*
 * Holds one ad parsed from a JSON object and drives what happens when it is shown, clicked,
 * downloaded and installed. fromJson fills the fields once, stamping loadTime for expiry checks
 * and choosing templateType from image arrays and any video link. handleClick walks an ordered
 * chain (deeplink, checker, download-manager states, queueing, landing page) and stops at the
 * first branch that handles the click. Download lifecycle methods post callbacks to two weakly
 * held ProgressListeners through AdPipeline and send numbered AdTracker and UrlReportFactory
 * events. Tracking URL getters return copies with timestamp and click-id placeholders filled in.
 */
package com.fenvenex.dsp.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fenvenex.dsp.AdImage;
import com.fenvenex.dsp.TemplateType;
import com.fenvenex.dsp.ViewMetrics;
import com.fenvenex.dsp.activity.XMLandingActivity;
import com.fenvenex.dsp.callback.Callback;
import com.fenvenex.dsp.callback.Checker;
import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.dsp.download.DownloadManager;
import com.fenvenex.dsp.download.DownloadTask;
import com.fenvenex.dsp.download.SyncDownloadStatusTask;
import com.fenvenex.dsp.render.ProgressNode;
import com.fenvenex.dsp.render.TrackingReporter;
import com.fenvenex.dsp.track.AdTracker;
import com.fenvenex.dsp.track.FixedUrlSource;
import com.fenvenex.dsp.track.UrlReportFactory;
import com.fenvenex.shadow.util.PackageUtils;
import com.fenvenex.shadow.util.StringUtils;
import com.fenvenex.shadow.util.UrlOpener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem {

    private String advId;
    private String adId;
    private String topic;//title
    private String desc;//summary
    private boolean isDirectDownload;//直接下载
    private boolean isAutoDownload;//引导下载
    /**
     * Minutes as text; isCacheValid treats empty, non-numeric or non-positive values as no limit.
     */
    private String cacheTime;//广告缓存时间（分钟）
    private String[] showReps;//展现监测
    private String[] inViewReps;//监测URL
    private String[] clickReps;//点击监测
    private String[] downloadReps;
    private String[] startDownloadReps;//开始下载监测
    private String[] finishDownloadReps;//完成下载监测
    private String[] startInstallReps;//开始安装监测
    private String[] finishInstallReps;//安装完成监测
    private String[] activeReps;//激活监测
    private String videoLink;//视频链接
    private String packageName;
    private String landingUrl;
    private String downloadUrl;//下载地址
    private List<AdImage> imageList;//图片地址信息url,width,height
    /**
     * Stays NONE unless parseImages finds images or fromJson finds a video link.
     */
    private int templateType = TemplateType.NONE;
    /**
     * Both listeners start as empty references so get() returns null instead of throwing; once a
     * listener is garbage collected, its callbacks are skipped.
     */
    private WeakReference<ProgressListener> downloadListener = new WeakReference<>(null);
    private WeakReference<ProgressListener> adListener = new WeakReference<>(null);
    private String rating;
    private int commentCount;
    /**
     * Epoch milliseconds compared with System.currentTimeMillis; zero or less means no end time.
     */
    private long endTime;
    private String iconUrl;//icon的url
    private List<ProgressNode> videoProgressList;
    private boolean isAdv;//是否是广告
    private int showAdLabel;//是否显示广告标签
    private String reportUrl;//上报去何处
    private boolean isClientReport;//是否由客户端上报
    private String url;//广告的url
    /**
     * Filled from the download task in onDownloadBegin; until then the __CLICK_ID__ placeholders
     * stay unchanged.
     */
    private String clickId;
    private String pageId;
    private String sourceId;
    private String slotId;//广告位id
    private String trackingUrl;
    private String landingPath;
    private String apkPath;
    private int installStatus;
    private int progress;
    private String extraText;
    private String packageInfo;
    private String template;//返回模板
    private String fClose;//何时可关闭
    private String requestId;
    private String callbackUrl;
    private String advIdReal;
    private String cornerMark;
    private String deeplink;
    private boolean silentInstall;
    private HashMap<String, List<String>> monitorMap;
    /**
     * True when url is non-empty; lets downloadable DSP clicks go to the landing page instead of
     * downloading.
     */
    private boolean hasClickUrl;
    private HashMap<String, List<String>> trackingMap;
    private String referrer;
    /**
     * 是否存在于dsp
     */
    private boolean isDsp;
    private String adTag;
    /**
     * 数据加载的时间
     */
    private long loadTime;
    /**
     * Makes start() send its show events only once per item.
     */
    private boolean started;
    /**
     * Once-only event keys already reported for this item, checked by tryReport.
     */
    private final Map<String, Boolean> reportedKeys = new HashMap<>();
    private String rawJson;
    private String dpTrackingReps[];
    /**
     * Cached result of AdPipeline.hashUrl, computed on the first getUrlHash call.
     */
    private String urlHash;
    private boolean isAvailable;
    public ViewMetrics source;

    /**
     * Never returns null: any exception stops parsing at that field, and the partly filled item is
     * still returned. For example, a null object fails at toString and yields an item with every
     * field at its default.
     */
    public static AdItem fromJson(JSONObject object) {
        AdItem item = new AdItem();
        try {
            item.rawJson = object.toString();
            item.adId = object.optString("adv_id");
            item.topic = object.optString("topic");
            // Falls back to the "title" key when "topic" is missing or empty; desc and videoLink
            // use the same pattern with "summary" and "videourl".
            item.topic = TextUtils.isEmpty(item.topic) ? object.optString("title") : item.topic;
            item.desc = object.optString("desc");
            item.desc = TextUtils.isEmpty(item.desc) ? object.optString("summary") : item.desc;
            // "1" marks direct download and "2" guided download; any other value leaves both
            // false, so isDownloadable returns false.
            String download = object.optString("isdownload");
            item.isDirectDownload = "1".equals(download);
            item.isAutoDownload = "2".equals(download);
            item.cacheTime = object.optString("cachetime");
            // toStringArray yields null for a missing key, so the report getters can return null.
            item.showReps = toStringArray(object.optJSONArray("showrep"));
            item.inViewReps = toStringArray(object.optJSONArray("inviewrep"));
            item.clickReps = toStringArray(object.optJSONArray("clickrep"));
            item.downloadReps = toStringArray(object.optJSONArray("downloadrep"));
            item.startDownloadReps = toStringArray(object.optJSONArray("startdownloadrep"));
            item.finishDownloadReps = toStringArray(object.optJSONArray("finishdownloadrep"));
            item.startInstallReps = toStringArray(object.optJSONArray("startinstallrep"));
            item.finishInstallReps = toStringArray(object.optJSONArray("finishinstallrep"));
            item.activeReps = toStringArray(object.optJSONArray("activerep"));
            item.dpTrackingReps = toStringArray(object.optJSONArray("dptrackingrep"));
            item.videoLink = object.optString("video_link");
            item.videoLink = TextUtils.isEmpty(item.videoLink) ? object.optString("videourl") : item.videoLink;
            item.packageName = object.optString("packagename");
            item.downloadUrl = object.optString("downloadurl");
            item.url = object.optString("url");
            item.hasClickUrl = !TextUtils.isEmpty(item.url);
            item.isDsp = "1".equals(object.optString("isdsp"));
            item.commentCount = object.optInt("comment_count");
            item.endTime = object.optLong("realendtime");
            // parseImages must run before the next line, which replaces the layout code it chose
            // with TYPE_VIDEO when a video link exists while keeping imageList.
            item.parseImages(object);
            item.templateType = TextUtils.isEmpty(item.videoLink) ? item.templateType : TemplateType.TYPE_VIDEO;
            // Parse time is the base for both expiry rules in isExpired.
            item.loadTime = System.currentTimeMillis();
            item.rating = object.optString("rating");
            item.iconUrl = object.optString("iconurl");
            // advId and adId both come from "adv_id".
            item.advId = object.optString("adv_id");
            item.slotId = object.optString("slotidval");
            item.isClientReport = "1".equals(object.optString("isclientreport"));
            item.reportUrl = object.optString("reporturl");
            JSONObject trackingObj = object.optJSONObject("adtracking");
            // "adtracking" wins; "videoadtracking" is read only when the first is absent or not an
            // object.
            trackingObj = trackingObj == null ? object.optJSONObject("videoadtracking") : trackingObj;
            item.trackingMap = parseTrackingMap(trackingObj);
            item.videoProgressList = parseVideoProgress(object);
            item.isAdv = "1".equals(object.optString("isadv"));
            item.showAdLabel = object.optInt("isshowadvlabel");
            item.template = object.optString("template");
            item.fClose = object.optString("isfclose");
            item.requestId = object.optString("requestid");
            item.callbackUrl = object.optString("callbackurl");
            item.advIdReal = object.optString("advid_real");
            item.cornerMark = object.optString("cornermark");
            item.deeplink = object.optString("deeplink");
            item.silentInstall = "1".equals(object.optString("silentInstall"));
            item.monitorMap = parseTrackingMap(object.optJSONObject("monitor"));
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Builds per-offset URL lists and drops entries with no URL array or no valid URL. A null
     * element makes optInt throw; the outer catch then ends the loop and the nodes gathered so far
     * are returned.
     */
    private static List<ProgressNode> parseVideoProgress(JSONObject item) {
        List<ProgressNode> offsetArray = new ArrayList<>();
        try {
            JSONArray trackingArray = item.optJSONArray("video_progress_tracking");
            if (trackingArray == null || trackingArray.length() == 0) {
                return offsetArray;
            }
            int size = trackingArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = trackingArray.optJSONObject(i);
                com.fenvenex.dsp.render.ProgressNode info = new com.fenvenex.dsp.render.ProgressNode();
                info.time = object.optInt("millisec");
                JSONArray urls = object.optJSONArray("url");
                if (urls == null || urls.length() == 0) {
                    continue;
                }
                List<String> urlList = new ArrayList<>();
                for (int j = 0; j < urls.length(); j++) {
                    String url = urls.optString(j);
                    if (StringUtils.isValid(url)) {
                        urlList.add(url);
                    }
                }
                info.urls = urlList;
                if (!urlList.isEmpty()) {
                    offsetArray.add(info);
                }
            }
        } catch (Exception e) {
        }
        return offsetArray;
    }

    /**
     * Always returns a map, empty for null input. A key whose value is not an array throws inside
     * the inner try and is skipped while other keys are kept. Empty strings are dropped, so a key
     * with only empty links maps to an empty list.
     */
    private static HashMap<String, List<String>> parseTrackingMap(JSONObject trackingObj) {
        HashMap<String, List<String>> trackingMap = new HashMap<>();
        if (trackingObj != null) {
            try {
                Iterator<String> it = trackingObj.keys();
                while (it.hasNext()) {
                    String name = it.next();
                    try {
                        JSONArray links = trackingObj.optJSONArray(name);
                        int size = links.length();
                        List<String> linkList = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            String link = links.optString(i);
                            if (!TextUtils.isEmpty(link)) {
                                linkList.add(link);
                            }
                        }
                        trackingMap.put(name, linkList);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
        return trackingMap;
    }

    /**
     * The large-image array "lbimg" has priority over "miniimg". If neither has entries,
     * templateType and imageList keep their values, which after fromJson are NONE and null.
     */
    private void parseImages(JSONObject item) {
        try {
            if (item == null) {
                templateType = TemplateType.NONE;
                return;
            }
            JSONArray jsonImages = item.optJSONArray("lbimg");
            if (jsonImages != null && jsonImages.length() > 0) {
                // Only the first large image is kept, however many are sent.
                templateType = TemplateType.TYPE_LARGE_IMAGE;
                JSONObject jsonObject = jsonImages.optJSONObject(0);
                AdImage imageInfo = AdImage.fromJson(jsonObject);
                imageList = new ArrayList<>();
                imageList.add(imageInfo);
                return;
            }
            jsonImages = item.optJSONArray("miniimg");
            if (jsonImages != null && jsonImages.length() > 0) {
                imageList = new ArrayList<>();
                // With three or more mini images, the first three are kept; for example, five
                // entries give a list of three and TYPE_THREE_IMAGE.
                if (jsonImages.length() >= 3) {
                    templateType = TemplateType.TYPE_THREE_IMAGE;
                    for (int i = 0; i < 3; i++) {
                        JSONObject jsonObject = jsonImages.optJSONObject(i);
                        AdImage imageInfo = AdImage.fromJson(jsonObject);
                        imageList.add(imageInfo);
                    }
                    return;
                }
                // One or two mini images give TYPE_TWO_IMAGE, and only the first image is stored.
                templateType = TemplateType.TYPE_TWO_IMAGE;
                JSONObject jsonObject = jsonImages.optJSONObject(0);
                AdImage imageInfo = AdImage.fromJson(jsonObject);
                imageList.add(imageInfo);
                return;

            }
        } catch (Exception e) {
        }
    }

    public String getTopic() {
        return topic;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public boolean isDownloadable() {
        return isDirectDownload || isAutoDownload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Checks run in order, and the first that handles the click returns. Code 3 is dispatched on
     * every click before any check. The application context is used for downloads and the landing
     * page, so openLandingPage always adds FLAG_ACTIVITY_NEW_TASK on this path.
     */
    public void handleClick(View view, boolean enqueue) {
        AdTracker.dispatch(3, this);
        final DownloadManager downloader = DownloadManager.getInstance();
        final Context context = view.getContext().getApplicationContext();
        final Checker checker = AdPipeline.getChecker();
        // A deeplink the opener can launch ends the click with code 9 and skips every download and
        // landing branch.
        if (UrlOpener.openUrl(view.getContext(), deeplink)) {
            AdTracker.dispatch(9, this);
            return;
        }
        // The checker is consulted only for items not marked as ads whose showAdLabel is not 1; a
        // true result consumes the click.
        if (!isAdv && showAdLabel != 1
                && checker != null && checker.check(view.getContext(), showAdLabel, url)) {
            return;
        }
        // The next three checks apply only to downloadable DSP items: if isDownloading, tryOpenApp
        // or tryInstall returns true, the click ends with nothing more done.
        if (isDsp && isDownloadable()
                && downloader.isDownloading(context, this)) {
            return;
        }
        if (isDsp && isDownloadable()
                && downloader.tryOpenApp(context, this)) {
            return;
        }
        if (isDsp && isDownloadable()
                && downloader.tryInstall(context, this)) {
            return;
        }
        // With enqueue set, a downloadable DSP item is queued even when it has a click URL.
        if (isDsp && isDownloadable() && enqueue) {
            AdPipeline.enqueue(this);
            return;
        }
        // Without enqueue, a downloadable DSP item that has a click URL opens the landing page
        // instead of downloading.
        if (isDsp && isDownloadable() && hasClickUrl) {
            openLandingPage(context);
            return;
        }
        // Reached by non-DSP items and by downloadable DSP items with neither enqueue nor a click
        // URL: downloadable ones are queued, and the rest open the landing page.
        if (isDownloadable()) {
            AdPipeline.enqueue(this);
        } else {
            openLandingPage(context);
        }
    }

    /**
     * Only the first call dispatches code 1 then code 2; started is never cleared, so later calls
     * do nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        AdTracker.dispatch(1, this);
        AdTracker.dispatch(2, this);
    }

    /**
     * Each listener call is posted through AdPipeline; task.getProgress() is read when the
     * runnable runs, so it may be newer than at the time of this call.
     */
    public void onDownloadProgress(final DownloadTask task) {
        final ProgressListener listener = downloadListener.get();
        if (listener != null) {
            AdPipeline.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(task.getProgress());
                }
            });
        }
        final ProgressListener adListener = this.adListener.get();
        if (adListener == null) {
            return;
        }
        AdPipeline.post(new Runnable() {
            @Override
            public void run() {
                adListener.onProgress(task.getProgress());
            }
        });
    }

    /**
     * With isSource true, it only relays onPause to the listeners. Otherwise it dispatches code 5,
     * adds the item to the download manager and reports event 25. It then either hands the install
     * to the pipeline callback with the silentInstall flag, or calls installApkFromPath with
     * getUrlHash() and reports activation at once.
     */
    public void onInstallFinished(final DownloadTask task, boolean isSource) {
        final ProgressListener listener = downloadListener.get();
        if (listener != null) {
            AdPipeline.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPause();
                }
            });
        }
        if (!isSource) {
            AdTracker.dispatch(5, this);
            AdPipeline.getDownloadManager().addTask(this);
            //安装
            UrlReportFactory.reportEvent(new FixedUrlSource("25"), this);
            // When a callback is set, reportActive is not called here.
            Callback callback = AdPipeline.getCallback();
            if (callback != null) {
                callback.onResult(silentInstall, new Callback.ResultHandler() {
                });
            } else {
                PackageUtils.installApkFromPath(AdPipeline.getContext(), getUrlHash(), null);
                // 激活
                reportActive();
            }
        }
        final ProgressListener adListener = this.adListener.get();
        if (adListener == null) {
            return;
        }
        AdPipeline.post(new Runnable() {
            @Override
            public void run() {
                adListener.onPause();
            }
        });
    }

    public void onDownloadBegin(final DownloadTask task) {
        final ProgressListener listener = downloadListener.get();
        if (listener != null) {
            AdPipeline.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBegin();
                }
            });
        }
        // The click id is stored before code 4 and event 24 go out, so the getters that replace
        // __CLICK_ID__ see it from here on.
        clickId = task.getVersion();
        AdTracker.dispatch(4, this);

        final ProgressListener adListener = this.adListener.get();
        // 开始下载
        UrlReportFactory.reportEvent(new FixedUrlSource("24"), this);
        if (adListener == null) {
            return;
        }
        AdPipeline.post(new Runnable() {
            @Override
            public void run() {
                adListener.onBegin();
            }
        });
    }

    /**
     * Pause and failure both reach the listeners as onRetry with the current progress.
     */
    public void onDownloadPaused(final DownloadTask task) {
        final ProgressListener listener = downloadListener.get();
        if (listener != null) {
            AdPipeline.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRetry(task.getProgress());
                }
            });
        }
        final ProgressListener adListener = this.adListener.get();
        if (adListener == null) {
            return;
        }
        AdPipeline.post(new Runnable() {
            @Override
            public void run() {
                adListener.onRetry(task.getProgress());
            }
        });
    }

    /**
     * Sends code 6 and event 26; onInstallFinished also calls it directly after a non-callback
     * install.
     */
    public void reportActive() {
        AdTracker.dispatch(6, this);
        // 应用激活
        UrlReportFactory.reportEvent(new FixedUrlSource("26"), this);
    }

    public void dismiss() {
        notifyDismissed(false);
    }

    /**
     * Listeners always get onFinish; fromNotification true skips code 7 and event 27. dismiss()
     * passes false.
     */
    public void notifyDismissed(boolean fromNotification) {
        final ProgressListener listener = downloadListener.get();
        if (listener != null) {
            AdPipeline.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        }
        if (!fromNotification) {
            AdTracker.dispatch(7, this);
            UrlReportFactory.reportEvent(new FixedUrlSource("27"), this);
        }
        final ProgressListener adListener = this.adListener.get();
        if (adListener == null) {
            return;
        }
        AdPipeline.post(new Runnable() {
            @Override
            public void run() {
                adListener.onFinish();
            }
        });
    }

    /**
     * Dispatches code 8 only, with no URL event.
     */
    public void reportEnd() {
        AdTracker.dispatch(8, this);
    }

    public void onDownloadFailed(final DownloadTask task) {
        final ProgressListener listener = downloadListener.get();
        if (listener != null) {
            AdPipeline.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRetry(task.getProgress());
                }
            });
        }
        final ProgressListener adListener = this.adListener.get();
        if (adListener == null) {
            return;
        }
        AdPipeline.post(new Runnable() {
            @Override
            public void run() {
                adListener.onRetry(task.getProgress());
            }
        });
    }

    /**
     * Falls back to url when no download URL is set; getUrlHash hashes this value.
     */
    public String getDownloadUrl() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            return downloadUrl;
        }
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getAdvId() {
        return advId;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public String getLandingPath() {
        return landingPath;
    }

    public void setLandingPath(String landingPath) {
        this.landingPath = landingPath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The item is handed
     * to XMLandingActivity through a static setter after startActivity returns.
     */
    private void openLandingPage(Context context) {
        Intent intent = new Intent(context, XMLandingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        XMLandingActivity.setAdItem(this);
    }

    /**
     * Only the latest listener is held; each call posts a fresh SyncDownloadStatusTask for this
     * item.
     */
    public void setAdListener(final ProgressListener listener) {
        this.adListener = new WeakReference<>(listener);
        AdPipeline.post(new SyncDownloadStatusTask(AdPipeline.getContext(), this));
    }

    public void setDownloadListener(final ProgressListener listener) {
        this.downloadListener = new WeakReference<>(listener);
        AdPipeline.post(new SyncDownloadStatusTask(AdPipeline.getContext(), this));
    }

    /**
     * Sends onBegin to both listeners without any tracking, unlike onDownloadBegin.
     */
    public void notifyShowStart() {
        final ProgressListener listener = downloadListener.get();
        if (listener != null) {
            AdPipeline.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBegin();
                }
            });
        }
        final ProgressListener adListener = this.adListener.get();
        if (adListener == null) {
            return;
        }
        AdPipeline.post(new Runnable() {
            @Override
            public void run() {
                adListener.onBegin();
            }
        });
    }

    public boolean isDsp() {
        return isDsp;
    }

    public String getAdTag() {
        return adTag;
    }

    public boolean isClientReport() {
        return isClientReport;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public ViewMetrics getSource() {
        return source;
    }

    public List<com.fenvenex.dsp.render.ProgressNode> getVideoProgressList() {
        return videoProgressList;
    }

    /**
     * Keys outside TrackingReporter's once-only set always return true. A once-only key returns
     * true on its first call and false after that; two calls with the same once-only key give
     * true, then false.
     */
    public final boolean tryReport(String key) {
        if (TrackingReporter.getOnceEvents().contains(key)) {
            Boolean reported = reportedKeys.get(key);
            if (reported != null) {
                return false;
            }
            reportedKeys.put(key, true);
        }
        return true;
    }

    /**
     * Empty or null ids come back as the literal string "null", so callers never get null;
     * getSourceId does the same.
     */
    public String getPageId() {
        return TextUtils.isEmpty(pageId) ? "null" : pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getSourceId() {
        return TextUtils.isEmpty(sourceId) ? "null" : sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isFClose() {
        return "1".equals(fClose);
    }

    public String getFClose() {
        return fClose;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getAdvIdReal() {
        return advIdReal;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Computed once; a later setDownloadUrl does not change the cached hash.
     */
    public String getUrlHash() {
        if (urlHash == null) {
            urlHash = AdPipeline.hashUrl(getDownloadUrl());
        }
        return urlHash;
    }

    public String[] getDpTrackingReps() {
        return dpTrackingReps;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public Map<String, List<String>> getMonitor() {
        return monitorMap;
    }

    public String getApiVersion() {
        return "0.3";
    }

    public String getSdkVersion() {
        return "3.0.2";
    }

    public String[] getDownloadReps() {
        return downloadReps;
    }

    /**
     * Each call builds a new array with "time_stamp" replaced by the local time to the millisecond
     * in the form yyyyMMddHHmmssSSS, a 17-digit string; a null array stays null.
     */
    public String[] getShowReps() {
        String mDateTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return replaceAll(showReps, "time_stamp", mDateTime);
    }

    public String[] getInViewReps() {
        String mDateTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return replaceAll(inViewReps, "time_stamp", mDateTime);
    }

    public String[] getClickReps() {
        String mDateTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return replaceAll(clickReps, "time_stamp", mDateTime);
    }

    public String[] getStartDownloadReps() {
        // {dev_time} becomes whole seconds, so 1234567890123 ms gives "1234567890". __CLICK_ID__
        // is filled only after onDownloadBegin has set clickId.
        String[] datas = replaceAll(startDownloadReps, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        datas = replaceAll(datas, "__CLICK_ID__", clickId);
        return datas;
    }

    public String[] getFinishDownloadReps() {
        String[] datas = replaceAll(finishDownloadReps, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        datas = replaceAll(datas, "__CLICK_ID__", clickId);
        return datas;
    }

    public String[] getStartInstallReps() {
        return startInstallReps;
    }

    public String[] getFinishInstallReps() {
        String[] datas = replaceAll(finishInstallReps, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        // Also fills {packageName}; a null or empty package name leaves that placeholder
        // unchanged.
        datas = replaceAll(datas, "{packageName}", packageName);
        datas = replaceAll(datas, "__CLICK_ID__", clickId);
        return datas;
    }

    public String[] getActiveReps() {
        return activeReps;
    }

    /**
     * Returns null for a null array and an empty array for an empty one; elements come from
     * optString.
     */
    private static String[] toStringArray(JSONArray jsonArray) {
        String[] array = null;
        if (jsonArray != null) {
            int length = jsonArray.length();
            array = new String[length];
            for (int i = 0; i < length; i++) {
                array[i] = jsonArray.optString(i);
            }
        }
        return array;
    }

    /**
     * Returns the input array itself when it is null or value is empty, and otherwise a new array.
     */
    private static String[] replaceAll(String[] strings, String key, String value) {
        if (strings == null || TextUtils.isEmpty(value)) {
            return strings;
        }
        String[] results = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            results[i] = strings[i].replace(key, value);
        }
        return results;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getTemplateType() {
        return templateType;
    }

    public List<AdImage> getImageList() {
        return imageList;
    }

    /**
     * DSP items expire when their cache time has passed or their end time is reached. Other items
     * expire 30 minutes after loadTime, that is 1,800,000 ms.
     */
    public boolean isExpired() {
        if (isDsp) {
            return !(isCacheValid() && isBeforeEndTime());
        } else {
            int expiredTime = 30;
            return loadTime + expiredTime * 60 * 1000 < System.currentTimeMillis();
        }
    }

    public boolean isCacheValid() {
        if (TextUtils.isEmpty(cacheTime)) {
            return true;
        }
        try {
            // Minutes are multiplied as longs, so large values do not overflow; "10" keeps the
            // item valid for 600,000 ms after loading. A non-numeric value throws and falls
            // through to true.
            int time = Integer.valueOf(cacheTime);
            if (time <= 0) {
                return true;
            }
            return System.currentTimeMillis() - loadTime <= time * 60L * 1000L;
        } catch (Exception e) {
        }
        return true;
    }

    public boolean isBeforeEndTime() {
        try {
            // A zero or negative end time means no deadline.
            if (endTime <= 0) {
                return true;
            }
            return System.currentTimeMillis() < endTime;
        } catch (Exception e) {
        }
        return true;
    }

    public HashMap<String, List<String>> getTrackingMap() {
        return trackingMap;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
