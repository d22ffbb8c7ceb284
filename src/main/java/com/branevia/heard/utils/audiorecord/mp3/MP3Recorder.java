/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and writes it as 32 kbit/s constant-bit-rate
 * MP3 through the jump3r LAME port. start opens the file stream and the AudioRecord on the
 * caller's thread. A worker thread then runs recordLoop, which reads blocks, updates the volume,
 * hands a copy of each block to the listener and feeds the encoder while mIsRecording is true.
 * stop clears that flag and joins the worker, which flushes the encoder and releases the
 * microphone and the file. The flag and the volume are volatile because both threads use them.
 */
package com.branevia.heard.utils.audiorecord.mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone (16 kHz mono) into an MP3 file, encoding on the fly with the jump3r LAME
 * port. Appending to an earlier recording adds frames after its last one, so a paused recording
 * can go on in the same file. While recording, the current volume (0 to getMaxVolume()) is kept
 * and each block of samples is handed to the data listener.
 */
public class MP3Recorder {

    public interface OnDataReceiveListener {
        /**
         * Called on the recording thread, not the caller's, with a copy of the block that the
         * listener may keep.
         */
        void onReceive(short[] data, int vol);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32;
    /**
     * Cap for the RMS volume: 16-bit samples reach 32767, so every block louder than this reads as
     * 2000.
     */
    private static final int MAX_VOLUME = 2000;

    private File mRecordFile;
    private OnDataReceiveListener mOnDataReceiveListener;
    private volatile boolean mIsRecording;
    private volatile int mVolume;
    private Thread mThread;

