/*
 * Shows a strip of page thumbnails for the comic reader and lets the user jump to a page by
 * tapping one. Each bind picks an image source. With an active network, it loads the URL from
 * AzureStorageSAS.getURL for the book and 1-based page number, or, if that URL is empty, the
 * page's ImageURL with a token header. With no network, ImageURL is treated as a local encrypted
 * file that is decrypted into a Bitmap. The bound page, or pair of pages in landscape, matching
 * the reader's NowPosition gets a border. Taps call the reader's changePage, then rebind every
 * item so the border follows.
 */
package com.soltazo.android.Activity.ComicReader.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Activity.ComicReader.Model.ComicPage;
import com.soltazo.android.Activity.ComicReader.ReaderSetting;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.Utils.AzureStorageSAS;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SqlDataBaseHelper;
import com.soltazo.android.Utils.Utils;

import java.io.FileInputStream;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import pl.droidsonroids.gif.GifImageView;

public class ComicPreviewAdapter extends RecyclerView.Adapter<ComicPreviewAdapter.MyViewHolder> {

    private static final String AES_KEY = "AES_KEY_16_CHARS";
    private static final String DataBaseName = "tongli_local";
    private static String DataBaseTable = "purchased_book_groups";
    private static final int DataBaseVersion = 1;
    public static String[] b_book_group_id;
    public static String[] b_cover_url;
    public static String[] b_id;
    public static String[] b_is_downloaded;
    public static String[] b_is_free;
    public static String[] b_is_upcoming;
    public static String[] b_purchased_date;
    public static String[] b_rank_star;
    public static String[] b_title;
    public static String[] b_vol;
    public static String[] bg_author;
    public static String[] bg_cover_url;
    public static String[] bg_id;
    public static String[] bg_is_serial;
    public static String[] bg_purchased_date;
    public static String[] bg_rank_star;
    public static String[] bg_title;
    private SQLiteDatabase db;
    private SqlDataBaseHelper sqlDataBaseHelper;

    private List<ComicPage> mData;
    private ComicReader mContext;
    private String Token;
    /**
     * Set from the layout params of each newly created holder, so it holds the width the item
     * layout declares (a pixel size, or a negative MATCH_PARENT/WRAP_CONTENT constant); the last
     * holder created wins.
     */
    public int PreviewItemWidth;
    private String BookID;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_reader_item_preview;
        public RelativeLayout rl_reader_item_preview;
        public GifImageView gif_loading;
        public TextView tv_reader_item_preview;

