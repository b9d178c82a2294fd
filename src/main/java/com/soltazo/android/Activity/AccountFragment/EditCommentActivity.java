/*
 * Lets the signed-in user edit an existing comment, both its text and a star rank from 1 to 5, and
 * send the change to the server. onCreate takes the comment item from the intent and wires the
 * views and listeners. It then shows the saved text, its length against 300 and the saved rank.
 * Tapping a star sets Rank and repaints all five stars. Tapping post runs Check, asks for
 * confirmation, fetches a Firebase ID token and calls Async_PostEditComment. That method sends the
 * comment ID, book ID, text, rank and token with PostEditCommentClient, and on a JSON success
 * reply returns RESULT_OK and closes the screen.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.Account.PostEditCommentClient;
import com.soltazo.android.Activity.AccountFragment.Model.CommentManagementItem;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCommentActivity extends AppCompatActivity {
    ImageView iv_editcomment_close;
    TextView tv_editcomment_post;
    ImageView iv_editcomment_avatar;

    ImageView iv_editcomment_star1;
    ImageView iv_editcomment_star2;
    ImageView iv_editcomment_star3;
    ImageView iv_editcomment_star4;
    ImageView iv_editcomment_star5;
    EditText et_editcomment_comment;
    TextView tv_editcomment_total;

    /**
     * Selected star count as a string, "1" to "5". It stays null until it is set from the item or
     * by a star tap, and Check calls equals on it, so it must be set before posting.
     */
    String Rank;

    /**
     * The launching intent, kept so it can be handed back through setResult after a successful
     * send.
     */
    private Intent intent;

    FirebaseAuth mAuth;
    /**
     * Read once in onCreate; Check and the token request both use this snapshot, not the user
     * current at click time.
     */
    FirebaseUser mUser;

    /**
     * Firebase ID token, set just before Async_PostEditComment runs and passed to the request.
     */
    String Token;

    /**
     * The comment being edited; Async_PostEditComment reads its comment and book IDs, so it must
     * be non-null when posting.
     */
    CommentManagementItem item;
    String BookID;
    String BookGroupID;
    String Comment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit animation applies to this close; the close button and a
        // successful send both go through here.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        intent = getIntent();
        // Without this extra, item stays null and no saved text or rank is shown.
        if(intent.hasExtra("CommentManagementItem")) {
            item = (CommentManagementItem) intent.getSerializableExtra("CommentManagementItem");
        }
        // Views must be found before SetEvent attaches listeners to them.
        FindViewById();
        SetEvent();
        // Skipped when the avatar URL is empty or the activity is already destroyed, since Glide
        // refuses to start a load for a destroyed activity.
        if(!DataHolder.AvatarUrl.equals("") && !this.isDestroyed()) {
            GlideApp.with(this)
                    .load(DataHolder.AvatarUrl)
                    .circleCrop()
                    .into(iv_editcomment_avatar);
        }

        if(item != null) {
            // The text watcher is already attached, so this setText also refreshes the counter,
            // and the next line sets it again; for example, a 42-character body shows 42/300.
            et_editcomment_comment.setText(item.Body);
            tv_editcomment_total.setText(Integer.toString(et_editcomment_comment.getText().toString().length()) + "/300");
            Rank = item.RankStar;
            // Rank N fills the first N stars; any value other than "1" to "5", such as "0", leaves
            // all five empty.
            if(Rank.equals("1")) {
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
            else if(Rank.equals("2")) {
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
            else if(Rank.equals("3")) {
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
            else if(Rank.equals("4")) {
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
            else if(Rank.equals("5")) {
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_full);
            }
            else {
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
        }
    }

    private void FindViewById() {
        iv_editcomment_close = findViewById(R.id.iv_editcomment_close);
        tv_editcomment_post = findViewById(R.id.tv_editcomment_post);
        iv_editcomment_avatar = findViewById(R.id.iv_editcomment_avatar);
        iv_editcomment_star1 = findViewById(R.id.iv_editcomment_star1);
        iv_editcomment_star2 = findViewById(R.id.iv_editcomment_star2);
        iv_editcomment_star3 = findViewById(R.id.iv_editcomment_star3);
        iv_editcomment_star4 = findViewById(R.id.iv_editcomment_star4);
        iv_editcomment_star5 = findViewById(R.id.iv_editcomment_star5);
        et_editcomment_comment = findViewById(R.id.et_editcomment_comment);
        tv_editcomment_total = findViewById(R.id.tv_editcomment_total);
    }

    private void SetEvent() {
        // Goes through onBackPressed so the close gets the same slide animation as the back key.
        iv_editcomment_close.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });
        // Each star tap sets Rank to its position and repaints all five stars, matching the
        // branches in onCreate.
        iv_editcomment_star1.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Rank = "1";
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
        });
        iv_editcomment_star2.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Rank = "2";
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
        });
        iv_editcomment_star3.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Rank = "3";
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_empty);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
        });
        iv_editcomment_star4.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Rank = "4";
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_empty);
            }
        });
        iv_editcomment_star5.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Rank = "5";
                iv_editcomment_star1.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star2.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star3.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star4.setImageResource(R.drawable.ic_star_iv_full);
                iv_editcomment_star5.setImageResource(R.drawable.ic_star_iv_full);
            }
        });
        // The counter measures UTF-16 chars of the whole text, so an emoji counts as 2; the figure
        // is only displayed, and nothing in this class blocks input past 300.
        et_editcomment_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int len = et_editcomment_comment.getText().toString().length();
                String Total = Integer.toString(len) + "/300";
                tv_editcomment_total.setText(Total);
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        tv_editcomment_post.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Check runs before the dialog, so an unranked or signed-out user gets a toast and
                // no confirmation.
                if(Check()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditCommentActivity.this);
                    // Not cancelable, so the dialog closes only through its two buttons.
                    builder.setCancelable(false);
                    builder.setTitle("評論");
                    builder.setMessage("確認送出");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // getIdToken(false) returns the cached token unless it has expired.
                            // Only a success listener is attached, so if the token request fails,
                            // nothing is sent and nothing is shown.
                            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                                @Override
                                public void onSuccess(GetTokenResult getTokenResult) {
                                    Token = getTokenResult.getToken();
                                    Async_PostEditComment();
                                }
                            });
                        }
                    });
                    // Cancel only dismisses the dialog; the text and rank stay as entered.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();

                }
            }
        });
    }

    public boolean Check() {
        // Returns true only when a rank other than "0" is set and the user is signed in and not
        // anonymous. The rank test runs first, so a user failing both sees only the rank toast.
        if(Rank.equals("0")) {
            Toast.makeText(this,"請選擇星等", Toast.LENGTH_SHORT).show();
            return false;
        }
        // mUser is the user from onCreate; a null value means no one was signed in when the screen
        // opened.
        if(mUser == null || mUser.isAnonymous()) {
            Toast.makeText(this,"身分驗證失敗，請重新登入", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void Async_PostEditComment() {
        // The progress dialog is closed first on every callback path below.
        MProgressDialog.showProgress(this, "請稍候");
        Comment = et_editcomment_comment.getText().toString();
        // The client is given the comment and book IDs from item, the current text, Rank and
        // Token; its request field is what gets sent.
        PostEditCommentClient client = new PostEditCommentClient(item.getCommentID(), item.getBookID(), Comment, Rank, Token);
        // enqueue runs the call on an OkHttp background thread, which is why each UI update below
        // goes through runOnUiThread.
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, the progress dialog is closed and a toast is shown; the
                // screen stays open with the text intact.
                MProgressDialog.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"網路連線失敗，評論未送出", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // An OkHttp response body can be read only once, so it is stored here for both the
                // success and the error branch.
                String responseData = response.body().string();
                // isSuccessful covers status codes 200 to 299.
                if(response.isSuccessful()) {
                    try {
                        // Only validates that the response is JSON
                        new JSONObject(responseData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"評論送出成功", Toast.LENGTH_SHORT).show();
                                // The launching intent is returned as result data before
                                // onBackPressed finishes the screen, so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            }
                        });
                    } catch (JSONException e) {
                        // A 2xx reply that is not a JSON object leaves the screen open with no
                        // message, the progress dialog already closed.
                        e.printStackTrace();
                    }
                }
                else {
                    // Copied into a local so the Runnable can use it; the code and the raw body
                    // are handed to Utils.OkHttpErrorMsgString on the UI thread.
                    int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(EditCommentActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
