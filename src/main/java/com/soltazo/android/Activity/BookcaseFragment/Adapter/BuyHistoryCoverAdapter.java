/*
 * Adapter for the purchase-history cover grid, with two levels driven by Level: at level 0 each
 * row is a book group, and a tap stores its group ID in BuyHistoryFragment and calls ToNextLevel;
 * at level 1 each row is a volume, and a tap either opens ComicReader or toggles the row's
 * selection for a batch download or delete. The adapter and the fragment share mutable state: the
 * fragment's download_or_delete mode, its tv_delete label, its SelectAll flag, the bookcase delete
 * icon's visibility, and the BookCaseType field of each Book in the shared list. Each bind checks
 * the network again, which decides whether covers load from CoverURL or from a local file, and
 * whether the per-row marker is shown. BookCaseType 0 means a plain row with a download icon, 1
 * means selectable but unselected, and any other value means selected.
 */
package com.soltazo.android.Activity.BookcaseFragment.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.BookcaseFragment.BuyHistoryFragment;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SqlDataBaseHelper;

import java.util.List;

public class BuyHistoryCoverAdapter extends RecyclerView.Adapter<BuyHistoryCoverAdapter.MyViewHolder> {
    private BuyHistoryFragment mBuyHistoryFragment;//接收實體對象
    private Context mContext;
    private List<Book> mData;
    /**
     * 0 for the group level and 1 for the volume level; the click handler raises it from 0 to 1,
     * and update() sets it again.
     */
    public int Level;

    private static final int DataBaseVersion = 1;
    private static final String DataBaseName = "tongli_local";
    private static String DataBaseTable = "purchased_book_groups";
    public static String[] b_id;
    public static String[] b_purchased_date;
    public static String[] b_rank_star;
    public static String[] b_title;
    public static String[] b_cover_url;
    public static String[] b_book_group_id;
    public static String[] b_vol;
    public static String[] b_is_upcoming;
    public static String[] b_is_free;
    public static String[] bg_id;
    public static String[] bg_purchased_date;
    public static String[] bg_rank_star;
    public static String[] bg_title;
    public static String[] bg_cover_url;
    public static String[] bg_author;
    public static String[] bg_is_serial;
    private SqlDataBaseHelper sqlDataBaseHelper;
    private SQLiteDatabase db;

    /**
     * mContext must be an Activity, because binding and clicks cast it to Activity for
     * isDestroyed() and overridePendingTransition().
     */
    public BuyHistoryCoverAdapter(List<Book> data, Context mContext, int level, BuyHistoryFragment mBuyHistoryFragment) {
        this.mData = data;
        this.mContext = mContext;
        this.Level = level;
        this.mBuyHistoryFragment = mBuyHistoryFragment;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the BookCaseType changes made on
     * click show up in the caller's list.
     */
    public void update(List<Book> data, int level) {
        this.mData = data;
        this.Level = level;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item_buyhistory_cover, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Connectivity is read on every bind, and a null active network means offline; the final
        // activeinfo is captured by the click listener, so a tap acts on the network state at bind
        // time, not at tap time.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeinfo = connectivityManager.getActiveNetworkInfo();

        holder.tv_buyhistorycover_item_title.setText(mData.get(position).Title);

        holder.tv_buyhistorycover_item_vol.setText(mData.get(position).Vol);

        String vol = mData.get(position).Vol;
        SpannableString spannableString = new SpannableString(vol);

        // When the volume text contains ☑, the first character (index 0 to 1) is drawn as a 25×25
        // blue check drawable aligned to the baseline; for "☑ 3" the span replaces the ☑ itself.
        if (vol.contains("☑")) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_selected_iv_blue);
            drawable.setBounds(0, 0, 25, 25);
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        holder.tv_buyhistorycover_item_vol.setText(spannableString);

        // An empty CoverURL clears any pending Glide request and the image, so a recycled holder
        // does not keep showing the previous row's cover.
        if(!mData.get(position).CoverURL.equals("")){
            // Glide will not start a load for a destroyed Activity, so loads are skipped once the
            // host is gone.
            if (!((Activity) mContext).isDestroyed()) {
                if (activeinfo != null) {
                    GlideApp.with(mContext).load(mData.get(position).CoverURL).into(holder.iv_buyhistorycover_item);
                } else {
                    //讀取本地檔案的封面
                    Bitmap bitmap = BitmapFactory.decodeFile(mContext.getExternalFilesDir(null).toString() + mData.get(position).CoverURL);
                    GlideApp.with(mContext).load(bitmap).into(holder.iv_buyhistorycover_item);
                }
            }
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(holder.iv_buyhistorycover_item);
            }
            holder.iv_buyhistorycover_item.setImageDrawable(null);
        }

