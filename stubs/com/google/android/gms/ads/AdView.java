// Stand-in for Google Mobile Ads (not served here): the banner view. A load succeeds at once: it shows a
// placeholder and calls the listener's loaded callback B() on the main looper (the callers set the
// listener after asking for the load).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import c.e.b.a.a.c_2;
import c.e.b.a.a.e;

/**
 * A TextView here, unlike the library's AdView, which is a ViewGroup holding the ad.
 */
public class AdView extends TextView {
    c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void a(e request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad");
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setBackgroundColor(0xFFDDDDDD);
            setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            if (listener != null) {
                listener.B();
            }
        });
    }
}
