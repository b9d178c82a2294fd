package com.soltazo.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: the backend replacement on a free loopback port, and the app pointed at it. */
public abstract class AppTest {
    protected Backend backend;
    /** The fragments of the screens a test starts; their ad sliders' timers are stopped after it. */
    private final List<Fragment> fragments = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        System.setProperty("tongli.api", backend.url());
        TongliApplication.API = backend.url();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity a, Bundle saved) {
                if (!(a instanceof FragmentActivity)) return;
                ((FragmentActivity) a).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                        new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle saved) {
                                fragments.add(f);
                            }
                        }, true);
            }
            @Override public void onActivityStarted(@NonNull Activity a) {}
            @Override public void onActivityResumed(@NonNull Activity a) {}
            @Override public void onActivityPaused(@NonNull Activity a) {}
            @Override public void onActivityStopped(@NonNull Activity a) {}
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle out) {}
            @Override public void onActivityDestroyed(@NonNull Activity a) {}
        });
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The home pages' ad sliders tick on a Timer that the app cancels only when their view is
     * destroyed; one left running by a screen a test did not destroy would turn its old pager, on
     * the main looper, in the tests that follow.
     */
    @After
    public void stopSliders() throws Exception {
        for (Fragment f : fragments) {
            for (Field field : f.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(f);
                    if (timer != null) timer.cancel();
                }
            }
        }
    }

    /**
     * Runs the main looper until the condition holds (okhttp answers arrive on other threads), 30 s at
     * most (a slow or busy machine may take seconds over one answer). Wait for what the test reads
     * next: the screens fill their lists and fields on okhttp's thread and show them on the main
     * thread afterwards, so a list's size or a field set does not say that the screen shows it.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
