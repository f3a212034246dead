/*
 * Draws a circular gauge: a faint disc in the wave colour, a solid sine-wave fill that rises with
 * progress, and a bold title centred over it. A repeating 0-to-1 ValueAnimator writes the wave's
 * phase into shift and invalidates, so onDraw redraws the wave slid sideways on every frame. The
 * setters only store values and invalidate. The animator is cancelled when the view leaves its
 * window.
 */
package com.jaltanor.battery.alarm.store;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The app's own level view: a circle filled up to the progress value (0-100) by a moving wave of
 * the wave colour, with a title in its centre.
 */
public class WaveView extends View {

    public enum ShapeType { CIRCLE }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Runs forever with a linear interpolator, so shift climbs steadily from 0 to 1 and wraps; a
     * 0-to-1 sweep is exactly one wave period, so the wrap is seamless.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int waveColor = Color.GREEN;
    private int progress;
    private float amplitudeRatio;
    private float shift;
    private String centerTitle = "";

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            shift = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /** CIRCLE is the only shape this view draws. */
    public void setShapeType(ShapeType shapeType) {
    }

    public void setCenterTitleColor(int color) {
        titlePaint.setColor(color);
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    /** Wave height in thousandths of the circle's diameter. */
    public void setAmplitudeRatio(int ratio) {
        // For example, 50 gives 0.05, so a 200 px circle gets a wave 10 px high on each side of
        // the level.
        amplitudeRatio = ratio / 1000f;
        invalidate();
    }

    public void setAnimDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    public void setProgressValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Starts the wave when it has not been started yet. */
    public void startAnimating() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /** Resumes a paused wave. */
    public void startWaveAnimation() {
        animator.resume();
    }

    /** Pauses the wave. */
    public void stopAnimating() {
        animator.pause();
    }

    /** Runs the wave again from its first phase. */
    public void resetWave() {
        // Unlike startAnimating, this calls start even on a running animator, which restarts it
        // from its first value.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float diameter = 2 * radius;
        canvas.save();
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        // Clipping to the circle keeps the faint disc and the square-ended wave path inside the
        // round outline.
        canvas.clipPath(path);
        // the empty part of the circle: the wave colour, faint
        wavePaint.setColor(waveColor);
        wavePaint.setAlpha(50);
        canvas.drawPath(path, wavePaint);
        wavePaint.setAlpha(255);
        // Y of the water line: for a 200 px square view at progress 25, cy and radius are both
        // 100, so level is 200 - 50 = 150, a quarter of the way up from the bottom.
        float level = cy + radius - diameter * progress / 100f;
        float amplitude = diameter * amplitudeRatio;
        path.reset();
        path.moveTo(cx - radius, cy + radius);
        // Samples every 4 px and runs one step past the right edge so the last segment reaches the
        // clip boundary.
        for (float x = cx - radius; x <= cx + radius + 4; x += 4) {
            double phase = 2 * Math.PI * ((x - cx + radius) / diameter + shift);
            path.lineTo(x, level + amplitude * (float) Math.sin(phase));
        }
        // Goes down to the bottom-right, and close returns to the bottom-left start, enclosing the
        // area under the wave.
        path.lineTo(cx + radius, cy + radius);
        path.close();
        canvas.drawPath(path, wavePaint);
        canvas.restore();
        titlePaint.setTextSize(radius / 2.5f);
        // The canvas is restored before the title so the text is not clipped; subtracting half of
        // ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(centerTitle, cx, cy - (titlePaint.ascent() + titlePaint.descent()) / 2, titlePaint);
    }
}
