/*
 * Robolectric test of the start-up path: it takes the launcher intent from the package manager,
 * builds the activity that intent names, and waits until the released tab lists a book served by
 * the backend. It then checks that the main screen signed in anonymously, that the bottom
 * navigation holds the five tabs in order with the first one selected, and it prints the tabs and
 * the page's texts.
 */
package com.soltazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.soltazo.android.Activity.ReleasedFragment.ReleasedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start: the launcher intent opens the main screen, which signs in anonymously and shows the released tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void launcherOpensTheReleasedTabWithBooksFromTheBackend() throws Exception {
        // The launcher activity is read from the manifest rather than named in the test, so a
        // change of launcher is covered.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(start, launch).setup().get();

        // The fragment is looked up again on every poll, because it may not be added, or have a
        // view, when polling starts.
        waitFor("the released tab's books", () -> {
            ReleasedFragment released = (ReleasedFragment) ((androidx.fragment.app.FragmentActivity) main)
                    .getSupportFragmentManager().findFragmentByTag("releasedfragment");
            return released != null && released.getView() != null
                    && texts(released.getView()).contains("星海漂流記");
        });
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());

        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) titles.add(tabs.getItem(i).getTitle().toString());
        assertEquals(List.of("連載", "單行本", "新聞", "書櫃", "會員"), titles);
        // item1 is the 連載 tab, the first of the five.
        assertEquals(R.id.item1, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());

        // The printout only shows what the start screen holds; nothing depends on it.
        System.out.println("Tabs: " + String.join(" | ", titles));
        System.out.println("連載 page: " + String.join(" | ", texts(
                ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager()
                        .findFragmentByTag("releasedfragment").getView())));
    }
}
