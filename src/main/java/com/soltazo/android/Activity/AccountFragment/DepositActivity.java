/*
 * Lists deposit plans fetched from the server and lets the user start a custom deposit by typing
 * an amount. Async_GetDepositList runs on every onResume: it gets a Firebase ID token, requests
 * the plan list, rebuilds DepositPlans from the JSON array and hands it, with the token, to the
 * adapter on the UI thread. A progress dialog stays up until a reply or a failure arrives.
 * Async_GetDepositCustomOrder sends the typed amount with a token and, on success, forwards the
 * server's URL, PostData and PostModel fields as extras to DepositWebViewActivity. Three footer
 * links open web pages in a Custom Tab.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.Account.GetDepositListClient;
import com.soltazo.android.API.Account.PostDepositCustomOrderClient;
import com.soltazo.android.Activity.AccountFragment.Adapter.DepositAdapter;
import com.soltazo.android.Activity.AccountFragment.Model.DepositPlan;
import com.soltazo.android.Activity.AccountFragment.Model.PostModel;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.InputFilterMinMax;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends AppCompatActivity {

    ImageView iv_deposit_back;

    NestedScrollView nsv_deposit;

    RecyclerView rv_deposit;

    TextView tv_deposit_bottom_description;
    TextView tv_deposit_bottom_terms;
    TextView tv_deposit_bottom_infoprotect;

    EditText et_coincard;
    TextView tv_coincard_send;

    DepositAdapter depositadapter;
    /**
     * Owned here and given to the adapter at construction. The list loader clears and refills it,
     * then passes it to update.
     */
    List<DepositPlan> DepositPlans;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the plans each time the activity comes to the foreground, including the first
        // time. onResume follows onCreate, so the adapter already exists by then.
        Async_GetDepositList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mAuth = FirebaseAuth.getInstance();
        // mUser is captured once here. Neither loader sends a request when it is null.
        mUser = mAuth.getCurrentUser();

        iv_deposit_back = findViewById(R.id.iv_deposit_back);
        nsv_deposit = findViewById(R.id.nsv_deposit);
        rv_deposit = findViewById(R.id.rv_deposit);
        tv_deposit_bottom_description = findViewById(R.id.tv_deposit_bottom_description);
        tv_deposit_bottom_terms = findViewById(R.id.tv_deposit_bottom_terms);
        tv_deposit_bottom_infoprotect = findViewById(R.id.tv_deposit_bottom_infoprotect);
        et_coincard = findViewById(R.id.et_coincard);
        tv_coincard_send = findViewById(R.id.tv_coincard_send);

        // setFilters replaces any filters declared for the field with this single
        // InputFilterMinMax, built from the strings "1" and "5000".
        et_coincard.setFilters(new InputFilter[]{new InputFilterMinMax("1","5000")});

        iv_deposit_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        tv_deposit_bottom_description.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Each footer link builds a default Custom Tab and opens a fixed page.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(DepositActivity.this, Uri.parse("http://reader-shop.example/deposit.html"));
            }
        });

        tv_deposit_bottom_terms.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(DepositActivity.this, Uri.parse("http://reader-shop.example/service.html"));
            }
        });

        tv_deposit_bottom_infoprotect.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(DepositActivity.this, Uri.parse("http://reader-shop.example/privacy.html"));
            }
        });

        tv_coincard_send.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                // The raw text is passed on as typed. An empty field reaches the order request as
                // an empty string.
                String Deposit = et_coincard.getText().toString();
                Async_GetDepositCustomOrder(Deposit);

            }
        });

        DepositPlans = new ArrayList<>();

        // Built with an empty token; the real token arrives with the first update call from the
        // list loader.
        depositadapter = new DepositAdapter(DepositPlans, this,"");

        // we use linearlayoutmanager here.
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        rv_deposit.setLayoutManager(linearlayoutmanager);
        rv_deposit.setAdapter(depositadapter);

        rv_deposit.setHasFixedSize(true);
        // The list lives inside nsv_deposit, so the RecyclerView's own nested scrolling is off and
        // the outer view scrolls the whole page.
        rv_deposit.setNestedScrollingEnabled(false);

    }

    //Async Method
    public void Async_GetDepositCustomOrder(final String Deposit) {

        // Sends the amount with a fresh ID token. With no signed-in user, this method does nothing
        // and shows no message.
        if (mUser != null) {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {

                    final PostDepositCustomOrderClient postdepositcustomorderclient = new PostDepositCustomOrderClient(Deposit, getTokenResult.getToken());

                    postdepositcustomorderclient.newCall(postdepositcustomorderclient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // OkHttp reports failures on a background thread, so the
                            // network-failure toast is posted to the UI thread.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DepositActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Read before the status check so the error branch can hand the body
                            // to Utils.OkHttpErrorMsgString.
                            final String responseData = response.body().string();

                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonobject = new JSONObject(responseData);

                                    // The reply is parsed as an object holding URL, PostData and a
                                    // nested PostModel object. getJSONObject throws JSONException
                                    // when PostModel is missing; that exception is only logged,
                                    // and no screen opens.
                                    final String URL = Utils.JsonString("URL", jsonobject);
                                    final String PostData = Utils.JsonString("PostData", jsonobject);
                                    final PostModel postmodel = new PostModel(jsonobject.getJSONObject("PostModel"));

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each PostModel field goes into its own extra under
                                            // the same name, alongside URL and PostData, for
                                            // DepositWebViewActivity to read.
                                            Intent intent = new Intent();
                                            intent.putExtra("URL", URL);
                                            intent.putExtra("PostData", PostData);
                                            intent.putExtra("CheckMacValue", postmodel.CheckMacValue);
                                            intent.putExtra("ChoosePayment", postmodel.ChoosePayment);
                                            intent.putExtra("ItemName", postmodel.ItemName);
                                            intent.putExtra("MerchantID", postmodel.MerchantID);
                                            intent.putExtra("MerchantTradeDate", postmodel.MerchantTradeDate);
                                            intent.putExtra("MerchantTradeNo", postmodel.MerchantTradeNo);
                                            intent.putExtra("PaymentType", postmodel.PaymentType);
                                            intent.putExtra("ReturnURL", postmodel.ReturnURL);
                                            intent.putExtra("TotalAmount", postmodel.TotalAmount);
                                            intent.putExtra("TradeDesc", postmodel.TradeDesc);

                                            intent.setClass(DepositActivity.this, DepositWebViewActivity.class);
                                            startActivity(intent);
                                            // Slides the web view in from the left, mirroring the
                                            // right-slide used on back.
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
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
                                        Utils.OkHttpErrorMsgString(DepositActivity.this, StatusCode, responseData);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    //Async Method
    public void Async_GetDepositList() {

        // The dialog is shown before the user check, so every branch below must dismiss it: token
        // failure, network failure, any response, and the no-user case.
        MProgressDialog.showProgress(DepositActivity.this, "");

        if (mUser != null) {
            //Start Getting User Token
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    // Built with the token just obtained. getTokenResult is also captured for the
                    // adapter update below.
                    final GetDepositListClient getdepositlistclinet = new GetDepositListClient(getTokenResult.getToken());

                    getdepositlistclinet.newCall(getdepositlistclinet.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // A network failure only closes the dialog and logs. The current plan
                            // list stays on screen, and no message is shown.
                            MProgressDialog.dismissProgress();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // Dismissed before the status check, so the dialog closes for both
                            // successful and error responses.
                            MProgressDialog.dismissProgress();
                            final String responseData = response.body().string();
                            if (response.isSuccessful()) {
                                try {
                                    // The body must be a top-level JSON array. DepositPlans is
                                    // cleared only after the array parses, so a non-array body
                                    // keeps the previous plans. Each element becomes one
                                    // DepositPlan, in order.
                                    JSONArray jsonarray = new JSONArray(responseData);
                                    DepositPlans.clear();

                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        final DepositPlan depositplan = new DepositPlan(jsonarray.getJSONObject(i));
                                        DepositPlans.add(depositplan);

                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The token is passed with the list, replacing the
                                            // empty string the adapter was given in onCreate.
                                            depositadapter.update(DepositPlans, getTokenResult.getToken());
                                        }
                                    });
                                } catch (JSONException e) {
                                    // A parse error inside an element leaves DepositPlans holding
                                    // only the plans parsed before it, and the adapter update is
                                    // skipped.
                                    e.printStackTrace();
                                }
                            } else {
                                final int StatusCode = response.code();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A non-success reply is reported through
                                        // Utils.OkHttpErrorMsgString with its status code and
                                        // body.
                                        Utils.OkHttpErrorMsgString(DepositActivity.this, StatusCode, responseData);
                                    }
                                });
                            }
                        }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Token retrieval can fail before any request is made, so this listener also
                    // has to close the dialog.
                    MProgressDialog.dismissProgress();
                    e.printStackTrace();
                }
            });
        } else {
            // With no signed-in user, the dialog closes at once and nothing is loaded.
            MProgressDialog.dismissProgress();
        }
    }

}
