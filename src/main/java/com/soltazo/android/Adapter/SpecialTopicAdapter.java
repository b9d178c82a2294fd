/*
 * Binds a list of Book records to grid cells, each sized from shared DataHolder dimensions and
 * showing a cover, title and volume, plus either a serial tag badge or a coin price. Data arrives
 * through the constructor or update(), which swaps the list and redraws every row. Tapping a cell
 * opens BookActivity with that book's group ID, ID and serial flag. The context must be an
 * Activity, because binding and click handling cast it to one.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter<SpecialTopicAdapter.MyViewHolder> {

    /**
     * Holds the child views of one recyclerview_item_update cell, looked up once when the view is
     * created and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_update_item;
        public ImageView iv_update_item;
        public ImageView iv_update_item_coin;
        public TextView tv_update_item_title;
        public TextView tv_update_item_vol;
        public TextView tv_update_item_magazine;
        public TextView tv_update_item_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_update_item = (RelativeLayout)itemView.findViewById(R.id.rl_update_item);
            iv_update_item = (ImageView)itemView.findViewById(R.id.iv_update_item);
            iv_update_item_coin = (ImageView)itemView.findViewById(R.id.iv_update_item_coin);
            tv_update_item_title = (TextView)itemView.findViewById(R.id.tv_update_item_title);
            tv_update_item_vol = (TextView)itemView.findViewById(R.id.tv_update_item_vol);
            tv_update_item_magazine = (TextView)itemView.findViewById(R.id.tv_update_item_magazine);
            tv_update_item_price = (TextView)itemView.findViewById(R.id.tv_update_item_price);
        }
    }

    /**
     * Used for Glide, for starting activities and for the isDestroyed checks, so it has to be an
     * Activity.
     */
    Context mContext;
    List<Book> mData;

    public SpecialTopicAdapter(List<Book> mData, Context mContext) {

        this.mData = mData;
        this.mContext = mContext;

    }

    /**
     * Only the list is replaced; the mContext argument is not stored, so the constructor's context
     * stays in use. notifyDataSetChanged then rebinds every visible row.
     */
    public void update(List<Book> mData, Context mContext) {

        this.mData = mData;

        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_update, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Cover width is BookWidth_4colspace and its height is that width times ratio_book,
        // truncated to int; for example, width 200 with ratio 1.5 gives 300.
        holder.iv_update_item.getLayoutParams().width = DataHolder.BookWidth_4colspace;
        holder.iv_update_item.getLayoutParams().height = (int)(DataHolder.BookWidth_4colspace*(DataHolder.ratio_book));
        holder.iv_update_item.requestLayout();

        holder.rl_update_item.getLayoutParams().width = DataHolder.BookWidth_4colspace;
        // Cell height is the cover height plus 10 dp of spacing (10 × density pixels) plus the
        // title and vol heights from their layout params; with cover 300, density 2, title 40 and
        // vol 30 this gives 300 + 20 + 70 = 390.
        holder.rl_update_item.getLayoutParams().height = (int)((int)(DataHolder.BookWidth_4colspace*(DataHolder.ratio_book))+10*(DataHolder.density)
                +holder.tv_update_item_title.getLayoutParams().height+holder.tv_update_item_vol.getLayoutParams().height);
        holder.rl_update_item.requestLayout();

        // Glide refuses loads for a destroyed activity, so a load starts only when there is a URL
        // and the activity is still alive.
        if(!mData.get(position).CoverURL.equals("") && !((Activity)mContext).isDestroyed()) {

            GlideApp.with(mContext).load(mData.get(position).CoverURL).into(holder.iv_update_item);
        }
        else {
            if(!((Activity)mContext).isDestroyed()) {
                // Clearing cancels any load still pending for this recycled view, so an earlier
                // row's cover cannot land here later.
                GlideApp.with(mContext).clear(holder.iv_update_item);
            }
            // Removes whatever cover the recycled view last showed, even when Glide could not be
            // cleared.
            holder.iv_update_item.setImageDrawable(null);
        }
        holder.tv_update_item_title.setText(mData.get(position).Title);
        holder.tv_update_item_vol.setText(mData.get(position).Vol);

        // There are three cases: a tag with an empty ID shows the price, a tag with an ID shows
        // the badge, and no tag shows the price only when one exists. The first case reads
        // BookPrice directly, so such books must carry a price.
        if(mData.get(position).SerialTag!=null){
            if(mData.get(position).SerialTag.ID.equals("")) {
                // INVISIBLE rather than GONE keeps the hidden view's space, so the cell layout
                // does not shift between rows.
                holder.tv_update_item_magazine.setVisibility(Button.INVISIBLE);
                holder.tv_update_item_price.setVisibility(Button.VISIBLE);
                holder.iv_update_item_coin.setVisibility(ImageView.VISIBLE);
                String Coin = Integer.toString(mData.get(position).BookPrice.Price);
                holder.tv_update_item_price.setText(Coin);
            }
            else{
                holder.tv_update_item_magazine.setVisibility(Button.VISIBLE);
                holder.tv_update_item_price.setVisibility(Button.INVISIBLE);
                holder.iv_update_item_coin.setVisibility(ImageView.INVISIBLE);
                holder.tv_update_item_magazine.setText(mData.get(position).SerialTag.Title);
                // TagColor must be in a form Color.parseColor accepts, such as "#RRGGBB";
                // otherwise parseColor throws IllegalArgumentException.
                holder.tv_update_item_magazine.setTextColor(Color.parseColor(mData.get(position).SerialTag.TagColor));

                // A white fill with a 1-pixel border in the tag colour frames the badge. A new
                // drawable is made on each bind so rows do not share one.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setStroke(1, Color.parseColor(mData.get(position).SerialTag.TagColor));
                holder.tv_update_item_magazine.setBackground(gradientDrawable);
            }
        }
        else{

            holder.tv_update_item_magazine.setVisibility(Button.INVISIBLE);

            if(mData.get(position).BookPrice!=null){
                holder.tv_update_item_price.setVisibility(Button.VISIBLE);
                holder.iv_update_item_coin.setVisibility(ImageView.VISIBLE);
                String Coin = Integer.toString(mData.get(position).BookPrice.Price);
                holder.tv_update_item_price.setText(Coin);
            }
            else{
                holder.tv_update_item_price.setVisibility(Button.INVISIBLE);
                holder.iv_update_item_coin.setVisibility(ImageView.INVISIBLE);
            }
        }

        // Each bind replaces the previous listener. It reads mData at the position captured here
        // when the cell is tapped.
        holder.rl_update_item.setOnClickListener(new IClickListener() {

            @Override
            public void onIClick(View view) {

                String BookGroupID = mData.get(position).BookGroupID;
                String BookID = mData.get(position).BookID;

                Intent intent = new Intent();
                intent.putExtra("BookGroupID", BookGroupID);
                intent.putExtra("BookID", BookID);
                intent.putExtra("IsSerial", mData.get(position).IsSerial);

                // 切換Activity
                intent.setClass(mContext, BookActivity.class);
                // The transition call below casts mContext to Activity, so a non-Activity context
                // fails at this point.
                mContext.startActivity(intent);

                ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {

        // mData must be non-null, since size() is called on it directly.
        return mData.size();
    }
}
