/*
 * Shows a vertical list of strings and returns the tapped one to the caller. onCreate reads the
 * list from the intent extra and hands it to AddressAdapter. The adapter's item click builds the
 * result Intent, sets RESULT_OK and finishes. The back arrow and system back finish without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.AccountFragment.Adapter.AddressAdapter;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.databinding.ActivityAddressListBinding;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

/**
 * Picks one entry (a country, city or district) for AddressEditActivity. The choices come in the
 * String list extra "AddressList"; the tapped one goes back with RESULT_OK as "Address" (String)
 * and "Position" (int).
 */
public class AddressListActivity extends AppCompatActivity {

    /**
     * Extra keys shared with AddressEditActivity, which writes EXTRA_LIST and reads EXTRA_RESULT.
     */
    public static final String EXTRA_LIST = "AddressList";
    public static final String EXTRA_RESULT = "Address";
    public static final String EXTRA_POSITION = "Position";

    ActivityAddressListBinding binding;

    List<String> AddressList;
    AddressAdapter addressadapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddressListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        AddressList = getIntent().getStringArrayListExtra(EXTRA_LIST);
        // A missing extra becomes an empty list, so the adapter is never handed null and the
        // screen shows no rows.
        if (AddressList == null) AddressList = new ArrayList<>();

        addressadapter = new AddressAdapter(AddressList);
        addressadapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int pos) {
                Intent data = new Intent();
                // pos indexes the same list the adapter was built from, so the returned string is
                // the tapped row's text.
                data.putExtra(EXTRA_RESULT, AddressList.get(pos));
                data.putExtra(EXTRA_POSITION, pos);
                setResult(Activity.RESULT_OK, data);
                finish();
                // Called after finish so the slide-out transition applies to this closing screen.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        binding.rvAddresslist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvAddresslist.setAdapter(addressadapter);

        binding.ivAddresslistBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });
    }
}
