/*
 * Callback reporting a boolean outcome, true or false, to its implementer.
 */
package com.branevia.heard.listner;

public interface BleNotifySuccess {
    void notifySuccess(boolean notifySuccess);
}
