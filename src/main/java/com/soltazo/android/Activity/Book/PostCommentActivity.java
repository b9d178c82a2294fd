/*
 * Collects a star rank and comment text, then posts them with a Firebase ID token. onCreate reads
 * the extras, loads the avatar and wires the stars, the character counter and the buttons. A tap
 * on post runs Check, then a confirmation dialog, then the token fetch, and only then
 * Async_PostComment. Rank is set by the star taps and Token by the token callback, and the request
 * reads both.
 */
package com.soltazo.android.Activity.Book;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityPostCommentBinding;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a new comment on a book: 1 to 5 stars and up to 300 characters. It is opened from the
 * comment tab with the BookGroupID, BookID and IsSerial extras and returns RESULT_OK once the
 * comment is posted.
 */
public class PostCommentActivity extends AppCompatActivity {

    ActivityPostCommentBinding binding;
    /**
     * Index i holds star i + 1, and SetStars relies on this order to fill stars from the left.
     */
    ImageView[] Stars;

    /** "1" to "5"; "0" means no star is chosen yet. */
    String Rank = "0";
    /**
     * Token is assigned only in the getIdToken success callback, just before Async_PostComment
     * reads it for the Authorization header.
     */
    String BookGroupID, BookID, Token;
    boolean IsSerial;

    FirebaseAuth mAuth;
    /**
     * Captured once in onCreate, so a sign-in or sign-out made later while this screen is open is
     * not seen here.
     */
    FirebaseUser mUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed finishes the activity, so the close plays the
        // right-slide pair, the reverse of the left_in/left_out used to open it.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPostCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // The transparent status bar with the light-status flag gives dark status icons over the
        // white window background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Intent intent = getIntent();
        BookGroupID = intent.hasExtra("BookGroupID") ? intent.getStringExtra("BookGroupID") : "";
        BookID = intent.hasExtra("BookID") ? intent.getStringExtra("BookID") : "";
        // The hasExtra checks miss an extra that is present but null, so these lines make sure
        // both IDs are non-null strings for the form body.
        if (BookGroupID == null) BookGroupID = "";
        if (BookID == null) BookID = "";
        IsSerial = intent.getBooleanExtra("IsSerial", false);

        // No avatar is requested when the URL is empty or the activity is already destroyed.
        if (!DataHolder.AvatarUrl.equals("") && !this.isDestroyed()) {
            GlideApp.with(this).load(DataHolder.AvatarUrl).circleCrop().into(binding.ivPostcommentAvatar);
        }

        Stars = new ImageView[]{binding.ivPostcommentStar1, binding.ivPostcommentStar2, binding.ivPostcommentStar3,
                binding.ivPostcommentStar4, binding.ivPostcommentStar5};
        // Starting with every star empty matches Rank "0", so Check rejects a post until a star is
        // tapped.
        SetStars(0);
        binding.tvPostcommentTotal.setText("0/300");

        SetEvent();
    }

    /**
     * Fills the first n stars and empties the rest.
     */
    private void SetStars(int n) {
        for (int i = 0; i < Stars.length; i++) {
            Stars[i].setImageResource(i < n ? R.drawable.ic_star_iv_full : R.drawable.ic_star_iv_empty);
        }
    }

    private void SetEvent() {
        binding.ivPostcommentClose.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });

        // Tapping star 3 gives Rank "3" with stars 1 to 3 filled.
        for (int i = 0; i < Stars.length; i++) {
            // A final copy made for each loop pass lets each listener keep its own star number,
            // because i keeps changing.
            final int n = i + 1;
            Stars[i].setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View view) {
                    Rank = Integer.toString(n);
                    SetStars(n);
                }
            });
        }

        binding.etPostcommentComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the untrimmed text, while Check compares the trimmed length. For example,
                // 298 characters plus 5 trailing spaces show "303/300" and still pass Check.
                int len = binding.etPostcommentComment.getText().toString().length();
                binding.tvPostcommentTotal.setText(Integer.toString(len) + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        binding.tvPostcommentPost.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Invalid input ends here with a toast, so the confirmation dialog never opens.
                if (!Check()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(PostCommentActivity.this);
                builder.setCancelable(false);
                builder.setTitle("評論");
                builder.setMessage("確認送出");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Posting goes on only if the token fetch succeeds. With false, a cached
                        // token is reused until it expires.
                        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                            @Override
                            public void onSuccess(GetTokenResult getTokenResult) {
                                Token = getTokenResult.getToken();
                                Async_PostComment();
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Each failed check shows its own toast and sends nothing.
     */
    public boolean Check() {
        // The checks run in order and the first one that fails decides the toast.
        if (Rank.equals("0")) {
            Toast.makeText(this, "請選擇星等", Toast.LENGTH_SHORT).show();
            return false;
        }
        // After trimming, whitespace-only text counts as empty, and Async_PostComment posts this
        // same trimmed text.
        String comment = binding.etPostcommentComment.getText().toString().trim();
        if (comment.isEmpty()) {
            Toast.makeText(this, "請輸入評論內容", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (comment.length() > 300) {
            Toast.makeText(this, "評論最多300字", Toast.LENGTH_SHORT).show();
            return false;
        }
        // This check guards the mUser.getIdToken call made after confirmation, which needs a
        // non-null user.
        if (mUser == null || mUser.isAnonymous()) {
            Toast.makeText(this, "身分驗證失敗，請重新登入", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * POST /Comment/Post with the form BookGroupID, BookID, IsSerial, Comment and Rank.
     */
    public void Async_PostComment() {
        // The progress dialog opens before the request and is dismissed first in both the failure
        // and the response callback.
        MProgressDialog.showProgress(this, "請稍候");
        RequestBody requestBody = new FormBody.Builder()
                .add("BookGroupID", BookGroupID)
                .add("BookID", BookID)
                .add("IsSerial", Boolean.toString(IsSerial))
                .add("Comment", binding.etPostcommentComment.getText().toString().trim())
                .add("Rank", Rank)
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(TongliApplication.API + "/Comment/Post")
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        // The callbacks run on OkHttp's background thread, so UI work below is posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // The body is read before the status check so that an error response's text can go
                // to the error message.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        // The parsed object is thrown away: this only tests that a 2xx body is
                        // JSON. A non-JSON body is only logged, and the screen stays open with no
                        // toast.
                        new JSONObject(responseData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "評論送出成功", Toast.LENGTH_SHORT).show();
                                // setResult comes before onBackPressed so that CommentFragment's
                                // onActivityResult receives RESULT_OK and reloads the comments.
                                setResult(RESULT_OK, getIntent());
                                onBackPressed();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The status code is copied into a final local so the UI-thread Runnable can
                    // use it.
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(PostCommentActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
