/*
 * Robolectric test of MainActivity's account tab. It creates and signs in an account on Backend,
 * gives it coins and bonus points, and sets a nickname and avatar through the app's HTTP API. It
 * then checks that the tab shows these values, and that each of its twelve buttons starts the
 * expected activity.
 */
package com.soltazo.android.Activity.AccountFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.soltazo.android.Activity.AccountFragment.UserInfo.AvatarEditActivity;
import com.soltazo.android.Activity.AccountFragment.UserInfo.UserInfoEditActivity;
import com.soltazo.android.Activity.BonusEvent.BonusEventsActivity;
import com.soltazo.android.Activity.ComicReader.ReaderSettingActivity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.DataHolder;
import com.soltazo.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The 會員 tab: the member's data, coins, bonus points, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest extends AppTest {
    static final String EMAIL = "member@example.com";

    /** Calls the backend replacement as the signed-in user, as the app does. */
    static JSONObject call(String path, RequestBody post) throws Exception {
        // The signed-in user's Firebase ID token is sent as a bearer token, so a user must already
        // be signed in. The base URL comes from the tongli.api system property.
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        Request.Builder request = new Request.Builder().url(System.getProperty("tongli.api") + path)
                .header("Authorization", "Bearer " + token);
        try (Response r = new OkHttpClient().newCall(post == null ? request.build() : request.post(post).build()).execute()) {
            String body = r.body().string();
            // Any non-2xx reply fails the test, with the path and body in the message. A
            // successful body must be a JSON object.
            assertTrue(path + ": " + body, r.isSuccessful());
            return new JSONObject(body);
        }
    }

    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 32x32 JPEG written in memory, sent as a real image file for the avatar upload.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void theTabShowsTheMemberAndItsButtonsOpenTheAccountScreens() throws Exception {
        Backend.createAccount(EMAIL, "secret1", true);
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "secret1");
        // The API calls below need the signed-in user's token, so the sign-in must complete first.
        waitFor("the sign-in", t::isComplete);
        Backend.addCoins(EMAIL, 120);
        Backend.addBonus(EMAIL, 30);
        // The nickname and avatar are set through the API before the screen opens, so the tab can
        // only show them by loading them from the server.
        call("/Account/EditNickName", new FormBody.Builder().add("OldNick", "").add("NewNick", "阿明").build());
        String avatar = call("/Account/EditAvatar", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg())).build())
                .getString("AvatarURL");

        // Building with setup() brings MainActivity to resumed, so the bottom navigation exists.
        // item5 selects the tab whose fragment MainActivity keeps in the static accountfragment.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item5);
        // The data arrives asynchronously, so the test waits until the fragment has a view and all
        // three texts match. 120 and 30 are the amounts added above.
        waitFor("the member's data", () -> MainActivity.accountfragment.getView() != null
                && text(main, R.id.tv_account_nickname).equals("阿明")
                && text(main, R.id.tv_account_tonglicoin).equals("120")
                && text(main, R.id.tv_account_bonus).equals("30"));
        assertEquals(EMAIL, text(main, R.id.tv_account_email));
        assertEquals(avatar, DataHolder.AvatarUrl);
        assertEquals(View.GONE, main.findViewById(R.id.tv_account_mail_notice).getVisibility());

        // LinkedHashMap keeps the taps in insertion order. Each click is followed by draining the
        // main looper and taking the next started intent, so each intent is matched to the button
        // just tapped.
        Map<Integer, Class<? extends Activity>> buttons = new LinkedHashMap<>();
        buttons.put(R.id.iv_account_avatar, AvatarEditActivity.class);
        buttons.put(R.id.rl_account_tonglicoin, DepositActivity.class);
        buttons.put(R.id.rl_account_bonus, BonusCoinActivity.class);
        buttons.put(R.id.iv_account_info, UserInfoEditActivity.class);
        buttons.put(R.id.iv_account_mail, MailBoxActivity.class);
        buttons.put(R.id.iv_account_qa, QAActivity.class);
        buttons.put(R.id.iv_account_tradelog, TradeLogActivity.class);
        buttons.put(R.id.iv_account_comment, CommentManagementActivity.class);
        buttons.put(R.id.iv_account_lottery, CoinCardActivity.class);
        buttons.put(R.id.ll_account_func4, DepositSubscribeActivity.class);
        buttons.put(R.id.iv_account_bonus, BonusEventsActivity.class);
        buttons.put(R.id.iv_account_setting, ReaderSettingActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> b : buttons.entrySet()) {
            main.findViewById(b.getKey()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity also removes the intent it returns, so an intent from an
            // earlier button cannot be read again.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(b.getValue().getName(), started.getComponent().getClassName());
            // Only the avatar screen is checked for an extra: it must receive the URL that
            // EditAvatar returned.
            if (b.getValue() == AvatarEditActivity.class) {
                assertEquals(avatar, started.getStringExtra("AvatarURL"));
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
