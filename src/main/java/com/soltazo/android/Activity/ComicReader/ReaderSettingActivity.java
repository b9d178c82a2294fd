/*
 * Shows the comic reader's settings screen, where three two-way choices (page orientation, hand
 * side and light) each appear as a pair of select/unselect icons. onCreate binds the layout's
 * views through ButterKnife, reads the saved choices from the "SettingSP" preferences and sets
 * each icon pair to match. A tap on a choice row updates its icon pair, sets the matching static
 * field of ReaderSetting, and saves the value under the key Init reads. The close icon and Back
 * both finish the screen with the same slide animation.
 */
package com.soltazo.android.Activity.ComicReader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltazo.android.R;

public class ReaderSettingActivity extends AppCompatActivity {


    /**
     * ButterKnife.bind in onCreate fills these fields, and they stay null until it runs. Each iv_
     * icon shows whether its choice is selected. The rl_ rows named in SettingOnClick's annotation
     * are the tap targets.
     */
    @BindView(R.id.iv_setting_close)
    ImageView iv_setting_close;
    @BindView(R.id.rl_setting_top)
    RelativeLayout rl_setting_top;
    @BindView(R.id.iv_setting_vertical)
    ImageView iv_setting_vertical;
    @BindView(R.id.rl_setting_vertical)
    RelativeLayout rl_setting_vertical;
    @BindView(R.id.iv_setting_horizontal)
    ImageView iv_setting_horizontal;
    @BindView(R.id.rl_setting_horizontal)
    RelativeLayout rl_setting_horizontal;
    @BindView(R.id.rl_setting_readmode)
    RelativeLayout rl_setting_readmode;
    @BindView(R.id.iv_setting_handed_left)
    ImageView iv_setting_handed_left;
    @BindView(R.id.rl_handed_left)
    RelativeLayout rl_handed_left;
    @BindView(R.id.iv_setting_handed_right)
    ImageView iv_setting_handed_right;
    @BindView(R.id.rl_handed_right)
    RelativeLayout rl_handed_right;
    @BindView(R.id.rl_setting_handed)
    RelativeLayout rl_setting_handed;
    @BindView(R.id.iv_setting_light_on)
    ImageView iv_setting_light_on;
    @BindView(R.id.rl_light_on)
    RelativeLayout rl_light_on;
    @BindView(R.id.iv_setting_light_off)
    ImageView iv_setting_light_off;
    @BindView(R.id.rl_light_off)
    RelativeLayout rl_light_off;
    @BindView(R.id.rl_setting_light)
    RelativeLayout rl_setting_light;
    @BindView(R.id.rl_reader_setting)
    RelativeLayout rl_reader_setting;

    /**
     * Init sets this preferences handle, so SettingOnClick can write only after Init has run.
     */
    SharedPreferences SettingSP;
    /**
     * These are the saved choices as Init reads them. They only decide how the icons are first
     * drawn, and SettingOnClick does not update them.
     */
    int READER_ORIENTATION_MODE;
    int HAND_MODE;
    boolean LIGHT_MODE;


