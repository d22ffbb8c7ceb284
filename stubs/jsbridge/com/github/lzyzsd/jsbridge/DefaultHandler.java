// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by any registry: only what this app calls.
package com.github.lzyzsd.jsbridge;

/** Takes the messages that name no registered handler and acknowledges each with an empty reply. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("");
    }
}
