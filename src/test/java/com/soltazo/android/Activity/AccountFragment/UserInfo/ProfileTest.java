/*
 * Robolectric tests of UserInfoEditActivity and the screens it opens, run against Backend and
 * Firebase auth. Helpers sign in, open the profile from MainActivity's account tab, tap views,
 * find the next started intent and build that activity from it. They also hand back results from
 * screens that are not run, such as the picker, the camera and UCrop. The fields main, mainScreen
 * and profile are set by openProfile, or by a test directly, and later resumed by backToTab and
 * backToProfile. Each test follows one flow, then checks both the screens and the data stored on
 * the backend.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.Activity.LoginAndRegister.SetUserInfo2Activity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.DataHolder;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The profile reached from the 會員 tab: what it shows, the editors, logout and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {
    static final String EMAIL = "member@example.com";
    static final String PW = "secret1";

    /**
     * backToTab and backToProfile resume these, so the controller they use must have been set
     * first in the same test.
     */
    FragmentActivity main;
    ActivityController<MainActivity> mainScreen;
    ActivityController<UserInfoEditActivity> profile;

    /** androidx's FileProvider keeps the folders of the first test that used it; each test has its own. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // Reflection reaches FileProvider's private static cache so that it can be emptied before
        // each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static JSONObject call(String path, RequestBody post) throws Exception {
        // The signed-in user's ID token is sent as a bearer token, so signIn must have completed.
        // A failed reply fails the test with its path and body.
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        Request.Builder request = new Request.Builder().url(System.getProperty("tongli.api") + path)
                .header("Authorization", "Bearer " + token);
        try (Response r = new OkHttpClient().newCall(post == null ? request.build() : request.post(post).build()).execute()) {
            String body = r.body().string();
            assertTrue(path + ": " + body, r.isSuccessful());
            return new JSONObject(body);
        }
    }

    /**
     * The account as the backend stores it, used to check what the screens saved.
     */
    static JSONObject info() throws Exception {
        return call("/Account/UserInfo", null);
    }

    static void signIn() {
        // The account is created before the sign-in. The assertion makes a failed sign-in stop the
        // test here rather than at a later step.
        Backend.createAccount(EMAIL, PW, true);
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PW);
        waitFor("the sign-in", t::isComplete);
        assertTrue(t.isSuccessful());
    }

    /** Signs in, opens the 會員 tab of the main screen and its 個人資料 button; waits for the profile. */
    UserInfoEditActivity openProfile() {
        // setup() brings MainActivity to resumed, so the navigation view exists for the tab
        // switch.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item5);
        waitFor("the account tab", () -> MainActivity.accountfragment.getView() != null);
        // The click only records an intent. The test builds UserInfoEditActivity from that same
        // intent, so the activity receives the extras the tab put in.
        main.findViewById(R.id.iv_account_info).performClick();
        profile = Robolectric.buildActivity(UserInfoEditActivity.class, next(main, UserInfoEditActivity.class.getName())).setup();
        UserInfoEditActivity p = profile.get();
        // The profile counts as loaded once its account field shows the signed-in email.
        waitFor("the profile", () -> text(p, R.id.tv_userinfoedit_account).equals(EMAIL));
        return p;
    }

    /** The user comes back to the main screen's tab from another screen. */
    void backToTab() {
        // Pausing and resuming calls onPause and onResume as a return from another screen would.
        // Draining the looper then runs any posted work.
        mainScreen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user comes back to the profile from another screen. */
    void backToProfile() {
        profile.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        // Moves the clock on 600 ms before each click, so consecutive taps are at least that far
        // apart.
        SystemClock.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started that the test looks for (a permission request may come in between). */
    static Intent next(Activity a, java.util.function.Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        waitFor("a started screen", () -> {
            // Started intents are taken in order, and those that do not match are dropped, such as
            // a permission request that came first. found[0] carries the match out of the lambda,
            // which cannot assign a local variable.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                if (which.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static Intent next(Activity a, String className) {
        // Intents without an explicit component, such as picker or camera actions, never match a
        // class name.
        return next(a, i -> i.getComponent() != null && i.getComponent().getClassName().equals(className));
    }

    /** Taps the row and opens the screen it starts. */
    static <T extends Activity> T opens(Activity from, int row, Class<T> screen) {
        tap(from.findViewById(row));
        Intent started = next(from, screen.getName());
        // The screen is built from the exact started intent, so it gets the extras the caller put
        // in.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) {
        // Passes as soon as the most recent toast has this text; earlier toasts are not looked at.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the latest dialog with its positive button (support or framework AlertDialog). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getButton is declared separately on the AppCompat and the framework AlertDialog, not on
        // Dialog, so each type needs its own cast.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Draining the looper runs what the positive button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void writeJpeg(File f) throws Exception {
        // The parent folders are created first, because ImageIO cannot write into a folder that
        // does not exist.
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    /** Hands back the crop as UCrop does: the cropped picture written to its output, the output in the result. */
    static void crop(Activity a) throws Exception {
        // UCropActivity is not run. Its intent only supplies the output URI, and the test writes
        // the cropped picture at that URI's path.
        Intent crop = next(a, "com.yalantis.ucrop.UCropActivity");
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writeJpeg(new File(out.getPath()));
        // The crop result goes to the activity's onActivityResult for the crop request, carrying
        // the output URI the way UCrop returns it.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
    }

    @Test
    public void theProfileShowsTheAccount() throws Exception {
        signIn();
        // The second stage (RegS2) and the carrier number are filled in through the API, so the
        // profile must show data entered outside it.
        call("/Account/RegS2", new FormBody.Builder().add("Name", "王小明").add("IDNO", "a123456789")
                .add("Mobile", "0912345678").add("Country", "台灣").add("City", "台北市").add("District", "大安區")
                .add("Address", "復興南路1號").build());
        call("/Account/EditCarrierNum", new FormBody.Builder().add("OldCarrierNum", "").add("NewCarrierNum", "/ABC1234").build());

        UserInfoEditActivity p = openProfile();
        List<String> shown = texts(p.getWindow().getDecorView());
        // The list mixes values sent above with values this test never sets, the birth date and
        // gender. The ID number shows upper-cased and masked, keeping its first two and last two
        // characters: a123456789 becomes A1******89.
        assertTrue(shown.toString(), shown.containsAll(List.of(EMAIL, "2000-01-01", "男性", "王小明", "A1******89",
                "0912345678", "/ABC1234", "復興南路1號", "已完成第二階段認證")));
        // Once the second stage is done, its row has no click listener, so that stage cannot be
        // started again from here.
        assertFalse(p.findViewById(R.id.rl_userinfoedit_2levelverify).hasOnClickListeners());
    }

    /** Opened signed out, the profile sends to login; back signed in but offline, the camera opens; online, it loads. */
    @Test
    public void signedInAtTheLoginItSendsToTheProfileLoadsAndTheCameraOpensBeforeThat() {
        // Signing out first makes the profile send the user to LoginActivity when it starts.
        FirebaseAuth.getInstance().signOut();
        profile = Robolectric.buildActivity(UserInfoEditActivity.class).setup();
        UserInfoEditActivity p = profile.get();
        next(p, LoginActivity.class.getName());
        signIn();
        // The API base is a static field used by every screen, so it is saved here and restored
        // before the final load.
        String api = TongliApplication.API;
        TongliApplication.API = "http://127.0.0.1:1";   // no connection: the profile does not load
        backToProfile();
        // With CAMERA granted, the sheet's camera row is expected to start an ACTION_IMAGE_CAPTURE
        // intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        tap(p.findViewById(R.id.iv_userinfoedit_avatar));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.rl_avataredit_camera));
        next(p, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // The sheet is cancelled so that it is no longer open when the profile later loads.
        tap(sheet.findViewById(R.id.rl_avataredit_cancel));

        // The real API is restored before resuming, so the profile now loads for the signed-in
        // user.
        TongliApplication.API = api;
        backToProfile();
        waitFor("the profile", () -> text(p, R.id.tv_userinfoedit_account).equals(EMAIL));
    }

    /** From the profile (pick a picture) and from the avatar screen (take one); the new avatar shows. */
    @Test
    public void avatarIsPickedOrTakenCroppedAndUploaded() throws Exception {
        signIn();
        UserInfoEditActivity p = openProfile();
        // Both permissions are granted up front: READ_EXTERNAL_STORAGE for the gallery pick here,
        // and CAMERA for the capture on the avatar screen later.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(p.findViewById(R.id.iv_userinfoedit_avatar));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        tap(sheet.findViewById(R.id.rl_avataredit_file));
        // The picker is not run. The test writes a JPEG into the cache and returns its file URI as
        // the picked result, after which the app is expected to start UCrop.
        Intent pick = next(p, i -> Intent.ACTION_PICK.equals(i.getAction()));
        File picked = new File(app().getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(p);
        // After the success toast, the sheet must be closed and the avatar view must hold a
        // bitmap.
        waitForToast("修改成功");
        assertFalse(sheet.isShowing());
        assertTrue(((ImageView) p.findViewById(R.id.iv_userinfoedit_avatar)).getDrawable() instanceof BitmapDrawable);
        String first = info().getString("AvatarURL");
        // The URL returned by the backend must contain /avatars/, which shows the upload reached
        // it.
        assertTrue(first, first.contains("/avatars/"));

        backToTab();
        // DataHolder.AvatarUrl is static state that the tab is expected to refresh on resume. The
        // tab passes it to AvatarEditActivity as the AvatarURL extra.
        waitFor("the tab's new avatar", () -> first.equals(DataHolder.AvatarUrl));
        main.findViewById(R.id.iv_account_avatar).performClick();
        Intent toAvatar = next(main, AvatarEditActivity.class.getName());
        assertEquals(first, toAvatar.getStringExtra("AvatarURL"));
        AvatarEditActivity a = Robolectric.buildActivity(AvatarEditActivity.class, toAvatar).setup().get();
        tap(a.findViewById(R.id.tv_avataredit_camera));
        Intent camera = next(a, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // The camera is not run, so its output is written beforehand as MyAvatar.jpg in the app's
        // external files folder. RESULT_OK is returned with no data intent.
        writeJpeg(new File(app().getExternalFilesDir(null), "MyAvatar.jpg"));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        crop(a);
        assertTrue(((ImageView) a.findViewById(R.id.iv_avataredit_avatar)).getDrawable() instanceof BitmapDrawable);
        tap(a.findViewById(R.id.tv_avataredit_send));
        // The avatar screen finishes once the upload is done, so isFinishing marks the end of the
        // request.
        waitFor("the upload", a::isFinishing);
        String second = info().getString("AvatarURL");
        // The second upload must give a new URL, so an unchanged URL would mean nothing was saved.
        assertFalse(second.equals(first));

        backToTab();
        waitFor("the tab's newer avatar", () -> second.equals(DataHolder.AvatarUrl));
    }

    /** Nickname, phone and carrier number; an empty nickname or phone is reported. */
    @Test
    public void nicknamePhoneAndCarrierNumberAreEdited() throws Exception {
        signIn();
        UserInfoEditActivity p = openProfile();

        NickNameEditActivity nick = opens(p, R.id.rl_userinfoedit_nickname, NickNameEditActivity.class);
        // An empty nickname is refused straight away with a toast, before any dialog or request.
        tap(nick.findViewById(R.id.tv_nickname_send));
        assertEquals("暱稱不得為空", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.et_nickname, "阿明");
        tap(nick.findViewById(R.id.tv_nickname_send));
        // Each editor asks for confirmation in a dialog before it sends anything.
        confirm();
        waitForToast("修改成功");
        assertTrue(nick.isFinishing());

        MobileEditActivity mobile = opens(p, R.id.rl_userinfoedit_phone, MobileEditActivity.class);
        tap(mobile.findViewById(R.id.tv_mobileedit_send));
        assertEquals("電話欄位不得為空", ShadowToast.getTextOfLatestToast());
        type(mobile, R.id.et_mobileedit, "0922333444");
        tap(mobile.findViewById(R.id.tv_mobileedit_send));
        confirm();
        // The phone editor's success is checked by the screen finishing, not by a toast.
        waitFor("the phone saved", mobile::isFinishing);

        CarrierNumEditActivity carrier = opens(p, R.id.rl_userinfoedit_carriernum, CarrierNumEditActivity.class);
        // ABC has neither the leading slash nor seven characters, so it is refused with the
        // format-error toast. The editor is then opened again from the profile.
        type(carrier, R.id.et_carriernumedit, "ABC");
        tap(carrier.findViewById(R.id.tv_carriernumedit_send));
        confirm();
        waitForToast("手機條碼格式錯誤，應為 / 加 7 碼");
        carrier = opens(p, R.id.rl_userinfoedit_carriernum, CarrierNumEditActivity.class);
        type(carrier, R.id.et_carriernumedit, "/XYZ9876");
        tap(carrier.findViewById(R.id.tv_carriernumedit_send));
        confirm();
        waitForToast("修改成功");

        backToProfile();
        // After returning, the profile must show all three new values together.
        waitFor("the new values", () -> text(p, R.id.tv_userinfoedit_nickname).equals("阿明")
                && text(p, R.id.tv_userinfoedit_phone).equals("0922333444")
                && text(p, R.id.tv_userinfoedit_carriernum).equals("/XYZ9876"));
    }

    /** Reauthenticate with the old password, then update; a wrong old password is reported. */
    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() {
        signIn();
        UserInfoEditActivity p = openProfile();
        PasswordEditActivity pw = opens(p, R.id.rl_userinfoedit_resetpw, PasswordEditActivity.class);
        // A wrong old password fails reauthentication, so nothing is changed. The new-password
        // fields stay filled for the retry below.
        type(pw, R.id.et_passwordedit_oldpw, "not-mine");
        type(pw, R.id.et_passwordedit_newpw1, "newsecret");
        type(pw, R.id.et_passwordedit_newpw2, "newsecret");
        tap(pw.findViewById(R.id.tv_passwordedit_send));
        waitForToast("修改失敗: 密碼錯誤");

        type(pw, R.id.et_passwordedit_oldpw, PW);
        tap(pw.findViewById(R.id.tv_passwordedit_send));
        waitForToast("修改成功");

        // Signing in again with the new password shows that Firebase now holds it.
        FirebaseAuth.getInstance().signOut();
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "newsecret");
        waitFor("the sign-in with the new password", t::isComplete);
        assertTrue(t.isSuccessful());
    }

    /** Picks the row of the list screen that AddressEditActivity opened and hands the choice back. */
    static void choose(AddressEditActivity edit, String entry) {
        // AddressEditActivity starts AddressListActivity with its options in EXTRA_LIST, and the
        // row to tap is the entry's index in that list.
        Intent list = next(edit, AddressListActivity.class.getName());
        AddressListActivity l = Robolectric.buildActivity(AddressListActivity.class, list).setup().get();
        int at = list.getStringArrayListExtra(AddressListActivity.EXTRA_LIST).indexOf(entry);
        RecyclerView rv = l.findViewById(R.id.rv_addresslist);
        // findViewHolderForAdapterPosition only finds rows that have been laid out, which setup()
        // does for the visible ones.
        rv.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.rl_addresslistitem).performClick();
        assertTrue(l.isFinishing());
        // The list activity's result code and intent are delivered to the editor's
        // onActivityResult for the list request.
        shadowOf(edit).receiveResult(list, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
    }

    /** Country, city and district from the lists, the street; saved on the backend. */
    @Test
    public void addressIsChosenFromListsAndSaved() throws Exception {
        signIn();
        call("/Account/EditAddress", new FormBody.Builder().add("Country", "台灣").add("City", "台北市")
                .add("District", "大安區").add("Address", "復興南路1號").build());
        UserInfoEditActivity p = openProfile();
        AddressEditActivity edit = opens(p, R.id.rl_userinfoedit_address, AddressEditActivity.class);
        // the screen starts on 台灣 and puts the saved address over its choices when it arrives
        waitFor("the saved address", () -> text(edit, R.id.tv_addressedit_city).equals("台北市"));

        // Country, city and district are each chosen through the list screen, in that order.
        tap(edit.findViewById(R.id.rl_addressedit_country));
        choose(edit, "台灣");
        tap(edit.findViewById(R.id.rl_addressedit_city));
        choose(edit, "新北市");
        tap(edit.findViewById(R.id.rl_addressedit_region));
        choose(edit, "板橋區");
        type(edit, R.id.et_addressedit_address, "文化路一段1號");
        tap(edit.findViewById(R.id.tv_addressedit_send));
        confirm();
        waitForToast("修改成功");

        JSONObject saved = info();
        // All four parts are compared as one list, so a mismatch reports every saved value at
        // once.
        assertEquals(List.of("台灣", "新北市", "板橋區", "文化路一段1號"), List.of(saved.getString("Country"),
                saved.getString("City"), saved.getString("District"), saved.getString("Address")));
        backToProfile();
        waitFor("the address on the profile", () -> text(p, R.id.tv_userinfoedit_address).equals("文化路一段1號"));
    }

    /** The second stage from the profile, without skip, for an address outside Taiwan. */
    @Test
    public void secondStageFromTheProfile() throws Exception {
        signIn();
        UserInfoEditActivity p = openProfile();
        tap(p.findViewById(R.id.rl_userinfoedit_2levelverify));
        Intent started = next(p, SetUserInfo2Activity.class.getName());
        // A default of true makes a missing CAN_IGNORE extra fail this check. From the profile the
        // extra must be false, and the skip button is hidden.
        assertFalse(started.getBooleanExtra("CAN_IGNORE", true));
        SetUserInfo2Activity s = Robolectric.buildActivity(SetUserInfo2Activity.class, started).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.tv_inform2_ignore).getVisibility());
        // The country is changed only after the city list has loaded.
        waitFor("the city list", () -> ((Spinner) s.findViewById(R.id.sp_inform2_city)).getAdapter() != null);
        ((Spinner) s.findViewById(R.id.sp_inform2_country)).setSelection(1);
        // Draining the looper delivers the spinner's selection. Index 1 must be the country that
        // the saved Country check below expects.
        shadowOf(Looper.getMainLooper()).idle();
        type(s, R.id.et_inform2_firstname, "陳");
        type(s, R.id.et_inform2_lastname, "大文");
        type(s, R.id.et_inform2_ID, "F131104093");
        type(s, R.id.et_inform2_phone, "+852 61234567");
        tap(s.findViewById(R.id.tv_inform2_enter));
        waitForToast("資料填寫成功");

        JSONObject saved = info();
        // IsRegS2 on the backend shows the second stage was saved. The profile then shows the
        // first and last name together as the name.
        assertTrue(saved.getBoolean("IsRegS2"));
        assertEquals("香港", saved.getString("Country"));
        backToProfile();
        waitFor("the second stage done", () -> text(p, R.id.tv_userinfoedit_2levelverify).equals("已完成第二階段認證"));
        assertEquals("陳大文", text(p, R.id.tv_userinfoedit_name));
    }

    /** The local data logout and deleting the account clear: the book database and the downloaded files. */
    static File[] localData() throws Exception {
        // The book database plus one file in each of three download folders under the external
        // files directory.
        File files = app().getExternalFilesDir(null);
        File[] data = {app().getDatabasePath("tongli_local"), new File(files, "b_comic/BOOK1/1.jpg"),
                new File(files, "b_cover/c.png"), new File(files, "bg_cover/g.png")};
        // The loop starts at 1 because index 0 is the database, which must already exist and is
        // only checked, not created.
        for (int i = 1; i < data.length; i++) {
            data[i].getParentFile().mkdirs();
            Files.write(data[i].toPath(), new byte[]{1});
        }
        assertTrue(data[0].exists());
        return data;
    }

    @Test
    public void logoutClearsLocalDataUnsubscribesAndSignsOut() throws Exception {
        signIn();
        // The first catalog group's ID, upper-cased, is followed on the backend. The profile is
        // then expected to subscribe to the topic subscribe_ plus that ID.
        String group = Backend.catalog().getJSONArray("Groups").getJSONObject(0).getString("ID").toUpperCase();
        Backend.follow(EMAIL, group, true);
        UserInfoEditActivity p = openProfile();
        waitFor("the followed topic", () -> FirebaseMessaging.TOPICS.contains("subscribe_" + group));
        File[] data = localData();

        // the channel list answers an error: the progress dialog closes and the user stays signed in
        String api = TongliApplication.API;
        TongliApplication.API = api + "/gone";
        tap(p.findViewById(R.id.rl_userinfoedit_logout));
        confirm();
        waitFor("the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The 404 is shown through Utils.OkHttpErrorMsgString, whose toast text starts with the
        // status code in this form.
        waitFor("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("錯誤 (404)"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // The real API is restored so that the second logout can complete.
        TongliApplication.API = api;

        tap(p.findViewById(R.id.rl_userinfoedit_logout));
        // The confirmation is a framework AlertDialog, and its message is checked before
        // confirming.
        assertEquals("確認登出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor("the sign-out", () -> FirebaseAuth.getInstance().getCurrentUser() == null);
        // Logout must drop the topic and remove the database and every one of the files.
        assertFalse(FirebaseMessaging.TOPICS.contains("subscribe_" + group));
        for (File f : data) assertFalse(f.getPath(), f.exists());
        Intent restart = next(p, MainActivity.class.getName());
        // MainActivity is started with FLAG_ACTIVITY_CLEAR_TASK, which removes the profile and the
        // earlier screens from the task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void deletingTheAccountClearsLocalDataAndSignsOut() throws Exception {
        signIn();
        UserInfoEditActivity p = openProfile();
        File[] data = localData();

        // Deleting takes one confirmation. Afterwards the user must be signed out with the local
        // data removed, as after logout.
        tap(p.findViewById(R.id.rl_userinfoedit_delete));
        confirm();
        waitFor("the sign-out", () -> FirebaseAuth.getInstance().getCurrentUser() == null);
        for (File f : data) assertFalse(f.getPath(), f.exists());
        next(p, MainActivity.class.getName());
        // A sign-in with the old credentials must fail, which shows the account was removed from
        // authentication and not only signed out.
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PW);
        waitFor("the refused sign-in", t::isComplete);
        assertFalse(t.isSuccessful());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
