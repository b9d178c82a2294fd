/*
 * Shows a trade history where each row is either a purchase (non-empty OrderSN) or a deposit. A
 * tap lazily loads the row's detail: the books in the order, or the deposit's invoice number.
 * Fetched detail is cached on the view holder. The first tap gets the current Firebase user's ID
 * token, calls the server, parses the JSON and animates the matching panel open on the UI thread.
 * Later taps animate that panel to height zero. Binding resets the cache and both panels, so a
 * recycled holder starts collapsed and empty.
 */
package com.soltazo.android.Activity.AccountFragment.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.Account.GetDepositInvoiceClient;
import com.soltazo.android.API.Account.GetOrderInfoClient;
import com.soltazo.android.Activity.AccountFragment.Model.OrderInfo;
import com.soltazo.android.Activity.AccountFragment.Model.TradeLog;
import com.soltazo.android.DataHolder;
import com.soltazo.android.Model.Invoice;
import com.soltazo.android.R;
import com.soltazo.android.Utils.ExpandAnimation;
import com.soltazo.android.Utils.IClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeLogAdapter extends RecyclerView.Adapter<TradeLogAdapter.MyViewHolder>
{
    public List<TradeLog> mData;
    public Context mContext;
    /**
     * The signed-in user is captured once, at construction. If no one was signed in then, neither
     * fetch does anything for this adapter's lifetime.
     */
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    public TradeLogAdapter(List<TradeLog> Data, Context context) {
        mData = Data;
        mContext = context;
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
    }

    /**
     * Only the row list is replaced. Cached detail lives on the holders and is cleared as each one
     * is rebound.
     */
    public void update(List<TradeLog> Data){
        mData = Data;
        TradeLogAdapter.this.notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_tradelog,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {

        holder.tv_tradelog_item_time.setText(mData.get(position).DBCreate);

        // The cache is cleared before anything else because a recycled holder still carries the
        // previous row's orders and invoice. Without this, the empty checks in the click handler
        // would skip the fetch and show the wrong row's detail.
        holder.OrderInfos.clear();
        holder.orderadapter.update(holder.OrderInfos);
        holder.Invoice = "";
        holder.tv_tradelog_item_invoice.setText("");
        // Both panels are set to zero height and hidden so that an expand animation always grows
        // from nothing.
        holder.rl_orderlist.getLayoutParams().height = 0;
        holder.rl_orderlist.setVisibility(View.GONE);
        holder.rl_invoice.getLayoutParams().height = 0;
        holder.rl_invoice.setVisibility(View.GONE);

        if(mData.get(position).OrderSN.equals(""))
        {
            // TradeValue must parse as an integer here, or Integer.valueOf throws. If OrderSN is
            // empty and the value is zero or below, the text is cleared.
            if(Integer.valueOf(mData.get(position).TradeValue)>0)
            {
                holder.tv_tradelog_item_ordersn.setText(mData.get(position).Info);
            }
            else
            {
                holder.tv_tradelog_item_ordersn.setText("");
            }

        }
        else
        {
            // A purchase row shows its order number after a fixed text label.
            holder.tv_tradelog_item_ordersn.setText("購書單號: "+ mData.get(position).OrderSN);
        }

        // TradeValue is shown as the raw string. Its color separates deposit rows (empty OrderSN,
        // blue) from purchase rows (red).
        holder.tv_tradelog_item_value.setText(mData.get(position).TradeValue);

        if(mData.get(position).OrderSN.equals(""))
        {
            holder.tv_tradelog_item_value.setTextColor(Color.parseColor("#1eb9ee"));
        }
        else
        {
            holder.tv_tradelog_item_value.setTextColor(Color.parseColor("#ff0000"));
        }


        holder.rl_tradelog_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                // On a purchase row with no cached orders, the tap fetches them and expands the
                // panel. When orders are already cached, it animates the panel to height 0.
                if(!mData.get(position).OrderSN.equals(""))
                {
                    if(holder.OrderInfos.size() == 0)
                    {
                        Async_GetOrderInfo(mData.get(position).OrderSN,holder);
                    }
                    else
                    {
                        ExpandAnimation mAnimation = new ExpandAnimation(holder.rl_orderlist, 500, 0);
                        holder.rl_orderlist.startAnimation(mAnimation);
                    }
                }
                else
                {
                    // A row with neither an OrderSN nor a DepositSN does nothing on tap.
                    if(!mData.get(position).DepositSN.equals(""))
                    {
                        // An empty Invoice means no invoice was fetched for this binding. An
                        // InvoiceNum that came back empty also reads as not fetched, so it is
                        // requested again.
                        if(holder.Invoice.equals(""))
                        {
                            Async_GetInvoice(mData.get(position).DepositSN,holder);
                        }
                        else
                        {
                            ExpandAnimation mAnimation = new ExpandAnimation(holder.rl_invoice, 500, 0);
                            holder.rl_invoice.startAnimation(mAnimation);
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Fetched orders and the invoice number are stored on the holder, not on the TradeLog item, and
     * are reset each time the holder is bound to a row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rl_tradelog_item, rl_invoice, rl_orderlist;
        public TextView tv_tradelog_item_time, tv_tradelog_item_ordersn, tv_tradelog_item_value, tv_tradelog_item_invoice;
        public RecyclerView rv_orderlist;
        /**
         * This list belongs to the holder, and the same object is given to orderadapter. Clearing
         * it, refilling it and calling update refreshes the nested list.
         */
        public List<OrderInfo> OrderInfos;
        public OrderAdapter orderadapter;
        /**
         * The cached invoice number; empty means none has been fetched.
         */
        public String Invoice;



        public MyViewHolder(View itemView) {
            super(itemView);

            rl_tradelog_item = itemView.findViewById(R.id.rl_tradelog_item);
            tv_tradelog_item_time = itemView.findViewById(R.id.tv_tradelog_item_time);
            tv_tradelog_item_ordersn = itemView.findViewById(R.id.tv_tradelog_item_ordersn);
            tv_tradelog_item_value = itemView.findViewById(R.id.tv_tradelog_item_value);
            tv_tradelog_item_invoice = itemView.findViewById(R.id.tv_tradelog_item_invoice);

            rl_orderlist = itemView.findViewById(R.id.rl_orderlist);
            rl_invoice = itemView.findViewById(R.id.rl_invoice);


            rv_orderlist = itemView.findViewById(R.id.rv_orderlist);

            // Created once per holder, so the nested adapter and its layout manager survive
            // recycling and only the list contents change.
            OrderInfos = new ArrayList<OrderInfo>();
            orderadapter = new OrderAdapter(OrderInfos);
            rv_orderlist.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL,false));
            rv_orderlist.setAdapter(orderadapter);

            Invoice = "";
        }
    }


    /**
     * Fetches the order lines for OrderSN and expands the holder's order panel. getIdToken(false)
     * reuses a cached token unless it has expired. The request runs on OkHttp's background thread.
     * The JSON array is parsed there, and view changes are posted with runOnUiThread because views
     * may only be touched on the main thread. A network failure or error code only dismisses the
     * progress dialog and leaves the panel closed.
     */
    public void Async_GetOrderInfo(String OrderSN, MyViewHolder holder)
    {
        if(mUser != null)
        {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {

                    // The Task success listener runs on the main thread by default, so the dialog
                    // can be shown here directly.
                    MProgressDialog.showProgress(mContext,"");

                    final GetOrderInfoClient getOrderInfoClient = new GetOrderInfoClient(OrderSN, getTokenResult.getToken());

                    getOrderInfoClient.newCall(getOrderInfoClient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                            MProgressDialog.dismissProgress();
                            e.printStackTrace();

                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            MProgressDialog.dismissProgress();
                            // A response body can be read only once, so it is read into a string
                            // before the success check.
                            final String ResponseData = response.body().string();

                            if(response.isSuccessful())
                            {
                                try{

                                    // The server must return a top-level JSON array. Anything else
                                    // throws JSONException, which is logged; the panel stays
                                    // closed and the next tap tries again.
                                    JSONArray objs = new JSONArray(ResponseData);

                                    List<OrderInfo> infos = new ArrayList<OrderInfo>();

                                    for (int i=0; i<objs.length(); i++)
                                    {
                                        JSONObject obj = objs.getJSONObject(i);
                                        OrderInfo info = new OrderInfo(obj);
                                        infos.add(info);
                                    }

                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Clearing and then adding keeps the same list object
                                            // that orderadapter holds, so update redraws the
                                            // nested rows.
                                            holder.OrderInfos.clear();
                                            holder.OrderInfos.addAll(infos);
                                            holder.orderadapter.update(holder.OrderInfos);

                                            // The panel is 30 dp tall per order, converted to
                                            // pixels with DataHolder.density. For example, density
                                            // 2.0 and 3 orders give 30 * 2.0 * 3 = 180 px. The
                                            // cast truncates any fraction.
                                            int Height = (int)(30 * DataHolder.density * holder.OrderInfos.size());

                                            ExpandAnimation mAnimation = new ExpandAnimation(holder.rl_orderlist, 500, Height);
                                            holder.rl_orderlist.startAnimation(mAnimation);

                                        }
                                    });
                                }
                                catch(JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // The status code is read on the background thread and passed to
                                // the UI thread. The switch has only a default branch, so an error
                                // code leaves the row unchanged.
                                int Code = response.code();
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (Code)
                                        {
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as Async_GetOrderInfo, but for a deposit. It expects a single JSON object, parses
     * it into an Invoice, caches its InvoiceNum on the holder and opens the invoice panel.
     */
    public void Async_GetInvoice(String DepositSN, MyViewHolder holder)
    {
        if(mUser != null)
        {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {

                    MProgressDialog.showProgress(mContext,"");

                    final GetDepositInvoiceClient getDepositInvoiceClient = new GetDepositInvoiceClient(DepositSN, getTokenResult.getToken());

                    getDepositInvoiceClient.newCall(getDepositInvoiceClient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                            MProgressDialog.dismissProgress();
                            e.printStackTrace();

                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            MProgressDialog.dismissProgress();
                            final String ResponseData = response.body().string();

                            if(response.isSuccessful())
                            {
                                try{

                                    // A response that is not a JSON object throws JSONException,
                                    // which is logged. No invoice is cached, so the next tap tries
                                    // again.
                                    JSONObject obj = new JSONObject(ResponseData);

                                    Invoice item = new Invoice(obj);

                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The number is cached before animating, so the next
                                            // tap on this row collapses the panel instead of
                                            // fetching again.
                                            holder.Invoice = item.InvoiceNum;
                                            holder.tv_tradelog_item_invoice.setText("發票號碼 "+item.InvoiceNum);

                                            // The one-line invoice panel has a fixed height of 40
                                            // dp. For example, density 3.0 gives 120 px.
                                            int Height = (int)(40 * DataHolder.density);

                                            ExpandAnimation mAnimation = new ExpandAnimation(holder.rl_invoice, 500, Height);
                                            holder.rl_invoice.startAnimation(mAnimation);

                                        }
                                    });
                                }
                                catch(JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // As in the order fetch, an error status reaches a switch with
                                // only a default branch, so the panel stays closed.
                                int Code = response.code();
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (Code)
                                        {
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

}
