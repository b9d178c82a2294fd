package com.google.firebase.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import com.soltazo.android.AppTest;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The sign-in stand-in against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInStandInTest {

    private Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        System.setProperty("tongli.api", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("tongli.api");
    }

    @Test
    public void registeredAccountSignsInAndTheBackendAcceptsItsToken() throws Exception {
        // Registration as the app sends it, then a sign-in with the same email and password.
        Request register = new Request.Builder().url(backend.url() + "/Reg/Singup")
                .post(new FormBody.Builder().add("Email", "reader@example.com").add("Password", "secret123")
                        .add("NickName", "Reader").add("Birthday", "1990-1-5").add("Sex", "true").build())
                .build();
        try (Response response = new OkHttpClient().newCall(register).execute()) {
            assertEquals(200, response.code());
        }
        boolean[] listenerRan = {false};
        Task<AuthResult> signIn = FirebaseAuth.getInstance()
                .signInWithEmailAndPassword("reader@example.com", "secret123")
                .addOnCompleteListener(task -> listenerRan[0] = true);
        await(signIn);
        assertTrue(signIn.isSuccessful());
        // the listener is posted to the main looper just after the task completes
        AppTest.waitFor("the completion listener", () -> listenerRan[0]);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("reader@example.com", user.getEmail());
        assertFalse(user.isAnonymous());
        assertFalse(user.isEmailVerified());

        Task<GetTokenResult> token = user.getIdToken(false);
        await(token);
        assertEquals(200, userInfoStatus(token.getResult().getToken()));
        try (Response info = new OkHttpClient().newCall(userInfo(token.getResult().getToken())).execute()) {
            JSONObject body = new JSONObject(info.body().string());
            assertEquals("Reader", body.getString("NickName"));
            assertEquals("1990-01-05T00:00:00", body.getString("Birthday"));
            assertFalse(body.getBoolean("IsDeleted"));
        }
        assertEquals(401, userInfoStatus(""));
        assertEquals(401, userInfoStatus("not-a-token"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Backend.createAccount("reader@example.com", "secret123", true);
        Task<AuthResult> signIn = FirebaseAuth.getInstance()
                .signInWithEmailAndPassword("reader@example.com", "wrong-password");
        await(signIn);
        assertFalse(signIn.isSuccessful());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private Request userInfo(String token) {
        return new Request.Builder().url(backend.url() + "/Account/UserInfo")
                .header("Authorization", "Bearer " + token).build();
    }

    private int userInfoStatus(String token) throws Exception {
        try (Response response = new OkHttpClient().newCall(userInfo(token)).execute()) {
            return response.code();
        }
    }

    /** Waits (bounded) for the task, then runs the listeners it posted to the main looper. */
    private static void await(Task<?> task) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!task.isComplete() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("task did not complete in time", task.isComplete());
    }
}
