package com.branevia.heard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows LRC lyrics ("[mm:ss.xx]text" lines), the line at the play position highlighted in the
 * middle. A tap on a line reports its time and text to the listener (to seek there).
 */
public class LyricView extends View {

    public interface OnPlayerClickListener {
        void onPlayerClicked(long progress, String content);
    }

    /**
     * Matches one time tag: minutes and seconds of one or two digits, then an optional fraction of
     * one to three digits after a dot or colon.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /** One timed line. */
    private static final class Line implements Comparable<Line> {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Line o) {
            return Long.compare(time, o.time);
        }
    }

    /**
     * Sorted by time after each setLyric, which the early exit in setCurrentTimeMillis relies on;
     * a line with several tags appears once per tag.
     */
    private final List<Line> lines = new ArrayList<>();
    private final Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint current = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final GestureDetector gestures;
    /**
     * Index into lines of the highlighted line; drawing and tap mapping both measure offsets from
     * it.
     */
    private int currentLine = 0;
    private OnPlayerClickListener listener;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        normal.setTextSize(size);
        normal.setColor(Color.parseColor("#999999"));
        normal.setTextAlign(Paint.Align.CENTER);
        current.setTextSize(size);
        current.setColor(Color.parseColor("#4A90E2"));
        current.setTextAlign(Paint.Align.CENTER);
        // Spacing between line baselines; onDraw and lineAt share it so a tap maps to the line
        // drawn there.
        lineHeight = size * 2.2f;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is required, or the detector never sees the matching up
                // and onSingleTapUp is not called.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = lineAt(e.getY());
                if (index >= 0 && listener != null) {
                    listener.onPlayerClicked(lines.get(index).time, lines.get(index).text);
                }
                return true;
            }
        });
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }

    /** Reads the lyrics from an LRC file; null or an unreadable file clears them. */
    public void setLyricFile(File file) {
        if (file == null || !file.isFile()) {
            setLyric(null);
            return;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) text.append(line).append('\n');
        } catch (IOException e) {
            // A read failure discards any partly read text, so the lyrics end up empty rather than
            // truncated.
            text.setLength(0);
        }
        setLyric(text.toString());
    }

    /** Takes the lyrics as LRC text; lines without a time are left out. */
    public void setLyric(String lyric) {
        lines.clear();
        if (lyric != null) {
            for (String raw : lyric.split("\\r?\\n")) {
                Matcher m = TIME.matcher(raw);
                List<Long> times = new ArrayList<>();
                int end = 0;
                // Only tags that follow each other from the start of the line count; a tag later
                // in the line stays part of the text. For example, [01:02.50][01:30]Hi gives 62500
                // ms and 90000 ms, both with text Hi.
                while (m.find() && m.start() == end) {
                    long ms = Long.parseLong(m.group(1)) * 60_000 + Long.parseLong(m.group(2)) * 1000;
                    if (m.group(3) != null) {
                        String frac = m.group(3);
                        // The fraction is scaled by its digit count: 5 gives 500 ms, 50 gives 500
                        // ms, and 500 gives 500 ms.
                        ms += Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                    }
                    times.add(ms);
                    end = m.end();
                }
                String text = raw.substring(end).trim();
                for (Long t : times) lines.add(new Line(t, text));
            }
            Collections.sort(lines);
        }
        currentLine = 0;
        invalidate();
    }

    /** Moves the highlight to the line playing at the given position (ms). */
    public void setCurrentTimeMillis(long millis) {
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).time <= millis) index = i;
            else break;
        }
        if (index != currentLine) {
            currentLine = index;
            invalidate();
        }
    }

    private int lineAt(float y) {
        if (lines.isEmpty()) return -1;
        // Inverse of the onDraw placement: with height 1000, lineHeight 50 and a tap at y 610,
        // (610 - 500) / 50 rounds to 2, so the line two below the current one.
        int index = currentLine + Math.round((y - getHeight() / 2f) / lineHeight);
        return index >= 0 && index < lines.size() ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float centre = getHeight() / 2f;
        if (lines.isEmpty()) {
            canvas.drawText("暂无歌词", x, centre, normal);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            float y = centre + (i - currentLine) * lineHeight;
            // Lines more than one lineHeight beyond the top or bottom edge are skipped rather than
            // drawn.
            if (y < -lineHeight || y > getHeight() + lineHeight) continue;
            canvas.drawText(lines.get(i).text, x, y, i == currentLine ? current : normal);
        }
    }
}
