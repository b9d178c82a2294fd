/*
 * Collects registration details (email, password entered twice, nickname, birthday, gender and
 * terms consent), posts them as a form to the backend sign-up endpoint, then signs in to Firebase
 * with the same email and password and opens the verification screen. onCreate calls FindViewByID
 * before SetEvent, and that order is required because SetEvent dereferences every view field. A
 * shared TextWatcher and the checkbox listener call CheckStatus, which enables the continue button
 * only when all rules pass; a click then runs Check again and, if it passes, Async_PostReg. The
 * Email, Password1, NickName, Birthday and Sex fields are shared state: CheckStatus and Check
 * refresh them from the views, and Async_PostReg sends whatever they last held.
 */
package com.soltazo.android.Activity.LoginAndRegister;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.FCMTokenManager;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserInfoActivity extends AppCompatActivity {

    EditText et_inform_username, et_inform_password1, et_inform_password2, et_inform_nickname;
    TextView tv_inform_birthday, tv_inform_male, tv_inform_female;
    CheckBox cb_inform;
    TextView tv_inform_terms, tv_inform_statement;
    TextView tv_inform_gonext;
    ImageView iv_show_pw1, iv_show_pw2;
    /**
     * Seeded with today's date each time the birthday picker opens and used only as the dialog's
     * starting date, so the picker never reopens on a previously chosen birthday.
     */
    private int mYear, mMonth, mDay;

    /**
     * Snapshots of the inputs, overwritten on every CheckStatus or Check call; Password2 is only
     * compared against Password1 and is never sent.
     */
    String Email, Password1, Password2, NickName, Birthday;
    /**
     * true means male and false means female; FindViewByID sets it to true, and Async_PostReg
     * sends it as the text "true" or "false".
     */
    Boolean Sex;

    /**
     * Used by Async_PostReg to sign in with the just-registered credentials once the server
     * accepts them.
     */
    FirebaseAuth mAuth;
    FirebaseUser mUser;


    @Override
    public void onBackPressed() {
        // super finishes the activity first; the transition override that follows replaces the
        // default exit animation with the right-side pair.
        super.onBackPressed();
        //切換動畫 (右邊退出)
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);

        //狀態列透明
        getWindow().setStatusBarColor(0);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // A light status bar draws dark icons, which keeps them visible on the transparent bar
        // over the white window background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //Firebase
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        //FindView
        FindViewByID();
        //設定點擊事件
        SetEvent();
    }


    private void SetEvent() {

        // Hold-to-reveal: pressing switches the field to plain text and releasing restores the
        // password variation. Returning true is required, because a touch listener that does not
        // consume ACTION_DOWN receives no ACTION_UP for that gesture.
        iv_show_pw1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_show_pw1.setImageResource(R.drawable.ic_eye_iv_on);
                    et_inform_password1.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    iv_show_pw1.setImageResource(R.drawable.ic_eye_iv_off);
                    et_inform_password1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                return true;
            }
        });

        // Same hold-to-reveal behaviour for the confirmation field.
        iv_show_pw2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_show_pw2.setImageResource(R.drawable.ic_eye_iv_on);
                    et_inform_password2.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    iv_show_pw2.setImageResource(R.drawable.ic_eye_iv_off);
                    et_inform_password2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                return true;
            }
        });


        tv_inform_birthday.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                mYear = mcurrentTime.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and DatePickerDialog also expects a zero-based
                // month, so the value is passed unchanged.
                mMonth = mcurrentTime.get(Calendar.MONTH);
                mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);

                //DatePicker （含 年 月 日）
                DatePickerDialog dialog = new DatePickerDialog(SetUserInfoActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            // Setting the label text fires the TextWatcher attached to
                            // tv_inform_birthday, so CheckStatus re-evaluates the button after a
                            // date is picked.
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                //獲取資料庫想要的資料格式
                                String dateFormat = setDateFormat(year, month, dayOfMonth);
                                //setText
                                tv_inform_birthday.setText(dateFormat);
                            }
                        }, mYear, mMonth, mDay);
                dialog.show();
            }
        });


        // Styles male as selected and resets female to the unselected look, so exactly one option
        // appears chosen and matches Sex.
        tv_inform_male.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                tv_inform_male.setBackgroundResource(R.drawable.style_bg_inform_gender);
                tv_inform_male.setTextColor(Color.parseColor("#ffffff"));

                tv_inform_female.setBackgroundResource(R.drawable.style_border_information_et);
                tv_inform_female.setTextColor(Color.parseColor("#80354052"));

                Sex = true;
            }
        });


        tv_inform_female.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                tv_inform_female.setBackgroundResource(R.drawable.style_bg_inform_gender);
                tv_inform_female.setTextColor(Color.parseColor("#ffffff"));

                tv_inform_male.setBackgroundResource(R.drawable.style_border_information_et);
                tv_inform_male.setTextColor(Color.parseColor("#80354052"));

                Sex = false;
            }
        });


        //服務條款
        tv_inform_terms.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                String url = "https://app-site.example/service.html";
                // Opens the page in a Custom Tab rather than a WebView inside this activity.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(SetUserInfoActivity.this, Uri.parse(url));
            }
        });

        //隱私聲明
        tv_inform_statement.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                String url = "https://app-site.example/privacy.html";
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(SetUserInfoActivity.this, Uri.parse(url));
            }
        });


        //繼續前往
        tv_inform_gonext.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                // Check re-reads every view and shows a toast for the first rule that fails, so
                // the request is sent only when all inputs are valid.
                if(Check()){   //檢查是否有將個人資料填寫完成
                    Async_PostReg();
                }
            }
        });

        //監聽 ET內容變化 --> 檢查 tv_inform_gonext是否做啟動或關閉
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) { CheckStatus(); }
        };
        et_inform_username.addTextChangedListener(textWatcher);
        et_inform_password1.addTextChangedListener(textWatcher);
        et_inform_password2.addTextChangedListener(textWatcher);
        et_inform_nickname.addTextChangedListener(textWatcher);
        // The birthday TextView is never typed into; its text changes only when the picker
        // callback sets it.
        tv_inform_birthday.addTextChangedListener(textWatcher);

        //監聽 CB cb_inform
        cb_inform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CheckStatus();
            }
        });
    }


    /**
     * Must run before SetEvent. It also leaves the continue button disabled, so it stays off until
     * CheckStatus first finds every rule met.
     */
    private void FindViewByID() {
        et_inform_username = findViewById(R.id.et_inform_username);
        et_inform_password1 = findViewById(R.id.et_inform_password1);
        et_inform_password2 = findViewById(R.id.et_inform_password2);
        et_inform_nickname = findViewById(R.id.et_inform_nickname);
        iv_show_pw1 = findViewById(R.id.iv_show_pw1);
        iv_show_pw2 = findViewById(R.id.iv_show_pw2);
        tv_inform_birthday = findViewById(R.id.tv_inform_birthday);
        tv_inform_male = findViewById(R.id.tv_inform_male);
        tv_inform_female = findViewById(R.id.tv_inform_female);
        cb_inform = findViewById(R.id.cb_inform);
        tv_inform_terms = findViewById(R.id.tv_inform_terms);
        tv_inform_statement = findViewById(R.id.tv_inform_statement);
        tv_inform_gonext = findViewById(R.id.tv_inform_gonext);

        //預設為 男 (Boolean)
        Sex = true;
        //繼續前往 tv 預設是關閉狀態
        tv_inform_gonext.setEnabled(false);
    }

    //回傳時間格式
    private String setDateFormat(int year, int month, int dayOfMonth) {
        // month + 1 converts the picker's zero-based month, with no zero padding. For example,
        // year 1990, month 0 and day 5 give "1990-1-5".
        String strDate;
        strDate = String.valueOf(year) + "-" +
                String.valueOf(month+1) + "-" +
                String.valueOf(dayOfMonth);

        return strDate;
    }

    //檢查相關欄位是否能啟動 "tv_inform_gonext"
    private void CheckStatus() {
        // Re-reads every input so the decision reflects the current screen rather than older
        // snapshots.
        Email = et_inform_username.getText().toString();
        Password1 = et_inform_password1.getText().toString();
        Password2 = et_inform_password2.getText().toString();
        NickName = et_inform_nickname.getText().toString();
        Birthday = tv_inform_birthday.getText().toString();

        // Birthday must differ from the literal label text, so the untouched default label counts
        // as empty. Example: every field filled and boxed checked, with passwords "abc" and "abd",
        // fails the equality test and disables the button.
        if(!Email.equals("") && !Password1.equals("") && !Password2.equals("") && !NickName.equals("")
            && !Birthday.equals("") && !Birthday.equals("出生年月日") && Password1.equals(Password2) && cb_inform.isChecked()){
            tv_inform_gonext.setEnabled(true);
            tv_inform_gonext.setBackgroundResource(R.drawable.style_bg_login_btn);
            tv_inform_gonext.setTextColor(getResources().getColor(R.color.white));
        } else {
            // Any failing rule restores both the disabled state and the inactive styling, so the
            // look always tracks setEnabled.
            tv_inform_gonext.setEnabled(false);
            tv_inform_gonext.setBackgroundResource(R.drawable.style_bg_inform_next);
            tv_inform_gonext.setTextColor(getResources().getColor(R.color.text));
        }
    }

    //檢查是否有將個人資料填寫完成
    private Boolean Check() {
        // Reads the views again instead of trusting the snapshots from the last CheckStatus call.
        Email = et_inform_username.getText().toString();
        Password1 = et_inform_password1.getText().toString();
        Password2 = et_inform_password2.getText().toString();
        NickName = et_inform_nickname.getText().toString();
        Birthday = tv_inform_birthday.getText().toString();

        // Rules are tested in a fixed order: completeness, then password match, then consent. Only
        // the first failure's toast is shown before returning false.
        if(!Email.equals("") && !Password1.equals("") && !Password2.equals("") && !NickName.equals("")
                && !Birthday.equals("") && !Birthday.equals("出生年月日")){

            if(!Password1.equals(Password2)){
                Toast.makeText(getApplicationContext(), "請檢查密碼", Toast.LENGTH_SHORT).show();
                return false;
            }

            if(!cb_inform.isChecked()){
                Toast.makeText(getApplicationContext(), "請勾選同意條款與聲明", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else{
            Toast.makeText(getApplicationContext(), "資料填寫不完全", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /** Async 註冊 */
    public void Async_PostReg() {

        //setProgress
        MProgressDialog.showProgress(this,"請稍候");

        //建立 Url Builder
        HttpUrl.Builder httpBuider = HttpUrl.parse(TongliApplication.API + "/Reg/Singup").newBuilder();

        //請求主體 formBody
        FormBody formBody = new FormBody.Builder()
                .add("Email",Email)
                .add("Password",Password1)
                .add("NickName",NickName)
                .add("Birthday",Birthday)
                .add("Sex",Sex.toString())
                .build();

        // The form carries the first password entry as Password, along with the email, nickname,
        // the birthday string built by setDateFormat, and Sex.
        Request request = new Request.Builder()
                .url(httpBuider.toString())
                .post(formBody)
                .build();



        // enqueue runs the callbacks on an OkHttp background thread, which is why every toast
        // below goes through runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The progress dialog is closed before anything else in both callbacks, so it goes
                // away on network failure and on any response.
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
                // The body is read once, before the status check, because string() consumes it and
                // the error branch also needs the text.
                final String responseData = response.body().string();

                if(response.isSuccessful()){
                    // The JSONObject is built only to confirm the body parses. A non-JSON body
                    // throws JSONException, which skips the sign-in and leaves the user on this
                    // screen.
                    try {
                        //確認回傳內容為 JSON
                        new JSONObject(responseData);


                        /** 只需連接到 Firebase 與產生對應的 Token 就好 */
                        mAuth.signInWithEmailAndPassword(Email, Password1)
                                .addOnCompleteListener(SetUserInfoActivity.this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        // Binding the listener to this activity delivers it on the
                                        // main thread. A failed sign-in here follows a successful
                                        // server registration, so the toast tells the user to log
                                        // in again.
                                        if (task.isSuccessful()) {
                                            //取得並發送 DeviceToken
                                            FCMTokenManager.getAndSendFCMToken();

                                            /** 進入 Verification 頁面進行 Email 驗證 */
                                            Intent intent = new Intent();
                                            //Verification 為 0 表示 email註冊
                                            intent.setClass(SetUserInfoActivity.this, VerificationActivity.class);
                                            // With REG_BY_EMAIL the Verification screen later opens
                                            // SetUserInfo2Activity.
                                            intent.putExtra("RegisterMode", VerificationActivity.REG_BY_EMAIL);
                                            // RegisterMode is set to REG_BY_EMAIL so the
                                            // verification screen takes the email path after it
                                            // confirms the address.
                                            startActivity(intent);
                                            //設定進場動畫(左移動)
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                        } else {
                                            Toast.makeText(getApplicationContext(), "註冊成功，請重新登入", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // The status code is copied into a final local so the Runnable can capture it
                    // for the error message helper.
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(SetUserInfoActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
