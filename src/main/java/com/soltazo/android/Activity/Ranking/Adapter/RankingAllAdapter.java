/*
 * Builds the full ranking screen's rows from a list of RankingSet. Each row's TabLayout is rebuilt
 * on every bind from set.Rankings. Selecting a tab feeds that Ranking's Books to the row holder's
 * own RankingBookAdapter. SelectedTabs keeps one selected index per row, reset to 0 by update, so
 * a row scrolled away and back shows the same tab.
 */
package com.soltazo.android.Activity.Ranking.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.Activity.Ranking.Model.Ranking;
import com.soltazo.android.Activity.Ranking.Model.RankingSet;
import com.soltazo.android.DataHolder;
import com.soltazo.android.databinding.RecyclerviewItemRankingallBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The full ranking screen's rows, one per RankingSet: its name, a tab per Ranking and the selected
 * ranking's books in a 3-column grid. mContext must be an Activity.
 */
public class RankingAllAdapter extends RecyclerView.Adapter<RankingAllAdapter.MyViewHolder> {

    /**
     * Each holder makes its book adapter and 3-column grid once; binds only swap the books it
     * shows. Nested scrolling is off so the outer list does the scrolling.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RecyclerviewItemRankingallBinding binding;
        public RankingBookAdapter rankingbookadapter;

        public MyViewHolder(RecyclerviewItemRankingallBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            rankingbookadapter = new RankingBookAdapter(new ArrayList<>(), mContext, DataHolder.BookWidth_4colspace);
            binding.rvRankingallItem.setLayoutManager(new GridLayoutManager(mContext, 3));
            binding.rvRankingallItem.setNestedScrollingEnabled(false);
            binding.rvRankingallItem.setAdapter(rankingbookadapter);
        }
    }

    Context mContext;
    List<RankingSet> mData;
    /** The selected tab of each row, kept across rebinding. */
    List<Integer> SelectedTabs = new ArrayList<>();

    public RankingAllAdapter(List<RankingSet> mData, Context mContext) {
        this.mContext = mContext;
        update(mData);
    }

    /**
     * SelectedTabs gets one 0 per set, so SelectedTabs.get(position) in onBindViewHolder always
     * has an entry, and a fresh list starts every row on its first tab.
     */
    public void update(List<RankingSet> mData) {
        this.mData = mData;
        SelectedTabs.clear();
        for (int i = 0; i < mData.size(); i++) {
            SelectedTabs.add(0);
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(RecyclerviewItemRankingallBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final RankingSet set = mData.get(position);
        // Captured for the listener, which writes this row's selection.
        final int row = position;
        TabLayout tabs = holder.binding.tabRankingallItem;
        holder.binding.tvRankingallItem.setText(set.Name);

        // Listeners are removed before the tabs are rebuilt, so the listener left by this holder's
        // previous row cannot react to the rebuild and write into that row's entry.
        tabs.clearOnTabSelectedListeners();
        tabs.removeAllTabs();
        for (Ranking ranking : set.Rankings) {
            // Tabs are added unselected; the selection below then fires onTabSelected through the
            // new listener, which loads the books.
            tabs.addTab(tabs.newTab().setText(ranking.Name), false);
        }
        final RankingBookAdapter booksadapter = holder.rankingbookadapter;
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SelectedTabs.set(row, tab.getPosition());
                booksadapter.update(set.Rankings.get(tab.getPosition()).Books);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        int selected = SelectedTabs.get(row);
        // A set with no Rankings has no tab 0 (0 < 0 fails), so the grid is emptied instead of
        // keeping a recycled row's books.
        if (selected < set.Rankings.size()) {
            tabs.getTabAt(selected).select();
        } else {
            booksadapter.update(new ArrayList<>());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
