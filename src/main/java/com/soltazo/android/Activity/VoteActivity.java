/*
 * Shows a vote page in a WebView by loading API/Vote/Mobile/ followed by the VoteID extra, with
 * the user's Firebase ID token sent as a Bearer header. Users who are signed out or anonymous are
 * sent to LoginActivity instead, and nothing is loaded.
 */
package com.soltazo.android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;

import java.util.HashMap;
import java.util.Map;

public class VoteActivity extends AppCompatActivity {

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    ImageView iv_vote_back;
    WebView wv_vote_body;

    /**
     * Taken from the "VoteID" extra. It is empty when the extra is absent, which makes the URL end
     * in "/Vote/Mobile/".
     */
    String VoteID;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);

        // Initialize FirebaseAuth.
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Intent intent = getIntent();
        if (intent.hasExtra("VoteID"))
            VoteID = intent.getStringExtra("VoteID");
        else
            VoteID = "";

        iv_vote_back = (ImageView) findViewById(R.id.iv_vote_back);
        wv_vote_body = (WebView) findViewById(R.id.wv_vote_body);

        iv_vote_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        WebSettings websettings = wv_vote_body.getSettings();//得到設定資訊
        websettings.setJavaScriptEnabled(true); //互動網頁
        websettings.setLoadWithOverviewMode(true); //自適應螢幕
        websettings.setUseWideViewPort(true);//自適應螢幕
        websettings.setSupportZoom(true);//縮放
        websettings.setBuiltInZoomControls(false);//顯示原生縮放
        websettings.setDisplayZoomControls(false);//隱藏縮放控制條
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自適應螢幕
        // Pages are fetched from the network rather than the WebView cache.
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//都不快取
        // Lets the page's scripts use localStorage and sessionStorage.
        websettings.setDomStorageEnabled(true);

        // 不要出現邊邊
        wv_vote_body.setVerticalScrollBarEnabled(false);

        if (mUser != null && !mUser.isAnonymous())
        {
            // The URL is loaded only inside the token callback, so the WebView stays blank until
            // the token arrives.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization","Bearer " + result.getToken());

                    String MobileURL = TongliApplication.API + "/Vote/Mobile/" + VoteID;

                    // The headers map is sent with this loadUrl request.
                    wv_vote_body.loadUrl(MobileURL, headers);
                }
            });
        }
        else
        {
            // LoginActivity opens over this activity without finishing it. Coming back after login
            // shows an empty WebView, because loading happens only in onCreate.
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }


    }
}
