/*
 * Shows a ranking's books as fixed-size tiles and opens a book on tap. update swaps the list and
 * redraws; onBindViewHolder sizes each tile from bookWidth, loads the cover with Glide and numbers
 * tiles by position. mContext is cast to Activity for the destroyed check and the transition.
 */
package com.soltazo.android.Activity.Ranking.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.databinding.RecyclerviewItemRankingBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of one ranking, best first: cover, rank number (position + 1) and title, each tile
 * bookWidth pixels wide. A tap opens BookActivity. mContext must be an Activity.
 */
public class RankingBookAdapter extends RecyclerView.Adapter<RankingBookAdapter.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public RecyclerviewItemRankingBinding binding;

        public MyViewHolder(RecyclerviewItemRankingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    Context mContext;
    List<Book> mData;
    int bookWidth;

    public RankingBookAdapter(List<Book> mData, Context mContext, int bookWidth) {
        // A null list becomes empty, so getItemCount and get never see null; update does the same.
        this.mData = mData == null ? new ArrayList<>() : mData;
        this.mContext = mContext;
        this.bookWidth = bookWidth;
    }

    /**
     * Replaces the whole list and redraws every tile.
     */
    public void update(List<Book> mData) {
        this.mData = mData == null ? new ArrayList<>() : mData;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(RecyclerviewItemRankingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Book book = mData.get(position);
        RecyclerviewItemRankingBinding binding = holder.binding;

        // Tile and cover are sized on every bind; the cover height is bookWidth ×
        // DataHolder.ratio_book truncated to an int, so every cover has the same shape.
        binding.rlRankingItem.getLayoutParams().width = bookWidth;
        binding.rlRankingItem.requestLayout();
        binding.ivRankingItem.getLayoutParams().width = bookWidth;
        binding.ivRankingItem.getLayoutParams().height = (int) (bookWidth * DataHolder.ratio_book);
        binding.ivRankingItem.requestLayout();

        // Glide refuses to start a load for a destroyed Activity, so both branches check
        // isDestroyed first. An empty CoverURL clears the view so a recycled holder does not keep
        // the previous book's cover.
        if (!book.CoverURL.equals("") && !((Activity) mContext).isDestroyed()) {
            GlideApp.with(mContext).load(book.CoverURL).into(binding.ivRankingItem);
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(binding.ivRankingItem);
            }
            binding.ivRankingItem.setImageDrawable(null);
        }
        // Rank comes from the position, so the first book shows 1 and the list must already be in
        // ranking order.
        binding.tvRankingItemRank.setText(Integer.toString(position + 1));
        binding.tvRankingItemTitle.setText(book.Title);

        binding.rlRankingItem.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // BookActivity gets the group id, book id and serial flag of the tapped book.
                Intent intent = new Intent();
                intent.putExtra("BookGroupID", book.BookGroupID);
                intent.putExtra("BookID", book.BookID);
                intent.putExtra("IsSerial", book.IsSerial);
                intent.setClass(mContext, BookActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
