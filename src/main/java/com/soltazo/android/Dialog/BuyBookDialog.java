/*
 * Bottom dialog that shows a book's title, introduction, prices and cover along with the user's
 * coin balance, and decides what the main button does. On creation it fetches the book, with or
 * without a Firebase ID token, and for signed-in non-anonymous users it also fetches the wallet.
 * Both callbacks run on OkHttp threads and fill mBook and TongLi_Coin, which the buy click later
 * reads. The buy click opens the reader for free or purchased books and sends signed-out users to
 * LoginActivity. Otherwise it compares the balance with the price to show CoinIsntEnoughDialog or
 * BuyConfirmDialog. The context must be an Activity.
 */
package com.soltazo.android.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.Account.GetUserWalletClient;
import com.soltazo.android.API.GetBookClient;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyBookDialog extends Dialog {

    // Common
    FirebaseAuth mAuth;
    /**
     * Read once at construction; it is null when nobody is signed in, which decides between the
     * login path and the token path.
     */
    FirebaseUser mUser;

    // UI
    public RelativeLayout rl_buybook_buy;
    public RelativeLayout rl_buybook_cancel;
    public TextView tv_buybook_buy;
    public TextView tv_buybook_totalcoin;
    public TextView tv_buybook_title;
    public TextView tv_buybook_vol;
    public TextView tv_buybook_content;
    public TextView tv_buybook_orgprice;
    public ImageView iv_buybook_cover;
    public TextView tv_buybook_price;
    public TextView tv_buybook_bonus;

    // Variable
    public Context mContext;
    public Book mBook;
    /**
     * Holds the balance as a string, starting at "0" until the wallet response arrives. It is
     * written on an OkHttp thread and read on click, so a click made before the response compares
     * the price against 0; for a price of 30, 0 < 30 leads to CoinIsntEnoughDialog.
     */
    public String TongLi_Coin;
    public String mBookGroupID;
    public String mBookID;
    public String misSerial;

    /**
     * IsPurchased and IsFree come from the caller, not from the fetched book, and they drive both
     * the button label and the click path. Unboxing them in the conditions means they must be
     * non-null.
     */
    public BuyBookDialog(Context context, String BookGroupID, String BookID, String IsSerial, final Boolean IsPurchased, final Boolean IsFree, final Boolean ForcePortrait, final Boolean ForceLTR) {
        super(context);

        mContext = context;
        mBookGroupID = BookGroupID;
        mBookID = BookID;
        misSerial = IsSerial;
        View view = LayoutInflater.from(mContext).inflate(R.layout.window_buybook, null, false);
        setContentView(view);

        // Common
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        // Allow cancelling the dialog
        setCancelable(true);

        // 取得視窗屬性
        Window window = this.getWindow();
        // 顯示於底部
        window.setGravity(Gravity.BOTTOM);
        // 設定透明背景
        window.setBackgroundDrawable(new ColorDrawable(0));

        // UI
        rl_buybook_buy = (RelativeLayout)view.findViewById(R.id.rl_buybook_buy);
        rl_buybook_cancel = (RelativeLayout)view.findViewById(R.id.rl_buybook_cancel);
        tv_buybook_buy = (TextView)view.findViewById(R.id.tv_buybook_buy);
        tv_buybook_totalcoin = (TextView)view.findViewById(R.id.tv_buybook_totalcoin);
        tv_buybook_title = (TextView)view.findViewById(R.id.tv_buybook_title);
        tv_buybook_vol = (TextView)view.findViewById(R.id.tv_buybook_vol);
        tv_buybook_content = (TextView)view.findViewById(R.id.tv_buybook_content);
        tv_buybook_orgprice = (TextView)view.findViewById(R.id.tv_buybook_orgprice);
        iv_buybook_cover = (ImageView)view.findViewById(R.id.iv_buybook_cover);
        tv_buybook_price = (TextView)view.findViewById(R.id.tv_buybook_price);
        tv_buybook_bonus = (TextView)view.findViewById(R.id.tv_buybook_bonus);

        // Variable
        TongLi_Coin = "0";

        // Setup view by conditions
        if(IsPurchased || IsFree){

            // The label depends only on the constructor flags, and the click handler branches on
            // the same flags.
            tv_buybook_buy.setText("直接閱讀");
        }
        else{

            tv_buybook_buy.setText("使用東立幣閱讀");
        }

        // Checks run in a fixed order: free first, with no sign-in needed, then a signed-in user,
        // then the login redirect.
        rl_buybook_buy.setOnClickListener(new IClickListener() {

            @Override
            public void onIClick(View clickedView) {

                Log.e("MyApplication", "#BuyBookDialog#");
                Log.e("MyApplication", Boolean.toString(IsFree));
                Log.e("MyApplication", Boolean.toString(IsPurchased));
                Log.e("MyApplication", String.valueOf(ForcePortrait));
                Log.e("MyApplication", String.valueOf(ForceLTR));
                Log.e("MyApplication", "#BuyBookDialog#");

                if(IsFree){

                    dismiss();

                    // From BookActivity it opens a new ComicReader; from inside ComicReader it
                    // hides the volume list and reloads that reader with this BookID instead of
                    // stacking another reader. For any other context, the dialog only closes.
                    if(mContext instanceof BookActivity){
                        Intent intent = new Intent();
                        intent.putExtra("BookID", BookID);
                        intent.putExtra("BookGroupID", BookGroupID);
                        intent.putExtra("ForcePortrait", ForcePortrait);
                        intent.putExtra("ForceLTR", ForceLTR);

                        Log.e("MyApplication", "ccccccccccccc");
                        Log.e("MyApplication", "ccccccccccccc");
                        Log.e("MyApplication", String.valueOf(ForcePortrait));
                        Log.e("MyApplication", String.valueOf(ForceLTR));
                        // 切換Activity
                        intent.setClass(mContext, ComicReader.class);
                        mContext.startActivity(intent);

                        ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);

                    }
                    else if(mContext instanceof ComicReader){
                        ((ComicReader)mContext).SetVollistArea(false);
                        ((ComicReader)mContext).Async_GetComicData(BookID, "");
                    }
                    // Stops the free case from also running the sign-in branches below.
                    return;
                }

                // Anonymous users also take this branch, but their wallet is never fetched, so
                // TongLi_Coin stays "0" for them.
                if(mUser!=null){

                    // 取得Token
                    mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {

                        // The token itself is unused; the action runs only after the token fetch
                        // succeeds. If it fails, nothing happens and the dialog stays open.
                        public void onSuccess(GetTokenResult result) {

                            if(IsPurchased){

                                dismiss();

                                if(mContext instanceof BookActivity){
                                    Intent intent = new Intent();
                                    intent.putExtra("BookID", BookID);
                                    intent.putExtra("BookGroupID", BookGroupID);
                                    intent.putExtra("ForcePortrait", ForcePortrait);
                                    intent.putExtra("ForceLTR", ForceLTR);

                                    // 切換Activity
                                    intent.setClass(mContext, ComicReader.class);
                                    mContext.startActivity(intent);

                                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                }
                                else if(mContext instanceof ComicReader){
                                    ((ComicReader)mContext).SetVollistArea(false);
                                    ((ComicReader)mContext).Async_GetComicData(BookID, "");
                                }
                            }
                            else{

                                // If GetBook has not answered yet, or failed, mBook is null and
                                // the tap does nothing.
                                if(mBook == null || mBook.BookPrice == null){
                                    return;
                                }
                                // An equal balance is enough: with "30" against a price of 30 the
                                // confirm dialog opens, while "25" against 30 does not.
                                if(Integer.valueOf(TongLi_Coin) < mBook.BookPrice.Price){

                                    new CoinIsntEnoughDialog(mContext).show();

                                    dismiss();
                                }
                                else{
                                    // Receives the BookID and reader flags but not the group ID.
                                    new BuyConfirmDialog(mContext, BookID, ForcePortrait, ForceLTR).show();

                                    dismiss();
                                }
                            }
                        }
                    });
                }
                else{

                    dismiss();

                    Intent intent = new Intent();

                    // 切換Activity
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);

                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });

        // Cancel only closes the dialog; any requests in flight still complete and update the
        // views.
        rl_buybook_cancel.setOnClickListener(new IClickListener() {

            @Override
            public void onIClick(View clickedView) {

                dismiss();
            }
        });

        // Anonymous users get the same not-signed-in label and tokenless book fetch as signed-out
        // users.
        if(mUser!=null && !mUser.isAnonymous()) {

            // 取得Token
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {

                // Both requests start together with the same token, and either may finish first.
                public void onSuccess(GetTokenResult result) {

                    // Do task on success
                    GetUserWallet(result.getToken());
                    GetBook(result.getToken());
                }
            });
        }
        else{

            tv_buybook_totalcoin.setText("未登入");
            GetBook("");
        }
    }

    /**
     * Shows a global progress spinner and enqueues the request asynchronously. The response
     * arrives on an OkHttp thread, so view updates are posted with runOnUiThread. Every path
     * closes the spinner.
     */
    public void GetBook(final String idToken){

        // loading圖示
        MProgressDialog.showProgress(mContext, "");

        // idToken is empty for signed-out and anonymous users.
        GetBookClient getBookClient = new GetBookClient(mBookGroupID, mBookID, misSerial, idToken);
        getBookClient.newCall(getBookClient.request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // loading圖示
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. It is read before the status check because the
                // error path needs it too.
                // loading圖示
                MProgressDialog.dismissProgress();
                final String responseData = response.body().string();
                if(response.isSuccessful()){
                    try {

                        // Parse errors are only printed, leaving the layout's placeholder text and
                        // mBook unchanged.
                        JSONObject jsonObject = new JSONObject(responseData);

                        // Assigned on the network thread before the UI update is posted, so the
                        // click handler can see it from then on.
                        mBook = new Book(jsonObject);

                        // 執行在UIThread
                        ((Activity)mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Shows the title and volume as "Title (Vol)".
                                tv_buybook_title.setText(mBook.Title+" ("+mBook.Vol+")");
                                tv_buybook_content.setText(mBook.Introduction);

                                if(mBook.BookPrice != null) {

                                    // During a promotion, the original price is struck through and
                                    // the sale price is shown. Otherwise the single price goes in
                                    // the orgprice field. Only the strikethrough bit is added to
                                    // that paint's flags.
                                    if (mBook.BookPrice.IsPromotion) {
                                        tv_buybook_price.setVisibility(View.VISIBLE);
                                        tv_buybook_orgprice.setPaintFlags(tv_buybook_orgprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        tv_buybook_orgprice.setText(Integer.toString(mBook.BookPrice.OrgPrice));
                                        tv_buybook_price.setText(Integer.toString(mBook.BookPrice.Price));
                                    } else {
                                        tv_buybook_price.setVisibility(View.GONE);
                                        tv_buybook_orgprice.setText(Integer.toString(mBook.BookPrice.Price));
                                    }
                                    tv_buybook_bonus.setText(Integer.toString(mBook.BookPrice.Bonus));
                                }
                                else{
                                    // With no price data, the sale price is hidden and both the
                                    // bonus and the price read 0.
                                    tv_buybook_price.setVisibility(View.GONE);
                                    tv_buybook_bonus.setText("0");
                                    tv_buybook_orgprice.setText("0");
                                }

                                // The fetched flags override the prices shown above: the
                                // strike-through is cleared, the sale price is hidden and the
                                // figures read 0. These are mBook's flags, while the button
                                // follows the constructor flags.
                                if(mBook.IsPurchased || mBook.IsFree) {
                                    tv_buybook_orgprice.setPaintFlags (tv_buybook_orgprice.getPaintFlags () &~ Paint.STRIKE_THRU_TEXT_FLAG);
                                    tv_buybook_price.setVisibility(View.GONE);
                                    tv_buybook_orgprice.setText("0");
                                    tv_buybook_bonus.setText("0");
                                }

                                // This uses the same guard as the list cells; an empty URL leaves
                                // the cover as the layout defines it.
                                if(!mBook.CoverURL.equals("") && !((Activity)mContext).isDestroyed()){
                                    GlideApp.with(mContext).load(mBook.CoverURL).into(iv_buybook_cover);
                                }
                            }
                        });
                    }
                    catch (JSONException e){ e.printStackTrace(); }
                }
                else{

                    // On a non-2xx status, the status code and body go to
                    // Utils.OkHttpErrorMsgString on the UI thread.
                    final int StatusCode;
                    StatusCode = response.code();
                    ((Activity)mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            Utils.OkHttpErrorMsgString(mContext, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /**
     * No spinner is shown, and only a successful response updates anything. On failure TongLi_Coin
     * stays "0" and the balance text stays as laid out.
     */
    public void GetUserWallet(final String idToken){

        GetUserWalletClient getUserWalletClient = new GetUserWalletClient(idToken);
        getUserWalletClient.newCall(getUserWalletClient.request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if(response.isSuccessful()){
                    try {

                        JSONObject jsonObject = new JSONObject(responseData);

                        // The value must be a numeric string, because the buy click parses it with
                        // Integer.valueOf.
                        TongLi_Coin = Utils.JsonString("TongLi_Coin", jsonObject);

                        // 執行在UIThread
                        ((Activity)mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Places the balance between fixed text before and after it.
                                tv_buybook_totalcoin.setText("剩餘"+TongLi_Coin+"東立幣");
                            }
                        });
                    }
                    catch (JSONException e){ e.printStackTrace(); }
                }
            }
        });
    }
}
