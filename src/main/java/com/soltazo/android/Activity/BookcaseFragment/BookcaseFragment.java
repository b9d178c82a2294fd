package com.soltazo.android.Activity.BookcaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.R;

/**
 * The bookcase tab: a header with the back, select (download/delete) and cancel buttons that the
 * pages drive, and a pager with the purchase history, the followed series and the reading history.
 * The pages get this fragment in their mBookcaseFragment field before their views are made.
 */
public class BookcaseFragment extends Fragment {
    public static final int PAGE_BUYHISTORY = 0;
    public static final int PAGE_SUBSCRIBE = 1;
    public static final int PAGE_READHISTORY = 2;

    public ImageView iv_bookcase_back;
    public ImageView iv_bookcase_delete;
    public TextView tv_bookcase_cancel;
    TextView tv_bookcase_header;
    TabLayout tab_bookcase_types;
    ViewPager vp_bookcase_list;

    BookcasePagerAdapter bookcasepageradapter;

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Pages restored by the child fragment manager were not built by the pager adapter, so
        // they get the link here, still before their onCreateView.
        if (childFragment instanceof BuyHistoryFragment) {
            ((BuyHistoryFragment) childFragment).mBookcaseFragment = this;
        } else if (childFragment instanceof SubscribeFragment) {
            ((SubscribeFragment) childFragment).mBookcaseFragment = this;
        } else if (childFragment instanceof ReadHistoryFragment) {
            ((ReadHistoryFragment) childFragment).mBookcaseFragment = this;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).ChangeStatusBarColor(1);
            }
            CheckToBuyHistory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            CheckToBuyHistory();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        }
        View view = inflater.inflate(R.layout.fragment_bookcase, container, false);

        tv_bookcase_header = view.findViewById(R.id.tv_bookcase_header);
        iv_bookcase_back = view.findViewById(R.id.iv_bookcase_back);
        iv_bookcase_delete = view.findViewById(R.id.iv_bookcase_delete);
        tv_bookcase_cancel = view.findViewById(R.id.tv_bookcase_cancel);
        tab_bookcase_types = view.findViewById(R.id.tab_bookcase_types);
        vp_bookcase_list = view.findViewById(R.id.vp_bookcase_list);

        // The pages show these buttons when they need them (a series opened, select mode).
        iv_bookcase_back.setVisibility(View.INVISIBLE);
        iv_bookcase_delete.setVisibility(View.INVISIBLE);
        tv_bookcase_cancel.setVisibility(View.INVISIBLE);

        // The buttons must exist before the pages are created, because BuyHistoryFragment sets
        // their listeners in its onCreateView.
        bookcasepageradapter = new BookcasePagerAdapter(getChildFragmentManager());
        vp_bookcase_list.setOffscreenPageLimit(2);
        vp_bookcase_list.setAdapter(bookcasepageradapter);
        tab_bookcase_types.setupWithViewPager(vp_bookcase_list);

        CheckToBuyHistory();
        return view;
    }

    /**
     * After a purchase the cart sends the user to the bookcase with DataHolder.ToBookcase_BuyHistory
     * set. The flag is cleared here, so a later return to the main screen does not jump again.
     */
    private void CheckToBuyHistory() {
        if (DataHolder.ToBookcase_BuyHistory && vp_bookcase_list != null) {
            DataHolder.ToBookcase_BuyHistory = false;
            vp_bookcase_list.setCurrentItem(PAGE_BUYHISTORY, false);
        }
    }

    /**
     * Three fixed pages. The default behaviour calls setUserVisibleHint on the pages, which they
     * use to show or hide the header buttons.
     */
    public class BookcasePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = new String[]{"購買紀錄", "追蹤清單", "閱讀紀錄"};

        public BookcasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_BUYHISTORY: {
                    BuyHistoryFragment buyHistoryFragment = new BuyHistoryFragment();
                    buyHistoryFragment.mBookcaseFragment = BookcaseFragment.this;
                    return buyHistoryFragment;
                }
                case PAGE_SUBSCRIBE: {
                    SubscribeFragment subscribeFragment = new SubscribeFragment();
                    subscribeFragment.mBookcaseFragment = BookcaseFragment.this;
                    return subscribeFragment;
                }
                default: {
                    ReadHistoryFragment readHistoryFragment = new ReadHistoryFragment();
                    readHistoryFragment.mBookcaseFragment = BookcaseFragment.this;
                    return readHistoryFragment;
                }
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
