package com.pelraria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelraria.lib.common.utils.JsonUtil;

import org.junit.Test;

/** JsonUtil gives null for input it can't read, so callers test for null instead of catching. */
public class CoreJsonUtilTest {
    static class Reply {
        int code;
        String msg;
    }

    @Test
    public void badInputGivesNull() {
        assertNull(JsonUtil.fromJson(null, Reply.class));
        assertNull(JsonUtil.fromJson("", Reply.class));
        assertNull(JsonUtil.fromJson("<html>502 Bad Gateway</html>", Reply.class));
        assertNull(JsonUtil.fromJson("{\"code\":0,\"msg\":", Reply.class));
        assertNull(JsonUtil.fromJson("[1,2,3]", Reply.class));
        assertNull(JsonUtil.fromJson("{\"code\":\"zero\"}", Reply.class));
    }

    @Test
    public void goodInputRoundTrips() {
        Reply reply = JsonUtil.fromJson("{\"code\":7,\"msg\":\"ok\"}", Reply.class);
        assertEquals(7, reply.code);
        assertEquals("ok", reply.msg);
        assertEquals("{\"code\":7,\"msg\":\"ok\"}", JsonUtil.toJson(reply));
    }
}
