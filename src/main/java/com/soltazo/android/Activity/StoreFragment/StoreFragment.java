/*
 * Builds the store tab: a swipe-refreshable screen with an auto-sliding ad banner, a horizontal
 * row of the first shelf's books, a list of further book shelves, a sales-ranking pager and a
 * horizontal row of special-edit cards. onCreateView binds the views, sizes them from DataHolder
 * metrics and attaches empty adapters. It then calls getData, which fires four independent OkHttp
 * requests carrying the Firebase ID token, or an empty token when no non-anonymous user is signed
 * in. Each callback parses JSON on the OkHttp thread, then moves to the UI thread to swap in the
 * section's data, and skips the UI work when the fragment has no activity. The ad banner advances
 * on a Timer whose ticks are posted to a Handler, and both are torn down in onDestroyView.
 */
package com.soltazo.android.Activity.StoreFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.API.DisplayBook.GetADSliderClient;
import com.soltazo.android.API.DisplayBook.GetADSliderMClient;
import com.soltazo.android.API.DisplayBook.GetSellRankingClient;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.Activity.NewsFragment.NewsActivity;
import com.soltazo.android.Activity.Ranking.Adapter.RankingPagerAdapter;
import com.soltazo.android.Activity.Ranking.Model.RankingModel;
import com.soltazo.android.Activity.Ranking.RankingActivity;
import com.soltazo.android.Activity.ReleasedFragment.Adapter.SpecialEditAdapter;
import com.soltazo.android.Activity.ReleasedFragment.BookGroupListActivity;
import com.soltazo.android.Activity.ReleasedFragment.Model.ADItem;
import com.soltazo.android.Activity.ReleasedFragment.Model.SpecialEditItem;
import com.soltazo.android.Activity.Search.SearchActivity;
import com.soltazo.android.Adapter.GroupAdapter;
import com.soltazo.android.Adapter.GroupItemAdapter;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.Model.BookSet;
import com.soltazo.android.R;
import com.soltazo.android.SpecialTopicActivity;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SpaceItemDecoration;
import com.soltazo.android.Utils.Utils;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment casts its activity to MainActivity in onCreateView and onHiddenChanged, so it must
 * be hosted by MainActivity or those calls throw ClassCastException.
 */
public class StoreFragment extends Fragment {

    //Layout
    ImageView iv_store_search;
    RelativeLayout rl_store_adslider, rl_store_salesranking, rl_store_slider_m;
    TextView tv_store_update_more, tv_store_salesranking, tv_store_salesranking_more;
    CardView rl_store_update;
    SwipeRefreshLayout srl_store;
    ViewPager vp_store_adslider, vp_store_salesranking;
    TabLayout tab_store_adslider, tab_store_salesranking;
    RecyclerView rv_store_update,rv_store_grouplist;
    RecyclerView.LayoutManager layoutManager_update,layoutManager_grouplist;
    RecyclerView rv_store_slider_m;
    RecyclerView.LayoutManager layoutManager_sliderm;

    //Firebase 登入
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    /**
     * Bearer token sent with every request started by getData. It holds the Firebase ID token for
     * a signed-in non-anonymous user, and is set to "" before the requests otherwise.
     */
    String Token;

    //廣告
    List<ADItem> ADList = new ArrayList<>();
    /**
     * One page view per ad, index-aligned with ADList; each ADPageView reads ADList at its own
     * index, so both lists are rebuilt together on the UI thread.
     */
    List<ADPageView> adpageList = new ArrayList<>();
    ADPagerAdapter adapageradapter;

