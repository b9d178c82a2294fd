/*
 * Read-only list of order lines, where each row shows a book title, a volume and a price, with no
 * click handling. TradeLogAdapter uses it as the nested list inside its rows; each holder there
 * passes in one list object that it later clears and refills.
 */
package com.soltazo.android.Activity.AccountFragment.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.AccountFragment.Model.OrderInfo;
import com.soltazo.android.R;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder>
{
    public List<OrderInfo> mData;

    /**
     * Keeps the given list by reference rather than copying it.
     */
    public OrderAdapter(List<OrderInfo> Data) {
        mData = Data;
    }

    /**
     * Replaces the list reference and redraws. Passing the same list after changing its contents
     * also works, since the redraw reads mData again.
     */
    public void update(List<OrderInfo> Data){
        mData = Data;
        OrderAdapter.this.notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_order,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {
        holder.tv_order_item_title.setText(mData.get(position).BookTitle);
        // BookVol is passed straight to setText, so it is shown as stored.
        holder.tv_order_item_vol.setText(mData.get(position).BookVol);
        // Price is an int and goes through Integer.toString, because a bare int passed to setText
        // would be taken as a string resource ID.
        holder.tv_order_item_value.setText(Integer.toString(mData.get(position).Price));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rl_order_item;
        public TextView tv_order_item_title, tv_order_item_vol, tv_order_item_value;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_order_item = itemView.findViewById(R.id.rl_order_item);
            tv_order_item_title = itemView.findViewById(R.id.tv_order_item_title);
            tv_order_item_vol = itemView.findViewById(R.id.tv_order_item_vol);
            tv_order_item_value = itemView.findViewById(R.id.tv_order_item_value);
        }
    }
}
