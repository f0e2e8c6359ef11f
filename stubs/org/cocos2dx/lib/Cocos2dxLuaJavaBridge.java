// Stand-in for the Cocos2d-x engine's Lua bridge (native in the engine, which is not part of this project):
// each call is logged and kept, so a run or a test can read what Lua was told.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** One answer that went to Lua: the Lua function id and the text. */
    public static class Call {
        public final int luaFunctionId;
        public final String value;

        Call(int luaFunctionId, String value) {
            this.luaFunctionId = luaFunctionId;
            this.value = value;
        }

        @Override
        public String toString() {
            return luaFunctionId + " <- " + value;
        }
    }

    public static final List<Call> calls = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "lua " + luaFunctionId + " <- " + value);
        synchronized (calls) {
            calls.add(new Call(luaFunctionId, value));
        }
        return 0;
    }
}
