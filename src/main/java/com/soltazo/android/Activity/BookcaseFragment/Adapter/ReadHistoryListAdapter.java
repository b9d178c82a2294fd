/*
 * Shows read-history books as list rows with a cover, title and volume. A tap on a row opens
 * ComicReader with that book's group ID, book ID, portrait flag and direction flag. The cover is
 * loaded through Glide from CoverURL while the hosting Activity is alive, and an empty URL cancels
 * any load still pending on the row. update swaps the list and rebinds every row.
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
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class ReadHistoryListAdapter extends RecyclerView.Adapter<ReadHistoryListAdapter.MyViewHolder> {

    private List<Book> mData;
    private Context mContext;

    public ReadHistoryListAdapter(List<Book> data, Context mContext) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * Stores the new list reference and rebinds every row, and clicks read positions from this
     * list.
     */
    public void update(List<Book> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_readhistory_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tv_readhistorylist_item_title.setText(mData.get(position).Title);

        holder.tv_readhistorylist_item_vol.setText(mData.get(position).Vol);

        // An empty CoverURL clears the cover instead of loading. The isDestroyed check keeps Glide from starting on a
        // destroyed Activity, and mContext must be an Activity for the cast.
        if(!mData.get(position).CoverURL.equals("")) {

            if (!((Activity) mContext).isDestroyed()) {

            GlideApp.with(mContext).load(mData.get(position).CoverURL)
                    .into(holder.iv_readhistorylist_item_cover);

            }
        } else if (!((Activity) mContext).isDestroyed()) {
            GlideApp.with(mContext).clear(holder.iv_readhistorylist_item_cover);
        }

        // The listener captures the position from this bind, and a later bind of the same holder
        // replaces it.
        holder.rl_readhistorylist_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ComicReader.class);
                    // The reader receives the group ID, book ID, portrait flag and direction flag,
                    // followed by a slide-in transition.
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
        // The row count always follows the list given last to the constructor or update.
        return mData.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_readhistorylist_item_cover;
        public TextView tv_readhistorylist_item_title;
        public TextView tv_readhistorylist_item_vol;
        public RelativeLayout rl_readhistorylist_item;

        public MyViewHolder(View iv) {
            super(iv);
            rl_readhistorylist_item = (RelativeLayout) iv.findViewById(R.id.rl_readhistorylist_item);
            iv_readhistorylist_item_cover = (ImageView) iv.findViewById(R.id.iv_readhistorylist_item_cover);
            tv_readhistorylist_item_title = (TextView) iv.findViewById(R.id.tv_readhistorylist_item_title);
            tv_readhistorylist_item_vol = (TextView) iv.findViewById(R.id.tv_readhistorylist_item_vol);
        }
    }

}
