/*
 * Callback with two no-argument actions for its implementer to handle.
 */
package com.branevia.heard.listner;

public interface StudentMore {
    void move2Group();
    void delete();
}
