/*
 * Shows the signed-in user's mailbox as a paged list and lets the user delete several mails at
 * once. A Firebase ID token fetched in onResume starts Reload, which clears the list and asks for
 * page 1. Scrolling the NestedScrollView to its bottom asks for the next page, but only while
 * HasData is true and no load is running. NowPage, Loading, HasData and Generation are shared by
 * the UI thread and the OkHttp callbacks, which touch them only inside runOnUiThread. Deletion
 * runs SetManage(true), then AskDelete, then Async_DeleteMails, whose success leaves selection
 * mode and reloads.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.AccountFragment.Adapter.MailBoxAdapter;
import com.soltazo.android.Activity.AccountFragment.Model.Mail;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityMailBoxBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

/**
 * The mailbox: mails from /Mail/List, 10 a page (scroll to the bottom for more, pull to reload).
 * A tap opens MailDetailActivity (MailBoxAdapter). The delete icon first switches the rows to
 * selection mode; tapped again it deletes the selected mails. Cancel leaves selection mode.
 */
public class MailBoxActivity extends AppCompatActivity {

    ActivityMailBoxBinding binding;

    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * Firebase ID token, set in onResume. Until it arrives, both network methods return at once
     * without doing anything.
     */
    String Token;

    List<Mail> Mails;
    MailBoxAdapter mailboxadapter;

