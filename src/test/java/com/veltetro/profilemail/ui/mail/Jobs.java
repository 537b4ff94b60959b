package com.veltetro.profilemail.ui.mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Waits for the app's server answers (they come back on the main looper) and taps list items. */
final class Jobs {
    private Jobs() {
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Lays the list out as a screen would and taps its item at the position. */
    static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
