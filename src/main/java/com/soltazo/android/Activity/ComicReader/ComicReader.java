/*
 * Displays one comic volume in a zoomable RecyclerView, with one page per item in portrait or
 * two-page spreads in landscape, and layers a thumbnail strip, seek bar, settings panel and volume
 * list over it. On startup onCreate reads the intent extras and applies the screen and hand modes.
 * CheckToken then gets a Firebase ID token, signing in anonymously when there is no user, and
 * calls Async_GetComicData. That method fetches the comic JSON over OkHttp, or when offline builds
 * the pages from a local SQLite row and downloaded image files. The main adapters render
 * comicData.Pages, which the screen-mode methods pad with blank ComicPage entries, and NowPosition
 * is an item index in whichever adapter is active, converted between pages and spreads on each
 * switch. The chosen modes live in static ReaderSetting fields and are also saved to the
 * "SettingSP" preferences, while GetNext and GetPre move between adjacent volumes.
 */
package com.soltazo.android.Activity.ComicReader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.GetVolListClient;
import com.soltazo.android.Activity.Book.Adapter.VollistAdapter;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.Book.Model.Vol;
import com.soltazo.android.Activity.ComicReader.Adapter.ComicPreviewAdapter;
import com.soltazo.android.Activity.ComicReader.Adapter.MainReaderAdapter;
import com.soltazo.android.Activity.ComicReader.Adapter.MainReaderTwoColumnAdapter;
import com.soltazo.android.Activity.ComicReader.Model.ComicData;
import com.soltazo.android.Activity.ComicReader.Model.ComicPage;
import com.soltazo.android.Dialog.BuyBookDialog;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.FCMTokenManager;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SqlDataBaseHelper;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.Utils.ZoomRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader state is kept in instance fields plus the static ReaderSetting modes; network callbacks
 * run on OkHttp threads and switch to runOnUiThread before they update adapters.
 */
public class ComicReader extends AppCompatActivity {
    /**
     * Adapter for the thumbnail strip. SetEvent rebuilds it around the shared mPrePages list on
     * every screen switch, and comic_preview_setcenter reads its PreviewItemWidth to centre the
     * current thumbnail.
     */
    ComicPreviewAdapter comicPreviewAdapter;
    /**
     * Single-page adapter shown in portrait; SetScreenModePortrait replaces it with a new instance
     * built on comicData, so older references go stale after a switch.
     */
    MainReaderAdapter mainReaderAdapter;
    /**
     * Spread adapter shown in landscape, rebuilt by SetScreenModeLandscape after comicData.Pages
     * has been padded to an even length.
     */
    MainReaderTwoColumnAdapter mainReaderTwoColumnAdapter;
    /**
     * SetEvent creates a new main layout manager each time the overlays are rebuilt, and
     * SetReaderMode* and SetHandedMode* then change its orientation and reverse flag in place. The
     * scroll listener reads this field only when scrolling stops, so it always sees the current
     * instance.
     */
    LinearLayoutManager layoutManager_reader;
    /**
     * Horizontal manager for the thumbnail strip, reversed in left-hand mode so the thumbnails run
     * the same way as the pages.
     */
    LinearLayoutManager layoutManager_preview;
    /**
     * Attached only in horizontal reading mode, so that a swipe settles on exactly one item;
     * vertical mode detaches it to allow free scrolling.
     */
    PagerSnapHelper snapHelper_main;
    VollistAdapter vollistadapter;

    /**
     * Root layout. FindViewById adds the inflated overlays into it, after first removing the
     * copies from its previous call.
     */
    RelativeLayout rl_comicreader;
    RelativeLayout rl_readerheader;
    RelativeLayout rl_back;
    RelativeLayout rl_tonext;
    RelativeLayout rl_topre;
    RelativeLayout rl_reader_vollist;
    RelativeLayout rl_reader_setting;
    RelativeLayout rl_reader_setting_bg;
    RelativeLayout rl_light_on;
    RelativeLayout rl_light_off;
    ImageView iv_back;
    TextView tv_back;
    ImageView iv_screen;
    ImageView iv_setting;
    RelativeLayout rl_readerbottom;
    RelativeLayout rl_readerbottom_func;
    RelativeLayout rl_setting_readmode;
    RelativeLayout rl_setting_vertical;
    RelativeLayout rl_setting_horizontal;
    ImageView iv_setting_vertical;
    ImageView iv_setting_horizontal;
    RelativeLayout rl_setting_column;
    RelativeLayout rl_column_one;
    RelativeLayout rl_column_two;
    ImageView iv_setting_column_one;
    ImageView iv_setting_column_two;
    RelativeLayout rl_setting_handed;
    RelativeLayout rl_handed_right;
    RelativeLayout rl_handed_left;
    ImageView iv_setting_handed_right;
    ImageView iv_setting_handed_left;
    RelativeLayout rl_setting_light;
    ImageView iv_setting_light_on;
    ImageView iv_setting_light_off;
    RelativeLayout rl_comic_preview;
    RecyclerView rv_comic_preview;
    TextView tv_comic_title;
    TextView tv_comic_page;
    TextView tv_tonext;
    TextView tv_topre;
    ImageView iv_preview_switch;
    ImageView iv_comment;
    ImageView iv_booklist;
    ImageView iv_vollist_back;
    RecyclerView rv_vollist;

    /**
     * Overlay views inflated by FindViewById. They are kept so the next call can remove them
     * before it inflates the variants for the new screen mode, which stops findViewById from
     * resolving to old copies.
     */
    View v_top;
    View v_bottom;
    View v_setting;
    View v_vollist;

    /**
     * Zoomable reader list; Initial enables scaling on it once.
     */
    public ZoomRecyclerView rv_comicreader;
    /**
     * True except while the seek bar thumb is being dragged. changePage scrolls the reader only
     * while this is true, so a drag updates the page label without moving the pages until the
     * thumb is released.
     */
    boolean rv_lock = true;
    ImageView iv_setting_close;

    private Animation header_slide_up, header_slide_down;
    private Animation footer_slide_up, footer_slide_down;
    private Animation comicpreview_slide_left, comicpreview_slide_right;

    /**
     * Item count of the active main adapter minus one, set by SetReaderSetting. It is the
     * denominator of the page label and also the index that opens the end dialog once it becomes
     * the first visible item: with 21 items it is 20, so reaching item 20 ends the volume.
     */
    int TotalPage;
    /**
     * Index in the active main adapter: one page per item in portrait, one spread per item in
     * landscape.
     */
    public int NowPosition;

    FirebaseAuth mAuth;
    FirebaseUser mUser;
    public String Token;

    public DisplayMetrics displayMetrics;

    /**
     * True while the thumbnail strip is open; SetLightMode also uses it to pick the icon for the
     * preview switch.
     */
    boolean ComicPreViewShow;
    /**
     * These flags track which overlay is open. onBackPressed and the shared background close them
     * innermost first: settings, then the volume list, then the function bars.
     */
    public boolean displayFuncArea;
    public boolean displayVolList;
    public boolean displaySetting;

