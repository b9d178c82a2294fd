package com.soltazo.android.Utils;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a repeated tap within {@link #MIN_CLICK_INTERVAL_MS} of the last one. */
public abstract class IClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL_MS = 500;

    private long lastClickTime = -1;

    public abstract void onIClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onIClick(v);
    }
}
