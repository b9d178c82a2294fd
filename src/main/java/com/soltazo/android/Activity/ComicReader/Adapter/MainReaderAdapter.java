/*
 * Binds each page of a comic to a full-size item in the main reader, plus one blank item at the
 * end that is hidden. Each bind first sizes the item: in forced portrait or vertical reading it is
 * screen-wide with a height scaled by the page's own aspect ratio, and in horizontal reading it
 * fills the height. It then loads the image. With a network and a non-empty AzureStorageSAS URL,
 * the reader's isPagesLoaded flags choose between a cache-only load and a fully disk-cached load,
 * and a successful load sets the flag. With a network but no such URL, it uses a token-header API
 * request. Offline, it decrypts a local file whole into memory. Taps on the page toggle the
 * reader's function area, and the left and right zones step pages in a direction set by HAND_MODE.
 */
package com.soltazo.android.Activity.ComicReader.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Activity.ComicReader.Model.ComicData;
import com.soltazo.android.Activity.ComicReader.Model.ComicPage;
import com.soltazo.android.Activity.ComicReader.ReaderSetting;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.Utils.AzureStorageSAS;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SqlDataBaseHelper;
import com.soltazo.android.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import pl.droidsonroids.gif.GifImageView;

public class MainReaderAdapter extends RecyclerView.Adapter<MainReaderAdapter.MyViewHolder> {

    private static final String AES_KEY = "AES_KEY_16_CHARS";
    private static final String BYTE_KEY = "BYTE_KEY";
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

    /**
     * Only the reference is stored, so the blank page that update appends also lands in the
     * caller's ComicData.Pages list; calling update twice with the same ComicData appends two
     * blanks.
     */
    private ComicData mData;
    public String Token;
    private ComicReader mContext;
    private String BookID;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_reader_item;
        public RelativeLayout rl_reader_item;
        public RelativeLayout rl_changepage_left;
        public RelativeLayout rl_changepage_right;
        public GifImageView gif_loading;
        public TextView tv_reader_item;

