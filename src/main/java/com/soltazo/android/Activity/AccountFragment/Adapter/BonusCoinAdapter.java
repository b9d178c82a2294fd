/*
 * Lists TradeLog records in a RecyclerView using the recyclerview_item_bonuscoin row layout,
 * filling three text views per row from each record's Info, DBCreate and TradeValue fields. Rows
 * have no click handling; update replaces the backing list and redraws all rows.
 */
package com.soltazo.android.Activity.AccountFragment.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.AccountFragment.Model.TradeLog;
import com.soltazo.android.R;

import java.util.List;

public class BonusCoinAdapter extends RecyclerView.Adapter<BonusCoinAdapter.MyViewHolder>{
    /**
     * The caller's list is kept by reference; changes the caller makes to it show on screen only
     * after update or another notify call.
     */
    public List<TradeLog> mData;
    //建構子
    public BonusCoinAdapter(List<TradeLog> data) {
        mData = data;
    }

    public void update(List<TradeLog> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //引用item的xml檔案
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_bonuscoin,parent,false);
        //回傳MyViewHolder 並把item傳進去
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //將資料放到item裡面
        holder.tv_bonuscoin_item_info.setText(mData.get(position).Info);
        // The view named for an expiry time is filled with the record's DBCreate value.
        holder.tv_bonuscoin_item_expiretime.setText(mData.get(position).DBCreate);
        holder.tv_bonuscoin_expire.setText(mData.get(position).TradeValue);
    }

    //回傳資料數量
    @Override
    public int getItemCount() {
        return mData.size();
    }

    //建立item裡面的物件連結，用item名稱
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_bonuscoin_item;
        public TextView tv_bonuscoin_item_info;
        public TextView tv_bonuscoin_item_expiretime;
        public TextView tv_bonuscoin_expire;

        /**
         * Views are looked up once per holder, so onBindViewHolder can set text on recycled rows
         * without repeating findViewById.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_bonuscoin_item = itemView.findViewById(R.id.rl_bonuscoin_item);
            tv_bonuscoin_item_info = itemView.findViewById(R.id.tv_bonuscoin_item_info);
            tv_bonuscoin_item_expiretime = itemView.findViewById(R.id.tv_bonuscoin_item_expiretime);
            tv_bonuscoin_expire = itemView.findViewById(R.id.tv_bonuscoin_expire);
        }
    }
}
