/*
 * Lets a signed-in user choose a country, city and district and type a street, then saves them to
 * the backend. onCreate shows defaults and wires the clicks. Once an ID token arrives, it loads
 * the saved address through Async_GetUserAddress, and every later request sends that token as a
 * bearer header. The city and district rows fetch their choices with Async_GetList and open
 * AddressListActivity for a result; onActivityResult folds the picked string into the four String
 * fields, and ShowAddress repaints them. Send runs Check, asks for confirmation, and then
 * Async_EditAddress posts the fields as a form.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.soltazo.android.databinding.ActivityAddressEditBinding;

import java.io.IOException;
import java.util.ArrayList;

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

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

/**
 * Edits the postal address: country (台灣/香港/澳門), then for Taiwan a city and district from the
 * backend (the same lists as the second-stage form) and a street address. Each choice is made on
 * AddressListActivity. The current address is read from /Account/UserInfo; send posts it to
 * /Account/EditAddress. Outside Taiwan only the country is kept.
 */
public class AddressEditActivity extends AppCompatActivity {

    /**
     * Request codes given to startActivityForResult through OpenList; onActivityResult switches on
     * them to decide which field the picked string fills.
     */
    static final int REQUEST_COUNTRY = 1;
    static final int REQUEST_CITY = 2;
    static final int REQUEST_DISTRICT = 3;

    ActivityAddressEditBinding binding;

    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * Firebase ID token, set asynchronously in onCreate; it stays null until then, or for good
     * when no user is signed in, and the city, district and send actions check it before any
     * request.
     */
    String Token;

    /** Position 0 must stay Taiwan, as in SetUserInfo2Activity. */
    ArrayList<String> CountryList;
    /**
     * Current selection shared by the views, the result handler and the POST body; an empty string
     * means not chosen.
     */
    String Country, City, District, Address;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the pending transition applies to this finishing activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddressEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Transparent status bar with dark icons drawn over a white window.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        CountryList = new ArrayList<>();
        CountryList.add("台灣"); CountryList.add("香港"); CountryList.add("澳門");
        // Defaults are shown at once so the form is usable before the saved address arrives;
        // Async_GetUserAddress overwrites them later.
        Country = CountryList.get(0); City = ""; District = ""; Address = "";
        ShowAddress();

        SetEvent();

