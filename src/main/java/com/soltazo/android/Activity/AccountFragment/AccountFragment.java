package com.soltazo.android.Activity.AccountFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.API.Account.GetUserBonusClient;
import com.soltazo.android.API.Account.GetUserWalletClient;
import com.soltazo.android.Activity.AccountFragment.UserInfo.AvatarEditActivity;
import com.soltazo.android.Activity.AccountFragment.UserInfo.UserInfoEditActivity;
import com.soltazo.android.Activity.BonusEvent.BonusEventsActivity;
import com.soltazo.android.Activity.ComicReader.ReaderSettingActivity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account tab of MainActivity: avatar, nickname, email, coin balance and bonus points, the unread
 * mail count, and the buttons to the account screens. Everything is reloaded whenever the tab
 * shows (onResume while visible, and onHiddenChanged(false)), and the user is read again each
 * time, so a sign-in or sign-out in between is seen.
 */
public class AccountFragment extends Fragment {

    ImageView iv_account_setting, iv_account_avatar;
    TextView tv_account_nickname, tv_account_email, tv_account_tonglicoin, tv_account_bonus, tv_account_mail_notice;
    RelativeLayout rl_account_tonglicoin, rl_account_bonus;
    ImageView iv_account_info, iv_account_mail, iv_account_tradelog, iv_account_comment, iv_account_qa, iv_account_bonus, iv_account_lottery;
    LinearLayout ll_account_func4;

    FirebaseAuth mAuth;
    FirebaseUser mUser;
    String Token;

