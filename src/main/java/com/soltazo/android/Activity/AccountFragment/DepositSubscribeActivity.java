/*
 * Shows subscription plans in the deposit screen's layout, but builds the list locally instead of
 * fetching it. Async_GetDepositList is called on each onResume. When a user is signed in, it fills
 * DepositPlanSubscribes, the list given to the adapter in onCreate, with one fixed plan. The
 * footer links open fixed pages in a Custom Tab, and back navigation uses a right-slide animation.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.AccountFragment.Adapter.DepositSubscribeAdapter;
import com.soltazo.android.Activity.AccountFragment.Model.DepositPlanSubscribe;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

import java.util.ArrayList;
import java.util.List;

public class DepositSubscribeActivity extends AppCompatActivity {

    ImageView iv_deposit_back;

    NestedScrollView nsv_deposit;

    RecyclerView rv_deposit;

    TextView tv_deposit_bottom_description;
    TextView tv_deposit_bottom_terms;
    TextView tv_deposit_bottom_infoprotect;

    DepositSubscribeAdapter depositsubscribeadapter;
    /**
     * Owned here and shared with the adapter from construction. The loader clears and refills it
     * in place.
     */
    List<DepositPlanSubscribe> DepositPlanSubscribes;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has built the list and adapter, and again on every return to the
        // screen.
        Async_GetDepositList();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_subscribe);

        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        iv_deposit_back = findViewById(R.id.iv_deposit_back);
        nsv_deposit = findViewById(R.id.nsv_deposit);
        rv_deposit = findViewById(R.id.rv_deposit);
        tv_deposit_bottom_description = findViewById(R.id.tv_deposit_bottom_description);
        tv_deposit_bottom_terms = findViewById(R.id.tv_deposit_bottom_terms);
        tv_deposit_bottom_infoprotect = findViewById(R.id.tv_deposit_bottom_infoprotect);

        iv_deposit_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        tv_deposit_bottom_description.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                // Each footer link builds a default Custom Tab and opens a fixed page.
                customTabsIntent.launchUrl(DepositSubscribeActivity.this, Uri.parse("http://reader-shop.example/deposit.html"));
            }
        });

        tv_deposit_bottom_terms.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(DepositSubscribeActivity.this, Uri.parse("http://reader-shop.example/service.html"));
            }
        });

        tv_deposit_bottom_infoprotect.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(DepositSubscribeActivity.this, Uri.parse("http://reader-shop.example/privacy.html"));
            }
        });

        DepositPlanSubscribes = new ArrayList<>();

        depositsubscribeadapter = new DepositSubscribeAdapter(DepositPlanSubscribes, this,"");

        // we use linearlayoutmanager here.
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        rv_deposit.setLayoutManager(linearlayoutmanager);
        rv_deposit.setAdapter(depositsubscribeadapter);

        rv_deposit.setHasFixedSize(true);
        rv_deposit.setNestedScrollingEnabled(false);

    }

    //Async Method
    public void Async_GetDepositList() {

        // The progress dialog is shown and then closed in both branches without waiting, since
        // nothing in this method is asynchronous.
        MProgressDialog.showProgress(DepositSubscribeActivity.this, "");

        if (mUser != null) {

            MProgressDialog.dismissProgress();

            // Cleared first, so repeated onResume calls leave exactly one plan instead of adding a
            // copy each time.
            DepositPlanSubscribes.clear();

            // The single plan is fixed: ID "1", the subscribe title and Amount 90.
            DepositPlanSubscribe depositplan = new DepositPlanSubscribe();
            depositplan.ID = "1";
            depositplan.Title = "訂閱";
            depositplan.Amount = 90;
            DepositPlanSubscribes.add(depositplan);
        } else {
            // Without a signed-in user, the list is left unchanged.
            MProgressDialog.dismissProgress();
        }
    }

}
