/*
 * Shows the signed-in user's bonus-coin balance and a paged list of bonus trade records. On each
 * resume a Firebase ID token is fetched into Token. Async_GetUserBonusWallet then requests the
 * balance on OkHttp's background thread, fills the three TextViews on the UI thread and calls
 * Async_GetBonusTradeLog for the next page. Further pages are requested when the NestedScrollView
 * reaches its bottom; HasData guards these requests and NowPage numbers them. Each page's rows are
 * appended to BonusTradeLogs, and the adapter is refreshed with that list.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.Account.GetBonusTradeLogClient;
import com.soltazo.android.API.Account.GetUserBonusClient;
import com.soltazo.android.Activity.AccountFragment.Adapter.BonusCoinAdapter;
import com.soltazo.android.Activity.AccountFragment.Model.TradeLog;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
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

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

public class BonusCoinActivity extends AppCompatActivity {

    /**
     * Firebase ID token used by both API clients; it is set by the token callback in onResume.
     */
    String Token;

    // Firebase Auth
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    ImageView iv_bonuscoin_back; // 返回按鈕

    NestedScrollView nsv_bonuscoin; // 購買紀錄View 下載更多

    TextView tv_bonuscoin_total; // 紅利總額
    TextView tv_bonuscoin_expiretime; // 最近紅利到期日
    TextView tv_bonuscoin_expire; // 最近紅利到期額度

    RecyclerView rv_bonuscoin; // 紅利購買紀錄Recycler
    List<TradeLog> BonusTradeLogs; // 紅利交易紀錄的 List
    BonusCoinAdapter bonuscoinadapter; // 紅利購買紀錄adapter

    String Coin; //紅利總額
    String ExpiryCoin; //紅利最近到期額度
    String ExpiryDate; //紅利最近到期日

    /**
     * Cleared once a page returns fewer than ten rows; while it is false the scroll listener sends
     * no more page requests.
     */
    boolean HasData; //是否還有資料
    /**
     * Last page number requested; it starts at 0, so the first request asks for page 1.
     */
    int NowPage; //現在到哪個頁碼

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the activity starts going back, so the slide-out animation applies to this
        // closing transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_coin);

        // Initialize FirebaseAuth
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        // 變白底黑字
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        iv_bonuscoin_back = (ImageView) findViewById(R.id.iv_bonuscoin_back); // 返回按鈕

        nsv_bonuscoin = (NestedScrollView) findViewById(R.id.nsv_bonuscoin);// 購買紀錄View

        tv_bonuscoin_total = (TextView) findViewById(R.id.tv_bonuscoin_total); // 紅利總額
        tv_bonuscoin_expiretime = (TextView) findViewById(R.id.tv_bonuscoin_expiretime); // 紅利到期期限
        tv_bonuscoin_expire = (TextView) findViewById(R.id.tv_bonuscoin_expire); // 紅利到期額度
        rv_bonuscoin = (RecyclerView) findViewById(R.id.rv_bonuscoin); // 紅利購買紀錄
        rv_bonuscoin.setHasFixedSize(true); // recyclerview 裡的item 大小 不會改變
        // The list then moves with the outer NestedScrollView, so that view's bottom check covers
        // the list rows.
        rv_bonuscoin.setNestedScrollingEnabled(false); // 不要太滑

        iv_bonuscoin_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed(); // 上一頁
            }
        });

        nsv_bonuscoin.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // 如果拉到底部且HasData為true代表有資料再Call API -> Async_GetBonusTradeLog
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && HasData)
                    Async_GetBonusTradeLog();
            }
        });

        // BonusTradeLogs is handed to the adapter here and again on every update, so rows must be
        // appended to this same list instance.
        HasData = true;
        NowPage = 0;
        BonusTradeLogs = new ArrayList<>();
        bonuscoinadapter = new BonusCoinAdapter(BonusTradeLogs);
        rv_bonuscoin.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_bonuscoin.setAdapter(bonuscoinadapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no user is signed in, no token is requested and nothing loads.
        if (mUser != null) {
            // User is signed in.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Token = result.getToken(); // 得到Token
                    Async_GetUserBonusWallet();
                }
            });
        }
    }

    // 得到的通帳資訊 然後 在 Async_GetBonusTradeLog()
    public void Async_GetUserBonusWallet() {
        GetUserBonusClient getUserBonusclient = new GetUserBonusClient(Token);
        Call call = getUserBonusclient.newCall(getUserBonusclient.request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { // Called when the request could not be executed due to cancellation, a connectivity problem or timeout.
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException { // Called when the HTTP response was successfully returned by the remote server.
                // An OkHttp body can be read only once, so it is read into a string up front for
                // both branches.
                String responseData = response.body().string();
                MProgressDialog.dismissProgress();

                if (response.isSuccessful())
                {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);

                        // 所有需要資料的輸入
                        Coin = Utils.JsonString("Coin", jsonObject);
                        ExpiryCoin = Utils.JsonString("ExpiryCoin", jsonObject);
                        // Only the first ten characters of ExpiryDate are kept for display.
                        ExpiryDate = Utils.JsonString("ExpiryDate", jsonObject).substring(0, 10);

                        // The TextViews must be changed on the UI thread. The trade-log page is
                        // requested only after the balance has arrived, so a failed or non-2xx
                        // wallet call loads no rows.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SetUserBonusWallet();
                                Async_GetBonusTradeLog();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Non-2xx replies hand the status code and body to Utils.OkHttpErrorMsgString
                    // on the UI thread, and no trade log is requested.
                    final int StatusCode = response.code(); //獲得回傳的statuscode
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(BonusCoinActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    // 把得到的通帳資訊呈現出來
    private void SetUserBonusWallet(){
        tv_bonuscoin_total.setText(Coin);
        tv_bonuscoin_expire.setText(ExpiryCoin);
        tv_bonuscoin_expiretime.setText(ExpiryDate);
    }

    public void Async_GetBonusTradeLog() {
        // The page number is raised before the request is sent; a failed request takes it back.
        NowPage++; // 頁碼加一
        // For example, the first call raises NowPage from 0 to 1 and asks for page "1"; a failure
        // sets it back to 0.
        GetBonusTradeLogClient getBonusTradeLogClient = new GetBonusTradeLogClient(Token, Integer.toString(NowPage));
        Call call = getBonusTradeLogClient.newCall(getBonusTradeLogClient.request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { // Called when the request could not be executed due to cancellation, a connectivity problem or timeout.
                MProgressDialog.dismissProgress();
                // The page was not loaded, so the same page is asked for next time.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement is done on the UI thread, where the increment and the
                        // scroll listener also run.
                        NowPage--;
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException { // Called when the HTTP response was successfully returned by the remote server.
                String responseData = response.body().string();
                MProgressDialog.dismissProgress();

                if (response.isSuccessful())
                {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A missing or non-array "TradeLogs" throws a JSONException, which is
                        // caught below. Nothing is appended in that case, and NowPage keeps its
                        // raised value.
                        JSONArray TradeLogList = jsonObject.getJSONArray("TradeLogs");
                        final List<TradeLog> page = new ArrayList<>();

                        // A full page of 10 keeps HasData true, so one more page can be requested.
                        // A page of 7 rows, or an empty next page, ends paging.
                        if (TradeLogList.length() < 10) // 如果Length 小於10 代表資料沒有10筆 代表資料沒有了
                            HasData = false;

                        for (int i = 0; i < TradeLogList.length(); i++) {
                            // Each array element is parsed by the TradeLog constructor and
                            // collected in a local list off the UI thread.
                            TradeLog tradeLog = new TradeLog(TradeLogList.getJSONObject(i));
                            page.add(tradeLog);
                        }

                        // The rows are appended on the UI thread, right before the adapter is told.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BonusTradeLogs.addAll(page);
                                // update receives the whole accumulated list, not only the new
                                // page.
                                bonuscoinadapter.update(BonusTradeLogs);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // For a non-2xx page reply NowPage keeps its raised value, so the next scroll
                    // asks for the page after it.
                    final int StatusCode = response.code(); //獲得回傳的statuscode
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(BonusCoinActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
