/*
 * Declares a ShimmerTextView subclass with only the two-argument constructor, the one the layout
 * inflater calls when the view appears in XML.
 */
package com.jaltanor.battery.alarm.animtext;

import android.content.Context;
import android.util.AttributeSet;

import com.romainpiel.shimmer.ShimmerTextView;

/**
 * The app's name for the Shimmer library's ShimmerTextView: a text view that a ShimmerController
 * sweeps with a shine.
 */
public class AnimatTextView extends ShimmerTextView {

    public AnimatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
