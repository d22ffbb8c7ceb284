/*
 * Single-method callback that passes one String of information to its implementer.
 */
package com.branevia.heard.listner;

public interface BleInfoListener {
    void info(String info);
}