    /**
     * Set to false in onCreateView and to true when the first ad response starts the timer, so
     * later refreshes replace the pages but never schedule a second timer for the same view.
     */
    Boolean AutoSliding;//判斷是否已經執行
    /**
     * Page the Sliding runnable expects to find on its next tick; comparing it with the current
     * page tells an automatic advance apart from a user swipe.
     */
    int SliderNextPage;//判斷是否到作用中的Page
    /**
     * Created on the first successful ad load; its TimerTask runs on the timer's own thread and
     * only posts Sliding to the handler.
     */
    Timer timer;
    /**
     * Runs on the handler's thread, where it is posted by the timer, so it may move the ViewPager;
     * it wraps from the last page back to page 0, e.g. with 3 ads the pages go 0, 1, 2, 0.
     */
    final Runnable Sliding = new Runnable() {
        public void run() {
            // A page only advances on a tick where the current page equals SliderNextPage. After
            // an advance to page k it is set to k, so the page moves on every tick. A manual
            // swipe only resets it.
            if (SliderNextPage == vp_store_adslider.getCurrentItem()) {
                if (vp_store_adslider.getCurrentItem() == adapageradapter.getCount()- 1) {
                    vp_store_adslider.setCurrentItem(0, true);//回到第0頁
                } else {
                    vp_store_adslider.setCurrentItem(vp_store_adslider.getCurrentItem()+1, true);//下一頁
                }
                SliderNextPage = vp_store_adslider.getCurrentItem();
            } else {
                SliderNextPage = vp_store_adslider.getCurrentItem();
            }
        }
    };
    /**
     * Created when the fragment object is built, so it is bound to that thread's looper; posting
     * Sliding and removing it in onDestroyView both go through this instance.
     */
    Handler handler = new Handler();

    //updateList
    List<BookSet> BookGroupList = new ArrayList<>();
    /**
     * Holds the first shelf of the SellShelf response, shown in rv_store_update and used by the
     * "more" link; each load replaces the reference rather than mutating the object.
     */
    BookSet UpdateList = new BookSet();
    List<BookSet> GroupList = new ArrayList<>();
    GroupItemAdapter updateadapter;
    GroupAdapter groupadapter;

    //rankingModel
    public RankingModel rankingModel;
    /**
     * Rebuilt in SalesRankingSet from the first ranking set each time a ranking response arrives.
     */
    RankingPagerAdapter salesrankingpageradapter;

    //SliderM
    List<SpecialEditItem> SliderMList = new ArrayList<>();
    SpecialEditAdapter slidermadapter;

    /**
     * Runs when a fragment transaction shows or hides this fragment; only on becoming visible does
     * it reapply status bar style 1, which onCreateView also sets for the first display.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        }
    }

    /**
     * Cancels the timer and drops any queued Sliding, because both outlive the view and would
     * otherwise keep moving a ViewPager that is gone. Nulling the timer lets a recreated view
     * start a fresh one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacks(Sliding);
    }

    /**
     * Order matters here: views are bound, sized and given adapters before the first getData, so
     * every callback finds its adapter in place. AutoSliding is reset first so the new view gets
     * its own slide timer.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        //Firebase 登入
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        srl_store = view.findViewById(R.id.srl_store);
        iv_store_search = view.findViewById(R.id.iv_store_search);
        rl_store_adslider = view.findViewById(R.id.rl_store_adslider);
        vp_store_adslider = view.findViewById(R.id.vp_store_adslider);
        tab_store_adslider = view.findViewById(R.id.tab_store_adslider);
        rl_store_update = view.findViewById(R.id.rl_store_update);
        rv_store_update = view.findViewById(R.id.rv_store_update);
        tv_store_update_more = view.findViewById(R.id.tv_store_update_more);
        rl_store_salesranking = view.findViewById(R.id.rl_store_salesranking);
        tv_store_salesranking = view.findViewById(R.id.tv_store_salesranking);
        vp_store_salesranking = view.findViewById(R.id.vp_store_salesranking);
        tab_store_salesranking = view.findViewById(R.id.tab_store_salesranking);
        tv_store_salesranking_more = view.findViewById(R.id.tv_store_salesranking_more);
        rv_store_grouplist = view.findViewById(R.id.rv_store_grouplist);
        // Tells RecyclerView that the list's own size does not change with its contents, so item
        // changes need no relayout of the list itself.
        rv_store_grouplist.setHasFixedSize(true);
        rv_store_grouplist.setNestedScrollingEnabled(false);
        rl_store_slider_m = view.findViewById(R.id.rl_store_slider_m);
        rv_store_slider_m = view.findViewById(R.id.rv_store_slider_m);


        //點擊事件
        iv_store_search.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent intent = new Intent();
                intent.setClass(requireActivity(), SearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // Pull-to-refresh repeats the initial load: fetch the token if there is a non-anonymous
        // user, then request all four sections again.
        srl_store.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mUser != null && !mUser.isAnonymous()) {
                    // getIdToken(false) returns the cached token unless it has expired; getData
                    // runs only in the success listener, so a failed token fetch sends no request.
                    mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                        @Override
                        public void onSuccess(GetTokenResult getTokenResult) {
                            Token = getTokenResult.getToken();
                            getData();
                        }
                    });
                } else {
                    Token = "";
                    getData();
                }
                // The spinner is hidden as soon as the requests are started, not when their
                // responses arrive.
                srl_store.setRefreshing(false);
            }
        });

        tv_store_salesranking_more.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent intent = new Intent();
                // RankingActivity receives Type "2", the same value this fragment passes to
                // GetSellRankingClient.
                intent.putExtra("Type","2");
                intent.setClass(requireActivity(), RankingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        //設定
        AutoSliding = false;
        // Sizing and adapter setup come before the requests below, so the callbacks fill views
        // that are already configured.
        ViewHeight_Adjustment();
        UpdateSet();
        GroupSet();
        SliderMSet();

        //呼叫api
        if (mUser != null && !mUser.isAnonymous()) {
            // The first load uses the same token logic as the refresh listener; with no user or an
            // anonymous one, the requests go out at once with an empty token.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();
                    getData();
                }
            });
        } else {
            Token = "";
            getData();
        }
        return view;
    }

    /**
     * Starts four independent asynchronous requests that may finish in any order. Each one fills
     * only its own section, so a failure in one leaves the others untouched. The shelf request
     * fills both the update row and the group list.
     */
    public void getData(){
        Async_GetADSlider();
        Async_GetRanking();
        Async_GetUpdate();//Update&group一起
        Async_GetSliderM();
    }

