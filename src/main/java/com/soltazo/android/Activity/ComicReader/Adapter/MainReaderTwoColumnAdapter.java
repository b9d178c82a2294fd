/*
 * Shows a comic's pages in a RecyclerView as two-page spreads: row 0 holds the first page alone,
 * each later row r holds list entries 2r-1 and 2r, and one blank trailing row ends the list.
 * update() pads the page list with blank ComicPage entries so that getItemCount() and the index
 * arithmetic in onBindViewHolder stay inside the list. Each shown slot loads its image in one of
 * three ways: from the URL AzureStorageSAS.getURL returns for the book and 1-based page number,
 * from the page's ImageURL with a token header when that URL is empty, or, with no active network,
 * by AES-decrypting the local file named by ImageURL. Taps on the pages toggle the reader's
 * function area, and the two side areas ask the ComicReader to scroll one row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import pl.droidsonroids.gif.GifImageView;

/**
 * Bound to a ComicReader activity, which supplies the layout direction, screen size, auth token
 * and destroyed state, and receives the page-change and function-area callbacks.
 */
public class MainReaderTwoColumnAdapter extends RecyclerView.Adapter<MainReaderTwoColumnAdapter.MyViewHolder> {

    /**
     * Host activity, read on every bind for ForceLTR, displayMetrics, Token, displayFuncArea and
     * isDestroyed(), and called back through SetFunctionArea and changePage.
     */
    private ComicReader mContext;
    /**
     * Book data whose Pages list drives both the row count and each slot's image source; update()
     * replaces it and appends blank padding pages.
     */
    private ComicData mData;

    /**
     * Its bytes from getBytes(), in the platform default charset, form the AES key for decrypting
     * offline page files; any failure in cipher setup ends in the catch blocks of the bind.
     */
    private static final String AES_KEY = "AES_KEY_16_CHARS";
    private static final String BYTE_KEY = "MyByte";
    private String Token;
    /**
     * Book identifier passed to AzureStorageSAS.getURL for each page and used as the id in the
     * purchased_books lookup.
     */
    private String BookID;

    /**
     * Database name and version passed to SqlDataBaseHelper on each bind of a row that shows
     * pages.
     */
    private static final String DataBaseName = "tongli_local";
    /**
     * Reassigned on every bind that queries purchased_books and closed again within that same
     * bind.
     */
    private SqlDataBaseHelper sqlDataBaseHelper;
    private static final int DataBaseVersion = 1;
    private SQLiteDatabase db;

    private static String DataBaseTable = "purchased_book_groups";

    public static String[] bg_id, bg_title, bg_cover_url, bg_purchased_date, bg_is_serial, bg_rank_star, bg_author;
    public static String[] b_id, b_book_group_id, b_vol, b_title, b_cover_url, b_purchased_date, b_is_upcoming, b_is_free, b_is_downloaded, b_rank_star;

    /**
     * Stores the data as given; unlike update(), it appends no padding pages, so getItemCount
     * works on the raw page count until update() runs.
     */
    public MainReaderTwoColumnAdapter(ComicData data, ComicReader context, String token, String bookid) {
        this.mContext = context;
        this.mData = data;
        this.Token = token;
        this.BookID = bookid;
    }

