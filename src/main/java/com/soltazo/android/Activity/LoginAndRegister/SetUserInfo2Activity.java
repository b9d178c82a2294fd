/*
 * Collects a signed-in user's contact details (name, ID number, phone and an address), posts them
 * to the backend, and then opens the main screen. onCreate binds the views, fills a fixed country
 * spinner and requests the city list. Choosing a city triggers a district request; each reply is
 * parsed on OkHttp's worker thread, and the spinner is rebuilt on the UI thread. The address
 * TextViews hold shared state: spinner listeners write them, Check copies them and the EditTexts
 * into fields, and Async_PostReg2 sends those fields. Each of the three requests first fetches a
 * Firebase ID token and sends it as a bearer header; a missing or anonymous user is sent to
 * LoginActivity instead.
 */
package com.soltazo.android.Activity.LoginAndRegister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.CheckTWID;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.UpperCaseTransform;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String fields hold the empty strings set in FindViewById until Check runs and copies the
 * form into them.
 */
public class SetUserInfo2Activity extends AppCompatActivity {

    //findviewById
    EditText et_inform2_firstname, et_inform2_lastname, et_inform2_ID, et_inform2_phone, et_inform2_address;
    /**
     * Check reads the three address TextViews, not the spinners, so code that changes a spinner
     * must also update its TextView for the value to be submitted.
     */
    TextView tv_inform2_enter, tv_inform2_ignore, tv_inform2_city, tv_inform2_region, tv_inform2_country;
    Spinner sp_inform2_city, sp_inform2_region, sp_inform2_country;
    /**
     * Hidden together with the skip button when CAN_IGNORE is false.
     */
    View view2;

    //var
    String Name, IDNO, Mobile, Country, City, District, Address;
    /**
     * Defaults to false, so the skip option stays hidden unless the launching intent sets the
     * extra to true. It must be assigned before FindViewById reads it.
     */
    boolean CAN_IGNORE;//檢查是否可以被略過

    //spinner
    List<String> CountryList, DistrictList, CityList;

    /////////////////////////////
    //Firebase
    FirebaseAuth mAuth; FirebaseUser mUser;
    /**
     * Overwritten by whichever token callback ran last. Each request builds its header from the
     * value assigned just before, so requests do not depend on one another's tokens.
     */
    String Token;


    /////////////////////////////
    //Intent Other Page
    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes this screen. The new-task and clear-task flags
        // then empty the back stack, so MainActivity becomes the only activity; it uses a
        // right-side animation, unlike the forward transitions.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    /////////////////////////////
    //Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info2);
        /////////////////////////////
        //Firebase
        mAuth = FirebaseAuth.getInstance(); mUser = mAuth.getCurrentUser();

        /////////////////////////////
        //Window StatusBar
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        /////////////////////////////
        //receive other intent
        Intent intent = getIntent();
        // With no extra present, the field keeps its false default.
        if(intent.hasExtra("CAN_IGNORE"))
        {
            CAN_IGNORE = intent.getBooleanExtra("CAN_IGNORE", false);
        }

        // Order matters: FindViewById needs CAN_IGNORE already set and creates CountryList, which
        // SetCountry fills, and SetEvent needs the views already found.
        FindViewById();
        SetEvent();

        //設定國家資料
        SetCountry();

