/*
 * Shows one FAQ question and its answer, taken from the Intent that started the activity, with no
 * network call. A missing extra leaves that text empty, and the back button leaves with the
 * right-hand slide animations.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

/**
 * One FAQ entry. The question and its answer arrive as the "Title" and "Info" extras from
 * QAAdapter, so nothing is fetched here.
 */
public class QADetailActivity extends AppCompatActivity {

    ImageView iv_qadetail_back;
    TextView tv_qadetail_title, tv_qadetail_info;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Overrides the default exit animation once the activity begins finishing.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qadetail);

        // Same window styling as the other account screens: transparent status bar, white
        // background and dark status-bar icons.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        iv_qadetail_back = findViewById(R.id.iv_qadetail_back);
        tv_qadetail_title = findViewById(R.id.tv_qadetail_title);
        tv_qadetail_info = findViewById(R.id.tv_qadetail_info);

        Intent intent = getIntent();
        tv_qadetail_title.setText(intent.hasExtra("Title") ? intent.getStringExtra("Title") : "");
        tv_qadetail_info.setText(intent.hasExtra("Info") ? intent.getStringExtra("Info") : "");

        // Routed through onBackPressed, so the on-screen button and the system back key share the
        // exit animation.
        iv_qadetail_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });
    }
}
