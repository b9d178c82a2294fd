/*
 * Binds a list of Book objects to rows and opens the tapped book in BookActivity. Data arrives
 * through the constructor or update(). onCreateViewHolder inflates a row, MyViewHolder looks up
 * its views once, and onBindViewHolder fills them for one position. Rows are recycled, so each
 * bind sets every image and visibility it touches in both branches. A tap also sets RefreshData on
 * the SubscribeFragment given at construction, so that flag is state shared with the fragment.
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
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

/**
 * List adapter for subscribed books: each row shows a cover, title, author, update badge and a
 * five-star row derived from RankStar. mContext must be an Activity, because binding and
 * clicks cast it to one.
 */
public class SubscribeListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.MyViewHolder> {

    /**
     * Stored as passed. It must not be null, because getItemCount and every bind index into it.
     */
    private List<Book> mData;
    private Context mContext;
    /**
     * Only written, by the row tap handler, which sets its RefreshData flag.
     */
    private SubscribeFragment mSubscribeFragment;
    public SubscribeListAdapter(List<Book> mData, Context mContext,SubscribeFragment mSubscribeFragment) {
        this.mData = mData;
        this.mContext = mContext;
        this.mSubscribeFragment =mSubscribeFragment;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which rebinds every row instead
     * of animating individual changes.
     */
    public void update(List<Book> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself. The parent still
        // supplies layout parameters for the inflated root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_subscribe_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_subscribelist_item_title.setText(mData.get(position).Title);
        holder.tv_subscribelist_item_author.setText(mData.get(position).Author);
        // A null CoverURL would throw here. An empty URL or a destroyed Activity takes the else
        // branch, because Glide rejects loads for a destroyed Activity.
        if (!mData.get(position).CoverURL.equals("")&&!((Activity)mContext).isDestroyed()){
            GlideApp.with(mContext).load(mData.get(position).CoverURL).into(holder.iv_subscribelist_item_cover);
        } else {
            // Clearing cancels a pending load left on this recycled view by an earlier book.
            // Without it, that load could finish later and replace the blank image.
            if (!((Activity)mContext).isDestroyed()){
                GlideApp.with(mContext).clear(holder.iv_subscribelist_item_cover);
            }
            holder.iv_subscribelist_item_cover.setImageDrawable(null);
        }
        // A new listener is set on each bind, replacing the one from the holder's previous book.
        // position is fixed at bind time, while mData is read at tap time.
        holder.rl_subscribelist_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BookGroupID", mData.get(position).BookGroupID);
                intent.putExtra("BookID", mData.get(position).BookID);
                intent.putExtra("IsSerial", mData.get(position).IsSerial);
                intent.setClass(mContext, BookActivity.class);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.left_in,R.anim.left_out);
                // The flag stays true on the fragment, because nothing in this adapter sets it
                // back.
                mSubscribeFragment.RefreshData = true;
            }
        });
        // GONE removes the badge from layout, unlike INVISIBLE, so rows without an update give its
        // space back.
        if (mData.get(position).IsUpdateNotify){
            holder.tv_subscribelist_item_isupdate.setVisibility(View.VISIBLE);
        }
        else{
           holder.tv_subscribelist_item_isupdate.setVisibility(View.GONE);
        }
        // A null Rank hides the whole star row but leaves the five images as they were. They are
        // reset on the next bind where Rank is present.
        if (mData.get(position).Rank==null){
            holder.rl_starlist.setVisibility(View.INVISIBLE);
        }
        else {
            holder.rl_starlist.setVisibility(View.VISIBLE);
            // Adding 0.5 and then truncating rounds half up for non-negative ratings: 3.4 gives 3
            // and 3.5 gives 4. Any result outside 1 to 5, such as 0.4 giving 0 or 5.5 giving 6,
            // falls through to the all-empty branch.
            int star = (int) (mData.get(position).Rank.RankStar + 0.5);
            // Each branch sets all five stars, full up to star and empty after it, so a recycled
            // row never keeps stars from an earlier book. For example, star 3 fills iv_star1 to
            // iv_star3 and empties iv_star4 and iv_star5.
            if (star == 1) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (star == 2) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (star == 3) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (star == 4) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (star == 5) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_full);
            } else {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
        }
    }

    @Override
    public int getItemCount(){
        // Reads the size of the current list, so the list passed to update() must not be null
        // either.
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_subscribelist_item_cover,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
        public RelativeLayout rl_subscribelist_item,rl_starlist;
        public TextView tv_subscribelist_item_title,tv_subscribelist_item_author,tv_subscribelist_item_isupdate;
        public MyViewHolder(View view) {
            super(view);
            // Views are found once here and reused across binds. Each cast assumes the layout
            // declares that id with this view type.
            rl_subscribelist_item = (RelativeLayout) view.findViewById(R.id.rl_subscribelist_item);
            iv_subscribelist_item_cover = (ImageView) view.findViewById(R.id.iv_subscribelist_item_cover);
            tv_subscribelist_item_title = (TextView) view.findViewById(R.id.tv_subscribelist_item_title);
            tv_subscribelist_item_author = (TextView) view.findViewById(R.id.tv_subscribelist_item_author);
            tv_subscribelist_item_isupdate = (TextView) view.findViewById(R.id.tv_subscribelist_item_isupdate);
            rl_starlist = (RelativeLayout) view.findViewById(R.id.rl_starlist);
            iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
            iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
            iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
            iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
            iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
        }
    }
}
