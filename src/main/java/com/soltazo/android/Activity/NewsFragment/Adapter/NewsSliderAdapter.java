/*
 * Binds featured NewsItem objects to cards from one generated binding: each bind sets the title,
 * loads or clears the picture with Glide and sets a click handler that starts NewsActivity with
 * the item's ID. NewsFragment hands in its SliderMList and later passes the same list, refilled,
 * to update.
 */
package com.soltazo.android.Activity.NewsFragment.Adapter;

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

import com.soltazo.android.Activity.NewsFragment.Model.NewsItem;
import com.soltazo.android.Activity.NewsFragment.NewsActivity;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.databinding.RecyclerviewItemNewsslidermBinding;

import java.util.List;

/**
 * The horizontal row of featured news (picture and title) on the news page. A card opens the
 * article. The context must be an Activity.
 */
public class NewsSliderAdapter extends RecyclerView.Adapter<NewsSliderAdapter.MyViewHolder> {

    /**
     * Read on each bind and count; NewsFragment refills this same list object before calling
     * update.
     */
    private List<NewsItem> mData;
    private Context mContext;

    public NewsSliderAdapter(List<NewsItem> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Swaps the reference and redraws all cards.
     */
    public void update(List<NewsItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every card uses the same layout.
        RecyclerviewItemNewsslidermBinding b = RecyclerviewItemNewsslidermBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(b);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click handler below opens this card's item; the handler is set anew on each
        // bind, so recycled cards follow their current item.
        final NewsItem item = mData.get(position);
        holder.tv_newssliderm_item_title.setText(item.Title);
        // Glide is used only while the Activity is alive; an empty URL or a destroyed Activity
        // falls to the else branch.
        if (!item.ImageURL.equals("") && !((Activity) mContext).isDestroyed()) {
            GlideApp.with(mContext).load(item.ImageURL).into(holder.iv_newssliderm_item);
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                // Cancels a load still pending for this recycled view, so the picture of an
                // earlier item cannot appear late.
                GlideApp.with(mContext).clear(holder.iv_newssliderm_item);
            }
            // Clears the picture even when Glide was skipped.
            holder.iv_newssliderm_item.setImageDrawable(null);
        }
        holder.rl_newssliderm_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewsActivity.class);
                // Read by NewsActivity as the article to fetch.
                intent.putExtra("ID", item.ID);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_newssliderm_item;
        public ImageView iv_newssliderm_item;
        public TextView tv_newssliderm_item_title;

        /**
         * Copies the three views out of the binding; its root becomes itemView.
         */
        MyViewHolder(RecyclerviewItemNewsslidermBinding b) {
            super(b.getRoot());
            rl_newssliderm_item = b.rlNewsslidermItem;
            iv_newssliderm_item = b.ivNewsslidermItem;
            tv_newssliderm_item_title = b.tvNewsslidermItemTitle;
        }
    }
}
