/*
 * Callback with two no-argument actions for its implementer to handle.
 */
package com.branevia.heard.listner;

public interface JiaobenRightAdd {
    void upload();
    void createDir();
}