        //送出網站取得縣市資料
        Async_GetCityList();
    }

    /**
     * Binds views, resets the submission fields to empty strings and creates the country and
     * district lists. CityList stays unset until the first city response creates it.
     */
    private void FindViewById()
    {
        et_inform2_firstname = (EditText)findViewById(R.id.et_inform2_firstname);
        et_inform2_lastname = (EditText)findViewById(R.id.et_inform2_lastname);
        et_inform2_ID = (EditText)findViewById(R.id.et_inform2_ID);
        et_inform2_phone = (EditText)findViewById(R.id.et_inform2_phone);
        et_inform2_address = (EditText)findViewById(R.id.et_inform2_address);
        tv_inform2_enter = (TextView)findViewById(R.id.tv_inform2_enter);

        tv_inform2_ignore = (TextView)findViewById(R.id.tv_inform2_ignore);
        tv_inform2_city = (TextView)findViewById(R.id.tv_inform2_city); tv_inform2_region = (TextView)findViewById(R.id.tv_inform2_region);

        tv_inform2_country = (TextView)findViewById(R.id.tv_inform2_country);

        sp_inform2_city = (Spinner)findViewById(R.id.sp_inform2_city); sp_inform2_region = (Spinner)findViewById(R.id.sp_inform2_region);
        sp_inform2_country = (Spinner)findViewById(R.id.sp_inform2_country);

        view2 = findViewById(R.id.view2);

        //var
        Name = ""; IDNO = ""; Mobile = "";
        Country = ""; City = ""; District = ""; Address = "";
        Token = "";

        //list
        CountryList = new ArrayList<>();
        DistrictList = new ArrayList<>();

        // When skipping is not allowed, the only ways forward are a successful submit or the back
        // button.
        if(!CAN_IGNORE)
        {
            view2.setVisibility(View.GONE);
            tv_inform2_ignore.setVisibility(View.GONE);
        }
    }

    private void SetEvent()
    {
        tv_inform2_enter.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if(Check()) Async_PostReg2();
            }
        });

        tv_inform2_ignore.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetUserInfo2Activity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // A transformation method changes only how the text is drawn. The ID is shown in upper
        // case, but getText in Check still returns the characters exactly as typed.
        et_inform2_ID.setTransformationMethod(new UpperCaseTransform());

    }

    /**
     * Copies every input into the fields used by Async_PostReg2 and returns false after a toast at
     * the first rule that fails. The rules run in order: required fields, ID format, then the
     * Taiwan address.
     */
    private Boolean Check()
    {
        // First and last name are joined with no separator, so "Mei" and "Lin" give "MeiLin". The
        // name counts as empty only when both boxes are empty.
        Name = et_inform2_firstname.getText().toString() + et_inform2_lastname.getText().toString(); IDNO = et_inform2_ID.getText().toString(); Mobile = et_inform2_phone.getText().toString();
        // For a non-Taiwan country, the country listener has already cleared these TextViews and
        // the address box, so City, District and Address go out as empty strings.
        Country = tv_inform2_country.getText().toString(); District = tv_inform2_region.getText().toString(); City = tv_inform2_city.getText().toString(); Address = et_inform2_address.getText().toString();

        //確認不可為空值
        if(Name.equals("") || IDNO.equals("") || Mobile.equals("") || Country.equals(""))
        {
            Toast.makeText(getApplicationContext(), "資料填寫不完全", Toast.LENGTH_SHORT).show();
            return false;
        }

        //確認身分證字號格式
        if(!CheckTWID.isRightTWId(IDNO))
        {
            // The ID format check runs only after the empty checks pass, so this toast never
            // appears for a blank ID.
            Toast.makeText(getApplicationContext(), "身分證字號格式錯誤", Toast.LENGTH_SHORT).show();
            return false;
        }

        //當地址為台灣時 判斷台灣縣市與地址都要寫上
        if(Country.equals(CountryList.get(0)))
        {
            // Index 0 of CountryList is Taiwan, as added in SetCountry. Only that country requires
            // city, district and street address; choosing Hong Kong with all three blank still
            // passes.
            if(City.equals("") || District.equals("") || Address.equals(""))
            {
                Toast.makeText(getApplicationContext(), "地址填寫不完全", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }


    /******************************************
     * 設置國家Spinner資料
     ******************************************/
    private void SetCountry()
    {
        // This order makes Taiwan index 0, which both Check and the country listener's position
        // test rely on. Adding a country must keep Taiwan first.
        CountryList.add("台灣"); CountryList.add("香港"); CountryList.add("澳門");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, CountryList);
        sp_inform2_country.setAdapter(adapter);

        // A spinner reports its initial selection once it is laid out, so this listener also fires
        // for position 0 without a tap. That fills the country TextView and enables the address
        // inputs.
        sp_inform2_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_inform2_country.setText(CountryList.get(position));

                //非台灣地址僅輸入國家
                if(position > 0)
                {
                    // Any non-Taiwan choice locks the address inputs, so only the country is
                    // submitted.
                    sp_inform2_city.setEnabled(false); sp_inform2_region.setEnabled(false); tv_inform2_city.setEnabled(false); tv_inform2_region.setEnabled(false); et_inform2_address.setEnabled(false);
                    // The city and district TextViews are cleared here; switching back to Taiwan
                    // refills them from the spinners' current selections.
                    tv_inform2_city.setText(""); tv_inform2_region.setText(""); et_inform2_address.setText(""); et_inform2_address.setHint("");
                }
                else
                {
                    // Returning to Taiwan re-enables the inputs. getSelectedItem returns null
                    // while a spinner has no adapter, which is the case until its list request has
                    // returned.
                    sp_inform2_city.setEnabled(true); sp_inform2_region.setEnabled(true); tv_inform2_city.setEnabled(true); tv_inform2_region.setEnabled(true); et_inform2_address.setEnabled(true);
                    if(sp_inform2_city.getSelectedItem() != null) tv_inform2_city.setText(sp_inform2_city.getSelectedItem().toString());
                    if(sp_inform2_region.getSelectedItem() != null) tv_inform2_region.setText(sp_inform2_region.getSelectedItem().toString());
                    et_inform2_address.setHint("街道地址");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /******************************************
     * 設置縣市Spinner資料(台灣)
     ******************************************/
    private void SetCity()
    {
        // Builds a new adapter over the freshly created CityList each time a city response
        // arrives.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, CityList);
        sp_inform2_city.setAdapter(adapter);

        // The first selection event after setAdapter fires for position 0, so the first city's
        // districts load without user input. Each later pick sends another district request.
        sp_inform2_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The TextView must be set before Async_GetDistrictList, because that method reads
                // the city from this TextView rather than from the position.
                tv_inform2_city.setText(CityList.get(position));
                Async_GetDistrictList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /******************************************
     * 設置行政區Spinner資料
     ******************************************/
    private void SetDistrict()
    {
        // Each district response installs a new adapter over the replaced DistrictList, so the
        // spinner offers only districts from the most recent response.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, DistrictList);
        sp_inform2_region.setAdapter(adapter);

        sp_inform2_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored in the TextView because Check reads District from there.
                tv_inform2_region.setText(DistrictList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /******************************************
     * 取得縣市資料
     ******************************************/
    public void Async_GetCityList()
    {
        //非匿名用戶才需要
        if(mUser != null && !mUser.isAnonymous())
        {
            // Passing true makes Firebase refresh the ID token from the server. The district and
            // submit requests pass false and accept a cached token.
            mUser.getIdToken(true).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();
                    HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/PostAddress/CityList").newBuilder();


                    // A plain GET whose only credential is the bearer token.
                    final Request request = new Request.Builder()
                            .header("Authorization", "Bearer " + Token)
                            .url(url.toString())
                            .build();

                    //建立和請求的連結
                    OkHttpClient client = new OkHttpClient();
                    Call call = client.newCall(request);
                    //非同步呼叫
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // A network failure is only logged here; the city spinner keeps no
                            // adapter, and no message is shown.
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body can be consumed only once, so it is read before the status
                            // check. That lets the error branch pass the same text to
                            // OkHttpErrorMsgString.
                            final String responseData = response.body().string();
                            if (response.isSuccessful()) {

                                try {
                                    // Expects a JSON array of objects, each holding a City entry.
                                    // A parse error is logged and the spinner is left as it was.
                                    JSONArray jsonArray = new JSONArray(responseData);

                                    // A new list is filled on the worker thread and handed to an
                                    // adapter only inside SetCity on the UI thread, so no adapter
                                    // sees the list while it is being filled.
                                    CityList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CityList.add(Utils.JsonString("City", jsonArray.getJSONObject(i)));
                                    }

                                    //在主執行緒中更新 UI
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Views must be changed on the UI thread, hence the
                                            // hop from OkHttp's callback thread.
                                            SetCity();
                                        }
                                    });


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Copied into a final local so the Runnable can use it after this
                                // callback returns.
                                final int StatusCode = response.code();

                                //在主執行緒中更新 UI
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.OkHttpErrorMsgString(SetUserInfo2Activity.this, StatusCode, responseData);
                                    }
                                });
                            }

                        }
                    });

                }
            });
        }
        else
        {
            // Without a signed-in, non-anonymous user there is no token to send, so LoginActivity
            // opens. This screen is not finished and stays beneath it.
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }


    /******************************************
     * 取得行政區資料
     ******************************************/
    public void Async_GetDistrictList()
    {
        //非匿名用戶才需要
        if(mUser != null && !mUser.isAnonymous())
        {
            // A cached token is accepted here, since the city request already forced a refresh.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();

                    // Read inside the token callback, so the city is whatever the TextView shows
                    // when the token arrives, which may be later than the selection that triggered
                    // the call.
                    String city = tv_inform2_city.getText().toString();

                    HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/PostAddress/DistrictList").newBuilder();
                    // addQueryParameter percent-encodes the value, so Chinese city names travel as
                    // UTF-8 escapes in the query string.
                    url.addQueryParameter("City", city);


                    final Request request = new Request.Builder()
                            .header("Authorization", "Bearer " + Token)
                            .url(url.toString())
                            .build();

                    //建立和請求的連結
                    OkHttpClient client = new OkHttpClient();
                    Call call = client.newCall(request);
                    //非同步呼叫
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            final String responseData = response.body().string();
                            if (response.isSuccessful()) {

                                try {
                                    JSONArray jsonArray = new JSONArray(responseData);

                                    // Same pattern as the city list: a new list per response,
                                    // filled from each object's District entry and installed by
                                    // SetDistrict on the UI thread.
                                    DistrictList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DistrictList.add(Utils.JsonString("District", jsonArray.getJSONObject(i)));
                                    }

                                    //在主執行緒中更新 UI
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SetDistrict();
                                        }
                                    });


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                final int StatusCode = response.code();

                                //在主執行緒中更新 UI
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.OkHttpErrorMsgString(SetUserInfo2Activity.this, StatusCode, responseData);
                                    }
                                });
                            }

                        }
                    });

                }
            });
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /******************************************
     * 送出個人聯絡資料
     ******************************************/
    public void Async_PostReg2()
    {
        //非匿名用戶才需要
        if(mUser != null && !mUser.isAnonymous())
        {
            // Called only after Check returns true, so the fields hold the form's current values.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();

                    // The progress dialog opens once the token arrives and is dismissed in both
                    // the failure and response callbacks.
                    MProgressDialog.showProgress(SetUserInfo2Activity.this, "請稍候");

                    HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Account/RegS2").newBuilder();

                    //傳送的資料
                    FormBody body = new FormBody.Builder()
                            .add("Name", Name)
                            .add("IDNO", IDNO)
                            .add("Mobile", Mobile)
                            .add("Country", Country)
                            .add("City", City)
                            .add("District", District)
                            .add("Address", Address)
                            .build();

                    // A form-encoded POST carrying the bearer token and the seven fields copied by
                    // Check.
                    final Request request = new Request.Builder()
                            .header("Authorization", "Bearer " + Token)
                            .url(url.toString())
                            .post(body)//傳送的資料
                            .build();

                    //建立和請求的連結
                    OkHttpClient client = new OkHttpClient();
                    Call call = client.newCall(request);
                    //非同步呼叫
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            MProgressDialog.dismissProgress();
                            e.printStackTrace();
                            // Toasts need the UI thread, while onFailure runs on an OkHttp worker
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {

                            //關閉提示字眼
                            MProgressDialog.dismissProgress();
                            // Read before the status check so both branches use the same text.
                            final String responseData = response.body().string();

                            if (response.isSuccessful()) {

                                // The body is parsed only to confirm it is a JSON object, and its
                                // contents are ignored. A non-JSON reply is logged with no toast
                                // and no navigation.
                                try {
                                    //確認回傳為JSON格式
                                    new JSONObject(responseData);


                                    //在主執行緒中更新 UI
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "資料填寫成功", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent();
                                            intent.setClass(SetUserInfo2Activity.this, MainActivity.class);
                                            // Clearing the task removes this form and any other
                                            // activities in it, so Back from MainActivity cannot
                                            // return here.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    });


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Non-success statuses go to Utils.OkHttpErrorMsgString on the UI
                                // thread, together with the raw body.
                                final int StatusCode = response.code();

                                //在主執行緒中更新 UI
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.OkHttpErrorMsgString(SetUserInfo2Activity.this, StatusCode, responseData);
                                    }
                                });
                            }

                        }
                    });

                }
            });
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

}
