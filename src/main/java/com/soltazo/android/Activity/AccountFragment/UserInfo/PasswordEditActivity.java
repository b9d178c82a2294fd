/*
 * Lets the signed-in user set a new Firebase password, with an old-password check only for
 * accounts not linked to Facebook or Google. onCreate binds the views and listeners, then scans
 * the user's provider list and hides the old-password row for those linked accounts. A send tap
 * runs Check to validate and store the three inputs, then takes one of two paths:
 * Async_ChangePassword re-authenticates with email and old password before updating, and
 * Async_ChangePassword2 updates directly. Both paths depend on Check having run first, because
 * they read the password fields it fills.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

public class PasswordEditActivity extends AppCompatActivity {

    TextView tv_passwordedit_oldpw, tv_passwordedit_send;
    RelativeLayout rl_passwordedit_oldpw;

    ImageView iv_passwordedit_back, iv_passwordedit_oldpw, iv_passwordedit_newpw1, iv_passwordedit_newpw2;
    EditText et_passwordedit_oldpw, et_passwordedit_newpw1, et_passwordedit_newpw2;

    /**
     * Filled only by Check; the async methods read them later, so they hold what was typed at the
     * last send tap.
     */
    String OldPassword, NewPassword1, NewPassword2;

    FirebaseAuth mAuth;
    /**
     * Taken once in onCreate and not refreshed, so both change methods act on the user present
     * when the screen opened.
     */
    FirebaseUser mUser;

    /**
     * Set once in onCreate; it selects both the validation rules in Check and which change method
     * the send button calls.
     */
    boolean isHideOldPwd; // 若為true代表為第三方來源的Provider


    /**
     * Also used to close the screen after a successful update, so every exit plays the same
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_edit);

        getWindow().setStatusBarColor(Color.TRANSPARENT); // 狀態列設為透明
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 狀態列文字改為深色


        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser(); // 取得當前帳號

        // Views must be bound before the provider loop below, which hides two of them.
        FindViewById();
        SetEvent();

        // Starts false, so a missing user or an email-only account keeps the old-password row and
        // the re-authentication path.
        isHideOldPwd = false; // 若為true代表有第三方來源

        if (mUser != null) {
            // Any one Facebook or Google entry in the provider list is enough; other provider IDs
            // leave the flag unchanged.
            for (UserInfo profile : mUser.getProviderData()) {
                String providerId = profile.getProviderId();

                if(providerId.equals("facebook.com") || providerId.equals("google.com")){
                    isHideOldPwd = true;
                    tv_passwordedit_oldpw.setVisibility(View.GONE);
                    rl_passwordedit_oldpw.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Binds every view that SetEvent and the provider check use; it must run before either of
     * them.
     */
    private void FindViewById() {

        iv_passwordedit_back = (ImageView) findViewById(R.id.iv_passwordedit_back);

        et_passwordedit_oldpw = (EditText)findViewById(R.id.et_passwordedit_oldpw);
        et_passwordedit_newpw1 = (EditText)findViewById(R.id.et_passwordedit_newpw1);
        et_passwordedit_newpw2 = (EditText)findViewById(R.id.et_passwordedit_newpw2);

        tv_passwordedit_oldpw = (TextView)findViewById(R.id.tv_passwordedit_oldpw);
        rl_passwordedit_oldpw = (RelativeLayout)findViewById(R.id.rl_passwordedit_oldpw);

        iv_passwordedit_oldpw = (ImageView)findViewById(R.id.iv_passwordedit_oldpw);
        iv_passwordedit_newpw1 = (ImageView)findViewById(R.id.iv_passwordedit_newpw1);
        iv_passwordedit_newpw2 = (ImageView)findViewById(R.id.iv_passwordedit_newpw2);
        tv_passwordedit_send = (TextView)findViewById(R.id.tv_passwordedit_send);
    }

    /**
     * Wires the back button, three press-to-reveal eye icons and the send button.
     */
    private void SetEvent() {

        iv_passwordedit_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });


        // While the icon is held the field shows plain text; on release it goes back to masked
        // input. Only DOWN and UP change state, and other actions leave it as it is.
        iv_passwordedit_oldpw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_passwordedit_oldpw.setImageResource(R.drawable.ic_eye_iv_on);
                    // Both operands are the same constant, so the input type is plain text with no
                    // password variation.
                    et_passwordedit_oldpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_passwordedit_oldpw.setImageResource(R.drawable.ic_eye_iv_off);
                    et_passwordedit_oldpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 放開時把密碼隱藏起來
                }

                // Returning true consumes the gesture, which keeps the later ACTION_UP coming to
                // this listener so the field gets masked again.
                return true;
            }
        });


        // Same press-to-reveal behaviour for the first new-password field.
        iv_passwordedit_newpw1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_passwordedit_newpw1.setImageResource(R.drawable.ic_eye_iv_on);
                    et_passwordedit_newpw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_passwordedit_newpw1.setImageResource(R.drawable.ic_eye_iv_off);
                    et_passwordedit_newpw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 放開時把密碼隱藏起來
                }

                return true;
            }
        });


        // Same press-to-reveal behaviour for the confirmation field.
        iv_passwordedit_newpw2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_passwordedit_newpw2.setImageResource(R.drawable.ic_eye_iv_on);
                    et_passwordedit_newpw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_passwordedit_newpw2.setImageResource(R.drawable.ic_eye_iv_off);
                    et_passwordedit_newpw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 放開時把密碼隱藏起來
                }

                return true;
            }
        });




        tv_passwordedit_send.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                // Both branches run Check first, which also stores the inputs; the flag then picks
                // direct update for linked accounts or re-authentication for email accounts.
                if (isHideOldPwd) { // 第三方登入取得的帳號
                    if (Check(isHideOldPwd)) {
                        Async_ChangePassword2();
                    }
                } else { // 為電子郵件登入的帳號
                    if (Check(isHideOldPwd)) {
                        Async_ChangePassword();
                    }
                }
            }
        });

    }

    /**
     * Returns true only when every required field is filled, both new values are at least 6
     * characters and they match. For example, "abc12" fails on length, and "abcdef" with "abcdeg"
     * fails the match. Each failure shows a toast and returns false at the first failed rule.
     */
    private boolean Check(boolean isHideOldPwd) {

        // All three fields are read even when the old-password row is hidden; the stored values
        // are what the change methods send.
        OldPassword = et_passwordedit_oldpw.getText().toString();
        NewPassword1 = et_passwordedit_newpw1.getText().toString();
        NewPassword2 = et_passwordedit_newpw2.getText().toString();

        if(isHideOldPwd) {
            // Linked accounts skip the old-password field, since it is hidden and not sent.
            if (NewPassword1.equals("") || NewPassword2.equals("")) {
                Toast.makeText(this, "欄位不得為空", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The check is length >= 6 on both fields; an empty body means both passed.
            if(NewPassword1.length() >= 6 && NewPassword2.length() >= 6){

            }else {
                Toast.makeText(this, "密碼長度不得小於8碼", Toast.LENGTH_SHORT).show();
                return false;
            }

        }else {
            // Email accounts must also supply the old password, which is needed to
            // re-authenticate.
            if (OldPassword.equals("") || NewPassword1.equals("") || NewPassword2.equals("")) {
                Toast.makeText(this, "欄位不得為空", Toast.LENGTH_SHORT).show();
                return false;
            }

            if(NewPassword1.length() >= 6 && NewPassword2.length() >= 6){

            }else {
                Toast.makeText(this, "密碼長度不得小於8碼", Toast.LENGTH_SHORT).show();
                return false;
            }
        }


        // Run last, after both branches; a mismatch blocks the change even when both lengths pass.
        if (NewPassword1.equals(NewPassword2)) {

        } else {
            Toast.makeText(this, "請確認密碼輸入是否正確", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * For email accounts: re-authenticates with the stored email and OldPassword, and only on
     * success calls updatePassword with NewPassword1. Task listeners run on the main thread, so
     * toasts are shown directly.
     */
    private void Async_ChangePassword() {

        if (mUser != null && !mUser.isAnonymous()) {

            // Builds an email/password credential from the account's email and the typed old
            // password.
            AuthCredential credential = EmailAuthProvider.getCredential(mUser.getEmail(), OldPassword);

            // 以舊密碼重新驗證身分
            mUser.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                    // Any failed re-authentication shows the wrong-password toast, and the
                    // password is not changed.
                    if (task.isSuccessful()) {

                        mUser.updatePassword(NewPassword1).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    Toast.makeText(PasswordEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // Closes the screen with the shared animation after the update
                                    // succeeds.
                                    onBackPressed();
                                } else {
                                    // Every failure of updatePassword shows this same toast,
                                    // whatever its cause.
                                    Toast.makeText(PasswordEditActivity.this, "修改失敗: 無效的密碼", Toast.LENGTH_LONG).show();
                                }
                            }
                        });


                    } else {
                        Toast.makeText(PasswordEditActivity.this, "修改失敗: 密碼錯誤", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }  else {
            // Reached when the user held since onCreate is missing or anonymous; nothing is sent.
            Toast.makeText(this, "身分驗證失敗", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * For Facebook or Google linked accounts: updates the password with NewPassword1 directly,
     * without re-authenticating, and reports the outcome in a toast.
     */
    private void Async_ChangePassword2() {
        if (mUser != null && !mUser.isAnonymous()) {

            mUser.updatePassword(NewPassword1).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Toast.makeText(PasswordEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        // Any failure Firebase returns for the update, for any cause, shows this
                        // same toast and leaves the screen open.
                        Toast.makeText(PasswordEditActivity.this, "修改失敗: 無效的密碼", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }else {
            Toast.makeText(this, "身分驗證失敗", Toast.LENGTH_SHORT).show();
        }

    }
}
