/*
 * Shows a shopping cart of books for one book group, fetched from the server after the signed-in
 * user's wallet balance. onResume gets a Firebase ID token, loads the wallet balance in
 * GetUserWallet, then on the UI thread calls Async_BuyAll to load the group's books and totals
 * into the shared mBookGroupPurchases. The select-all and reverse-order controls edit that same
 * list in place and push it back to ShoppingCartAdapter. SetCoin recomputes the totals and the
 * remaining coin. Checkout confirms in a dialog, then either opens DepositActivity or posts the
 * selected book IDs and shows a completion dialog.
 */
package com.soltazo.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.Account.GetUserWalletClient;
import com.soltazo.android.API.GetBookGroupPurchasesClient;
import com.soltazo.android.API.PostPurchasesClient;
import com.soltazo.android.Activity.AccountFragment.DepositActivity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.Adapter.ShoppingCartAdapter;
import com.soltazo.android.Model.Book;
import com.soltazo.android.Model.BookGroupPurchases;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network callbacks run off the main thread, so every view change they make goes through
 * runOnUiThread. The fields below are shared between those callbacks and the click handlers.
 */
public class ShoppingCartActivity extends AppCompatActivity {

    //元件宣告

    ImageView iv_shoppingcart_back, iv_shoppingcart_selectall;

    RelativeLayout rl_shoppingcart_selectall, rl_shoppingcart_checkout;

    TextView tv_shoppingcart_sort, tv_shoppingcart_totalcoincount, tv_shoppingcart_totalbonuscoin, tv_shoppingcart_userremainingcoin, tv_shoppingcart_checkout;

    NestedScrollView nsv_shoppingcart;

    RecyclerView rv_shoppingcart;

    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    Dialog BuyCompleteDialog;

    //FireBase
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    ShoppingCartAdapter shoppingcartadapter;
    /**
     * Starts as an empty object so the adapter has a list before the server replies. Async_BuyAll
     * later replaces the whole object, and SetCoin replaces only its Books list.
     */
    BookGroupPurchases mBookGroupPurchases;
    /**
     * Token is rewritten by each successful getIdToken call, and Async_BuyAll reads it without
     * fetching its own.
     */
    String BookGroupID, Token;

