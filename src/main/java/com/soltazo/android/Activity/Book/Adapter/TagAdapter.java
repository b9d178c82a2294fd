/*
 * Binds a list of Tag objects to RecyclerView rows and shows only each tag's Name in the row's
 * text view. The constructor and update both store the caller's list reference, and update then
 * calls notifyDataSetChanged so every row is bound again. A null list counts as empty.
 */
package com.soltazo.android.Activity.Book.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.Book.Model.Tag;
import com.soltazo.android.R;

import java.util.List;

/**
 * The horizontal row of a book group's tags on the book page, one label per tag.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {

    /**
     * Stored as given, not copied, so changes the caller makes to this list appear only after a
     * notify call such as update.
     */
    List<Tag> mData;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_tag_item;
        TextView tv_tag_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_tag_item = itemView.findViewById(R.id.rl_tag_item);
            tv_tag_item = itemView.findViewById(R.id.tv_tag_item);
        }
    }

    public TagAdapter(List<Tag> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Replaces the whole list and redraws every label.
     */
    public void update(List<Tag> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params for the item XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_tag, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions run from 0 to getItemCount() - 1, so mData is non-null and in range whenever
        // this runs.
        holder.tv_tag_item.setText(mData.get(position).Name);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return mData == null ? 0 : mData.size();
    }
}
