package com.soltazo.android.Activity.Book.Adapter;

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

import com.soltazo.android.Activity.Book.Model.Vol;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Dialog.BuyBookDialog;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

/**
 * The volume grid of a book group, on the book page (VolListFragment) and in the reader's volume
 * panel. A purchased or free volume opens in the reader; any other opens BuyBookDialog. The
 * volume whose BookID is the one shown (or read) now is marked.
 */
public class VollistAdapter extends RecyclerView.Adapter<VollistAdapter.MyViewHolder> {

    List<Vol> mData;
    Context mContext;
    String BookGroupID;
    String BookID;
    Boolean IsSerial;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_volitem;
        ImageView iv_volitem;
        TextView tv_volitem;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_volitem = itemView.findViewById(R.id.rl_volitem);
            iv_volitem = itemView.findViewById(R.id.iv_volitem);
            tv_volitem = itemView.findViewById(R.id.tv_volitem);
        }
    }

    public VollistAdapter(List<Vol> mData, Context mContext, String BookGroupID, String BookID, Boolean IsSerial) {
        this.mData = mData;
        this.mContext = mContext;
        this.BookGroupID = BookGroupID;
        this.BookID = BookID;
        this.IsSerial = IsSerial;
    }

    /**
     * Replaces the list and the IDs of the group and of the current volume, then redraws.
     */
    public void update(List<Vol> mData, String BookGroupID, String BookID, Boolean IsSerial) {
        this.mData = mData;
        this.BookGroupID = BookGroupID;
        this.BookID = BookID;
        this.IsSerial = IsSerial;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_vol, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Vol vol = mData.get(position);

        holder.tv_volitem.setText(vol.Vol.equals("") ? vol.Title : vol.Vol);

        // Selected: the volume now shown. Bought: purchased or free, readable at once. Otherwise
        // the coin mark says it has to be bought.
        boolean readable = vol.IsPurchased || vol.IsFree;
        if (BookID != null && !BookID.equals("") && BookID.equals(vol.BookID)) {
            holder.rl_volitem.setBackgroundResource(R.drawable.style_bg_volitem_buy_select);
        } else if (readable) {
            holder.rl_volitem.setBackgroundResource(R.drawable.style_bg_volitem_buy);
        } else {
            holder.rl_volitem.setBackgroundResource(R.drawable.style_bg_volitem_unbuy);
        }
        holder.iv_volitem.setVisibility(readable ? View.INVISIBLE : View.VISIBLE);

        holder.rl_volitem.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                OpenVol(vol);
            }
        });
    }

    /**
     * In the reader, a readable volume is loaded in place, as the reader's next and previous
     * volume do. Elsewhere it starts ComicReader with the extras ComicReader reads.
     */
    private void OpenVol(Vol vol) {
        String groupID = (BookGroupID == null || BookGroupID.equals("")) ? vol.BookGroupID : BookGroupID;
        boolean serial = IsSerial != null && IsSerial;

        if (vol.IsPurchased || vol.IsFree) {
            if (mContext instanceof ComicReader) {
                ((ComicReader) mContext).SetVollistArea(false);
                ((ComicReader) mContext).Async_GetComicData(vol.BookID, "");
            } else {
                Intent intent = new Intent();
                intent.putExtra("BookID", vol.BookID);
                intent.putExtra("BookGroupID", groupID);
                intent.putExtra("ForcePortrait", vol.IsPortrait);
                intent.putExtra("ForceLTR", vol.IsLTR);
                intent.setClass(mContext, ComicReader.class);
                mContext.startActivity(intent);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        } else {
            BuyBookDialog dialog = new BuyBookDialog(mContext, groupID, vol.BookID, Boolean.toString(serial),
                    vol.IsPurchased, vol.IsFree, vol.IsPortrait, vol.IsLTR);
            dialog.show();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
