/*
 * Calls each Rule's next and previous with a current index, a list size and a flag, and checks the
 * returned index, where -1 means nowhere to go. The single-loop case shows the flag separates a
 * button press (true) from a finished song (false).
 */
package com.branevia.heard.utils.player.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The play orders of the phone player, for the buttons and for a finished song. */
public class RulersTest {

    @Test
    public void listPlaysOnceFrontToBack() {
        Rule rule = Rulers.RULER_LIST;
        assertEquals(1, rule.next(0, 3, false));
        assertEquals(-1, rule.next(2, 3, false));
        // Under RULER_LIST even a button press does not wrap at the end.
        assertEquals(-1, rule.next(2, 3, true));
        assertEquals(1, rule.previous(2, 3, true));
        assertEquals(-1, rule.previous(0, 3, true));
    }

    @Test
    public void listLoopWrapsAtBothEnds() {
        Rule rule = Rulers.RULER_LIST_LOOP;
        assertEquals(0, rule.next(2, 3, false));
        assertEquals(2, rule.previous(0, 3, true));
        // An empty list, index -1 and size 0, yields -1.
        assertEquals(-1, rule.next(-1, 0, false));
    }

    @Test
    public void singleLoopRepeatsAFinishedSongButButtonsMoveOn() {
        Rule rule = Rulers.RULER_SINGLE_LOOP;
        assertEquals(1, rule.next(1, 3, false));
        assertEquals(2, rule.next(1, 3, true));
        assertEquals(0, rule.next(2, 3, true));
        assertEquals(2, rule.previous(0, 3, true));
    }

    @Test
    public void randomPicksAnotherSongAndNeverEnds() {
        Rule rule = Rulers.RULER_RANDOM;
        // Two hundred draws check that another index is always chosen while one exists, and that
        // it stays in range.
        for (int i = 0; i < 200; i++) {
            int next = rule.next(1, 3, false);
            assertNotEquals(1, next);
            assertTrue(next >= 0 && next < 3);
        }
        // With a single song, the only choice is that song itself.
        assertEquals(0, rule.next(0, 1, false));
        assertEquals(-1, rule.next(0, 0, true));
    }
}
