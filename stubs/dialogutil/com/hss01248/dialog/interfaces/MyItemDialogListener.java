// Stand-in for DialogUtil (com.hss01248.dialog), not served by any registry: only what this app calls.
package com.hss01248.dialog.interfaces;

/** Rows of a StyledDialog item list, and its bottom button. */
public abstract class MyItemDialogListener {
    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
