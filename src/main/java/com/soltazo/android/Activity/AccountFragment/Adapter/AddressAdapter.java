/*
 * Shows a list of address strings in a RecyclerView, one recyclerview_item_addresslist row per
 * string, and reports row taps to a listener the caller supplies. The caller builds the adapter
 * with a list, registers an OnItemClickListener, and later swaps in new data through update, which
 * redraws every row.
 */
package com.soltazo.android.Activity.AccountFragment.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder>{
    public List<String> mData;
    /**
     * Stays null until setOnItemClickListener is called; the row click handler calls it without a
     * check, so a listener must be set before any row can be tapped.
     */
    public AddressAdapter.OnItemClickListener mOnItemClickListener = null;
    //建構子
    public AddressAdapter(List<String> data) {
        mData = data;
    }

    public void setOnItemClickListener(AddressAdapter.OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void update(List<String> data) {
        mData = data;
        // notifyDataSetChanged rebinds every visible row, so each click handler is rebuilt with
        // its current position after the list is replaced.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddressAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //引用item的xml檔案
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_addresslist,parent,false);
        //回傳MyViewHolder 並把item傳進去
        return new AddressAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressAdapter.MyViewHolder holder, final int position) {
        //將資料放到item裡面
        holder.tv_addresslistitem.setText(mData.get(position));
        // Each bind replaces the previous listener on a recycled holder, so a tap reports the
        // position this holder was last bound to.
        holder.rl_addresslistitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.OnItemClick(view, position);
            }
        });
    }

    //回傳資料數量
    @Override
    public int getItemCount() {
        return mData.size();
    }

    //建立item裡面的物件連結，用item名稱
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_addresslistitem;
        public TextView tv_addresslistitem;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_addresslistitem = itemView.findViewById(R.id.rl_addresslistitem);
            tv_addresslistitem = itemView.findViewById(R.id.tv_addresslistitem);
        }
    }

    public interface OnItemClickListener
    {
        void OnItemClick(View v, int pos);
    }
}
