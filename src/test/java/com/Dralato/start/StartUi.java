package com.Dralato.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

/** Small helpers for the start-area tests. */
final class StartUi {

    private StartUi() {
    }

    /** Advances the main looper's clock, running the app's postDelayed work. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The drawable resource an ImageView shows. */
    static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
