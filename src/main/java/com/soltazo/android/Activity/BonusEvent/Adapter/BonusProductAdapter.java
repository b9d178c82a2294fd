/*
 * Shows redeemable bonus products with image, name, remaining quantity and price. Tapping a row
 * asks for confirmation, then calls BuyProduct. BuyProduct gets the signed-in user's Firebase ID
 * token and posts it with the product ID through PostBuyBonusProductClient. OkHttp runs the
 * request in the background. The response is then handled back on the UI thread, either by mapping
 * the server's message to a toast and recreating the hosting Activity, or by passing the error to
 * Utils. The Context must be an Activity, since it is cast for Glide checks, UI-thread posting and
 * recreate.
 */
package com.soltazo.android.Activity.BonusEvent.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.BonusEvent.PostBuyBonusProductClient;
import com.soltazo.android.Activity.BonusEvent.Model.BonusProduct;
import com.soltazo.android.Activity.BonusEvent.Model.BuyResponse;
import com.soltazo.android.GlideApp;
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

public class BonusProductAdapter extends RecyclerView.Adapter<BonusProductAdapter.MyViewHolder> {

    private List<BonusProduct> mData;
    private Context mContext;
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    public BonusProductAdapter(List<BonusProduct> event_list, Context context) {
        this.mData = event_list;
        this.mContext = context;

        // The current user is read once, here; BuyProduct uses this snapshot rather than asking
        // FirebaseAuth again.
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
    }

    public void update(List<BonusProduct> event_list) {
        mData = event_list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_bonus_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // ImageURL must be non-null. An empty string means no image, so the else branch clears any
        // pending Glide load; otherwise a recycled holder could still show the previous row's
        // picture.
        if (!mData.get(position).ImageURL.equals("")) {
            // Glide refuses to start a load for a destroyed Activity, so binding after teardown
            // skips the load instead of throwing.
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext)
                        .load(mData.get(position).ImageURL)
                        .into(holder.iv_update_item);
            }
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(holder.iv_update_item);
            }
            // Runs even when the Activity is destroyed, so the recycled ImageView is always
            // blanked for an empty URL.
            holder.iv_update_item.setImageDrawable(null);
        }
        holder.tv_update_item_title.setText(mData.get(position).Name);
        // The remaining count sits between fixed words; for example, a RemainQuantity of 3 shows
        // as the prefix, then 3, then the unit.
        holder.tv_update_item_vol.setText("剩 " + mData.get(position).RemainQuantity + " 個");
        // Visibilities are set on every bind because holders are recycled. The magazine label
        // stays hidden, while the price and coin icon stay shown.
        holder.tv_update_item_magazine.setVisibility(View.INVISIBLE);
        holder.tv_update_item_price.setVisibility(View.VISIBLE);
        holder.iv_update_item_coin.setVisibility(View.VISIBLE);
        // Price is an int rendered as plain digits, e.g. 150 becomes "150", with no separators.
        String PriceStr = Integer.toString(mData.get(position).Price);
        holder.tv_update_item_price.setText(PriceStr);

        holder.rl_update_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("確定兌換 " + mData.get(position).Name + " 嗎？");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts a purchase, using the product ID looked
                        // up at the moment of confirmation.
                        BuyProduct(mData.get(position).ID);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // With cancel disabled, back or an outside tap won't close the dialog; the user
                // must pick one of the two buttons.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Returns silently, with no message, when there is no user or the user is anonymous.
     */
    public void BuyProduct(final String BonusProductID) {
        if (mUser == null || mUser.isAnonymous()) {
            return;
        }

        // Passing false lets Firebase reuse a cached token until it expires. Only success is
        // handled, so a token failure leaves the screen unchanged.
        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {
                // The progress dialog appears only once a token exists, and each callback below
                // dismisses it first.
                MProgressDialog.showProgress(mContext, "");
                PostBuyBonusProductClient request_client = new PostBuyBonusProductClient(BonusProductID, result.getToken());
                // enqueue runs the call off the main thread, and its callbacks arrive on an OkHttp
                // worker thread. That is why every toast and dialog is posted through
                // runOnUiThread.
                request_client.newCall(request_client.request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MProgressDialog.dismissProgress();
                        e.printStackTrace();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "兌換失敗，請檢查網路連線", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        MProgressDialog.dismissProgress();
                        // The body can be read only once, so it is read before the status check,
                        // and both the success path and the error path use this string.
                        final String responseData = response.body().string();
                        // For a 2xx reply, the JSON becomes a BuyResponse. A JSONException is only
                        // logged, and the user sees no message.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                final BuyResponse buy_response = new BuyResponse(jsonObject);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Map the server's result message to a user-facing text
                                        String toast_str = "";
                                        // A switch on a String compares with equals, so a null
                                        // Message would throw. Several server texts map to the
                                        // same toast, and any text not listed falls to the generic
                                        // error.
                                        switch (buy_response.Message) {
                                            case "ok":
                                                toast_str = "兌換成功，請至收件匣查看";
                                                break;
                                            case "out of stock":
                                                toast_str = "庫存不足";
                                                break;
                                            case "unknown product":
                                                toast_str = "找不到商品";
                                                break;
                                            case "unknown user":
                                            case "UserID no value":
                                                toast_str = "找不到使用者";
                                                break;
                                            case "already have one of these books":
                                                toast_str = "已擁有該獎項的書本，無法購買";
                                                break;
                                            case "not enough points":
                                            case "&#x7D05;&#x5229;&#x9EDE;&#x6578;&#x4E0D;&#x8DB3;":
                                            case "紅利點數不足":
                                                toast_str = "紅利餘額不足";
                                                break;
                                            case "event is over":
                                                toast_str = "活動未開啟";
                                                break;
                                            default:
                                                toast_str = "不明錯誤";
                                                break;
                                        }
                                        // After the toast, the hosting Activity is recreated so
                                        // the screen is built again after any outcome, successful
                                        // or not.
                                        Toast.makeText(mContext, toast_str, Toast.LENGTH_SHORT).show();
                                        ((Activity) mContext).recreate();
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Stops the success path from falling through to the error handling
                            // below.
                            return;
                        }

                        // For a non-2xx reply, the status code and raw body are handed to
                        // Utils.OkHttpErrorMsgString on the UI thread.
                        final int StatusCode = response.code();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(mContext, StatusCode, responseData);
                            }
                        });
                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once per holder so each bind only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_update_item;
        public ImageView iv_update_item;
        public ImageView iv_update_item_coin;
        public TextView tv_update_item_title;
        public TextView tv_update_item_vol;
        public TextView tv_update_item_magazine;
        public TextView tv_update_item_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_update_item = itemView.findViewById(R.id.rl_update_item);
            iv_update_item = itemView.findViewById(R.id.iv_update_item);
            iv_update_item_coin = itemView.findViewById(R.id.iv_update_item_coin);
            tv_update_item_title = itemView.findViewById(R.id.tv_update_item_title);
            tv_update_item_vol = itemView.findViewById(R.id.tv_update_item_vol);
            tv_update_item_magazine = itemView.findViewById(R.id.tv_update_item_magazine);
            tv_update_item_price = itemView.findViewById(R.id.tv_update_item_price);
        }
    }

}
