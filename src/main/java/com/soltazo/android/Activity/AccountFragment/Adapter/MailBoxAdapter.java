/*
 * Shows mail rows in a RecyclerView in one of two modes held in Manage. In manage mode, tapping a
 * row toggles the mail's MailSelect flag and reports the whole list back to the hosting
 * MailBoxActivity. Otherwise a tap marks the mail read and opens MailDetailActivity with the
 * mail's ID. Both update overloads replace state and redraw every row. Because onBindViewHolder
 * reads the read flag, the selection flag and Manage on each bind, the icons and unread marker
 * follow the current objects in mData.
 */
package com.soltazo.android.Activity.AccountFragment.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.AccountFragment.MailBoxActivity;
import com.soltazo.android.Activity.AccountFragment.MailDetailActivity;
import com.soltazo.android.Activity.AccountFragment.Model.Mail;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class MailBoxAdapter extends RecyclerView.Adapter<MailBoxAdapter.MyViewHolder>
{
    /**
     * The list is held by reference, so flags changed by row taps are written into the caller's
     * own Mail objects.
     */
    public List<Mail> mData;
    /**
     * Used to start activities, so it must be an Activity. In manage mode it must also be a
     * MailBoxActivity, because taps cast it to that type.
     */
    public Context mContext;
    /**
     * When true, rows show a check icon and taps toggle selection instead of opening the mail. It
     * starts false.
     */
    public boolean Manage;

    public MailBoxAdapter(List<Mail> Data, Context context) {
        mContext = context;
        mData = Data;
        Manage = false;
    }

    public void update(List<Mail> Data){
        mData = Data;
        MailBoxAdapter.this.notifyDataSetChanged();
    }

    /**
     * Switches manage mode. All rows are redrawn because every visible row's status icon depends
     * on this flag.
     */
    public void update(Boolean IfManage){
        Manage = IfManage;
        MailBoxAdapter.this.notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_mailbox,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {
        holder.tv_mailbox_item_title.setText(mData.get(position).Title);

        holder.tv_mailbox_item_time.setText(mData.get(position).DBCreate);

        // The unread marker is hidden once IsReaded is true and shown otherwise, so setting the
        // flag on tap and then redrawing removes it.
        if(mData.get(position).IsReaded)
        {
            holder.tv_mailbox_item_readed.setVisibility(View.GONE);
        }
        else
        {
            holder.tv_mailbox_item_readed.setVisibility(View.VISIBLE);
        }

        // The status icon is a selected or unselected check in manage mode and a right arrow in
        // normal mode.
        if(Manage)
        {
            if(mData.get(position).MailSelect)
            {
                holder.iv_mailbox_item_status.setImageResource(R.drawable.ic_selected_iv_blue);
            }
            else
            {
                holder.iv_mailbox_item_status.setImageResource(R.drawable.ic_unselected_iv_blue);
            }
        }
        else
        {
            holder.iv_mailbox_item_status.setImageResource(R.drawable.ic_rightarrow_iv_black);
        }

        holder.rl_mailbox_item.setOnClickListener(new IClickListener()
        {
            @Override
            public void onIClick(View v) {

                if(Manage)
                {
                    // Toggles the flag and redraws all rows so the icon swaps, then hands the list
                    // to the activity so it can refresh from the new selection.
                    mData.get(position).MailSelect = !mData.get(position).MailSelect;
                    notifyDataSetChanged();

                    ((MailBoxActivity)mContext).MailStatusRefresh(mData);

                }
                else
                {
                    // The mail is marked read locally before leaving, so the marker is already
                    // gone when the user comes back. Only the ID travels in the intent, under the
                    // key "MailID".
                    mData.get(position).IsReaded = true;
                    notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.setClass(mContext, MailDetailActivity.class);
                    intent.putExtra("MailID",mData.get(position).ID);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);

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
        public RelativeLayout rl_mailbox_item;
        public TextView tv_mailbox_item_title, tv_mailbox_item_readed, tv_mailbox_item_time;
        public ImageView iv_mailbox_item_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_mailbox_item = itemView.findViewById(R.id.rl_mailbox_item);
            tv_mailbox_item_title = itemView.findViewById(R.id.tv_mailbox_item_title);
            tv_mailbox_item_readed = itemView.findViewById(R.id.tv_mailbox_item_readed);
            tv_mailbox_item_time = itemView.findViewById(R.id.tv_mailbox_item_time);
            iv_mailbox_item_status = itemView.findViewById(R.id.iv_mailbox_item_status);
        }
    }
}