    /**
     * Sizes the sections from the screen width so images keep their aspect ratios. With
     * widthPixels 1080 and ratio_adslider 0.5, the ad pager is 540 px and its container is 540 px
     * plus the tab strip height. The ranking pager adds 10 dp above and 33 dp below one book image
     * height, which is BookWidth_5colspace times ratio_book. The slider row is the width minus
     * three 15 dp gaps, times ratio_specialedit, plus two 15 dp margins; at density 3 that is
     * (1080 - 135) × ratio + 90.
     */
    public void ViewHeight_Adjustment() {
        //照片長比例套用在max
        //AD
        rl_store_adslider.getLayoutParams().height = (int) (DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider) + tab_store_adslider.getLayoutParams().height;
        rl_store_adslider.requestLayout();
        vp_store_adslider.getLayoutParams().height = (int) (DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider);
        vp_store_adslider.requestLayout();
        //Ranking
        vp_store_salesranking.getLayoutParams().height = (int) (DataHolder.density * 10 + (int)(DataHolder.BookWidth_5colspace * DataHolder.ratio_book) + DataHolder.density * 33);
        vp_store_salesranking.requestLayout();
        // The ranking container is the sum of its title, tab strip, "more" link and pager
        // layout-param heights plus 25 dp, so it relies on those children having pixel heights in
        // their layout params.
        rl_store_salesranking.getLayoutParams().height = tv_store_salesranking.getLayoutParams().height + tab_store_salesranking.getLayoutParams().height + tv_store_salesranking_more.getLayoutParams().height + vp_store_salesranking.getLayoutParams().height + (int)(DataHolder.density * 25);
        //SliderM
        rl_store_slider_m.getLayoutParams().height = (int) (((DataHolder.displayMetrics.widthPixels - DataHolder.density*15*3)* DataHolder.ratio_specialedit)+DataHolder.density*15*2);
        rl_store_slider_m.requestLayout();
    }

