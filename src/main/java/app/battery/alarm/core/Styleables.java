/*
 * Exposes two generated attribute arrays under short names. Each field refers to the same array
 * object as R.styleable, not a copy.
 */
package app.battery.alarm.core;

import com.jaltanor.battery.alarm.R;

/**
 * The declare-styleable arrays RainbowText and SlideButton read (res/values/attrs_other.xml).
 */
public final class Styleables {
    public static final int[] rainbowText = R.styleable.RainbowText;
    public static final int[] slideButton = R.styleable.SlideButton;
}
