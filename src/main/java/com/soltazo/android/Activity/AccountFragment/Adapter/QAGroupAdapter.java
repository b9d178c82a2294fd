/*
 * Shows collapsible question groups. Each row carries a name, a plus or minus icon and a nested
 * RecyclerView of that group's questions, which a tap on the row shows or hides. On every bind the
 * nested list gets a new QAAdapter built from the group's QAs. That adapter receives the same
 * Context, so tapped questions can open their detail screen.
 */
package com.soltazo.android.Activity.AccountFragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.AccountFragment.Model.QAGroup;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class QAGroupAdapter extends RecyclerView.Adapter<QAGroupAdapter.MyViewHolder>
{
    public List<QAGroup> mData;
    /**
     * Passed to each nested QAAdapter and its layout manager. It must be an Activity for the
     * nested taps to open a screen.
     */
    public Context mContext;

    public QAGroupAdapter(List<QAGroup> Data, Context context) {
        mContext = context;
        mData = Data;
    }

    /**
     * Replacing the list redraws every group, which also collapses any group that was open.
     */
    public void update(List<QAGroup> Data){
        mData = Data;
        QAGroupAdapter.this.notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_qagroup,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {

        // A new adapter and layout manager on each bind mean a recycled holder never keeps showing
        // the previous group's questions.
        QAAdapter qaAdapter = new QAAdapter(mData.get(position).QAs, mContext);
        holder.rv_qa.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
        holder.rv_qa.setAdapter(qaAdapter);
        // Name is the group heading shown beside the expand icon.
        holder.tv_qagroup_item_name.setText(mData.get(position).Name);

        // Expanded state lives only in the nested list's visibility, not in QAGroup, so each bind
        // starts the row collapsed.
        holder.iv_qagroup_item_expand.setImageResource(R.drawable.ic_plus_iv_black);
        holder.rv_qa.setVisibility(View.GONE);
        holder.rl_qagroup_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                // The current visibility decides the next state. Visible becomes gone with the
                // plus icon; anything else becomes visible with the minus icon. For example, two
                // taps on a collapsed row open it and then close it again.
                if(holder.rv_qa.getVisibility() == View.VISIBLE)
                {
                    holder.iv_qagroup_item_expand.setImageResource(R.drawable.ic_plus_iv_black);
                    holder.rv_qa.setVisibility(View.GONE);
                }
                else
                {
                    holder.iv_qagroup_item_expand.setImageResource(R.drawable.ic_minus_iv_black);
                    holder.rv_qa.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rl_qagroup_item;
        public ImageView iv_qagroup_item_expand;
        public TextView tv_qagroup_item_name;
        /**
         * Vertical nested list of the group's questions, hidden until the row is tapped.
         */
        public RecyclerView rv_qa;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_qagroup_item = itemView.findViewById(R.id.rl_qagroup_item);
            iv_qagroup_item_expand = itemView.findViewById(R.id.iv_qagroup_item_expand);
            tv_qagroup_item_name = itemView.findViewById(R.id.tv_qagroup_item_name);
            rv_qa = itemView.findViewById(R.id.rv_qa);
        }
    }
}
