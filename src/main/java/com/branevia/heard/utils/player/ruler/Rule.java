package com.branevia.heard.utils.player.ruler;

/**
 * A play order: which position of the queue plays after or before the current one.
 */
public interface Rule {

    /** Position that plays after {@code index} in a queue of {@code size}, or -1 for none. */
    int next(int index, int size, boolean isUserAction);

    /** Position that plays before {@code index} in a queue of {@code size}, or -1 for none. */
    int previous(int index, int size, boolean isUserAction);
}
