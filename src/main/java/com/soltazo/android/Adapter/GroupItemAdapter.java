/*
 * Draws the books of one BookSet as a row of cover tiles. onBindViewHolder passes each book,
 * together with the width DataHolder.BookWidth_5colspace, to the static BindBook. BindBook looks
 * up every view by id on each call, sizes the tile from that width, and fills in the cover, text,
 * tag or price and the tap handler. Because BindBook depends only on its arguments, other screens
 * can reuse it with their own width. update swaps in a new set and redraws all tiles.
 */
package com.soltazo.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.Model.BookSet;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

/**
 * The books of one BookSet as a horizontal row of cover tiles (cover, title, vol, and either the
 * serial tag or the price). A tap opens BookActivity. mContext must be an Activity.
 */
public class GroupItemAdapter extends RecyclerView.Adapter<GroupItemAdapter.MyViewHolder> {

    /**
     * Holds no view references, because BindBook finds each view from itemView on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    Context mContext;
    BookSet mData;

    public GroupItemAdapter(BookSet mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Replaces the whole set and redraws every tile.
     */
    public void update(BookSet mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_update, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position indexes straight into the set's Books list.
        BindBook(holder.itemView, mData.Books.get(position), DataHolder.BookWidth_5colspace, mContext);
    }

    /**
     * Fills one recyclerview_item_update tile: cover (width wide, ratio_book high), title, vol,
     * and the serial tag when it has an ID, else the price when there is one. A tap opens
     * BookActivity. Also used by the book-set grid of BookGroupListActivity. context must be an
     * Activity.
     */
    public static void BindBook(View itemView, final Book book, int width, final Context context) {
        RelativeLayout rl_update_item = itemView.findViewById(R.id.rl_update_item);
        ImageView iv_update_item = itemView.findViewById(R.id.iv_update_item);
        ImageView iv_update_item_coin = itemView.findViewById(R.id.iv_update_item_coin);
        TextView tv_update_item_title = itemView.findViewById(R.id.tv_update_item_title);
        TextView tv_update_item_vol = itemView.findViewById(R.id.tv_update_item_vol);
        TextView tv_update_item_magazine = itemView.findViewById(R.id.tv_update_item_magazine);
        TextView tv_update_item_price = itemView.findViewById(R.id.tv_update_item_price);

        // The tile is the cover plus 10dp plus the fixed title and vol heights, as in
        // SpecialTopicAdapter.
        int coverHeight = (int) (width * DataHolder.ratio_book);
        iv_update_item.getLayoutParams().width = width;
        iv_update_item.getLayoutParams().height = coverHeight;
        // Changing layout params alone does not relayout the view, so requestLayout is called
        // after each change.
        iv_update_item.requestLayout();
        rl_update_item.getLayoutParams().width = width;
        // At density 2, with a title 40px and a vol 30px high, the tile is 420 + 20 + 40 + 30 =
        // 510px high.
        rl_update_item.getLayoutParams().height = (int) (coverHeight + 10 * DataHolder.density
                + tv_update_item_title.getLayoutParams().height + tv_update_item_vol.getLayoutParams().height);
        rl_update_item.requestLayout();

        // Glide refuses to start a load for a destroyed Activity, so loading and clearing both run
        // only while it is alive.
        if (!book.CoverURL.equals("") && !((Activity) context).isDestroyed()) {
            GlideApp.with(context).load(book.CoverURL).into(iv_update_item);
        } else if (!((Activity) context).isDestroyed()) {
            // With no cover URL, the tile clears any pending load and image so a recycled tile
            // does not keep the previous book's cover.
            GlideApp.with(context).clear(iv_update_item);
            iv_update_item.setImageDrawable(null);
        }
        tv_update_item_title.setText(book.Title);
        tv_update_item_vol.setText(book.Vol);

        if (book.SerialTag != null && !book.SerialTag.ID.equals("")) {
            tv_update_item_magazine.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden price and coin taking up their space, so
            // the tile's layout does not shift between tile types.
            tv_update_item_price.setVisibility(View.INVISIBLE);
            iv_update_item_coin.setVisibility(View.INVISIBLE);
            tv_update_item_magazine.setText(book.SerialTag.Title);
            int tagColor = Color.GRAY;
            try {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read. In
                // that case the tag keeps the gray fallback for both its text and its border.
                tagColor = Color.parseColor(book.SerialTag.TagColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            tv_update_item_magazine.setTextColor(tagColor);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            // The outline is 1px in the tag's color around a white fill.
            gradientDrawable.setStroke(1, tagColor);
            tv_update_item_magazine.setBackground(gradientDrawable);
        } else {
            tv_update_item_magazine.setVisibility(View.INVISIBLE);
            // A book with no serial tag shows its price and the coin icon, or neither when it has
            // no BookPrice.
            if (book.BookPrice != null) {
                tv_update_item_price.setVisibility(View.VISIBLE);
                iv_update_item_coin.setVisibility(View.VISIBLE);
                tv_update_item_price.setText(Integer.toString(book.BookPrice.Price));
            } else {
                tv_update_item_price.setVisibility(View.INVISIBLE);
                iv_update_item_coin.setVisibility(View.INVISIBLE);
            }
        }

        // The listener is replaced on every bind, so a recycled tile always opens the book it
        // currently shows.
        rl_update_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent intent = new Intent();
                // BookActivity receives the group id, the book id and the serial flag as extras.
                intent.putExtra("BookGroupID", book.BookGroupID);
                intent.putExtra("BookID", book.BookID);
                intent.putExtra("IsSerial", book.IsSerial);
                intent.setClass(context, BookActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null set shows no tiles.
        return mData == null ? 0 : mData.Books.size();
    }
}
