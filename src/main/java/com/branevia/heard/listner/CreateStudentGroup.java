/*
 * Callback with two methods, each receiving one String name.
 */
package com.branevia.heard.listner;

public interface CreateStudentGroup {
    void create(String name);
    void rename(String name);
}
