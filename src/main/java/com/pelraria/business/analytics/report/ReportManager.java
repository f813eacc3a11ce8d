package com.pelraria.business.analytics.report;

/**
 * 运行时上报开关：启动服务（用户同意隐私政策后）才开始上报前后台
 */
public class ReportManager {

    private static volatile boolean sStarted;

    public static void init() {
        sStarted = true;
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
