package com.soltazo.android.Activity.Book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.soltazo.android.Activity.Book.Adapter.CommentAdapter;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * The 評論 tab of the book page: the comments of the volume shown, or of the whole edition on a
 * group's page, newest first, ten a page. GetData loads the next page; BookActivity calls it whenever the page is scrolled to the
 * bottom. The count goes into the tab title "評論 (N)". Its button opens PostCommentActivity.
 */
public class CommentFragment extends Fragment {

    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_POST_COMMENT = 1;

    public String BookID;
    String BookGroupID;
    boolean IsSerial;

    View mView;
    RecyclerView rv_comment;
    TextView tv_comment_inbook_getcomment;
    CommentAdapter commentadapter;
    List<CommentAdapter.Comment> Comments = new ArrayList<>();

    int NowPage;
    int TotalCount;
    boolean HasData;
    boolean Loading;
    /** Raised on each reload, so an answer to an older load is dropped. */
    int LoadSerial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_comment, container, false);

        Bundle args = getArguments();
        BookGroupID = args != null ? args.getString("BookGroupID", "") : "";
        if (args != null && args.containsKey("BookID")) {
            BookID = args.getString("BookID", "");
        }
        if (BookID == null) BookID = "";
        IsSerial = args != null && args.getBoolean("IsSerial");

        rv_comment = mView.findViewById(R.id.rv_comment);
        tv_comment_inbook_getcomment = mView.findViewById(R.id.tv_comment_inbook_getcomment);

        // The page's scroll view does the scrolling, so the list lays out every row it holds.
        rv_comment.setNestedScrollingEnabled(false);
        commentadapter = new CommentAdapter(Comments, getActivity());
        rv_comment.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_comment.setAdapter(commentadapter);

        tv_comment_inbook_getcomment.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                OpenPostComment();
            }
        });

        Reload();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page's tab area follows the shown tab, so the comments' height is reported when
        // this tab comes into view.
        if (isVisibleToUser && mView != null) {
            ReportHeight();
        }
    }

    /**
     * Posting needs a signed-in, non-anonymous user; anyone else is sent to the login screen.
     */
    private void OpenPostComment() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Intent intent = new Intent();
        if (user == null || user.isAnonymous()) {
            intent.setClass(activity, LoginActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(activity, PostCommentActivity.class);
            intent.putExtra("BookGroupID", BookGroupID);
            intent.putExtra("BookID", BookID);
            intent.putExtra("IsSerial", IsSerial);
            startActivityForResult(intent, REQUEST_POST_COMMENT);
        }
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POST_COMMENT && resultCode == Activity.RESULT_OK) {
            Reload();
        }
    }

    /**
     * Starts over from page 1.
     */
    public void Reload() {
        LoadSerial++;
        NowPage = 0;
        TotalCount = 0;
        HasData = true;
        Loading = false;
        Comments = new ArrayList<>();
        if (commentadapter != null) {
            commentadapter.update(Comments, TotalCount);
        }
        GetData();
    }

    /**
     * Loads the next page, unless a load is running, the last page is in, or the tab has no view
     * yet.
     */
    public void GetData() {
        if (mView == null || getActivity() == null || Loading || !HasData) {
            return;
        }
        Loading = true;
        NowPage++;
        Async_GetComments(NowPage, LoadSerial);
    }

    /**
     * GET /Comment/List?bookID=&page=&pagesize=10 (or bookGroupID=&isSerial= for a group),
     * answered with {TotalCount, Comments: [...]}, newest first. HTTP errors show a message;
     * failures are only logged.
     */
    private void Async_GetComments(final int page, final int serial) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Comment/List").newBuilder();
        // A volume's page lists that volume's comments; a group's page those of the whole
        // edition.
        if (!BookID.equals("")) {
            urlBuilder.addQueryParameter("bookID", BookID);
        } else {
            urlBuilder.addQueryParameter("bookGroupID", BookGroupID);
            urlBuilder.addQueryParameter("isSerial", Boolean.toString(IsSerial));
        }
        urlBuilder.addQueryParameter("page", Integer.toString(page));
        urlBuilder.addQueryParameter("pagesize", Integer.toString(PAGE_SIZE));
        Request request = new Request.Builder().url(urlBuilder.toString()).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Finish(serial, null, 0, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if (!response.isSuccessful()) {
                    final int StatusCode = response.code();
                    Finish(serial, null, 0, false);
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.OkHttpErrorMsgString(activity, StatusCode, responseData);
                            }
                        });
                    }
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseData);
                    int total = Utils.JsonInt("TotalCount", obj);
                    List<CommentAdapter.Comment> received = new ArrayList<>();
                    JSONArray arr = obj.optJSONArray("Comments");
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            received.add(new CommentAdapter.Comment(arr.getJSONObject(i)));
                        }
                    }
                    Finish(serial, received, total, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Finish(serial, null, 0, false);
                }
            }
        });
    }

    /**
     * Applies one page on the UI thread. A page shorter than ten, or reaching the total, is the
     * last one. A failed load may be tried again: its page number is given back.
     */
    private void Finish(final int serial, final List<CommentAdapter.Comment> received, final int total, final boolean ok) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serial != LoadSerial) return;
                Loading = false;
                if (!ok) {
                    NowPage--;
                    return;
                }
                Comments.addAll(received);
                TotalCount = Math.max(total, Comments.size());
                HasData = received.size() >= PAGE_SIZE && Comments.size() < TotalCount;
                if (mView == null) return;
                commentadapter.update(Comments, TotalCount);
                if (activity instanceof BookActivity && ((BookActivity) activity).bookinfopageradapter != null) {
                    ((BookActivity) activity).bookinfopageradapter.updatePageTitke(1, "評論 (" + TotalCount + ")");
                }
                if (getUserVisibleHint()) {
                    ReportHeight();
                }
            }
        });
    }

    /**
     * Measures the whole tab at the page's width and hands its height to BookNoticeCenter, which
     * sizes the page's tab area, as VolListFragment does for the volumes.
     */
    private void ReportHeight() {
        final View view = mView;
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth() > 0 ? view.getWidth() : DataHolder.displayMetrics.widthPixels;
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                BookNoticeCenter.getInstance().notifyDataChanged(view.getMeasuredHeight());
            }
        });
    }
}
