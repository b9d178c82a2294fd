/*
 * Lists bonus events in a RecyclerView. Each row shows the event's start time and title, and a tap
 * opens BonusEventActivity for that event. The adapter keeps the list it is given, reads it
 * directly for counts and binding, and swaps it wholesale in update. The Context must be an
 * Activity, because the tap handler casts it to play the slide transition.
 */
package com.soltazo.android.Activity.BonusEvent.Adapter;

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

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.soltazo.android.Activity.BonusEvent.BonusEventActivity;
import com.soltazo.android.Activity.BonusEvent.Model.BonusEvent;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class BonusEventAdapter extends RecyclerView.Adapter<BonusEventAdapter.MyViewHolder> {

    /**
     * Must be non-null: getItemCount and onBindViewHolder read it without a check.
     */
    public List<BonusEvent> mData;
    /**
     * Used both to start the detail screen and, cast to Activity, for overridePendingTransition.
     */
    public Context mContext;
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    public BonusEventAdapter(List<BonusEvent> events_list, Context context) {
        this.mData = events_list;
        this.mContext = context;

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item change is reported.
     */
    public void update(List<BonusEvent> events_list) {
        mData = events_list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_bonus_event, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Replacing the first 'T' of an ISO-style timestamp turns the date/time separator into a
        // space so the two parts read apart. A null StartAt would throw here.
        holder.tv_tradelog_item_time.setText(mData.get(position).StartAt.replace("T", " "));
        holder.tv_tradelog_item_ordersn.setText(mData.get(position).Title);

        // The position is captured at bind time, and mData is read again when the row is tapped.
        holder.rl_tradelog_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {

                final Intent intent = new Intent();
                intent.setClass(mContext, BonusEventActivity.class);
                // The event ID travels under the "beid" key, which BonusEventActivity reads back.
                intent.putExtra("beid", mData.get(position).ID);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only the time and title views are filled by this adapter; the other views keep whatever the
     * layout defines.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_tradelog_item;
        public TextView tv_tradelog_item_time;
        public TextView tv_tradelog_item_ordersn;
        public TextView tv_tradelog_item_value;
        public TextView tv_tradelog_item_invoice;
        public RelativeLayout rl_orderlist;
        public RelativeLayout rl_invoice;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_tradelog_item = itemView.findViewById(R.id.rl_tradelog_item);

            tv_tradelog_item_time = itemView.findViewById(R.id.tv_tradelog_item_time);
            tv_tradelog_item_ordersn = itemView.findViewById(R.id.tv_tradelog_item_ordersn);
            tv_tradelog_item_value = itemView.findViewById(R.id.tv_tradelog_item_value);
            tv_tradelog_item_invoice = itemView.findViewById(R.id.tv_tradelog_item_invoice);
            rl_orderlist = itemView.findViewById(R.id.rl_orderlist);
            rl_invoice = itemView.findViewById(R.id.rl_invoice);
        }
    }

}
