/*
 * Callback that passes one String value to its implementer.
 */
package com.branevia.heard.listner;

public interface ChoosedSex {
    void sex(String sex);
}
