/*
 * Lists deposit plans with their coin count and price, and turns a tap into a payment order: the
 * tapped plan's ID is posted to the server with the current Firebase user's ID token, and the
 * reply's URL, PostData and PostModel fields are forwarded to DepositWebViewActivity. A single
 * ClickEnable flag blocks further taps from the moment one is accepted until the order attempt
 * ends. The network reply arrives on an OkHttp worker thread, so each UI step is posted back
 * through the Activity's runOnUiThread, which needs the Context to be an Activity.
 */
package com.soltazo.android.Activity.AccountFragment.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.API.Account.PostDepositOrderClient;
import com.soltazo.android.Activity.AccountFragment.DepositWebViewActivity;
import com.soltazo.android.Activity.AccountFragment.Model.DepositPlan;
import com.soltazo.android.Activity.AccountFragment.Model.PostModel;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.MyViewHolder>{
    List<DepositPlan> mData;
    Context mContext;
    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * Gate for order requests, shared by all rows: true means a tap may start one. For example,
     * two quick taps on different plans start only the first order; the second sees false and is
     * dropped.
     */
    Boolean ClickEnable;

    String Token;

    //建構子
    public DepositAdapter(List<DepositPlan> data, Context context, String token) {
        mData = data;
        Token = token;
        mContext = context;
        ClickEnable = true;

        //firebase init
        mAuth = FirebaseAuth.getInstance();
        // The signed-in user is read once here and update does not refresh it, so orders are made
        // for the user present when the adapter was built; if that was null, every tap ends
        // without a request.
        mUser = mAuth.getCurrentUser();
    }

    public void update(List<DepositPlan> data, String token) {
        mData = data;
        Token = token;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DepositAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //引用item的xml檔案
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_deposit,parent,false);
        //回傳MyViewHolder 並把item傳進去
        return new DepositAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DepositAdapter.MyViewHolder holder, final int position) {
        //將資料放到item裡面
        String coin = Integer.toString(mData.get(position).TongLiCoin);
        String NT = Integer.toString(mData.get(position).Amount);
        // TongLiCoin and Amount are ints, so they are turned into strings first; setText(int)
        // would instead look up a string resource with that ID.
        holder.tv_deposit_item_coin.setText(coin);
        holder.tv_deposit_item_nt.setText(NT);

        holder.rl_deposit_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Closing the gate before the asynchronous call starts is what stops a second tap
                // from sending another order while the first is still in flight.
                if(ClickEnable){
                    ClickEnable = false;
                    Async_GetDepositOrder(mData.get(position).ID);
                }
            }
        });
    }

    //回傳資料數量
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        //建立item裡面的物件連結，用item名稱
        public RelativeLayout rl_deposit_item;
        public TextView tv_deposit_item_coin;
        public TextView tv_deposit_item_nt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_deposit_item = itemView.findViewById(R.id.rl_deposit_item);
            tv_deposit_item_coin = itemView.findViewById(R.id.tv_deposit_item_coin);
            tv_deposit_item_nt = itemView.findViewById(R.id.tv_deposit_item_nt);
        }
    }

    /**
     * Chains two asynchronous steps: fetch the Firebase ID token, then post the order with OkHttp.
     * Network failure, a response whose body was read, a failed or cancelled token fetch and a
     * missing user each set ClickEnable back to true, so the caller must have set it to false
     * first.
     */
    public void Async_GetDepositOrder(String ID) {
        if(mUser != null){
            // getIdToken(false) returns the cached token unless it has expired, so most taps need
            // no extra round trip to Firebase.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                public void onSuccess(GetTokenResult result) {

                    //call post deposit order API with okhttp3
                    final PostDepositOrderClient mPostDepositOrderClient = new PostDepositOrderClient(ID, result.getToken());
                    // enqueue runs the call on an OkHttp background thread, and both callbacks run
                    // there too, not on the main thread.
                    mPostDepositOrderClient.newCall(mPostDepositOrderClient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            ClickEnable = true;
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body can be read only once, so it is kept in responseData for
                            // both the JSON parse and the error message path.
                            final String responseData = response.body().string();
                            // Reset right after the body is read and before parsing, so a
                            // malformed reply that throws JSONException still reopens the gate.
                            ClickEnable = true;
                            if (response.isSuccessful()){
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    final String URL = Utils.JsonString("URL",jsonObject);
                                    final String PostData = Utils.JsonString("PostData",jsonObject);
                                    // getJSONObject throws JSONException if the reply has no
                                    // PostModel object; the catch below only logs it, and no page
                                    // opens.
                                    final PostModel model = new PostModel(jsonObject.getJSONObject("PostModel"));
                                    ((Activity)mContext).runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent();
                                                    // URL and PostData go to DepositWebViewActivity
                                                    // together with each PostModel field, each under a
                                                    // key equal to its field name.
                                                    intent.putExtra("URL",URL);
                                                    intent.putExtra("PostData",PostData);

                                                    //payment model
                                                    intent.putExtra("CheckMacValue", model.CheckMacValue);
                                                    intent.putExtra("ChoosePayment", model.ChoosePayment);
                                                    intent.putExtra("ItemName", model.ItemName);
                                                    intent.putExtra("MerchantID", model.MerchantID);
                                                    intent.putExtra("MerchantTradeDate", model.MerchantTradeDate);
                                                    intent.putExtra("MerchantTradeNo", model.MerchantTradeNo);
                                                    intent.putExtra("PaymentType", model.PaymentType);
                                                    intent.putExtra("ReturnURL", model.ReturnURL);
                                                    intent.putExtra("TotalAmount", model.TotalAmount);
                                                    intent.putExtra("TradeDesc", model.TradeDesc);

                                                    intent.setClass(mContext,DepositWebViewActivity.class);
                                                    // The transition override right after startActivity
                                                    // makes the new page slide in with left_in while
                                                    // this one leaves with left_out.
                                                    mContext.startActivity(intent);
                                                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                }
                                            }
                                    );
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else{
                                final int StatusCode = response.code();
                                ((Activity)mContext).runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // The error helper is handed the status code and raw
                                                // body on the UI thread.
                                                Utils.OkHttpErrorMsgString(mContext, StatusCode, responseData);
                                            }
                                        }
                                );
                            }
                        }
                    });
                }
            }).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                // Runs for every outcome of the token task, including success, where it does
                // nothing because the OkHttp callbacks reopen the gate then.
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    // A failed or cancelled token fetch makes no request, so the gate reopens.
                    if (!task.isSuccessful()) {
                        ClickEnable = true;
                    }
                }
            });
        }else{
            // With no signed-in user no request is made, so the gate reopens at once and the tap
            // has no visible effect.
            ClickEnable = true;
        }
    }
}
