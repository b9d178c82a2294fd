/*
 * Lists the FAQ groups, fetched once in onCreate. The activity first sets up an empty list and
 * adapter. Async_GetQAList then requests the list without authorization, parses the top-level JSON
 * array into QAGroup objects on the OkHttp thread, and hands the new list to the adapter on the UI
 * thread. A failure only dismisses the spinner and logs, while a non-success status goes to
 * Utils.OkHttpErrorMsgString.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.AccountFragment.Adapter.QAGroupAdapter;
import com.soltazo.android.Activity.AccountFragment.Model.QAGroup;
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

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

/**
 * FAQ: the question groups from /QA/List. A group row expands to its questions (QAGroupAdapter),
 * and a question opens QADetailActivity (QAAdapter). The list is public, so no token is sent.
 */
public class QAActivity extends AppCompatActivity {

    /**
     * Views looked up in onCreate after setContentView.
     */
    ImageView iv_qa_back;
    RecyclerView rv_qagroup;

    /**
     * Replaced as a whole after each successful load, never appended to.
     */
    List<QAGroup> QAGroups;
    QAGroupAdapter qagroupadapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        iv_qa_back = findViewById(R.id.iv_qa_back);
        rv_qagroup = findViewById(R.id.rv_qagroup);

        QAGroups = new ArrayList<>();
        // The adapter starts with the empty list, so the RecyclerView has something to bind before
        // the answer arrives.
        qagroupadapter = new QAGroupAdapter(QAGroups, this);
        rv_qagroup.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_qagroup.setAdapter(qagroupadapter);

        iv_qa_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        // Called once; this list has no refresh or paging.
        Async_GetQAList();
    }

    public void Async_GetQAList() {
        // Shown before the call and dismissed in both callbacks.
        MProgressDialog.showProgress(this, "");

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/QA/List").newBuilder();
        // No Authorization header, so the list is requested anonymously.
        Request request = new Request.Builder()
                .url(url.toString())
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only logs the error; the screen keeps whatever list it had,
                // which is empty on first load.
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // Read once here and reused by the error branch below.
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseData);
                        // Built apart and swapped in on the UI thread, so the adapter never sees a
                        // half-filled list.
                        final List<QAGroup> groups = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject throws for a non-object entry, and the catch below
                            // then drops the whole answer rather than skipping just that group.
                            groups.add(new QAGroup(jsonArray.getJSONObject(i)));
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The field is repointed and then passed to the adapter; the old
                                // list is not cleared.
                                QAGroups = groups;
                                qagroupadapter.update(QAGroups);
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed answer is only logged; no message is shown and the list
                        // stays unchanged.
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(QAActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
