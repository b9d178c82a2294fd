/*
 * Shows a bottom-anchored dialog with two buttons. Deposit closes it and opens DepositActivity;
 * cancel only closes it.
 */
package com.soltazo.android.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.soltazo.android.Activity.AccountFragment.DepositActivity;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;

/**
 * Bottom-anchored dialog shown when the user's coins do not cover a volume's price. Its button
 * leads to the deposit screen.
 */
public class CoinIsntEnoughDialog extends Dialog {

    public RelativeLayout rl_isntenough_deposit;
    public RelativeLayout rl_isntenough_cancel;

    public Context mContext;

    public CoinIsntEnoughDialog(Context context) {
        super(context);

        mContext = context;
        // The layout is inflated with no parent, and setContentView then places it in the dialog's
        // window.
        View view = LayoutInflater.from(mContext).inflate(R.layout.window_coin_isnt_enough, null, false);
        setContentView(view);
        setCancelable(true);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Transparent window background, so only the layout's own shapes show.
        window.setBackgroundDrawable(new ColorDrawable(0));

        rl_isntenough_deposit = (RelativeLayout) view.findViewById(R.id.rl_isntenough_deposit);
        rl_isntenough_cancel = (RelativeLayout) view.findViewById(R.id.rl_isntenough_cancel);

        rl_isntenough_deposit.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View clickedView) {
                // The dialog is dismissed before DepositActivity starts, so it is not still
                // showing when the user returns.
                dismiss();

                Intent intent = new Intent();
                intent.setClass(mContext, DepositActivity.class);
                mContext.startActivity(intent);
                // The transition is applied only when the context is an Activity, the one type
                // that has overridePendingTransition.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });

        rl_isntenough_cancel.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View clickedView) {
                dismiss();
            }
        });
    }
}
