/*
 * Shows the signed-in user's subscribed books as a cover grid or a list, loaded page by page from
 * the server in one of six orders. Async_GetSubscribe gets a Firebase ID token and asks for the
 * next page. On the UI thread it adds the result to the single Books list that both adapters read,
 * and a first page replaces that list. Pull to refresh, reaching the bottom of the scroll view,
 * choosing a sort tab and onResume with RefreshData set each reset or advance NowPage and HasData
 * and then call it. A listener is registered with SubScribeNoticeCenter from onCreateView until
 * onDestroyView, and it removes a book from the list when the center reports that book's group ID.
 */
package com.soltazo.android.Activity.BookcaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.API.SubScribe.GetSubScribeListClient;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.SubscribeCoverAdapter;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.SubscribeListAdapter;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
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

public class SubscribeFragment extends Fragment {
    /**
     * This class only sets it to false, in onCreateView; when it is true, onResume reloads from
     * page one.
     */
    public boolean RefreshData;//reload the list on the next onResume
    /**
     * May be null; setUserVisibleHint checks it before touching the parent's views.
     */
    public BookcaseFragment mBookcaseFragment;
    /**
     * Compared with the pressed tab in ChangeSortType to tell a second press of the selected tab
     * from a switch to another tab.
     */
    int ControlTab;//selected sort tab [0, 1, 2]
    int DisplayType;//[0: cover grid, 1: list]
    /**
     * Sent to the server as the order of the request; starts at 4 to match the initial tab 2
     * label.
     */
    int SortType;
    //1/2: word count ascending/descending | 3/4: followed old>new / new>old | 7/8: personal rating ascending/descending
    Boolean OrderBy1;
    Boolean OrderBy2;
    Boolean OrderBy3;
    /**
     * The last page requested; 0 means the next request asks for page 1, because
     * Async_GetSubscribe increments it before sending.
     */
    int NowPage;
    /**
     * Set to false once a page with fewer than 24 books arrives, which stops bottom-of-scroll
     * loading until a reset sets it back to true.
     */
    boolean HasData;//more pages can be loaded
    /**
     * The single list both adapters are built on and refreshed with, so switching the display
     * needs no reload.
     */
    List<Book> Books;
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    ImageView iv_cover, iv_list;
    TextView tv_control_sort1, tv_control_sort2, tv_control_sort3;
    SwipeRefreshLayout srl_subscribe;
    NestedScrollView nsv_subscribe;
    RecyclerView rv_subscribe;
    SubscribeCoverAdapter subscribecoveradapter;
    SubscribeListAdapter subscribelistadapter;
    /**
     * Kept in a field so that the same instance registered in onCreateView can be removed in
     * onDestroyView.
     */
    SubScribeNoticeCenter.OnDataChangedListener onDataChangedListener;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the tab becomes visible; hiding it does not restore the parent's
        // controls.
        if (isVisibleToUser) {
            if (mBookcaseFragment != null) { //hide the delete controls of the parent bookcase
                mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                mBookcaseFragment.iv_bookcase_back.setVisibility(View.INVISIBLE);
                mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the list and starts again at page one with the current order and display.
        if (RefreshData){
            NowPage = 0;
            Books.clear();
            HasData = true;
            Async_GetSubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);

        // The user is read once, when the view is created; if nobody is signed in, every
        // Async_GetSubscribe call on this view does nothing.
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        FindViewById(view);
        SetEvent();
        // FindViewById must run first, since it creates Books and sets NowPage, SortType and
        // HasData that this first request uses.
        Async_GetSubscribe();

        RefreshData = false;

        onDataChangedListener = new SubScribeNoticeCenter.OnDataChangedListener() {
            @Override
            public void onDataChanged(String BookGroupID) {
                removesubscribe(BookGroupID);
            }
        };
        SubScribeNoticeCenter.getInstance().addOnDataChangedListener(onDataChangedListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so the center no longer calls removesubscribe on this fragment after its
        // views are gone.
        SubScribeNoticeCenter.getInstance().removeOnDataChangedListener(onDataChangedListener);
    }

    private void FindViewById(View view) {
        iv_cover = view.findViewById(R.id.iv_cover);
        iv_list = view.findViewById(R.id.iv_list);
        tv_control_sort1 = view.findViewById(R.id.tv_control_sort1);
        tv_control_sort2 = view.findViewById(R.id.tv_control_sort2);
        tv_control_sort3 = view.findViewById(R.id.tv_control_sort3);

        // These icons and tab styles match the initial state set below: cover display and tab 2
        // selected.
        iv_cover.setImageResource(R.drawable.ic_cover_iv_blue);
        iv_list.setImageResource(R.drawable.ic_list_iv_gray);

        tv_control_sort1.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_control_sort1.setTextColor(getResources().getColor(R.color.blue));
        tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_control_sort2.setTextColor(getResources().getColor(R.color.blue));
        tv_control_sort3.setBackgroundResource(R.drawable.style_bg_control_right);
        tv_control_sort3.setTextColor(getResources().getColor(R.color.white));

        srl_subscribe = view.findViewById(R.id.srl_subscribe);
        nsv_subscribe = view.findViewById(R.id.nsv_subscribe);
        rv_subscribe = view.findViewById(R.id.rv_subscribe);
        rv_subscribe.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // paging listens to its scroll changes.
        rv_subscribe.setNestedScrollingEnabled(false);

        DisplayType = 0;
        SortType = 4;
        ControlTab = 2;
        OrderBy1 = true;
        OrderBy2 = false;
        OrderBy3 = false;
        NowPage = 0;
        HasData = true;

        Books = new ArrayList<>();
        // Same label as the OrderBy3 false branch of ChangeSortType, matching SortType 4.
        tv_control_sort3.setText("\u8ffd\u8e64\u65b0>\u820a");

        // The grid adapter is attached with 3 columns; the list adapter wraps the same Books list
        // and is attached only when the list display is chosen.
        subscribecoveradapter = new SubscribeCoverAdapter(Books, getActivity(), SubscribeFragment.this);
        rv_subscribe.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_subscribe.setAdapter(subscribecoveradapter);
        subscribelistadapter = new SubscribeListAdapter(Books, getActivity(), SubscribeFragment.this);
    }

    public void removesubscribe(String bookGroupID) {
        // Removes only the first book with a matching group ID; if none matches, the list stays
        // the same but both adapters are still updated.
        for (int i = 0; i < Books.size(); i++) {
            if (Books.get(i).BookGroupID.equals(bookGroupID)) {
                Books.remove(i);
                break;
            }
        }
        subscribecoveradapter.update(Books);
        subscribelistadapter.update(Books);
    }

    private void SetEvent() {
        //pull to refresh
        srl_subscribe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The removed range uses the size from before the list is cleared below, since
                // after clear() it would be 0.
                subscribecoveradapter.notifyItemRangeRemoved(0, Books.size());
                subscribelistadapter.notifyItemRangeRemoved(0, Books.size());

                NowPage = 0;
                Books.clear();
                HasData = true;
                Async_GetSubscribe();

                // The spinner stops right away, not when the new data arrives.
                srl_subscribe.setRefreshing(false);
            }
        });