        public MyViewHolder(View view) {
            super(view);
            iv_reader_item = (ImageView) view.findViewById(R.id.iv_reader_item);
            rl_reader_item = (RelativeLayout) view.findViewById(R.id.rl_reader_item);
            rl_changepage_left = (RelativeLayout) view.findViewById(R.id.rl_changepage_left);
            rl_changepage_right = (RelativeLayout) view.findViewById(R.id.rl_changepage_right);
            gif_loading = (GifImageView) view.findViewById(R.id.gif_loading);
            tv_reader_item = (TextView) view.findViewById(R.id.tv_reader_item);
        }
    }

    public MainReaderAdapter(ComicData mData, ComicReader mContext, String Token, String BookID) {
        this.mData = mData;
        this.Token = Token;
        this.mContext = mContext;
        this.BookID = BookID;
    }

    /**
     * Replaces the data and token, appends the blank trailing page, and rebinds everything;
     * getItemCount then counts real pages plus one.
     */
    public void update(ComicData mData, String Token, String BookID) {
        Log.e("MyApplication", "#update##");
        Log.e("MyApplication", "#update##");
        Log.e("MyApplication", "#update##");
        this.mData = mData;
        // Trailing empty page shown after the last real page
        this.mData.Pages.add(new ComicPage());
        this.Token = Token;
        this.BookID = BookID;
        notifyDataSetChanged();
    }

    // 创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item_reader_main, parent, false);
        return new MyViewHolder(view);
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        // Captured as final so the Glide listeners and the page-change listeners below use the
        // position this bind was made for.
        final int position = holder.getAdapterPosition();
        Log.e("MyApplication","##com4.5##");

        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Every position but the last is a real page. This relies on update having appended the
        // blank; with data only from the constructor, the last real page would take the hidden
        // branch.
        if (position < getItemCount() - 1) {
            if (mContext.ForcePortrait) {
                holder.rl_reader_item.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                float width = mContext.displayMetrics.widthPixels;
                // The cast makes this a float division: with a 1080 px wide screen and a page 1600
                // high and 1000 wide, the ratio is 1.6 and the height 1728. A page with no size
                // gives 0f/0 = NaN, and (int) of NaN is 0, which is the zero height handled below.
                float percentage = (float) mData.Pages.get(position).Height/mData.Pages.get(position).Width;
                holder.rl_reader_item.getLayoutParams().height = (int) (width * percentage);
            } else {
                if (ReaderSetting.READER_ORIENTATION_MODE == ReaderSetting.HORIZONTAL) {
                    // Only the height is set here, so the width stays whatever the item's layout
                    // params already hold.
                    holder.rl_reader_item.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

                } else {
                    holder.rl_reader_item.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    float width = mContext.displayMetrics.widthPixels;
                    float percentage = (float) mData.Pages.get(position).Height/mData.Pages.get(position).Width;
                    holder.rl_reader_item.getLayoutParams().height = (int)  (width * percentage);
                }
            }
            // A page read offline has no size, so the sizes above give it no height: the item
            // and its image take the image's own height.
            if (holder.rl_reader_item.getLayoutParams().height == 0) {
                holder.rl_reader_item.getLayoutParams().height = holder.iv_reader_item.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            // The layout params were changed in place, not through setLayoutParams, so a layout
            // pass must be requested for the new size to take effect.
            holder.rl_reader_item.requestLayout();



            Log.e("MyApplication","##com4.6##");
            int gif_image;
            if (ReaderSetting.LIGHT_MODE) {
                gif_image = R.drawable.gif_loading_dark;
            } else {
                gif_image = R.drawable.gif_loading_bright;
            }
            Log.e("MyApplication","##com4.7##");
            Log.e("MyApplication",Integer.toString(position + 1));
            Log.e("MyApplication","##com4.7##");
            holder.tv_reader_item.setVisibility(View.VISIBLE);
            holder.iv_reader_item.setVisibility(View.VISIBLE);
            holder.tv_reader_item.setText(Integer.toString(position + 1));

            // Only pages not yet marked loaded show the spinner and get their image cleared, so a
            // recycled holder does not briefly show another page's picture. isPagesLoaded must
            // hold an entry for every real position.
            if(!mContext.isPagesLoaded.get(position)){
                holder.gif_loading.setImageResource(gif_image);
                holder.gif_loading.setVisibility(View.VISIBLE);

                holder.iv_reader_item.setVisibility(View.VISIBLE);
                holder.iv_reader_item.setImageResource(0);
            }


            Log.e("MyApplication","##com4.8##");

            // No Glide request is started for a destroyed activity, since Glide rejects one.
            if (!mContext.isDestroyed()) {

                // Database
                sqlDataBaseHelper = new SqlDataBaseHelper(mContext, DataBaseName, null, DataBaseVersion,"purchased_books");
                db = sqlDataBaseHelper.getWritableDatabase();

                Cursor cursor = db.rawQuery("SELECT * FROM purchased_books where id = ?", new String[]{String.valueOf(BookID)});
                cursor.moveToFirst();
                cursor.close();
                sqlDataBaseHelper.close();
                Log.e("MyApplication","##com4.9##");

                if (networkInfo != null) {

                    // The SAS lookup takes the 1-based page number, so position 0 requests page 1.
                    String url = AzureStorageSAS.getURL(BookID, position + 1);

                    if (!TextUtils.isEmpty(url)) {

                        Log.e("MyApplication","##com1##");
                        Log.e("MyApplication",String.valueOf(mContext.isPagesLoaded.get(position)));
                        Log.e("MyApplication",url);

                        // Once a page has loaded before, onlyRetrieveFromCache(true) makes Glide
                        // fail instead of going to the network if the image is no longer cached.
                        if(mContext.isPagesLoaded.get(position)){
                            Log.e("MyApplication","##com2##");
                            GlideApp.with(mContext)
                                    .load(url)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                            Log.e("MyApplication","##com21##");

                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.e("MyApplication","##com22##");
                                            // Marking the page loaded means later binds skip the
                                            // spinner and use the cache-only branch above.
                                            mContext.isPagesLoaded.set(position,true);
                                            return false;
                                        }
                                    })
                                    .onlyRetrieveFromCache(true)
                                    .into(holder.iv_reader_item);
                        }else{
                            Log.e("MyApplication","##com3##");
                            GlideApp.with(mContext)
                                    .load(url)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                            Log.e("MyApplication","##com31##");

                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.e("MyApplication","##com32##");
                                            mContext.isPagesLoaded.set(position,true);
                                            return false;
                                        }
                                    })
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder.iv_reader_item);

                        }

                    } else {
                        Log.e("MyApplication","##com4##");

                        // The request carries the token from the reader activity's Token field as
                        // a header, not the Token stored in this adapter.
                        GlideUrl glideUrl = Utils.UrlAddHeaderWithToken(mData.Pages.get(position).ImageURL, mContext.Token);

                        Log.d("Reader", "Loading API Page: " + (position + 1));

                        GlideApp.with(mContext)
                                .load(glideUrl)
                                .into(holder.iv_reader_item);

                        holder.tv_reader_item.setText(Integer.toString(position + 1));
                    }

                } else {
                    Log.e("MyApplication","##com5##");
                    FileInputStream in = null;
                    try {
                        // 读取文件输入流
                        in = new FileInputStream(new File(mData.Pages.get(position).ImageURL));
                        // 输出流
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

                        SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes(), "AES");
                        // "AES" alone uses the provider's default mode and padding, which must
                        // match how the file was encrypted.
                        Cipher cipher = Cipher.getInstance("AES");
                        cipher.init(Cipher.DECRYPT_MODE, key);
                        CipherInputStream cipherInputStream = new CipherInputStream(in, cipher);

                        byte[] buffer = new byte[1024];
                        int r;
                        // The loop reads decrypted bytes in 1024-byte chunks until the cipher
                        // stream reports the end with -1.
                        while ((r = cipherInputStream.read(buffer)) != -1) {
                            baos.write(buffer, 0, r);
                        }
                        baos.flush();
                        baos.close();
                        cipherInputStream.close();

                        byte[] bytes = baos.toByteArray();
                        // decodeByteArray returns null when the bytes are not a decodable image,
                        // and Glide then takes its failure path with a null model.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                        GlideApp.with(mContext)
                                .load(bitmap)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Log.e("MyApplication", "#onLoadFailed#");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.e("MyApplication", "#onResourceReady#");
                                        return false;
                                    }
                                })
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.iv_reader_item);


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // On success the cipher stream already closed this file stream, and
                        // closing a FileInputStream a second time has no effect, so this close
                        // matters only when an exception was thrown first.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }else{
            // The trailing blank item hides its spinner, label and image but uses INVISIBLE, so it
            // still takes up its layout space.
            holder.gif_loading.setVisibility(View.INVISIBLE);
            holder.tv_reader_item.setVisibility(View.INVISIBLE);
            holder.iv_reader_item.setVisibility(View.INVISIBLE);
        }

        // One listener toggles the reader's function area on or off from its current
        // displayFuncArea state, and it is shared by the image and its container.
        IClickListener iClickListener = new IClickListener() {
            @Override
            public void onIClick(View view) {
                if (mContext.displayFuncArea) {
                    mContext.SetFunctionArea(false);
                } else {
                    mContext.SetFunctionArea(true);
                }
            }
        };

        holder.iv_reader_item.setOnClickListener(iClickListener);
        holder.rl_reader_item.setOnClickListener(iClickListener);

        holder.rl_changepage_left.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                // With HAND_MODE LEFT the left zone moves forward and the right zone moves back,
                // and any other hand mode reverses this. With 10 real pages the count is 11, so
                // position 9 can step to the blank position 10, and position 10 cannot go further.
                if (ReaderSetting.HAND_MODE == ReaderSetting.LEFT) {
                    if (position < getItemCount() - 1) {
                        mContext.changePage(position + 1, "smooth");
                    }
                } else {
                    if (position > 0) {
                        mContext.changePage(position - 1, "smooth");
                    }
                }
            }
        });
        holder.rl_changepage_right.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                if (ReaderSetting.HAND_MODE == ReaderSetting.LEFT) {
                    if (position > 0) {
                        mContext.changePage(position - 1, "smooth");
                    }
                } else {
                    if (position < getItemCount() - 1) {
                        mContext.changePage(position + 1, "smooth");
                    }
                }
            }
        });
    }

    // 返回数据总数
    @Override
    public int getItemCount() {
        // mData itself must be non-null here; only a null Pages list is treated as empty.
        return mData.Pages != null ? mData.Pages.size() : 0;
    }

}