    /**
     * True while more pages may exist. A page shorter than 10 or an HTTP error sets it false, and
     * only Reload sets it back to true.
     */
    boolean HasData;
    /**
     * Number of the last page asked for, 0 before the first. It is raised before the request and
     * lowered again if that request fails.
     */
    int NowPage;
    /**
     * True while a page request is running, so scrolling cannot start a second request for the
     * same page.
     */
    boolean Loading;
    /** Counts reloads, so answers to requests made before the latest one can be told apart. */
    int Generation;
    /** The header text from the layout, shown again when selection mode ends. */
    CharSequence Header;

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves it.
        if (mailboxadapter != null && mailboxadapter.Manage) {
            SetManage(false);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMailBoxBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Header = binding.tvMailboxName.getText();

        Mails = new ArrayList<>();
        mailboxadapter = new MailBoxAdapter(Mails, this);
        // Nested scrolling is off because the outer NestedScrollView scrolls the list, and its
        // scroll listener drives paging.
        binding.rvMailbox.setNestedScrollingEnabled(false);
        binding.rvMailbox.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvMailbox.setAdapter(mailboxadapter);
        // Cancel appears only in selection mode, and SetManage toggles it.
        binding.tvMailboxCancel.setVisibility(View.GONE);

        binding.ivMailboxBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        binding.ivMailboxDelete.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // The first tap enters selection mode. A tap while already in it asks to delete
                // the selected mails.
                if (!mailboxadapter.Manage) {
                    SetManage(true);
                } else {
                    AskDelete();
                }
            }
        });

        binding.tvMailboxCancel.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                SetManage(false);
            }
        });

        binding.srlMailbox.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload starts a new request, but the spinner is hidden at once rather than when
                // the page arrives.
                Reload();
                binding.srlMailbox.setRefreshing(false);
            }
        });

        binding.nsvMailbox.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY reaches content height minus view height.
                // With 2000 px of content in an 800 px view, loading starts at scrollY 1200.
                if (scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && HasData && !Loading)
                    Async_GetMailList();
            }
        });

        // Without a signed-in, non-anonymous user, the login screen opens over this one. onResume
        // reloads once the user returns signed in.
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a mail read or deleted elsewhere shows its new state.
        mUser = mAuth.getCurrentUser();
        if (mUser != null && !mUser.isAnonymous()) {
            // getIdToken(false) may return the cached token. The list loads only after a token is
            // in hand, because both requests need it.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Token = result.getToken();
                    Reload();
                }
            });
        }
    }

    /**
     * Called by MailBoxAdapter after a row's selection flips: the header shows how many mails are
     * selected.
     */
    public void MailStatusRefresh(List<Mail> mails) {
        // Counts over the list passed in. With 3 of 10 mails selected, the header reads "已選擇 3 封".
        int count = 0;
        for (Mail mail : mails) {
            if (mail.MailSelect) count++;
        }
        binding.tvMailboxName.setText("已選擇 " + count + " 封");
    }

    private void SetManage(boolean manage) {
        // Selection is cleared both on entering and on leaving, so each selection mode starts with
        // nothing chosen.
        for (Mail mail : Mails) {
            mail.MailSelect = false;
        }
        // The adapter gets the new mode. The header then shows either the selected count, which is
        // 0 here, or the saved layout text.
        mailboxadapter.update(manage);
        binding.tvMailboxCancel.setVisibility(manage ? View.VISIBLE : View.GONE);
        if (manage) {
            MailStatusRefresh(Mails);
        } else {
            binding.tvMailboxName.setText(Header);
        }
    }

    private void Reload() {
        // Resets paging so the next request asks for page 1.
        HasData = true;
        NowPage = 0;
        // Raising Generation makes the code ignore any answer still in flight from before this
        // reload.
        Generation++;
        // Loading is cleared even if an old request is still running, so the old request does not
        // block the new page 1 request.
        Loading = false;
        Mails.clear();
        mailboxadapter.update(Mails);
        if (mailboxadapter.Manage) MailStatusRefresh(Mails);
        Async_GetMailList();
    }

    private void AskDelete() {
        // Holds the IDs of the selected mails, in list order. With none selected, a toast asks for
        // a choice and nothing is sent.
        final List<String> ids = new ArrayList<>();
        for (Mail mail : Mails) {
            if (mail.MailSelect) ids.add(mail.ID);
        }
        if (ids.size() == 0) {
            Toast.makeText(this, "請選擇要刪除的信件", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so only its two buttons close it. Choosing cancel keeps
        // selection mode and the current selection.
        dialog.setCancelable(false);
        dialog.setTitle("刪除信件");
        dialog.setMessage("是否刪除 " + ids.size() + " 封信件?");
        dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The selected IDs go out as one comma-joined value, for example "a,b,c" for three
                // mails.
                Async_DeleteMails(TextUtils.join(",", ids));
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.show();
    }

    public void Async_GetMailList() {
        if (Token == null) return;
        Loading = true;
        // page and gen record which request this is. The callbacks compare them with the current
        // NowPage and Generation to tell whether it is still the latest request.
        NowPage++;
        final int page = NowPage;
        final int gen = Generation;

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Mail/List").newBuilder();
        url.addQueryParameter("page", Integer.toString(page));

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .build();

        // OkHttp runs these callbacks on a background thread, so fields and views are touched only
        // inside runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed page is given back only if it is still the latest request. If
                        // page 3 fails while NowPage is 3, NowPage returns to 2 and the next
                        // scroll asks for page 3 again.
                        if (page == NowPage && gen == Generation) {
                            NowPage--;
                            Loading = false;
                        }
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so the text of an error answer can be
                // passed to the error message.
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        // Expects an object with a Mails array. A missing key, or a Mail that
                        // cannot be built, throws JSONException and lands in the catch below.
                        JSONArray jsonArray = new JSONObject(responseData).getJSONArray("Mails");
                        final List<Mail> items = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            items.add(new Mail(jsonArray.getJSONObject(i)));
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An answer to a request made before a reload is dropped.
                                if (page != NowPage || gen != Generation) return;
                                // A page shorter than 10 is the last one. If the last page holds
                                // exactly 10, one more request returns none and paging then stops.
                                if (items.size() < 10) HasData = false;
                                Mails.addAll(items);
                                mailboxadapter.update(Mails);
                                Loading = false;
                            }
                        });
                    } catch (JSONException e) {
                        // The page was not loaded, so the same page is asked for next time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (page == NowPage && gen == Generation) {
                                    NowPage--;
                                    Loading = false;
                                }
                            }
                        });
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any HTTP error stops paging until the next Reload. The status and
                            // body go to Utils.OkHttpErrorMsgString for the message.
                            HasData = false;
                            Loading = false;
                            Utils.OkHttpErrorMsgString(MailBoxActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /** ids: the selected MailIDs joined with commas. */
    public void Async_DeleteMails(String ids) {
        if (Token == null) return;
        // Both callbacks dismiss the progress dialog before any result is shown.
        MProgressDialog.showProgress(this, "請稍候");

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Mail/Delete").newBuilder();
        FormBody body = new FormBody.Builder()
                .add("MailIDs", ids)
                .build();

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .post(body)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MProgressDialog.dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure leaves selection mode and the selection as they were,
                        // so the user can try again.
                        Toast.makeText(MailBoxActivity.this, "刪除失敗,請檢查網路連線", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailBoxActivity.this, "刪除成功", Toast.LENGTH_SHORT).show();
                            // Leaving selection mode first restores the header. Reload then
                            // fetches from page 1, so the deleted mails disappear.
                            SetManage(false);
                            Reload();
                        }
                    });
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On an HTTP error, selection mode stays on and the list is not
                            // reloaded.
                            Utils.OkHttpErrorMsgString(MailBoxActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
