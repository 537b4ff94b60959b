// Stand-in for BigImageView (com.github.piasy.biv): a view shown while BigImageView loads.
package com.github.piasy.biv.indicator;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

public interface ProgressIndicator {
    View getView(BigImageView parent);

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
