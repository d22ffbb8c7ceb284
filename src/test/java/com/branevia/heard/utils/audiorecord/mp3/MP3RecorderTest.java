/*
 * Records two short stretches through MP3Recorder into a cache file under Robolectric and checks
 * the file's bytes. After the first stop, the file must be non-empty and open with an MPEG frame
 * sync. A second start(true) must append, leaving the earlier bytes in place. Each sleep gives
 * recording 300 ms to produce frames before stop.
 */
package com.branevia.heard.utils.audiorecord.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A voice recorded from the microphone lands in the file as MP3 frames; a resumed one is added after them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MP3RecorderTest {

    @Test
    public void recordsMp3FramesAndAppendsOnResume() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        MP3Recorder recorder = new MP3Recorder(file);
        assertTrue(recorder.canRecord());

        recorder.start();
        assertTrue(recorder.isRecording());
        Thread.sleep(300);
        recorder.stop();
        assertFalse(recorder.isRecording());
        byte[] first = Files.readAllBytes(file.toPath());
        assertTrue(first.length > 0);
        // An MPEG audio frame starts with 11 set sync bits.
        assertEquals(0xFF, first[0] & 0xFF);
        // Masking with 0xE0 keeps the top three bits of the second byte, which are the last three
        // of the 11 sync bits.
        assertEquals(0xE0, first[1] & 0xE0);

        recorder.start(true);
        Thread.sleep(300);
        recorder.stop();
        byte[] both = Files.readAllBytes(file.toPath());
        assertTrue(both.length > first.length);
        assertEquals(0xFF, both[0] & 0xFF);
        // The first take's last byte keeps its position, so the resumed audio went after it
        // instead of overwriting.
        assertEquals(first[first.length - 1], both[first.length - 1]);
    }
}