    /**
     * Screen density, used to make the landscape side panels 270 dp wide.
     */
    float density;
    /**
     * Both objects are parsed from the same response. newComicData may be cut down to the trial
     * pages and is what the adapters receive; comicData.Pages is then pointed at the same list, so
     * padding and position logic work on the pages actually shown.
     */
    public ComicData comicData;
    public ComicData newComicData;
    /**
     * Thumbnail source list. The preview adapter is built on this list instance, so each load
     * clears and refills it in place.
     */
    public List<ComicPage> mPrePages;
    /**
     * One flag per page, all set to false at each load.
     */
    public List<Boolean> isPagesLoaded;
    List<Vol> VolList;
    private static final int REQUEST_EXTERNAL_STORAGE = 5;

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_NETWORK_STATE};
    String BookGroupID;
    String BookID;
    /**
     * Empty when the reader was not opened for a trial. When set, it is appended to the comic URL
     * and to each kept page's image URL, caps the pages at FreeTrialPageLimit, replaces the end
     * menu with the purchase prompt, adds the trial tag to the title and stops onDestroy from
     * posting a reading record.
     */
    String freeTrialToken;

    public static String b_id;
    public static String b_cover_url;
    public static String b_rank_star;
    public static String b_is_free;
    public static String b_is_upcoming;
    /**
     * Filled from the offline database row, together with b_vol; both become the query parameters
     * when looking for the next or previous downloaded volume.
     */
    public static String b_book_group_id;
    public static String b_purchased_date;
    public static String b_is_downloaded;
    public static String b_title;
    public static String b_vol;

    /**
     * Both force flags start from the intent extras and can also be set true by the loaded comic.
     * While ForcePortrait is set the screen mode and reading orientation are not saved, and while
     * either flag is set the screen button and settings icon show a notice instead of changing
     * that mode.
     */
    public Boolean ForceLTR = false;
    public Boolean ForcePortrait = false;
    /**
     * Fields from the NextVol response, kept in fields so the UI-thread runnable can read them
     * after the network thread has parsed them.
     */
    String BookID_Next;
    Boolean IsFree_Next;
    Boolean ForcePortrait_Next;
    Boolean ForceLTR_Next;
    Boolean IsPurchased_Next;
    /**
     * Same as the Next fields, filled from the PreVol response.
     */
    String BookID_Pre;
    Boolean IsFree_Pre;
    Boolean ForcePortrait_Pre;
    Boolean ForceLTR_Pre;
    Boolean IsPurchased_Pre;
    /**
     * Each Async_GetComicData call opens a new helper and database. The offline next and previous
     * lookups reuse db, so they rely on a load having run first.
     */
    private SqlDataBaseHelper sqlDataBaseHelper;
    private SQLiteDatabase db;
    private static final String DataBaseName = "tongli_local";
    private static String DataBaseTable = "purchased_book_groups";
    private static final int DataBaseVersion = 1;
    //ReaderSetting

    SharedPreferences SettingSP;
    Configuration configuration;
    /**
     * Set by the screen button so that the next screen-mode setter converts NowPosition between
     * page and spread indices and strips the old padding; the setter clears it after one use.
     */
    boolean ChangeScreenMode = false;
    boolean ChangeHandMode = false;
    boolean isSkbarSetMax = false;
    //XML LightMode
    int iv_back_drawable;
    /**
     * Drawable ids that SetLightMode picks for the current theme and then applies to the bar
     * icons.
     */
    int iv_screen_portrait_drawable;
    int iv_screen_landscape_drawable;
    int iv_setting_drawable;
    int iv_toend_drawable;
    int iv_tostart_drawable;
    int iv_preview_switch_on_drawable;
    int iv_preview_switch_off_drawable;
    int iv_comment_drawable;
    int iv_booklist_drawable;
    /**
     * Reads the intent extras, loads the animations and base state, applies the screen and hand
     * modes when a network is present, then starts loading through CheckToken. The mode setters
     * look up views and write to rv_comicreader, so they must run after setContentView and
     * Initial.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Connectivity is checked here only to decide whether to apply the modes now.
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Fullscreen hides the status bar; FLAG_SECURE keeps the pages out of screenshots and
        // screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_comic_reader);
        Intent SourceIntent = this.getIntent();

        // A missing extra falls back to an empty id, an empty trial token, or false for either
        // force flag.
        if(SourceIntent.hasExtra("BookID")){
            BookID = SourceIntent.getStringExtra("BookID");
        }else{
            BookID = "";
        }

        if(SourceIntent.hasExtra("freeTrialToken")){
            freeTrialToken = SourceIntent.getStringExtra("freeTrialToken");
        }else{
            freeTrialToken ="";
        }

        if(SourceIntent.hasExtra("ForcePortrait")){
            ForcePortrait = SourceIntent.getBooleanExtra("ForcePortrait",false);
        }else{
            ForcePortrait = false;
        }

        if(SourceIntent.hasExtra("ForceLTR")){
            ForceLTR = SourceIntent.getBooleanExtra("ForceLTR",false);
        }else{
            ForceLTR = false;
        }
        Log.e("MyApplication", "#!#!#!#!#!#!#!#!#!");
        Log.e("MyApplication", String.valueOf(ForcePortrait));
        Log.e("MyApplication", "#!#!#!#!#!#!#!#!#!");
        Log.e("MyApplication", String.valueOf(ForceLTR));
        // Preferences file in which the mode setters save each choice.
        SettingSP = getSharedPreferences("SettingSP", MODE_PRIVATE);
        density = getResources().getDisplayMetrics().density;
        configuration = ComicReader.this.getResources().getConfiguration();
        // Animations must be loaded before any overlay is shown. Initial must run before the mode
        // setters because it creates comicData and mPrePages, which those setters read.
        AnimationSetting();
        Initial();

        // With a network the views are built now from the saved settings. Offline,
        // Async_GetComicData builds them after reading the local row, because that row can force
        // portrait or LTR.
        if(networkInfo!=null){
            if(ForcePortrait){
                SetScreenModePortrait();
            }else{
                if(ReaderSetting.SCREEN_MODE== ReaderSetting.PORTRAIT){
                    SetScreenMode(ReaderSetting.PORTRAIT);
                }else{
                    if(ReaderSetting.SCREEN_MODE== ReaderSetting.LANDSCAPE){
                        SetScreenMode(ReaderSetting.LANDSCAPE);
                    }
                }
            }
            if(ForceLTR){
                SetHandedModeLeft();
            }else{
                // A saved LEFT is applied again. Otherwise RIGHT is applied only in landscape, and
                // in portrait the hand mode already set inside SetEvent stays.
                if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
                    SetHandedMode(ReaderSetting.LEFT);
                }else{
                    if(ReaderSetting.SCREEN_MODE== ReaderSetting.LANDSCAPE){
                        SetHandedMode(ReaderSetting.RIGHT);
                    }
                }
            }
            // Both branches end in CheckToken, which checks connectivity again itself.
            CheckToken();
        }else{
            CheckToken();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Request code 0 comes from the comment screen opened by ReadingOverDialog. On return the
     * reader jumps to the second-to-last item, one below the TotalPage index whose arrival opens
     * the end dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if(requestCode == 0)
        {
            changePage(rv_comicreader.getAdapter().getItemCount()-2,"direct");
        }
    }
    /**
     * Back closes the topmost overlay first, and leaves the reader with a slide to the right only
     * when no overlay is open.
     */
    @Override
    public void onBackPressed() {
        if (displaySetting) {
            SetSettingArea(false);
        } else if (displayVolList) {
            SetVollistArea(false);
        } else if (displayFuncArea) {
            SetFunctionArea(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Dismisses any progress dialog a load may have left open. It then posts the reading position,
     * but only when a network is present and no trial token was given.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MProgressDialog.dismissProgress();

        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo != null){
            if(freeTrialToken == ""){
                Async_PostReadingRecord();
            }

        }

    }

    /**
     * Shown when a trial reader reaches the end. It first jumps to the trial limit: with a limit
     * of 10 that is item 10 in portrait, or spread 5 (10/2) in landscape. Both buttons reopen
     * BookActivity with the comic's serial, portrait and LTR flags; the buy button passes
     * IsFreeTrialOver true and the back button passes false. The dialog cannot be cancelled, so
     * the user must choose one.
     */
    private void FreeTrialOverAlertDialog(){
        if(ForcePortrait){
            NowPosition = comicData.FreeTrialPageLimit;
        }else{
            if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT){
                NowPosition = comicData.FreeTrialPageLimit;
            }else{
                NowPosition = comicData.FreeTrialPageLimit/2;
            }
        }

        // The jump happens before the dialog appears, so the reader rests at the limit behind it.
        changePage(NowPosition, "direct");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("試閱已結束，請購買單行本。");
        builder.setPositiveButton("購買單行本", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent bookintent = new Intent();
                bookintent.putExtra("BookGroupID", BookGroupID);
                bookintent.putExtra("BookID", BookID);
                bookintent.putExtra("IsSerial", comicData.IsSerial);
                bookintent.putExtra("IsFreeTrialOver", true);
                bookintent.putExtra("ForcePortrait", comicData.IsPortrait);
                bookintent.putExtra("ForceLTR", comicData.IsLTR);
                bookintent.setClass(ComicReader.this, BookActivity.class);
                bookintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //將BookActivity上的Activities都清掉
                startActivity(bookintent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent bookintent = new Intent();
                bookintent.putExtra("BookGroupID", BookGroupID);
                bookintent.putExtra("BookID", BookID);
                bookintent.putExtra("IsSerial", comicData.IsSerial);
                bookintent.putExtra("IsFreeTrialOver", false);
                bookintent.putExtra("ForcePortrait", comicData.IsPortrait);
                bookintent.putExtra("ForceLTR", comicData.IsLTR);
                bookintent.setClass(ComicReader.this, BookActivity.class);
                bookintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //將BookActivity上的Activities都清掉
                startActivity(bookintent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * End-of-reading menu, dispatched on the chosen label. Each choice except the comment one
     * first jumps back to the second-to-last item, below the end trigger; the comment choice does
     * this in onActivityResult when the comment screen returns. The next choice then loads the
     * following volume through GetNext, and the book-page choice reopens BookActivity.
     */
    private void ReadingOverDialog(){
        final String[] choices ={"留下評論","下一集","前往書籍頁","返回"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("閱讀完畢，請選擇留下評論或閱讀下一集。");
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(choices[which]=="留下評論"){
                    Intent intent = new Intent();
                    intent.setClass(ComicReader.this, CommentInReaderActivity.class);
                    intent.putExtra("BookGroupID",BookGroupID);
                    intent.putExtra("BookID",BookID);
                    startActivityForResult(intent,0);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    dialog.dismiss();
                }
                if(choices[which]=="下一集"){
                    changePage(rv_comicreader.getAdapter().getItemCount()-2,"direct");
                    GetNext();
                    dialog.dismiss();
                }
                if(choices[which]=="前往書籍頁"){
                    changePage(rv_comicreader.getAdapter().getItemCount()-2,"direct");
                    Intent bookintent = new Intent();
                    bookintent.putExtra("BookGroupID", BookGroupID);
                    bookintent.putExtra("BookID", BookID);
                    bookintent.putExtra("IsSerial", comicData.IsSerial);
                    bookintent.setClass(ComicReader.this, BookActivity.class);
                    bookintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //將BookActivity上的Activities都清掉
                    startActivity(bookintent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    dialog.dismiss();
                }
                if(choices[which]=="返回"){
                    changePage(rv_comicreader.getAdapter().getItemCount()-2,"direct");
                    dialog.dismiss();
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Chooses where the comic comes from. Offline it loads straight from the local database.
     * Online it uses the current user's ID token (getIdToken(false) does not force a refresh), and
     * with no user it signs in anonymously first. Every path except a failed sign-in ends in
     * Async_GetComicData.
     */
    public void CheckToken() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        Log.e("MyApplication", "##CheckToken1##");
        if(networkInfo == null){
            //無網路則從SQL取得資料
            Log.e("MyApplication", "##CheckToken2##");
            Async_GetComicData(BookID,freeTrialToken);
        }else{
            Log.e("MyApplication", "##CheckToken3##");
            // Token is cleared first and filled only in the success callbacks. If getting the
            // token fails, the comic is loaded with the empty Token.
            Token = "";
            // mUser is the user read in Initial, when the activity started.
            if (mUser != null) {
                // User is signed in
                mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        Token = result.getToken();
                        Async_GetComicData(BookID,freeTrialToken);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Async_GetComicData(BookID,freeTrialToken);
                    }
                });
            } else {
                FirebaseAuth Auth = FirebaseAuth.getInstance();
                // This listener is tied to the activity, so Firebase drops it if the activity
                // stops before sign-in completes.
                Auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // 登入成功
                            FirebaseUser user = Auth.getCurrentUser();
                            // 確保Cloud Messaging Topic都有被訂閱
                            FCMTokenManager.ensureTopicsSubscribed();
                            // The newly signed-in user exists only as a local variable here. mUser
                            // is not reassigned, so GetNext, GetPre and Async_PostReadingRecord
                            // still see it as null.
                            user.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                                @Override
                                public void onSuccess(GetTokenResult result) {
                                    Token = result.getToken();
                                    Async_GetComicData(BookID,freeTrialToken);
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Async_GetComicData(BookID,freeTrialToken);
                                }
                            });
                        } else {
                            // 登入失敗
                            Log.d("Reader", "signInAnonymously:failure", task.getException());
                            // When sign-in fails, only this toast appears and no comic load
                            // starts.
                            Toast.makeText(ComicReader.this, "Authentication failed.",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
    /**
     * Loads the volume list for the current book group on an OkHttp thread. A successful JSON
     * array becomes a fresh VolList of Vol objects, which is handed to the adapter on the UI
     * thread. Network failures and malformed JSON are only printed.
     */
    public void Async_GetVolList() {
        // IsSerial is passed to the client as the string "true" or "false".
        GetVolListClient client = new GetVolListClient(comicData.BookGroupID, BookID, Boolean.toString(comicData.IsSerial), Token);
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A response body can be read only once, so it is read into a string before
                // branching; this also gives an error reply's text to Utils.OkHttpErrorMsgString.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONArray responseJson = new JSONArray(responseData);
                        VolList = new ArrayList<Vol>();
                        for (int i = 0; i < responseJson.length(); i++) {
                            Vol data = new Vol(responseJson.getJSONObject(i));
                            VolList.add(data);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vollistadapter.update(VolList, comicData.BookGroupID, comicData.BookID, comicData.IsSerial);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(ComicReader.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
    /**
     * Posts the last reading position using a fresh ID token. A request is sent only when mUser is
     * signed in and the seek bar exists. The reply is parsed and discarded, and an error status
     * has no visible effect.
     */
    public void Async_PostReadingRecord() {
        if (mUser != null) {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    // The request is built inside the token callback, which can run after
                    // onDestroy has returned.
                    HttpUrl addRecordUrl = HttpUrl.parse(TongliApplication.API + "/Reader/AddReadingRecord");
                    HttpUrl.Builder urlBuilder = addRecordUrl.newBuilder();
                    if(skbar_comic_progress != null){
                        int page;
                        if(ForcePortrait){
                            page = skbar_comic_progress.getProgress();
                        }else{
                            if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT){
                                page = skbar_comic_progress.getProgress();
                            }else{
                                // Converts a landscape spread back to a page with p*2-1, the
                                // inverse of the (h+1)/2 used in SetComicData: spread 3 gives page
                                // 5, and spread 0 gives -1.
                                page = skbar_comic_progress.getProgress()*2-1;
                            }
                        }

                        // The form carries BookID and Page; the token goes in the Authorization
                        // header as a bearer value.
                        RequestBody requestBody = new FormBody.Builder()
                                .add("BookID", BookID)
                                .add("Page", Integer.toString(page))
                                .build();
                        Request request = new Request.Builder()
                                .header("Authorization", "Bearer " + result.getToken()) //加入 JWT
                                .post(requestBody)
                                .url(urlBuilder.toString())
                                .build();
                        OkHttpClient client = new OkHttpClient();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                final String responseData = response.body().string();
                                if (response.isSuccessful()) {
                                    try {
                                        JSONObject responseJson = new JSONObject(responseData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    final int StatusCode = response.code();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
            });
        }

    }

    /**
     * Loads one volume by id, either online from the API or offline from the purchased_books table
     * and downloaded images, then rebuilds the adapters, the position and the volume list. Each
     * call opens a new helper and writable database and queries the row for the id, but only the
     * offline branch reads that row.
     */
    public void Async_GetComicData(final String BookID,String freeTrialToken) {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        sqlDataBaseHelper = new SqlDataBaseHelper(getApplicationContext(), DataBaseName, null, DataBaseVersion, "purchased_books");
        db = sqlDataBaseHelper.getWritableDatabase();
        Log.e("MyApplication","##BookID##");
        Log.e("MyApplication",BookID);

        Cursor cursor;
        // The id is bound as a query parameter rather than concatenated into the SQL.
        cursor = db.rawQuery("SELECT * FROM " +"purchased_books"+" where id = ?", new String[]{String.valueOf(BookID)});
        cursor.moveToFirst();
        Log.e("MyApplication","##Async_GetComicData##");
        if(networkInfo != null) {
            cursor.close();
            Log.e("MyApplication","#in1#");
            // The progress dialog stays open until the response body has been read or the request
            // fails.
            MProgressDialog.showProgress(ComicReader.this,"");
            String url = TongliApplication.API + "/Comic/" + BookID;

            // A trial token is sent as the freeTrialToken query parameter.
            if(freeTrialToken != ""){
                url = url + "?freeTrialToken=" + freeTrialToken;
            }

            // The Authorization header carries Token, which is empty when no ID token was
            // obtained.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            Request request = new Request.Builder()
                    .header("Authorization", "Bearer " + Token) //加入 JWT
                    .url(urlBuilder.toString())
                    .build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MProgressDialog.dismissProgress();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String responseData;
                    // The body is read inside try/finally so the progress dialog closes even if
                    // reading throws.
                    try {
                        responseData = response.body().string();
                    } finally {
                        MProgressDialog.dismissProgress();
                    }

                    if (response.isSuccessful()) {
                        try {
                            isPagesLoaded = new ArrayList<Boolean>();
                            JSONObject responseJson = new JSONObject(responseData);
                            // Two separate parses give two independent page lists; only
                            // newComicData's list is cut for a trial.
                            comicData = new ComicData(responseJson);
                            newComicData = new ComicData(responseJson);
                            // mPrePages is cleared in place because the preview adapter holds this
                            // same list.
                            mPrePages.clear();
                            Log.e("MyApplication","##cd##");
                            Log.e("MyApplication",String.valueOf(comicData.IsLTR));
                            Log.e("MyApplication","##cd##");
                            Log.e("MyApplication",String.valueOf(comicData.IsPortrait));
                            Log.e("MyApplication","##cd##");

                            // One false flag is added per page of the full response, counted
                            // before any trial cut.
                            for(int i=0; i<newComicData.Pages.size();i++){
                                isPagesLoaded.add(false);
                            }
                            // For a trial, only the first FreeTrialPageLimit pages are kept, each
                            // with the token appended to its image URL. A limit of 8 on a 30-page
                            // comic leaves 8 pages whose URLs end in ?freeTrialToken= and the
                            // token. These are the same page objects as in comicData.Pages, so the
                            // changed URLs appear there too.
                            if(freeTrialToken !=""){
                                newComicData.Pages.clear();
                                for(int i = 0 ; i < comicData.FreeTrialPageLimit ; i++){
                                    ComicPage page =comicData.Pages.get(i);
                                    page.ImageURL = page.ImageURL + "?freeTrialToken=" + freeTrialToken;
                                    newComicData.Pages.add(page);

                                }
                            }


                            // Thumbnails come from the possibly cut list, so a trial strip shows
                            // only the kept pages.
                            mPrePages.addAll(newComicData.Pages);
                            Log.e("MyApplication","#getsize#");
                            Log.e("MyApplication","#getsize#");
                            Log.e("MyApplication",String.valueOf(newComicData.Pages.size()));
                            // Every view and adapter change after a load happens inside this
                            // UI-thread runnable.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    comicPreviewAdapter.update(mPrePages, Token, BookID);
                                    // A portrait-only comic switches to portrait here. This
                                    // rebuilds the views and the single-page adapter before the
                                    // new pages are handed to it.
                                    if(comicData.IsPortrait){
                                        ForcePortrait = true;
                                        SetScreenMode(ReaderSetting.PORTRAIT);
                                    }
                                    // An LTR comic is fixed to right-hand mode here.
                                    if(comicData.IsLTR){
                                        ForceLTR = true;
                                        SetHandedMode(ReaderSetting.RIGHT);
                                    }

                                    // The adapter for the current screen mode receives the cut
                                    // list: the single-page adapter for forced or chosen portrait,
                                    // the spread adapter otherwise.
                                    if(ForcePortrait){
                                        mainReaderAdapter.update(newComicData, Token, BookID);
                                    }else{
                                        if(ReaderSetting.SCREEN_MODE != ReaderSetting.PORTRAIT && !ForcePortrait){
                                            mainReaderTwoColumnAdapter.update(newComicData, Token, BookID);
                                        }else{
                                            mainReaderAdapter.update(newComicData, Token, BookID);
                                        }
                                    }
                                    // The screen switch strips the padding from comicData.Pages and rebuilds from
                                    // it, so it must be the list shown (trial-cut and padded by update).
                                    comicData.Pages = newComicData.Pages;

                                    // SetComicData sets the start position and button labels and
                                    // calls SetReaderSetting. The volume list is fetched only
                                    // after comicData holds the new group id.
                                    SetComicData();
                                    Async_GetVolList();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An error reply is shown through Utils.OkHttpErrorMsgString with its
                        // status and body, and the reader keeps showing what it had before.
                        final int StatusCode = response.code();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("MyApplication","#err#");
                                Log.e("MyApplication",responseData);
                                Log.e("MyApplication","#err#");
                                Utils.OkHttpErrorMsgString(ComicReader.this, StatusCode, responseData);
                            }
                        });
                    }
                }
            });
        }else{
            Log.e("MyApplication","#in2#");
            // Offline, the comic is built from the local row by column index: 1 group id, 2 title,
            // 4 cover URL, 5 volume, 10 page count, 11 portrait flag, 12 LTR flag. The title
            // becomes title(volume), and the history, serial and trial values are reset so reading
            // starts at the first page.
            comicData = new ComicData();
            b_book_group_id = cursor.getString(1);
            b_vol = cursor.getString(5);
            comicData.BookGroupID = cursor.getString(1);
            // IsPortrait and IsLTR use Boolean.parseBoolean, which is true only for the text
            // "true". The force flags below are set only for the text "1".
            comicData.IsPortrait = Boolean.parseBoolean(cursor.getString(11));
            comicData.IsLTR = Boolean.parseBoolean(cursor.getString(12));
            comicData.Title = cursor.getString(2) + "(" + cursor.getString(5) + ")";
            ComicPage page = new ComicPage();
            page.ImageURL = cursor.getString(4);
            comicData.Cover.ImageURL = page.ImageURL;
            comicData.HistoryPage = 0;
            comicData.IsSerial = false;
            comicData.IsFreeTrial = false;
            comicData.FreeTrialPageLimit = 0;

            if(cursor.getString(11).equals("1")){
                ForcePortrait = true;
            }
            if(cursor.getString(12).equals("1")){
                ForceLTR = true;
            }
            // The screen and hand modes are applied before any page is added, so the size checks
            // in the screen setters skip padding here; the adapters receive the pages through
            // update below.
            if(ForcePortrait){
                SetScreenModePortrait();
            }else{
                if(ReaderSetting.SCREEN_MODE== ReaderSetting.PORTRAIT){
                    SetScreenMode(ReaderSetting.PORTRAIT);
                }else{
                    if(ReaderSetting.SCREEN_MODE== ReaderSetting.LANDSCAPE){
                        SetScreenMode(ReaderSetting.LANDSCAPE);
                    }
                }
            }
            if(ForceLTR){
                SetHandedModeLeft();
            }else{
                if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
                    SetHandedMode(ReaderSetting.LEFT);
                }else{
                    if(ReaderSetting.SCREEN_MODE== ReaderSetting.LANDSCAPE){
                        SetHandedMode(ReaderSetting.RIGHT);
                    }
                }
            }

            // 離線時從下載目錄讀取各頁圖檔
            Integer v_count = Integer.valueOf(cursor.getString(10));
            cursor.close();
            Integer i=0;
            // Page files are numbered from 1 under the app's external files directory. With a
            // count of 3 and the id "ab-cd", the paths end in b_comic/abcd/1.jpg, 2.jpg and 3.jpg.
            while(i < v_count){
                page = new ComicPage();
                String f_path =  getApplicationContext().getExternalFilesDir(null).toString();
                page.ImageURL = f_path + "/b_comic/" + BookID.replace("-","") + "/" + (i+1) +".jpg";
                comicData.Pages.add(page);
                i++;
            }
            // The thumbnails are refilled the same way as in the online branch.
            mPrePages.clear();
            for(int a=0; a<comicData.Pages.size();a++){
                isPagesLoaded.add(false);
            }
            mPrePages.addAll(comicData.Pages);
            Log.e("MyApplication","#getsize#");
            Log.e("MyApplication","#getsize#");
            Log.e("MyApplication",String.valueOf(comicData.Pages.size()));
            comicPreviewAdapter.update(mPrePages, Token, BookID);

            // Offline, the adapter for the active mode receives comicData itself rather than a
            // separate copy.
            if(ReaderSetting.SCREEN_MODE != ReaderSetting.PORTRAIT && !ForcePortrait){
                mainReaderTwoColumnAdapter.update(comicData, Token, BookID);
            }else{
                mainReaderAdapter.update(comicData, Token, BookID);
            }

            SetComicData();
            Async_GetVolList();
        }
    }

    /**
     * Takes the ids from the loaded data, sets the start position from the saved history page and
     * labels the two volume buttons. In left-hand mode the next button reads next and the other
     * reads previous; right-hand mode swaps the texts to match the swapped handlers in SetEvent.
     * Serial books use episode wording, and other books use volume wording. Nothing happens while
     * comicData is null.
     */
    private void SetComicData() {
        if(comicData != null) {
            BookID = comicData.BookID;
            BookGroupID = comicData.BookGroupID;
            // In portrait the history page is already an item index and is used as it is.
            if(ForcePortrait){
                NowPosition = comicData.HistoryPage;
            }else{
                if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT){
                    NowPosition = comicData.HistoryPage;
                }else {
                    // Landscape starts from the saved single-page history as the spread (h+1)/2,
                    // so history 4 gives spread 2 and history 0 gives spread 0.
                    NowPosition = (comicData.HistoryPage + 1) / 2;
                }
            }

            if(comicData.IsSerial){
                if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
                    tv_tonext.setText("下一話");
                    tv_topre.setText("前一話");
                }else{
                    tv_tonext.setText("前一話");
                    tv_topre.setText("下一話");
                }
            }else{
                if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
                    tv_tonext.setText("下一集");
                    tv_topre.setText("前一集");
                }else{
                    tv_tonext.setText("前一集");
                    tv_topre.setText("下一集");
                }
            }
            SetReaderSetting();
        }
    }
    /**
     * Finishes setup for a comic that has pages: TotalPage from the active adapter, the title
     * (with the trial tag for a trial), the seek bar range and the jump to NowPosition. The seek
     * bar maximum is TotalPage-1, so with 21 items TotalPage is 20 and the progress runs from 0 to
     * 19, leaving the last item reachable only by scrolling.
     */
    private void SetReaderSetting(){
        if(comicData.Pages.size() >0) {
            if(ForcePortrait){
                TotalPage = mainReaderAdapter.getItemCount() - 1;
            }else{
                if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT){
                    TotalPage = mainReaderAdapter.getItemCount() - 1;
                }else{
                    TotalPage = mainReaderTwoColumnAdapter.getItemCount() -1;
                }
            }

            if(freeTrialToken != ""){
                tv_comic_title.setText(comicData.Title+ "(試閱)");
            }else{
                tv_comic_title.setText(comicData.Title);
            }
            skbar_comic_progress.setMax(TotalPage-1);
            changePage(NowPosition, "direct");
        }
    }
    /**
     * Loads the six slide animations once; the overlay methods reuse them.
     */
    private void AnimationSetting(){
        header_slide_down  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.header_slide_down);
        header_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.header_slide_up);
        footer_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.footer_slide_up);
        footer_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.footer_slide_down);
        comicpreview_slide_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.comicpreview_slide_left);
        comicpreview_slide_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.comicpreview_slide_right);
    }
    /**
     * Found again by each FindViewById call; its progress is an item index in the active adapter.
     */
    public SeekBar skbar_comic_progress;
    /**
     * Rebuilds every overlay view for the current screen mode and points each field at the new
     * copy. Forced or chosen portrait uses the portrait bars, and landscape uses the landscape
     * bars. All overlays start hidden. SetEvent then recreates the adapters, layout managers and
     * listeners, so each screen switch resets the whole control layer.
     */
    private void FindViewById() {
        rl_comicreader = findViewById(R.id.rl_comicreader);

        // Old copies are removed first, so each id lookup below finds exactly one view.
        if(v_top!=null)
            rl_comicreader.removeView(v_top);
        if(v_bottom!=null)
            rl_comicreader.removeView(v_bottom);
        if(v_setting!=null)
            rl_comicreader.removeView(v_setting);
        if(v_vollist!=null)
            rl_comicreader.removeView(v_vollist);

        if(ForcePortrait){
            v_top = getLayoutInflater().inflate(R.layout.layout_reader_function_top, rl_comicreader, false);
            v_bottom = getLayoutInflater().inflate(R.layout.layout_reader_function_bottom, rl_comicreader, false);
        }else{
            if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT){
                v_top = getLayoutInflater().inflate(R.layout.layout_reader_function_top, rl_comicreader, false);
                v_bottom = getLayoutInflater().inflate(R.layout.layout_reader_function_bottom, rl_comicreader, false);
            }else{
                v_top = getLayoutInflater().inflate(R.layout.layout_reader_function_top_landscape, rl_comicreader, false);
                v_bottom = getLayoutInflater().inflate(R.layout.layout_reader_function_bottom_landscape, rl_comicreader, false);
            }
        }
        rl_comicreader.addView(v_top);
        rl_comicreader.addView(v_bottom);
        v_top.setVisibility(View.GONE);
        v_bottom.setVisibility(View.GONE);

        // The settings and volume panels use one layout in both modes; the screen setters adjust
        // their width afterwards.
        v_setting = getLayoutInflater().inflate(R.layout.layout_reader_setting, rl_comicreader, false);
        rl_comicreader.addView(v_setting);
        v_setting.setVisibility(View.GONE);

        v_vollist = getLayoutInflater().inflate(R.layout.layout_reader_vollist, rl_comicreader, false);
        rl_comicreader.addView(v_vollist);
        v_vollist.setVisibility(View.GONE);

        rl_readerheader = findViewById(R.id.rl_readerheader);
        rl_back = findViewById(R.id.rl_back);
        iv_back = findViewById(R.id.iv_back);
        tv_back = findViewById(R.id.tv_back);
        iv_screen = findViewById(R.id.iv_screen);
        iv_setting = findViewById(R.id.iv_setting);
        rl_readerbottom = findViewById(R.id.rl_readerbottom);
        rl_readerbottom_func = findViewById(R.id.rl_readerbottom_func);

        rl_comic_preview = findViewById(R.id.rl_comic_preview);
        rv_comic_preview = findViewById(R.id.rv_comic_preview);
        tv_comic_title = findViewById(R.id.tv_comic_title);
        tv_comic_page = findViewById(R.id.tv_comic_page);
        rl_tonext = findViewById(R.id.rl_tonext);
        rl_topre = findViewById(R.id.rl_topre);
        tv_tonext = findViewById(R.id.tv_tonext);
        skbar_comic_progress = findViewById(R.id.skbar_comic_progress);
        tv_topre = findViewById(R.id.tv_topre);
        iv_preview_switch = findViewById(R.id.iv_preview_switch);
        iv_comment = findViewById(R.id.iv_comment);
        iv_booklist = findViewById(R.id.iv_booklist);

        iv_vollist_back = findViewById(R.id.iv_vollist_back);
        rv_vollist = findViewById(R.id.rv_vollist);
        rl_reader_vollist = findViewById(R.id.rl_reader_vollist);

        rl_reader_setting = findViewById(R.id.rl_reader_setting);
        iv_setting_close = findViewById(R.id.iv_setting_close);
        rl_setting_readmode = findViewById(R.id.rl_setting_readmode);
        rl_setting_vertical = findViewById(R.id.rl_setting_vertical);
        rl_setting_horizontal = findViewById(R.id.rl_setting_horizontal);
        iv_setting_vertical = findViewById(R.id.iv_setting_vertical);
        iv_setting_horizontal = findViewById(R.id.iv_setting_horizontal);
        rl_setting_column = findViewById(R.id.rl_setting_column);
        rl_column_one = findViewById(R.id.rl_column_one);
        rl_column_two = findViewById(R.id.rl_column_two);
        iv_setting_column_one = findViewById(R.id.iv_setting_column_one);
        iv_setting_column_two = findViewById(R.id.iv_setting_column_two);
        rl_setting_handed = findViewById(R.id.rl_setting_handed);
        rl_handed_right = findViewById(R.id.rl_handed_right);
        rl_handed_left = findViewById(R.id.rl_handed_left);
        iv_setting_handed_right = findViewById(R.id.iv_setting_handed_right);
        iv_setting_handed_left = findViewById(R.id.iv_setting_handed_left);
        rl_setting_light = findViewById(R.id.rl_setting_light);
        rl_light_on = findViewById(R.id.rl_light_on);
        rl_light_off = findViewById(R.id.rl_light_off);
        iv_setting_light_on = findViewById(R.id.iv_setting_light_on);
        iv_setting_light_off = findViewById(R.id.iv_setting_light_off);
        rl_reader_setting_bg = findViewById(R.id.rl_reader_setting_bg);

        // SetEvent must run after all the lookups above, because it binds listeners to these
        // fields.
        SetEvent();
    }
    /**
     * Resets reader state before any view is built: the Firebase user, an empty token, fresh comic
     * data and lists, position 0 and closed overlays. It also registers the only scroll listener
     * on the reader. The listener survives screen switches because rv_comicreader itself is never
     * replaced, only its adapter and layout manager.
     */
    private void Initial() {
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        Token = "";
        comicData = new ComicData();
        newComicData = new ComicData();
        mPrePages = new ArrayList<>();
        isPagesLoaded = new ArrayList<>();
        NowPosition = 0;
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayFuncArea = false;
        displayVolList = false;
        displaySetting = false;

        rv_comicreader = findViewById(R.id.rv_comicreader);
        rv_comicreader.setEnableScale(true);
        rv_comicreader.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is read only when scrolling stops, so a fling does not move the bar
                // part-way.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    int current_position = layoutManager_reader.findFirstVisibleItemPosition();
                    Log.d("Reader","onScrollStateChanged(current_position): "+(current_position+1));

                    // Reaching the last item opens the trial-over prompt for a trial and the
                    // end-of-reading menu otherwise.
                    if(current_position >= TotalPage){
                        if(freeTrialToken != ""){
                            FreeTrialOverAlertDialog();
                        }else{
                            ReadingOverDialog();
                        }
                    }else {
                        // While the end has not been reached, the position and seek bar follow the scroll and
                        // any open controls are hidden.
                        NowPosition = current_position;
                        skbar_comic_progress.setProgress(current_position);
                        if (displayFuncArea) SetFunctionArea(false);
                    }
                }
            }
        });

    }
    /**
     * Central page move. It records pos as NowPosition, scrolls the reader unless the seek bar is
     * being dragged, then updates the thumbnail strip, seek bar and label. The "smooth" mode
     * animates the scroll, while "direct" and any other mode jump. The label is 1-based: pos 4
     * with TotalPage 20 reads 第 5/20 頁.
     */
    public void changePage(int pos, String mode){
        Log.d("Reader","changePage("+(pos+1)+")");
        NowPosition=pos;
        if(rv_lock){
            Log.d("Reader","rv_lock true");
            if (mode == "direct") {
                rv_comicreader.scrollToPosition(NowPosition);
            } else if (mode == "smooth") {
                rv_comicreader.smoothScrollToPosition(NowPosition);;
            } else {
                rv_comicreader.scrollToPosition(NowPosition);
            }
        }
        comic_preview_setcenter(NowPosition);
        // setProgress also fires onProgressChanged, which writes the same label again.
        skbar_comic_progress.setProgress(NowPosition);
        String pageText = "第 " + (NowPosition+1) + "/" + TotalPage + " 頁";
        tv_comic_page.setText(pageText);
    }
    /**
     * Builds the adapters, layout managers and listeners for the freshly inflated views;
     * FindViewById calls it on every screen switch. The layout managers are created before the
     * hand mode is applied, because SetHandedMode* change the preview manager, the reader manager
     * and the seek bar direction.
     */
    private void SetEvent() {
        // The preview adapter starts with the current Token and BookID; later loads pass new
        // values in through update.
        comicPreviewAdapter = new ComicPreviewAdapter(mPrePages, this, Token, BookID);
        // The reverse flag chosen here is overwritten by the SetHandedMode call below.
        if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
            layoutManager_preview = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }else{
            layoutManager_preview = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, true);
        }
        rv_comic_preview.setLayoutManager(layoutManager_preview);
        rv_comic_preview.setAdapter(comicPreviewAdapter);

        // A new snap helper is created on each rebuild and attached by SetReaderModeHorizontal.
        snapHelper_main = new PagerSnapHelper();

        layoutManager_reader = new LinearLayoutManager(this);


        // Any saved hand mode other than RIGHT falls back to LEFT.
        if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
            SetHandedMode(ReaderSetting.LEFT);
        }else{
            if(ReaderSetting.HAND_MODE == ReaderSetting.RIGHT) {
                SetHandedMode(ReaderSetting.RIGHT);
            }else{
                SetHandedMode(ReaderSetting.LEFT);
            }
        }

        // The volume list starts empty with blank ids; Async_GetVolList fills it after a load, in
        // a four-column grid.
        VolList = new ArrayList<Vol>();
        vollistadapter = new VollistAdapter(VolList,this,"","",false);
        rv_vollist.setLayoutManager(new GridLayoutManager(this, 4));
        rv_vollist.setAdapter(vollistadapter);

        rl_readerheader.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Log.d("Tag","Clickheader");
            }
        });
        rl_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        // Screen button. It closes the bars and sets ChangeScreenMode so the setter converts the
        // position, then toggles between portrait and landscape unless the book is forced to
        // portrait. The hand mode follows the switch: SCREEN_MODE already holds the new mode, so
        // portrait gets LEFT and landscape gets RIGHT, unless ForceLTR blocks the change with a
        // notice.
        iv_screen.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                SetFunctionArea(false);
                ChangeScreenMode = true;
                ChangeHandMode = true;
                Log.e("MyApplication","#iv_screeniv_screeniv_screen#");
                Log.e("MyApplication","#iv_screeniv_screeniv_screen#");
                Log.e("MyApplication",String.valueOf(ForcePortrait));
                Log.e("MyApplication",String.valueOf(ForceLTR));
                if(ForcePortrait){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ComicReader.this);
                    builder.setMessage("本書籍僅供直式閱讀模式。");
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }else{
                    if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT){
                        SetScreenMode(ReaderSetting.LANDSCAPE);
                    }else{
                        SetScreenMode(ReaderSetting.PORTRAIT);
                    }
                }

                if(ForceLTR){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ComicReader.this);
                    builder.setMessage("本書籍僅供右翻閱讀模式。");
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }else{
                    if(ReaderSetting.SCREEN_MODE== ReaderSetting.PORTRAIT){
                        SetHandedMode(ReaderSetting.LEFT);
                    }else{
                        SetHandedMode(ReaderSetting.RIGHT);
                    }
                }
            }
        });
        // Settings icon. Forced books get a notice and the panel stays closed; otherwise the
        // volume list is closed and the settings panel toggles.
        iv_setting.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Log.e("MyApplication","#iv_settingiv_settingiv_setting#");
                Log.e("MyApplication","#iv_settingiv_settingiv_setting#");
                Log.e("MyApplication",String.valueOf(ForcePortrait));
                Log.e("MyApplication",String.valueOf(ForceLTR));
                if(ForcePortrait) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ComicReader.this);
                    builder.setMessage("本書籍僅供直式閱讀模式。");
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }else if(ForceLTR){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ComicReader.this);
                    builder.setMessage("本書籍僅供右翻閱讀模式。");
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }else{
                    if(displayVolList){
                        SetVollistArea(false);
                    }
                    if(displaySetting){
                        SetSettingArea(false);
                    }else{
                        SetSettingArea(true);
                    }
                }
            }
        });
        // The strip flag is reset on each rebuild, matching the newly inflated strip.
        ComicPreViewShow = false;
        rl_readerbottom_func.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Log.d("Tag","Clickbottom");
            }
        });
        // The handlers swap with the hand mode, so each button does what its label says;
        // SetComicData and SetHandedMode* set those labels.
        rl_tonext.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if(ReaderSetting.HAND_MODE==ReaderSetting.LEFT){
                    GetNext();
                }else{
                    GetPre();
                }
            }
        });
        rl_topre.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if(ReaderSetting.HAND_MODE==ReaderSetting.LEFT){
                    GetPre();
                }else{
                    GetNext();
                }
            }
        });

        // Dragging only updates the label. onStartTrackingTouch clears rv_lock so the reader stays
        // still, and releasing the thumb restores it and jumps to the chosen item.
        skbar_comic_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d("Reader","onProgressChanged");
                String pageText = "第 " + (i+1) + "/" + TotalPage + " 頁";
                tv_comic_page.setText(pageText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("Reader","onStartTrackingTouch");
                rv_lock = false;
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("Reader","onStopTrackingTouch");
                rv_lock=true;
                changePage(seekBar.getProgress(),"direct");
            }
        });
        // The bar's comment button opens the comment screen without asking for a result, unlike
        // the end menu, so no jump happens on return.
        iv_comment.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ComicReader.this, CommentInReaderActivity.class);
                intent.putExtra("BookGroupID",BookGroupID);
                intent.putExtra("BookID",BookID);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        iv_preview_switch.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                DisplayCoimcPreview();
            }
        });
        iv_vollist_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                SetVollistArea(false);
            }
        });
        // Toggles the volume list.
        iv_booklist.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if(displayVolList){
                    SetVollistArea(false);
                }else{
                    SetVollistArea(true);
                }
            }
        });
        // Registering a click listener makes the panel clickable, so taps on it are consumed here
        // and do nothing.
        rl_reader_setting.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                //Setting UI Event
            }
        });
        iv_setting_close.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if(displaySetting){
                    SetSettingArea(false);
                }
            }
        });
        rl_reader_vollist.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                //VolList UI Event
            }
        });
        // A tap on the shared background closes the topmost overlay, in the same order as
        // onBackPressed.
        rl_reader_setting_bg.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if(displaySetting){
                    SetSettingArea(false);
                }else if(displayVolList){
                    SetVollistArea(false);
                }else if(displayFuncArea){
                    SetFunctionArea(false);
                }
            }
        });
        // The reading-orientation options act only when they change the current mode.
        rl_setting_vertical.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if(ReaderSetting.READER_ORIENTATION_MODE != ReaderSetting.VERTICAL){
                    SetReaderMode(ReaderSetting.VERTICAL);
                }
            }
        });
        rl_setting_horizontal.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if(ReaderSetting.READER_ORIENTATION_MODE != ReaderSetting.HORIZONTAL){
                    SetReaderMode(ReaderSetting.HORIZONTAL);
                }
            }
        });

        // The hand options also act only on a change; the setters save the new value.
        rl_handed_left.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if(ReaderSetting.HAND_MODE != ReaderSetting.LEFT){
                    SetHandedMode(ReaderSetting.LEFT);
                }
            }
        });
        rl_handed_right.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if(ReaderSetting.HAND_MODE != ReaderSetting.RIGHT){
                    SetHandedMode(ReaderSetting.RIGHT);
                }
            }
        });

        // The light mode is stored in the static field first, so SetLightMode and later rebuilds
        // use it.
        rl_light_on.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ReaderSetting.LIGHT_MODE = true;
                SetLightMode(ReaderSetting.LIGHT_MODE);
            }
        });
        rl_light_off.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ReaderSetting.LIGHT_MODE = false;
                SetLightMode(ReaderSetting.LIGHT_MODE);
            }
        });
        // Applies the theme to the new views, then scrolls the strip to the current item. In
        // landscape the thumbnail index is the spread times two, because the strip holds one
        // thumbnail per page: spread 3 maps to thumbnail 6.
        SetLightMode(ReaderSetting.LIGHT_MODE);
        if(ForcePortrait){
            rv_comic_preview.scrollToPosition(NowPosition);
        }else{
            if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT) {
                rv_comic_preview.scrollToPosition(NowPosition);
            }else if(ReaderSetting.SCREEN_MODE == ReaderSetting.LANDSCAPE) {

                rv_comic_preview.scrollToPosition(NowPosition*2);
            }else{
                rv_comic_preview.scrollToPosition(NowPosition);
            }
        }

    }
    /**
     * Requests the device orientation, then rebuilds the views and adapter for that mode.
     */
    private void SetScreenMode(int orientation){
        if(orientation == ReaderSetting.PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SetScreenModePortrait();
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            SetScreenModeLandscape();
        }
    }
    /**
     * Portrait build. It saves the mode unless forced, rebuilds the overlays, forces vertical
     * reading for portrait-only books, widens the panels to full width, converts the position and
     * padding when coming from landscape, and installs a new single-page adapter.
     */
    private void SetScreenModePortrait(){
        if(!ForcePortrait){
            ReaderSetting.SCREEN_MODE = ReaderSetting.PORTRAIT;
            SettingSP.edit().putInt("SCREEN_MODE", ReaderSetting.PORTRAIT).apply();
        }
        FindViewById();

        if(ForcePortrait){
            SetReaderMode(ReaderSetting.VERTICAL);
        }else{
            SetReaderMode(ReaderSetting.READER_ORIENTATION_MODE);
        }


        // Portrait panels span the full width; landscape sets them to 270 dp.
        rl_reader_setting.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_reader_setting.requestLayout();
        rl_reader_vollist.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_reader_vollist.requestLayout();

        // 從雙頁切回單頁時，移除橫式補上的空白頁
        if(ChangeScreenMode){
            // Turns a spread index back into a single-page index with p*2-1, so spread 3 gives
            // page 5 (spread 0, the first page alone, gives page 0). This runs only when
            // ChangeScreenMode was set by the screen button, and the flag is cleared below so it
            // happens once per switch.
            NowPosition = Math.max(0, NowPosition*2-1);
            if(comicData.Pages.size()> 0) {
                // Strips the landscape padding: two blank entries when the second-to-last entry
                // is blank, otherwise one. The single blank trailer for portrait is added again
                // just below.
                if (comicData.Pages.get(comicData.Pages.size() - 2).ImageURL.equals("")) {
                    comicData.Pages.remove(comicData.Pages.size() - 1);
                    comicData.Pages.remove(comicData.Pages.size() - 1);
                } else {
                    comicData.Pages.remove(comicData.Pages.size() - 1);
                }
            }
            ChangeScreenMode =false;
        }

        // Coming from landscape, 20 pages padded to 22 entries become 20 after stripping and then
        // 21 with this trailer.
        if(comicData.Pages.size()> 0) {
            comicData.Pages.add(new ComicPage());
        }

        // A new adapter is built rather than updated, so that it uses the re-padded list.
        mainReaderAdapter = new MainReaderAdapter(comicData, this, Token, BookID);
        rv_comicreader.setAdapter(mainReaderAdapter);
        SetReaderSetting();
    }
    /**
     * Landscape build. It always saves the mode, rebuilds the overlays, restores the saved reading
     * orientation, sets both panels to 270 dp with no margins and installs a new spread adapter.
     */
    private void SetScreenModeLandscape(){
        ReaderSetting.SCREEN_MODE = ReaderSetting.LANDSCAPE;
        SettingSP.edit().putInt("SCREEN_MODE", ReaderSetting.LANDSCAPE).apply();
        FindViewById();


        SetReaderMode(ReaderSetting.READER_ORIENTATION_MODE);

        rl_reader_setting.getLayoutParams().width = (int) (density * 270);
        rl_reader_setting.requestLayout();
        Utils.setMargins(rl_reader_setting, 0, 0, 0, 0);

        rl_reader_vollist.getLayoutParams().width = (int) (density * 270);
        rl_reader_vollist.requestLayout();
        Utils.setMargins(rl_reader_vollist, 0, 0, 0, 0);

        // Coming from portrait, page p becomes spread (p+1)/2, so page 5 gives 3 and page 0 gives
        // 0. The single blank trailer added in portrait is removed.
        if(ChangeScreenMode){
            NowPosition = (NowPosition+1)/2 ;
            comicData.Pages.remove(comicData.Pages.size()-1);
            ChangeScreenMode =false;
        }

        // 補空白頁讓雙頁顯示時頁數成對
        if(comicData.Pages.size()> 0) {
            // Padding always leaves an even length: 20 pages get two blanks and become 22, and 21
            // pages get one and also become 22. The portrait setter depends on this shape when it
            // strips the padding.
            if (comicData.Pages.size() % 2 == 0) {
                comicData.Pages.add(new ComicPage());
                comicData.Pages.add(new ComicPage());
            } else {
                comicData.Pages.add(new ComicPage());
            }
        }
        mainReaderTwoColumnAdapter = new MainReaderTwoColumnAdapter(comicData, this, Token, BookID);
        rv_comicreader.setAdapter(mainReaderTwoColumnAdapter);
        Log.d("ttt","SetScreenModeLandscape");
        SetReaderSetting();
    }
    /**
     * Applies the light or dark theme: picks the icon drawables, text colours and backgrounds,
     * sets the icons and saves the choice. Bar backgrounds are ARGB colours whose first hex pair
     * is the alpha, so they stay partly see-through over the pages. The screen icon shows the
     * current mode, and the open preview switch uses the blue icon in both themes.
     */
    private void SetLightMode(boolean Mode){
        if(Mode){
            iv_back_drawable = R.drawable.ic_back_iv_black;
            iv_screen_portrait_drawable = R.drawable.ic_screen_iv_portrait_black;
            iv_screen_landscape_drawable = R.drawable.ic_screen_iv_landscape_black;
            iv_setting_drawable = R.drawable.ic_setting_iv_black;
            iv_toend_drawable = R.drawable.ic_leftarrow_iv_black;
            iv_tostart_drawable = R.drawable.ic_rightarrow_iv_black;
            iv_preview_switch_off_drawable = R.drawable.ic_previewoff_iv_black;
            iv_comment_drawable = R.drawable.ic_comment_iv_black;
            iv_booklist_drawable = R.drawable.ic_tobooklist_iv_black;

            tv_comic_title.setTextColor(Color.parseColor("#354052"));
            tv_comic_page.setTextColor(Color.parseColor("#354052"));
            tv_back.setTextColor(Color.parseColor("#354052"));
            tv_tonext.setTextColor(Color.parseColor("#354052"));
            tv_topre.setTextColor(Color.parseColor("#354052"));

            rl_comicreader.setBackgroundColor(Color.parseColor("#ffffff"));
            rl_comic_preview.setBackgroundColor(Color.parseColor("#E6ffffff"));
            rl_readerheader.setBackgroundColor(Color.parseColor("#E6ffffff"));
            rl_readerbottom_func.setBackgroundColor(Color.parseColor("#E6ffffff"));

            iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_select);
            iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_unselect);
        }else{
            iv_back_drawable = R.drawable.ic_back_iv_white;
            iv_screen_portrait_drawable = R.drawable.ic_screen_iv_portrait_white;
            iv_screen_landscape_drawable = R.drawable.ic_screen_iv_landscape_white;
            iv_setting_drawable = R.drawable.ic_setting_iv_white;
            iv_toend_drawable = R.drawable.ic_leftarrow_iv_white;
            iv_tostart_drawable = R.drawable.ic_rightarrow_iv_white;
            iv_preview_switch_off_drawable = R.drawable.ic_previewoff_iv_white;
            iv_comment_drawable = R.drawable.ic_comment_iv_white;
            iv_booklist_drawable = R.drawable.ic_tobooklist_iv_white;

            tv_comic_title.setTextColor(Color.parseColor("#ffffff"));
            tv_comic_page.setTextColor(Color.parseColor("#ffffff"));
            tv_back.setTextColor(Color.parseColor("#ffffff"));
            tv_tonext.setTextColor(Color.parseColor("#ffffff"));
            tv_topre.setTextColor(Color.parseColor("#ffffff"));

            rl_comicreader.setBackgroundColor(Color.parseColor("#000000"));
            rl_comic_preview.setBackgroundColor(Color.parseColor("#b2000000"));
            rl_readerheader.setBackgroundColor(Color.parseColor("#b2000000"));
            rl_readerbottom_func.setBackgroundColor(Color.parseColor("#b2000000"));

            iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_unselect);
            iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_select);
        }

        iv_preview_switch_on_drawable = R.drawable.ic_previewon_iv_blue;
        iv_back.setImageResource(iv_back_drawable);
        if(ForcePortrait){
            iv_screen.setImageResource(iv_screen_portrait_drawable);
        }else{
            if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT) {
                iv_screen.setImageResource(iv_screen_portrait_drawable);
            }else{
                iv_screen.setImageResource(iv_screen_landscape_drawable);
            }
        }

        iv_setting.setImageResource(iv_setting_drawable);
        iv_comment.setImageResource(iv_comment_drawable);
        iv_booklist.setImageResource(iv_booklist_drawable);
        if(ComicPreViewShow){
            iv_preview_switch.setImageResource(iv_preview_switch_on_drawable);
        }else{
            iv_preview_switch.setImageResource(iv_preview_switch_off_drawable);
        }

        // Saved under LIGHT_MODE, which SetSettingArea reads to mark the option.
        SettingSP.edit().putBoolean("LIGHT_MODE", Mode).apply();
    }
    /**
     * Values other than HORIZONTAL and VERTICAL fall back to horizontal.
     */
    private void SetReaderMode(int orientation){
        if(orientation == ReaderSetting.HORIZONTAL){
            SetReaderModeHorizontal();
        }else if (orientation == ReaderSetting.VERTICAL){
            SetReaderModeVertical();
        }else{
            SetReaderModeHorizontal();
        }
    }
    /**
     * Paged mode. The fling listener is cleared first because SnapHelper.attachToRecyclerView
     * throws if the RecyclerView already has an OnFlingListener, and each SetEvent creates a new
     * helper. Left-hand mode reverses the layout so the first page sits on the right.
     */
    private void SetReaderModeHorizontal(){
        iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_unselect);
        iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_select);
        rv_comicreader.setOnFlingListener(null);
        snapHelper_main.attachToRecyclerView(rv_comicreader);
        if(!ForcePortrait){
            ReaderSetting.READER_ORIENTATION_MODE = ReaderSetting.HORIZONTAL;
            SettingSP.edit().putInt("READER_ORIENTATION_MODE", ReaderSetting.HORIZONTAL).apply();
        }
        if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
            layoutManager_reader.setReverseLayout(true);
        }else{
            layoutManager_reader.setReverseLayout(false);
        }
        layoutManager_reader.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_comicreader.setLayoutManager(layoutManager_reader);
    }
    /**
     * Continuous scroll: the snap helper is detached and pages run top to bottom without reversal.
     * Portrait-only books also lose the overscroll effect and the padding.
     */
    private void SetReaderModeVertical(){
        iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_select);
        iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_unselect);
        snapHelper_main.attachToRecyclerView(null);
        if(!ForcePortrait){
            ReaderSetting.READER_ORIENTATION_MODE = ReaderSetting.VERTICAL;
            SettingSP.edit().putInt("READER_ORIENTATION_MODE", ReaderSetting.VERTICAL).apply();
        }
        layoutManager_reader.setReverseLayout(false);
        layoutManager_reader.setOrientation(LinearLayoutManager.VERTICAL);
        rv_comicreader.setLayoutManager(layoutManager_reader);

        if(ForcePortrait){
            rv_comicreader.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rv_comicreader.setClipToPadding(false);
            rv_comicreader.setPadding(0, 0, 0, 0);
        }
    }
    /**
     * Unknown values fall back to left-hand mode.
     */
    private void SetHandedMode(int direction){
        if(direction == ReaderSetting.LEFT){
            SetHandedModeLeft();
        }else if(direction == ReaderSetting.RIGHT){
            SetHandedModeRight();
        }else{
            SetHandedModeLeft();
        }
    }
    /**
     * Left-hand mode is saved every time, even for forced books. Horizontal reading is reversed
     * and the seek bar is laid out right to left, so the thumb moves the same way as the pages.
     */
    private void SetHandedModeLeft(){
        iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_select);
        iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_unselect);
        ReaderSetting.HAND_MODE = ReaderSetting.LEFT;
        SettingSP.edit().putInt("HAND_MODE", ReaderSetting.LEFT).apply();
        if(ReaderSetting.READER_ORIENTATION_MODE == ReaderSetting.HORIZONTAL){
            layoutManager_reader.setReverseLayout(true);
            rv_comicreader.setLayoutManager(layoutManager_reader);
        }
        skbar_comic_progress.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        //Preview  LinearLayoutManager需重設一次 才為反向
        layoutManager_preview.setReverseLayout(true);
        rv_comic_preview.setLayoutManager(layoutManager_preview);

        // In left-hand mode the next button is labelled next and the other previous, matching the
        // handlers in SetEvent.
        if(comicData.IsSerial){
            tv_tonext.setText("下一話");
            tv_topre.setText("前一話");
        }else{
            tv_tonext.setText("下一集");
            tv_topre.setText("前一集");
        }
    }
    /**
     * Mirrors left-hand mode: no reversal, a left-to-right seek bar and the two button labels
     * swapped.
     */
    private void SetHandedModeRight(){
        iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_unselect);
        iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_select);
        ReaderSetting.HAND_MODE = ReaderSetting.RIGHT;
        SettingSP.edit().putInt("HAND_MODE", ReaderSetting.RIGHT).apply();
        if(ReaderSetting.READER_ORIENTATION_MODE == ReaderSetting.HORIZONTAL){
            layoutManager_reader.setReverseLayout(false);
            rv_comicreader.setLayoutManager(layoutManager_reader);
        }
        skbar_comic_progress.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        //Preview
        layoutManager_preview.setReverseLayout(false);
        rv_comic_preview.setLayoutManager(layoutManager_preview);

        if(comicData.IsSerial){
            tv_tonext.setText("前一話");
            tv_topre.setText("下一話");
        }else{
            tv_tonext.setText("前一集");
            tv_topre.setText("下一集");
        }

    }
    //UI
    SeekBar skBar_light;
    /**
     * Shows or hides the header and footer together, with their slide animations; showing them
     * also centres the thumbnail strip on NowPosition.
     */
    public void SetFunctionArea(boolean display){
        if(display){
            rl_readerheader.startAnimation(header_slide_down);
            rl_readerheader.setVisibility(View.VISIBLE);
            rl_readerbottom.startAnimation(footer_slide_up);
            rl_readerbottom.setVisibility(View.VISIBLE);
            displayFuncArea = true;
            comic_preview_setcenter(NowPosition);
        }else{
            rl_readerheader.startAnimation(header_slide_up);
            rl_readerheader.setVisibility(View.GONE);
            rl_readerbottom.startAnimation(footer_slide_down);
            rl_readerbottom.setVisibility(View.GONE);
            displayFuncArea = false;
        }
    }
    /**
     * Opening the panel marks the options from the saved preferences, using HORIZONTAL, LEFT and
     * dark as defaults when nothing is saved. The shared background is shown with the panel, so a
     * tap outside it closes the panel.
     */
    public void SetSettingArea(boolean display){
        if(display){
            rl_reader_setting.startAnimation(footer_slide_up);
            rl_reader_setting.setVisibility(View.VISIBLE);
            rl_reader_setting_bg.setVisibility(View.VISIBLE);
            displaySetting = true;
            int READER_ORIENTATION_MODE = SettingSP.getInt("READER_ORIENTATION_MODE", ReaderSetting.HORIZONTAL);
            int HAND_MODE = SettingSP.getInt("HAND_MODE", ReaderSetting.LEFT);
            boolean LIGHT_MODE = SettingSP.getBoolean("LIGHT_MODE", false);

            if( READER_ORIENTATION_MODE == ReaderSetting.HORIZONTAL){
                iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_select);
                iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_unselect);
            }else{
                iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_unselect);
                iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_select);
            }

            if( HAND_MODE == ReaderSetting.LEFT){
                iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_select);
                iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_unselect);
            }else{
                iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_unselect);
                iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_select);
            }
            if( LIGHT_MODE){
                iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_select);
                iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_unselect);
            }else{
                iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_unselect);
                iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_select);
            }

        }else{
            rl_reader_setting.startAnimation(footer_slide_down);
            rl_reader_setting.setVisibility(View.GONE);
            rl_reader_setting_bg.setVisibility(View.GONE);
            displaySetting = false;
        }
    }
    /**
     * Uses the same background view as the settings panel, so opening or closing either panel
     * toggles it.
     */
    public void SetVollistArea(boolean display){
        if(display){
            rl_reader_vollist.startAnimation(footer_slide_up);
            rl_reader_vollist.setVisibility(View.VISIBLE);
            rl_reader_setting_bg.setVisibility(View.VISIBLE);
            displayVolList = true;
        }else{
            rl_reader_vollist.startAnimation(footer_slide_down);
            rl_reader_vollist.setVisibility(View.GONE);
            rl_reader_setting_bg.setVisibility(View.GONE);
            displayVolList = false;
        }
    }
    /**
     * Toggles the strip. Hiding it uses INVISIBLE, so the strip keeps its layout space.
     */
    private void DisplayCoimcPreview(){
        ComicPreViewShow = !ComicPreViewShow;
        if(ComicPreViewShow){
            iv_preview_switch.setImageResource(iv_preview_switch_on_drawable);
            rl_comic_preview.startAnimation(comicpreview_slide_right);
            rl_comic_preview.setVisibility(View.VISIBLE);
            comic_preview_setcenter(NowPosition);
        }else{
            iv_preview_switch.setImageResource(iv_preview_switch_off_drawable);
            rl_comic_preview.startAnimation(comicpreview_slide_left);
            rl_comic_preview.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Brings the thumbnail for center_pos into view and centres it. The first scrollToPosition
     * makes sure it is laid out, findViewByPosition gives its left edge, and scrollBy shifts it.
     * With a 1080 px screen, 200 px thumbnails and a left edge at 700, the shift is 700-540+100 =
     * 260, which leaves the thumbnail's centre at 540. In landscape the first thumbnail of the
     * spread is used: left-hand mode puts its right edge at the centre and right-hand mode puts
     * its left edge there. If the view is not laid out, the method only scrolls to the item.
     */
    private void comic_preview_setcenter(int center_pos){
        if(ForcePortrait){
            rv_comic_preview.scrollToPosition(center_pos);
        }else{
            if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT) {
                rv_comic_preview.scrollToPosition(center_pos);
            }else{
                rv_comic_preview.scrollToPosition(center_pos*2);
            }
        }

        // The adapter is notified both before and after the centring shift.
        comicPreviewAdapter.notifyDataSetChanged();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        // 將目前頁的縮圖捲到預覽列中央
        if(ForcePortrait){
            View view = rv_comic_preview.getLayoutManager().findViewByPosition(center_pos);
            if(view != null){
                int center_space = view.getLeft()-(displayWidth/2)+(comicPreviewAdapter.PreviewItemWidth)/2;
                rv_comic_preview.scrollBy(center_space,0);
            }else{
                rv_comic_preview.scrollToPosition(NowPosition);
            }
        }else{
            if(ReaderSetting.SCREEN_MODE == ReaderSetting.PORTRAIT) {
                View view = rv_comic_preview.getLayoutManager().findViewByPosition(center_pos);
                if(view != null){
                    int center_space = view.getLeft()-(displayWidth/2)+(comicPreviewAdapter.PreviewItemWidth)/2;
                    rv_comic_preview.scrollBy(center_space,0);
                }else{
                    rv_comic_preview.scrollToPosition(NowPosition);
                }

            }else{
                View view = rv_comic_preview.getLayoutManager().findViewByPosition(center_pos*2);
                int center_space = 0;
                if(view != null){
                    if(ReaderSetting.HAND_MODE == ReaderSetting.LEFT){
                        center_space = view.getLeft()-(displayWidth/2)+(comicPreviewAdapter.PreviewItemWidth);
                    }else{
                        center_space = view.getLeft()-(displayWidth/2);
                    }
                    rv_comic_preview.scrollBy(center_space,0);
                }else{
                    rv_comic_preview.scrollToPosition(NowPosition*2);
                }
            }
        }
        comicPreviewAdapter.notifyDataSetChanged();
    }
    /**
     * Looks up the next volume with a fresh token when signed in, or with an empty token
     * otherwise. Only a success listener is attached, so a token error starts nothing.
     */
    public void GetNext(){
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo!=null) {
            if (mUser != null) {
                mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        Async_GetNextVol(result.getToken());
                    }
                });
            }else{
                Async_GetNextVol("");
            }
        }else{
            Async_GetNextVol("");
        }
    }
    /**
     * Mirror of GetNext that calls Async_GetPreVol.
     */
    public void GetPre(){
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo!=null) {
            if (mUser != null) {
                mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        Async_GetPreVol(result.getToken());
                    }
                });
            }else{
                Async_GetPreVol("");
            }
        }else{
            Async_GetPreVol("");
        }
    }
    /**
     * Online, it asks the API for the next volume while a spinner shows, then loads that volume in
     * place if it is purchased or opens BuyBookDialog for it if not. Offline, it searches
     * purchased_books for a downloaded volume of the same group with a higher vol, loads the
     * lowest one, or shows a notice that there is no next volume.
     */
    public void Async_GetNextVol(String Token) {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo != null){
            final ProgressDialog progressDoalog;
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMessage("Loading...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();


            HttpUrl booksUrl = HttpUrl.parse(TongliApplication.API + "/Book/NextVol/" + BookID);
            HttpUrl.Builder urlBuilder = booksUrl.newBuilder();
            Request request = new Request.Builder()
                    .header("Authorization", "Bearer " + Token) //加入 JWT
                    .url(urlBuilder.toString())
                    .build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    progressDoalog.dismiss();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The spinner is dismissed before the body is read, for both success and error
                    // replies.
                    progressDoalog.dismiss();
                    final String responseData = response.body().string();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJson = new JSONObject(responseData);
                            BookID_Next = Utils.JsonString("BookID", responseJson);
                            IsPurchased_Next = Utils.JsonBoolean("IsPurchased", responseJson);
                            IsFree_Next = Utils.JsonBoolean("IsFree", responseJson);
                            ForcePortrait_Next = Utils.JsonBoolean("IsPortrait", responseJson);
                            ForceLTR_Next = Utils.JsonBoolean("IsLTR", responseJson);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A purchased volume replaces BookID and is reloaded in place,
                                    // keeping the current trial token.
                                    if (IsPurchased_Next) {
                                        BookID = BookID_Next;
                                        Async_GetComicData(BookID,freeTrialToken);
                                    } else {
                                        // An unpurchased volume opens the purchase dialog with the
                                        // group id, that volume's id and its free, portrait and
                                        // LTR flags.
                                        new BuyBookDialog(ComicReader.this, BookGroupID, BookID_Next, "false", IsPurchased_Next, IsFree_Next, ForcePortrait_Next, ForceLTR_Next).show();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final int StatusCode = response.code();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(ComicReader.this, StatusCode, responseData);
                            }
                        });
                    }
                }
            });
        }else{
            Cursor cursor;
            // The offline lookup uses b_book_group_id and b_vol from the last local load;
            // ascending order makes the first row the nearest following volume.
            cursor = db.rawQuery("SELECT * FROM " +"purchased_books"+" where book_group_id = ? and vol > ? and is_downloaded = 1 order by vol asc", new String[]{String.valueOf(b_book_group_id), String.valueOf(b_vol)});
            cursor.moveToFirst();
            // With no matching row, a notice appears whose OK button only closes it.
            if(cursor.getCount()< 1){
                cursor.close();
                AlertDialog.Builder builder = new AlertDialog.Builder(ComicReader.this);
                builder.setCancelable(false);
                builder.setMessage("沒有下一集了");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }else{
                // Column 0 of the row becomes the new BookID.
                BookID = cursor.getString(0);
                cursor.close();
                Async_GetComicData(BookID,freeTrialToken);
            }
        }
    }
    /**
     * Mirror of Async_GetNextVol for the previous volume: the PreVol endpoint online, and offline
     * the highest downloaded vol below the current one.
     */
    public void Async_GetPreVol(String Token) {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if(networkInfo != null){
            final ProgressDialog progressDoalog;
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMessage("Loading...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();


            HttpUrl booksUrl = HttpUrl.parse(TongliApplication.API + "/Book/PreVol/" + BookID);
            HttpUrl.Builder urlBuilder = booksUrl.newBuilder();
            Request request = new Request.Builder()
                    .header("Authorization", "Bearer " + Token) //加入 JWT
                    .url(urlBuilder.toString())
                    .build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    progressDoalog.dismiss();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    progressDoalog.dismiss();
                    final String responseData = response.body().string();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseJson = new JSONObject(responseData);
                            BookID_Pre = Utils.JsonString("BookID", responseJson);
                            IsPurchased_Pre = Utils.JsonBoolean("IsPurchased", responseJson);
                            IsFree_Pre = Utils.JsonBoolean("IsFree", responseJson);
                            ForcePortrait_Pre = Utils.JsonBoolean("IsPortrait", responseJson);
                            ForceLTR_Pre = Utils.JsonBoolean("IsLTR", responseJson);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (IsPurchased_Pre) {
                                        // BookID is set before the load, so later requests use the
                                        // new volume.
                                        BookID = BookID_Pre;
                                        Async_GetComicData(BookID_Pre,freeTrialToken);
                                    } else {
                                        new BuyBookDialog(ComicReader.this, BookGroupID, BookID_Pre, "false", IsPurchased_Pre, IsFree_Pre, ForcePortrait_Pre, ForceLTR_Pre).show();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final int StatusCode = response.code();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(ComicReader.this, StatusCode, responseData);
                            }
                        });
                    }
                }
            });
        }else{
            Cursor cursor;
            // Descending order makes the first row the nearest earlier volume.
            cursor = db.rawQuery("SELECT * FROM " +"purchased_books"+" where book_group_id = ? and vol < ? and is_downloaded = 1 order by vol desc", new String[]{String.valueOf(b_book_group_id), String.valueOf(b_vol)});
            cursor.moveToFirst();
            if(cursor.getCount()< 1){
                cursor.close();
                AlertDialog.Builder builder = new AlertDialog.Builder(ComicReader.this);
                builder.setCancelable(false);
                builder.setMessage("沒有上一集了");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }else{
                BookID = cursor.getString(0);
                cursor.close();
                Async_GetComicData(BookID,freeTrialToken);
            }
        }
    }
}