    /**
     * super runs first and finishes the activity, and overridePendingTransition then replaces the
     * default exit animation for that finish with right_in/right_out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_setting);
        // Binding must come after setContentView because ButterKnife looks up the views in the
        // content just set. Init must come after binding because it draws on the bound icons.
        ButterKnife.bind(this);
        Init();
    }

    private void Init() {
        // These keys must match the ones SettingOnClick writes.
        SettingSP = getSharedPreferences("SettingSP", MODE_PRIVATE);
        // With nothing saved, the defaults, light on included, are the ones MainActivity.Load_Setting
        // loads.
        READER_ORIENTATION_MODE = SettingSP.getInt("READER_ORIENTATION_MODE", ReaderSetting.HORIZONTAL);
        HAND_MODE = SettingSP.getInt("HAND_MODE", ReaderSetting.LEFT);
        LIGHT_MODE = SettingSP.getBoolean("LIGHT_MODE", true);

        // Any stored value other than HORIZONTAL, such as 5, shows vertical as selected.
        if (READER_ORIENTATION_MODE == ReaderSetting.HORIZONTAL) {
            iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_select);
            iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_unselect);
        } else {
            iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_unselect);
            iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_select);
        }

        // Any stored value other than LEFT, such as 2, shows right as selected.
        if (HAND_MODE == ReaderSetting.LEFT) {
            iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_select);
            iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_unselect);
        } else {
            iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_unselect);
            iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_select);
        }

        if (LIGHT_MODE) {
            iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_select);
            iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_unselect);
        } else {
            iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_unselect);
            iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_select);
        }
    }

    /**
     * Sending the close icon through onBackPressed gives it the same finish and slide animation as
     * the Back key.
     */
    @OnClick(R.id.iv_setting_close)
    public void Close(View view) {
        onBackPressed();
    }

    /**
     * Each case selects one icon of its pair and unselects the other, so exactly one choice per
     * pair shows as chosen. Tapping the row that is already chosen repeats the same writes and
     * changes nothing.
     */
    @OnClick({R.id.rl_setting_vertical, R.id.rl_setting_horizontal, R.id.rl_handed_left, R.id.rl_handed_right, R.id.rl_light_on, R.id.rl_light_off})
    public void SettingOnClick(View view)
    {
        switch (view.getId()) {
            case R.id.rl_setting_vertical:
                iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_select);
                iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_unselect);
                // Setting the static field lets code that reads ReaderSetting see the choice at
                // once. apply() writes the preference in the background, and the next Init reads
                // it back.
                ReaderSetting.READER_ORIENTATION_MODE = ReaderSetting.VERTICAL;
                SettingSP.edit().putInt("READER_ORIENTATION_MODE", ReaderSetting.VERTICAL).apply();
                break;
            case R.id.rl_setting_horizontal:
                iv_setting_vertical.setImageResource(R.drawable.ic_setting_iv_unselect);
                iv_setting_horizontal.setImageResource(R.drawable.ic_setting_iv_select);
                ReaderSetting.READER_ORIENTATION_MODE = ReaderSetting.HORIZONTAL;
                SettingSP.edit().putInt("READER_ORIENTATION_MODE", ReaderSetting.HORIZONTAL).apply();
                break;
            case R.id.rl_handed_left:
                iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_select);
                iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_unselect);
                ReaderSetting.HAND_MODE = ReaderSetting.LEFT;
                SettingSP.edit().putInt("HAND_MODE", ReaderSetting.LEFT).apply();
                break;
            case R.id.rl_handed_right:
                iv_setting_handed_left.setImageResource(R.drawable.ic_setting_iv_unselect);
                iv_setting_handed_right.setImageResource(R.drawable.ic_setting_iv_select);
                ReaderSetting.HAND_MODE = ReaderSetting.RIGHT;
                SettingSP.edit().putInt("HAND_MODE", ReaderSetting.RIGHT).apply();
                break;
            // Light is stored as a boolean rather than a pair of constants: on writes true and off
            // writes false under LIGHT_MODE, the key Init reads with a default of true.
            case R.id.rl_light_on:
                iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_select);
                iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_unselect);
                ReaderSetting.LIGHT_MODE = true;
                SettingSP.edit().putBoolean("LIGHT_MODE", true).apply();
                break;
            case R.id.rl_light_off:
                iv_setting_light_on.setImageResource(R.drawable.ic_setting_iv_unselect);
                iv_setting_light_off.setImageResource(R.drawable.ic_setting_iv_select);
                ReaderSetting.LIGHT_MODE = false;
                SettingSP.edit().putBoolean("LIGHT_MODE", false).apply();
                break;
            // Ids other than the six handled above fall through with no change.
            default:
                break;
        }
    }
}
