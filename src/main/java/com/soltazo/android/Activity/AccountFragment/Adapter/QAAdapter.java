/*
 * Lists question titles. Tapping one opens QADetailActivity with that entry's title and answer
 * text as the "Title" and "Info" extras, so the detail screen needs no further lookup.
 * QAGroupAdapter builds one of these for each group row's nested list.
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

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.AccountFragment.Model.QA;
import com.soltazo.android.Activity.AccountFragment.QADetailActivity;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class QAAdapter extends RecyclerView.Adapter<QAAdapter.MyViewHolder>
{
    public List<QA> mData;
    /**
     * Must be an Activity, since the tap handler casts it to apply the slide transition.
     */
    public Context mContext;

    public QAAdapter(List<QA> Data, Context context) {
        mContext = context;
        mData = Data;
    }

    public void update(List<QA> Data){
        mData = Data;
        QAAdapter.this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_qa,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {
        holder.tv_qa_item_name.setText(mData.get(position).Title);
        // The listener is set again on every bind, replacing the one left from whatever row this
        // holder showed before.
        holder.rl_qa_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, QADetailActivity.class);
                // Both extras come from the tapped QA object itself, so whatever Title and Info
                // hold is what the detail screen receives.
                intent.putExtra("Title",mData.get(position).Title);
                intent.putExtra("Info",mData.get(position).Info);
                // overridePendingTransition is called right after startActivity so the left_in and
                // left_out animations apply to this transition.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list simply shows nothing.
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rl_qa_item;
        public TextView tv_qa_item_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_qa_item = itemView.findViewById(R.id.rl_qa_item);
            tv_qa_item_name = itemView.findViewById(R.id.tv_qa_item_name);
        }
    }
}
