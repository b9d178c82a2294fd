package com.soltazo.android.Activity.Ranking.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.soltazo.android.Activity.Ranking.Model.RankingSet;
import com.soltazo.android.DataHolder;
import com.soltazo.android.Utils.SpaceItemDecoration;
import com.soltazo.android.databinding.FragmentRankingBinding;

/**
 * One page per Ranking of a RankingSet, titled with the ranking's Name for
 * TabLayout.setupWithViewPager. Each page is a fragment_ranking view whose list shows the
 * ranking's books: in one horizontal row (isAll false, the home pages) or in a 3-column grid
 * (isAll true). The pages are plain views, not fragments, so a refresh that sets a new adapter, or
 * a restored activity, never leaves pages with old data in the FragmentManager the callers pass.
 */
public class RankingPagerAdapter extends PagerAdapter {

    RankingSet mData;
    boolean isAll;

    public RankingPagerAdapter(FragmentManager fm, RankingSet mData, boolean isAll) {
        this.mData = mData;
        this.isAll = isAll;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.Rankings.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.Rankings.get(position).Name;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        FragmentRankingBinding binding = FragmentRankingBinding.inflate(LayoutInflater.from(context), container, false);
        RecyclerView rv_ranking = binding.rvRanking;

        int bookWidth;
        if (isAll) {
            rv_ranking.setLayoutManager(new GridLayoutManager(context, 3));
            bookWidth = DataHolder.BookWidth_4colspace;
        } else {
            rv_ranking.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv_ranking.addItemDecoration(new SpaceItemDecoration((int) (DataHolder.density * 15)));
            bookWidth = DataHolder.BookWidth_5colspace;
        }
        rv_ranking.setAdapter(new RankingBookAdapter(mData.Rankings.get(position).Books, findActivity(context), bookWidth));

        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt whenever the data set changes.
        return POSITION_NONE;
    }

    static Context findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }
}
