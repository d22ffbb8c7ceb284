// Stand-in for XPopup (com.lxj.xpopup), not served by any registry: only what this app calls.
package com.lxj.xpopup.interfaces;

/** Told which row of a list popup was chosen. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
