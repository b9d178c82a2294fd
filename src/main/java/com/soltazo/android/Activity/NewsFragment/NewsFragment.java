/*
 * Builds the news tab from three data sets held in fields: the large slider pages (SliderLList),
 * the small featured row (SliderMList) and the news types (Types), each filled only on the UI
 * thread from an OkHttp callback and then pushed to its adapter. Each type becomes a tab and a
 * NewsListFragment page; the shown page is found through CurrentListPage for loading more at the
 * scroll bottom, for search and for ResizeListPager, which gives the pager the height of that
 * page. binding is nulled in onDestroyView, and the UI callbacks check it before touching views.
 */
package com.soltazo.android.Activity.NewsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.Activity.NewsFragment.Adapter.NewsSliderAdapter;
import com.soltazo.android.Activity.NewsFragment.Model.NewsItem;
import com.soltazo.android.Activity.NewsFragment.Model.NewsType;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.FragmentNewsBinding;
import com.soltazo.android.databinding.ViewpagerItemAdsliderBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news tab: a large slider of featured news with dots, a row of smaller featured news, the
 * news types as tabs, and one list page per type (NewsListFragment) with keyword search. Pull to
 * refresh reloads everything; reaching the bottom loads the next page of the shown type. A news
 * item opens NewsActivity with its ID.
 */
public class NewsFragment extends Fragment {

    /**
     * Null between onDestroyView and the next onCreateView.
     */
    FragmentNewsBinding binding;

    /**
     * Read by SliderPagerAdapter; cleared and refilled in place.
     */
    List<NewsItem> SliderLList = new ArrayList<>();
    /**
     * The same list object NewsSliderAdapter holds.
     */
    List<NewsItem> SliderMList = new ArrayList<>();
    /**
     * Filled once; the pager adapter and CurrentListPage index it by page position.
     */
    List<NewsType> Types = new ArrayList<>();

    SliderPagerAdapter sliderpageradapter;
    NewsSliderAdapter newsslideradapter;
    NewsListPagerAdapter newslistpageradapter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the same status-bar call as onCreateView when the tab is shown again, but
        // only under MainActivity.
        if (!hidden && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        }
        binding = FragmentNewsBinding.inflate(inflater, container, false);

        // The large slider is as high as the home pages' ad slider.
        int sliderHeight = (int) ((float) DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider);
        // A result of 0 or less keeps the height from the layout.
        if (sliderHeight > 0) {
            binding.vpNewsSliderl.getLayoutParams().height = sliderHeight;
            binding.vpNewsSliderl.requestLayout();
        }
        sliderpageradapter = new SliderPagerAdapter();
        binding.vpNewsSliderl.setAdapter(sliderpageradapter);
        // With autoRefresh true the dots are rebuilt whenever the slider adapter's data changes.
        binding.tabNewsSliderl.setupWithViewPager(binding.vpNewsSliderl, true);

        binding.rvNewsSliderm.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        newsslideradapter = new NewsSliderAdapter(SliderMList, getActivity());
        binding.rvNewsSliderm.setAdapter(newsslideradapter);

        // Both sections stay hidden until the slider request returns items for them.
        binding.rlNewsSliderl.setVisibility(View.GONE);
        binding.rlNewsSliderm.setVisibility(View.GONE);

