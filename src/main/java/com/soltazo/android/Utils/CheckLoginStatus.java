package com.soltazo.android.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.R;

/** Sign-in state of the current Firebase user: an anonymous user is not signed in. */
public class CheckLoginStatus {

    private final Context mContext;

    public CheckLoginStatus(Context context) {
        mContext = context;
    }

    public boolean isLogin() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && !user.isAnonymous();
    }

    public boolean isVerify() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && user.isEmailVerified();
    }

    /**
     * Asks the user to sign in: opens LoginActivity. Signing in there with an account whose email
     * is not verified yet goes on to VerificationActivity.
     */
    public void AskLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        if (mContext instanceof Activity) {
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
