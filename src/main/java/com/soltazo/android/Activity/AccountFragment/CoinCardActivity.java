/*
 * Redeems a coin-card serial number for the signed-in user. onCreate sends users who are signed
 * out or anonymous to LoginActivity. The send button checks that the serial is not empty and asks
 * for confirmation in a dialog. Async_Charge then fetches a Firebase ID token and sends the serial
 * as a query parameter to the UserCoinCard/Charge endpoint with OkHttp. The reply's Status field
 * decides which toast is shown, and both outcomes leave the page through onBackPressed.
 */
package com.soltazo.android.Activity.AccountFragment;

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
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

public class CoinCardActivity extends AppCompatActivity {

    // Firebase Auth
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    ImageView iv_coincard_back; // 返回按鈕

    EditText et_coincard; // 幣卡序號
    TextView tv_coincard_send; // 送出

    String CoinCardNumber; // 幣卡序號
    /**
     * Status text from the last charge reply; only the exact lowercase value "success" counts as
     * redeemed.
     */
    String ResponseStatus; // 幣卡儲值回應status

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_card);

        // 變白底黑字
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Initialize FirebaseAuth
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        et_coincard = (EditText) findViewById(R.id.et_coincard); // 幣卡序號
        tv_coincard_send = (TextView) findViewById(R.id.tv_coincard_send); // 送出按鈕
        iv_coincard_back = (ImageView) findViewById(R.id.iv_coincard_back); // 返回按鈕

        // 確認有沒有登入
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

        iv_coincard_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        tv_coincard_send.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // The serial is read at click time and kept in a field because Async_Charge reads
                // it later, from its token callback.
                CoinCardNumber = et_coincard.getText().toString();

                // 促使完成幣卡序號
                if (CoinCardNumber.equals("")) {
                    Toast.makeText(CoinCardActivity.this, "序號不得為空", Toast.LENGTH_SHORT).show();
                } else {
                    // 再次確認是否送出
                    AlertDialog.Builder builder = new AlertDialog.Builder(CoinCardActivity.this);
                    // The dialog cannot be cancelled, so the user must pick a button; the negative
                    // button only dismisses it.
                    builder.setCancelable(false);
                    builder.setTitle("序號兌換");
                    builder.setMessage("是否送出?");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Async_Charge();
                        }
                    });
                    builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    // 序號兌換鈕幣
    public void Async_Charge() {
        // The user is read again because sign-in may have finished in LoginActivity after
        // onCreate. A null user is sent to the login screen, and no request is made.
        mUser = mAuth.getCurrentUser();
        if (mUser == null) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return;
        }
        // The progress dialog is shown only after the token arrives, and every reply path
        // dismisses it.
        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {
                MProgressDialog.showProgress(CoinCardActivity.this, "請稍候");
                String Token = result.getToken(); // 得到Token
                // addQueryParameter URL-encodes the serial. With no method set, Request.Builder
                // sends a GET.
                HttpUrl.Builder httpBuilder = HttpUrl.parse(TongliApplication.API + "/UserCoinCard/Charge").newBuilder()
                        .addQueryParameter("coin_card_number", CoinCardNumber);

                Request request = new Request.Builder()
                        .header("Authorization", "Bearer " + Token )
                        .url(httpBuilder.toString())
                        .build();

                // A new OkHttpClient is built for every charge call.
                OkHttpClient client = new OkHttpClient();
                Call call = client.newCall(request);

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) { // Called when the request could not be executed due to cancellation, a connectivity problem or timeout.
                        MProgressDialog.dismissProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException { // Called when the HTTP response was successfully returned by the remote server.
                        // The body is read on OkHttp's thread after the dialog is dismissed.
                        // Every Toast and navigation is posted with runOnUiThread.
                        MProgressDialog.dismissProgress();
                        // The body can be read only once, so it is read into responseData and
                        // shared by both branches.
                        final String responseData = response.body().string();
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                ResponseStatus = Utils.JsonString("Status", jsonObject); // 獲得回傳的Status -> Success or Error

                            // Any other Status value shows the failure toast. Both branches close
                            // the page with onBackPressed, so the user must reopen it to try
                            // another serial.
                            if (ResponseStatus.equals("success")) {
                                // 兌換成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CoinCardActivity.this, "兌換成功", Toast.LENGTH_SHORT).show();
                                        onBackPressed();
                                    }
                                });
                            } else {
                                // 兌換失敗
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CoinCardActivity.this, "兌換失敗", Toast.LENGTH_SHORT).show();
                                        onBackPressed();
                                    }
                                });
                            }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // Non-2xx replies hand the status code and body to
                            // Utils.OkHttpErrorMsgString on the UI thread, and the page is not
                            // closed.
                            final int StatusCode = response.code(); //獲得回傳的statuscode
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.OkHttpErrorMsgString(CoinCardActivity.this, StatusCode, responseData);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