    public MP3Recorder() {
    }

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setRecordFile(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setMonOnDataReceiveListener(OnDataReceiveListener listener) {
        mOnDataReceiveListener = listener;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /** Loudness of the last block of samples, its RMS capped at getMaxVolume(). */
    public int getVolume() {
        return mVolume;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    /** Whether the microphone can be opened now (permission given, not held by another app). */
    public boolean canRecord() {
        // Opens a separate AudioRecord just for the test. A refused microphone gives false whether
        // it shows as an uninitialized record, a record that never enters the recording state, or
        // a RuntimeException, and the record is released in finally in every case.
        AudioRecord record = null;
        try {
            record = newAudioRecord();
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /** Starts a new recording, replacing the file's content. */
    public void start() throws IOException {
        start(false);
    }

    /**
     * Starts recording into the record file on a thread of its own.
     *
     * @param isAppend true to add to the end of the file instead of replacing it
     */
    public void start(boolean isAppend) throws IOException {
        // A second start while recording is ignored, so the file is never opened twice.
        if (mIsRecording) {
            return;
        }
        if (mRecordFile == null) {
            throw new IOException("no record file");
        }
        // Opened before the microphone, so a bad path fails before any audio resource is taken.
        // With isAppend the new frames follow the last frame already in the file.
        final OutputStream out = new FileOutputStream(mRecordFile, isAppend);
        AudioRecord created = null;
        try {
            created = newAudioRecord();
            created.startRecording();
        } catch (RuntimeException e) {
            // On failure the half-made record and the stream are both released, so nothing stays
            // open.
            if (created != null) {
                created.release();
            }
            out.close();
            throw new IOException("microphone not available", e);
        }
        final AudioRecord record = created;
        // Set before the thread starts so that its loop does not end at once.
        mIsRecording = true;
        mThread = new Thread(() -> recordLoop(record, out), "MP3Recorder");
        mThread.start();
    }

    /** Stops recording; the file is complete when this returns. */
    public void stop() {
        mIsRecording = false;
        Thread thread = mThread;
        mThread = null;
        // A stop from the listener runs on the worker itself, and joining there would wait
        // forever, so in that case it only clears the flag.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reset after the join so that the worker's last block cannot overwrite it.
        mVolume = 0;
    }

    private void recordLoop(AudioRecord record, OutputStream out) {
        // getMinBufferSize is in bytes. The larger of it and 1600 bytes is halved into a count of
        // 16-bit samples. When the minimum is below 1600, or is a negative error code, a block is
        // 800 samples, which is 50 ms at 16 kHz.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10) / 2;
        short[] buffer = new short[bufferSize];
        Encoder encoder = new Encoder();
        try {
            while (mIsRecording) {
                int read = record.read(buffer, 0, buffer.length);
                // A zero read is retried. A negative value is an AudioRecord error code and ends
                // the loop, after which the encoded audio is still flushed.
                if (read <= 0) {
                    if (read < 0) {
                        break;
                    }
                    continue;
                }
                mVolume = volumeOf(buffer, read);
                OnDataReceiveListener listener = mOnDataReceiveListener;
                if (listener != null) {
                    // The buffer is reused for the next read, so the listener gets its own copy.
                    short[] data = new short[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    listener.onReceive(data, mVolume);
                }
                encoder.encode(buffer, read, out);
            }
            // Writes out the frames LAME still holds; only reached when the loop ends without an
            // IOException.
            encoder.flush(out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleared here too, so isRecording turns false when the loop ends on an error.
            mIsRecording = false;
            try {
                record.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            record.release();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static int volumeOf(short[] samples, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += samples[i] * samples[i];
        }
        // RMS of the block: samples that are all ±1000 give 1000. Each square fits an int, since
        // 32768² is 2^30.
        return (int) Math.min(Math.sqrt(sum / count), MAX_VOLUME);
    }

    private static AudioRecord newAudioRecord() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 3200 bytes is 0.1 s of 16 kHz 16-bit mono. The larger of that and the minimum is
        // doubled, so the buffer is 6400 bytes when the minimum is smaller.
        return new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minSize, SAMPLE_RATE / 5) * 2);
    }

    /** One LAME encoder for one recording: 16 kHz mono PCM to constant-bit-rate MP3 frames. */
    private static final class Encoder {
        private final Lame lame = new Lame();
        private final LameGlobalFlags gfp;
        private byte[] mp3 = new byte[0];

        Encoder() {
            GainAnalysis ga = new GainAnalysis();
            BitStream bs = new BitStream();
            Presets p = new Presets();
            QuantizePVT qupvt = new QuantizePVT();
            Quantize qu = new Quantize();
            VBRTag vbr = new VBRTag();
            Version ver = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir rv = new Reservoir();
            Takehiro tak = new Takehiro();
            MPGLib mpg = new MPGLib();
            Interface intf = new Interface();
            Common common = new Common();
            // The jump3r modules are wired to each other by hand before lame_init. Each Encoder
            // builds its own set, so encoders share no state.
            lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
            bs.setModules(ga, mpg, ver, vbr);
            id3.setModules(bs, ver);
            p.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, ver);
            mpg.setModules(intf, common);
            intf.setModules(vbr, common);

            gfp = lame.lame_init();
            gfp.num_channels = 1;
            gfp.in_samplerate = SAMPLE_RATE;
            gfp.out_samplerate = SAMPLE_RATE;
            gfp.mode = MPEGMode.MONO;
            gfp.VBR = VbrMode.vbr_off;
            gfp.brate = BIT_RATE;
            gfp.quality = 5;
            // No tag frame at the front, so that an appended recording is plain frames too.
            gfp.bWriteVbrTag = false;
            gfp.write_id3tag_automatic = false;
            id3.id3tag_init(gfp);
            // Set again after id3tag_init, so no ID3 tag is written whatever that call leaves in
            // the flag.
            gfp.write_id3tag_automatic = false;
            lame.lame_init_params(gfp);
        }

        void encode(short[] pcm, int count, OutputStream out) throws IOException {
            int[] samples = new int[count];
            for (int i = 0; i < count; i++) {
                // Each 16-bit sample is shifted into the upper half of an int, so 1 becomes 65536,
                // for the 32-bit scale of the int entry point. The same array is passed as the
                // left and the right channel.
                samples[i] = pcm[i] << 16;
            }
            // Output bound of 1.25 bytes per sample plus 7200, so 800 samples need 8200 bytes. The
            // buffer only grows and is reused across blocks.
            int size = (int) (1.25 * count + 7200);
            if (mp3.length < size) {
                mp3 = new byte[size];
            }
            int written = lame.lame_encode_buffer_int(gfp, samples, samples, count, mp3, 0, mp3.length);
            if (written > 0) {
                out.write(mp3, 0, written);
            }
        }

        void flush(OutputStream out) throws IOException {
            // The flush can emit up to 7200 bytes of remaining frames.
            if (mp3.length < 7200) {
                mp3 = new byte[7200];
            }
            int written = lame.lame_encode_flush(gfp, mp3, 0, mp3.length);
            if (written > 0) {
                out.write(mp3, 0, written);
            }
            // Frees the encoder, so this Encoder takes no more calls after flush.
            lame.lame_close(gfp);
        }
    }
}
