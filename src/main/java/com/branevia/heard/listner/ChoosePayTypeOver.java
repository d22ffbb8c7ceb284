/*
 * Callback delivering a single String result when its over method runs.
 */
package com.branevia.heard.listner;

public interface ChoosePayTypeOver {
    void over(String result);
}