    /**
     * UserRemainingCoin only changes in SetCoin, which sets it to TongLi_Coin minus
     * TotalCoinCount, so until SetCoin runs it stays 0 and checkout is allowed.
     */
    public int TotalCoinCount, TotalBonusCoin, UserRemainingCoin;
    /**
     * SelectAll starts true, so the first tap on select-all clears every selection. isAscending
     * only tracks which label to show, because sorting just reverses the list.
     */
    boolean SelectAll, isAscending;
    /**
     * Wallet balance read from the wallet response in GetUserWallet.
     */
    int TongLi_Coin;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed so the exit uses the right-slide animation instead of the
        // default one.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Signed-out and anonymous users are sent back out of the screen, because every request
        // below needs a user token.
        if (mUser != null && !mUser.isAnonymous()) {

            // With false, Firebase returns the cached token unless it has expired. The wallet load
            // only starts once a token has arrived.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();

                    GetUserWallet(Token);
                }
            });

        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        // Clears the status bar color and switches its icons to the dark variant so they stay
        // visible on the white background.
        getWindow().setStatusBarColor(0);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 狀態列圖示改深色

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        // Carries the group whose purchasable books Async_BuyAll requests.
        BookGroupID = this.getIntent().getStringExtra("BookGroupID");

        FindViewById();

        SetEvent();

        // The adapter is bound to an empty list here; the real books only arrive after onResume's
        // token, wallet and group requests have finished in turn.
        mBookGroupPurchases = new BookGroupPurchases();
        shoppingcartadapter = new ShoppingCartAdapter(mBookGroupPurchases.Books, this);
        rv_shoppingcart.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_shoppingcart.setAdapter(shoppingcartadapter);

        // Must come after FindViewById, which sets isAscending and looks up the sort label.
        setSorttxt(isAscending);
    }

    public void FindViewById() {

        iv_shoppingcart_back = findViewById(R.id.iv_shoppingcart_back);
        iv_shoppingcart_selectall = findViewById(R.id.iv_shoppingcart_selectall);
        rl_shoppingcart_selectall = findViewById(R.id.rl_shoppingcart_selectall);
        tv_shoppingcart_sort = findViewById(R.id.tv_shoppingcart_sort);

        nsv_shoppingcart = findViewById(R.id.nsv_shoppingcart);
        rv_shoppingcart = findViewById(R.id.rv_shoppingcart);

        rl_shoppingcart_checkout = findViewById(R.id.rl_shoppingcart_checkout);
        tv_shoppingcart_totalcoincount = findViewById(R.id.tv_shoppingcart_totalcoincount);
        tv_shoppingcart_totalbonuscoin = findViewById(R.id.tv_shoppingcart_totalbonuscoin);
        tv_shoppingcart_userremainingcoin = findViewById(R.id.tv_shoppingcart_userremainingcoin);
        tv_shoppingcart_checkout = findViewById(R.id.tv_shoppingcart_checkout);

        // Nested scrolling is turned off so the list scrolls with the surrounding NestedScrollView
        // rather than on its own.
        rv_shoppingcart.setHasFixedSize(true);
        rv_shoppingcart.setNestedScrollingEnabled(false);
        TotalCoinCount = 0;
        TotalBonusCoin = 0;
        UserRemainingCoin = 0;
        SelectAll = true;
        isAscending = true;

        TongLi_Coin = 0;
    }

    public void SetEvent() {

        iv_shoppingcart_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                onBackPressed();
            }
        });

        rl_shoppingcart_selectall.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if (mBookGroupPurchases != null) {

                    // Every book's IsSelect is set to the same value in one pass, and the icon
                    // shows which state the list is now in.
                    if (SelectAll) {
                        for (int i = 0; i < mBookGroupPurchases.Books.size(); i += 1) {
                            mBookGroupPurchases.Books.get(i).IsSelect = false;
                        }

                        iv_shoppingcart_selectall.setImageResource(R.drawable.ic_unselected_iv_blue);
                    } else {
                        for (int i = 0; i < mBookGroupPurchases.Books.size(); i += 1) {
                            mBookGroupPurchases.Books.get(i).IsSelect = true;
                        }

                        iv_shoppingcart_selectall.setImageResource(R.drawable.ic_selected_iv_blue);
                    }

                    // Flipped after the loop so the next tap does the opposite.
                    SelectAll = !SelectAll;

                    shoppingcartadapter.update(mBookGroupPurchases.Books, ShoppingCartActivity.this);
                }

            }
        });

        tv_shoppingcart_sort.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                if (mBookGroupPurchases != null) {

                    // Builds the list back to front rather than sorting by any field. For example,
                    // [A, B, C] gives index 2, then 1, then 0, which is [C, B, A].
                    List<Book> Temp = new ArrayList<>();
                    for (int i = 0; i < mBookGroupPurchases.Books.size(); i+=1) {
                        Temp.add(mBookGroupPurchases.Books.get(mBookGroupPurchases.Books.size() - i - 1));
                    }

                    // The reversed list replaces the one in mBookGroupPurchases, so checkout and
                    // select-all work in the new order.
                    mBookGroupPurchases.Books = Temp;

                    shoppingcartadapter.update(mBookGroupPurchases.Books, ShoppingCartActivity.this);

                    // Each tap flips the flag and redraws the label, so label and order change
                    // together.
                    isAscending = !isAscending;
                    setSorttxt(isAscending);
                }

            }
        });

        tv_shoppingcart_checkout.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingCartActivity.this);
                builder.setCancelable(false);
                builder.setTitle("確認購買?");
                builder.setMessage("購買");

                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Decides from the last value SetCoin computed. For example, a wallet of
                        // 100 and a cart total of 130 gives -30, which opens the deposit screen
                        // instead of buying.
                        if (UserRemainingCoin < 0) {
                            Toast.makeText(ShoppingCartActivity.this, "餘額不足，請前往儲值", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setClass(ShoppingCartActivity.this, DepositActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else {
                            Async_CheckOut();
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

    }

    /**
     * Gets a fresh token, posts the IDs of the selected books, and shows the completion dialog
     * when the server accepts them.
     */
    private void Async_CheckOut() {

        if (mUser != null && !mUser.isAnonymous()) {

            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();

                    // The progress dialog is dismissed in both OkHttp callbacks, so it closes
                    // whether the request fails or returns.
                    MProgressDialog.showProgress(ShoppingCartActivity.this, "");

                    // Keeps the current list order. If nothing is selected, the list is empty and
                    // is sent as is.
                    List<String> BookIDs = new ArrayList<>();
                    for (int i = 0; i < mBookGroupPurchases.Books.size(); i+=1) {
                        if(mBookGroupPurchases.Books.get(i).IsSelect){
                            BookIDs.add(mBookGroupPurchases.Books.get(i).BookID);
                        }
                    }

                    PostPurchasesClient mPostPurchasesClient = new PostPurchasesClient(BookIDs, Token);
                    mPostPurchasesClient.newCall(mPostPurchasesClient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            MProgressDialog.dismissProgress();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            MProgressDialog.dismissProgress();
                            // The body is read before the status check so the same text can go to
                            // the error message on failure.
                            String responseData = response.body().string();
                            if (response.isSuccessful()) {
                                try {
                                    // The parsed object is never used. Any body that is not a JSON
                                    // object throws, and then the completion dialog is not shown.
                                    JSONObject responseobject = new JSONObject(responseData);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShowCompleteDialog();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // Copied into a local so the Runnable can capture it.
                                int StatusCode = response.code();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.OkHttpErrorMsgString(ShoppingCartActivity.this, StatusCode, responseData);
                                    }
                                });
                            }
                        }
                    });
                }
            });

        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the completion dialog's window from outliving the activity.
        if (BuyCompleteDialog != null) {
            BuyCompleteDialog.dismiss();
        }
    }

    /**
     * Greys one arrow so the other arrow marks the current direction.
     */
    public void setSorttxt(boolean isAscending) {
        ForegroundColorSpan colorSpan_Gray;
        SpannableString spannableString;
        colorSpan_Gray = new ForegroundColorSpan(Color.parseColor("#808080"));
        if (isAscending) {
            spannableString = new SpannableString("升序↑↓");
            // Index 3 of the four-character label is ↓, so ↑ keeps the default color in ascending
            // mode.
            spannableString.setSpan(colorSpan_Gray, 3, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString = new SpannableString("降序↑↓");
            // Index 2 is ↑, so ↓ stays in the default color for descending.
            spannableString.setSpan(colorSpan_Gray, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_shoppingcart_sort.setText(spannableString);
    }

    public void ShowCompleteDialog() {

        BuyCompleteDialog = new Dialog(this);
        BuyCompleteDialog.setContentView(R.layout.window_purchasescomplete);
        // Not cancelable, so the dialog only closes through one of its two buttons.
        BuyCompleteDialog.setCancelable(false);

        //元件宣告
        TextView tv_RemainingAmount, tv_ToBookcase, tv_ReturnBookstore;
        tv_RemainingAmount = BuyCompleteDialog.findViewById(R.id.tv_purchasescomplete_remaining);
        tv_ToBookcase = BuyCompleteDialog.findViewById(R.id.tv_purchasescomplete_tobookcase);
        tv_ReturnBookstore = BuyCompleteDialog.findViewById(R.id.tv_purchasescomplete_returnbookstore);

        // Shows the balance computed before the purchase, not a value returned by the server.
        tv_RemainingAmount.setText(Integer.toString(UserRemainingCoin));

        tv_ToBookcase.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Sets the static flag before the restart so the new MainActivity can read it.
                DataHolder.ToBookcase_BuyHistory = true;

                Intent intent = new Intent();
                intent.setClass(ShoppingCartActivity.this, MainActivity.class);
                // Clearing the task removes this cart and everything under it, so MainActivity
                // becomes the only screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        tv_ReturnBookstore.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Dismissed before finish so the dialog is not left attached to a finishing
                // activity.
                BuyCompleteDialog.dismiss();

                finish();
            }
        });

        BuyCompleteDialog.show();
    }

    /**
     * Takes totals computed by the caller and a replacement book list, then refreshes the three
     * coin labels. The remaining coin uses the TongLi_Coin loaded by GetUserWallet, e.g. 200 minus
     * 150 gives 50.
     */
    public void SetCoin(int totalCoinCount, int totalBonusCoin, List<Book> books) {

        // Only the list is swapped; TotalPrice and TotalBonus on mBookGroupPurchases are left
        // unchanged.
        mBookGroupPurchases.Books = books;

        TotalCoinCount = totalCoinCount;
        TotalBonusCoin = totalBonusCoin;

        tv_shoppingcart_totalcoincount.setText(Integer.toString(TotalCoinCount));
        tv_shoppingcart_totalbonuscoin.setText(Integer.toString(TotalBonusCoin));

        // A negative result is what makes the checkout handler redirect to the deposit screen.
        UserRemainingCoin = TongLi_Coin - TotalCoinCount;

        tv_shoppingcart_userremainingcoin.setText(Integer.toString(UserRemainingCoin));
    }

    /**
     * Loads the group's books and totals, replaces mBookGroupPurchases, and refreshes the list and
     * the two total labels. UserRemainingCoin is left unchanged.
     */
    public void Async_BuyAll() {

        MProgressDialog.showProgress(ShoppingCartActivity.this,"");

        // Uses the Token stored by the onResume listener just before the wallet request that leads
        // here.
        GetBookGroupPurchasesClient mGetBookGroupPurchasesClient = new GetBookGroupPurchasesClient(BookGroupID, Token);
        mGetBookGroupPurchasesClient.newCall(mGetBookGroupPurchasesClient.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                MProgressDialog.dismissProgress();
                // Read before the status check so a failed call can still pass the server's text
                // to the error message.
                String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {

                        JSONObject responseobject = new JSONObject(responseData);
                        // Built on the background thread; the new object is only handed to the
                        // adapter inside the UI Runnable below.
                        mBookGroupPurchases = new BookGroupPurchases(responseobject);

                        // Select-all, sort and checkout read mBookGroupPurchases.Books, so they
                        // see the new list as soon as this assignment has run.
                        ShoppingCartActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                shoppingcartadapter.update(mBookGroupPurchases.Books, ShoppingCartActivity.this);

                                tv_shoppingcart_totalcoincount.setText(Integer.toString(mBookGroupPurchases.TotalPrice));
                                tv_shoppingcart_totalbonuscoin.setText(Integer.toString(mBookGroupPurchases.TotalBonus));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    int StatusCode = response.code();
                    ShoppingCartActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(ShoppingCartActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /**
     * The first step of the load chain in onResume. The group purchases are requested only after a
     * successful wallet response, so TongLi_Coin is set before any totals are shown.
     */
    public void GetUserWallet(String Token) {

        GetUserWalletClient mGetUserWalletClient = new GetUserWalletClient(Token);
        mGetUserWalletClient.newCall(mGetUserWalletClient.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Read before the status check so the error path can show the server's message.
                String MyResponse = response.body().string();
                if (response.isSuccessful()) {
                    try {

                        JSONObject MyObject = new JSONObject(MyResponse);

                        // Written on the OkHttp thread, before Async_BuyAll is posted, so SetCoin
                        // later subtracts from this value.
                        TongLi_Coin = Utils.JsonInt("TongLi_Coin", MyObject);

                        // Async_BuyAll shows a progress dialog, so it is started from the UI
                        // thread rather than from this callback.
                        ShoppingCartActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Async_BuyAll();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    int statuscode = response.code();
                    ShoppingCartActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(ShoppingCartActivity.this, statuscode, MyResponse);
                        }
                    });
                }
            }
        });
    }
}
