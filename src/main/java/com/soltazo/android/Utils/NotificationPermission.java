/*
 * Requests the POST_NOTIFICATIONS runtime permission for an activity, but only on API 33
 * (TIRAMISU) and later, and only while it is not yet granted. The user's answer comes back to the
 * activity's onRequestPermissionsResult under REQUEST_CODE.
 */
package com.soltazo.android.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for the notification permission that Android 13 and later require. */
public class NotificationPermission {

    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    public static final int REQUEST_CODE = 1001;

    public static void requestIfNeeded(Activity activity) {
        // Below API 33 there is no runtime grant to ask for, so nothing is requested. Checking the
        // current grant first keeps a user who already allowed it from seeing the prompt again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, REQUEST_CODE);
        }
    }
}
