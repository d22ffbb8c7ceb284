// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by any registry: only what this app calls.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A WebView with a two-way message bridge to its page. Once a page has loaded, the page has
 * window.WebViewJavascriptBridge with registerHandler(name, fn(data, reply)), callHandler(name, data,
 * fn(reply)) and send(data, fn(reply)), and a 'WebViewJavascriptBridgeReady' event fires on the
 * document. Messages the page sends by name reach the handler registered here under that name (or
 * the default handler), on the main thread; callHandler sends a message to the page's handler and
 * hands its reply to the callback. Messages sent before the page is ready wait until it is.
 */
public class BridgeWebView extends WebView {

    private static final String NATIVE_NAME = "AndroidJsBridge";
    private static final String PAGE_SIDE = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,messageHandler=null;"
            + "function text(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "function send(name,data,cb){var id='';if(cb){id='js_'+(++seq)+'_'+Date.now();callbacks[id]=cb;}"
            + NATIVE_NAME + ".send(name||'',text(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(fn){messageHandler=fn;},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){send(name,data,cb);},"
            + "send:function(data,cb){send('',data,cb);},"
            + "_fromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=(m.handlerName&&handlers[m.handlerName])||messageHandler;"
            + "var reply=function(d){if(m.callbackId)" + NATIVE_NAME + ".respond(m.callbackId,text(d));};"
            + "if(h)h(m.data,reply);else reply('');}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new ConcurrentHashMap<>();
    private final List<JSONObject> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean pageReady;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Keeps the bridge working under the app's client: a plain client is wrapped so it still hears every call. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client instanceof BridgeWebViewClient || client == null
                ? client : new BridgeWebViewClient(this, client));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    /** Sends data to the page's handler of that name; its reply goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        deliver(message);
    }

    void onPageStarted() {
        pageReady = false;
    }

    void onPageFinished() {
        evaluateJavascript(PAGE_SIDE, null);
        pageReady = true;
        List<JSONObject> queued = new ArrayList<>(waiting);
        waiting.clear();
        for (JSONObject message : queued) deliver(message);
    }

    private void deliver(final JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(message);
                }
            });
            return;
        }
        if (!pageReady) {
            waiting.add(message);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._fromNative(" + message + ");", null);
    }

    private void reply(String responseId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", responseId);
            message.put("responseData", data == null ? "" : data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        deliver(message);
    }

    /** Receives the page's calls (on a WebView thread) and hands them to the main thread. */
    private class NativeSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlerName == null || handlerName.isEmpty() ? null : handlers.get(handlerName);
                    if (handler == null) handler = defaultHandler;
                    if (handler == null) return;
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (callbackId != null && !callbackId.isEmpty()) reply(callbackId, response);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(callbackId);
                    if (callBack != null) callBack.onCallBack(data);
                }
            });
        }
    }
}