    /**
     * Loads the banner ads and the slide interval. Items are parsed into a fresh list off the UI
     * thread; ADList, the page views and the adapter are then replaced together on the UI thread.
     */
    public void Async_GetADSlider() {
        GetADSliderClient client = new GetADSliderClient(2, Token);
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // The body is read before the success check so the error branch can pass it to
                // Utils.OkHttpErrorMsgString; an OkHttp response body can be read only once.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(responseData);
                        // Slide interval in seconds; a value of 0 falls back to 5 seconds further
                        // down.
                        int Speed = Utils.JsonInt("Speed", json);//秒
                        final JSONArray array = json.getJSONArray("ADs");
                        if (array != null) {
                            final List<ADItem> newADList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                ADItem item = new ADItem();
                                json = array.getJSONObject(i);
                                item.ID = Utils.JsonString("ID", json);
                                item.Title = Utils.JsonString("Title", json);
                                item.ImageURL = Utils.JsonString("ImageURL", json);

                                // Link and NodeAction are optional; when they are missing or JSON
                                // null, the item keeps whatever defaults ADItem gives those
                                // fields.
                                if(!json.isNull("Link")){
                                    JSONObject obj = json.getJSONObject("Link");
                                    item.Link.LinkURL = Utils.JsonString("LinkURL", obj);
                                    item.Link.Blank = Utils.JsonBoolean("Blank", obj);
                                }

                                if(!json.isNull("NodeAction")){
                                    JSONObject obj = json.getJSONObject("NodeAction");
                                    item.NodeAction.Action = Utils.JsonString("Action", obj);
                                    item.NodeAction.Parm = Utils.JsonString("Parm", obj);
                                }

                                newADList.add(item);
                            }
                            // The response can arrive after the fragment has left its activity. In
                            // that case no data or view is touched.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // ADList is filled before the ADPageView loop because each
                                        // page's constructor reads ADList at its index for the
                                        // image URL and the click action.
                                        ADList.clear();
                                        ADList.addAll(newADList);
                                        adpageList.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            //把取得的網址丟進ADPageView
                                            adpageList.add(new ADPageView(getActivity(), i));
                                        }
                                        // A new adapter is installed on each load, since the
                                        // number of pages can differ between responses.
                                        adapageradapter = new ADPagerAdapter();
                                        vp_store_adslider.setAdapter(adapageradapter);
                                        // With the second argument true, the tab strip follows
                                        // later adapter changes and keeps one tab per page.
                                        tab_store_adslider.setupWithViewPager(vp_store_adslider,true);

