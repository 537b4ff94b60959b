// Stand-in for FlutterBoost's container activity (com.idlefish.flutterboost). The Flutter engine is a
// host program that can't be had here: the activity shows an empty container in place of the
// Flutter view, so that the subclass's own work (swipe-back, status bar, keyboard events) runs.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class BoostFlutterActivity extends Activity {
    private FrameLayout flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FrameLayout(this);
        setContentView(flutterView);
    }

    protected View getFlutterView() {
        return flutterView;
    }

    public Activity getActivity() {
        return this;
    }
}