        public MyViewHolder(View view) {
            super(view);
            iv_reader_item_preview = (ImageView) view.findViewById(R.id.iv_reader_item_preview);
            rl_reader_item_preview = (RelativeLayout) view.findViewById(R.id.rl_reader_item_preview);
            gif_loading = (GifImageView) view.findViewById(R.id.gif_loading);
            tv_reader_item_preview = (TextView) view.findViewById(R.id.tv_reader_item_preview);
        }
    }

    /**
     * Keeps the given list reference as it is, so later changes the caller makes to that list show
     * up here after the next notify.
     */
    public ComicPreviewAdapter(List<ComicPage> mData, ComicReader mContext, String Token, String BookID) {
        this.mData = mData;
        this.mContext = mContext;
        this.Token = Token;
        this.BookID = BookID;
    }

    /**
     * Swaps the page list and book identity together, then rebinds every visible item so
     * thumbnails and highlights are rebuilt against the new data.
     */
    public void update(List<ComicPage> pages, String Token, String BookID) {
        this.mData = pages;
        this.Token = Token;
        this.BookID = BookID;
        notifyDataSetChanged();
    }

    // 创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item_reader_preview, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Inflating with the parent (but not attaching) lets the XML layout params be built, which
        // is why getLayoutParams() is non-null here.
        PreviewItemWidth = holder.rl_reader_item_preview.getLayoutParams().width;
        return holder;
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i)  {
        // The adapter position is captured as a final local so the Glide callbacks and the click
        // listener below all refer to the page this bind was for.
        final int position = holder.getAdapterPosition();

        holder.gif_loading.setVisibility(View.VISIBLE);

        // Database
        sqlDataBaseHelper = new SqlDataBaseHelper(mContext, DataBaseName, null, DataBaseVersion,"purchased_books");
        db = sqlDataBaseHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM purchased_books where id = ?", new String[]{String.valueOf(BookID)});
        cursor.moveToFirst();
        cursor.close();

        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        int gif_image;
        // Light mode gets the dark spinner and any other mode gets the bright one.
        if (ReaderSetting.LIGHT_MODE) {
            gif_image = R.drawable.gif_loading_dark;
        } else {
            gif_image = R.drawable.gif_loading_bright;
        }

        holder.gif_loading.setImageResource(gif_image);

        // A page with an empty ImageURL gets no load at all, and no load starts once the reader
        // activity is destroyed, because Glide refuses to start a request for a destroyed
        // activity.
        if (!mData.get(position).ImageURL.equals("") && !mContext.isDestroyed()) {

            // A null active network means offline, and the else branch then reads ImageURL as a
            // local file path.
            if (networkInfo != null) {
                // Pages are numbered from 1 here, so adapter position 0 asks for page 1.
                String url = AzureStorageSAS.getURL(BookID, position + 1);

                // An empty URL falls through to loading through the API with the reader's token.
                if (!TextUtils.isEmpty(url)) {

                    Log.d("Reader", "Loading CDN PreviewPage("+(position + 1)+") from: " + url);

                    // The listener only logs; returning false in both callbacks leaves Glide to
                    // put the drawable, or its error handling, into the view itself.
                    GlideApp.with(mContext)
                            .load(url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    Log.d("Reader", "Load CDN PreviewPage("+(position + 1)+") failed");

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.d("Reader", "Loaded CDN PreviewPage("+(position + 1)+")");

                                    return false;
                                }
                            })
                            .into(holder.iv_reader_item_preview);

                } else {
                    Log.d("Reader", "Loading API PreviewPage: " + (position + 1));

                    // This load uses a custom target instead of into(view), so the result is
                    // applied by hand in the callback below.
                    GlideApp.with(mContext)
                            .load(Utils.UrlAddHeaderWithToken(mData.get(position).ImageURL, mContext.Token))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    // A recycled holder may already be bound to another page when
                                    // the drawable arrives, so it is only applied if the holder's
                                    // position still equals the one captured for this bind.
                                    if (resource != null && holder.getAdapterPosition() == position) {
                                        holder.iv_reader_item_preview.setImageDrawable(resource);
                                    }
                                }
                            });

                }
            } else {
                // Downloaded pages are stored AES-encrypted (BuyHistoryFragment), as the reader adapters read them
                Bitmap bitmap = null;
                try {
                    // "AES" alone takes the provider's default mode and padding, so this must
                    // match the transformation the stored files were encrypted with.
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(), "AES"));
                    // Try-with-resources closes the cipher stream and with it the file stream. Any
                    // failure here, such as a missing file or bad padding, leaves bitmap null and
                    // is only printed.
                    try (CipherInputStream in = new CipherInputStream(new FileInputStream(mData.get(position).ImageURL), cipher)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null bitmap reaches Glide as a null model, which ends in onLoadFailed and the
                // failure log line.
                GlideApp.with(mContext)
                        .load(bitmap)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                Log.d("Reader", "Load CDN PreviewPage("+(position + 1)+") failed");

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d("Reader", "Loaded CDN PreviewPage("+(position + 1)+")");

                                return false;
                            }
                        })
                        .into(holder.iv_reader_item_preview);
            }

        }

        // In landscape NowPosition counts spreads: spread 0 is position 0 alone, and spread n
        // covers positions 2n-1 and 2n. For example NowPosition 3 highlights positions 5 and 6,
        // labelled pages 6 and 7.
        int nowPosition = mContext.NowPosition;

        if(ReaderSetting.SCREEN_MODE == ReaderSetting.LANDSCAPE) {
            if (nowPosition == 0) {
                if(position == nowPosition) {
                    holder.rl_reader_item_preview.setBackground(mContext.getResources().getDrawable(R.drawable.style_border_previewitem));
                } else {
                    // "#00ffffff" has zero alpha, so an item that is not current shows no
                    // background at all.
                    holder.rl_reader_item_preview.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            } else {
                if(position == nowPosition * 2 || position == nowPosition * 2 - 1) {
                    holder.rl_reader_item_preview.setBackground(mContext.getResources().getDrawable(R.drawable.style_border_previewitem));
                } else {
                    holder.rl_reader_item_preview.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }
        } else {
            if (position == nowPosition) {
                holder.rl_reader_item_preview.setBackground(mContext.getResources().getDrawable(R.drawable.style_border_previewitem));
            } else {
                holder.rl_reader_item_preview.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        }
        holder.iv_reader_item_preview.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if(ReaderSetting.SCREEN_MODE == ReaderSetting.LANDSCAPE) {
                    // This is the inverse of the landscape highlight mapping, using integer
                    // division: position 0 gives spread 0, and positions 5 and 6 both give (6)/2 =
                    // 3 and (7)/2 = 3.
                    int target_pos = (position + 1) / 2;
                    mContext.changePage(target_pos, "direct");
                } else {
                    mContext.changePage(position, "direct");
                }
                // Rebinding every item re-reads NowPosition, so the border is redrawn on whichever
                // items match it after changePage.
                notifyDataSetChanged();
            }
        });

        // The label is the 1-based page number.
        holder.tv_reader_item_preview.setText(Integer.toString(position + 1));

    }

    // 返回数据总数
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData != null ? mData.size() : 0;
    }

}
