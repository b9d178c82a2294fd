/*
 * Runs MainActivity under Robolectric: switching bottom-navigation tabs and which tabs need a
 * verified sign-in, anonymous sign-in at launch and sign-out of an account deleted on the backend,
 * the local SQLite copy of purchases with cover files, the downloaded or cached search list, deep
 * links choosing the first tab, and double Back to exit. Tabs are fragments found by tag, and a
 * tab counts as shown when its fragment is added and not hidden; the first tab appears
 * asynchronously, so launch waits for it. Backend accounts and purchases are set up before launch
 * because the main screen reads them as it starts.
 */
package com.soltazo.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.DataHolder;
import com.soltazo.android.R;
import com.soltazo.android.Utils.SqlDataBaseHelper;
import com.soltazo.android.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The main screen: tabs, sign-in on launch, the offline copy of purchases, the search list, deep links, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Purchases are added by the chapter and volume IDs; the tests look up group rows by STAR_SEA
     * and SILVER_SWORD, the IDs of the groups those purchases land in.
     */
    static final String STAR_SEA = "F0763453-CFC2-5EF2-B9BA-EE050AAF861B";
    static final String STAR_SEA_CH1 = "17D6CC1E-96D9-57FF-BE7F-FB4E1C8390CE";
    static final String SILVER_SWORD_VOL1 = "BC2E0C12-A1C0-5A9F-B34E-DBAAAB378C03";
    static final String SILVER_SWORD = "85985638-D3EC-5F3C-B444-40CEE479D99C";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches MainActivity with the intent and waits until its first tab is in place. */
    static MainActivity launch(Intent intent, String tag) {
        // The tag names the fragment expected as the first tab for this intent, which lets deep
        // links be checked with the same helper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(tag, () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isAdded() && !f.isHidden();
        });
        return main;
    }

    static MainActivity launch() {
        return launch(new Intent(app(), MainActivity.class), "releasedfragment");
    }

    /**
     * Unlike the sign-in helper of the login tests, this only waits for completion and does not
     * assert success.
     */
    static void signIn(String email, boolean verified) {
        Backend.createAccount(email, "secret1", verified);
        waitFor("the sign-in", FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1")::isComplete);
    }

    static void tap(MainActivity main, int item) {
        // Clears earlier starts so nextStarted reflects only this tap; idling then runs the work
        // the click posted.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Fragment shown(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when the tag has no fragment, or its fragment is not added or is hidden.
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    @Test
    public void tabsSwitchAndTheBookcaseAndAccountAskASignedOutOrUnverifiedUserToSignIn() {
        MainActivity main = launch();
        BottomNavigationView nav = main.findViewById(R.id.navigation);

        tap(main, R.id.item2);
        assertEquals(R.id.item2, nav.getSelectedItemId());
        assertTrue(shown(main, "storefragment") != null && shown(main, "releasedfragment") == null);

        // Signed out, the bookcase tab starts the login screen and the selection stays on item2.
        tap(main, R.id.item4);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(R.id.item2, nav.getSelectedItemId());

        // An unverified account is treated like a signed-out user: the account tab asks for
        // sign-in too.
        signIn("unverified@example.com", false);
        tap(main, R.id.item5);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(R.id.item2, nav.getSelectedItemId());

        // Signs the unverified user out before signing in the verified one, so the two sign-ins do
        // not overlap.
        FirebaseAuth.getInstance().signOut();
        signIn("verified@example.com", true);
        tap(main, R.id.item4);
        // A verified user gets no started activity; the tab switches and the store fragment is
        // hidden.
        assertNull(nextStarted());
        assertEquals(R.id.item4, nav.getSelectedItemId());
        assertTrue(shown(main, "bookcasefragment") != null && shown(main, "storefragment") == null);
    }

    @Test
    public void recreatingTheMainScreenKeepsOneFragmentPerTab() {
        // The controller is kept so the same activity can be recreated.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        waitFor("releasedfragment", () -> shown(c.get(), "releasedfragment") != null);
        c.recreate();
        // Waits until the static storefragment is set again after recreation; afterwards exactly
        // one fragment, the released tab, sits in the content container, so restored and newly
        // made fragments do not pile up.
        waitFor("the tabs made again", () -> MainActivity.storefragment != null);
        List<String> tags = new ArrayList<>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.main_fragment_content) tags.add(f.getTag());
        assertEquals(List.of("releasedfragment"), tags);
        assertTrue(shown(c.get(), "releasedfragment") != null);
    }

    @Test
    public void launchSignsInAnonymouslyAndADeletedAccountIsSignedOutOnResume() {
        launch();
        // With nobody signed in, launching signs in an anonymous user.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());

        signIn("gone@example.com", true);
        // Marked deleted on the backend while still signed in locally; on the next launch the
        // screen signs out and restarts itself in a fresh, cleared task.
        Backend.markDeleted("gone@example.com");
        launch();
        waitFor("the sign-out", () -> FirebaseAuth.getInstance().getCurrentUser() == null);
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void purchasesAreCopiedToSqliteWithTheirFlagsAndCovers() {
        signIn("reader@example.com", true);
        Backend.addPurchase("reader@example.com", STAR_SEA_CH1);
        Backend.addPurchase("reader@example.com", SILVER_SWORD_VOL1);
        launch();

        // Opens the same local database, version 1, that the app fills, to read its rows.
        SQLiteDatabase db = new SqlDataBaseHelper(app(), "tongli_local", null, 1, "purchased_books").getReadableDatabase();
        File files = app().getExternalFilesDir(null);
        // Two purchases give two book rows and two group rows; covers are saved under the app's
        // external files in b_cover and bg_cover, named by the purchased item's ID, including the
        // group cover of STAR_SEA.
        waitFor("the rows and covers", () -> count(db, "purchased_books") == 2 && count(db, "purchased_book_groups") == 2
                && new File(files, "b_cover/" + STAR_SEA_CH1 + ".png").length() > 0
                && new File(files, "bg_cover/" + SILVER_SWORD_VOL1 + ".png").length() > 0);

        // The readers (BuyHistoryFragment, ComicReader) take the flags with Boolean.parseBoolean.
        try (Cursor c = db.rawQuery("SELECT * FROM purchased_book_groups WHERE id = ?", new String[]{STAR_SEA})) {
            // Group rows hold the flag in column 1 and the cover path in column 2; book rows hold
            // the flag in column 3, the cover path in column 4, and the string 0 in column 9;
            // flags are stored as text, and parseBoolean reads anything but true as false.
            c.moveToFirst();
            assertTrue(Boolean.parseBoolean(c.getString(1)));
            assertEquals("/bg_cover/" + STAR_SEA_CH1 + ".png", c.getString(2));
        }
        try (Cursor c = db.rawQuery("SELECT * FROM purchased_book_groups WHERE id = ?", new String[]{SILVER_SWORD})) {
            c.moveToFirst();
            assertFalse(Boolean.parseBoolean(c.getString(1)));
        }
        try (Cursor c = db.rawQuery("SELECT * FROM purchased_books WHERE id = ?", new String[]{STAR_SEA_CH1})) {
            c.moveToFirst();
            assertTrue(Boolean.parseBoolean(c.getString(3)));
            assertEquals("/b_cover/" + STAR_SEA_CH1 + ".png", c.getString(4));
            assertEquals("0", c.getString(9));
        }
    }

    static int count(SQLiteDatabase db, String table) {
        // Counts by fetching every row; the table name is concatenated, so it is only given fixed
        // names.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
            return c.getCount();
        }
    }

    @Test
    public void searchListIsDownloadedWhenItsMarkerChangesAndReadFromTheCacheOtherwise() throws Exception {
        // Clears the shared list so entries left by an earlier test cannot satisfy the wait.
        DataHolder.BookList.clear();
        launch();
        // the list is cleared and refilled on okhttp's thread after the cache file is written: all of it, before the next launch
        waitFor("the search list", () -> DataHolder.BookList.contains("星海漂流記") && DataHolder.BookList.contains("林曉風")
                && DataHolder.BookList.size() == cachedSearchEntries());
        // After the download, the Search preferences hold a non-empty LastUpdate marker.
        assertFalse(app().getSharedPreferences("Search", 0).getString("LastUpdate", "").isEmpty());
        assertTrue(Utils.readFromFile(app()).contains("星海漂流記"));

        // Overwrites the cache with a single entry while the marker is unchanged; the next launch
        // reads the cache instead of downloading, so the list becomes exactly that entry.
        Utils.writeToFile("[{\"SearchStr\":\"快取的書\"}]", app());
        launch();
        waitFor("the cached list", () -> DataHolder.BookList.equals(List.of("快取的書")));
    }

    /** The entries of the search list's cache file (-1 while it is not there whole). */
    static int cachedSearchEntries() {
        try {
            return new JSONArray(Utils.readFromFile(app())).length();
        } catch (JSONException e) {
            return -1;
        }
    }

    @Test
    public void deepLinksOpenTheirTab() {
        // Each path is paired with the tag of the first tab it should open; items holds the
        // matching navigation item at the same index.
        String[][] links = {{"/", "releasedfragment"}, {"/serials", "releasedfragment"}, {"/news", "newsfragment"},
                {"/comicbook", "storefragment"}};
        int[] items = {R.id.item1, R.id.item1, R.id.item3, R.id.item2};
        for (int i = 0; i < links.length; i++) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ebook.publisher.example" + links[i][0]));
            // Checks that the manifest's filters route the implicit link to MainActivity before
            // launching it.
            assertEquals(MainActivity.class.getName(),
                    app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            MainActivity main = launch(link, links[i][1]);
            // The path is the failure message, naming the link that chose the wrong item.
            assertEquals(links[i][0], items[i], ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        }
        // another path of the host (only an explicit intent reaches it) opens the released tab
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ebook.publisher.example/other")).setClass(app(), MainActivity.class);
        assertEquals(R.id.item1, ((BottomNavigationView) launch(other, "releasedfragment").findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void oneBackShowsTheToastAndASecondWithinTwoSecondsLeaves() {
        MainActivity main = launch();
        // The first Back only shows the toast and stays.
        main.onBackPressed();
        assertEquals("再點擊一次退出", ShadowToast.getTextOfLatestToast());

        // A second Back within two seconds calls System.exit(0); the temporary security manager
        // allows every permission but turns exit into a SecurityException, so the test JVM
        // survives and can read the status.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only if the second Back returned without calling exit.
            fail("the second Back did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
    }
}
