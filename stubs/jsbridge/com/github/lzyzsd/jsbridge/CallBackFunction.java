// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by any registry: only what this app calls.
package com.github.lzyzsd.jsbridge;

/** Carries one reply back across the bridge. */
public interface CallBackFunction {
    void onCallBack(String data);
}
