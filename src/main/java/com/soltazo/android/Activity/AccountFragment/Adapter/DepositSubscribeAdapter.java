/*
 * Lists subscription deposit plans and turns a tap into a recurring-payment order, following the
 * same token-then-post flow as DepositAdapter but through PostDepositSubscribeOrderClient and
 * DepositSubscribeWebViewActivity. It reuses the recyclerview_item_deposit row layout, showing
 * each plan's Title where the coin count would go and blanking the coin label. The ClickEnable
 * flag admits one order attempt at a time and is reopened when the attempt ends; the reply arrives
 * on an OkHttp worker thread, so UI work is posted back with runOnUiThread on the Context, which
 * must be an Activity.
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
import com.soltazo.android.API.Account.PostDepositSubscribeOrderClient;
import com.soltazo.android.Activity.AccountFragment.DepositSubscribeWebViewActivity;
import com.soltazo.android.Activity.AccountFragment.Model.DepositPlanSubscribe;
import com.soltazo.android.Activity.AccountFragment.Model.SubscribePostModel;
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

public class DepositSubscribeAdapter extends RecyclerView.Adapter<DepositSubscribeAdapter.MyViewHolder>{
    List<DepositPlanSubscribe> mData;
    Context mContext;
    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * Gate for order requests shared by all rows; a tap that finds it false is ignored. For
     * example, tapping plan A and then plan B before A's reply comes back sends only A's order.
     */
    Boolean ClickEnable;

    String Token;

    //建構子
    public DepositSubscribeAdapter(List<DepositPlanSubscribe> data, Context context, String token) {
        mData = data;
        Token = token;
        mContext = context;
        ClickEnable = true;

        //firebase init
        mAuth = FirebaseAuth.getInstance();
        // Read once when the adapter is built; if no user was signed in then, every tap reopens
        // the gate without sending anything.
        mUser = mAuth.getCurrentUser();
    }

    public void update(List<DepositPlanSubscribe> data, String token) {
        mData = data;
        Token = token;
        notifyDataSetChanged();
    }

    /**
     * Reuses the one-time deposit row layout, so the holder looks up the same view IDs as
     * DepositAdapter plus tv_tonglicoin_text.
     */
    @NonNull
    @Override
    public DepositSubscribeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //引用item的xml檔案
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_deposit,parent,false);
        //回傳MyViewHolder 並把item傳進去
        return new DepositSubscribeAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DepositSubscribeAdapter.MyViewHolder holder, final int position) {
        //將資料放到item裡面
        String NT = Integer.toString(mData.get(position).Amount);
        // The plan Title goes into the view that shows a coin count in one-time deposit rows.
        holder.tv_deposit_item_coin.setText(mData.get(position).Title);
        // Emptied on every bind so tv_tonglicoin_text shows nothing in subscription rows.
        holder.tv_tonglicoin_text.setText("");
        // Amount is an int turned into a string, because setText(int) would look it up as a string
        // resource ID.
        holder.tv_deposit_item_nt.setText(NT);

        holder.rl_deposit_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // The gate is checked and closed on the main thread before the request starts, so
                // repeated taps while an order is pending send nothing.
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
        public TextView tv_tonglicoin_text;    //the same as text view id in item layout
        public TextView tv_deposit_item_nt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_deposit_item = itemView.findViewById(R.id.rl_deposit_item);
            tv_deposit_item_coin = itemView.findViewById(R.id.tv_deposit_item_coin);
            tv_tonglicoin_text = itemView.findViewById(R.id.tv_tonglicoin_text);
            tv_deposit_item_nt = itemView.findViewById(R.id.tv_deposit_item_nt);
        }
    }

    /**
     * Fetches the Firebase ID token and then posts the subscription order for plan ID. Network
     * failure, a response whose body was read, a failed or cancelled token fetch and a missing
     * user each set ClickEnable back to true.
     */
    public void Async_GetDepositOrder(String ID) {
        if(mUser != null){
            // getIdToken(false) reuses a cached token unless it has expired, avoiding a Firebase
            // round trip on most taps.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                public void onSuccess(GetTokenResult result) {

                    //call post subscribe deposit order API with okhttp3
                    final PostDepositSubscribeOrderClient mPostDepositOrderClient = new PostDepositSubscribeOrderClient(ID, result.getToken());
                    // enqueue runs the call and both callbacks on an OkHttp background thread.
                    mPostDepositOrderClient.newCall(mPostDepositOrderClient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            ClickEnable = true;
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body stream can be consumed once, so the text is kept for both
                            // the JSON parse and the error path.
                            final String responseData = response.body().string();
                            // Reopened before parsing so a reply that fails to parse still leaves
                            // the rows tappable.
                            ClickEnable = true;
                            if (response.isSuccessful()){
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    final String URL = Utils.JsonString("URL",jsonObject);
                                    final String PostData = Utils.JsonString("PostData",jsonObject);
                                    // Throws JSONException when PostModel is absent; the catch
                                    // below only logs, so nothing opens for the user.
                                    final SubscribePostModel model = new SubscribePostModel(jsonObject.getJSONObject("PostModel"));
                                    ((Activity)mContext).runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent();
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
                                                    // Besides the fields DepositAdapter forwards, the
                                                    // subscription page also gets EncryptType,
                                                    // ClientBackURL and OrderResultURL here and the
                                                    // period settings below, each under a key equal to
                                                    // its field name.
                                                    intent.putExtra("EncryptType", model.EncryptType);
                                                    intent.putExtra("ClientBackURL", model.ClientBackURL);
                                                    intent.putExtra("OrderResultURL", model.OrderResultURL);
                                                    //subscribe
                                                    intent.putExtra("PeriodReturnURL", model.PeriodReturnURL);
                                                    intent.putExtra("PeriodAmount", model.PeriodAmount);
                                                    intent.putExtra("PeriodType", model.PeriodType);
                                                    intent.putExtra("Frequency", model.Frequency);
                                                    intent.putExtra("ExecTimes", model.ExecTimes);

                                                    intent.setClass(mContext, DepositSubscribeWebViewActivity.class);
                                                    // Started from the Runnable on the main thread,
                                                    // after which the left_in and left_out transition is
                                                    // applied to the switch.
                                                    mContext.startActivity(intent);
                                                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                }
                                            }
                                    );
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else{
                                // A reply that is not successful keeps its status code so the
                                // error helper can report it along with the raw body.
                                final int StatusCode = response.code();
                                ((Activity)mContext).runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Posted to the UI thread because the OkHttp
                                                // callback thread cannot touch the UI.
                                                Utils.OkHttpErrorMsgString(mContext, StatusCode, responseData);
                                            }
                                        }
                                );
                            }
                        }
                    });
                }
            }).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                // Fires for every outcome of the token task; on success it does nothing because
                // the OkHttp callbacks reopen the gate.
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    // A failed or cancelled token fetch makes no request, so the gate reopens.
                    if (!task.isSuccessful()) {
                        ClickEnable = true;
                    }
                }
            });
        }else{
            // No signed-in user means no request, so the gate reopens immediately and the tap does
            // nothing.
            ClickEnable = true;
        }
    }
}
