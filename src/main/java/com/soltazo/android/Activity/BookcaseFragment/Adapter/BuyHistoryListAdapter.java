/*
 * Binds purchased books into rows of a two-level list. At Level 0 each row stands for a book
 * group, and a tap stores its group ID on BuyHistoryFragment and calls ToNextLevel. At other
 * levels each row is a volume with an action icon, and a tap either opens ComicReader or toggles
 * the row's selection. The adapter and fragment share state both ways. It reads SelectAll,
 * download_or_delete and the bookcase delete icon, and it writes bookGroupID, download_or_delete
 * and the tv_delete label. After a selection toggle it hands the whole list back through
 * BookStatusRefresh and rebinds every row.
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
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SqlDataBaseHelper;

import java.util.List;

public class BuyHistoryListAdapter extends RecyclerView.Adapter<BuyHistoryListAdapter.MyViewHolder> {

    private List<Book> mData;
    private Context mContext;
    private BuyHistoryFragment mBuyHistoryFragment;
    /**
     * Level 0 means group rows, and any other value means volume rows. It is public and is set
     * both by update and by the click handler, which sets it to 1 before asking the fragment to
     * move down a level.
     */
    public int Level;

    public BuyHistoryListAdapter(List<Book> data, Context mContext, int level, BuyHistoryFragment f) {
        this.mData = data;
        this.mContext = mContext;
        this.Level = level;
        this.mBuyHistoryFragment = f;
    }

    /**
     * Replaces the list and the level together, then rebinds every visible row. Only the reference
     * is stored, so the click handler's BookCaseType changes land in the Book objects the caller
     * passed in.
     */
    public void update(List<Book> data, int level) {
        mData = data;
        Level = level;
        notifyDataSetChanged();
    }

    private SqlDataBaseHelper sqlDataBaseHelper;

    private final static String DataBaseName = "tongli_local";
    private static String DataBaseTable = "purchased_book_groups";
    private final static int DataBaseVersion = 1;

    public static String[] bg_id ;
    public static String[] bg_title ;
    public static String[] bg_author ;
    public static String[] bg_rank_star ;
    public static String[] bg_is_serial ;
    public static String[] bg_cover_url ;
    public static String[] bg_purchased_date ;

    public static String[] b_id ;
    public static String[] b_book_group_id ;
    public static String[] b_vol ;
    public static String[] b_rank_star ;
    public static String[] b_title ;
    public static String[] b_is_upcoming ;
    public static String[] b_is_free ;
    public static String[] b_cover_url ;
    public static String[] b_purchased_date ;

    private SQLiteDatabase db;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_buyhistory_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Connectivity is read once per bind, and a null NetworkInfo means no active network. The
        // click listener captures this value, so a tap acts on the network state from the row's
        // last bind, not from the moment of the tap.
        ConnectivityManager connectivityManager =  (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        holder.tv_buyhistorylist_item_title.setText(mData.get(position).Title);

        holder.tv_buyhistorylist_item_vol.setText(mData.get(position).Vol);

        // The plain Vol text set above is replaced by this spannable copy.
        String text = mData.get(position).Vol;

        Drawable d;
        ImageSpan span;
        SpannableString spannableString = new SpannableString(text);

        // Replace a leading check mark with the selected icon
        if (text.contains("\u2611")) {
            // The span always covers character 0, whichever position contains found the check mark
            // at. The drawable is bounded to 25 by 25 pixels.
            d = ContextCompat.getDrawable(mContext, R.drawable.ic_selected_iv_blue);
            d.setBounds(0, 0, 25, 25);
            span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        holder.tv_buyhistorylist_item_vol.setText(spannableString);

        // A non-empty CoverURL is loaded through Glide only while the Activity is alive, and
        // mContext must be an Activity for the cast. With a network the URL is loaded directly.
        // Offline, CoverURL is appended to the external files directory path; for example
        // "/c/1.jpg" becomes that directory followed by "/c/1.jpg".
        if(!mData.get(position).CoverURL.equals("")) {
            if (!((Activity) mContext).isDestroyed()) {
                if(networkInfo != null) {
                    GlideApp.with(mContext).load(mData.get(position).CoverURL)
                            .into(holder.iv_buyhistorylist_item_cover);
                }
                else{
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
                    // that null is then handed to Glide.
                    Bitmap bitmap = BitmapFactory.decodeFile( mContext.getExternalFilesDir(null).toString() + mData.get(position).CoverURL);
                    GlideApp.with(mContext).load(bitmap)
                            .into(holder.iv_buyhistorylist_item_cover);
                }
            }
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(holder.iv_buyhistorylist_item_cover);
            }
            holder.iv_buyhistorylist_item_cover.setImageDrawable(null);
        }

        // Group rows never show the action icon.
        if(Level==0){
            holder.iv_buyhistorylist_item_download.setVisibility(View.INVISIBLE);
        }
        else {

            // The first pass hides the icon while the bookcase delete icon is visible and when
            // offline. With a network and SelectAll on, it shows the icon only for books not yet
            // downloaded; with a network and SelectAll off, it shows it for every row.
            if(mBuyHistoryFragment.mBookcaseFragment.iv_bookcase_delete.getVisibility() == View.VISIBLE){
                holder.iv_buyhistorylist_item_download.setVisibility(View.INVISIBLE);
            }else if(networkInfo != null) {
                if(mBuyHistoryFragment.SelectAll){
                    if (mData.get(position).IsDownloaded) {
                        holder.iv_buyhistorylist_item_download.setVisibility(View.INVISIBLE);
                    }
                    else {
                        holder.iv_buyhistorylist_item_download.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    holder.iv_buyhistorylist_item_download.setVisibility(View.VISIBLE);
                }
            }else{
                holder.iv_buyhistorylist_item_download.setVisibility(View.INVISIBLE);

            }

            // These filters run after the first pass and can only hide the icon. In "delete" mode
            // only downloaded books keep it, and in "download" mode only books not yet downloaded
            // keep it; the empty mode leaves the first pass as is.
            if(mBuyHistoryFragment.download_or_delete=="delete" && !mData.get(position).IsDownloaded){
                holder.iv_buyhistorylist_item_download.setVisibility(View.INVISIBLE);
            }
            if(mBuyHistoryFragment.download_or_delete=="download" && mData.get(position).IsDownloaded){
                holder.iv_buyhistorylist_item_download.setVisibility(View.INVISIBLE);
            }

            // The icon image follows BookCaseType: 0 is the download icon, 1 is unselected, and
            // any other value (2 after a toggle) is selected. The image is set even when the icon
            // is hidden.
            if (mData.get(position).BookCaseType == 0) {
                holder.iv_buyhistorylist_item_download.setImageResource(R.drawable.ic_download_iv_blue);
            } else if(mData.get(position).BookCaseType == 1) {
                holder.iv_buyhistorylist_item_download.setImageResource(R.drawable.ic_unselected_iv_blue);
            }
            else{
                holder.iv_buyhistorylist_item_download.setImageResource(R.drawable.ic_selected_iv_blue);
            }
        }

        // A RankStar of 1 to 5 fills that many stars from the left, and any other value empties
        // all five. A null Rank leaves the star images from the row's previous bind.
        if(mData.get(position).Rank != null) {
            if (mData.get(position).Rank.RankStar == 1) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (mData.get(position).Rank.RankStar == 2) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (mData.get(position).Rank.RankStar == 3) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (mData.get(position).Rank.RankStar == 4) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            } else if (mData.get(position).Rank.RankStar == 5) {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_full);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_full);
            } else {
                holder.iv_star1.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star2.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star3.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star4.setImageResource(R.drawable.ic_star_iv_empty);
                holder.iv_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
        }

        // The listener captures this bind's position and networkInfo, and each rebind replaces it.
        holder.rl_buyhistorylist_item.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {


                if(Level==0){

                    // Level is switched before ToNextLevel, so the next bind draws volume rows. An
                    // empty BookGroupID only shows a toast, and ToNextLevel still runs with
                    // whatever bookGroupID the fragment already held.
                    Level=1;

                    if(mData.get(position).BookGroupID.equals("")){
                        Toast.makeText(mContext,"error", Toast.LENGTH_SHORT).show();
                    }else{
                        mBuyHistoryFragment.bookGroupID = mData.get(position).BookGroupID;
                    }

                    mBuyHistoryFragment.ToNextLevel();

                }
                else {

                    int selected_count = 0;

                    // Every volume tap, including one that opens the reader, sets the fragment's
                    // mode and button label from the tapped book's download state.
                    if(mData.get(position).IsDownloaded){
                        mBuyHistoryFragment.download_or_delete = "delete";
                        mBuyHistoryFragment.tv_delete.setText("刪除檔案");
                    }
                    else {
                        mBuyHistoryFragment.download_or_delete = "download";
                        mBuyHistoryFragment.tv_delete.setText("下載");
                    }

                    // BookCaseType 0 opens the reader when online, or offline only if the book is
                    // downloaded. Otherwise a non-cancelable dialog with a single back button is
                    // shown.
                    if(mData.get(position).BookCaseType == 0) {

                        if(networkInfo != null){

                            // The reader gets the group ID, book ID and the portrait and
                            // left-to-right flags, and the slide-in transition replaces the
                            // default animation.
                            Intent intent = new Intent();
                            intent.setClass(mContext, ComicReader.class);
                            intent.putExtra("BookGroupID", mData.get(position).BookGroupID);
                            intent.putExtra("BookID", mData.get(position).BookID);
                            intent.putExtra("ForcePortrait", mData.get(position).IsPortrait);
                            intent.putExtra("ForceLTR", mData.get(position).IsLTR);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                        else{
                            if(mData.get(position).IsDownloaded){
                                Intent intent = new Intent();
                                intent.setClass(mContext, ComicReader.class);
                                intent.putExtra("BookGroupID", mData.get(position).BookGroupID);
                                intent.putExtra("BookID", mData.get(position).BookID);
                                intent.putExtra("ForcePortrait", mData.get(position).IsPortrait);
                                intent.putExtra("ForceLTR", mData.get(position).IsLTR);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);

                            }else{

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                                alertDialog.setMessage("您現正離線中，且該書本尚未下載。");
                                alertDialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                        }

                    }
                    else if(mData.get(position).BookCaseType == 1){

                        // Types 1 and 2 toggle into each other. The icon is updated at once, then
                        // the whole list goes to the fragment through BookStatusRefresh.
                        mData.get(position).BookCaseType = 2;
                        holder.iv_buyhistorylist_item_download.setImageResource(R.drawable.ic_selected_iv_blue);

                        mBuyHistoryFragment.BookStatusRefresh(mData);
                    }
                    else{
                        mData.get(position).BookCaseType = 1;
                        holder.iv_buyhistorylist_item_download.setImageResource(R.drawable.ic_unselected_iv_blue);

                        mBuyHistoryFragment.BookStatusRefresh(mData);
                    }

                    // selected_count works as a flag that becomes 1 if any row has BookCaseType 2.
                    // The loop scans the whole list without stopping early.
                    for(int i=0;i<mData.size();i++) {
                        if(mData.get(i).BookCaseType == 2)
                            selected_count = 1;
                    }

                    // Nothing selected anymore: reset the action mode
                    if(selected_count == 0){
                        // The empty mode matches neither filter in onBindViewHolder, so the icons
                        // fall back to the first visibility pass.
                        mBuyHistoryFragment.download_or_delete = "";
                        mBuyHistoryFragment.tv_delete.setText("下載");
                    }

                    // A full rebind is needed because the mode change can alter icon visibility on
                    // every row, not only the tapped one.
                    BuyHistoryListAdapter.this.notifyDataSetChanged();

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each inflated row looks up its views once, so binds reuse these references instead of
     * searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_buyhistorylist_item_cover;
        public ImageView iv_buyhistorylist_item_download;
        public TextView tv_buyhistorylist_item_title;
        public TextView tv_buyhistorylist_item_vol;
        public RelativeLayout rl_buyhistorylist_item;

        public RelativeLayout rl_starlist;
        public ImageView iv_star1;
        public ImageView iv_star2;
        public ImageView iv_star3;
        public ImageView iv_star4;
        public ImageView iv_star5;

        public MyViewHolder(View iv) {
            super(iv);
            rl_buyhistorylist_item = (RelativeLayout) iv.findViewById(R.id.rl_buyhistorylist_item);
            iv_buyhistorylist_item_cover = (ImageView) iv.findViewById(R.id.iv_buyhistorylist_item_cover);
            iv_buyhistorylist_item_download = (ImageView) iv.findViewById(R.id.iv_buyhistorylist_item_download);
            tv_buyhistorylist_item_title = (TextView) iv.findViewById(R.id.tv_buyhistorylist_item_title);
            tv_buyhistorylist_item_vol = (TextView) iv.findViewById(R.id.tv_buyhistorylist_item_vol);

            rl_starlist = (RelativeLayout) iv.findViewById(R.id.rl_starlist);
            iv_star1 = (ImageView) iv.findViewById(R.id.iv_star1);
            iv_star2 = (ImageView) iv.findViewById(R.id.iv_star2);
            iv_star3 = (ImageView) iv.findViewById(R.id.iv_star3);
            iv_star4 = (ImageView) iv.findViewById(R.id.iv_star4);
            iv_star5 = (ImageView) iv.findViewById(R.id.iv_star5);
        }
    }

}
