/*
 * Shows the detail page for one book or book group and lets the user share it, follow it, buy it
 * or open its authors. onCreate takes the ids and flags from a deep-link URI's query parameters or
 * from intent extras. CheckToken then gets a Firebase ID token, and Async_GetBook loads the book
 * with it. The parsed Book is stored in mBook, and SetBookInfo fills the header, cover, stars,
 * authors, promotion button, heart icon, tag strip and the two-page pager. The pager's fragments
 * receive the ids through one shared Bundle. OkHttp callbacks run off the UI thread and pass every
 * view change back through runOnUiThread.
 */
package com.soltazo.android.Activity.Book;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.GetBookClient;
import com.soltazo.android.API.GetTagListClient;
import com.soltazo.android.API.SubScribe.DeleteSubScribeClient;
import com.soltazo.android.API.SubScribe.PutSubScribeClient;
import com.soltazo.android.Activity.AuthorActivity;
import com.soltazo.android.Activity.Book.Adapter.TagAdapter;
import com.soltazo.android.Activity.Book.Model.Tag;
import com.soltazo.android.Activity.BookcaseFragment.SubScribeNoticeCenter;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.Dialog.BuyBookDialog;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.ShoppingCartActivity;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookActivity extends AppCompatActivity {

    /**
     * Either id may be empty. The share handler treats an empty BookID as meaning a group page.
     * SetBookInfo replaces BookGroupID with the group id from each loaded book.
     */
    public String BookGroupID = "";
    public String BookID = "";
    /**
     * IsSerial is sent as a "true"/"false" string in every book, subscribe and unsubscribe
     * request, and the status row flips it. IsFreeTrialOver is read only from extras and only
     * decides whether onCreate opens the purchase dialog.
     */
    Boolean IsSerial=false,IsFreeTrialOver = false;
    /**
     * Set only when the loaded book is serial and has a SerialTag; otherwise it keeps whatever
     * value it had before.
     */
    public String SerialTagID;
    /**
     * Replaced with a new adapter on every SetBookInfo call, while the two fragment instances it
     * serves stay the same.
     */
    public BookInfoPagerAdapter bookinfopageradapter;
    FirebaseUser mUser;
    FirebaseAuth mAuth;
    /**
     * Both are set to "" in onCreate, and no other code in this class writes them.
     */
    String TongLi_Coin,Bonus_Coin;
    /**
     * Sent with each book request. It is "" when no user is signed in or when the token fetch
     * failed.
     */
    String Token;
    /**
     * Null until the first successful load. Most handlers check it before use. The promotion
     * button is only made visible after a load.
     */
    Book mBook;
    /**
     * Read from the extras, and in this class passed only to BuyBookDialog.
     */
    Boolean ForcePortrait=false,ForceLTR=false;

    RelativeLayout rl_book_top;
    RelativeLayout rl_book_info;
    RelativeLayout rl_book_star;
    RelativeLayout rl_book_track;
    RelativeLayout rl_book_buyall;
    RelativeLayout rl_book_status;
    RelativeLayout rl_book_tag;
    RelativeLayout rl_book_tab;

    ImageView iv_book_back;
    ImageView iv_book_cover;
    ImageView iv_book_share;
    ImageView iv_book_download;
    ImageView iv_book_star1;
    ImageView iv_book_star2;
    ImageView iv_book_star3;
    ImageView iv_book_star4;
    ImageView iv_book_star5;
    ImageView iv_book_track;
    ImageView iv_book_tag;

    Button btn_promotion;

    TextView tv_book_header;
    TextView tv_book_title;
    TextView tv_book_subtitle;
    TextView tv_book_commentcount;
    TextView tv_book_author1;
    TextView tv_book_author2;
    TextView tv_book_author3;
    TextView tv_book_author4;
    TextView tv_book_author5;
    TextView tv_book_author6;
    TextView tv_book_grade18;
    TextView tv_book_region;
    TextView tv_book_onshelfdate;
    TextView tv_book_track;
    TextView tv_book_status;
    TextView tv_book_buyall;

    NestedScrollView nsv_book;
    ViewPager vp_book;
    TabLayout tab_book;
    RecyclerView rv_book_tag;
    TagAdapter tagadapter;
    List<Tag> Tags;
    /**
     * Set by SetBookInfo to whether the server's group id differs from the id held before the
     * load. For example, a page opened by BookID alone starts with "" and gets "G1" back, which
     * gives true.
     */
    Boolean BookGroupChange;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    BookNoticeCenter.OnDataChangedListener onDataChangedListener;

    /**
     * Each fragment is created once per activity and reused across reloads. RefreshBookData writes
     * BookID straight into both.
     */
    VolListFragment vollistfragment = new VolListFragment();
    CommentFragment commentfragment = new CommentFragment();
    /**
     * Both fragments receive this one Bundle as their arguments, and SetBookInfo refills it on
     * every load. Keys put by an earlier load stay in it unless they are overwritten.
     */
    Bundle bundle = new Bundle();

    public BookActivity() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The back icon also calls this method, so both ways of leaving play the same
        // right_in/right_out transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        // A transparent status bar with the light flag places dark status icons over the white
        // window background set below.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //FireBase
        mAuth = FirebaseAuth.getInstance();
        // mUser is assigned only here, so the follow and buy-all handlers check the user who was
        // signed in when the page was created.
        mUser = mAuth.getCurrentUser();

        // FindViewByID must run first, because Initial attaches listeners to the views it looks
        // up.
        FindViewByID();
        Initial();

        Intent intent = getIntent();
        Uri data = intent.getData();
        // A deep link takes priority over extras. When a URI is present, the extras are ignored,
        // so IsFreeTrialOver, ForcePortrait and ForceLTR stay false. For example,
        // "?id=42&isGroup=true&isSerials=false" gives BookGroupID "42" and BookID "".
        // Boolean.parseBoolean returns false for a missing value or any value other than "true",
        // so a link without isGroup treats its id as a BookID. A missing id parameter sets that
        // field to null.
        if (data != null){
            if(Boolean.parseBoolean(data.getQueryParameter("isGroup"))){
                BookGroupID = data.getQueryParameter("id");
            } else {
                BookID = data.getQueryParameter("id");
            }
            IsSerial = Boolean.parseBoolean(data.getQueryParameter("isSerials"));

        }else{
        // Missing extras reset the ids to "" rather than leaving them null. IsSerial and
        // IsFreeTrialOver keep false when absent.
        if (intent.hasExtra("BookGroupID")) {BookGroupID = intent.getStringExtra("BookGroupID");}else{BookGroupID="";}
        if (intent.hasExtra("BookID")) {BookID = intent.getStringExtra("BookID");}else{BookID="";}
        if (intent.hasExtra("IsSerial")) {IsSerial = intent.getBooleanExtra("IsSerial", false);}
        if (intent.hasExtra("IsFreeTrialOver")) {IsFreeTrialOver = intent.getBooleanExtra("IsFreeTrialOver", false);}
        if (intent.hasExtra("ForcePortrait")) {ForcePortrait = intent.getBooleanExtra("ForcePortrait", false);}else{ForcePortrait = false;}
        if (intent.hasExtra("ForceLTR")) {ForceLTR = intent.getBooleanExtra("ForceLTR", false);}else{ForceLTR = false;}
        }
        // The tab container's height becomes the tab strip's height plus the height reported by
        // BookNoticeCenter. For example, a 48 px strip with availableHeight 600 gives 648.
        // requestLayout is needed for the changed LayoutParams to take effect.
        onDataChangedListener = new BookNoticeCenter.OnDataChangedListener() {
            @Override
            public void onDataChanged(int availableHeight) {
                rl_book_tab.getLayoutParams().height = tab_book.getLayoutParams().height+availableHeight;
                rl_book_tab.requestLayout();
            }
        };
        // Registered with a singleton and removed in onDestroy. Otherwise the singleton would keep
        // calling into a dead activity.
        BookNoticeCenter.getInstance().addOnDataChangedListener(onDataChangedListener);

        BookGroupChange = true;

        TongLi_Coin = "";
        Bonus_Coin = "";

        // Starts the first load. The page stays unfilled until Async_GetBook's success path runs
        // SetBookInfo.
        CheckToken();

        // Opened at once, before any book data arrives, using the ids and orientation flags from
        // the intent.
        if (IsFreeTrialOver){
            BuyBookDialog buy = new BuyBookDialog(BookActivity.this,BookGroupID,BookID,"false",false,false,ForcePortrait,ForceLTR);
            buy.show();
        }

    }

    /**
     * Switches the page to another volume of the same group. It sets BookID on the activity and
     * both fragments, then reloads through CheckToken so the request carries a current token.
     * BookGroupID and IsSerial are left as they are.
     */
    public void RefreshBookData(String BookID2){
        this.BookID = BookID2;
        this.vollistfragment.BookID = BookID2;
        this.commentfragment.BookID = BookID2;
        CheckToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate. dismissProgress closes any
        // progress dialog that a pending follow or unfollow request left open.
        BookNoticeCenter.getInstance().removeOnDataChangedListener(onDataChangedListener);
        MProgressDialog.dismissProgress();
    }

    private void FindViewByID() {
        rl_book_top = (RelativeLayout)findViewById(R.id.rl_book_top);
        iv_book_back = (ImageView) findViewById(R.id.iv_book_back);
        iv_book_download = (ImageView) findViewById(R.id.iv_book_download);
        iv_book_share = (ImageView) findViewById(R.id.iv_book_share);
        tv_book_header = (TextView) findViewById(R.id.tv_book_header);

        nsv_book = (NestedScrollView) findViewById(R.id.nsv_book);

        rl_book_info = (RelativeLayout)findViewById(R.id.rl_book_info);
        iv_book_cover = (ImageView) findViewById(R.id.iv_book_cover);
        tv_book_title = (TextView) findViewById(R.id.tv_book_title);
        tv_book_subtitle = (TextView) findViewById(R.id.tv_book_subtitle);
        rl_book_star = (RelativeLayout)findViewById(R.id.rl_book_star);
        iv_book_star1 = (ImageView) findViewById(R.id.iv_book_star1);
        iv_book_star2 = (ImageView) findViewById(R.id.iv_book_star2);
        iv_book_star3 = (ImageView) findViewById(R.id.iv_book_star3);
        iv_book_star4 = (ImageView) findViewById(R.id.iv_book_star4);
        iv_book_star5 = (ImageView) findViewById(R.id.iv_book_star5);
        tv_book_commentcount = (TextView) findViewById(R.id.tv_book_commentcount);
        tv_book_author1 = (TextView) findViewById(R.id.tv_book_author1);
        tv_book_author2 = (TextView) findViewById(R.id.tv_book_author2);
        tv_book_author3 = (TextView) findViewById(R.id.tv_book_author3);
        tv_book_author4 = (TextView) findViewById(R.id.tv_book_author4);
        tv_book_author5 = (TextView) findViewById(R.id.tv_book_author5);
        tv_book_author6 = (TextView) findViewById(R.id.tv_book_author6);
        tv_book_grade18 = (TextView) findViewById(R.id.tv_book_grade18);
        tv_book_region = (TextView) findViewById(R.id.tv_book_region);
        tv_book_onshelfdate = (TextView) findViewById(R.id.tv_book_onshelfdate);
        rl_book_track = (RelativeLayout)findViewById(R.id.rl_book_track);
        iv_book_track = (ImageView) findViewById(R.id.iv_book_track);
        tv_book_track = (TextView) findViewById(R.id.tv_book_track);
        rl_book_status = (RelativeLayout)findViewById(R.id.rl_book_status);
        tv_book_status = (TextView) findViewById(R.id.tv_book_status);
        rl_book_buyall = (RelativeLayout)findViewById(R.id.rl_book_buyall);
        tv_book_buyall = (TextView) findViewById(R.id.tv_book_buyall);

        rl_book_tag = (RelativeLayout)findViewById(R.id.rl_book_tag);
        iv_book_tag = (ImageView) findViewById(R.id.iv_book_tag);
        rv_book_tag = (RecyclerView) findViewById(R.id.rv_book_tag);

        rl_book_tab = (RelativeLayout)findViewById(R.id.rl_book_tab);
        tab_book = (TabLayout) findViewById(R.id.tab_book);
        vp_book = (ViewPager) findViewById(R.id.vp_book);

        btn_promotion = (Button)findViewById(R.id.btn_promotion);
    }

    /**
     * Attaches listeners that do not depend on loaded data. Each handler reads mBook when clicked,
     * so it always acts on the most recent load.
     */
    private  void Initial(){

        // Routed through onBackPressed so the icon plays the same exit animation as the system
        // back button.
        iv_book_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        iv_book_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before the first load. A book with an empty BookID is shared as a
                // group. For example, BookID "" and BookGroupID "G7" produce id=G7 and
                // isGroup=true.
                if (mBook != null) {
                    boolean isGroup = mBook.BookID.equals("");
                    String id = isGroup ? mBook.BookGroupID : mBook.BookID;

                    // The query parameters id, isGroup and isSerials match the ones onCreate
                    // parses from a deep link, so opening a shared link leads back to this page.
                    String shareText = "https://ebook.publisher.example/book?id=" + id +
                            "&isGroup=" + String.valueOf(isGroup) +
                            "&isSerials=" + String.valueOf(mBook.IsSerial);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                    // The chooser lets the user pick which app receives the plain-text link.
                    startActivity(Intent.createChooser(sendIntent, "選擇方式.."));
                }
            }
        });

        nsv_book.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when scrollY exactly equals the content height minus the viewport
                // height. For example, content of 3000 px in a 1800 px viewport triggers at
                // scrollY 1200, and the comment fragment is then asked for more data.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    commentfragment.GetData();
                }

            }
        });

        // The button is visible only after SetBookInfo finds an active promotion, so mBook is
        // already set when this handler runs. The promotion id is passed under the key "ID".
        btn_promotion.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BookActivity.this, PromotionActivity.class);
                intent.putExtra("ID",mBook.PromotionID);
                BookActivity.this.startActivity(intent);
                BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // The six author labels map to Authors indices 0 to 5. Each handler checks the list size
        // before calling get, so tapping an empty label does nothing.
        tv_book_author1.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (mBook != null) {
                    if (mBook.Authors.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(BookActivity.this, AuthorActivity.class);
                        intent.putExtra("AuthorID",mBook.Authors.get(0).ID);
                        BookActivity.this.startActivity(intent);
                        BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });
        tv_book_author2.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (mBook != null) {
                    if (mBook.Authors.size() > 1) {
                        Intent intent = new Intent();
                        intent.setClass(BookActivity.this, AuthorActivity.class);
                        intent.putExtra("AuthorID",mBook.Authors.get(1).ID);
                        BookActivity.this.startActivity(intent);
                        BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });
        tv_book_author3.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (mBook != null) {
                    if (mBook.Authors.size() > 2) {
                        Intent intent = new Intent();
                        intent.setClass(BookActivity.this, AuthorActivity.class);
                        intent.putExtra("AuthorID",mBook.Authors.get(2).ID);
                        BookActivity.this.startActivity(intent);
                        BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });
        tv_book_author4.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (mBook != null) {
                    if (mBook.Authors.size() > 3) {
                        Intent intent = new Intent();
                        intent.setClass(BookActivity.this, AuthorActivity.class);
                        intent.putExtra("AuthorID",mBook.Authors.get(3).ID);
                        BookActivity.this.startActivity(intent);
                        BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });
        tv_book_author5.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (mBook != null) {
                    if (mBook.Authors.size() > 4) {
                        Intent intent = new Intent();
                        intent.setClass(BookActivity.this, AuthorActivity.class);
                        intent.putExtra("AuthorID",mBook.Authors.get(4).ID);
                        BookActivity.this.startActivity(intent);
                        BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });
        tv_book_author6.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (mBook != null) {
                    if (mBook.Authors.size() > 5) {
                        Intent intent = new Intent();
                        intent.setClass(BookActivity.this, AuthorActivity.class);
                        intent.putExtra("AuthorID",mBook.Authors.get(5).ID);
                        BookActivity.this.startActivity(intent);
                        BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });

        rl_book_track.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Anonymous or signed-out users are sent to login instead. Signed-in users toggle
                // following for the current group, both on the server and for messaging topics.
                if (mUser != null && !mUser.isAnonymous()) {
                    if(mBook != null){
                        if (mBook.IsSubscribe){
                            Async_SubscribeRemove(BookGroupID);
                            unsubscribeFromBookTopics();
                        }else{
                            Async_SubscribeAdd(BookGroupID);
                            subscribeToBookTopics();
                        }
                        // The local flag flips as soon as the tap is handled. The heart image
                        // changes only in the success callback of the server request.
                        mBook.IsSubscribe = !mBook.IsSubscribe;
                    }
                }else {
                    Intent intent = new Intent();
                    intent.setClass(BookActivity.this, LoginActivity.class);
                    BookActivity.this.startActivity(intent);
                    BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });

        // Opens the cart for the whole group. It uses the same sign-in check as following and
        // sends other users to login.
        rl_book_buyall.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                if (mUser != null && !mUser.isAnonymous()) {
                    Intent intent = new Intent();
                    intent.putExtra("BookGroupID", BookGroupID);
                    intent.setClass(BookActivity.this, ShoppingCartActivity.class);
                    BookActivity.this.startActivity(intent);
                    BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(BookActivity.this, LoginActivity.class);
                    BookActivity.this.startActivity(intent);
                    BookActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
    }

    /**
     * Requires mBook to be loaded. The status row is the switch between the serial and non-serial
     * editions, since its click in SetBookInfo flips IsSerial and reloads. A serial book hides
     * download and buy-all, and a non-serial book shows them. The header gets a suffix only when
     * the book is serial.
     */
    public void SetSerial(boolean isSerial){
        String SerialString = "";
        // Shown first, then hidden when the other edition does not exist: ExistTanKo for a serial
        // book, ExistRenSi otherwise.
        rl_book_status.setVisibility(View.VISIBLE);
        if (isSerial){
            iv_book_download.setVisibility(View.GONE);
            tv_book_status.setText("單行本已出版");
            rl_book_buyall.setVisibility(View.GONE);
            if (!mBook.ExistTanKo){
                rl_book_status.setVisibility(View.GONE);
            }
            SerialString = "(連載)";
        }else {
            iv_book_download.setVisibility(View.VISIBLE);
            tv_book_status.setText("連載中");
            rl_book_buyall.setVisibility(View.VISIBLE);
            if (!mBook.ExistRenSi){
                rl_book_status.setVisibility(View.GONE);
            }
        }

        tv_book_header.setText(mBook.Title + SerialString);
    }

    /**
     * Runs on the UI thread after each successful book load. BookGroupChange is computed before
     * BookGroupID is overwritten, because the comparison needs the old value.
     */
    private void SetBookInfo(){
        BookGroupChange = !BookGroupID.equals(mBook.BookGroupID);

        BookGroupID = mBook.BookGroupID;
        // The server's IsSerial replaces the requested one, so later requests use the edition that
        // was actually returned.
        IsSerial = mBook.IsSerial;

        if (IsSerial){
            if (mBook.SerialTag != null){
                SerialTagID = mBook.SerialTag.ID;
            }
        }
        SetSerial(IsSerial);

        // Skipped when the URL is empty or the activity is destroyed, because Glide rejects loads
        // started for a destroyed activity.
        if(!mBook.CoverURL.equals("") && !isDestroyed()){
            GlideApp.with(this).load(mBook.CoverURL).into(iv_book_cover);
        }
        tv_book_title.setText(mBook.Title);
        // An empty subtitle hides the line entirely instead of leaving a blank row.
        if (mBook.SubTitle.equals("")){
            tv_book_subtitle.setVisibility(View.GONE);
        }else {
            tv_book_subtitle.setVisibility(View.VISIBLE);
            tv_book_subtitle.setText(mBook.SubTitle);
        }


        // The stars are emptied first, then a RankStar of 1 to 5 fills that many from the left.
        for (ImageView star : new ImageView[]{iv_book_star1, iv_book_star2, iv_book_star3, iv_book_star4, iv_book_star5}) star.setImageResource(R.drawable.ic_star_iv_empty);
        // A null Rank, or any RankStar outside 1 to 5 such as 0, leaves all five stars empty.
        if (mBook.Rank != null){
            if (mBook.Rank.RankStar == 1){
                iv_book_star1.setImageResource(R.drawable.ic_star_iv_full);
            }else if (mBook.Rank.RankStar == 2){
                iv_book_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star2.setImageResource(R.drawable.ic_star_iv_full);
            }else if (mBook.Rank.RankStar == 3){
                iv_book_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star3.setImageResource(R.drawable.ic_star_iv_full);
            }else if (mBook.Rank.RankStar == 4){
                iv_book_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star4.setImageResource(R.drawable.ic_star_iv_full);
            }else if (mBook.Rank.RankStar == 5){
                iv_book_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star4.setImageResource(R.drawable.ic_star_iv_full);
                iv_book_star5.setImageResource(R.drawable.ic_star_iv_full);
            }
        }
        // The rating count is shown in parentheses, for example "(12)". Without a Rank it shows
        // "(0)".
        if (mBook.Rank != null){
            tv_book_commentcount.setText("("+Integer.toString(mBook.Rank.RankCount)+")");
        }else{
            tv_book_commentcount.setText("(0)");
        }

        Log.w("==========","==================================================");
        Log.w("mBook.PromotionStatus",mBook.PromotionStatus);
        Log.w("==========","==================================================");

        // The button needs a non-empty PromotionID and a status exactly equal to "In progress".
        // The "".equals form accepts a null PromotionID, but PromotionStatus must be non-null
        // here.
        if(!"".equals(mBook.PromotionID) && mBook.PromotionStatus.equals("In progress"))
        {
            btn_promotion.setText(mBook.PromotionLinkName);
            btn_promotion.setVisibility(View.VISIBLE);
        }else {
            btn_promotion.setVisibility(View.GONE);
        }

        // All six labels are cleared first, so a book with fewer authors does not keep names from
        // an earlier load. The first author shows only the name. The others show "Title:Name", so
        // Title "T" and Name "N" appear as "T:N".
        for (TextView author : new TextView[]{tv_book_author1, tv_book_author2, tv_book_author3, tv_book_author4, tv_book_author5, tv_book_author6}) author.setText("");
        if (mBook.Authors.size() > 0){
            tv_book_author1.setText(mBook.Authors.get(0).Name);
            if (mBook.Authors.size() > 1) {
                tv_book_author2.setText(mBook.Authors.get(1).Title + ":" + mBook.Authors.get(1).Name);
                if (mBook.Authors.size() > 2) {
                    tv_book_author3.setText(mBook.Authors.get(2).Title + ":" + mBook.Authors.get(2).Name);
                    if (mBook.Authors.size() > 3) {
                        tv_book_author4.setText(mBook.Authors.get(3).Title + ":" + mBook.Authors.get(3).Name);
                        if (mBook.Authors.size() > 4) {
                            tv_book_author5.setText(mBook.Authors.get(4).Title + ":" + mBook.Authors.get(4).Name);
                            if (mBook.Authors.size() > 5) {
                                tv_book_author6.setText(mBook.Authors.get(5).Title + ":" + mBook.Authors.get(5).Name);
                            }
                        }
                    }
                }
            }
        }

        String Grade = "";
        // Grade18 alone chooses between the two rating labels.
        if (mBook.Grade18){
            Grade = "圖書分級 : 限制級";
        }else {
            Grade = "圖書分級 : 普遍級";
        }
        tv_book_grade18.setText(Grade);
        tv_book_region.setText("授權區域 : "+mBook.Region);
        tv_book_onshelfdate.setText("最新上架 : " + mBook.OnShelfDate);

        // Replaced on every load. A tap flips IsSerial and clears BookID so the request asks for
        // the group's other edition. It then reloads with the Token already held, without fetching
        // a new one.
        rl_book_status.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                BookActivity.this.IsSerial = !BookActivity.this.IsSerial;
                BookID = "";
                Async_GetBook();
            }
        });

        // The heart shows the server's follow state each time the book loads.
        if (mBook.IsSubscribe){
            iv_book_track.setImageResource(R.drawable.ic_heart_iv_full);
        }else {
            iv_book_track.setImageResource(R.drawable.ic_heart_iv_empty);
        }

        // The same Bundle is passed to both fragments. IsFreeTrial is only put for a non-serial
        // book, so after a serial reload it keeps the value from an earlier non-serial load, if
        // there was one.
        bundle.putString("BookGroupID", BookGroupID);
        bundle.putString("BookID", BookID);
        bundle.putBoolean("IsSerial", IsSerial);
        if (!mBook.IsSerial) {bundle.putBoolean("IsFreeTrial", mBook.IsFreeTrial);}
        vollistfragment.setArguments(bundle);
        commentfragment.setArguments(bundle);

        // A new adapter is built on each load, while the fragments are the same instances created
        // with the activity.
        bookinfopageradapter = new BookInfoPagerAdapter(getSupportFragmentManager());
        vp_book.setAdapter(bookinfopageradapter);
        tab_book.setupWithViewPager(vp_book);

        tab_book.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the page matching the tapped tab.
                vp_book.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A new list is created on every load. Async_GetTagList keeps a reference to it, which
        // lets a late response from an earlier load be recognised and dropped.
        Tags = new ArrayList<Tag>();
        tagadapter = new TagAdapter(Tags,this);
        rv_book_tag.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rv_book_tag.setAdapter(tagadapter);

        Async_GetTagList();
    }

    /**
     * Serves two pages: the volume list at position 0 and comments at position 1. getCount is the
     * length of the title array, so only positions 0 and 1 are requested. updatePageTitke changes
     * a tab's title, and notifyDataSetChanged makes the linked TabLayout read the titles again.
     */
    public class BookInfoPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{ "內容一覽","評論 (0)"};

        public BookInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return vollistfragment;
                case 1:
                    return commentfragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * The position must be 0 or 1. Any other index throws ArrayIndexOutOfBoundsException from
         * the array write.
         */
        public void updatePageTitke(int position,String title)
        {
            titles[position]=title;
            notifyDataSetChanged();
        }
    }

    public void Async_GetTagList(){
        // Tags are requested by group id, so a page opened by BookID alone gets its tags only
        // after SetBookInfo has filled BookGroupID from the server.
        GetTagListClient request = new GetTagListClient(BookGroupID);
        final List<Tag> target = Tags;
        request.newCall(request.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read once, before the status check, so the same text can be passed
                // to the error message on failure.
                final String responseData = response.body().string();
                if (!response.isSuccessful()) {
                    final int StatusCode = response.code();
                    BookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(BookActivity.this, StatusCode, responseData);
                        }
                    });
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(responseData);
                    // Tags are parsed into a separate list on the network thread. A JSONException
                    // partway through therefore discards the whole batch instead of showing some
                    // tags.
                    final List<Tag> parsed = new ArrayList<Tag>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        parsed.add(new Tag(jsonObject));

                    }
                    BookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reference comparison: if SetBookInfo ran again while this request
                            // was in flight, Tags now points to a new list. These results then
                            // belong to the earlier book and are dropped.
                            if (target == Tags) {
                                Tags.addAll(parsed);
                                tagadapter.update(Tags);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The token is reset to "" so a signed-out user's request is sent with an empty token. With a
     * user present, the book load starts once getIdToken finishes, and if that task fails the
     * request is sent with the empty token.
     */
    public void CheckToken(){

        Token = "";
        if (mUser != null){
            // Passing false lets Firebase return its cached token and refresh it only when it has
            // expired. Each path below calls Async_GetBook once.
            mUser.getIdToken(false)
                    .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                        @Override
                        public void onSuccess(GetTokenResult result) {
                            BookActivity.this.Token = result.getToken();
                            Async_GetBook();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            Async_GetBook();
                        }
                    });
        }else{
            Async_GetBook();
        }

    }

    /**
     * mBook is replaced on the network thread, and SetBookInfo then applies it on the UI thread.
     * HTTP and network errors show a message, while parse failures are only logged.
     */
    public void Async_GetBook(){
        // The request uses the field values at the moment of the call, so callers must set BookID,
        // IsSerial and Token before calling.
        GetBookClient request = new GetBookClient(BookGroupID, BookID, Boolean.toString(IsSerial),Token);
        request.newCall(request.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is skipped when the activity is finishing, because the failure
                        // may arrive after the user has left.
                        if (!isFinishing()) Toast.makeText(BookActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseData = response.body().string();
                // A non-2xx response passes its status code and body to Utils to show the error,
                // and mBook stays unchanged.
                if (!response.isSuccessful()) {
                    final int StatusCode = response.code();

                    BookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(BookActivity.this, StatusCode, responseData);
                        }
                    });
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    mBook = new Book(jsonObject);
                    BookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SetBookInfo();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callers check that mUser is a signed-in user. The progress dialog opens only after the token
     * arrives. If the token fetch fails, no request is made and no dialog appears.
     */
    public void Async_SubscribeAdd(String bookGroupID){
        mUser.getIdToken(false)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        MProgressDialog.showProgress(BookActivity.this,"");
                        PutSubScribeClient request = new PutSubScribeClient(bookGroupID,Boolean.toString(IsSerial),result.getToken());
                        request.newCall(request.request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Every UI call in these callbacks is guarded by isFinishing and
                                // isDestroyed, because the response can arrive after the page has
                                // closed.
                                if(!isFinishing() && !isDestroyed())
                                    MProgressDialog.dismissProgress();
                                e.printStackTrace();
                            }
                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                if(!isFinishing() && !isDestroyed())
                                    MProgressDialog.dismissProgress();
                                final String responseData = response.body().string();
                                if (!response.isSuccessful()) {
                                    final int StatusCode = response.code();

                                    BookActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!isFinishing() && !isDestroyed())
                                                Utils.OkHttpErrorMsgString(BookActivity.this, StatusCode, responseData);
                                        }
                                    });
                                    return;
                                }
                                try {
                                    // The success body must parse as a JSON object before the
                                    // heart turns full. A body that is not JSON only logs the
                                    // exception.
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    BookActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!isFinishing() && !isDestroyed())
                                                iv_book_track.setImageResource(R.drawable.ic_heart_iv_full);
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Mirrors Async_SubscribeAdd using the delete client. On success it also notifies
     * SubScribeNoticeCenter with the group id so other screens listening there can update.
     */
    public void Async_SubscribeRemove(String bookGroupID){
        mUser.getIdToken(false)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        MProgressDialog.showProgress(BookActivity.this,"");
                        DeleteSubScribeClient request = new DeleteSubScribeClient(bookGroupID,Boolean.toString(IsSerial),result.getToken());
                        request.newCall(request.request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if(!isFinishing() && !isDestroyed())
                                    MProgressDialog.dismissProgress();
                                e.printStackTrace();
                            }
                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                if(!isFinishing() && !isDestroyed())
                                    MProgressDialog.dismissProgress();
                                final String responseData = response.body().string();
                                if (!response.isSuccessful()) {
                                    final int StatusCode = response.code();

                                    BookActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!isFinishing() && !isDestroyed())
                                                Utils.OkHttpErrorMsgString(BookActivity.this, StatusCode, responseData);
                                        }
                                    });
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    BookActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!isFinishing() && !isDestroyed()) {
                                                iv_book_track.setImageResource(R.drawable.ic_heart_iv_empty);
                                                SubScribeNoticeCenter.getInstance().notifyDataChanged(bookGroupID);
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Registers with Firebase Messaging for a per-group topic and the shared "news" topic. For
     * example, group "G7" gives the topic "subscribe_G7". The results are only logged and do not
     * depend on the server follow request. Nothing happens before a book is loaded.
     */
    public void subscribeToBookTopics(){
        if(mBook != null){
            String topic = "subscribe_"+ BookGroupID;
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d("BookActivity", "Subscribed to book group topic: " + topic);
                            } else {
                                Log.e("BookActivity", "Failed to subscribe to book group topic: " + topic, task.getException());
                            }
                        }
                    });


            FirebaseMessaging.getInstance().subscribeToTopic("news")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d("BookActivity", "Subscribed to news topic");
                            } else {
                                Log.e("BookActivity", "Failed to subscribe to news topic", task.getException());
                            }
                        }
                    });
        }

    }

    /**
     * Removes only the per-group topic. The "news" topic subscription added by
     * subscribeToBookTopics is left in place.
     */
    public void unsubscribeFromBookTopics(){
        if(mBook != null){
            String topic = "subscribe_"+ BookGroupID;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d("BookActivity", "Unsubscribed from book group topic: " + topic);
                            } else {
                                Log.e("BookActivity", "Failed to unsubscribe from book group topic: " + topic, task.getException());
                            }
                        }
                    });
        }

    }
}
