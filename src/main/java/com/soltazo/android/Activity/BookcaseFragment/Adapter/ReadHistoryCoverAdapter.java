/*
 * Shows read-history books as cover tiles with title and volume, and tapping a tile opens
 * ComicReader for that book. The cover height is computed from the screen width and book ratio
 * held in DataHolder. Books with an empty CoverURL get a cleared image and the layout's own
 * height, saved in the view holder. update swaps the list and rebinds all tiles.
 */
package com.soltazo.android.Activity.BookcaseFragment.Adapter;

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

import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class ReadHistoryCoverAdapter extends RecyclerView.Adapter<ReadHistoryCoverAdapter.MyViewHolder> {

    private List<Book> mData;
    private Context mContext;

    public ReadHistoryCoverAdapter(List<Book> data, Context mContext) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * Stores the new list reference and rebinds all tiles, and later clicks read from this list.
     */
    public void update(List<Book> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_readhistory_cover, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tv_readhistorycover_item_title.setText(mData.get(position).Title);

        holder.tv_readhistorycover_item_vol.setText(mData.get(position).Vol);

        // An empty CoverURL clears the image and restores the layout height. The isDestroyed check
        // keeps Glide off a destroyed Activity, and mContext must be an Activity.
        if(!mData.get(position).CoverURL.equals("")) {
            if (!((Activity) mContext).isDestroyed()) {
                    GlideApp.with(mContext).load(mData.get(position).CoverURL)
                            .into(holder.iv_readhistorycover_item);

                // Cover height for three columns, scaled by the book aspect ratio
                holder.iv_readhistorycover_item.getLayoutParams().height = (int) ((DataHolder.displayMetrics.widthPixels
                        - DataHolder.density * 60.0F) / 3.0F * DataHolder.ratio_book);

            }
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(holder.iv_readhistorycover_item);
            }
            holder.iv_readhistorycover_item.setImageDrawable(null);
            // This resets a height that an earlier bind of a recycled holder may have overwritten.
            holder.iv_readhistorycover_item.getLayoutParams().height = holder.defaultCoverHeight;
        }

        // The listener captures this bind's position and sends the same extras and transition as
        // the other history adapters.
        holder.rl_readhistorycover_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ComicReader.class);
                    intent.putExtra("BookGroupID", mData.get(position).BookGroupID);
                    intent.putExtra("BookID", mData.get(position).BookID);
                    intent.putExtra("ForcePortrait", mData.get(position).IsPortrait);
                    intent.putExtra("ForceLTR", mData.get(position).IsLTR);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_readhistorycover_item;
        public TextView tv_readhistorycover_item_title;
        public TextView tv_readhistorycover_item_vol;
        public RelativeLayout rl_readhistorycover_item;
        /**
         * This is read in the constructor before any bind changes the layout params, so it holds
         * the height from the inflated layout.
         */
        public int defaultCoverHeight;

        public MyViewHolder(View iv) {
            super(iv);
            rl_readhistorycover_item = (RelativeLayout) iv.findViewById(R.id.rl_readhistorycover_item);
            iv_readhistorycover_item = (ImageView) iv.findViewById(R.id.iv_readhistorycover_item);
            defaultCoverHeight = iv_readhistorycover_item.getLayoutParams().height;
            tv_readhistorycover_item_title = (TextView) iv.findViewById(R.id.tv_readhistorycover_item_title);
            tv_readhistorycover_item_vol = (TextView) iv.findViewById(R.id.tv_readhistorycover_item_vol);
        }
    }

}