    /**
     * Replaces the data and token, pads the new Pages list to an even length, then redraws every
     * row. An even count gets two blank pages and an odd count one, e.g. 10 pages become 12 (7
     * rows) and 9 become 10 (6 rows). The padding keeps entry 2r inside the list for the last
     * spread row and yields the blank trailing row; each call appends to the list it is given, so
     * the same list passed twice is padded twice.
     */
    public void update(ComicData data, String token, String bookid) {
        this.mData = data;
        this.Token = token;

        if (data.Pages.size() % 2 == 0) {
            this.mData.Pages.add(new ComicPage());
            this.mData.Pages.add(new ComicPage());
        } else {
            this.mData.Pages.add(new ComicPage());
        }

        this.BookID = bookid;

        // BookID must already be set at this point, since the rebind reads it for every slot.
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored; ForceLTR is read only when a holder is created, so holders already in
     * the pool keep the layout they were inflated with.
     */
    @Override
    public MainReaderTwoColumnAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext.ForceLTR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_reader_main_twocolumn_force_ltr, parent, false);
            return new MainReaderTwoColumnAdapter.MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_reader_main_twocolumn, parent, false);
            return new MainReaderTwoColumnAdapter.MyViewHolder(view);
        }
    }

    /**
     * Resets the holder, then fills it in one of three shapes: row 0 with page 1 alone, a spread
     * row with two pages, or the last row with everything hidden. Nothing is bound when Pages is
     * empty, and getItemCount then returns 0 anyway.
     */
    @Override
    public void onBindViewHolder(MainReaderTwoColumnAdapter.MyViewHolder holder, int i) {

        // Uses the holder's current adapter position instead of the passed index; the page-change
        // handlers below capture this value.
        int position = holder.getAdapterPosition();

        if (mData.Pages.size() > 0) {

            // Only the first slot's height is set here; the widths are settled in each branch
            // below.
            holder.iv_readertwocolumn_item1.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Slot widths scale from the full screen height, not from the row's own height.
            float ImageHeight = mContext.displayMetrics.heightPixels;
            // Width and height are read from entry position on every row, spread rows included.
            float ImageWidth = (float) mData.Pages.get(position).Width;
            // A slot width is screen height times this
            // value, e.g. an 800x1200 page on a 2000 px tall screen gives 2000 * 0.667 = 1333 px.
            // A Height of 0 makes the float division infinite or NaN rather than throwing.
            float ImageWidthToHeightRatio = ImageWidth / (float) mData.Pages.get(position).Height;

            // Loading animation: the dark one in light mode, the bright one otherwise.
            int gifImage;

            if (ReaderSetting.LIGHT_MODE) {
                gifImage = R.drawable.gif_loading_dark;
            } else {
                gifImage = R.drawable.gif_loading_bright;
            }

            holder.gif_loading1.setImageResource(gifImage);
            holder.gif_loading2.setImageResource(gifImage);

            // Every slot view is made visible first because a recycled holder may still carry the
            // GONE or INVISIBLE states set by an earlier bind.
            holder.gif_loading1.setVisibility(View.VISIBLE);
            holder.gif_loading2.setVisibility(View.VISIBLE);

            holder.tv_reader_item1.setVisibility(View.VISIBLE);
            holder.tv_reader_item2.setVisibility(View.VISIBLE);

            holder.iv_readertwocolumn_item1.setVisibility(View.VISIBLE);
            holder.iv_readertwocolumn_item2.setVisibility(View.VISIBLE);

            // Glide throws when a request is made for a destroyed activity, so every Glide call in
            // this bind is guarded by isDestroyed().
            if (!(mContext.isDestroyed())) {
                // Cancels token-header loads stored by an earlier bind so a late result cannot
                // land in this reused holder; loads made with into(ImageView) are replaced by
                // Glide on the next into() call for the same view.
                GlideApp.with(mContext).clear(holder.apiTarget1);
                GlideApp.with(mContext).clear(holder.apiTarget2);
            }
            // Resource 0 clears the previous drawable so an old page does not show while the new
            // one loads.
            holder.iv_readertwocolumn_item1.setImageResource(0);
            holder.iv_readertwocolumn_item2.setImageResource(0);

            // Every row but the last shows pages; the last row, which the padding from update()
            // leaves blank, takes the else branch. Example: 12 padded pages give 7 rows, rows 0 to
            // 5 show pages and row 6 is hidden.
            if (position < (getItemCount() - 1)) {

                sqlDataBaseHelper = new SqlDataBaseHelper(mContext, DataBaseName, null, DataBaseVersion, "purchased_books");
                db = sqlDataBaseHelper.getWritableDatabase();

                String SQLString = "SELECT * FROM purchased_books where id = ?";
                Cursor cursor = db.rawQuery(SQLString, new String[]{String.valueOf(BookID)});
                cursor.moveToFirst();
                cursor.close();
                sqlDataBaseHelper.close();

                // A null active network sends every slot in this bind to the local encrypted-file
                // path instead of a network load.
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                // 第一個page位置
                if (position == 0) {

                    // first image width
                    holder.iv_readertwocolumn_item1.getLayoutParams().width = (int) (ImageHeight * ImageWidthToHeightRatio);

                    // hide second image
                    holder.gif_loading2.setVisibility(View.GONE);
                    // Row 0 shows one page, so the second slot's loading animation and number are
                    // hidden; its image view is hidden further down.
                    holder.tv_reader_item2.setVisibility(View.GONE);

                    // An empty ImageURL leaves the first slot without an image and only removes
                    // the loading animation.
                    if (mData.Pages.get(position).ImageURL.equals("")) {
                        holder.gif_loading1.setVisibility(View.GONE);
                    } else {
                        if (!(mContext.isDestroyed())) {
                            if (activeNetwork != null) {
                                // getURL takes the 1-based page number, so list entry 0 is
                                // requested as page 1.
                                String _CDNUrl = AzureStorageSAS.getURL(BookID, position + 1);
                                // An empty URL from getURL falls back to the page's own ImageURL,
                                // loaded with the reader's token header.
                                if (!TextUtils.isEmpty(_CDNUrl)) {
                                    Log.d("Reader", "Loading CDN Page(" + (position + 1) + ")");

                                    // Both listener methods return false, so Glide still puts the
                                    // result into the image view itself; they only log.
                                    GlideApp.with(mContext).load(_CDNUrl).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.d("Reader", "Load CDN Page(" + (position + 1) + ") failed");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.d("Reader", "Loaded CDN Page(" + (position + 1) + ")");
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.iv_readertwocolumn_item1);
                                } else {
                                    // Uses mContext.Token, not this adapter's Token field, for the
                                    // request header.
                                    GlideUrl headers = Utils.UrlAddHeaderWithToken(mData.Pages.get(position).ImageURL, mContext.Token);
                                    Log.d("Reader", "Loading API Page: " + (position + 1));
                                    // The SimpleTarget is kept in apiTarget1 so the next bind of
                                    // this holder can cancel it; it sets the drawable itself and
                                    // ignores a null resource.
                                    holder.apiTarget1 = GlideApp.with(mContext).load(headers).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                                            if (resource != null) {
                                                holder.iv_readertwocolumn_item1.setImageDrawable(resource);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // With no network, ImageURL is taken as a local file path;
                                // try-with-resources closes the file stream even when reading or
                                // decrypting throws.
                                try (FileInputStream fis = new FileInputStream(new File(mData.Pages.get(position).ImageURL))) {
                                    // The whole decrypted file is buffered in memory, up to 1024
                                    // bytes per read, before decoding.
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                                    byte[] buf = new byte[1024];
                                    int n;

                                    // The file only decodes to an image when this key and the
                                    // plain "AES" transformation match those it was written with;
                                    // otherwise the read, the final block or the decode fails.
                                    SecretKeySpec keySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
                                    Cipher cipher = Cipher.getInstance("AES");
                                    cipher.init(Cipher.DECRYPT_MODE, keySpec);
                                    CipherInputStream cipherInputStream = new CipherInputStream(fis, cipher);
                                    // read returns -1 only after the cipher has processed its
                                    // final block, so bos then holds the full plaintext.
                                    while ((n = cipherInputStream.read(buf)) != -1) {
                                        bos.write(buf, 0, n);
                                    }
                                    bos.flush();
                                    bos.close();
                                    cipherInputStream.close();

                                    byte[] decrypted = bos.toByteArray();
                                    // decodeByteArray returns null when the bytes are not a
                                    // decodable image.
                                    Bitmap _bitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length);

                                    GlideApp.with(mContext).load(_bitmap).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.e("MyApplication", "#onLoadFailed#");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.e("MyApplication", "#onResourceReady#");
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.iv_readertwocolumn_item1);

                                } catch (Exception e) {
                                    // Any file, cipher or decode failure is only printed; the slot
                                    // keeps the cleared image and its loading animation stays
                                    // visible.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // This MATCH_PARENT width replaces the ratio-based width set at the top of
                    // this branch before requestLayout runs.
                    holder.iv_readertwocolumn_item1.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                    // hide second image
                    holder.iv_readertwocolumn_item2.setVisibility(View.GONE);
                    // GONE on row 0 but only INVISIBLE on spread rows, so this view takes up space
                    // only in spread rows.
                    holder.view.setVisibility(View.GONE);

                    // Row 0 is labelled 1.
                    holder.tv_reader_item1.setText(Integer.toString(position + 1));

                // 非第一個page位置
                } else {

                    // Row 0 may have set this GONE on a recycled holder, so spread rows restore
                    // it.
                    holder.iv_readertwocolumn_item2.setVisibility(View.VISIBLE);

                    holder.view.setVisibility(View.INVISIBLE);

                    // 第一張圖片 img width
                    holder.iv_readertwocolumn_item1.getLayoutParams().width = (int) (ImageHeight * ImageWidthToHeightRatio);

                    // 第二張圖片 img width
                    holder.iv_readertwocolumn_item2.getLayoutParams().width = (int) (ImageHeight * ImageWidthToHeightRatio);

                    /////////////////////////////////////////////////////////////
                    // 第一張圖片 block
                    /////////////////////////////////////////////////////////////
                    if (mData.Pages.get((position * 2) - 1).ImageURL.equals("")) {
                        // An empty ImageURL at entry 2r-1 hides the whole first slot with
                        // INVISIBLE, which keeps its space. Row r reads entries 2r-1 and 2r, e.g.
                        // row 3 shows entries 5 and 6, requested and labelled as pages 6 and 7.
                        holder.gif_loading1.setVisibility(View.INVISIBLE);
                        holder.tv_reader_item1.setVisibility(View.INVISIBLE);
                        holder.iv_readertwocolumn_item1.setVisibility(View.INVISIBLE);
                    } else {
                        if (!(mContext.isDestroyed())) {
                            if (activeNetwork != null) {
                                // Page number 2r is entry 2r-1 plus one, matching the 1-based
                                // numbering of row 0.
                                String _CDNUrl = AzureStorageSAS.getURL(BookID, (position * 2));
                                if (!TextUtils.isEmpty(_CDNUrl)) {
                                    Log.d("Reader", "Loading CDN Page(" + (position * 2) + ")");

                                    GlideApp.with(mContext).load(_CDNUrl).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.d("Reader", "Load CDN Page(" + (position * 2) + ") failed");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.d("Reader", "Loaded CDN Page(" + (position * 2) + ")");
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.iv_readertwocolumn_item1);
                                } else {
                                    // Same fallback as row 0: token header on the entry's
                                    // ImageURL, with the target kept in apiTarget1.
                                    GlideUrl headers2 = Utils.UrlAddHeaderWithToken(mData.Pages.get((position * 2) - 1).ImageURL, mContext.Token);
                                    Log.d("Reader", "Loading API Page: " + (position * 2));
                                    holder.apiTarget1 = GlideApp.with(mContext).load(headers2).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                                            if (resource != null) {
                                                holder.iv_readertwocolumn_item1.setImageDrawable(resource);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Same offline decrypt-and-decode steps as row 0, reading entry
                                // 2r-1's file into the first slot.
                                try (FileInputStream fis = new FileInputStream(new File(mData.Pages.get((position * 2) - 1).ImageURL))) {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                                    byte[] buf = new byte[1024];
                                    int n;

                                    SecretKeySpec keySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
                                    Cipher cipher = Cipher.getInstance("AES");
                                    cipher.init(Cipher.DECRYPT_MODE, keySpec);
                                    CipherInputStream cipherInputStream = new CipherInputStream(fis, cipher);
                                    while ((n = cipherInputStream.read(buf)) != -1) {
                                        bos.write(buf, 0, n);
                                    }
                                    bos.flush();
                                    bos.close();
                                    cipherInputStream.close();

                                    byte[] decrypted = bos.toByteArray();
                                    Bitmap _bitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length);

                                    GlideApp.with(mContext).load(_bitmap).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.e("MyApplication", "#onLoadFailed#");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.e("MyApplication", "#onResourceReady#");
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.iv_readertwocolumn_item1);

                                } catch (Exception e) {
                                    // Failures are only printed, as in row 0.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    /////////////////////////////////////////////////////////////
                    // 第二張圖片 block
                    /////////////////////////////////////////////////////////////
                    if (mData.Pages.get(position * 2).ImageURL.equals("")) {
                        // An empty entry 2r keeps the second image view visible but fills it with
                        // the background colour, white in light mode and black otherwise, and
                        // hides the slot's number.
                        holder.gif_loading2.setVisibility(View.INVISIBLE);
                        holder.tv_reader_item2.setVisibility(View.INVISIBLE);
                        if (ReaderSetting.LIGHT_MODE) {
                            holder.iv_readertwocolumn_item2.setImageResource(R.color.white);
                        } else {
                            holder.iv_readertwocolumn_item2.setImageResource(R.color.black);
                        }
                    } else {
                        if (!(mContext.isDestroyed())) {
                            if (activeNetwork != null) {
                                // The right slot of row r is page 2r+1, e.g. page 7 on row 3.
                                String _CDNUrl = AzureStorageSAS.getURL(BookID, (position * 2) + 1);
                                if (!TextUtils.isEmpty(_CDNUrl)) {
                                    Log.d("Reader", "Loading CDN Page(" + ((position * 2) + 1) + ")");

                                    GlideApp.with(mContext).load(_CDNUrl).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.d("Reader", "Load CDN Page(" + ((position * 2) + 1) + ") failed");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.d("Reader", "Loaded CDN Page(" + ((position * 2) + 1) + ")");
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.iv_readertwocolumn_item2);
                                } else {
                                    GlideUrl headers2 = Utils.UrlAddHeaderWithToken(mData.Pages.get(position * 2).ImageURL, mContext.Token);
                                    Log.d("Reader", "Loading API Page: " + ((position * 2) + 1));
                                    // Kept in apiTarget2 so the next bind can cancel it, as with
                                    // apiTarget1.
                                    holder.apiTarget2 = GlideApp.with(mContext).load(headers2).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                                            if (resource != null) {
                                                holder.iv_readertwocolumn_item2.setImageDrawable(resource);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Offline path for entry 2r, same steps as the first slot but into
                                // the second image view.
                                try (FileInputStream fis = new FileInputStream(new File(mData.Pages.get((position * 2)).ImageURL))) {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                                    byte[] buf = new byte[1024];
                                    int n;

                                    SecretKeySpec keySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
                                    Cipher cipher = Cipher.getInstance("AES");
                                    cipher.init(Cipher.DECRYPT_MODE, keySpec);
                                    CipherInputStream cipherInputStream = new CipherInputStream(fis, cipher);
                                    while ((n = cipherInputStream.read(buf)) != -1) {
                                        bos.write(buf, 0, n);
                                    }
                                    bos.flush();
                                    bos.close();
                                    cipherInputStream.close();

                                    byte[] decrypted = bos.toByteArray();
                                    Bitmap _bitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length);

                                    GlideApp.with(mContext).load(_bitmap).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.e("MyApplication", "#onLoadFailed#");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.e("MyApplication", "#onResourceReady#");
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.iv_readertwocolumn_item2);

                                } catch (Exception e) {
                                    // Only printed; the second slot stays cleared.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    /////////////////////////////////////////////////////////////
                    // first image width
                    holder.iv_readertwocolumn_item1.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // second image width
                    holder.iv_readertwocolumn_item2.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    // Labels match the page numbers requested above, 2r and 2r+1.
                    holder.tv_reader_item1.setText(Integer.toString(position * 2));
                    holder.tv_reader_item2.setText(Integer.toString((position * 2) + 1));
                }
                // The layout params were edited in place, which does not trigger a new layout on
                // its own; requestLayout makes the width and height changes take effect.
                holder.iv_readertwocolumn_item1.requestLayout();
                holder.iv_readertwocolumn_item2.requestLayout();
            } else {
                // Last row: everything is INVISIBLE, so the row keeps its size but shows nothing;
                // click listeners are still attached below.
                holder.gif_loading1.setVisibility(View.INVISIBLE);
                holder.gif_loading2.setVisibility(View.INVISIBLE);

                holder.tv_reader_item1.setVisibility(View.INVISIBLE);
                holder.tv_reader_item2.setVisibility(View.INVISIBLE);

                holder.iv_readertwocolumn_item1.setVisibility(View.INVISIBLE);
                holder.iv_readertwocolumn_item2.setVisibility(View.INVISIBLE);
            }

            // One listener per bind flips the reader's function area based on its current
            // displayFuncArea state.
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

            // Item click events
            holder.iv_readertwocolumn_item1.setOnClickListener(iClickListener);
            holder.iv_readertwocolumn_item2.setOnClickListener(iClickListener);
            // The row background gets the same toggle, so taps beside the pages work too.
            holder.rl_readertwocolumn_item.setOnClickListener(iClickListener);

            // Change page buttons click events
            final int finalPosition = position;

            // With HAND_MODE LEFT the left area moves to the next row and the right area to the
            // previous one; other modes swap them. Both areas stop at row 0 and at the last row.
            // The last row reachable is the blank trailing one.
            holder.rl_changepage_left.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View v) {
                    if (ReaderSetting.HAND_MODE == ReaderSetting.LEFT) {
                        // getItemCount() is read at click time, so it reflects any update() made
                        // after this bind.
                        if (finalPosition < getItemCount() - 1) {
                            mContext.changePage(finalPosition + 1, "smooth");
                        }
                    } else {
                        if (finalPosition > 0) {
                            mContext.changePage(finalPosition - 1, "smooth");
                        }
                    }
                }
            });

            holder.rl_changepage_right.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View v) {
                    if (ReaderSetting.HAND_MODE == ReaderSetting.LEFT) {
                        if (finalPosition > 0) {
                            mContext.changePage(finalPosition - 1, "smooth");
                        }
                    } else {
                        if (finalPosition < getItemCount() - 1) {
                            mContext.changePage(finalPosition + 1, "smooth");
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts row 0, one row per two remaining entries and the blank row. An even size n gives
     * n/2+1, e.g. 12 gives 7; an odd n gives (n+1)/2, e.g. 11 gives 6. After update() the size is
     * always even, so the first formula applies.
     */
    @Override
    public int getItemCount() {
        if (mData.Pages.size() > 0) {
            if (mData.Pages.size() % 2 == 0) {
                return (mData.Pages.size() / 2) + 1;
            } else {
                // For an odd, unpadded list the last row is still the hidden one, e.g. 11 entries
                // give 6 rows and rows 0 to 4 cover entries 0 to 9.
                return (mData.Pages.size() + 1) / 2;
            }
        } else {
            // An empty list gives no rows, so onBindViewHolder is not called.
            return 0;
        }
    }

    /**
     * Holds the views of one row; they are looked up once per holder and reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_readertwocolumn_item1, iv_readertwocolumn_item2;
        public GifImageView gif_loading1, gif_loading2;
        public TextView tv_reader_item1, tv_reader_item2;
        /**
         * rl_changepage_left and rl_changepage_right are the tap areas for moving one row;
         * rl_readertwocolumn_item is the row background.
         */
        public RelativeLayout rl_readertwocolumn_item, rl_changepage_left, rl_changepage_right;
        public View view;
        /**
         * Targets of the token-header loads, one per slot, kept so the next bind can cancel them;
         * null until such a load has run in this holder.
         */
        public Target<Drawable> apiTarget1, apiTarget2;

        /**
         * Both layouts inflated in onCreateViewHolder must define every id looked up here, since a
         * missing one leaves its field null and the first bind throws.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            iv_readertwocolumn_item1 = itemView.findViewById(R.id.iv_readertwocolumn_item1);
            iv_readertwocolumn_item2 = itemView.findViewById(R.id.iv_readertwocolumn_item2);

            rl_readertwocolumn_item = itemView.findViewById(R.id.rl_readertwocolumn_item);

            rl_changepage_left = itemView.findViewById(R.id.rl_changepage_left);
            rl_changepage_right = itemView.findViewById(R.id.rl_changepage_right);

            view = itemView.findViewById(R.id.view);

            gif_loading1 = itemView.findViewById(R.id.gif_loading1);
            gif_loading2 = itemView.findViewById(R.id.gif_loading2);

            tv_reader_item1 = itemView.findViewById(R.id.tv_reader_item1);
            tv_reader_item2 = itemView.findViewById(R.id.tv_reader_item2);
        }
    }
}
