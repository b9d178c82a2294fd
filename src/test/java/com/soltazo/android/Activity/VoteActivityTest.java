/*
 * Signs a user in through Firebase Auth and opens VoteActivity, then checks that its WebView loads
 * the vote page's address with a Bearer token header. It replays the page's requests with OkHttp.
 * A GET with the token returns a form with a hidden Code. Posting Code and an option records one
 * vote, a second post is refused with 409, and a revisit shows the already-voted page without a
 * form. The other test checks that signed-out and anonymous users are sent to LoginActivity with
 * nothing loaded, and that the backend answers 401 to an anonymous token and to a forged code.
 */
package com.soltazo.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Voting: the vote page the app loads with the user's token, and the backend's one-vote-a-user rule. */
@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest extends AppTest {
    /**
     * The same id goes into the activity's VoteID extra and into the backend path the requests
     * use.
     */
    static final String VOTE = "5ADC59BF-643B-4E63-BCCA-3D3D81C7C9EF";

    /**
     * Creates the account on the test backend before signing in with the same password. The wait
     * only checks that the task is complete, not that it succeeded.
     */
    static void signIn(String email) {
        Backend.createAccount(email, "secret123", true);
        Task<AuthResult> task = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret123");
        waitFor("the sign-in", task::isComplete);
    }

    /** {code, body} of a request to the backend as the WebView would send it. */
    String[] call(String token, RequestBody form) throws Exception {
        // The same address the WebView is expected to load, so these calls stand in for the page's
        // own requests.
        Request.Builder request = new Request.Builder().url(backend.url() + "/Vote/Mobile/" + VOTE);
        // A null token sends no Authorization header; a null form leaves the request a GET.
        if (token != null) request.header("Authorization", "Bearer " + token);
        if (form != null) request.post(form);
        // try-with-resources closes the response; the body is read into a string before that
        // happens.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new String[]{String.valueOf(response.code()), response.body().string()};
        }
    }

    @Test
    public void signedInUserLoadsTheVotePageWithTokenAndVotesOnce() throws Exception {
        signIn("voter@example.com");
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, new Intent().putExtra("VoteID", VOTE))
                .setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) vote.findViewById(R.id.wv_vote_body));
        waitFor("the vote page load", () -> web.getLastLoadedUrl() != null);
        assertEquals(backend.url() + "/Vote/Mobile/" + VOTE, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertTrue(headers.get("Authorization").startsWith("Bearer "));
        // substring(7) drops the seven characters of "Bearer ", leaving the raw token.
        String token = headers.get("Authorization").substring(7);

        // the page the WebView gets: the options and a form that posts back to the same address
        String[] page = call(token, null);
        assertEquals("200", page[0]);
        assertTrue(page[1].contains("action=\"/Vote/Mobile/" + VOTE + "\"") && page[1].contains("白銀之劍"));
        // The hidden Code field's hex value is captured, since the post below sends only this code
        // and the option, with no header.
        Matcher code = Pattern.compile("name=\"Code\" value=\"([0-9a-f]+)\"").matcher(page[1]);
        assertTrue(code.find());

        // the form as submitted (no header), then a second vote of the same user
        String[] voted = call(null, new FormBody.Builder().add("Code", code.group(1)).add("Option", "1").build());
        assertEquals("200", voted[0]);
        assertTrue(voted[1].contains("白銀之劍：1 票") && voted[1].contains("共 1 票"));
        String[] again = call(null, new FormBody.Builder().add("Code", code.group(1)).add("Option", "0").build());
        // A second post with the same code gets 409 and leaves the tally at one vote in total.
        assertEquals("409", again[0]);
        assertTrue(again[1].contains("星海漂流記：0 票") && again[1].contains("共 1 票"));
        String[] revisit = call(token, null);
        // Once the user has voted, fetching the page again shows the voted message and no form.
        assertTrue(revisit[1].contains("您已投票") && !revisit[1].contains("<form"));
    }

    @Test
    public void signedOutAndAnonymousUsersAreSentToLoginAndTheBackendRefusesThem() throws Exception {
        VoteActivity signedOut = Robolectric.buildActivity(VoteActivity.class, new Intent().putExtra("VoteID", VOTE))
                .setup().get();
        // With no user signed in, opening the activity starts LoginActivity at once.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        Task<AuthResult> anonymous = FirebaseAuth.getInstance().signInAnonymously();
        waitFor("the anonymous sign-in", anonymous::isComplete);
        VoteActivity anon = Robolectric.buildActivity(VoteActivity.class, new Intent().putExtra("VoteID", VOTE))
                .setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(anon).getNextStartedActivity().getComponent().getClassName());
        // An anonymous user is redirected too, and the WebView never loads a page.
        assertEquals(null, shadowOf((android.webkit.WebView) anon.findViewById(R.id.wv_vote_body)).getLastLoadedUrl());

        // getIdToken(false) returns the current token without forcing a refresh.
        String anonToken = anonymous.getResult().getUser().getIdToken(false).getResult().getToken();
        assertEquals("401", call(anonToken, null)[0]);
        // A post with a code the backend never issued is refused with 401, as is a GET carrying an
        // anonymous token.
        assertEquals("401", call(null, new FormBody.Builder().add("Option", "0").add("Code", "forged").build())[0]);
        // A GET without any token returns a page that holds no form.
        assertFalse(call(null, null)[1].contains("<form"));
    }
}
