/*
 * Shows one bonus event and lets the user spend bonus points on its lottery. onCreate binds the
 * views. Async_GetSpecialTopic then resolves the event ID from a deep link or an extra and fetches
 * the event with OkHttp. On the UI thread, SetData renders the event's HTML body and calls
 * Async_GetProducts. That method fetches the same event path again for its product list and
 * chooses between a three-column product grid and the lottery panel. CheckToken stores a Firebase
 * ID token in Token in the background; the lottery button posts mData.ID with that token and,
 * after a parsed reply, reloads the screen with recreate().
 */
package com.soltazo.android.Activity.BonusEvent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.BonusEvent.PostLotteryBonusProductClient;
import com.soltazo.android.Activity.BonusEvent.Adapter.BonusProductAdapter;
import com.soltazo.android.Activity.BonusEvent.Model.BonusEvent;
import com.soltazo.android.Activity.BonusEvent.Model.BonusProduct;
import com.soltazo.android.Activity.BonusEvent.Model.BuyLotteryResponse;
import com.soltazo.android.Adapter.SpecialTopicAdapter;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SpaceItemDecoration2;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusEventActivity extends AppCompatActivity {
    /**
     * ID holds the event ID read from the launching intent, or stays empty when none is found.
     * Token holds the Firebase ID token once CheckToken's listener fires and is read when the
     * lottery request is built.
     */
    String ID,Token;

    ImageView iv_specialtopic_back;
    TextView tv_specialtopic_header,tv_specialtopic_title,tv_specialtopic_count,tv_specialtopic_bodyexpand,tv_lottery;
    ImageView iv_specialtopic_share;
    ImageView iv_specialtopic_header;
    WebView tv_specialtopic_body;
    NestedScrollView nsv_specialtopic;
    RecyclerView rv_event_products;
    /**
     * Stays null until the event response is parsed in Async_GetSpecialTopic; SetData,
     * Async_GetProducts and the lottery button all read it.
     */
    BonusEvent mData;
    /**
     * Created anew in SetData and filled on OkHttp's callback thread by Async_GetProducts before
     * the grid adapter is built from it.
     */
    List<BonusProduct> ProductList;
    RelativeLayout rl_event_products,rl_lottery;

    BonusProductAdapter bonusproductadapter;
    SpecialTopicAdapter specialtopicadapter;

    //firebase
    FirebaseAuth mAuth;
    FirebaseUser mUser;


    RecyclerView.LayoutManager layoutManager_productlist;

    /**
     * Set when the user confirms the lottery and cleared in both OkHttp callbacks, so a tap while
     * a request is pending shows a toast instead of a new dialog.
     */
    private boolean isLotteryInProgress = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the finishing activity uses the right_in/right_out animation
        // instead of the default transition.
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_event);

        // Transparent status bar over a white window, with the light-status-bar flag giving dark
        // status icons.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        // Views must be bound before the event request is sent, because its callback posts
        // SetData, which writes to them. The lottery listener reads mData and Token only at click
        // time, so both may still be loading when SetEvent runs.
        FindViewById();
        Async_GetSpecialTopic();
        CheckToken();
        SetEvent();
    }

    /**
     * Token is reset first and only replaced when the asynchronous token task succeeds. With
     * getIdToken(false), Firebase may return its cached token rather than forcing a refresh. With
     * no signed-in user the method leaves Token unchanged after the reset.
     */
    public void CheckToken(){
        Token = "";
        if (mUser != null) {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();
                }
            });
        }
    }

    private void SetEvent() {
        iv_specialtopic_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });

        iv_specialtopic_share.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

            }
        });
        // Lottery flow: a confirmation dialog, then one POST, then a toast chosen from the
        // server's Message and a recreate() that reloads the event.
        tv_lottery.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if (isLotteryInProgress) {
                    // 提示用戶抽獎正在進行中
                    Toast.makeText(BonusEventActivity.this, "抽獎進行中，請稍候...", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BonusEventActivity.this);
                // The price shown is mData.LotteryPrice from the event response, so mData must
                // already be loaded when the button is tapped.
                alertDialog.setMessage("確定要抽獎嗎？這將會消耗 " + mData.LotteryPrice +" 點紅利點數。");

                alertDialog.setPositiveButton("確認", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isLotteryInProgress = true; // 開始抽獎，設置狀態為true

                        // The progress dialog stays up until one of the two OkHttp callbacks
                        // dismisses it.
                        MProgressDialog.showProgress(BonusEventActivity.this, "");
                        // The client is built from the event's own ID and the Token held at this
                        // moment. The request it exposes is enqueued, so both callbacks below run
                        // on an OkHttp worker thread rather than the main thread.
                        PostLotteryBonusProductClient client = new PostLotteryBonusProductClient(mData.ID, Token);
                        client.newCall(client.request).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                isLotteryInProgress = false; // 抽獎失敗，重設狀態為false
                                MProgressDialog.dismissProgress();
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(BonusEventActivity.this, "抽獎失敗，請檢查網路連線", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                isLotteryInProgress = false; // 抽獎完成，重設狀態為false
                                MProgressDialog.dismissProgress();
                                // The body is read before the status check so the error branch can
                                // hand the raw text to Utils.OkHttpErrorMsgString.
                                final String responseData=response.body().string();
                                if (response.isSuccessful()) {
                                    try {
                                        JSONObject obj = new JSONObject(responseData);
                                        // BuyLotteryResponse parses the JSON, and its Message
                                        // drives the switch below. A JSONException here is only
                                        // printed, so neither a toast nor a reload follows.
                                        BuyLotteryResponse buy_response = new BuyLotteryResponse(obj);

                                        // The toast and recreate() must run on the UI thread,
                                        // since this callback runs on an OkHttp worker thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String message;
                                                // Maps each known server message to user text; any
                                                // other string falls to the default. Example: a
                                                // reply whose Message is "out of stock" shows 庫存不足
                                                // and then reloads the activity.
                                                switch (buy_response.Message) {
                                                    case "ok":
                                                        message = "兌換成功，請至收件匣查看";
                                                        break;
                                                    case "no object meet the requirement":
                                                        message = "無符合條件的商品";
                                                        break;
                                                    case "unknown user":
                                                        message = "找不到使用者";
                                                        break;
                                                    case "event is over":
                                                        message = "活動未開啟";
                                                        break;
                                                    // Three different spellings share one case, so any
                                                    // of them produces the same toast.
                                                    case "紅利點數不足":
                                                    case "not enough points":
                                                    case "&#x7D05;&#x5229;&#x9EDE;&#x6578;&#x4E0D;&#x8DB3;":
                                                        message = "紅利餘額不足";
                                                        break;
                                                    case "out of stock":
                                                        message = "庫存不足";
                                                        break;
                                                    case "unknown product":
                                                        message = "找不到商品";
                                                        break;
                                                    case "UserID no value":
                                                        message = "找不到使用者";
                                                        break;
                                                    default:
                                                        message = "不明錯誤";
                                                        break;
                                                }
                                                Toast.makeText(BonusEventActivity.this, message, Toast.LENGTH_SHORT).show();
                                                // recreate() rebuilds the activity, so onCreate runs
                                                // again: the event is refetched, the product or
                                                // lottery section is redrawn, and CheckToken
                                                // requests the token again.
                                                recreate();
                                            }
                                        });

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // For a non-2xx status, the code and raw body go to the shared
                                    // error-message helper on the UI thread, and no reload
                                    // happens.
                                    int StatusCode = response.code();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.OkHttpErrorMsgString(BonusEventActivity.this,StatusCode,responseData);
                                        }
                                    });
                                }
                            }
                        });

                    }
                });

                alertDialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The dialog is not cancelable, so it closes only through its two buttons, and
                // only the positive one starts the request.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
    }

    private void FindViewById() {
        iv_specialtopic_back = (ImageView)findViewById(R.id.iv_specialtopic_back);
        tv_specialtopic_header = (TextView)findViewById(R.id.tv_specialtopic_header);
        iv_specialtopic_share = (ImageView)findViewById(R.id.iv_specialtopic_share);
        iv_specialtopic_header = (ImageView) findViewById(R.id.iv_specialtopic_header);
        tv_specialtopic_title = (TextView) findViewById(R.id.tv_specialtopic_title);
        tv_specialtopic_count = (TextView) findViewById(R.id.tv_specialtopic_count);
        tv_specialtopic_body = (WebView) findViewById(R.id.tv_specialtopic_body);
        tv_specialtopic_bodyexpand = (TextView) findViewById(R.id.tv_specialtopic_bodyexpand);
        tv_lottery = (TextView) findViewById(R.id.tv_lottery);
        nsv_specialtopic = (NestedScrollView) findViewById(R.id.nsv_specialtopic);
        rv_event_products = (RecyclerView) findViewById(R.id.rv_event_products);
        rl_event_products=(RelativeLayout) findViewById(R.id.rl_event_products);
        rl_lottery=(RelativeLayout) findViewById(R.id.rl_lottery);

        // With nested scrolling off, the grid moves with the outer NestedScrollView rather than
        // scrolling inside it.
        rv_event_products.setHasFixedSize(true);
        rv_event_products.setNestedScrollingEnabled(false);

        // Configures the WebView that renders the event's HTML body. JavaScript and DOM storage
        // are on. Wide viewport with overview mode fits the page to the screen width. Pinch zoom
        // works without on-screen buttons. SINGLE_COLUMN narrows columns to the view, and
        // LOAD_NO_CACHE skips the HTTP cache.
        WebSettings wbs = tv_specialtopic_body.getSettings();
        wbs.setJavaScriptEnabled(true);
        wbs.setLoadWithOverviewMode(true);
        wbs.setSupportZoom(true);
        wbs.setBuiltInZoomControls(true);
        wbs.setDisplayZoomControls(false);
        wbs.setUseWideViewPort(true);
        wbs.setDisplayZoomControls(false);
        wbs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wbs.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wbs.setDomStorageEnabled(true);
        tv_specialtopic_body.setVerticalScrollBarEnabled(false);

    }

    /**
     * Resolves the event ID and fetches the event. A deep link takes priority: when a data URI is
     * present, the ID comes from its id query parameter; otherwise it comes from the beid extra.
     * If neither is present, ID stays empty and the request goes to the bare /Award/Event/ path.
     */
    private void Async_GetSpecialTopic() {
        Intent in = getIntent();
        Uri data = in.getData();
        ID = "";
        if (data != null) {
            if (data.getQueryParameter("id") != null)
                ID = data.getQueryParameter("id");
        } else {
            if (in.hasExtra("beid"))
                ID = in.getStringExtra("beid");
        }

        // HttpUrl.parse returns null for a string it cannot parse as an http or https URL, so
        // TongliApplication.API must be a full URL for newBuilder() to be reachable.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API+"/Award/Event/" + ID).newBuilder();
        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(responseData);
                        // mData is assigned on the worker thread before SetData is posted to the
                        // UI thread, so SetData sees the parsed event.
                        mData = new BonusEvent(obj);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SetData();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(BonusEventActivity.this,StatusCode,responseData);
                        }
                    });
                }


            }
        });
    }

    /**
     * Fetches the event again through the lowercase /award/event/ path and reads its BonusProducts
     * array; when the array is absent, ProductList stays empty and the UI branch below still runs.
     */
    private void Async_GetProducts() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API+"/award/event/" + mData.ID).newBuilder();
        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData = response.body().string();
                Log.e("MyApplication",responseData);
                try {
                    JSONObject rootobj = new JSONObject(responseData);
                    // optJSONArray returns null instead of throwing when the key is missing or not
                    // an array, hence the null check.
                    JSONArray arr=rootobj.optJSONArray("BonusProducts");
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            BonusProduct tempProduct = new BonusProduct(arr.getJSONObject(i));
                            ProductList.add(tempProduct);
                        }
                    }
                    Log.e("MyApplication",String.valueOf(ProductList.size()));
                    for(int i=0;i<ProductList.size();i++){
                        Log.e("MyApplication",String.valueOf(i));
                        Log.e("MyApplication",ProductList.get(i).ID);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("MyApplication","##############");
                            Log.e("MyApplication",mData.EventType);
                            // Only the 一般 event type shows products; any other type shows the
                            // lottery panel and hides the product section. Example: a 一般 event
                            // with 5 products gets a three-column grid of two rows (3 + 2) with a
                            // SpaceItemDecoration2 of 15.
                            if(mData.EventType.equals("一般")) {
                                rl_lottery.setVisibility(View.GONE);
                                if (ProductList.size() > 0) {
                                    bonusproductadapter = new BonusProductAdapter(ProductList, BonusEventActivity.this);
                                    rv_event_products.addItemDecoration(new SpaceItemDecoration2(15));
                                    rv_event_products.setLayoutManager(new GridLayoutManager(BonusEventActivity.this, 3));
                                    rv_event_products.setAdapter(bonusproductadapter);
                                    rl_event_products.setVisibility(View.VISIBLE);
                                } else {
                                    // A 一般 event with no products hides the product section, and
                                    // the lottery panel stays hidden as well.
                                    rl_event_products.setVisibility(View.GONE);
                                }
                            }else{
                                rl_lottery.setVisibility(View.VISIBLE);
                                rl_event_products.setVisibility(View.GONE);
                                Log.e("MyApplication","##############");
                                Log.e("MyApplication","lottery");
                            }
                        }
                    });                } catch (JSONException e) {
                }
                Log.e("MyApplication","Async_GetProducts try out");

            }
        });
    }

    private void SetData() {
        tv_specialtopic_title.setText(mData.Title);

        // Wraps the body in a minimal page. The viewport meta sets the width to the device, and
        // img max-width:100% scales images down to fit. With a null base URL, relative links in
        // the body have no page origin to resolve against.
        String htmlContent = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>body{font-size: 100%; }img { max-width: 100%; }</style>"+
                "</head><body>" + mData.Body + "</body></html>";
        // 加载HTML内容到WebView中
        tv_specialtopic_body.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

        // The list is created here, before the product request, because Async_GetProducts appends
        // to it, and each recreate() starts from a new one.
        ProductList =new ArrayList<>();
        Async_GetProducts();
    }
}
