// Stand-in for jsbridge's BridgeWebView: a WebView that passes handler calls between the page and the app.
// The page gets window.WebViewJavascriptBridge (registerHandler(name, fn(data, reply)), callHandler(name,
// data, fn(answer))) once loaded, and a 'WebViewJavascriptBridgeReady' event; messages travel as JSON
// through a JavaScript interface (page to app) and evaluateJavascript (app to page).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BridgeWebView extends WebView {
    private static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "function send(m){AppJsBridge.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,fn){var m={handlerName:name,data:data};"
            + "if(fn){m.callbackId='page_'+(++seq);callbacks[m.callbackId]=fn;}send(m);},"
            + "_fromApp:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var f=callbacks[m.responseId];delete callbacks[m.responseId];if(f)f(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new ConcurrentHashMap<>();
    private List<JSONObject> waiting = new ArrayList<>();
    private final AtomicLong seq = new AtomicLong();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Page-to-app messages go through this JavaScript interface, unlike jsbridge, which passes
        // them through a custom URL scheme that its WebViewClient intercepts.
        addJavascriptInterface(new PageSide(), "AppJsBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler; its answer reaches callBack. Calls made before the page has loaded wait for it. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (callBack != null) {
                String id = "app_" + seq.incrementAndGet();
                callbacks.put(id, callBack);
                message.put("callbackId", id);
            }
            sendToPage(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void onPageLoaded() {
        evaluateJavascript(PAGE_SCRIPT, null);
        List<JSONObject> queued = waiting;
        waiting = null;
        if (queued != null) {
            for (JSONObject message : queued) sendToPage(message);
        }
    }

    private void sendToPage(final JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> sendToPage(message));
            return;
        }
        if (waiting != null) {
            waiting.add(message);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._fromApp(" + JSONObject.quote(message.toString()) + ")", null);
    }

    /** A message from the page: an answer to an app call, or a call of an app handler. */
    private void receive(JSONObject message) throws JSONException {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) callBack.onCallBack(message.optString("responseData", null));
            return;
        }
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) return;
        final String callbackId = message.optString("callbackId", null);
        handler.handler(message.optString("data", null), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) return;
                try {
                    sendToPage(new JSONObject().put("responseId", callbackId).put("responseData", data));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private class PageSide {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        receive(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
