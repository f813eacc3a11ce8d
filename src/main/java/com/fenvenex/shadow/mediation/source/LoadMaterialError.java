package com.fenvenex.shadow.mediation.source;

/**
 * Failure of a material load. The code is one of the ERROR_ constants (0x01 to 0x08), is fixed at
 * construction and is read back with getCode.
 */
public class LoadMaterialError extends Exception {

    /**
     * 广告位请求超频
     */
    public static final int ERROR_FREQUENCY_LIMIT = 0x01;

    /**
     * 广告位上未配置广告
     */
    public static final int ERROR_CONFIG_OFF = 0x02;

    /**
     * 广告位请求配置信息为空
     */
    public static final int ERROR_EMPTY_CONFIG = 0x03;

    /**
     * 广告位请求超时
     */
    public static final int ERROR_TIMEOUT = 0x04;

    /**
     * 回调处理出错
     */
    public static final int ERROR_CALLBACK_ERROR = 0x05;

    /**
     * 回调未正常被调用或返回空结果
     */
    public static final int ERROR_CALLBACK_EMPTY = 0x06;

    /**
     * 广告源请求配置为空
     */
    public static final int ERROR_EMPTY_SOURCE = 0x07;

    /**
     * 请求对象类型不一致
     */
    public static final int ERROR_INCONSISTENT_SLOT_TYPE = 0x08;

    private final int code;

    /**
     * Use this form to keep the underlying exception as the cause.
     */
    public LoadMaterialError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public LoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
