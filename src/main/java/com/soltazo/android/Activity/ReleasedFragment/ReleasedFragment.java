/*
 * Shows a home screen of book content built from five network requests: an auto-advancing ad
 * banner, two horizontal strips of special-edit items, a recent-update row with further book-set
 * groups below it, and a tabbed sales ranking. onCreateView sizes the fixed-height sections from
 * the screen width and attaches every adapter. It then gets a sign-in token, or uses an empty one,
 * and calls getData, which sends the five requests together. Each OkHttp callback parses JSON on
 * its worker thread and passes the result to the UI thread with runOnUiThread, where the shared
 * lists are refilled and the adapters notified. A Timer and a Handler drive the banner and
 * onDestroyView stops both, while pull-to-refresh repeats the token and getData steps.
 */
package com.soltazo.android.Activity.ReleasedFragment;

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
import com.soltazo.android.API.DisplayBook.GetSellShelfClient;
import com.soltazo.android.API.DisplayBook.GetSpecialEditSliderClient;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.Activity.NewsFragment.NewsActivity;
import com.soltazo.android.Activity.Ranking.Adapter.RankingPagerAdapter;
import com.soltazo.android.Activity.Ranking.Model.RankingModel;
import com.soltazo.android.Activity.Ranking.RankingActivity;
import com.soltazo.android.Activity.ReleasedFragment.Adapter.SpecialEditAdapter;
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
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SpaceItemDecoration;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleasedFragment extends Fragment {

    RecyclerView rv_released_grouplist, rv_released_slider_m;
    RecyclerView.LayoutManager layoutManager_specialedit, layoutManager_grouplist, layoutManager_sliderm;

    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * ID token of the signed-in user, or an empty string for anonymous or signed-out users. Every
     * request client is built with it, so it must be set before getData runs.
     */
    String Token;
    ImageView iv_released_search;
    SwipeRefreshLayout srl_released;
    RelativeLayout rl_released_adslider, rl_released_specialedit, rl_released_slider_m;
    ViewPager vp_released_adslider;
    TabLayout tab_released_adslider;
    ADPagerAdapter adapageradapter;

    /**
     * Parsed ads, index-aligned with adpageList: page i is built from ADList.get(i), and its click
     * handler reads ADList at that index when tapped.
     */
    List<ADItem> ADList = new ArrayList<>();
    /**
     * Page views served by ADPagerAdapter; the same view objects are handed out each time the
     * pager instantiates a position.
     */
    List<ADPageView> adpageList = new ArrayList<>();

    //輪播
    Boolean AutoSliding;
    /**
     * Guarded by AutoSliding, which onCreateView resets to false. The first applied ad response of
     * a view starts this timer, and later responses, refreshes included, leave it running at its
     * original period.
     */
    Timer timer;
    /**
     * Bound to the looper of the thread that constructs the fragment. Timer ticks run on the
     * timer's own thread and post Sliding through this handler, so the pager is moved on that
     * looper rather than on the timer thread.
     */
    Handler handler = new Handler();
    /**
     * The expected page starts at 0, so the very first tick matches and advances from the first ad.
     */
    int SliderNextPage;
    final Runnable Sliding = new Runnable() {
        @Override
        public void run() {

            // Each tick advances only when the pager still sits on SliderNextPage, and otherwise
            // just resyncs to the current page. An advance sets SliderNextPage to the new current
            // page, so the page moves on every tick: with 3 ads 0→1→2→0. A manual swipe only
            // resyncs it.
            if (SliderNextPage == vp_released_adslider.getCurrentItem()) {
                if (vp_released_adslider.getCurrentItem() == adapageradapter.getCount() - 1) {//最後一頁，移至第一頁
                    vp_released_adslider.setCurrentItem(0, true);
                } else {
                    vp_released_adslider.setCurrentItem((vp_released_adslider.getCurrentItem() + 1), true);
                }
                SliderNextPage = vp_released_adslider.getCurrentItem();

            } else {
                // The pager is no longer on the page this runnable last set, so something else,
                // such as a swipe, moved it. Recording the new page here means the next automatic
                // advance comes one full period later.
                SliderNextPage = vp_released_adslider.getCurrentItem();
            }
        }
    };


    RelativeLayout rl_released_salesranking;
    TextView tv_released_update_more, tv_released_salesranking, tv_released_salesranking_more;
    /**
     * Written on the OkHttp worker thread in Async_GetRanking and read on the UI thread by
     * SalesRankingSet, which uses only its first ranking set.
     */
    public RankingModel rankingModel;
    ViewPager vp_released_salesranking;
    TabLayout tab_released_salesranking;
    RankingPagerAdapter salesrankingpageradapter;

    /**
     * Both lists go to their adapters once, in SpecialEditSet and SliderMSet. The network
     * callbacks clear and refill these same list objects on the UI thread and then call
     * notifyDataSetChanged.
     */
    List<SpecialEditItem> SpecialEditList = new ArrayList<>(), SliderMList = new ArrayList<>();
    RecyclerView rv_released_specialedit;
    SpecialEditAdapter specialeditadapter, slidermadapter;

    //最近更新
    CardView rl_released_update;
    RecyclerView rv_released_update;
    GroupItemAdapter updateadapter;
    RecyclerView.LayoutManager layoutManager_update;
    /**
     * All book sets from the latest update response, in server order. Index 0 becomes UpdateList
     * and the rest feed GroupList.
     */
    List<BookSet> BookGroupList = new ArrayList<>();
    /**
     * Starts empty so the update adapter has a set before any response arrives. Async_GetUpdate
     * reassigns it to the first parsed set, and the more link reads it when tapped.
     */
    BookSet UpdateList = new BookSet();

    /**
     * Book sets after the first one that contain at least one book, shown as a vertical list of
     * groups.
     */
    List<BookSet> GroupList = new ArrayList<>();
    GroupAdapter groupadapter;

    /**
     * Runs when the host shows or hides this fragment without recreating its view. Because
     * onCreateView does not run again, becoming visible reapplies the status bar style here; the
     * cast requires the host to be MainActivity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        }
    }

    /**
     * Cancelling the timer ends future ticks, and removing callbacks drops any Sliding already
     * posted, which would otherwise move a pager whose view is gone. AutoSliding stays true here,
     * but onCreateView sets it back to false, so a new view starts a fresh timer.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        View v = inflater.inflate(R.layout.fragment_released, container, false);
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        iv_released_search = v.findViewById(R.id.iv_released_search);
        srl_released = v.findViewById(R.id.srl_released);
        rl_released_adslider = v.findViewById(R.id.rl_released_adslider);
        vp_released_adslider = v.findViewById(R.id.vp_released_adslider);
        tab_released_adslider = v.findViewById(R.id.tab_released_adslider);
        rl_released_specialedit = v.findViewById(R.id.rl_released_specialedit);
        rv_released_specialedit = v.findViewById(R.id.rv_released_specialedit);
        rl_released_update = v.findViewById(R.id.rl_released_update);
        rv_released_update = v.findViewById(R.id.rv_released_update);       //最近更新
        tv_released_update_more = v.findViewById(R.id.tv_released_update_more);
        rl_released_salesranking = v.findViewById(R.id.rl_released_salesranking);
        tv_released_salesranking = v.findViewById(R.id.tv_released_salesranking);
        vp_released_salesranking = v.findViewById(R.id.vp_released_salesranking);
        tab_released_salesranking = v.findViewById(R.id.tab_released_salesranking);
        tv_released_salesranking_more = v.findViewById(R.id.tv_released_salesranking_more);
        rv_released_grouplist = v.findViewById(R.id.rv_released_grouplist);
        rv_released_grouplist.setHasFixedSize(true);
        rv_released_grouplist.setNestedScrollingEnabled(false);

        rl_released_slider_m = v.findViewById(R.id.rl_released_slider_m);
        rv_released_slider_m = v.findViewById(R.id.rv_released_slider_m);

        // The spinner is turned off at once, not when data arrives, because getData only enqueues
        // requests and returns; each section updates later as its response comes in.
        srl_released.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mUser != null && !mUser.isAnonymous()) {
                    //如果使用者為登入狀態
                    mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                        @Override
                        public void onSuccess(GetTokenResult result) {
                            Token = result.getToken();
                            getData();
                        }
                    });
                } else {
                    Token = "";
                    getData();
                }
                srl_released.setRefreshing(false);
            }
        });

        iv_released_search.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent SearchIntent = new Intent();
                // requireNonNull throws if the fragment is no longer attached, instead of building
                // an intent with no context.
                SearchIntent.setClass(Objects.requireNonNull(getActivity()), SearchActivity.class);
                startActivity(SearchIntent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        // Opens the full ranking screen with the Type extra "1", the same string this fragment
        // passes as the first argument of its own ranking request.
        tv_released_salesranking_more.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent RankingIntent = new Intent();
                RankingIntent.putExtra("Type", "1");
                RankingIntent.setClass(Objects.requireNonNull(getActivity()), RankingActivity.class);
                startActivity(RankingIntent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // Reset before any request so that the first applied ad response of this view creates the
        // rotation timer, even if an earlier view of this fragment had set the flag.
        AutoSliding = false;
        // Sizing and adapter setup must come before the first getData call. The callbacks call
        // notifyDataSetChanged or update on specialeditadapter, slidermadapter, updateadapter and
        // groupadapter, which must already exist.
        ViewHeight_Adjustment();
        SpecialEditSet();
        UpdateSet();
        GroupSet();
        SliderMSet();
        // Same token step as pull-to-refresh. getIdToken(false) may return a cached token, and
        // only a success listener is attached, so if the token request fails getData is never
        // called and the sections stay as laid out. Anonymous and signed-out users get an empty
        // token and load at once.
        if (mUser != null && !mUser.isAnonymous()) {
            //如果使用者為登入狀態
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Token = result.getToken();
                    getData();
                }
            });
        } else {
            Token = "";
            getData();
        }

        return v;
    }

    /**
     * Sends five independent requests with the current Token. Responses arrive in any order and
     * each updates only its own section, so one failing request leaves the others intact.
     */
    public void getData() {
        Async_GetADSlider();
        Async_GetRanking();
        Async_GetSpecialEdit();
        Async_GetUpdate();
        Async_GetSliderM();
    }

    /**
     * One banner page for ADList entry pos, built when an ad response is applied, so ADList must
     * already hold that index. The image height is the screen width times the banner ratio,
     * matching the pager height from ViewHeight_Adjustment: a width of 1080 px and a ratio of 0.5
     * give 540 px for both.
     */
    public class ADPageView extends RelativeLayout {
        public ADPageView(Context context, int pos) {
            super(context);
            // Inflated without a parent and attached by addView at the end, so this RelativeLayout
            // wraps the inflated layout.
            View v = LayoutInflater.from(context).inflate(R.layout.viewpager_item_adslider, null);

            ImageView IV_ADItem = v.findViewById(R.id.iv_adslider_item);
            IV_ADItem.getLayoutParams().height = (int) ((float) DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider);
            IV_ADItem.requestLayout();
            // An empty ImageURL leaves the image blank. Glide starts only while the activity
            // exists and is not destroyed, because the load is tied to that activity's lifecycle.
            if (!(ADList.get(pos).ImageURL.equals("")) && getActivity() != null && !getActivity().isDestroyed()) {
                GlideApp.with(getActivity())
                        .load(ADList.get(pos).ImageURL)
                        .into(IV_ADItem);

            }

            IV_ADItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Action and its parameter are read from ADList at tap time, not at build
                    // time. A null Action, or one that matches no case, does nothing.
                    String Action = ADList.get(pos).NodeAction.Action;
                    if (Action != null) {
                        Intent ADLinktIntent = new Intent();
                        switch (Action) {
                            case "Book":
                                ADLinktIntent.setClass(Objects.requireNonNull(getActivity()), BookActivity.class);
                                // A single book opens with an empty group ID and the ad's
                                // parameter as the book ID. The BookGroup case below passes the
                                // parameter as the group ID instead and sets no BookID.
                                ADLinktIntent.putExtra("BookGroupID", "");
                                ADLinktIntent.putExtra("BookID", ADList.get(pos).NodeAction.Parm);
                                ADLinktIntent.putExtra("IsSerial", false);
                                getActivity().startActivity(ADLinktIntent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                break;
                            case "BookGroup":
                                ADLinktIntent.setClass(Objects.requireNonNull(getActivity()), BookActivity.class);
                                ADLinktIntent.putExtra("BookGroupID", ADList.get(pos).NodeAction.Parm);
                                ADLinktIntent.putExtra("IsSerial", false);
                                getActivity().startActivity(ADLinktIntent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            case "SpecialEdit":
                                ADLinktIntent.putExtra("spid", ADList.get(pos).NodeAction.Parm);
                                ADLinktIntent.setClass(Objects.requireNonNull(getActivity()), SpecialTopicActivity.class);
                                getActivity().startActivity(ADLinktIntent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            case "Link":

                                // Link opens the URL through ACTION_VIEW, so the system picks the
                                // handler; an empty LinkURL makes the tap do nothing.
                                if (!ADList.get(pos).Link.LinkURL.equals("")) {
                                    ADLinktIntent.setAction(Intent.ACTION_VIEW);
                                    // 設置 data URI，通常就是 URL 的字串
                                    ADLinktIntent.setData(Uri.parse(ADList.get(pos).Link.LinkURL));
                                    // 啟動相對應的 Activity
                                    startActivity(ADLinktIntent);
                                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                                break;
                            case "News":
                                ADLinktIntent.setClass(Objects.requireNonNull(getActivity()), NewsActivity.class);
                                ADLinktIntent.putExtra("ID", ADList.get(pos).NodeAction.Parm);
                                getActivity().startActivity(ADLinktIntent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                        }
                    }
                }
            });
            addView(v);
        }
    }


    /**
     * Serves the prebuilt pages in adpageList instead of creating views, so position i always maps
     * to the same ADPageView object.
     */
    private class ADPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return adpageList.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A reused page may still be attached from an earlier adapter or pass. A view can have
            // only one parent, so it is detached first, or addView would throw.
            if (adpageList.get(position).getParent() != null) {
                ((ViewGroup) adpageList.get(position).getParent()).removeView(adpageList.get(position));
            }

            container.addView(adpageList.get(position));
            return adpageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);


        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches it.
            return object == view;
        }
    }


    /**
     * Sets fixed pixel heights from the screen width and density held in DataHolder before any
     * data arrives, so the sections do not change size when content loads.
     */
    public void ViewHeight_Adjustment() {
        rl_released_adslider.getLayoutParams().height = (int) ((float) DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider);
        rl_released_adslider.requestLayout();
        vp_released_adslider.getLayoutParams().height = (int) ((float) DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider);
        vp_released_adslider.requestLayout();

        // Subtracts three 15-unit gaps, the same spacing the strip's item decoration uses, from
        // the width, scales the result by ratio_specialedit and adds two more gaps. With a width
        // of 1080, density 3 and a ratio of 0.5: (1080 - 135) * 0.5 + 90 = 562.5, truncated to 562
        // px.
        rl_released_specialedit.getLayoutParams().height = (int) (((float) DataHolder.displayMetrics.widthPixels - DataHolder.density * 15 * 3) * DataHolder.ratio_specialedit + DataHolder.density * 15 * 2);
        rl_released_specialedit.requestLayout();

        // Height is 10 units of padding, plus the truncated product of BookWidth_5colspace and
        // ratio_book, plus 33 units. Density 3 and a 200 px product give 30 + 200 + 99 = 329 px.
        vp_released_salesranking.getLayoutParams().height = (int) (DataHolder.density * 10 + (int) (DataHolder.BookWidth_5colspace * DataHolder.ratio_book) + DataHolder.density * 33);
        vp_released_salesranking.requestLayout();

        // The container height is the sum of its children, so the pager height has to be set
        // first, as above. The sum only works when the title, tab and more views have fixed
        // heights in the layout, because wrap_content and match_parent are stored as negative
        // constants.
        rl_released_salesranking.getLayoutParams().height = (tv_released_salesranking.getLayoutParams().height + tab_released_salesranking.getLayoutParams().height +
                tv_released_salesranking_more.getLayoutParams().height + vp_released_salesranking.getLayoutParams().height + (int) (25 * DataHolder.density));
        rl_released_salesranking.requestLayout();

        // Same formula as the special-edit strip, since both strips show SpecialEditAdapter items.
        rl_released_slider_m.getLayoutParams().height = (int) (((float) DataHolder.displayMetrics.widthPixels - DataHolder.density * 15 * 3) * DataHolder.ratio_specialedit + DataHolder.density * 15 * 2);
        rl_released_slider_m.requestLayout();

    }

    //廣告輪播
    public void Async_GetADSlider() {
        // Fetches the banner: Speed is the rotation period in seconds, and each ad carries an
        // image URL, an optional Link and an optional NodeAction.
        GetADSliderClient GetADSliderAPI = new GetADSliderClient(1, Token);

        GetADSliderAPI.newCall(GetADSliderAPI.request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged, and the banner keeps whatever it already
                // showed.
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A response body can be read only once, so it is read before branching, and the
                // error path passes the same text to Utils.OkHttpErrorMsgString.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject JADSilder = new JSONObject(responseData);
                        int Speed = Utils.JsonInt("Speed", JADSilder);
                        JSONArray array = JADSilder.getJSONArray("ADs");
                        if (array != null) {
                            // ADList is replaced only once the response has parsed as JSON, so a
                            // failed request keeps the previous ads showing.
                            final List<ADItem> newADList = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                ADItem ADSliderItem = new ADItem();
                                JSONObject Items = array.getJSONObject(i);

                                ADSliderItem.ID = Utils.JsonString("ID", Items);
                                ADSliderItem.Title = Utils.JsonString("Title", Items);
                                ADSliderItem.ImageURL = Utils.JsonString("ImageURL", Items);
                                // isNull is true for a missing key or a JSON null, so an absent
                                // Link or NodeAction leaves that part of the ADItem at its
                                // defaults.
                                if (!Items.isNull("Link")) {
                                    JSONObject GetLink = Items.getJSONObject("Link");
                                    ADSliderItem.Link.LinkURL = Utils.JsonString("LinkURL", GetLink);
                                    ADSliderItem.Link.Blank = Utils.JsonBoolean("Blank", GetLink);
                                }
                                if (!Items.isNull("NodeAction")) {
                                    JSONObject GetAction = Items.getJSONObject("NodeAction");
                                    ADSliderItem.NodeAction.Action = Utils.JsonString("Action", GetAction);
                                    ADSliderItem.NodeAction.Parm = Utils.JsonString("Parm", GetAction);
                                }
                                newADList.add(ADSliderItem);
                            }

                            if (getActivity() != null) {
                                // OkHttp calls back on a worker thread, so the lists, pages and
                                // pager are changed on the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ADList.clear();
                                        ADList.addAll(newADList);
                                        adpageList.clear();

                                        // One page per ad. Pages are built after ADList is
                                        // refilled, because each page reads its own entry by
                                        // index.
                                        for (int i = 0; i < array.length(); i++) {
                                            adpageList.add(new ADPageView(getActivity(), i));
                                        }
                                        // A new adapter for each response makes the pager reload
                                        // all pages, and setupWithViewPager with autoRefresh true
                                        // rebuilds the indicator as one tab per page.
                                        adapageradapter = new ADPagerAdapter();
                                        vp_released_adslider.setAdapter(adapageradapter);
                                        tab_released_adslider.setupWithViewPager(vp_released_adslider, true);
                                        // A Speed of 0 falls back to 5 seconds. With Speed 3, the
                                        // first tick comes after 2000 ms and then one every 3000
                                        // ms.
                                        int Sliding_Speed = 5;
                                        if (Speed != 0) {
                                            Sliding_Speed = Speed;
                                        }

                                        // Only the first applied response of this view starts a
                                        // timer, so a refresh that returns a different Speed keeps
                                        // the existing period.
                                        if (!AutoSliding) {
                                            AutoSliding = true;
                                            timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    handler.post(Sliding);
                                                }
                                            }, 2000, Sliding_Speed * 1000);
                                        }
                                    }
                                });
                            } else {
                                // With no activity the fragment is detached, and no data or
                                // view is touched.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // A non-2xx response shows an error built from the status code and body on the
                    // UI thread, and the section keeps its earlier content.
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

    //SpecialEdit
    public void SpecialEditSet() {
        // Called once per view from onCreateView. Adding the spacing decoration again to the same
        // RecyclerView would stack a second gap.
        specialeditadapter = new SpecialEditAdapter(SpecialEditList, getActivity());
        layoutManager_specialedit = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_released_specialedit.addItemDecoration(new SpaceItemDecoration((int) (DataHolder.density * 15)));
        rv_released_specialedit.setLayoutManager(layoutManager_specialedit);
        rv_released_specialedit.setAdapter(specialeditadapter);
    }

    public void Async_GetSpecialEdit() {
        // The response is a bare JSON array whose elements are each parsed by the SpecialEditItem
        // constructor. A parse error in any element stops the whole update in the catch block.
        GetSpecialEditSliderClient GetSpecialEditSliderAPI = new GetSpecialEditSliderClient(Token);

        GetSpecialEditSliderAPI.newCall(GetSpecialEditSliderAPI.request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONArray JSpecialEditItems = new JSONArray(responseData);
                        SpecialEditItem GetSpecialEditItems;
                        // The list is cleared and refilled in the UI update. The section
                        // becomes visible even when the array is empty.
                        final List<SpecialEditItem> newSpecialEditList = new ArrayList<>();
                        for (int i = 0; i < JSpecialEditItems.length(); i++) {
                            JSONObject Items = JSpecialEditItems.getJSONObject(i);
                            GetSpecialEditItems = new SpecialEditItem(Items);
                            newSpecialEditList.add(GetSpecialEditItems);
                        }

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SpecialEditList.clear();
                                    SpecialEditList.addAll(newSpecialEditList);
                                    rl_released_specialedit.setVisibility(View.VISIBLE);
                                    specialeditadapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            return;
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

    //最近更新
    public void UpdateSet() {

        // Starts with the empty UpdateList. Async_GetUpdate later passes the first parsed set to
        // update instead of building a new adapter.
        updateadapter = new GroupItemAdapter(UpdateList, getActivity());
        layoutManager_update = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_released_update.setLayoutManager(layoutManager_update);
        rv_released_update.addItemDecoration(new SpaceItemDecoration((int) (DataHolder.density * 15)));
        rv_released_update.setAdapter(updateadapter);
    }

    public void GroupSet() {

        groupadapter = new GroupAdapter(GroupList, getActivity());
        layoutManager_grouplist = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_released_grouplist.setLayoutManager(layoutManager_grouplist);
        rv_released_grouplist.setAdapter(groupadapter);
    }

    public void Async_GetUpdate() {
        GetSellShelfClient GetSellShelfAPI = new GetSellShelfClient(1, Token);

        GetSellShelfAPI.newCall(GetSellShelfAPI.request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONArray JSellShelfArray = new JSONArray(responseData);
                        // An empty array changes nothing, so the update row keeps its earlier
                        // state. A set without a Books array throws and stops the whole update.
                        if (JSellShelfArray.length() > 0) {
                            BookGroupList.clear();

                            for (int i = 0; i < JSellShelfArray.length(); i++) {
                                BookSet Items = new BookSet();
                                JSONObject JBookSet = JSellShelfArray.getJSONObject(i);
                                Items.Name = Utils.JsonString("Name", JBookSet);
                                Items.BookSetID = Utils.JsonString("BookSetID", JBookSet);
                                JSONArray JBooks = JBookSet.getJSONArray("Books");
                                for (int k = 0; k < JBooks.length(); k++) {
                                    Book GetBook = new Book(JBooks.getJSONObject(k));
                                    Items.Books.add(GetBook);
                                }
                                BookGroupList.add(Items);
                            }

                            // The first set fills the update row, and the remaining sets with
                            // books fill GroupList. For sets A, B and C where B has no books, A
                            // fills the row and GroupList becomes [C].
                            UpdateList = BookGroupList.get(0);
                            final List<BookSet> newGroupList = new ArrayList<>();
                            for (int i = 1; i < BookGroupList.size(); i++) {
                                if (BookGroupList.get(i).Books.size() > 0) {
                                    newGroupList.add(BookGroupList.get(i));
                                }
                            }
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateadapter.update(UpdateList);
                                        GroupList.clear();
                                        GroupList.addAll(newGroupList);
                                        groupadapter.update(GroupList);
                                        rl_released_update.setVisibility(View.VISIBLE);
                                        // Set again on each applied response. The listener reads
                                        // UpdateList when tapped, so it opens the set from the
                                        // latest response, passing its ID and name.
                                        tv_released_update_more.setOnClickListener(new IClickListener() {
                                            @Override
                                            public void onIClick(View view) {
                                                Intent BookGroupListIntent = new Intent();
                                                BookGroupListIntent.setClass(getActivity(), BookGroupListActivity.class);
                                                BookGroupListIntent.putExtra("BookSetID", UpdateList.BookSetID);
                                                BookGroupListIntent.putExtra("Name", UpdateList.Name);
                                                startActivity(BookGroupListIntent);
                                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                            }
                                        });
                                    }
                                });
                            } else {
                                return;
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

    //銷售排行
    public void Async_GetRanking() {
        // Parsing and model construction run on the worker thread; only SalesRankingSet, which
        // builds views, is moved to the UI thread.
        GetSellRankingClient GetRankingAPI = new GetSellRankingClient("1", true, Token);

        GetRankingAPI.newCall(GetRankingAPI.request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject JRanking = new JSONObject(responseData);
                        rankingModel = new RankingModel(JRanking);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SalesRankingSet();
                                }
                            });
                        } else {
                            return;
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

    public void SalesRankingSet() {
        // Shows only the first ranking set, so RankingSet must not be empty. The pages are
        // fragments managed by the activity's fragment manager.
        salesrankingpageradapter = new RankingPagerAdapter(getActivity().getSupportFragmentManager(), rankingModel.RankingSet.get(0), false);
        vp_released_salesranking.setAdapter(salesrankingpageradapter);
        tab_released_salesranking.setupWithViewPager(vp_released_salesranking);

        // Selecting a tab moves the pager to the same position.
        tab_released_salesranking.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_released_salesranking.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void SliderMSet() {
        // The second strip reuses SpecialEditAdapter with its own list, so its items share the
        // special-edit layout and sizing.
        slidermadapter = new SpecialEditAdapter(SliderMList, getActivity());
        layoutManager_sliderm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_released_slider_m.addItemDecoration(new SpaceItemDecoration((int) (DataHolder.density * 15)));
        rv_released_slider_m.setLayoutManager(layoutManager_sliderm);
        rv_released_slider_m.setAdapter(slidermadapter);
    }

    public void Async_GetSliderM() {
        GetADSliderMClient GetADSliderMAPI = new GetADSliderMClient(1, Token);

        GetADSliderMAPI.newCall(GetADSliderMAPI.request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        // Parsed the same way as in Async_GetSpecialEdit, except that the
                        // visibility of this strip's container is not changed here.
                        JSONArray JSpecialEditItems = new JSONArray(responseData);
                        SpecialEditItem GetSpecialEditItems;
                        final List<SpecialEditItem> newSliderMList = new ArrayList<>();
                        for (int i = 0; i < JSpecialEditItems.length(); i++) {
                            JSONObject Items = JSpecialEditItems.getJSONObject(i);
                            GetSpecialEditItems = new SpecialEditItem(Items);
                            newSliderMList.add(GetSpecialEditItems);
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SliderMList.clear();
                                    SliderMList.addAll(newSliderMList);
                                    slidermadapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            return;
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

}
