/*
 * Binds a list of NewsItem objects to rows built from one of two generated view bindings, chosen
 * once by the related flag given to the constructor. Each bind fills the text views, colours the
 * type tag through TypeBackground, loads or clears the picture with Glide and sets a click handler
 * that starts NewsActivity with the item's ID. The list is held by reference and swapped through
 * update. NewsActivity also calls TypeBackground, so its own tag gets the same colour as the rows.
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
import com.soltazo.android.databinding.RecyclerviewItemNewslistBinding;
import com.soltazo.android.databinding.RecyclerviewRelatedNewsBinding;

import java.util.List;

/**
 * News rows: picture, type tag, title, date and editor. A row opens the article in NewsActivity.
 * The same rows serve the news list (recyclerview_item_newslist) and the related news under an
 * article (recyclerview_related_news); both layouts have the same views. The context must be an
 * Activity.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.MyViewHolder> {

    /**
     * The five tag backgrounds; TypeBackground indexes this array, so its length is the divisor
     * there.
     */
    private static final int[] TYPE_BACKGROUNDS = new int[]{
            R.drawable.style_border_newstype_blue,
            R.drawable.style_border_newstype_green,
            R.drawable.style_border_newstype_orange,
            R.drawable.style_border_newstype_purple,
            R.drawable.style_border_newstype_red};

    /**
     * Read on every bind and count; callers such as NewsActivity hand in a list they later refill
     * in place.
     */
    private List<NewsItem> mData;
    private Context mContext;
    /**
     * Fixed at construction, so every holder this adapter creates uses the same layout.
     */
    private boolean mRelated;

    public NewsListAdapter(List<NewsItem> data, Context context, boolean related) {
        this.mData = data;
        this.mContext = context;
        this.mRelated = related;
    }

    /**
     * Replaces the list reference and redraws every row; passing the list already held is allowed
     * and just forces a full redraw.
     */
    public void update(List<NewsItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** The tag colour of a type: the same type always gets the same one of the five. */
    public static int TypeBackground(String typeID) {
        // Java's % keeps the sign of the hash, so the remainder lies in -4..4 and Math.abs maps it
        // to 0..4; because abs comes after the remainder, even a hash of Integer.MIN_VALUE gives
        // an index in range. E.g. "A" hashes to 65, 65 % 5 = 0, blue; a hash of -7 gives -2, then
        // 2, orange. A null typeID throws NullPointerException.
        return TYPE_BACKGROUNDS[Math.abs(typeID.hashCode() % TYPE_BACKGROUNDS.length)];
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored and the flag alone picks the layout; both bindings expose views with
        // the same names, so the holder takes the views one by one instead of either binding type.
        if (mRelated) {
            RecyclerviewRelatedNewsBinding b = RecyclerviewRelatedNewsBinding.inflate(inflater, parent, false);
            return new MyViewHolder(b.getRoot(), b.rlNewslistItem, b.ivNewslistItem, b.tvNewslistItemTitle,
                    b.tvNewslistItemType, b.tvNewslistItemDate, b.tvNewslistItemEditor);
        }
        RecyclerviewItemNewslistBinding b = RecyclerviewItemNewslistBinding.inflate(inflater, parent, false);
        return new MyViewHolder(b.getRoot(), b.rlNewslistItem, b.ivNewslistItem, b.tvNewslistItemTitle,
                b.tvNewslistItemType, b.tvNewslistItemDate, b.tvNewslistItemEditor);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Captured as final so the click handler set below opens this row's item; the handler is
        // replaced on each bind, so a recycled row never opens the item it showed before.
        final NewsItem item = mData.get(position);
        holder.tv_newslist_item_title.setText(item.Title);
        holder.tv_newslist_item_type.setText(item.TypeName);
        holder.tv_newslist_item_type.setBackgroundResource(TypeBackground(item.TypeID));
        holder.tv_newslist_item_date.setText(item.ShortDate());
        holder.tv_newslist_item_editor.setText(item.Editor);

        // Glide is only used while the Activity is alive; an empty URL or a destroyed Activity
        // takes the else branch.
        if (!item.ImageURL.equals("") && !((Activity) mContext).isDestroyed()) {
            GlideApp.with(mContext).load(item.ImageURL).into(holder.iv_newslist_item);
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                // Cancels any load still pending for this recycled view, so the picture of an
                // earlier row cannot land on it later.
                GlideApp.with(mContext).clear(holder.iv_newslist_item);
            }
            // Blanks the view even when the Activity is gone and Glide was not called.
            holder.iv_newslist_item.setImageDrawable(null);
        }

        holder.rl_newslist_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewsActivity.class);
                // NewsActivity reads this extra as the article to fetch.
                intent.putExtra("ID", item.ID);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must not be null here.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_newslist_item;
        public ImageView iv_newslist_item;
        public TextView tv_newslist_item_title;
        public TextView tv_newslist_item_type;
        public TextView tv_newslist_item_date;
        public TextView tv_newslist_item_editor;

        /**
         * Takes the views rather than a binding so both row layouts can share this holder; root
         * becomes itemView.
         */
        MyViewHolder(View root, RelativeLayout item, ImageView image, TextView title, TextView type,
                     TextView date, TextView editor) {
            super(root);
            rl_newslist_item = item;
            iv_newslist_item = image;
            tv_newslist_item_title = title;
            tv_newslist_item_type = type;
            tv_newslist_item_date = date;
            tv_newslist_item_editor = editor;
        }
    }
}
