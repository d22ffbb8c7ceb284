/*
 * Drives a WaveView by animating its waveShiftRatio, waterLevelRatio and amplitudeRatio properties
 * together in one AnimatorSet; ObjectAnimator finds the setters by these names, so renaming them
 * stops the animation. start cancels any running set first, so calling it twice restarts the
 * animation rather than stacking a second one.
 */
package com.branevia.heard.widget.waveview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a WaveView: the waves move on without end, the water rises to its level once and the
 * waves swell and calm down in turn.
 */
public class WaveHelper {

    private final WaveView waveView;
    private AnimatorSet animatorSet;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        cancel();
        waveView.setShowWave(true);
        List<Animator> animators = new ArrayList<>();

        // Runs linearly from 0 to 1 each second and restarts at 0; WaveView adds 2π·shift to the
        // sine phase, so shift 1 draws the same as shift 0 and the wrap is seamless.
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        animators.add(shift);

        // Runs once over ten seconds, then stays at half full.
        ObjectAnimator level = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.5f);
        level.setDuration(10000);
        animators.add(level);

        // Swings between 0.0001 and 0.05 of the height, five seconds each way.
        ObjectAnimator amplitude = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        animators.add(amplitude);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
    }
}
