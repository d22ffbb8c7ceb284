/*
 * Drives PlayManager over a three-song queue a, b, c. Songs move through the button methods next
 * and previous, and through onStateChanged with STATE_COMPLETED, under each rule from Rulers. The
 * test registers on the default EventBus to count NoNextSong events, which a finished last song is
 * expected to post. setUp reloads the queue, and tearDown calls releaseA, which the last test
 * expects to empty it, so tests don't inherit songs. After a finished song, the successor is
 * checked only once the main looper has idled.
 */
package com.branevia.heard.utils.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branevia.heard.eventbus.NoNextSong;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.ruler.Rulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The phone player's queue moves by its play order, for the buttons and for a finished song. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayManagerTest {

    private PlayManager manager;
    /**
     * JUnit builds a new instance per test, so this count starts at 0 each time.
     */
    private int noNextSongs;

    @Subscribe
    public void onNoNextSong(NoNextSong event) {
        noNextSongs++;
    }

    @Before
    public void setUp() {
        manager = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        List<Song> songs = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c"}) {
            ResBean.ItemsBean item = new ResBean.ItemsBean();
            item.setRes_id(id);
            songs.add(new Song(item));
        }
        manager.getSongs(null, songs);
        // Registering after loading keeps anything posted during setUp out of the count.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        manager.releaseA();
    }

    private String current() {
        return manager.getCurrentSong().getId();
    }

    /**
     * Reports completion, then runs the main looper's queued tasks, where the move to the next
     * song is expected.
     */
    private void finishSong() {
        manager.onStateChanged(MediaPlayService.STATE_COMPLETED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listOrderStopsAtBothEnds() {
        manager.setRule(Rulers.RULER_LIST);
        // The queue starts on its first song, already on its way; dispatch() does not undo that.
        assertEquals("a", current());
        // getCurrentIndex counts from 1: a is 1 and c is 3, while an empty queue gives 0.
        assertEquals(1, manager.getCurrentIndex());
        assertTrue(manager.isPlay());
        manager.dispatch();
        assertTrue(manager.isPlay());
        // Under RULER_LIST, previous at the start and next at the end leave the current song
        // unchanged.
        manager.previous();
        assertEquals("a", current());
        manager.next();
        manager.next();
        assertEquals("c", current());
        assertEquals(3, manager.getCurrentIndex());
        manager.next();
        assertEquals("c", current());
        manager.previous();
        assertEquals("b", current());
    }

    @Test
    public void listLoopWrapsAround() {
        manager.setRule(Rulers.RULER_LIST_LOOP);
        // With RULER_LIST_LOOP, previous from a wraps to c and next from c returns to a.
        manager.previous();
        assertEquals("c", current());
        manager.next();
        assertEquals("a", current());
    }

    @Test
    public void finishedSongPlaysOnByRuleUntilTheListEnds() {
        // Single loop replays a finished song, so a stays current.
        manager.setRule(Rulers.RULER_SINGLE_LOOP);
        finishSong();
        assertEquals("a", current());

        manager.setRule(Rulers.RULER_LIST);
        finishSong();
        assertEquals("b", current());
        finishSong();
        assertEquals("c", current());
        assertEquals(0, noNextSongs);
        // At the list's end, a finished song yields exactly one NoNextSong and c stays current.
        finishSong();
        assertEquals("c", current());
        assertEquals(1, noNextSongs);
    }

    @Test
    public void releaseRightAfterAFinishedSongKeepsTheNextFromStarting() {
        manager.setRule(Rulers.RULER_LIST);
        manager.onStateChanged(MediaPlayService.STATE_COMPLETED);
        // release falls between the completion report and the looper running its queued step. That
        // step must then start nothing, leaving a current and not playing.
        manager.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", current());
        assertFalse(manager.isPlay());
    }

    @Test
    public void addedSongPlaysNextAndReleaseAEmptiesTheQueue() {
        manager.setRule(Rulers.RULER_LIST);
        ResBean.ItemsBean item = new ResBean.ItemsBean();
        item.setRes_id("x");
        // x is inserted right after the current song a, so a single next reaches it and playback
        // continues.
        manager.addSongNext(item);
        manager.next();
        assertEquals("x", current());
        assertTrue(manager.isPlay());

        // Unlike release, releaseA empties the queue, so no song is current and the index drops to
        // 0.
        manager.releaseA();
        assertNull(manager.getCurrentSong());
        assertEquals(0, manager.getCurrentIndex());
        assertTrue(manager.getTotalList().isEmpty());
    }
}
