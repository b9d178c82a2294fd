/*
 * Edits the user's carrier number: the field is prefilled from the "CarrierNum" extra, and send
 * asks for confirmation before posting the change. A confirmed change is posted as a form with the
 * old and new values to "/Account/EditCarrierNum", authorized with a Firebase ID token.
 * OldCarrierNum is fixed when the screen opens and NewCarrierNum is taken from the field at click
 * time. Async_ChangeCarrierNum reads both fields later on another callback. After a 2xx JSON
 * reply, the screen closes whether or not the reply carries an "Error" value, and that value
 * decides only the toast text.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierNumEditActivity extends AppCompatActivity {

    ImageView iv_carriernumedit_back;
    TextView tv_carriernumedit_send;
    EditText et_carriernumedit;
    /**
     * The value the screen opened with. It is sent next to the new one so the server receives
     * both, and it is an empty string when the extra is absent.
     */
    String OldCarrierNum;
    /**
     * Filled from the EditText when send is clicked, before the dialog appears. The request uses
     * that value even if the field changes while the dialog is up.
     */
    String NewCarrierNum;
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carriernum_edit);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // 狀態列設定為透明並且文字為黑色
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        Intent intent = getIntent();
        if (intent.hasExtra("CarrierNum")) {
            OldCarrierNum = intent.getStringExtra("CarrierNum");
        } else {
            OldCarrierNum = "";
        }

        et_carriernumedit = findViewById(R.id.et_carriernumedit);
        tv_carriernumedit_send = findViewById(R.id.tv_carriernumedit_send);
        iv_carriernumedit_back = findViewById(R.id.iv_carriernumedit_back);
        // Prefills the field, so an untouched field sends the old value again as the new one.
        et_carriernumedit.setText(OldCarrierNum);


        iv_carriernumedit_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        tv_carriernumedit_send.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                NewCarrierNum = et_carriernumedit.getText().toString();
                final AlertDialog.Builder dialog = new AlertDialog.Builder(CarrierNumEditActivity.this);
                // Non-cancelable, so a back press or an outside tap cannot close the dialog. The
                // user must choose confirm, which starts the request, or cancel, which only closes
                // it.
                dialog.setCancelable(false);
                dialog.setTitle("修改手機條碼");
                dialog.setMessage("是否修改?");
                dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Async_ChangeCarrierNum();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });

        // Set after the listeners are attached, but a click can only be handled after onCreate
        // returns, so mAuth is ready when Async_ChangeCarrierNum runs. A null or anonymous user is
        // sent to LoginActivity while this screen stays open underneath.
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        //若使用者沒登入，回登入頁面
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * Fetches the current user again and sends a null user to login. getIdToken(false) returns the
     * cached token unless it has expired. Only success is handled: the progress dialog and the
     * request start inside that callback.
     */
    public void Async_ChangeCarrierNum() {
        //取得目前的Token
        mUser = mAuth.getCurrentUser();
        if (mUser == null) {
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return;
        }
        mUser.getIdToken(false)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult getTokenResult) {
                        MProgressDialog.showProgress(CarrierNumEditActivity.this, "請稍候");
                        String Token = getTokenResult.getToken();
                        //建立API網址
                        HttpUrl.Builder UrlBuilder = HttpUrl.parse(TongliApplication.API + "/Account/EditCarrierNum").newBuilder();

                        // FormBody form-encodes both values. An empty old number is sent as an
                        // empty field, not left out.
                        FormBody body = new FormBody.Builder()
                                .add("OldCarrierNum", OldCarrierNum)
                                .add("NewCarrierNum", NewCarrierNum)
                                .build();

                        //建立Request物件 帶上Token、Post、以及上面的表單
                        Request request = new Request.Builder()
                                .header("Authorization", "Bearer " + Token)
                                .post(body)
                                .url(UrlBuilder.toString())
                                .build();
                        //建立Call物件
                        OkHttpClient client = new OkHttpClient();
                        Call call = client.newCall(request);
                        //放入非同步執行緒請求伺服器
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // On a network failure the dialog closes and the user stays on
                                // this screen with a message.
                                MProgressDialog.dismissProgress();
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CarrierNumEditActivity.this, "修改失敗", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                MProgressDialog.dismissProgress();
                                final String responseData = response.body().string();
                                if (response.isSuccessful()) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        // Utils.JsonString reads "Error" from the reply. An empty
                                        // result counts as success; any other text is shown as the
                                        // toast.
                                        final String Error = Utils.JsonString("Error", jsonObject);
                                        MProgressDialog.dismissProgress();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Both branches close the screen; only the message
                                                // differs. A server-side rejection reported in
                                                // "Error" still ends on the previous screen.
                                                if (Error.isEmpty()) {
                                                    Toast.makeText(CarrierNumEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                    onBackPressed();
                                                } else {
                                                    Toast.makeText(CarrierNumEditActivity.this, Error, Toast.LENGTH_SHORT).show();
                                                    onBackPressed();
                                                }
                                            }
                                        });
                                    } catch (JSONException err) {
                                        err.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CarrierNumEditActivity.this, "修改失敗", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    // On a non-2xx status, the code and the body text already read
                                    // are passed to Utils.OkHttpErrorMsgString on the UI thread,
                                    // and the screen stays open.
                                    int StatusCode = response.code();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.OkHttpErrorMsgString(CarrierNumEditActivity.this, StatusCode, responseData);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }
}
