/*
 * Callback with three no-argument actions for its implementer to handle.
 */
package com.branevia.heard.listner;

public interface MyStudentItemMore {
    void rename();
    void delete();
    void allow();
}
