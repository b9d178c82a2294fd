/*
 * Collects the nickname, birthday and sex that an account signed in through a community provider
 * still needs, and registers them with the backend. onCreate checks the current Firebase user,
 * wires the listeners in SetEvent and paints the default sex through SelectSex. The chosen values
 * live in the NickName, Birthday and Sex fields, which are read when the request is built. The
 * continue button runs Check, then Async_PostCommunityReg: it fetches the user's ID token, posts
 * the form with it as a bearer token and, on a 2xx JSON reply, replaces the whole task with
 * SetUserInfo2Activity. Other replies go to Utils.OkHttpErrorMsgString.
 */
package com.soltazo.android.Activity.LoginAndRegister;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityCommunitySetUserInfoBinding;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form for an account that signed in through a community provider (Firebase already
 * holds its email): nickname, birthday and sex, plus the terms box. It posts them to
 * /Reg/CommunitySignup and then continues with the second-stage form, as email registration does
 * after verification.
 */
public class CommunitySetUserInfoActivity extends AppCompatActivity {

    /**
     * View binding of the inflated layout; every view access goes through it after onCreate sets
     * it.
     */
    ActivityCommunitySetUserInfoBinding binding;

    FirebaseAuth mAuth;
    /**
     * The user as of onCreate; Check refuses to submit while it is null or anonymous, and its ID
     * token authorises the signup request.
     */
    FirebaseUser mUser;

    /**
     * Set by Check from the text field, so it holds the text at the last continue tap, which is
     * what the request sends.
     */
    String NickName;
    /** "" until a date is picked; then yyyy-MM-dd. */
    String Birthday;
    /** true means male, false female; sent as "true" or "false". */
    Boolean Sex;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The backward animation mirrors the left_in/left_out pair used when moving forward.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCommunitySetUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //狀態列透明
        getWindow().setStatusBarColor(0);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // Dark status-bar icons, so they stay readable over the white window background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        //預設為 男
        Sex = true;
        Birthday = "";

        // Without a signed-in, non-anonymous user, LoginActivity is opened on top; this activity
        // is not finished, so the setup below still runs.
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

        SetEvent();
        // Paints both buttons to match the default Sex from the start.
        SelectSex(Sex);
    }

    private void SetEvent() {

        binding.tvInformBirthday.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // The picker opens at today's date; no minimum or maximum date is set.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(CommunitySetUserInfoActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months are 0-based, hence month + 1: picking 5 March
                                // 2001 gives month 2 and Birthday "2001-03-05". Locale.US keeps
                                // ASCII digits whatever the device locale.
                                Birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                                binding.tvInformBirthday.setText(Birthday);
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        binding.tvInformMale.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                SelectSex(true);
            }
        });

        binding.tvInformFemale.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                SelectSex(false);
            }
        });

        //服務條款
        binding.tvInformTerms.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                // Opens the page in a Custom Tab over the app, so closing it returns to this form
                // with its input intact.
                customTabsIntent.launchUrl(CommunitySetUserInfoActivity.this, Uri.parse("https://app-site.example/service.html"));
            }
        });

        //隱私聲明
        binding.tvInformStatement.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(CommunitySetUserInfoActivity.this, Uri.parse("https://app-site.example/privacy.html"));
            }
        });

        //繼續前往
        binding.tvInformGonext.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Check must pass first; it also refreshes NickName, which the request reads.
                if (Check()) Async_PostCommunityReg();
            }
        });
    }

    private void SelectSex(boolean male) {
        Sex = male;
        // Both buttons are repainted on each call: the selected one gets the filled gender
        // background and white text, the other the bordered background and half-transparent grey
        // text (alpha 0x80).
        binding.tvInformMale.setBackgroundResource(male ? R.drawable.style_bg_inform_gender : R.drawable.style_border_information_et);
        binding.tvInformMale.setTextColor(Color.parseColor(male ? "#ffffff" : "#80354052"));
        binding.tvInformFemale.setBackgroundResource(male ? R.drawable.style_border_information_et : R.drawable.style_bg_inform_gender);
        binding.tvInformFemale.setTextColor(Color.parseColor(male ? "#80354052" : "#ffffff"));
    }

    private boolean Check() {
        NickName = binding.etInformNickname.getText().toString();

        // An empty nickname or a birthday that was never picked stops submission with one Toast.
        if (NickName.equals("") || Birthday.equals("")) {
            Toast.makeText(getApplicationContext(), "資料填寫不完全", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!binding.cbInform.isChecked()) {
            Toast.makeText(getApplicationContext(), "請勾選同意條款與聲明", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Checked again here because onCreate only opens the login screen and keeps this one
        // alive.
        if (mUser == null || mUser.isAnonymous()) {
            Toast.makeText(getApplicationContext(), "身分驗證失敗，請重新登入", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Posts the profile of the signed-in community account, then opens the second-stage form. */
    public void Async_PostCommunityReg() {
        // getIdToken(false) returns the cached token unless it has expired, in which case Firebase
        // refreshes it. Only a success listener is attached, so no request is made when the token
        // cannot be had.
        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult getTokenResult) {
                // The progress dialog appears only once the token is ready; both callbacks below
                // dismiss it.
                MProgressDialog.showProgress(CommunitySetUserInfoActivity.this, "請稍候");

                HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Reg/CommunitySignup").newBuilder();

                // Sent as form fields, not JSON; Sex goes through Boolean.toString.
                FormBody formBody = new FormBody.Builder()
                        .add("NickName", NickName)
                        .add("Birthday", Birthday)
                        .add("Sex", Sex.toString())
                        .build();

                Request request = new Request.Builder()
                        .header("Authorization", "Bearer " + getTokenResult.getToken())
                        .url(url.toString())
                        .post(formBody)
                        .build();

                // A new OkHttpClient for each request. Its callbacks run on an OkHttp worker
                // thread, so every UI change below goes through runOnUiThread.
                new OkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MProgressDialog.dismissProgress();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        MProgressDialog.dismissProgress();
                        // The body is read once, before branching, because the error path also
                        // passes it to Utils.OkHttpErrorMsgString.
                        final String responseData = response.body().string();

                        if (response.isSuccessful()) {
                            try {
                                // The parsed object is discarded: this only checks that the 2xx
                                // reply is JSON. A reply that is not JSON is only logged and no
                                // screen is opened.
                                new JSONObject(responseData);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same next step as email registration after
                                        // verification: the skippable second-stage form.
                                        Intent intent = new Intent();
                                        intent.setClass(CommunitySetUserInfoActivity.this, SetUserInfo2Activity.class);
                                        intent.putExtra("CAN_IGNORE", true);
                                        // NEW_TASK with CLEAR_TASK drops every activity of the
                                        // task, so Back cannot return to this form or the sign-in
                                        // screens.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Copied into a final local so the Runnable can read it on the UI
                            // thread.
                            final int StatusCode = response.code();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.OkHttpErrorMsgString(CommunitySetUserInfoActivity.this, StatusCode, responseData);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
