/*
 * Shows the user's comments in a RecyclerView, each row with a cover image loaded through
 * GlideApp, a title, vol, body, creation time and like count, plus an edit button. Tapping edit
 * opens EditCommentActivity for that row's item with startActivityForResult, so the hosting
 * CommentManagementActivity receives the result. The adapter keeps the Context it was given and
 * casts it to Activity and to CommentManagementActivity, so it works only when hosted by that
 * activity.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.AccountFragment.CommentManagementActivity;
import com.soltazo.android.Activity.AccountFragment.EditCommentActivity;
import com.soltazo.android.Activity.AccountFragment.Model.CommentManagementItem;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class CommentManagementAdapter extends RecyclerView.Adapter<CommentManagementAdapter.MyViewHolder>{
    public List<CommentManagementItem> mData;
    /**
     * Must be an Activity for the isDestroyed checks and a CommentManagementActivity for the edit
     * button; any other Context fails with ClassCastException at the first bind or the first edit
     * tap.
     */
    public Context mContext;
    //建構子
    public CommentManagementAdapter(List<CommentManagementItem> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void update(List<CommentManagementItem> data) {
        mData = data;
        // notifyDataSetChanged rebinds every row, which reloads or clears each cover image.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentManagementAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //引用item的xml檔案
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_comment_management,parent,false);
        //回傳MyViewHolder 並把item傳進去
        return new CommentManagementAdapter.MyViewHolder(itemView);
    }

    /**
     * Binds one comment row. An empty CoverURL clears the cover. CoverURL must not be null,
     * because equals is called on it.
     */
    @Override
    public void onBindViewHolder(@NonNull CommentManagementAdapter.MyViewHolder holder, int position) {
        //將資料放到item裡面
        if(!mData.get(position).CoverURL.equals("")){
            // Glide throws when asked to start a load for a destroyed Activity, so the load is
            // skipped once the host is gone.
            if(!((Activity)mContext).isDestroyed()){
                GlideApp.with(mContext)
                        .load(mData.get(position).CoverURL)
                        .into(holder.iv_comment_management_item_cover);
            }
        }else{
            if(!((Activity)mContext).isDestroyed()){
                // Clearing cancels any load still pending for this recycled ImageView, so a cover
                // requested for an earlier row cannot arrive later and overwrite the blank image.
                GlideApp.with(mContext).clear(holder.iv_comment_management_item_cover);
            }
            // Runs even when the Activity is destroyed, so the view is always emptied when the row
            // has no cover.
            holder.iv_comment_management_item_cover.setImageDrawable(null);
        }
        holder.tv_comment_management_item_title.setText(mData.get(position).Title);
        holder.tv_comment_management_item_vol.setText(mData.get(position).Vol);
        holder.tv_comment_management_item_body.setText(mData.get(position).Body);
        holder.tv_comment_management_item_time.setText(mData.get(position).DBCreate);
        holder.tv_comment_management_item_like.setText(mData.get(position).LikeCount);
        holder.tv_comment_management_item_edit.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // The result comes back to CommentManagementActivity's onActivityResult with
                // request code 0.
                Intent intent = new Intent();
                intent.setClass(mContext,EditCommentActivity.class);
                // The whole item is sent as an extra, so CommentManagementItem must be a type
                // Intent.putExtra accepts, and the receiving activity must read it under this same
                // key.
                intent.putExtra("CommentManagementItem",mData.get(position));
                ((CommentManagementActivity)mContext).startActivityForResult(intent, 0);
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
        public RelativeLayout rl_comment_management_item;
        public ImageView iv_comment_management_item_cover;
        public TextView tv_comment_management_item_title;
        public TextView tv_comment_management_item_vol;
        public TextView tv_comment_management_item_body;
        public TextView tv_comment_management_item_time;
        public TextView tv_comment_management_item_edit;
        public TextView tv_comment_management_item_like;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_comment_management_item = itemView.findViewById(R.id.rl_comment_management_item);
            iv_comment_management_item_cover = itemView.findViewById(R.id.iv_comment_management_item_cover);
            tv_comment_management_item_title = itemView.findViewById(R.id.tv_comment_management_item_title);
            tv_comment_management_item_vol = itemView.findViewById(R.id.tv_comment_management_item_vol);
            tv_comment_management_item_time = itemView.findViewById(R.id.tv_comment_management_item_time);
            tv_comment_management_item_body = itemView.findViewById(R.id.tv_comment_management_item_body);
            tv_comment_management_item_edit = itemView.findViewById(R.id.tv_comment_management_item_edit);
            tv_comment_management_item_like = itemView.findViewById(R.id.tv_comment_management_item_like);
        }
    }
}
