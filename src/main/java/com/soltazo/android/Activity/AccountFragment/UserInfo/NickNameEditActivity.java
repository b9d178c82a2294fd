/*
 * Lets a signed-in user change their nickname by POSTing the old and new nickname to the account
 * API's EditNickName endpoint. onCreate gets the Firebase user, fills the field from the
 * "NickName" intent extra, and opens LoginActivity when there is no user or only an anonymous one.
 * The send button rejects an empty value and asks for confirmation before calling
 * Async_ChangeNickName. That method fetches an ID token, posts the form, and reports success, a
 * network failure or a server error on the UI thread.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameEditActivity extends AppCompatActivity {

    ImageView iv_nickname_back;
    TextView tv_nickname_send;
    EditText et_nickname;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    /**
     * OldNick is fixed in onCreate; NewNick is overwritten on each send tap and read later by the
     * request builder inside the token callback.
     */
    String OldNick, NewNick;


    /**
     * Also called after a successful change, so closing by button, by system back or after saving
     * all play the same animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name_edit);

        getWindow().setStatusBarColor(Color.TRANSPARENT); // 狀態列設為透明
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 狀態列文字改為深色

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Intent intent = getIntent();
        // When the extra is missing, OldNick is "" and the field starts empty; that "" is sent as
        // OldNick.
        if(intent.hasExtra("NickName")){
            OldNick = intent.getStringExtra("NickName");
        }else {
            OldNick = "";
        }


        et_nickname = (EditText)findViewById(R.id.et_nickname);
        tv_nickname_send = (TextView)findViewById(R.id.tv_nickname_send);
        iv_nickname_back = (ImageView)findViewById(R.id.iv_nickname_back);

        et_nickname.setText(OldNick);

        // Checked once at creation: this activity is not finished, so the user comes back to it
        // after the login screen closes.
        if (mUser == null || mUser.isAnonymous()) {
            //未登入或登入的是匿名帳號

            Intent intent2 = new Intent();
            intent2.setClass(this, LoginActivity.class);
            startActivity(intent2);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }


        iv_nickname_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });


        // Send reads the field, validates and confirms before any network work.
        tv_nickname_send.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                NewNick = et_nickname.getText().toString();

                // Only an exactly empty field is blocked; whitespace-only names pass.
                if(NewNick.equals("")){
                    Toast.makeText(NickNameEditActivity.this, "暱稱不得為空", Toast.LENGTH_SHORT).show();
                }else {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(NickNameEditActivity.this);
                    // Non-cancelable, so the user must pick one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.setTitle("修改暱稱");
                    dialog.setMessage("是否修改?");
                    dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Async_ChangeNickName();
                        }
                    });
                    // The negative button does nothing beyond closing the dialog; no request is
                    // made.
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();

                }

            }
        });

    }

    /**
     * Called only from the confirm dialog, after NewNick was captured. It chains the token fetch,
     * the HTTP POST and a UI-thread update.
     */
    public void Async_ChangeNickName() {

        // Re-reads the session instead of trusting the user from onCreate; a missing or anonymous
        // user is sent to login and nothing is posted.
        mUser = mAuth.getCurrentUser();
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return;
        }

        // Cached token unless a refresh is due. Without a failure listener, a token error leaves
        // no progress dialog and no message.
        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {

                // Each path of the HTTP callback dismisses this dialog, success and error alike,
                // before any parsing that may throw.
                MProgressDialog.showProgress(NickNameEditActivity.this, "請稍候");

                String token = result.getToken();

                OkHttpClient client = new OkHttpClient();  // 建立OkHttp的物件
                HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Account/EditNickName").newBuilder();

                RequestBody requestBody = new FormBody.Builder()
                        .add("OldNick", OldNick)
                        .add("NewNick", NewNick)
                        .build();

                // Authorization carries the ID token as a Bearer value; the body carries the old
                // and new nickname as form fields.
                Request request = new Request.Builder()
                        .header("Authorization", "Bearer " + token)
                        .post(requestBody)
                        .url(urlBuilder.toString())
                        .build();

                // Callbacks run off the main thread, hence runOnUiThread around each toast and
                // navigation.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MProgressDialog.dismissProgress();

                        e.printStackTrace();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NickNameEditActivity.this, "修改失敗，請檢查網路連線", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        if (response.isSuccessful()) {


                            MProgressDialog.dismissProgress();
                            // The body can be consumed only once, so it is read into a string
                            // here.
                            String responseData = response.body().string();

                            try {
                                // The result is discarded; a 2xx reply whose body is not valid
                                // JSON goes to the catch, so no success toast appears and the
                                // screen stays.
                                JSONObject jsonObject = new JSONObject(responseData);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(NickNameEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        // Closes the editor with the shared back animation once
                                        // the change is confirmed.
                                        onBackPressed();
                                    }
                                });



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            MProgressDialog.dismissProgress();

                            // Final copies so the runnable can read them on the UI thread.
                            final int StatusCode = response.code();
                            final String responseData = response.body().string();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Non-2xx replies go to the shared helper with their status
                                    // code and raw body.
                                    Utils.OkHttpErrorMsgString(NickNameEditActivity.this, StatusCode, responseData);
                                }
                            });
                        }

                    }
                });

            }
        });

    }

}
