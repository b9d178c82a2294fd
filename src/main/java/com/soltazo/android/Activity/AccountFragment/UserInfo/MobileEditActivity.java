/*
 * Lets a signed-in user change their mobile number by POSTing the old and new values to the
 * account API's EditMobile endpoint. onCreate fills the field from the "Mobile" intent extra,
 * wires the back and send buttons, and opens LoginActivity when there is no signed-in user or only
 * an anonymous one. A send tap checks for empty input, asks for confirmation, then calls
 * Async_ChangeMobile. That method gets a Firebase ID token, sends the form with a Bearer header,
 * and reports the result with a toast or the shared error helper.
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

public class MobileEditActivity extends AppCompatActivity {

    ImageView iv_mobileedit_back;
    TextView tv_mobileedit_send;
    EditText et_mobileedit;

    /**
     * OldMobile is set once in onCreate, and NewMobile is re-read on each send tap; the request
     * built later in Async_ChangeMobile reads both fields, so it sends the values from the latest
     * tap.
     */
    String OldMobile, NewMobile ;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    /**
     * The send flow calls this too, to close the screen after a successful change, so both exits
     * use the same right-side animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super so the slide animation replaces the default transition of the
        // finishing activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_edit);

        getWindow().setStatusBarColor(Color.TRANSPARENT); // 狀態列設為透明
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 狀態列文字改為深色


        Intent intent = getIntent();
        // With no "Mobile" extra, the old value becomes "" and that empty string is what the form
        // sends as OldMobile.
        if(intent.hasExtra("Mobile")){
            OldMobile = intent.getStringExtra("Mobile");
        }else {
            OldMobile = "";
        }


        et_mobileedit = (EditText)findViewById(R.id.et_mobileedit);
        tv_mobileedit_send = (TextView)findViewById(R.id.tv_mobileedit_send);
        iv_mobileedit_back = (ImageView)findViewById(R.id.iv_mobileedit_back);

        et_mobileedit.setText(OldMobile);
  
        iv_mobileedit_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });


        // The send button validates, confirms and then submits; nothing reaches the network until
        // the dialog's positive button is pressed.
        tv_mobileedit_send.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                NewMobile = et_mobileedit.getText().toString();

                // Only the exact empty string is rejected; a value of spaces such as "  " passes
                // and is sent as typed.
                if(NewMobile.equals("")){
                    Toast.makeText(MobileEditActivity.this, "電話欄位不得為空", Toast.LENGTH_SHORT).show();
                }else {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(MobileEditActivity.this);
                    // Not cancelable, so a back press or an outside tap cannot dismiss it; only
                    // one of the two buttons closes it.
                    dialog.setCancelable(false);
                    dialog.setTitle("修改電話");
                    dialog.setMessage("是否修改?");
                    dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Async_ChangeMobile();
                        }
                    });
                    // The negative button has no action of its own; the dialog closes and
                    // NewMobile keeps the typed value until the next tap.
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();

                }

            }
        });


        mAuth = FirebaseAuth.getInstance();   // Initialize Firebase Auth
        mUser = mAuth.getCurrentUser();
        // The login screen is started on top without finishing this one, so returning from login
        // lands back here with the listeners above already set.
        if (mUser == null || mUser.isAnonymous()) {
            //未登入或登入的是匿名帳號
            Intent intent2 = new Intent();
            intent2.setClass(this, LoginActivity.class);
            startActivity(intent2);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

    }


    /**
     * Runs only from the confirm dialog, after NewMobile was read. Each step waits on the one
     * before: the ID token, then the HTTP call, then a UI update on the main thread.
     */
    public void Async_ChangeMobile() {

        // Re-reads the user because the session may have changed since onCreate; only null is
        // checked here, not anonymous.
        mUser = mAuth.getCurrentUser();
        if (mUser == null) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return;
        }

        // false asks for the cached token unless it needs refreshing. Only a success listener is
        // attached, so if getting the token fails, no progress dialog appears and the user sees
        // nothing.
        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {

                // Every branch of the HTTP callback below dismisses this progress dialog,
                // including the JSON parse failure, because the dismiss comes before parsing.
                MProgressDialog.showProgress(MobileEditActivity.this, "請稍候");

                String token = result.getToken();

                OkHttpClient client = new OkHttpClient();  // 建立OkHttp的物件
                // TongliApplication.API is the base URL; the endpoint path is appended as text
                // before parsing.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Account/EditMobile").newBuilder();

                RequestBody requestBody = new FormBody.Builder()
                        .add("OldMobile", OldMobile)
                        .add("NewMobile", NewMobile)
                        .build();

                // The ID token goes in a Bearer Authorization header, and the old and new numbers
                // go as form fields.
                Request request = new Request.Builder()
                        .header("Authorization", "Bearer " + token)
                        .post(requestBody)
                        .url(urlBuilder.toString())
                        .build();

                // enqueue calls back on an OkHttp worker thread, so each toast and screen change
                // below is posted with runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MProgressDialog.dismissProgress();

                        // Failures are logged and the user is told the change did not happen.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MobileEditActivity.this, "修改失敗，請檢查網路連線", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {


                            MProgressDialog.dismissProgress();
                            // string() consumes the body, so it is read once here and reused.
                            String responseData = response.body().string();

                            try {
                                // The parsed object is not used further; parsing only decides the
                                // outcome. A 2xx body that is not JSON is logged in the catch, and
                                // no toast is shown, so the screen stays open.
                                JSONObject jsonObject = new JSONObject(responseData);


                                // A second dismiss on this path, after the one before reading the
                                // body.
                                MProgressDialog.dismissProgress();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MobileEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        // Closes this screen the same way as the back button,
                                        // returning to the caller.
                                        onBackPressed();
                                    }
                                });


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            MProgressDialog.dismissProgress();

                            // Copied into finals so the UI-thread runnable can use them after this
                            // callback returns.
                            final int StatusCode = response.code();
                            final String responseData = response.body().string();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The shared helper gets the HTTP status and raw body to show
                                    // the server's error for non-2xx replies.
                                    Utils.OkHttpErrorMsgString(MobileEditActivity.this, StatusCode, responseData);

                                }
                            });
                        }

                    }
                });

            }
        });

    }


}
