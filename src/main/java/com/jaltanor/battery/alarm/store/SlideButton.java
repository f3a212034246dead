/*
 * A SeekBar used as a slide-to-confirm control: when released far enough along, it calls
 * listener.onChargeChanged, then resets to 0. With orientation 1, the bar is measured, sized and
 * drawn with width and height swapped and rotated 90 degrees, and touch handling maps the y
 * coordinate onto progress itself. With orientation 0, the base bar tracks the drag. The thumb
 * field, kept by setThumb, decides whether each ACTION_DOWN is accepted.
 */
package com.jaltanor.battery.alarm.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import app.battery.alarm.core.Styleables;
import c.f.a.a.charge.ChargeListener;

/**
 * The slide button
 */

public class SlideButton extends SeekBar {
    public ChargeListener listener;

    public Drawable thumb;
    //0 = horizontal, 1 = vertical
    public int orientation;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray t = context.obtainStyledAttributes(attrs, Styleables.slideButton);

        this.orientation = t.getInteger(0, 0);

        t.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()) {
            return false;
        }

        if(this.orientation == 0) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press that starts outside the thumb is refused, so the bar cannot be tapped or
                // dragged from its track.
                if(!this.thumb.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                // The base bar ends the drag first. With max 100, release above 70 fires the
                // listener; the bar always snaps back to 0.
                super.onTouchEvent(event);
                if(getProgress() > 70)
                    this.listener.onChargeChanged();
                setProgress(0);
                return true;
            }

            // Presses that start on the thumb, and moves, are handled by the base bar, which
            // updates progress.
            super.onTouchEvent(event);
        } else {

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // x and y are swapped here because the base bar lays out its thumb
                    // horizontally while the view is drawn rotated.
                    if(!this.thumb.getBounds().contains((int) event.getY(), (int) event.getX())) {
                        return false;
                    }

                    // With max 100, this is the share of the height above the touch: at height 400
                    // and y 100, 100*100/400 = 25, so progress is 100 - 75 = 25.
                    setProgress(100 - (getMax() - (int) (getMax() * event.getY() / getHeight())));
                    break;

                case MotionEvent.ACTION_MOVE:
                    setProgress(100 - (getMax() - (int) (getMax() * event.getY() / getHeight())));
                    break;

                case MotionEvent.ACTION_UP:
                    // With max 100, this fires when the release is below 70% of the height: y 300
                    // of 400 gives 100 - 75 = 25, which is under 30.
                    if((getMax() - (int) (getMax() * event.getY() / getHeight()))<30)
                        this.listener.onChargeChanged();
                    setProgress(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setProgress(0);
                    break;
                default:
                    return true;
            }

            // After each handled event, this re-runs the swapped size pass below with the current
            // dimensions.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if(this.orientation == 1) {
            // Rotating 90 degrees turns the base bar's horizontal track downward; shifting by the
            // width brings it back inside the view.
            canvas.rotate(90);
            canvas.translate(0, -getWidth());
        }

        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(this.orientation == 1) {
            // The base bar measures as if horizontal, using swapped specs. The result is swapped
            // back, so the bar's length becomes the view's height.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        if(this.orientation == 1) {
            // Passes swapped sizes so the base bar lays out its track along the view's height.
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setSlideButtonListener(ChargeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);

        this.thumb = thumb;
    }
}
