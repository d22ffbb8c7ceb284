/*
 * Draws two filled sine-wave shapes, the behind one a quarter wave ahead of the front one; each
 * spans the width with exactly one period and is filled down to the bottom edge. In CIRCLE mode
 * the canvas is first clipped to the largest centred circle. Every setter stores its value and
 * invalidates, so each animator frame leads to one redraw.
 */
package com.branevia.heard.widget.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with two waves in front of each other, filling the view (square) or a circle up to the
 * water level. The ratios (level, amplitude, shift) are what WaveHelper animates.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for both waves and every frame; drawWave resets it before building a shape.
     */
    private final Path path = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float waterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    private float waveShiftRatio = 0f;
    private boolean showWave = true;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindPaint.setColor(Color.parseColor("#284A90E2"));
        frontPaint.setColor(Color.parseColor("#3C4A90E2"));
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /** Horizontal shift of the waves, 0 to 1 of a wave length. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    /** Height of the water, 0 (empty) to 1 (full). */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /** Height of the waves, as a share of the view's height. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipping an unlaid-out view also keeps drawWave from dividing by a zero width.
        if (!showWave || getWidth() == 0 || getHeight() == 0) return;
        // The save and restoreToCount pair removes the circle clip again, so later drawing on this
        // canvas is not confined to it.
        int save = canvas.save();
        if (shapeType == ShapeType.CIRCLE) {
            Path clip = new Path();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // The +0.25 is a quarter period, so the behind wave's crests fall between the front
        // wave's.
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
        canvas.restoreToCount(save);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        float w = getWidth(), h = getHeight();
        // For example, height 200 and ratio 0.5 put the waterline at y = 100; ratio 0 puts it at
        // the bottom, ratio 1 at the top.
        float level = h * (1f - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        // One full period spans the width, so the curve ends at x = w on the same phase it has at
        // x = 0.
        double omega = 2 * Math.PI / w;
        path.reset();
        // The path starts at the bottom-left corner, follows the wave across and returns along the
        // bottom, so the filled region is the water below the curve.
        path.moveTo(0, h);
        // The wave is sampled every 4 px; when w is not a multiple of 4, the last sample falls
        // short of w and lineTo(w, h) closes the path from there.
        for (int x = 0; x <= w; x += 4) {
            float y = (float) (level + amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
            path.lineTo(x, y);
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
