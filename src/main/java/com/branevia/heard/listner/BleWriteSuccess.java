/*
 * Callback reporting a single boolean outcome through its writeSuccess method.
 */
package com.branevia.heard.listner;

public interface BleWriteSuccess {
    void writeSuccess(boolean writeSuccess);
}