        // The list pages are nested fragments, so they belong to the child fragment manager.
        newslistpageradapter = new NewsListPagerAdapter(getChildFragmentManager());
        binding.vpNewList.setAdapter(newslistpageradapter);
        // Tabs take their titles from getPageTitle and are rebuilt when the pager adapter is
        // notified of a change.
        binding.tabNewsTypes.setupWithViewPager(binding.vpNewList);
        binding.vpNewList.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages can differ in height, so the pager is resized to the newly shown one.
                ResizeListPager();
            }
        });

        binding.srlNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The slider is always fetched again.
                Async_GetSlider();
                // No types means the first request failed, found none or has not returned, so
                // fetching them again builds the pages; otherwise each existing page reloads
                // itself and the types stay as set.
                if (Types.isEmpty()) {
                    Async_GetTypes();
                } else {
                    for (Fragment fragment : getChildFragmentManager().getFragments()) {
                        if (fragment instanceof NewsListFragment) {
                            ((NewsListFragment) fragment).Reload();
                        }
                    }
                }
                // The spinner stops at once; it does not wait for the requests.
                binding.srlNews.setRefreshing(false);
            }
        });

        binding.nsvNews.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires at the exact bottom, where scrollY equals content height minus viewport
                // height, e.g. 3000 - 1800 = 1200; scrollY > 0 keeps content that cannot scroll
                // from triggering it.
                if (scrollY > 0 && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    NewsListFragment page = CurrentListPage();
                    if (page != null) page.LoadMore();
                }
            }
        });

        // The search button leads to the keyword box of the shown type.
        binding.ivNewsSearch.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Brings the types row into view before focusing the keyword box.
                binding.nsvNews.smoothScrollTo(0, binding.rlNewsTypes.getTop());
                NewsListFragment page = CurrentListPage();
                if (page != null) page.FocusKeyword();
            }
        });

        Async_GetSlider();
        Async_GetTypes();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The async callbacks check binding for null, so no view is touched after this.
        binding = null;
    }

    /** The list page of the selected type, once it has its view. */
    NewsListFragment CurrentListPage() {
        // No types means no pages.
        if (binding == null || newslistpageradapter.getCount() == 0) return null;
        int position = binding.vpNewList.getCurrentItem();
        // getFragments can hold several list pages at once, such as neighbours the pager keeps
        // alive, so the page is picked by the type ID at the current position.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // A page without a view can be neither measured nor loaded.
            if (fragment instanceof NewsListFragment && fragment.getView() != null
                    && position < Types.size()
                    && Types.get(position).ID.equals(((NewsListFragment) fragment).TypeID)) {
                return (NewsListFragment) fragment;
            }
        }
        return null;
    }

    /**
     * A ViewPager inside the scroll view gets no height of its own, so it is given the height of
     * the shown list page. Nothing is done when the pager is not inside the scroll view.
     */
    public void ResizeListPager() {
        if (binding == null) return;
        ViewPager pager = binding.vpNewList;
        boolean inScroll = false;
        // Walks up the parents to see whether nsvNews contains the pager.
        for (ViewParent p = pager.getParent(); p != null; p = p.getParent()) {
            if (p == binding.nsvNews) {
                inScroll = true;
                break;
            }
        }
        NewsListFragment page = CurrentListPage();
        if (!inScroll || page == null || page.getView() == null) return;
        // Before the first layout the pager width is 0, so the screen width stands in.
        int width = pager.getWidth() > 0 ? pager.getWidth() : DataHolder.displayMetrics.widthPixels;
        View pageView = page.getView();
        // An exact width with an unspecified height yields the full height of the page content.
        pageView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // E.g. density 2.625 gives a floor of 525 px, which holds for a short or empty page.
        int minHeight = (int) (200 * getResources().getDisplayMetrics().density);
        int height = Math.max(pageView.getMeasuredHeight(), minHeight);
        // Layout is requested only when the height changes, so repeated calls add no layout
        // passes.
        if (pager.getLayoutParams().height != height) {
            pager.getLayoutParams().height = height;
            pager.requestLayout();
        }
    }

    /**
     * GET /News/Slider: {"SliderL":[NewsItem…], "SliderM":[NewsItem…]}. An empty list hides its
     * section.
     */
    public void Async_GetSlider() {
        Request request = new Request.Builder().url(TongliApplication.API + "/News/Slider").build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check so the error text is available below.
                final String responseData = response.body().string();
                // The fragment has left its Activity; there is nothing to update.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    final List<NewsItem> large = new ArrayList<>();
                    final List<NewsItem> medium = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // Either key may be missing; its list is then empty and its section
                        // hidden.
                        JSONArray l = jsonObject.optJSONArray("SliderL");
                        for (int i = 0; l != null && i < l.length(); i++) {
                            large.add(new NewsItem(l.getJSONObject(i)));
                        }
                        JSONArray m = jsonObject.optJSONArray("SliderM");
                        for (int i = 0; m != null && i < m.length(); i++) {
                            medium.add(new NewsItem(m.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been destroyed while the request ran.
                            if (binding == null) return;
                            SliderLList.clear();
                            SliderLList.addAll(large);
                            // The pager rebuilds every page, since getItemPosition returns
                            // POSITION_NONE.
                            sliderpageradapter.notifyDataSetChanged();
                            binding.rlNewsSliderl.setVisibility(SliderLList.isEmpty() ? View.GONE : View.VISIBLE);
                            SliderMList.clear();
                            SliderMList.addAll(medium);
                            // Passes the same list object the adapter already holds, forcing a
                            // redraw.
                            newsslideradapter.update(SliderMList);
                            binding.rlNewsSliderm.setVisibility(SliderMList.isEmpty() ? View.GONE : View.VISIBLE);
                        }
                    });
                } else {
                    final int StatusCode = response.code();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached by the time this runs.
                            if (getActivity() != null) Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /** GET /News/Types: {"Types":[{"ID", "Name"}…]}, one tab and list page each. */
    public void Async_GetTypes() {
        Request request = new Request.Builder().url(TongliApplication.API + "/News/Types").build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    final List<NewsType> types = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        JSONArray array = jsonObject.optJSONArray("Types");
                        // A missing "Types" key gives an empty list.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            types.add(new NewsType(array.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The pages are keyed by position, so the types are set once.
                            if (binding == null || !Types.isEmpty()) return;
                            // When the start-up request and a refresh both post here, the first
                            // fills Types and the second is ignored; an empty result leaves Types
                            // empty, so the next pull to refresh asks again.
                            Types.addAll(types);
                            // Creates the tabs and list pages.
                            newslistpageradapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    final int StatusCode = response.code();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /** Opens one article. */
    void OpenNews(String id) {
        Intent intent = new Intent();
        // requireActivity throws IllegalStateException if the fragment is detached.
        intent.setClass(requireActivity(), NewsActivity.class);
        intent.putExtra("ID", id);
        startActivity(intent);
        // Same opening animation as the adapters use.
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /** Pages of the large slider: the picture of each featured article, a tap opens it. */
    private class SliderPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Refilling SliderLList and notifying the adapter changes the number of pages.
            return SliderLList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page view is inflated anew; nothing is reused.
            ViewpagerItemAdsliderBinding item = ViewpagerItemAdsliderBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
            final NewsItem news = SliderLList.get(position);
            // An empty URL or a gone Activity leaves the picture blank.
            if (!news.ImageURL.equals("") && getActivity() != null && !getActivity().isDestroyed()) {
                GlideApp.with(getActivity()).load(news.ImageURL).into(item.ivAdsliderItem);
            }
            // Only the picture is shown, so the title serves as the content description.
            item.ivAdsliderItem.setContentDescription(news.Title);
            item.getRoot().setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View v) {
                    OpenNews(news.ID);
                }
            });
            // The root is both added and returned as the page key, which isViewFromObject compares
            // against.
            container.addView(item.getRoot());
            return item.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the root returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Rebuilt on every change of the list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /** One list page per news type. */
    public class NewsListPagerAdapter extends FragmentPagerAdapter {
        public NewsListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks only when it has no fragment for the position, so a page
            // keeps the type ID it was made with; hence Types is set once.
            return NewsListFragment.newInstance(Types.get(position).ID);
        }

        @Override
        public int getCount() {
            // No types gives no pages, and CurrentListPage then returns null.
            return Types.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The type's name becomes its tab title.
            return Types.get(position).Name;
        }
    }
}
