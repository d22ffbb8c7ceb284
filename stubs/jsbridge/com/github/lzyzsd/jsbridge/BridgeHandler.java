// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by any registry: only what this app calls.
package com.github.lzyzsd.jsbridge;

/** Handles one message the page sent by name; replies through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
