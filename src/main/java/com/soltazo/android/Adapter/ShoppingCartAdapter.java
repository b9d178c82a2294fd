package com.soltazo.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.ShoppingCartActivity;
import com.soltazo.android.Utils.IClickListener;

import java.util.List;

/**
 * The cart's rows, one per volume of the group. An unpurchased volume has a check mark that a tap
 * toggles; a purchased one shows 已購買 and can never be selected. Every change of the list or of
 * the selection hands the selected total and bonus to ShoppingCartActivity.SetCoin, which keeps the
 * totals and the remaining balance current.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.MyViewHolder> {

    List<Book> mData;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_shoppingcart_item, rl_shoppingcart_item_alreadybuy;
        ImageView iv_shoppingcart_item_cover, iv_shoppingcart_item_select;
        TextView tv_shoppingcart_item_title, tv_shoppingcart_item_vol, tv_shoppingcart_item_coin, tv_shoppingcart_item_bonus;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_shoppingcart_item = itemView.findViewById(R.id.rl_shoppingcart_item);
            rl_shoppingcart_item_alreadybuy = itemView.findViewById(R.id.rl_shoppingcart_item_alreadybuy);
            iv_shoppingcart_item_cover = itemView.findViewById(R.id.iv_shoppingcart_item_cover);
            iv_shoppingcart_item_select = itemView.findViewById(R.id.iv_shoppingcart_item_select);
            tv_shoppingcart_item_title = itemView.findViewById(R.id.tv_shoppingcart_item_title);
            tv_shoppingcart_item_vol = itemView.findViewById(R.id.tv_shoppingcart_item_vol);
            tv_shoppingcart_item_coin = itemView.findViewById(R.id.tv_shoppingcart_item_coin);
            tv_shoppingcart_item_bonus = itemView.findViewById(R.id.tv_shoppingcart_item_bonus);
        }
    }

    public ShoppingCartAdapter(List<Book> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
        ClearPurchased();
        SetTotals();
    }

    /**
     * Replaces the list, redraws it and recomputes the totals. The context argument is not stored;
     * the one from the constructor stays in use.
     */
    public void update(List<Book> mData, Context mContext) {
        this.mData = mData;
        ClearPurchased();
        this.notifyDataSetChanged();
        SetTotals();
    }

    /**
     * Select all marks every row, purchased ones included; those are unmarked again so the
     * checkout never posts a volume the user already owns.
     */
    private void ClearPurchased() {
        if (mData == null) return;
        for (Book book : mData) {
            if (book.IsPurchased) {
                book.IsSelect = false;
            }
        }
    }

    /**
     * Sums price and bonus of the selected volumes. For example two selected volumes at 30 and 45
     * coins with 3 and 4 bonus give 75 and 7.
     */
    private void SetTotals() {
        if (mData == null || !(mContext instanceof ShoppingCartActivity)) return;
        int totalCoin = 0;
        int totalBonus = 0;
        for (Book book : mData) {
            if (book.IsSelect && !book.IsPurchased && book.BookPrice != null) {
                totalCoin += book.BookPrice.Price;
                totalBonus += book.BookPrice.Bonus;
            }
        }
        ((ShoppingCartActivity) mContext).SetCoin(totalCoin, totalBonus, mData);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_shoppingcart, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Book book = mData.get(position);

        if (!book.CoverURL.equals("") && !((Activity) mContext).isDestroyed()) {
            GlideApp.with(mContext).load(book.CoverURL).into(holder.iv_shoppingcart_item_cover);
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(holder.iv_shoppingcart_item_cover);
            }
            holder.iv_shoppingcart_item_cover.setImageDrawable(null);
        }
        holder.tv_shoppingcart_item_title.setText(book.Title);
        holder.tv_shoppingcart_item_vol.setText(book.Vol);
        if (book.BookPrice != null) {
            holder.tv_shoppingcart_item_coin.setText(Integer.toString(book.BookPrice.Price));
            holder.tv_shoppingcart_item_bonus.setText(Integer.toString(book.BookPrice.Bonus));
        } else {
            holder.tv_shoppingcart_item_coin.setText("0");
            holder.tv_shoppingcart_item_bonus.setText("0");
        }

        if (book.IsPurchased) {
            holder.rl_shoppingcart_item_alreadybuy.setVisibility(View.VISIBLE);
            holder.iv_shoppingcart_item_select.setVisibility(View.INVISIBLE);
            holder.rl_shoppingcart_item.setOnClickListener(null);
            return;
        }

        holder.rl_shoppingcart_item_alreadybuy.setVisibility(View.GONE);
        holder.iv_shoppingcart_item_select.setVisibility(View.VISIBLE);
        holder.iv_shoppingcart_item_select.setImageResource(book.IsSelect ? R.drawable.ic_selected_iv_blue : R.drawable.ic_unselected_iv_blue);

        holder.rl_shoppingcart_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                book.IsSelect = !book.IsSelect;
                holder.iv_shoppingcart_item_select.setImageResource(book.IsSelect ? R.drawable.ic_selected_iv_blue : R.drawable.ic_unselected_iv_blue);
                SetTotals();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
