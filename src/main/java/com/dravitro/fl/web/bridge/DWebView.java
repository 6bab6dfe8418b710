/*
 * X5 WebView with a two-way JavaScript bridge. One BridgeInterface is exposed to the page as
 * _dsbridge. Its call method splits "namespace.method", looks up the object registered for that
 * namespace, and reflectively invokes a public @JavascriptInterface method. The asynchronous form
 * is used when a callback name was sent and such a method exists; otherwise the synchronous form
 * is used. Async results and native-to-page messages go back as script that is posted to the
 * main-looper Handler and run with evaluateJavascript.
 */
package com.dravitro.fl.web.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页与原生互调的 X5 WebView。
 * <p>
 * 网页调原生：window._dsbridge.call("命名空间.方法名", '{"data":参数,"_dscbstub":"回调函数名"}')，
 * 调用 addJavascriptObject 注册的对象上带 @JavascriptInterface 的同名方法。方法形如 (Object) 时同步返回，
 * 结果为 {"code":0,"data":返回值}；形如 (Object, CompletionHandler) 时异步，结果通过网页里的回调函数返回。
 * 找不到方法时 code 为 -1。
 * <p>
 * 原生调网页：callHandler 调用网页的 window._handleMessageFromNative({"method":..,"data":参数数组 JSON})。
 */
public class DWebView extends WebView {

    /**
     * The name under which BridgeInterface is visible to page script on window.
     */
    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Registered objects keyed by namespace. A null namespace is stored as the empty string, and a
     * later registration under the same namespace replaces the earlier object.
     */
    private final Map<String, Object> mJavascriptObjects = new HashMap<>();
    /**
     * evaluateJavascript is posted through this handler, so callHandler and the completion
     * handlers can be called from any thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Only the bridge is registered with the WebView itself; namespace objects are reached
        // through the map, not exposed directly.
        super.addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    /**
     * @param namespace 命名空间，null 表示不带命名空间
     */
    public void addJavascriptObject(Object object, String namespace) {
        mJavascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            // data is the argument array serialized to a JSON string, so the page receives text to
            // parse. For example, args {1, "a"} become "[1,\"a\"]", and null args become "[]".
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The && guard makes the call a no-op when the page has not defined the handler.
        evaluateOnMainThread("window._handleMessageFromNative&&window._handleMessageFromNative(" + message + ")");
    }

    private void evaluateOnMainThread(final String script) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback discards the script's result.
                evaluateJavascript(script, null);
            }
        });
    }

    private class BridgeInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            // The split is at the last dot: "a.b.echo" gives namespace "a.b" and method "echo".
            // With no dot the namespace is the empty string.
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            JSONObject result = new JSONObject();
            try {
                // The result starts as a failure; code becomes 0 only after a matching method is
                // invoked without throwing.
                result.put("code", -1);
                JSONObject args = new JSONObject(argStr);
                Object data = args.opt("data");
                // The fallback is null when _dscbstub is absent, and that rules out the async
                // path.
                String callback = args.optString("_dscbstub", null);
                Object target = mJavascriptObjects.get(namespace);
                if (target == null) {
                    return result.toString();
                }
                // The async form wins when both forms exist and a callback name was sent. Without
                // a callback, the sync form is tried.
                Method asyncMethod = findMethod(target, methodName, true);
                if (asyncMethod != null && callback != null) {
                    asyncMethod.invoke(target, data, new JsCompletionHandler(callback));
                    // For async calls only code 0 is returned now; the value reaches the page
                    // later through JsCompletionHandler.
                    result.put("code", 0);
                    return result.toString();
                }
                Method syncMethod = findMethod(target, methodName, false);
                if (syncMethod != null) {
                    Object ret = syncMethod.invoke(target, data);
                    result.put("code", 0);
                    // A null return becomes JSON null; anything else is put into the result as it
                    // is.
                    result.put("data", ret == null ? JSONObject.NULL : ret);
                }
            } catch (Exception e) {
                // Bad JSON or an exception thrown by the invoked method ends here, leaving code at
                // -1.
                e.printStackTrace();
            }
            return result.toString();
        }
    }

    /**
     * 带 @JavascriptInterface 的公开方法，async 为 true 时找 (Object, CompletionHandler) 形式
     */
    private static Method findMethod(Object target, String name, boolean async) {
        try {
            // getMethod finds only public methods, inherited ones included. The parameter types
            // must be exactly Object, and CompletionHandler for the async form.
            Method method = async
                    ? target.getClass().getMethod(name, Object.class, CompletionHandler.class)
                    : target.getClass().getMethod(name, Object.class);
            // A method without @JavascriptInterface is treated as not found.
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * 把异步结果交给网页的回调函数；complete 之后回调函数删除，setProgressData 可多次调用
     */
    private class JsCompletionHandler implements CompletionHandler<Object> {
        /**
         * Name of the page's global callback function, taken from _dscbstub.
         */
        private final String mCallback;

        JsCompletionHandler(String callback) {
            mCallback = callback;
        }

        @Override
        public void complete(Object value) {
            send(value, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean finish) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The name is placed into script text, so only plain identifiers are sent. "cb_1"
            // passes, while "a.b" or "x()" are dropped without sending anything.
            if (mCallback == null || !mCallback.matches("[A-Za-z_$][A-Za-z0-9_$]*")) {
                return;
            }
            // The result object is serialized and .data is read in script. For value 5 with finish
            // true, the script is try{cb_1({"code":0,"data":5}.data);delete
            // window.cb_1;}catch(e){}.
            String script = "try{" + mCallback + "(" + ret + ".data);"
                    + (finish ? "delete window." + mCallback + ";" : "") + "}catch(e){}";
            evaluateOnMainThread(script);
        }
    }
}
