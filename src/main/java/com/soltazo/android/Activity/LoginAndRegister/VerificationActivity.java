/*
 * Handles the email-verification step that follows registration. onCreate reads the registration
 * mode from the intent, then sends a verification email to the signed-in Firebase user, or opens
 * LoginActivity when there is no user or the user is anonymous. The resend and done buttons stay
 * disabled until that first send completes. Done reloads the user to refresh the verification flag
 * and, once the address is verified, routes by mode to the next info screen. Cancel and back both
 * return to MainActivity on a fresh task, and cancel also signs out.
 */
package com.soltazo.android.Activity.LoginAndRegister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

public class VerificationActivity extends AppCompatActivity {

    /**
     * Passed in the "RegisterMode" extra; any value other than REG_BY_EMAIL takes the community
     * route when verification is done.
     */
    public static final int REG_BY_EMAIL = 0;
    public static final int REG_BY_COMMUNITY = 1;

    TextView tv_verification_resendemail, tv_verification_ok, tv_verification_cancel;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    /**
     * Stays REG_BY_EMAIL when the starting intent carries no mode extra.
     */
    public int RegisterMode = REG_BY_EMAIL;  //0 －> email註冊 。 1 －> 社群註冊


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // NEW_TASK together with CLEAR_TASK removes every activity in the registration flow, so
        // back lands on a fresh MainActivity.
        Intent intent = new Intent();
        intent.setClass(VerificationActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //清除既有的 Activity 堆疊並以新任務開啟
        startActivity(intent);
        //切換動畫 (右邊退出)
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        //狀態列透明
        getWindow().setStatusBarColor(0);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //Firebase
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        //收 intent
        Intent intent = getIntent();
        if(intent.hasExtra("RegisterMode")){
            RegisterMode = intent.getIntExtra("RegisterMode", REG_BY_EMAIL);
        }

        //findViewById
        tv_verification_resendemail = findViewById(R.id.tv_verification_resendemail);
        tv_verification_ok = findViewById(R.id.tv_verification_ok);
        tv_verification_cancel = findViewById(R.id.tv_verification_cancel);


        //預設關閉 tv 點擊，待驗證信寄出後再開啟
        tv_verification_resendemail.setEnabled(false);
        // Both buttons stay off until the first send reports back, so a resend or done click
        // cannot run before it.
        tv_verification_ok.setEnabled(false);

        //寄送 email 驗證信
        if(mUser != null && !mUser.isAnonymous()){
            mUser.sendEmailVerification()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Both outcomes re-enable the buttons, so after a failed send the user
                            // can still retry with resend.
                            if (task.isSuccessful()) {
                                Toast.makeText(VerificationActivity.this, "驗證信已發送", Toast.LENGTH_SHORT).show();
                                tv_verification_resendemail.setEnabled(true);
                                tv_verification_ok.setEnabled(true);
                            } else {
                                Toast.makeText(VerificationActivity.this, "驗證信發送失敗，請重新發送", Toast.LENGTH_SHORT).show();
                                tv_verification_resendemail.setEnabled(true);
                                tv_verification_ok.setEnabled(true);
                            }
                        }
                    });
        }else{
            // With no signed-in, non-anonymous user there is no address to verify, so the user is
            // sent to log in.
            Intent intent2 = new Intent();
            intent2.setClass(VerificationActivity.this, LoginActivity.class);
            startActivity(intent2);
            //設定進場動畫(左移動)
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }


        /**======================================================= 設定 點擊事件 =======================================================*/
        //取消
        tv_verification_cancel.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Signing out first means the unverified account is no longer the current Firebase
                // user when MainActivity starts.
                FirebaseAuth.getInstance().signOut();

                Intent intent = new Intent();
                intent.setClass(VerificationActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //清除既有的 Activity 堆疊並以新任務開啟
                startActivity(intent);
                //設定進場動畫(左移動)
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        //重新發送驗證信
        tv_verification_resendemail.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                //重新發送驗證信
                SendEmailVerification();
            }
        });


        //完成
        tv_verification_ok.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // isEmailVerified reflects the locally cached user, so reload must finish before
                // it is read; that is why the check lives inside the callback.
                mUser.reload().addOnCompleteListener(task -> {   //刷新使用者資料，以取得最新的驗證狀態
                if (!task.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "無法取得驗證狀態，請稍後再試", Toast.LENGTH_SHORT).show();
                    return;
                }

                 /** 如有收到 email 驗證信 */
                if(mUser.isEmailVerified()){

                    //->進入下個註冊畫面 (SetUserInfo2Activity)　或　(CommunitySetUserInfoActivity)
                    Intent intent = new Intent();
                    // Email mode clears the task so this screen and earlier registration screens
                    // are gone; the community route keeps the back stack.
                    if(RegisterMode == REG_BY_EMAIL){
                        //SetUserInformation 階段可拒絕
                        intent.setClass(VerificationActivity.this, SetUserInfo2Activity.class);
                        intent.putExtra("CAN_IGNORE", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }else{//REG_BY_COMMUNITY
                        intent.setClass(VerificationActivity.this, CommunitySetUserInfoActivity.class);
                    }

                    startActivity(intent);
                    //設定進場動畫(左移動)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                else{
                    Toast.makeText(getApplicationContext(),"尚未完成驗證", Toast.LENGTH_SHORT).show();
                }
                });
            }
        });
    }


    /** 再次發送 驗證信 */
    private void SendEmailVerification() {
        //setProgress
        MProgressDialog.showProgress(this,"請稍候");

        // The progress dialog shown above is dismissed on every path: in the completion callback,
        // or right away when there is no eligible user.
        if(mUser != null && !mUser.isAnonymous()){
            mUser.sendEmailVerification()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            MProgressDialog.dismissProgress();
                            if (task.isSuccessful()) {
                                Toast.makeText(getApplicationContext(),"已重新發送驗證信", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(),"驗證信發送失敗", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }else{
            MProgressDialog.dismissProgress();
            Toast.makeText(getApplicationContext(), "使用者尚未註冊", Toast.LENGTH_SHORT).show();
        }
    }

}
