/*
 * Signs a user in with email and password through Firebase Auth, and offers password reset and a
 * link to registration. onCreate restores the remembered email from the "Login" preferences;
 * SetEvent then wires the password-reveal icon and the buttons. Login validates the fields, signs
 * in, saves or clears the remembered email, sends the FCM token and routes by email verification.
 * ForgetPassword uses the username field as the address. Both network calls show an
 * MProgressDialog and dismiss it in their completion listener, which is bound to this activity.
 */
package com.soltazo.android.Activity.LoginAndRegister;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.R;
import com.soltazo.android.Utils.FCMTokenManager;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.databinding.ActivityLoginBinding;

/**
 * Email and password sign-in. A verified account restarts the app at MainActivity with a cleared
 * task; an account whose email is not verified yet goes to VerificationActivity (email mode).
 * "Remember me" keeps the email (never the password) in SharedPreferences.
 */
public class LoginActivity extends AppCompatActivity {

    /** SharedPreferences file and keys of the "remember me" box. */
    public static final String PREF_LOGIN = "Login";
    /**
     * Written together: RememberMe true with Email, or both removed after a sign-in with the box
     * unchecked.
     */
    public static final String PREF_REMEMBER = "RememberMe";
    public static final String PREF_EMAIL = "Email";

    ActivityLoginBinding binding;

    FirebaseAuth mAuth;
    /**
     * Opened in onCreate and reused by Login to save or clear the remembered email.
     */
    SharedPreferences sp;

    /**
     * Filled by Login; Email is trimmed, while Password is kept exactly as typed.
     */
    String Email, Password;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //切換動畫 (右邊退出)
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //狀態列透明
        getWindow().setStatusBarColor(0);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // Dark status-bar icons over the white background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //Firebase
        mAuth = FirebaseAuth.getInstance();

        //記住我
        sp = getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        // The email and the checked box are restored only when the flag is stored; a missing key
        // counts as not remembered.
        if (sp.getBoolean(PREF_REMEMBER, false)) {
            binding.etLoginUsername.setText(sp.getString(PREF_EMAIL, ""));
            binding.cbLoginRememberme.setChecked(true);
        }

        // Facebook and Google sign-in need SDKs and services that cannot be had here: their two
        // buttons (rl_login_fblogin, rl_login_googlelogin) stay in the layout without an action.

        SetEvent();
    }

    private void SetEvent() {

        // Like the registration form: the password shows as plain text only while the eye icon is
        // held down.
        binding.ivLoginSeepw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true below consumes the touch, so this view keeps receiving the
                // gesture and gets the UP event that hides the password again.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.ivLoginSeepw.setImageResource(R.drawable.ic_eye_iv_on);
                    // TYPE_CLASS_TEXT alone shows the characters; adding
                    // TYPE_TEXT_VARIATION_PASSWORD back masks them.
                    binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    binding.ivLoginSeepw.setImageResource(R.drawable.ic_eye_iv_off);
                    binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                return true;
            }
        });

        //登入
        binding.rlLoginBtn.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Login();
            }
        });

        //忘記密碼
        binding.tvLoginForgetpw.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                ForgetPassword();
            }
        });

        //前往註冊
        binding.tvLoginGoreg.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent intent = new Intent();
                // Registration starts at the first-stage form, SetUserInfoActivity.
                intent.setClass(LoginActivity.this, SetUserInfoActivity.class);
                startActivity(intent);
                //設定進場動畫(左移動)
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    /** Email sign-in. Empty fields and a failed sign-in are reported with a Toast. */
    private void Login() {
        // Trimming keeps stray spaces around the address from failing sign-in; the password is
        // sent untouched because spaces may belong to it.
        Email = binding.etLoginUsername.getText().toString().trim();
        Password = binding.etLoginPassword.getText().toString();

        // Nothing is sent and no progress dialog appears while either field is empty.
        if (Email.equals("") || Password.equals("")) {
            Toast.makeText(getApplicationContext(), "帳號密碼不得為空", Toast.LENGTH_SHORT).show();
            return;
        }

        MProgressDialog.showProgress(this, "請稍候");

        mAuth.signInWithEmailAndPassword(Email, Password)
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        MProgressDialog.dismissProgress();

                        if (task.isSuccessful()) {
                            //記住我
                            SharedPreferences.Editor editor = sp.edit();
                            // The remembered state changes only after a successful sign-in; a
                            // failed attempt leaves the stored email as it was.
                            if (binding.cbLoginRememberme.isChecked()) {
                                editor.putBoolean(PREF_REMEMBER, true);
                                editor.putString(PREF_EMAIL, Email);
                            } else {
                                editor.remove(PREF_REMEMBER);
                                editor.remove(PREF_EMAIL);
                            }
                            // apply writes in the background and does not block the main thread.
                            editor.apply();

                            //取得並發送 DeviceToken
                            FCMTokenManager.getAndSendFCMToken();

                            FirebaseUser user = mAuth.getCurrentUser();
                            Intent intent = new Intent();
                            // A null user falls through to MainActivity; only a known, unverified
                            // account goes to verification, and without clear flags, so Back
                            // returns here.
                            if (user != null && !user.isEmailVerified()) {
                                /** 尚未完成 Email 驗證 -> Verification 頁面 (email 模式) */
                                intent.setClass(LoginActivity.this, VerificationActivity.class);
                                intent.putExtra("RegisterMode", VerificationActivity.REG_BY_EMAIL);
                            } else {
                                // The whole task restarts, so every screen reads the new user.
                                intent.setClass(LoginActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The success Toast is shown only on this path; the verification
                                // path shows none.
                                Toast.makeText(getApplicationContext(), "登入成功", Toast.LENGTH_SHORT).show();
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else {
                            // Any failed task shows this one message, whatever the cause.
                            Toast.makeText(getApplicationContext(), "登入失敗: 帳號或密碼錯誤", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** Sends Firebase's password-reset mail to the email typed in the username field. */
    private void ForgetPassword() {
        // Trimmed like the sign-in email, so the same typed address works for both.
        final String email = binding.etLoginUsername.getText().toString().trim();

        if (email.equals("")) {
            Toast.makeText(getApplicationContext(), "請先輸入電子郵件", Toast.LENGTH_SHORT).show();
            return;
        }

        MProgressDialog.showProgress(this, "請稍候");

        // The Toast below reports only whether Firebase accepted the request.
        mAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        MProgressDialog.dismissProgress();
                        if (task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "重設密碼信已寄出", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "寄送失敗，請確認電子郵件", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
