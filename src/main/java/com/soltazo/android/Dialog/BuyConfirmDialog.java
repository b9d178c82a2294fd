/*
 * Confirms and carries out a coin purchase of one volume. Tapping buy either sends a missing or
 * anonymous user to LoginActivity, or fetches the user's Firebase ID token and passes it to
 * Async_Buy. Async_Buy posts the purchase through OkHttp and handles the reply on OkHttp's
 * background thread, moving back to the UI thread before touching the dialog or the screen.
 * OpenReader runs only after a successful reply.
 */
package com.soltazo.android.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.PostPurchasesClient;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.WindowBuyConfirmBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks once more before one volume is bought with coins. Confirming buys that volume and opens it
 * in the reader: a new ComicReader from the book page, or the same reader when opened from it.
 */
public class BuyConfirmDialog extends Dialog {

    WindowBuyConfirmBinding binding;

    /**
     * The user is read once when the dialog is built, and the buy button checks that value.
     */
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    public Context mContext;
    public String mBookID;
    /**
     * Nullable, and OpenReader treats null as false.
     */
    public Boolean mForcePortrait;
    public Boolean mForceLTR;

    public BuyConfirmDialog(Context context, String BookID, Boolean ForcePortrait, Boolean ForceLTR) {
        super(context);

        mContext = context;
        mBookID = BookID;
        mForcePortrait = ForcePortrait;
        mForceLTR = ForceLTR;

        binding = WindowBuyConfirmBinding.inflate(LayoutInflater.from(mContext));
        setContentView(binding.getRoot());
        // Back or a tap outside dismisses the dialog.
        setCancelable(true);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Anchors the dialog at the bottom and makes the window background fully transparent, so
        // only the layout's own shapes show.
        window.setBackgroundDrawable(new ColorDrawable(0));

        binding.rlBuyconfirmBuy.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View clickedView) {
                // A purchase needs an account; a missing or anonymous user is sent to sign in.
                if (mUser == null || mUser.isAnonymous()) {
                    // The dialog is closed before LoginActivity starts.
                    dismiss();
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    // overridePendingTransition exists only on Activity, so the transition is
                    // skipped for any other context.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                    return;
                }
                // getIdToken(false) reuses the cached token unless it has expired. Only success is
                // handled, so a failed token request leaves the dialog open with nothing sent.
                mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        Async_Buy(result.getToken());
                    }
                });
            }
        });

        binding.rlBuyconfirmCancel.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View clickedView) {
                dismiss();
            }
        });
    }

    /**
     * Posts the one BookID with the same client the cart uses. Only a 2xx JSON answer opens the
     * reader; an error shows the server's message and keeps the dialog open.
     */
    public void Async_Buy(String Token) {
        // The progress dialog is dismissed in both onFailure and onResponse.
        MProgressDialog.showProgress(mContext, "");

        List<String> BookIDs = new ArrayList<>();
        BookIDs.add(mBookID);

        PostPurchasesClient client = new PostPurchasesClient(BookIDs, Token);
        // enqueue runs the callbacks on an OkHttp worker thread, which is why UI work below goes
        // through runOnUiThread.
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the dialog stays open, so the user can tap buy again.
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // The body can be read only once, so it is read before the success check; that way
                // the error branch still has the server's message.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        // The parsed object is thrown away because the call only checks that the
                        // body is valid JSON. If it is not, the reader is not opened and the
                        // dialog stays open.
                        new JSONObject(responseData);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                OpenReader();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The status code is copied into a final local so the Runnable can use it.
                    final int StatusCode = response.code();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(mContext, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    private void OpenReader() {
        // When the dialog was opened from inside the reader, that reader reloads the bought volume
        // instead of a second reader being started.
        if (mContext instanceof ComicReader) {
            ((ComicReader) mContext).SetVollistArea(false);
            ((ComicReader) mContext).Async_GetComicData(mBookID, "");
        } else {
            Intent intent = new Intent();
            intent.putExtra("BookID", mBookID);
            // Null-safe unboxing, so a null flag is sent as false.
            intent.putExtra("ForcePortrait", mForcePortrait != null && mForcePortrait);
            intent.putExtra("ForceLTR", mForceLTR != null && mForceLTR);
            intent.setClass(mContext, ComicReader.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }
}
