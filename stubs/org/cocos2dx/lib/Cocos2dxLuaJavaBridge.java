// Stand-in for the cocos2d-x Lua/Java bridge. The game's Lua scripts are not here, so nothing is run:
// each call into Lua is recorded in memory (function handle or global name, and the string passed),
// and retained handles are counted.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

    /** 一次对 Lua 的调用 */
    public static class Call {
        public final int function;      // Lua 函数句柄，全局函数时为 0
        public final String global;     // 全局函数名，句柄调用时为 null
        public final String value;

        Call(int function, String global, String value) {
            this.function = function;
            this.global = global;
            this.value = value;
        }
    }

    private static final List<Call> sCalls = new ArrayList<>();
    private static final Map<Integer, Integer> sRetained = new HashMap<>();

    public static synchronized int retainLuaFunction(int luaFunctionId) {
        Integer n = sRetained.get(luaFunctionId);
        int count = n == null ? 1 : n + 1;
        sRetained.put(luaFunctionId, count);
        return count;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        Integer n = sRetained.get(luaFunctionId);
        int count = n == null ? 0 : n - 1;
        if (count <= 0) {
            sRetained.remove(luaFunctionId);
            return 0;
        }
        sRetained.put(luaFunctionId, count);
        return count;
    }

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        sCalls.add(new Call(luaFunctionId, null, value));
        return 0;
    }

    public static synchronized int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        sCalls.add(new Call(0, luaFunctionName, value));
        return 0;
    }

    /** 记录下的调用，按先后顺序 */
    public static synchronized List<Call> getCalls() {
        return new ArrayList<>(sCalls);
    }
}
