package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Cocos2d-x engine's Lua bridge (there is no Lua runtime here). In the engine a
 * Lua function handed to Java becomes an int handle into the Lua registry; Java calls it with a
 * string and releases it when done. Here the Lua side is played by {@link LuaFunction}s that a run
 * registers with {@link #registerLuaFunction}; the handle it gets back is what Lua would pass to
 * the app's static entry points.
 */
public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    /** A Lua function as the Java side sees it: called with one string. */
    public interface LuaFunction {
        void call(String value);
    }

    private static final Map<Integer, LuaFunction> sFunctions = new HashMap<>();
    private static int sNextId = 1;

    public static synchronized int registerLuaFunction(LuaFunction function) {
        int id = sNextId++;
        sFunctions.put(id, function);
        return id;
    }

    /** Calls the Lua function behind the handle; -1 when there is none (released or unknown). */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        LuaFunction function;
        synchronized (Cocos2dxLuaJavaBridge.class) {
            function = sFunctions.get(luaFunctionId);
        }
        if (function == null) {
            Log.w(TAG, "call of a released Lua function " + luaFunctionId);
            return -1;
        }
        Log.i(TAG, "Lua function " + luaFunctionId + " <- " + value);
        function.call(value);
        return 0;
    }

    /** Drops the handle; a later call with it reaches nothing. */
    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        return sFunctions.remove(luaFunctionId) != null ? 0 : -1;
    }
}