        // With no user or an anonymous one, LoginActivity opens on top and no token is fetched.
        // Token therefore stays null here: the city and district rows ignore taps and Send stops
        // in Check.
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            // false asks for the cached token without forcing a refresh; only success is handled,
            // so on failure Token stays null and the saved address is never loaded.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Token = result.getToken();
                    Async_GetUserAddress();
                }
            });
        }
    }

    private void SetEvent() {
        binding.ivAddresseditBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        binding.rlAddresseditCountry.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                OpenList(CountryList, REQUEST_COUNTRY);
            }
        });

        binding.rlAddresseditCity.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // The city list needs no query value, so null is passed; outside Taiwan or before
                // the token exists the tap is ignored.
                if (IsTaiwan() && Token != null) Async_GetList("/PostAddress/CityList", null, "City", REQUEST_CITY);
            }
        });

        binding.rlAddresseditRegion.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (!IsTaiwan() || Token == null) return;
                // The district list is requested for the chosen city, so an empty City shows a
                // prompt instead of sending a request.
                if (City.equals("")) {
                    Toast.makeText(AddressEditActivity.this, "請先選擇縣市", Toast.LENGTH_SHORT).show();
                } else {
                    Async_GetList("/PostAddress/DistrictList", City, "District", REQUEST_DISTRICT);
                }
            }
        });

        binding.tvAddresseditSend.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Check also copies the EditText into Address, so the POST sends the street text
                // as it was when Send was tapped.
                if (!Check()) return;

                AlertDialog.Builder dialog = new AlertDialog.Builder(AddressEditActivity.this);
                dialog.setCancelable(false);
                dialog.setTitle("修改地址");
                dialog.setMessage("是否修改?");
                dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Async_EditAddress();
                    }
                });
                // The negative button only closes the dialog; nothing is sent.
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();
            }
        });
    }

    private boolean IsTaiwan() {
        // Compares against position 0 of CountryList, so reordering that list changes which
        // country unlocks the city, district and street fields.
        return Country.equals(CountryList.get(0));
    }

    /** Puts the fields into the views; outside Taiwan the city, district and street rows are off. */
    private void ShowAddress() {
        binding.tvAddresseditCountry.setText(Country);
        // Rewrites the EditText from Address, so any typed street text must be copied into Address
        // before this runs, or it is lost.
        binding.tvAddresseditCity.setText(City);
        binding.tvAddresseditRegion.setText(District);
        binding.etAddresseditAddress.setText(Address);

        boolean taiwan = IsTaiwan();
        binding.rlAddresseditCity.setEnabled(taiwan);
        binding.rlAddresseditRegion.setEnabled(taiwan);
        binding.etAddresseditAddress.setEnabled(taiwan);
    }

    private boolean Check() {
        // Returns false after a toast at the first rule that fails, checked in order: empty
        // country, then Taiwan with an empty city, district or street, then a missing token.
        // Example: Taiwan with city and district chosen but a blank street fails at the second
        // rule.
        Address = binding.etAddresseditAddress.getText().toString();

        if (Country.equals("")) {
            Toast.makeText(this, "資料填寫不完全", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (IsTaiwan() && (City.equals("") || District.equals("") || Address.equals(""))) {
            Toast.makeText(this, "地址填寫不完全", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Token == null) {
            Toast.makeText(this, "身分驗證失敗，請重新登入", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void OpenList(ArrayList<String> list, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, AddressListActivity.class);
        intent.putStringArrayListExtra(AddressListActivity.EXTRA_LIST, list);
        // The requestCode comes back in onActivityResult and routes the picked string to its
        // field.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press in the list returns without RESULT_OK and leaves the current selection
        // untouched.
        if (resultCode != Activity.RESULT_OK || data == null) return;

        String picked = data.getStringExtra(AddressListActivity.EXTRA_RESULT);
        if (picked == null) return;
        // The street text may have been typed already; keep it unless the country leaves Taiwan.
        Address = binding.etAddresseditAddress.getText().toString();

        switch (requestCode) {
            case REQUEST_COUNTRY:
                Country = picked;
                // Leaving Taiwan blanks every sub-field, so the later POST carries only the
                // country.
                if (!IsTaiwan()) {
                    City = ""; District = ""; Address = "";
                }
                break;
            case REQUEST_CITY:
                // A different city clears the district, since the district list depends on the
                // city. Re-picking the same city keeps the district: City A with district X, then
                // A again, leaves X.
                if (!picked.equals(City)) District = "";
                City = picked;
                break;
            case REQUEST_DISTRICT:
                District = picked;
                break;
        }
        // Repaints after every accepted pick, which also enables or disables the Taiwan-only rows.
        ShowAddress();
    }

    /** Reads the saved Country, City, District and Address to start from. */
    public void Async_GetUserAddress() {
        // The progress dialog is dismissed in both callbacks, including for non-2xx responses.
        MProgressDialog.showProgress(this, "");

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Account/UserInfo").newBuilder();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .build();

        // A new OkHttpClient is made per call. enqueue delivers callbacks on a background thread,
        // so every field and view change goes through runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // The body is read before the status check so an error body can be passed to
                // Utils.OkHttpErrorMsgString.
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        final String country = Utils.JsonString("Country", jsonObject);
                        final String city = Utils.JsonString("City", jsonObject);
                        final String district = Utils.JsonString("District", jsonObject);
                        final String address = Utils.JsonString("Address", jsonObject);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may have closed while the request ran; in that case
                                // the fields are left alone.
                                if (isFinishing() || isDestroyed()) return;
                                // An account without an address keeps the default (Taiwan).
                                if (!country.equals("")) Country = country;
                                City = city; District = district; Address = address;
                                // A saved non-Taiwan country drops any city, district and street,
                                // the same way a country pick does.
                                if (!IsTaiwan()) {
                                    City = ""; District = ""; Address = "";
                                }
                                ShowAddress();
                            }
                        });
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the defaults from onCreate stay on
                        // screen.
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(AddressEditActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /**
     * GETs a city or district list (a top-level array of {key: name}) and opens it on
     * AddressListActivity. city is the City query value, or null for the city list.
     */
    public void Async_GetList(String path, String city, final String key, final int requestCode) {
        MProgressDialog.showProgress(this, "");

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + path).newBuilder();
        // Only the district request adds City as a query parameter; addQueryParameter encodes it.
        if (city != null) url.addQueryParameter("City", city);

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        // The response must be a top-level JSON array. Each element contributes
                        // its value under key: with key City, an answer of [{City:A},{City:B}]
                        // opens a two-row list of A and B.
                        JSONArray jsonArray = new JSONArray(responseData);
                        final ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(Utils.JsonString(key, jsonArray.getJSONObject(i)));
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) return;
                                // The list opens only once the response is parsed; a failed or
                                // malformed response opens nothing.
                                OpenList(list, requestCode);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(AddressEditActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    public void Async_EditAddress() {
        MProgressDialog.showProgress(this, "請稍候");

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Account/EditAddress").newBuilder();
        // All four fields are always sent; outside Taiwan, City, District and Address are empty
        // strings.
        FormBody body = new FormBody.Builder()
                .add("Country", Country)
                .add("City", City)
                .add("District", District)
                .add("Address", Address)
                .build();

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .post(body)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
                // Unlike the two GET requests, a network failure here shows a toast saying the
                // address was not changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddressEditActivity.this, "網路連線失敗，地址未修改", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        // Success requires a JSON object body. A body that fails to parse is only
                        // logged: no toast appears and the screen stays open.
                        new JSONObject(responseData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AddressEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Closes the screen with the slide-out transition once the save
                                // succeeds.
                                onBackPressed();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(AddressEditActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
