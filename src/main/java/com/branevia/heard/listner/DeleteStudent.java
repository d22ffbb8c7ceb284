/*
 * Callback with one no-argument method that returns no result.
 */
package com.branevia.heard.listner;

//删除学生
public interface DeleteStudent {
    void delete();
}
