/*
 * Shows a single mailbox message for the signed-in user. onCreate reads the mail ID from the
 * launching Intent, sends a user with no account or an anonymous one to LoginActivity, and
 * otherwise fetches a Firebase ID token whose success callback starts Async_GetMail. Async_GetMail
 * asks the server for the mail with that token, fills the title, time and HTML body on the UI
 * thread, and then calls Async_ReadMail with the same token, so a mail is reported as read only
 * after its detail was parsed. Both requests run on OkHttp's background threads, and the text,
 * WebView and messages are set through runOnUiThread.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityMailDetailBinding;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

/**
 * One mail (extra "MailID"): fetched from /Mail/Detail, its HTML body shown in a WebView, and then
 * marked read with /Mail/Read.
 */
public class MailDetailActivity extends AppCompatActivity {

    /**
     * View binding inflated in onCreate; the network callback reaches the title, time and WebView
     * through it.
     */
    ActivityMailDetailBinding binding;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    /**
     * Mail to show and mark read; it is "" when the Intent has no "MailID" extra, and that empty
     * value is still sent to both endpoints.
     */
    String MailID;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after the activity starts finishing, so the exit uses the right-in/right-out
        // animations instead of the default.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMailDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Transparent status bar over a white window, with dark status-bar icons so they stay
        // visible on the light background.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Intent intent = getIntent();
        MailID = intent.hasExtra("MailID") ? intent.getStringExtra("MailID") : "";

        binding.rlMailBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        // No token can be had for a missing or anonymous user, so the login screen opens instead
        // and no mail is fetched; this activity stays on the back stack beneath it.
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            // getIdToken(false) returns the cached token unless it has expired; only success is
            // handled, so if no token is obtained nothing is fetched and the screen stays empty.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Async_GetMail(result.getToken());
                }
            });
        }
    }

    public void Async_GetMail(final String Token) {
        // The spinner is closed in both OkHttp callbacks, before the body is read.
        MProgressDialog.showProgress(this, "");

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Mail/Detail").newBuilder();
        // The ID goes in the query string; HttpUrl encodes it.
        url.addQueryParameter("MailID", MailID);

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network-level failure closes the spinner and shows a toast asking the user to
                // try later; isDestroyed keeps it from being shown for an activity that is already
                // gone.
                MProgressDialog.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) Toast.makeText(MailDetailActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // The body can be read only once, so it is kept as a string for both the success
                // and the error branch.
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        final String Title = Utils.JsonString("Title", jsonObject);
                        // Every "T" in the time stamp becomes a space, so a date-time written with
                        // a T separator shows date and time side by side.
                        final String DBCreate = Utils.JsonString("DBCreate", jsonObject).replace("T", " ");
                        final String Body = Utils.JsonString("Body", jsonObject);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The answer may arrive after the user has left; views of a
                                // finishing or destroyed activity are not touched.
                                if (isFinishing() || isDestroyed()) return;
                                binding.tvMailTitle.setText(Title);
                                binding.tvMailTime.setText(DBCreate);
                                // The body is HTML from the server; with a null base URL, relative
                                // links and images in it have no base to resolve against.
                                binding.wvMailBody.loadDataWithBaseURL(null, Body, "text/html", "UTF-8", null);
                            }
                        });

                        // Called on the OkHttp thread right after the UI update is posted, not
                        // after it runs; a JSON error skips this call, so a mail that could not be
                        // parsed is not marked read.
                        Async_ReadMail(Token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx answer: its status and body go to Utils.OkHttpErrorMsgString on
                    // the UI thread.
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(MailDetailActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /** Marks the mail read on the server; the answer is not shown. */
    public void Async_ReadMail(String Token) {
        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Mail/Read").newBuilder();
        // MailID is sent here as a form field in a POST body, unlike the query parameter used for
        // the detail request.
        FormBody body = new FormBody.Builder()
                .add("MailID", MailID)
                .build();

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .post(body)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed mark-as-read is only logged; the mail stays on screen.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection even though the body is never read.
                response.close();
            }
        });
    }
}
