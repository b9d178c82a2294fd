/*
 * Drives the sign-in, password-reset, registration, email-verification and second-stage screens
 * under Robolectric against the Backend replacement, checking started intents, toasts, Firebase's
 * current user and what Backend recorded. Tests chain screens: a tap makes one screen record an
 * activity start, and open builds the next screen from that recorded intent, so extras pass along
 * as in the app. Steps that reach Firebase or the backend finish off the main thread, so each
 * check that follows one polls with waitFor for a toast or a recorded start. signIn prepares a
 * signed-in user before a screen opens, and get reads the backend as that user to confirm what a
 * screen saved.
 */
package com.soltazo.android.Activity.LoginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Signing in, the forgotten password, registering, verifying the email and the second-stage data. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest extends AppTest {
    /**
     * Every account the tests create uses this password, so the typed forms and signIn match what
     * Backend.createAccount stored.
     */
    static final String PW = "secret1";

    /**
     * Pops the next start recorded at application level, so each call consumes one; it is null
     * when none is queued.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * setup() runs create, start and resume, so the views exist when the test reads them; the
     * intent supplies the extras the screen reads.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The account must exist in Backend before Firebase can match it; the sign-in task completes
     * asynchronously, so the helper waits for it and then fails the test if it was refused.
     */
    static void signIn(String email, boolean verified) {
        Backend.createAccount(email, PW, verified);
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PW);
        waitFor("the sign-in", t::isComplete);
        assertTrue(t.isSuccessful());
    }

    /** GET on the backend replacement, as the signed-in user. */
    static JSONObject get(String path) throws Exception {
        // Needs a signed-in user, or getCurrentUser is null; getResult is read without waiting,
        // and a Task throws if it is not yet complete, so this relies on the token being ready
        // right after sign-in.
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        // The base URL comes from the same system property that
        // afterAFailedFirstMailResendWorksAndOkIsEnabled points at a dead port to make the app's
        // calls fail.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("tongli.api") + path)
                .header("Authorization", "Bearer " + token).build()).execute()) {
            // try-with-resources closes the response; a body that is not a JSON object makes the
            // constructor throw a JSONException.
            return new JSONObject(r.body().string());
        }
    }

    /**
     * Spaces consecutive taps 600 ms apart on SystemClock before the click, then idles the main
     * looper so work posted by the click (such as a validation toast) has run before the test
     * checks it.
     */
    static void tap(View v) {
        SystemClock.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events; an id that is missing or not an EditText fails
     * with a NullPointerException or ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so a matching toast later covered by another one never
     * satisfies the wait.
     */
    static void waitForToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The account tab asks a signed-out user to sign in; remember me; the main screen restarts. */
    @Test
    public void signInFromTheAccountTabRestartsTheMainScreenSignedIn() {
        // The account is verified, so the sign-in below leads back to the main screen rather than
        // to verification.
        Backend.createAccount("reader@example.com", PW, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the starts queued while the main screen was set up, so nextStarted returns the one
        // caused by the account tab.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.item5).performClick();
        Intent ask = nextStarted();
        assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, ask);
        EditText pw = login.findViewById(R.id.et_login_password);
        View eye = login.findViewById(R.id.iv_login_seepw);
        // Holding the eye (ACTION_DOWN) shows the password as plain text; releasing it (ACTION_UP)
        // restores the password variation, so visibility lasts only while it is pressed.
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT, pw.getInputType());
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType());

        type(login, R.id.et_login_username, "reader@example.com");
        pw.setText(PW);
        ((CheckBox) login.findViewById(R.id.cb_login_rememberme)).setChecked(true);
        tap(login.findViewById(R.id.rl_login_btn));
        // The sign-in answer arrives asynchronously, so this polls until the login screen has
        // recorded a start.
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking keeps just these two flags; both set means the main screen starts in a fresh
        // task that replaces the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("reader@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // The FCM token reaches the backend some time after the sign-in, so the test waits until
        // Backend lists one for this address.
        waitFor("the FCM token", () -> !Backend.fcmTokens("reader@example.com").isEmpty());

        // A fresh login screen with an empty intent shows the remembered address with the box
        // ticked, so remember-me outlives the first screen.
        LoginActivity again = open(LoginActivity.class, new Intent());
        assertEquals("reader@example.com", ((EditText) again.findViewById(R.id.et_login_username)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_login_rememberme)).isChecked());
    }

    /** Sign-in mistakes: an empty field, a wrong password; and an unverified account goes to verification. */
    @Test
    public void emptyFieldsAndAWrongPasswordAreReportedAndAnUnverifiedAccountIsSentToVerify() {
        Backend.createAccount("new@example.com", PW, false);
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Both fields empty: the toast is checked right after the tap, with no wait, so this check
        // runs on the click itself, before any network call.
        tap(login.findViewById(R.id.rl_login_btn));
        assertEquals("帳號密碼不得為空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_username, "new@example.com");
        type(login, R.id.et_login_password, "wrong-one");
        tap(login.findViewById(R.id.rl_login_btn));
        // A wrong password is reported only once Firebase answers, and no user is left signed in.
        waitForToast("登入失敗: 帳號或密碼錯誤");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(login, R.id.et_login_password, PW);
        tap(login.findViewById(R.id.rl_login_btn));
        // With the right password but an unverified account, the next screen is
        // VerificationActivity in REG_BY_EMAIL mode rather than the main screen.
        waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(VerificationActivity.REG_BY_EMAIL, verify.getIntExtra("RegisterMode", -1));
    }

    /** The reset mail is recorded for the typed address, with a link. */
    @Test
    public void forgottenPasswordRecordsAResetMail() {
        Backend.createAccount("forgot@example.com", PW, true);
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The reset goes to the address in the username field; the password field is left empty.
        type(login, R.id.et_login_username, "forgot@example.com");
        tap(login.findViewById(R.id.tv_login_forgetpw));
        waitForToast("重設密碼信已寄出");
        List<JSONObject> mails = Backend.mailsTo("forgot@example.com");
        assertEquals(1, mails.size());
        // Exactly one mail for the address, and its Link carries the reset path with a code.
        assertTrue(mails.get(0).optString("Link").contains("/Auth/Reset?code="));
    }

    /** The registration form creates the account, signs in with it and sends the FCM token. */
    @Test
    public void registerCreatesTheAccountSignsInAndOpensVerification() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The registration form is started on the click, with no network step, so it is read at
        // once.
        tap(login.findViewById(R.id.tv_login_goreg));
        Intent form = shadowOf(login).getNextStartedActivity();
        assertEquals(SetUserInfoActivity.class.getName(), form.getComponent().getClassName());

        SetUserInfoActivity reg = open(SetUserInfoActivity.class, form);
        type(reg, R.id.et_inform_username, "joiner@example.com");
        type(reg, R.id.et_inform_password1, PW);
        type(reg, R.id.et_inform_password2, PW);
        type(reg, R.id.et_inform_nickname, "小新");
        tap(reg.findViewById(R.id.tv_inform_birthday));
        // The birthday field opens a DatePickerDialog; updateDate takes a zero-based month, so
        // (1990, 0, 5) is 5 January 1990, shown unpadded as 1990-1-5 and later stored by the
        // backend as 1990-01-05T00:00:00.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-1-5", ((TextView) reg.findViewById(R.id.tv_inform_birthday)).getText().toString());
        tap(reg.findViewById(R.id.tv_inform_female));
        // With every field filled, next stays disabled until the agreement box is ticked.
        assertFalse(reg.findViewById(R.id.tv_inform_gonext).isEnabled());
        ((CheckBox) reg.findViewById(R.id.cb_inform)).setChecked(true);
        tap(reg.findViewById(R.id.tv_inform_gonext));

        // Registering creates the account and signs in with it before the verification screen
        // starts, so the current user's email is checked after that start.
        waitFor("the verification screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent verify = shadowOf(reg).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("joiner@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        waitFor("the FCM token", () -> !Backend.fcmTokens("joiner@example.com").isEmpty());
        JSONObject info = get("/Account/UserInfo");
        assertEquals("小新", info.getString("NickName"));
        assertEquals("1990-01-05T00:00:00", info.getString("Birthday"));
        // Choosing female was saved as Sex false.
        assertFalse(info.getBoolean("Sex"));
    }

    /** The mail with its link, resend, and 確認 once the link was opened; 取消 signs out. */
    @Test
    public void verificationMovesOnAfterTheLinkIsOpenedAndCancelSignsOut() throws Exception {
        // Signed in but unverified; the verification screen sends the first mail as it opens,
        // without a tap.
        signIn("verify@example.com", false);
        Intent intent = new Intent().putExtra("RegisterMode", VerificationActivity.REG_BY_EMAIL);
        VerificationActivity v = open(VerificationActivity.class, intent);
        waitForToast("驗證信已發送");
        assertEquals(1, Backend.mailsTo("verify@example.com").size());

        tap(v.findViewById(R.id.tv_verification_resendemail));
        waitForToast("已重新發送驗證信");
        List<JSONObject> mails = Backend.mailsTo("verify@example.com");
        // Resend adds a second recorded mail; the test opens the Link of the second one below.
        assertEquals(2, mails.size());

        tap(v.findViewById(R.id.tv_verification_ok));
        // Before the link is opened, 確認 only reports that verification is not done and starts
        // nothing.
        waitForToast("尚未完成驗證");

        // Opening the link straight from OkHttp verifies the account on the backend; a status
        // other than 200 fails here.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(mails.get(1).getString("Link")).build()).execute()) {
            assertEquals(200, r.code());
        }
        tap(v.findViewById(R.id.tv_verification_ok));
        waitFor("the second stage", () -> shadowOf(v).peekNextStartedActivity() != null);
        Intent next = shadowOf(v).getNextStartedActivity();
        assertEquals(SetUserInfo2Activity.class.getName(), next.getComponent().getClassName());
        // CAN_IGNORE true lets the second stage offer skip, as
        // secondStageChecksTheIdAndAddressAndMaySkip shows for true and false.
        assertTrue(next.getBooleanExtra("CAN_IGNORE", false));

        // 取消 signs out at once and starts the main screen, both checked without waiting.
        tap(v.findViewById(R.id.tv_verification_cancel));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first mail fails (the backend is unreachable): resend works, and 確認 is enabled after it. */
    @Test
    public void afterAFailedFirstMailResendWorksAndOkIsEnabled() {
        // Signs in before the base URL is changed, so the sign-in still reaches the backend.
        signIn("vfail@example.com", false);
        String api = System.getProperty("tongli.api");
        // Port 1 on loopback refuses connections, so the mail sent on open fails; the property is
        // set before open because the mail goes out as the screen starts, and it is restored
        // before resend so resend succeeds.
        System.setProperty("tongli.api", "http://127.0.0.1:1");
        VerificationActivity v = open(VerificationActivity.class, new Intent().putExtra("RegisterMode", VerificationActivity.REG_BY_EMAIL));
        waitForToast("驗證信發送失敗，請重新發送");
        System.setProperty("tongli.api", api);
        tap(v.findViewById(R.id.tv_verification_resendemail));
        waitForToast("已重新發送驗證信");
        // After a successful resend, 確認 is enabled even though the first mail failed.
        assertTrue(v.findViewById(R.id.tv_verification_ok).isEnabled());
    }

    /**
     * Opens the second stage and waits for both spinners, which load asynchronously: 4 cities for
     * the default country and 3 districts for the default city; typing or selecting before both
     * lists arrive would race with them.
     */
    static SetUserInfo2Activity secondStage(boolean canIgnore) {
        SetUserInfo2Activity s = open(SetUserInfo2Activity.class, new Intent().putExtra("CAN_IGNORE", canIgnore));
        Spinner city = s.findViewById(R.id.sp_inform2_city);
        waitFor("the city list", () -> city.getAdapter() != null && city.getAdapter().getCount() == 4);
        Spinner region = s.findViewById(R.id.sp_inform2_region);
        waitFor("the district list", () -> region.getAdapter() != null && region.getAdapter().getCount() == 3);
        return s;
    }

    /** Name, ID, phone, country (away and back), city and district from the lists, address; /Account/RegS2; the profile shows it. */
    @Test
    public void secondStageDataIsSavedAndShownOnTheProfile() throws Exception {
        signIn("stage2@example.com", true);
        SetUserInfo2Activity s = secondStage(true);
        assertEquals("台灣", ((TextView) s.findViewById(R.id.tv_inform2_country)).getText().toString());
        assertEquals("台北市", ((TextView) s.findViewById(R.id.tv_inform2_city)).getText().toString());
        Spinner city = s.findViewById(R.id.sp_inform2_city);
        // City index 1 brings a list of 2 districts starting with 板橋區; district index 1 below is
        // the one saved, 新莊區.
        city.setSelection(1);
        Spinner region = s.findViewById(R.id.sp_inform2_region);
        waitFor("the districts of 新北市", () -> region.getAdapter().getCount() == 2
                && "板橋區".equals(region.getAdapter().getItem(0)));
        // the city spinner reports its choice twice, so the districts come twice: a late second list
        // would put the district back to its first
        Thread.sleep(500);
        // Idling runs the selection callbacks the wait posted, so the district chosen next is not
        // reset by them.
        shadowOf(Looper.getMainLooper()).idle();
        region.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner country = s.findViewById(R.id.sp_inform2_country);   // away from 台灣 and back keeps the city and district
        country.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        country.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        type(s, R.id.et_inform2_firstname, "王");
        type(s, R.id.et_inform2_lastname, "小明");
        // Typed in lower case; the saved IDNo is A123456789, so the letter is upper-cased before
        // it is sent.
        type(s, R.id.et_inform2_ID, "a123456789");
        type(s, R.id.et_inform2_phone, "0912345678");
        type(s, R.id.et_inform2_address, "中正路1號");
        // 確認 sends the data to /Account/RegS2; the success toast comes with its answer, then the
        // main screen is started.
        tap(s.findViewById(R.id.tv_inform2_enter));
        waitForToast("資料填寫成功");
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        JSONObject info = get("/Account/UserInfo");
        assertTrue(info.getBoolean("IsRegS2"));
        assertEquals("A123456789", info.getString("IDNo"));
        assertEquals("新莊區", info.getString("District"));

        // The profile shows the ID masked with the first two and last two characters kept:
        // A123456789 is shown as A1******89.
        Activity profile = open(com.soltazo.android.Activity.AccountFragment.UserInfo.UserInfoEditActivity.class, new Intent());
        waitFor("the profile", () -> "王小明".equals(
                ((TextView) profile.findViewById(R.id.tv_userinfoedit_name)).getText().toString()));
        List<String> shown = texts(profile.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("0912345678", "中正路1號", "已完成第二階段認證")));
        assertTrue(shown.toString(), shown.contains("A1******89"));
    }

    /** The second stage's rules: a wrong ID number and a missing address are reported; skip is offered only when allowed. */
    @Test
    public void secondStageChecksTheIdAndAddressAndMaySkip() {
        signIn("skip@example.com", true);
        SetUserInfo2Activity s = secondStage(true);
        type(s, R.id.et_inform2_firstname, "王");
        // Differs from the accepted A123456789 only in its last digit, yet is refused, so the
        // check covers more than the ID's shape.
        type(s, R.id.et_inform2_ID, "A123456788");
        type(s, R.id.et_inform2_phone, "0912345678");
        tap(s.findViewById(R.id.tv_inform2_enter));
        assertEquals("身分證字號格式錯誤", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_inform2_ID, "A123456789");
        tap(s.findViewById(R.id.tv_inform2_enter));
        // With the ID right and the address left empty, the address toast appears at once, before
        // any request.
        assertEquals("地址填寫不完全", ShadowToast.getTextOfLatestToast());

        // With CAN_IGNORE true, skip goes straight to the main screen.
        tap(s.findViewById(R.id.tv_inform2_ignore));
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // Opened with CAN_IGNORE false, as from the profile, the skip button is gone.
        SetUserInfo2Activity fromProfile = secondStage(false);
        assertEquals(View.GONE, fromProfile.findViewById(R.id.tv_inform2_ignore).getVisibility());
    }
}
