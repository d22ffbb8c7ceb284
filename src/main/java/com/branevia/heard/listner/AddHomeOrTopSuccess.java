/*
 * Callback an implementer receives with a String value and an int position.
 */
package com.branevia.heard.listner;

public interface AddHomeOrTopSuccess {
    void updateData(String process,int position);
}
