package com.pelraria.business.codec;

/**
 * 服务端返回数据解码
 */
public class ResponseDecoder {

    /**
     * The server's encoding is not known here; the stand-in server answers plain JSON, which is
     * handed on as it is.
     */
    public static String decode(String body) {
        return body;
    }
}