        //load the next page when scrolled to the bottom
        nsv_subscribe.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only at the exact bottom, where scrollY equals the child's height minus
                // the viewport's height; for example, 3000 - 1200 = 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // After a short last page HasData is false, so scrolling to the bottom sends
                    // no further requests.
                    if(HasData){
                        Async_GetSubscribe();
                    }
                }
            }
        });

        iv_cover.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeDisplayType(0);
            }
        });
        iv_list.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeDisplayType(1);
            }
        });

        tv_control_sort1.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(0);
            }
        });
        tv_control_sort2.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(1);
            }
        });
        tv_control_sort3.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(2);
            }
        });
    }

    private void ChangeDisplayType(int PressButton) {
        DisplayType = PressButton;

        if (DisplayType == 0) {//cover grid
            iv_cover.setImageResource(R.drawable.ic_cover_iv_blue);
            iv_list.setImageResource(R.drawable.ic_list_iv_gray);

            // Swaps between 3 columns with the cover adapter and 1 column with the list adapter;
            // both show the current Books, so nothing is fetched.
            rv_subscribe.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rv_subscribe.setAdapter(subscribecoveradapter);
        } else {//list
            iv_cover.setImageResource(R.drawable.ic_cover_iv_gray);
            iv_list.setImageResource(R.drawable.ic_list_iv_blue);

            rv_subscribe.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            rv_subscribe.setAdapter(subscribelistadapter);
        }
    }

    private void ChangeSortType(int PressButton) {
        if (PressButton == 0) {
            tv_control_sort1.setBackgroundResource(R.drawable.style_bg_control_left);
            tv_control_sort1.setTextColor(getResources().getColor(R.color.white));
            tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_control_sort2.setTextColor(getResources().getColor(R.color.blue));
            tv_control_sort3.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_control_sort3.setTextColor(getResources().getColor(R.color.blue));

            // For example, from the start (tab 2, SortType 4), pressing tab 0 keeps OrderBy1 true
            // and gives SortType 1; pressing tab 0 again flips it to false and gives SortType 2.
            if (ControlTab == 0) OrderBy1 = !OrderBy1;//pressing the selected tab again flips the order
            if (OrderBy1) {
                tv_control_sort1.setText("\u5b57\u6578\u5c11>\u591a");
                SortType = 1;
            } else {
                tv_control_sort1.setText("\u5b57\u6578\u591a>\u5c11");
                SortType = 2;
            }
            ControlTab = 0;
        } else if (PressButton == 1) {
            tv_control_sort1.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_control_sort1.setTextColor(getResources().getColor(R.color.blue));
            tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.blue));
            tv_control_sort2.setTextColor(getResources().getColor(R.color.white));
            tv_control_sort3.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_control_sort3.setTextColor(getResources().getColor(R.color.blue));

            if (ControlTab == 1) OrderBy2 = !OrderBy2;
            if (OrderBy2) {
                tv_control_sort2.setText("\u500b\u4eba\u661f\u7b49\u5c11>\u591a");
                SortType = 7;
            } else {
                tv_control_sort2.setText("\u500b\u4eba\u661f\u7b49\u591a>\u5c11");
                SortType = 8;
            }
            ControlTab = 1;
        } else if (PressButton == 2) {
            tv_control_sort1.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_control_sort1.setTextColor(getResources().getColor(R.color.blue));
            tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_control_sort2.setTextColor(getResources().getColor(R.color.blue));
            tv_control_sort3.setBackgroundResource(R.drawable.style_bg_control_right);
            tv_control_sort3.setTextColor(getResources().getColor(R.color.white));

            if (ControlTab == 2) OrderBy3 = !OrderBy3;
            if (OrderBy3) {
                tv_control_sort3.setText("\u8ffd\u8e64\u820a>\u65b0");
                SortType = 3;
            } else {
                tv_control_sort3.setText("\u8ffd\u8e64\u65b0>\u820a");
                SortType = 4;
            }
            ControlTab = 2;
        }
        // Books is not cleared here; the old items stay on screen until the reply for page 1
        // replaces them.
        NowPage = 0;
        HasData = true;
        Async_GetSubscribe();
    }

    public void Async_GetSubscribe() {
        // Without a signed-in user no request is made, and NowPage is not advanced.
        if (mUser != null) {
            // With false, Firebase returns the cached token unless it has expired; only success is
            // handled, and listeners added without an executor run on the main thread.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    String JWT = result.getToken();
                    // Advanced before the request, so from NowPage 0 this call asks for page 1,
                    // and the next call asks for page 2.
                    NowPage++;
                    // The page and order this request asks for; its answer is checked against them.
                    final int Page = NowPage, Sort = SortType;

                    // The order and page go to the client as decimal strings together with the
                    // token.
                    GetSubScribeListClient mClient = new GetSubScribeListClient(Integer.toString(SortType), Integer.toString(NowPage), JWT);
                    mClient.newCall(mClient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure is only logged; Books and HasData are left
                            // unchanged.
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read before the status check so that an error reply's
                            // text can be passed to the error message.
                            final String responseData = response.body().string();
                            if (response.isSuccessful()) {
                                final JSONArray jsonArray;
                                try {
                                    final JSONObject jsonObject = new JSONObject(responseData);
                                    // If the Books key is missing or null, nothing changes and
                                    // HasData stays true.
                                    if (jsonObject.has("Books") && !jsonObject.isNull("Books")) {
                                        jsonArray = jsonObject.getJSONArray("Books");
                                        final List<Book> page = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // A JSONException on any element jumps to the catch,
                                            // so none of this page is applied.
                                            Book book = new Book(jsonArray.getJSONObject(i));
                                            page.add(book);
                                        }

                                        // The list is changed on the UI thread, where the adapters
                                        // read it, and they are told even of an empty first page.
                                        // It is skipped once the fragment is detached and
                                        // getActivity() returns null.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // An answer for an order no longer chosen is dropped.
                                                    if (Sort != SortType) return;
                                                    // The server's full page holds 24 books; for
                                                    // example, a reply of 10 ends paging.
                                                    if (page.size() < 24) HasData = false;//a short page is the last one
                                                    // A first page replaces the list, which clears old
                                                    // entries after a refresh or a change of sort.
                                                    if (Page == 1) Books.clear();
                                                    Books.addAll(page);
                                                    subscribecoveradapter.update(Books);
                                                    subscribelistadapter.update(Books);
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Captured here because the UI thread runnable below needs it
                                // after this callback returns.
                                final int StatusCode = response.code();
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The activity, status code and raw body go to the
                                            // shared OkHttp error handler.
                                            Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                                        }
                                    });
                            }
                        }
                    });
                }
            });
        }
    }
}
