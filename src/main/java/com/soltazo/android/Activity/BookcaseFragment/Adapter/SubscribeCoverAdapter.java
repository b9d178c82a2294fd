/*
 * Shows each Book as a cover cell with title, author, rank number and update badge, and opens that
 * book when the cell is tapped. The list comes in through the constructor or update().
 * onCreateViewHolder inflates a cell, MyViewHolder looks its views up once, and onBindViewHolder
 * fills them for one position. A tap starts BookActivity with the book's ids and sets RefreshData
 * on the SubscribeFragment passed in. mContext must be an Activity, because binding and taps cast
 * it to one.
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

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.BookcaseFragment.SubscribeFragment;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class SubscribeCoverAdapter extends RecyclerView.Adapter<SubscribeCoverAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. It must not be null, because getItemCount and every bind read
     * it.
     */
    private List<Book> mData;
    private Context mContext;
    private SubscribeFragment mSubscribeFragment;
    public SubscribeCoverAdapter(List<Book> mData, Context mContext,SubscribeFragment mSubscribeFragment) {
        this.mData = mData;
        this.mContext = mContext;
        this.mSubscribeFragment =mSubscribeFragment;
    }

    /**
     * Swaps in the new list and rebinds every visible cell. The caller's list is used directly, so
     * later changes to it need another notify.
     */
    public void update(List<Book> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_subscribe_cover, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_subscribecover_item_title.setText(mData.get(position).Title);
        holder.tv_subscribecover_item_author.setText(mData.get(position).Author);
        // CoverURL must not be null, or equals throws. An empty URL or a destroyed Activity goes
        // to the else branch, because Glide refuses to start a load for a destroyed Activity.
        if (!mData.get(position).CoverURL.equals("")&&!((Activity)mContext).isDestroyed()){
            GlideApp.with(mContext).load(mData.get(position).CoverURL).into(holder.iv_subscribecover_item);
        }
        else {
            // Clearing cancels any load still pending on this recycled view, so an earlier book's
            // cover cannot arrive later and overwrite the blank image.
            if (!((Activity)mContext).isDestroyed()){
                GlideApp.with(mContext).clear(holder.iv_subscribecover_item);
            }
            holder.iv_subscribecover_item.setImageDrawable(null);
        }
        // Height follows width by ratio_book and is truncated to int: a width of 200 with a ratio
        // of 1.45 gives 290. requestLayout applies the changed parameters.
        holder.iv_subscribecover_item.getLayoutParams().width = DataHolder.BookWidth_4colspace;
        holder.iv_subscribecover_item.getLayoutParams().height = (int) (DataHolder.BookWidth_4colspace * DataHolder.ratio_book);
        holder.iv_subscribecover_item.requestLayout();
        holder.rl_subscribecover_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Intent intent = new Intent();
                // position is fixed at bind time, but mData is read when the cell is tapped, so
                // the extras come from whatever list is current then.
                intent.putExtra("BookGroupID", mData.get(position).BookGroupID);
                intent.putExtra("BookID", mData.get(position).BookID);
                intent.putExtra("IsSerial", mData.get(position).IsSerial);
                intent.setClass(mContext, BookActivity.class);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.left_in,R.anim.left_out);
                mSubscribeFragment.RefreshData = true;
            }
        });
        // A null Rank hides both the rank icon and its number. Both are made visible again in the
        // other branch, because a recycled holder may have hidden them for an earlier book.
        if (mData.get(position).Rank==null){
            holder.iv_subscribecover_item_rank.setVisibility(View.INVISIBLE);
            holder.tv_subscribecover_item_rank.setVisibility(View.INVISIBLE);
        }
        else {
            holder.iv_subscribecover_item_rank.setVisibility(View.VISIBLE);
            holder.tv_subscribecover_item_rank.setVisibility(View.VISIBLE);
            holder.tv_subscribecover_item_rank.setText(Integer.toString(mData.get(position).Rank.RankStar));
        }
        // INVISIBLE rather than GONE keeps the badge's space, so cells with and without it keep
        // the same layout.
        if (mData.get(position).IsUpdateNotify){
            holder.tv_subscribecover_item_isupdate.setVisibility(View.VISIBLE);
        }
        else{
            holder.tv_subscribecover_item_isupdate.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount(){
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_subscribecover_item,iv_subscribecover_item_rank;
        public RelativeLayout rl_subscribecover_item;
        public TextView tv_subscribecover_item_title,tv_subscribecover_item_author,tv_subscribecover_item_rank,tv_subscribecover_item_isupdate;
        public MyViewHolder(View view) {
            super(view);
            rl_subscribecover_item = (RelativeLayout) view.findViewById(R.id.rl_subscribecover_item);
            iv_subscribecover_item = (ImageView) view.findViewById(R.id.iv_subscribecover_item);
            iv_subscribecover_item_rank = (ImageView) view.findViewById(R.id.iv_buyhistorycover_item_rank);
            tv_subscribecover_item_title = (TextView) view.findViewById(R.id.tv_subscribecover_item_title);
            tv_subscribecover_item_author = (TextView) view.findViewById(R.id.tv_subscribecover_item_author);
            tv_subscribecover_item_rank = (TextView) view.findViewById(R.id.tv_buyhistorycover_item_rank);
            tv_subscribecover_item_isupdate = (TextView) view.findViewById(R.id.tv_subscribecover_item_isupdate);
        }
    }
}
