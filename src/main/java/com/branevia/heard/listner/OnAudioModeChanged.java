/*
 * Callback passing one String mode value to its implementer.
 */
package com.branevia.heard.listner;

public interface OnAudioModeChanged {
    void getMode(String mode);
}
