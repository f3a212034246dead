/*
 * A subclass of the Shimmer animator that only adds aliases for starting on an AnimatTextView and
 * for cancelling.
 */
package app.alarm.shimmer;

import com.jaltanor.battery.alarm.animtext.AnimatTextView;
import com.romainpiel.shimmer.Shimmer;

/**
 * The app's name for the Shimmer library's Shimmer: start/startShimmer and stop/stopShimmer are one
 * pair under two names.
 */
public class ShimmerController extends Shimmer {

    /**
     * Delegates to the library's start, which animates the given view.
     */
    public void startShimmer(AnimatTextView view) {
        start(view);
    }

    public void stop() {
        cancel();
    }

    public void stopShimmer() {
        cancel();
    }
}
