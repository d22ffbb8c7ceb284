// Stand-in for LoopView (com.weigan.loopview), not served by any registry: only what this app calls.
package com.weigan.loopview;

/** Told the index of the row the wheel settles on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