        // The cover is sized from the shared column width; with width 200 and ratio 1.5 the height
        // is 300, and the int cast truncates any fraction.
        holder.iv_buyhistorycover_item.getLayoutParams().width = DataHolder.BookWidth_4colspace;
        holder.iv_buyhistorycover_item.getLayoutParams().height = (int) (DataHolder.BookWidth_4colspace * DataHolder.ratio_book);
        holder.iv_buyhistorycover_item.requestLayout();

        holder.rl_buyhistorycover_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                // Level is raised before ToNextLevel so that binds after the switch already use
                // the volume-level layout; ToNextLevel is called even when the group ID is empty.
                if (Level == 0) {
                    Level = 1;

                    if (!mData.get(position).BookGroupID.equals("")) {
                        mBuyHistoryFragment.bookGroupID = mData.get(position).BookGroupID;
                    } else {
                        Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                    }
                    mBuyHistoryFragment.ToNextLevel();
                } else {
                    // Every level-1 tap, including one that opens the reader, sets the fragment's
                    // mode from the tapped volume: a downloaded volume means delete, otherwise
                    // download.
                    if (mData.get(position).IsDownloaded) {
                        mBuyHistoryFragment.download_or_delete = "delete";
                        mBuyHistoryFragment.tv_delete.setText("刪除檔案");
                    } else {
                        mBuyHistoryFragment.download_or_delete = "download";
                        mBuyHistoryFragment.tv_delete.setText("下載");
                    }

                    // Type 0 means no selection is in progress, so the tap reads: online it always
                    // opens the reader, and offline it opens the reader only for a downloaded
                    // volume.
                    if (mData.get(position).BookCaseType == 0) {
                        if (activeinfo != null) {
                            //有網路就直接閱讀
                            Intent intent = new Intent();
                            // Passes group, book, orientation and direction flags to the reader
                            // under these exact extra keys.
                            intent.setClass(mContext, ComicReader.class);
                            intent.putExtra("BookGroupID", mData.get(position).BookGroupID);
                            intent.putExtra("BookID", mData.get(position).BookID);
                            intent.putExtra("ForcePortrait", mData.get(position).IsPortrait);
                            intent.putExtra("ForceLTR", mData.get(position).IsLTR);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else {
                            //沒網路
                            if (mData.get(position).IsDownloaded) {
                                //但是已下載好，可以閱讀
                                Intent intent = new Intent();
                                intent.setClass(mContext, ComicReader.class);
                                intent.putExtra("BookGroupID", mData.get(position).BookGroupID);
                                intent.putExtra("BookID", mData.get(position).BookID);
                                intent.putExtra("ForcePortrait", mData.get(position).IsPortrait);
                                intent.putExtra("ForceLTR", mData.get(position).IsLTR);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            } else {
                                //沒網，也沒下載
                                AlertDialog.Builder builder_normal = new AlertDialog.Builder(mContext);
                                // Offline and not downloaded: a dialog that cannot be cancelled,
                                // whose only button closes it.
                                builder_normal.setMessage("您現正離線中，且該書本尚未下載。");
                                builder_normal.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder_normal.setCancelable(false);
                                builder_normal.show();
                            }
                        }
                    } else if (mData.get(position).BookCaseType == 1) {
                        // Toggles from unselected to selected, updates the icon at once, and hands
                        // the whole list to the fragment.
                        mData.get(position).BookCaseType = 2;
                        holder.iv_buyhistorycover_item_download.setImageResource(R.drawable.ic_selected_iv_blue);
                        mBuyHistoryFragment.BookStatusRefresh(mData);
                        //選
                    } else {
                        // Any type other than 0 or 1 is treated as selected and toggles back to
                        // unselected.
                        mData.get(position).BookCaseType = 1;
                        holder.iv_buyhistorycover_item_download.setImageResource(R.drawable.ic_unselected_iv_blue);
                        mBuyHistoryFragment.BookStatusRefresh(mData);
                        //沒選
                    }

                    // Scans the whole list for a selected (type 2) row; if none is left, the mode
                    // set above is cleared and the label reset, so the next tap chooses the mode
                    // again. This also happens after a reading tap whenever nothing is selected.
                    boolean hasSelectedBook = false;
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).BookCaseType == 2) {
                            hasSelectedBook = true;
                        }
                    }
                    if (!hasSelectedBook) {
                        mBuyHistoryFragment.download_or_delete = "";
                        mBuyHistoryFragment.tv_delete.setText("下載");
                    }

                    // Redraws every row so the mode-based marker filtering below is applied to all
                    // rows, not just the tapped one.
                    notifyDataSetChanged();
                }
            }
        });

        // The marker is never shown at the group level.
        if (Level == 0) {
            holder.iv_buyhistorycover_item_download.setVisibility(View.INVISIBLE);
        } else {
            // While the bookcase delete icon is visible, markers are hidden regardless of network
            // or mode.
            if (mBuyHistoryFragment.mBookcaseFragment.iv_bookcase_delete.getVisibility() == View.VISIBLE) {
                holder.iv_buyhistorycover_item_download.setVisibility(View.INVISIBLE);
            } else {
                if (activeinfo != null) {
                    //有網路
                    if (mBuyHistoryFragment.SelectAll) {
                        if (mData.get(position).IsDownloaded) {
                            //全選後，有檔案就不顯示
                            holder.iv_buyhistorycover_item_download.setVisibility(View.INVISIBLE);
                        } else {
                            holder.iv_buyhistorycover_item_download.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.iv_buyhistorycover_item_download.setVisibility(View.VISIBLE);
                    }
                } else {
                    //沒網路
                    holder.iv_buyhistorycover_item_download.setVisibility(View.INVISIBLE);
                }
            }
            // In delete mode only downloaded rows keep their marker, and in download mode only
            // rows that are not downloaded keep it, so a selection never mixes the two kinds.
            if (mBuyHistoryFragment.download_or_delete == "delete") {//刪除的條件：有檔案的狀態
                if (!mData.get(position).IsDownloaded) {
                    holder.iv_buyhistorycover_item_download.setVisibility(View.INVISIBLE);
                }
            }
            if (mBuyHistoryFragment.download_or_delete == "download") {//下載的條件：無有檔案的狀態
                if (mData.get(position).IsDownloaded) {
                    holder.iv_buyhistorycover_item_download.setVisibility(View.INVISIBLE);
                }
            }

            // The icon follows BookCaseType: 0 shows download, 1 shows unselected, and anything
            // else shows selected.
            if (mData.get(position).BookCaseType == 0) {
                holder.iv_buyhistorycover_item_download.setImageResource(R.drawable.ic_download_iv_blue);
            } else if (mData.get(position).BookCaseType == 1) {
                holder.iv_buyhistorycover_item_download.setImageResource(R.drawable.ic_unselected_iv_blue);
            } else {
                holder.iv_buyhistorycover_item_download.setImageResource(R.drawable.ic_selected_iv_blue);
            }
        }

        // Rank text is set only when a Rank exists; otherwise the view keeps whatever text it
        // already has.
        if (mData.get(position).Rank != null) {
            holder.tv_buyhistorycover_item_rank.setText(Integer.toString(mData.get(position).Rank.RankStar));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up each row's views once per holder, so binds reuse them instead of searching the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_buyhistorycover_item, iv_buyhistorycover_item_download, iv_buyhistorycover_item_rank;
        public RelativeLayout rl_buyhistorycover_item;
        public TextView tv_buyhistorycover_item_rank, tv_buyhistorycover_item_title, tv_buyhistorycover_item_vol;

        public MyViewHolder(View view) {
            super(view);
            rl_buyhistorycover_item = view.findViewById(R.id.rl_buyhistorycover_item);
            iv_buyhistorycover_item = view.findViewById(R.id.iv_buyhistorycover_item);
            iv_buyhistorycover_item_download = view.findViewById(R.id.iv_buyhistorycover_item_download);
            iv_buyhistorycover_item_rank = view.findViewById(R.id.iv_buyhistorycover_item_rank);
            tv_buyhistorycover_item_title = view.findViewById(R.id.tv_buyhistorycover_item_title);
            tv_buyhistorycover_item_vol = view.findViewById(R.id.tv_buyhistorycover_item_vol);
            tv_buyhistorycover_item_rank = view.findViewById(R.id.tv_buyhistorycover_item_rank);
        }
    }
}
