/*
 * Builds the home page's list of book sets, one row per BookSet, where each row holds its own
 * horizontal RecyclerView driven by a GroupItemAdapter. The row's view type comes from whether the
 * set has a BookSetID, and onCreateViewHolder picks the matching layout. Each holder creates its
 * inner adapter once, and onBindViewHolder passes the bound set to it. Replacing the whole list
 * through update redraws every row.
 */
package com.soltazo.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.ReleasedFragment.BookGroupListActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.Model.BookSet;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SpaceItemDecoration;
import com.soltazo.android.databinding.RecyclerviewItemGroupBinding;

import java.util.List;

/**
 * The book-set rows of a home page: the set's name and its books in a horizontal row. A set with a
 * BookSetID gets a "更多" link to BookGroupListActivity (recyclerview_item_group); a set without
 * one has nothing more to list and uses recyclerview_item_group2. mContext must be an Activity.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

    /**
     * View type for a set with a BookSetID; its row has the 更多 link.
     */
    static final int TYPE_MORE = 1;
    /**
     * View type for a set with an empty BookSetID; its row has no link.
     */
    static final int TYPE_PLAIN = 2;

    /**
     * Non-static so the constructor can read the adapter's mContext. tv_more is null for
     * TYPE_PLAIN rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_more;
        public RecyclerView rv_books;
        public GroupItemAdapter groupitemadapter;

        public MyViewHolder(View itemView, TextView tv_title, TextView tv_more, RecyclerView rv_books) {
            super(itemView);
            this.tv_title = tv_title;
            this.tv_more = tv_more;
            this.rv_books = rv_books;
            // Each row keeps one inner adapter and hands it the bound set in onBindViewHolder.
            groupitemadapter = new GroupItemAdapter(new BookSet(), mContext);
            rv_books.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Adds 15dp of spacing converted to pixels, for example 30px at density 2. It is added
            // once per holder here because adding it on every bind would stack decorations on
            // recycled rows.
            rv_books.addItemDecoration(new SpaceItemDecoration((int) (DataHolder.density * 15)));
            rv_books.setAdapter(groupitemadapter);
        }
    }

    Context mContext;
    List<BookSet> mData;

    public GroupAdapter(List<BookSet> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Swaps the list reference rather than copying it, then redraws every row.
     */
    public void update(List<BookSet> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty BookSetID gives TYPE_PLAIN and anything else gives TYPE_MORE.
        return mData.get(position).BookSetID.equals("") ? TYPE_PLAIN : TYPE_MORE;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MORE) {
            RecyclerviewItemGroupBinding binding = RecyclerviewItemGroupBinding.inflate(inflater, parent, false);
            // The TYPE_MORE layout is read through view binding.
            return new MyViewHolder(binding.getRoot(), binding.tvReleasedGroupItemTitle,
                    binding.tvReleasedGroupItemMore, binding.rvReleasedGroupItem);
        }
        // Any other view type falls back to the plain layout, whose views are found by id and
        // which passes null for tv_more.
        View view = inflater.inflate(R.layout.recyclerview_item_group2, parent, false);
        return new MyViewHolder(view, view.findViewById(R.id.tv_released_group2_item_title), null,
                view.findViewById(R.id.rv_released_group2_item));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final BookSet bookset = mData.get(position);
        holder.tv_title.setText(bookset.Name);
        // The holder's inner adapter is reused, so binding a new set replaces its books in place.
        holder.groupitemadapter.update(bookset);
        // A recycled row keeps its horizontal scroll offset, so this returns it to the first book
        // of the newly bound set.
        holder.rv_books.scrollToPosition(0);

        // Only TYPE_MORE rows have the link. The listener is set again on every bind so a recycled
        // row opens the set it now shows.
        if (holder.tv_more != null) {
            holder.tv_more.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, BookGroupListActivity.class);
                    // BookGroupListActivity receives the set's id and its name as extras.
                    intent.putExtra("BookSetID", bookset.BookSetID);
                    intent.putExtra("Name", bookset.Name);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }
}
