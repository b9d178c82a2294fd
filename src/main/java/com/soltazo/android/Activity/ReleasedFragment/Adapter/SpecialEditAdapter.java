/*
 * Binds each SpecialEditItem to one banner row of a RecyclerView. Every bind sizes the row from
 * the screen metrics in DataHolder, loads or clears the image with Glide, and installs a tap
 * handler that turns the item's NodeAction into an Intent. The item list is held by reference, so
 * getItemCount and onBindViewHolder always read its current contents.
 */
package com.soltazo.android.Activity.ReleasedFragment.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.NewsFragment.NewsActivity;
import com.soltazo.android.Activity.ReleasedFragment.Model.SpecialEditItem;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.SpecialTopicActivity;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

/**
 * The special-edit row (and the second slider row) of the home pages: one banner image per item,
 * (screen width − 45dp) wide and ratio_specialedit high, the size the home pages give the row. A
 * tap follows the item's NodeAction like an ad banner; an item without an action opens the special
 * topic of its own ID. mContext must be an Activity. The callers refill the list they passed and
 * call notifyDataSetChanged.
 */
public class SpecialEditAdapter extends RecyclerView.Adapter<SpecialEditAdapter.MyViewHolder> {

    /**
     * Holds the two views a bind touches: the container, which is resized and receives the tap
     * listener, and the image inside it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_specialedit_1;
        public ImageView iv_specialedit_1;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_specialedit_1 = itemView.findViewById(R.id.rl_specialedit_1);
            iv_specialedit_1 = itemView.findViewById(R.id.iv_specialedit_1);
        }
    }

    Context mContext;
    /**
     * The caller's list itself, not a copy; a bind at position reads whatever it holds at that
     * moment.
     */
    List<SpecialEditItem> mData;

    public SpecialEditAdapter(List<SpecialEditItem> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the layout's own params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_specialedit, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SpecialEditItem item = mData.get(position);

        // The row is the screen width less three 15dp gaps. For example, widthPixels 1080 at
        // density 3 gives 1080 − 135 = 945 px, and the height is 945 × ratio_specialedit,
        // truncated by the int cast.
        int width = (int) (DataHolder.displayMetrics.widthPixels - DataHolder.density * 15 * 3);
        holder.rl_specialedit_1.getLayoutParams().width = width;
        holder.rl_specialedit_1.getLayoutParams().height = (int) (width * DataHolder.ratio_specialedit);
        // Changing the fields of the existing LayoutParams does not relayout the view by itself;
        // requestLayout makes the new size take effect.
        holder.rl_specialedit_1.requestLayout();
        holder.iv_specialedit_1.setContentDescription(item.Title);

        // Glide refuses to start a load for a destroyed Activity, so the load runs only while it
        // is alive.
        if (!item.ImageURL.equals("") && !((Activity) mContext).isDestroyed()) {
            GlideApp.with(mContext).load(item.ImageURL).into(holder.iv_specialedit_1);
        } else {
            // A recycled holder may still have a pending or finished load from another item;
            // clearing it stops that image from appearing on a row with no URL.
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(holder.iv_specialedit_1);
            }
            // The image is blanked even when the Activity is gone and Glide is skipped.
            holder.iv_specialedit_1.setImageDrawable(null);
        }

        // A new listener is set on each bind, so it always captures the item now at this position.
        holder.rl_specialedit_1.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent intent = new Intent();
                // Parm is the target for Book, BookGroup, News and SpecialEdit. Link reads
                // item.Link.LinkURL instead, and an empty action reads item.ID.
                String parm = item.NodeAction.Parm;
                switch (item.NodeAction.Action) {
                    case "Book":
                        intent.setClass(mContext, BookActivity.class);
                        // A single book is opened with an empty group ID. The BookGroup case below
                        // sends no BookID extra at all.
                        intent.putExtra("BookGroupID", "");
                        intent.putExtra("BookID", parm);
                        intent.putExtra("IsSerial", false);
                        break;
                    case "BookGroup":
                        intent.setClass(mContext, BookActivity.class);
                        intent.putExtra("BookGroupID", parm);
                        intent.putExtra("IsSerial", false);
                        break;
                    case "News":
                        intent.setClass(mContext, NewsActivity.class);
                        intent.putExtra("ID", parm);
                        break;
                    case "Link":
                        // An empty URL leaves the tap doing nothing.
                        if (item.Link.LinkURL.equals("")) {
                            return;
                        }
                        // No class is set here; the system picks the app that handles the URL.
                        // Link.Blank is not read.
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(item.Link.LinkURL));
                        break;
                    case "SpecialEdit":
                        intent.setClass(mContext, SpecialTopicActivity.class);
                        intent.putExtra("spid", parm);
                        break;
                    case "":
                        // With neither an action nor an ID, the tap does nothing.
                        if (item.ID.equals("")) {
                            return;
                        }
                        intent.setClass(mContext, SpecialTopicActivity.class);
                        intent.putExtra("spid", item.ID);
                        break;
                    default:
                        // An unknown action string also leaves the tap doing nothing.
                        return;
                }
                // Only reached after a case has set a class or an action on the intent.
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
