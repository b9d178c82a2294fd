package com.soltazo.android.Activity.ComicReader;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes GIFs in its native library, which has no build for the test JVM:
 * under Robolectric GifImageView.setImageResource shows the resource as a plain ImageView does.
 * Use with @Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