                                        // Example: Speed 0 becomes 5, so the first tick comes 2000
                                        // ms after scheduling and then every 5000 ms; Speed 3
                                        // gives a tick every 3000 ms after the same 2000 ms delay.
                                        int slidertime = Speed;
                                        if (slidertime == 0) {
                                            slidertime = 5;
                                        }
                                        // Only the first successful load on this view starts a
                                        // timer; a refresh keeps the running timer, whose interval
                                        // stays at the first Speed received.
                                        if (!AutoSliding) {
                                            AutoSliding = true;
                                            //切換下一頁
                                            timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // A TimerTask runs on a background thread, so the
                                                    // page change is posted to the handler rather than
                                                    // done here.
                                                    handler.post(Sliding);
                                                }
                                            }, 2000, slidertime * 1000);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-2xx status is passed with its raw body to Utils.OkHttpErrorMsgString
                    // on the UI thread.
                    final int StatusCode = response.code();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Binds the horizontal update row to a GroupItemAdapter over the initial empty BookSet, with
     * 15 dp between items; Async_GetUpdate later passes new data in through update().
     */
    public void UpdateSet(){
        updateadapter = new GroupItemAdapter(UpdateList,getActivity());
        layoutManager_update = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rv_store_update.setLayoutManager(layoutManager_update);
        rv_store_update.addItemDecoration(new SpaceItemDecoration((int) (15 * DataHolder.density)));
        rv_store_update.setAdapter(updateadapter);
    }

    /**
     * Binds the vertical shelf list to GroupList; Async_GetUpdate refills that list and calls
     * update() on this adapter.
     */
    public void GroupSet(){
        groupadapter = new GroupAdapter(GroupList,getActivity());
        layoutManager_grouplist = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rv_store_grouplist.setLayoutManager(layoutManager_grouplist);
        rv_store_grouplist.setAdapter(groupadapter);
    }

    /**
     * Fetches API + "/SellShelf/2?isApp=true" with its own client and 30-second connect, write and
     * read timeouts. The response is an array of shelves: the first becomes the update row, and
     * every later shelf with at least one book goes to the group list. For example, shelves with
     * 5, 0 and 4 books give an update row of the first shelf and a group list holding only the
     * third. An empty array changes nothing on screen.
     */
    public void Async_GetUpdate() {
        String UrlBookSetHeader = TongliApplication.API + "/SellShelf/";
        String PathString = Integer.toString(2);
        String UrlString = UrlBookSetHeader + PathString;//組網址
        String isApp = "isApp=true";
        HttpUrl.Builder httpBuilder = HttpUrl.parse(UrlString + "?" + isApp).newBuilder();
        Request request = new Request.Builder().header("Authorization", "Bearer " + Token).url(httpBuilder.toString()).build();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        final JSONArray array = new JSONArray(responseData);
                        if(array.length()>0) {
                            BookGroupList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                BookSet bookset = new BookSet();
                                JSONObject json = array.getJSONObject(i);
                                bookset.Name = Utils.JsonString("Name", json);
                                bookset.BookSetID = Utils.JsonString("BookSetID", json);

                                JSONArray array2 = json.getJSONArray("Books");
                                for (int j = 0; j < array2.length(); j++) {
                                    json = array2.getJSONObject(j);
                                    Book book = new Book(json);
                                    bookset.Books.add(book);
                                }
                                BookGroupList.add(bookset);
                            }

                            // Index 0 is safe because the length check above guarantees at least
                            // one shelf.
                            UpdateList = BookGroupList.get(0);
                            final List<BookSet> newGroupList = new ArrayList<>();
                            // Starts at 1 so the first shelf is not repeated in the group list;
                            // shelves with no books are left out.
                            for(int i = 1; i< BookGroupList.size(); i++){
                                if(BookGroupList.get(i).Books.size()>0){
                                    newGroupList.add(BookGroupList.get(i));
                                }
                            }

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        updateadapter.update(UpdateList);
                                        GroupList.clear();
                                        GroupList.addAll(newGroupList);
                                        groupadapter.update(GroupList);
                                        // The update card is made visible only once shelf data has
                                        // arrived.
                                        rl_store_update.setVisibility(View.VISIBLE);

                                        // The listener reads UpdateList when tapped, so after a
                                        // refresh it opens the newest first shelf by its BookSetID
                                        // and Name.
                                        tv_store_update_more.setOnClickListener(new IClickListener() {
                                            @Override
                                            public void onIClick(View view) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), BookGroupListActivity.class);
                                                intent.putExtra("BookSetID",UpdateList.BookSetID);
                                                intent.putExtra("Name",UpdateList.Name);
                                                startActivity(intent);
                                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches the sales ranking for "2" with the boolean flag set; the parsed RankingModel is
     * stored before SalesRankingSet runs on the UI thread, which reads it.
     */
    public void Async_GetRanking(){
        GetSellRankingClient client = new GetSellRankingClient("2",true, Token);
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(responseData);

                        //解析Json
                        rankingModel = new RankingModel(json);

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    SalesRankingSet();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Needs a rankingModel with at least one RankingSet; only the first set is shown, with one tab
     * per pager page. The pager adapter gets the activity's FragmentManager, not this fragment's
     * child manager.
     */
    public void SalesRankingSet(){
        //設定排行榜
        salesrankingpageradapter = new RankingPagerAdapter(requireActivity().getSupportFragmentManager(), rankingModel.RankingSet.get(0), false);
        vp_store_salesranking.setAdapter(salesrankingpageradapter);
        tab_store_salesranking.setupWithViewPager(vp_store_salesranking);
        tab_store_salesranking.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_store_salesranking.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Binds the horizontal special-edit row to SliderMList; Async_GetSliderM refills that same
     * list and notifies this adapter.
     */
    public void SliderMSet() {
        slidermadapter = new SpecialEditAdapter(SliderMList,getActivity());
        layoutManager_sliderm = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rv_store_slider_m.setLayoutManager(layoutManager_sliderm);
        rv_store_slider_m.setAdapter(slidermadapter);
    }

    /**
     * Each element of the response array becomes a SpecialEditItem. The list is built off the UI
     * thread and swapped in on it, so the adapter never sees a half-filled list. An empty array
     * clears the row.
     */
    public void Async_GetSliderM() {
        GetADSliderMClient client = new GetADSliderMClient(2, Token);
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONArray array = new JSONArray(responseData);
                        final List<SpecialEditItem> newSliderMList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            SpecialEditItem item = new SpecialEditItem(json);
                            newSliderMList.add(item);
                        }

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    SliderMList.clear();
                                    SliderMList.addAll(newSliderMList);
                                    // A full notifyDataSetChanged, since the whole list was
                                    // replaced.
                                    slidermadapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                            }
                        });
                    }
                }
            }
        });
    }

    //--------------------------------------------------------------Class--------------------------------------------------------------

    //--------------------------ADPageView
    private class ADPagerAdapter extends PagerAdapter {
        /**
         * The page count is the number of prebuilt ADPageViews, which equals the number of ads in
         * the last load.
         */
        @Override
        public int getCount() {
            return adpageList.size();
        }

        /**
         * Each page's key object is the view itself, because instantiateItem returns the view.
         */
        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            return object == view;
        }

        //翻頁
        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            // A view can have only one parent, and pages are views reused from adpageList. A page
            // still attached elsewhere is detached first; adding it while attached would throw
            // IllegalStateException.
            if (adpageList.get(position).getParent() != null) {
                ((ViewGroup) (adpageList.get(position).getParent())).removeView(adpageList.get(position));
            }
            container.addView(adpageList.get(position));
            return adpageList.get(position);
        }

        /**
         * Removes the page from the container but keeps it in adpageList, so it can be added again
         * when the pager returns to it.
         */
        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One banner page. Its image is sized to the pager height and loaded with Glide when the URL
     * is non-empty and the activity is alive. Tapping it opens a screen chosen by the ad's
     * NodeAction.Action.
     */
    public class ADPageView extends RelativeLayout {
        public ADPageView(Context context, final int pos) {
            super(context);
            // Inflated without a parent, so the root's layout attributes are dropped; addView at
            // the end gives it this RelativeLayout's default wrap-content params.
            View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item_adslider, null);
            ImageView adImage = view.findViewById(R.id.iv_adslider_item);
            adImage.getLayoutParams().height = (int)(DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider);
            adImage.requestLayout();
            if (!ADList.get(pos).ImageURL.equals("") && getActivity() != null && !getActivity().isDestroyed()) {
                GlideApp.with(getActivity()).load(ADList.get(pos).ImageURL).into(adImage);
            }
            adImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null action, or one that matches no case below, leaves the tap without
                    // effect; the null check is needed because a switch on a null String throws
                    // NullPointerException.
                    String action = ADList.get(pos).NodeAction.Action;
                    if (action != null) {
                        Intent intent = new Intent();
                        switch (action) {
                            case "SpecialEdit":
                                // Each target takes the ad's Parm under its own key: "spid" for a
                                // special topic, "BookGroupID" for a group, "BookID" with an empty
                                // group ID for a single book, and "ID" for news.
                                intent.putExtra("spid", ADList.get(pos).NodeAction.Parm);
                                intent.setClass(requireActivity(), SpecialTopicActivity.class);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            case "BookGroup":
                                intent.setClass(requireActivity(), BookActivity.class);
                                intent.putExtra("BookGroupID",ADList.get(pos).NodeAction.Parm);
                                intent.putExtra("IsSerial",false);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            case "Book":
                                intent.setClass(requireActivity(), BookActivity.class);
                                intent.putExtra("BookGroupID","");
                                intent.putExtra("BookID",ADList.get(pos).NodeAction.Parm);
                                intent.putExtra("IsSerial",false);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            case "News":
                                intent.setClass(requireActivity(), NewsActivity.class);
                                intent.putExtra("ID",ADList.get(pos).NodeAction.Parm);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            case "Link":
                                // A Link ad with an empty URL does nothing. Otherwise the URL is
                                // sent as an ACTION_VIEW intent, so the system picks the app that
                                // handles it.
                                if(!ADList.get(pos).Link.LinkURL.equals("")){
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ADList.get(pos).Link.LinkURL));
                                    startActivity(intent);
                                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                                break;
                        }
                    }
                }
            });
            addView(view);
        }
    }
}
