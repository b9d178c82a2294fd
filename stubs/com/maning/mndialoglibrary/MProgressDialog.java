/*
 * Stand-in for MProgressDialog of the MNProgressHUD library (com.maning.mndialoglibrary), which no
 * registry here serves: shows one plain android.app.ProgressDialog at a time over the given
 * activity. Both calls may come from any thread; the work is posted to the main looper.
 */
package com.maning.mndialoglibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

public class MProgressDialog {

    private static ProgressDialog dialog;

    private MProgressDialog() {
    }

    public static void showProgress(Context context, String message) {
        onMain(() -> {
            dismissNow();
            Activity activity = activityOf(context);
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ProgressDialog shown = new ProgressDialog(activity);
            shown.setMessage(message == null ? "" : message);
            shown.setCanceledOnTouchOutside(false);
            shown.show();
            dialog = shown;
        });
    }

    public static void dismissProgress() {
        onMain(MProgressDialog::dismissNow);
    }

    private static void dismissNow() {
        ProgressDialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            try {
                shown.dismiss();
            } catch (RuntimeException e) {
                // the activity's window is already gone
            }
        }
    }

    private static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
