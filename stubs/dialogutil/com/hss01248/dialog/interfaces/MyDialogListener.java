// Stand-in for DialogUtil (com.hss01248.dialog), not served by any registry: only what this app calls.
package com.hss01248.dialog.interfaces;

/** Buttons of a StyledDialog: the first (confirm) and second (cancel); an input dialog also hands over its text. */
public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();

    /** Called with the input field texts (input2 null when there is one field) just before onFirst. */
    public void onGetInput(CharSequence input1, CharSequence input2) {
    }
}
