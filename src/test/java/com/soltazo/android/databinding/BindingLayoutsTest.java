/*
 * Inflates every view-binding class under the main source's databinding folder through reflection.
 * Each class is found from its .java file name, and its static inflate(LayoutInflater, ViewGroup,
 * boolean) is called with a themed inflater and an unattached FrameLayout parent. Failures are
 * gathered into a list instead of stopping the loop, so one run reports every binding that cannot
 * inflate. The test then asserts the success count.
 */
package com.soltazo.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every view-binding class binds to the layout it inflates: each layout holds the views its class names. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    @Test
    public void everyBindingClassBindsItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The path is relative to the working directory, so the folder is only found when the test
        // runs from the module root.
        String[] sources = new File("src/main/java/com/soltazo/android/databinding").list();
        List<String> failed = new ArrayList<>();
        int bound = 0;
        for (String source : sources) {
            String name = source.replace(".java", "");
            // This call is outside the try, so a source file with no matching compiled class fails
            // the whole test at once instead of being collected.
            Class<?> type = Class.forName("com.soltazo.android.databinding." + name);
            try {
                ViewBinding binding = (ViewBinding) type
                        .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, new FrameLayout(inflater.getContext()), false);
                assertTrue(binding.getRoot() != null);
                bound++;
            } catch (Exception e) {
                // Method.invoke wraps an exception thrown inside inflate in an
                // InvocationTargetException, so its cause holds the real error. A missing inflate
                // method or a failed cast has no cause and is reported as it is.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failed.add(name + ": " + cause);
            }
        }
        // The joined failure causes become the assertion message. 66 is the number of binding
        // classes expected to inflate, so adding or removing a binding class changes it.
        assertEquals(String.join("\n", failed), 66, bound);
    }
}