    /** The avatar of the last profile load; "" when there is none. */
    String AvatarURL = "";

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((MainActivity) getActivity()).ChangeStatusBarColor(1);
            Refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) Refresh();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).ChangeStatusBarColor(1);
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        mAuth = FirebaseAuth.getInstance();

        iv_account_setting = view.findViewById(R.id.iv_account_setting);
        iv_account_avatar = view.findViewById(R.id.iv_account_avatar);
        tv_account_nickname = view.findViewById(R.id.tv_account_nickname);
        tv_account_email = view.findViewById(R.id.tv_account_email);
        rl_account_tonglicoin = view.findViewById(R.id.rl_account_tonglicoin);
        tv_account_tonglicoin = view.findViewById(R.id.tv_account_tonglicoin);
        rl_account_bonus = view.findViewById(R.id.rl_account_bonus);
        tv_account_bonus = view.findViewById(R.id.tv_account_bonus);
        tv_account_mail_notice = view.findViewById(R.id.tv_account_mail_notice);
        iv_account_info = view.findViewById(R.id.iv_account_info);
        iv_account_mail = view.findViewById(R.id.iv_account_mail);
        iv_account_tradelog = view.findViewById(R.id.iv_account_tradelog);
        iv_account_comment = view.findViewById(R.id.iv_account_comment);
        iv_account_qa = view.findViewById(R.id.iv_account_qa);
        iv_account_bonus = view.findViewById(R.id.iv_account_bonus);
        iv_account_lottery = view.findViewById(R.id.iv_account_lottery);
        ll_account_func4 = view.findViewById(R.id.ll_account_func4);

        tv_account_mail_notice.setVisibility(View.GONE);

        SetEvent();

        return view;
    }

    private void SetEvent() {
        //閱讀設定
        iv_account_setting.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(ReaderSettingActivity.class, false);
            }
        });
        //頭像
        iv_account_avatar.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(AvatarEditActivity.class, true);
            }
        });
        //東立幣 -> 儲值
        rl_account_tonglicoin.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(DepositActivity.class, false);
            }
        });
        //紅利點數
        rl_account_bonus.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(BonusCoinActivity.class, false);
            }
        });
        //個人資料
        iv_account_info.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(UserInfoEditActivity.class, true);
            }
        });
        //信箱
        iv_account_mail.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(MailBoxActivity.class, false);
            }
        });
        //交易紀錄
        iv_account_tradelog.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(TradeLogActivity.class, false);
            }
        });
        //我的評論
        iv_account_comment.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(CommentManagementActivity.class, false);
            }
        });
        //常見問題
        iv_account_qa.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(QAActivity.class, false);
            }
        });
        //紅利活動
        iv_account_bonus.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(BonusEventsActivity.class, false);
            }
        });
        //序號兌換
        iv_account_lottery.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(CoinCardActivity.class, false);
            }
        });
        //訂閱方案
        ll_account_func4.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Go(DepositSubscribeActivity.class, false);
            }
        });
    }

    /** Opens an account screen; withAvatar passes the "AvatarURL" extra the profile screens read. */
    private void Go(Class<?> target, boolean withAvatar) {
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent();
        intent.setClass(activity, target);
        if (withAvatar) intent.putExtra("AvatarURL", AvatarURL);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /** Reloads the profile, wallet, bonus and unread count of the current user. */
    public void Refresh() {
        if (getView() == null) return;
        mUser = mAuth.getCurrentUser();
        if (mUser == null || mUser.isAnonymous()) return;

        tv_account_email.setText(mUser.getEmail());

        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {
                Token = result.getToken();
                Async_GetUserInfo();
                Async_GetUserWallet();
                Async_GetUserBonus();
                Async_GetUnreadMail();
            }
        });
    }

    /** Runs r on the UI thread while the fragment still has its view; drops it otherwise. */
    private void OnUi(final Runnable r) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getView() != null) r.run();
            }
        });
    }

    private void ShowError(final int StatusCode, final String responseData) {
        OnUi(new Runnable() {
            @Override
            public void run() {
                Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
            }
        });
    }

    /** GET /Account/UserInfo (as UserInfoEditActivity): NickName and AvatarURL. */
    public void Async_GetUserInfo() {
        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Account/UserInfo").newBuilder();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        final String NickName = Utils.JsonString("NickName", jsonObject);
                        final String Avatar = Utils.JsonString("AvatarURL", jsonObject);

                        OnUi(new Runnable() {
                            @Override
                            public void run() {
                                AvatarURL = Avatar;
                                // Read by the comment editor; never null.
                                DataHolder.AvatarUrl = Avatar;
                                tv_account_nickname.setText(NickName);
                                if (Avatar.equals("")) {
                                    iv_account_avatar.setImageResource(R.drawable.ic_avatar_iv_default);
                                } else {
                                    GlideApp.with(getActivity())
                                            .load(Avatar)
                                            .circleCrop()
                                            .into(iv_account_avatar);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShowError(response.code(), responseData);
                }
            }
        });
    }

    /** Coin balance ("TongLi_Coin"), with the client ShoppingCartActivity uses. */
    public void Async_GetUserWallet() {
        GetUserWalletClient client = new GetUserWalletClient(Token);
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        final int coin = Utils.JsonInt("TongLi_Coin", new JSONObject(responseData));
                        OnUi(new Runnable() {
                            @Override
                            public void run() {
                                tv_account_tonglicoin.setText(String.valueOf(coin));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShowError(response.code(), responseData);
                }
            }
        });
    }

    /** Bonus points ("Coin"), with the client BonusCoinActivity uses. */
    public void Async_GetUserBonus() {
        GetUserBonusClient client = new GetUserBonusClient(Token);
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        final String coin = Utils.JsonString("Coin", new JSONObject(responseData));
                        OnUi(new Runnable() {
                            @Override
                            public void run() {
                                tv_account_bonus.setText(coin.equals("") ? "0" : coin);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShowError(response.code(), responseData);
                }
            }
        });
    }

    /** GET /Mail/UnreadCount: {Count}. The notice shows only when there is unread mail. */
    public void Async_GetUnreadMail() {
        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Mail/UnreadCount").newBuilder();
        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        final int count = Utils.JsonInt("Count", new JSONObject(responseData));
                        OnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (count > 0) {
                                    tv_account_mail_notice.setText(String.valueOf(count));
                                    tv_account_mail_notice.setVisibility(View.VISIBLE);
                                } else {
                                    tv_account_mail_notice.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShowError(response.code(), responseData);
                }
            }
        });
    }
}
