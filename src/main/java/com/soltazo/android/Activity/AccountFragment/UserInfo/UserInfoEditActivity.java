/*
 * Shows the signed-in user's profile as fetched from the server and offers the actions around it:
 * opening per-field editors, changing the avatar, two-step verification, logging out and deleting
 * the account. onResume drives loading: Async_GetUserInfo fills the profile fields on an OkHttp
 * thread, then SetData renders them on the UI thread. The avatar flow runs from the bottom dialog
 * through gallery or camera, then UCrop, into onActivityResult, which shows the cropped file and
 * uploads it with Async_ChangeAvatar; tempFile and croptemp name the single file that all these
 * steps share. The EditAvatar flag stops onResume from refetching while that flow is active.
 * Logout clears local caches and then calls Async_GetSubScribeChannel, which reads the Token field
 * that logout sets, unsubscribes from messaging topics and signs out.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.Activity.LoginAndRegister.SetUserInfo2Activity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Img_ToCircle;
import com.soltazo.android.Utils.Utils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditActivity extends AppCompatActivity {

    /**
     * mAuth is set once in onCreate; mUser is read again on every onResume, and every token
     * request in this class goes through it.
     */
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    /**
     * Bound in FindViewById. rl_userinfoedit starts disabled and is enabled only after a profile
     * fetch succeeds.
     */
    RelativeLayout rl_userinfoedit,rl_userinfoedit_resetpw,rl_userinfoedit_nickname,rl_userinfoedit_phone,rl_userinfoedit_carriernum,rl_userinfoedit_address,rl_userinfoedit_delete,rl_userinfoedit_logout,rl_userinfoedit_2levelverify;
    ImageView iv_userinfoedit_back,iv_userinfoedit_avatar;
    TextView tv_userinfoedit_account,tv_userinfoedit_nickname,tv_userinfoedit_birthday,tv_userinfoedit_gender,tv_userinfoedit_name,tv_userinfoedit_id,tv_userinfoedit_phone,tv_userinfoedit_carriernum,tv_userinfoedit_address,tv_userinfoedit_2levelverify;
    /**
     * Only the logout confirmation writes this field, and only Async_GetSubScribeChannel reads it;
     * the other requests keep their own local final copy of the token.
     */
    String Token;
    /**
     * The profile values are written by Async_GetUserInfo on an OkHttp worker thread and read by
     * SetData after runOnUiThread hands control back. AvatarURL is "" until the caller's extra or
     * a fetch sets it, and SetData treats "" as no avatar to load.
     */
    private String ID, NickName, Birthday, Sex, Name, IDNo, Mobile, CarrierNum, Address, AvatarURL, Email, FireBaseID, MemberLevel, Country, City,District, IsEnable;
    /**
     * Set from the server response; when true, SetData turns the verification row into a plain
     * status label.
     */
    private boolean IsRegS2;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing or anonymous user has no profile to load, so the login screen is opened
        // instead. The user is read again, as the login screen may have signed one in.
        mUser = mAuth.getCurrentUser();
        if(mUser == null || mUser.isAnonymous()){
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in,R.anim.left_out);
        }else{
            // EditAvatar is true while the gallery, camera or cropper is open. Without this check,
            // returning from them would start a fetch whose SetData loads the old AvatarURL into
            // the avatar view.
            if(!EditAvatar){
                // The returned task is not awaited; Async_GetUserInfo starts at once and gets its
                // own token.
                mUser.reload();
                Async_GetUserInfo();
            }
        }
    }

    /**
     * setStatusBarColor below needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);

        //狀態列 TextColor改黑色
        Window window = this.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);//設立透明
        window.setBackgroundDrawableResource(R.color.white);//設置背景色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        // The "" default keeps AvatarURL non-null for the equals check in SetData and for the
        // extra passed to the address editor, before any fetch has run.
        Intent intent = getIntent();
        if(intent.hasExtra("AvatarURL")){
            AvatarURL = intent.getStringExtra("AvatarURL");
        }else{
            AvatarURL = "";
        }

        // Must run before SetEvent, which attaches listeners to these views.
        FindViewById();

        // The camera writes here even before a profile fetch has set the avatar file in SetData.
        tempFile = new File(getApplicationContext().getExternalFilesDir(null),"MyAvatar.jpg");
        croptemp = Uri.fromFile(tempFile);

        // Also builds AvatarEditDialog, so the dialog exists before the avatar can be tapped.
        SetEvent();

        // Starting false lets the first onResume fetch the profile; the container stays disabled
        // until that fetch succeeds.
        EditAvatar = false;
        rl_userinfoedit.setEnabled(false);

    }

    /**
     * Built once by SetAvatarEditDialog, shown by an avatar tap, and dismissed by the cancel row
     * or a successful upload.
     */
    Dialog AvatarEditDialog;

    /**
     * Builds the avatar-source sheet with gallery, camera and cancel rows. Each source row checks
     * its permission first; if the permission is missing it only requests it, and
     * onRequestPermissionsResult starts the same intent once access is granted, so the user does
     * not have to tap again.
     */
    public void SetAvatarEditDialog(){

        AvatarEditDialog = new Dialog(this);
        AvatarEditDialog.setContentView(R.layout.window_avatar_edit);
        // Not cancelable, so the sheet closes only through the cancel row or a successful upload,
        // and both of those paths settle EditAvatar.
        AvatarEditDialog.setCancelable(false);
        Window window = AvatarEditDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background lets the layout's own shape show at the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout rl_avataredit_file = AvatarEditDialog.findViewById(R.id.rl_avataredit_file);
        RelativeLayout rl_avataredit_camera = AvatarEditDialog.findViewById(R.id.rl_avataredit_camera);
        RelativeLayout rl_avataredit_cancel = AvatarEditDialog.findViewById(R.id.rl_avataredit_cancel);

        rl_avataredit_file.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                // The check covers read access only. The request asks for both entries of
                // PERMISSIONS_STORAGE, and onRequestPermissionsResult decides on the first of
                // them, which is read access.
                if (ContextCompat.checkSelfPermission(UserInfoEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserInfoEditActivity.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE);
                }else{
                    // Opens a picker over the shared image collection filtered by
                    // IMAGE_UNSPECIFIED; the choice comes back to onActivityResult as
                    // PHOTO_REQUEST_GALLERY.
                    Intent intent = new Intent(Intent.ACTION_PICK,null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
                    startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
                }
            }
        });
        rl_avataredit_camera.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                if (ActivityCompat.checkSelfPermission(UserInfoEditActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserInfoEditActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA);
                }else{
                    // The camera writes the photo into tempFile through a FileProvider content
                    // URI; the authority string must match the provider the app declares. Because
                    // the image goes to EXTRA_OUTPUT, the PHOTO_REQUEST_TAKEPHOTO branch crops
                    // croptemp instead of reading the result intent.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(UserInfoEditActivity.this,"com.soltazo.android.provider",tempFile));
                    startActivityForResult(intent,PHOTO_REQUEST_TAKEPHOTO);
                }
            }
        });
        rl_avataredit_cancel.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Clearing the flag lets the next onResume refetch the profile again.
                EditAvatar = false;
                AvatarEditDialog.dismiss();
            }
        });
    }

    /**
     * Binds every view used by SetData and SetEvent; both dereference these fields, so it must run
     * first.
     */
    private void FindViewById(){
        rl_userinfoedit = (RelativeLayout) findViewById(R.id.rl_userinfoedit);
        iv_userinfoedit_back = (ImageView) findViewById(R.id.iv_userinfoedit_back);
        iv_userinfoedit_avatar = (ImageView) findViewById(R.id.iv_userinfoedit_avatar);
        tv_userinfoedit_account = (TextView) findViewById(R.id.tv_userinfoedit_account);
        rl_userinfoedit_resetpw = (RelativeLayout) findViewById(R.id.rl_userinfoedit_resetpw);
        rl_userinfoedit_nickname = (RelativeLayout) findViewById(R.id.rl_userinfoedit_nickname);
        rl_userinfoedit_phone = (RelativeLayout) findViewById(R.id.rl_userinfoedit_phone);
        rl_userinfoedit_carriernum = (RelativeLayout) findViewById(R.id.rl_userinfoedit_carriernum);
        rl_userinfoedit_address = (RelativeLayout) findViewById(R.id.rl_userinfoedit_address);
        tv_userinfoedit_nickname = (TextView) findViewById(R.id.tv_userinfoedit_nickname);
        tv_userinfoedit_birthday = (TextView) findViewById(R.id.tv_userinfoedit_birthday);
        tv_userinfoedit_gender = (TextView) findViewById(R.id.tv_userinfoedit_gender);
        tv_userinfoedit_name = (TextView) findViewById(R.id.tv_userinfoedit_name);
        tv_userinfoedit_id = (TextView) findViewById(R.id.tv_userinfoedit_id);
        tv_userinfoedit_phone = (TextView) findViewById(R.id.tv_userinfoedit_phone);
        tv_userinfoedit_carriernum = (TextView) findViewById(R.id.tv_userinfoedit_carriernum);
        tv_userinfoedit_address = (TextView) findViewById(R.id.tv_userinfoedit_address);
        rl_userinfoedit_delete = (RelativeLayout) findViewById(R.id.rl_userinfoedit_delete);
        rl_userinfoedit_logout = (RelativeLayout) findViewById(R.id.rl_userinfoedit_logout);
        rl_userinfoedit_2levelverify =findViewById(R.id.rl_userinfoedit_2levelverify);
        tv_userinfoedit_2levelverify = findViewById(R.id.tv_userinfoedit_2levelverify);
    }

    /**
     * Called on the UI thread only after a successful fetch, and fills every label from the fields
     * that Async_GetUserInfo just set.
     */
    private void SetData(){

        // Points at the same path as onCreate, so the camera, cropper, decoder and uploader all
        // use one file.
        File dir = getApplicationContext().getExternalFilesDir(null);
        tempFile = new File(dir,"MyAvatar.jpg");
        croptemp = Uri.fromFile(tempFile);

        // With no URL the avatar view is left as it is. The isDestroyed check is needed because
        // Glide refuses to start a load for a destroyed activity, which a late fetch callback
        // could otherwise reach.
        if(!AvatarURL.equals("")){
            if(!isDestroyed()){
                GlideApp.with(this)
                        .load(AvatarURL)
                        .circleCrop()
                        .into(iv_userinfoedit_avatar);
            }
        }
        // The account label comes from the Firebase user, not from the server response.
        Email = mUser.getEmail();
        tv_userinfoedit_account.setText(Email);
        tv_userinfoedit_nickname.setText(NickName);
        tv_userinfoedit_birthday.setText(Birthday);
        // Sex arrives as a string. Only the exact value "true" shows the male label; any other
        // value, such as "false" or "", shows the female label.
        if(Sex.equals("true")){
            tv_userinfoedit_gender.setText("男性");
        }else{
            tv_userinfoedit_gender.setText("女性");
        }
        tv_userinfoedit_name.setText(Name);
        // Values shorter than 10 characters are shown unmasked. For 10 or more, characters 0-1 and
        // 8-9 are kept around six asterisks, so "A123456789" becomes "A1******89".
        if(IDNo.length()<10){
            tv_userinfoedit_id.setText(IDNo);
        }else{
            String maskedIDNo =  IDNo.substring(0,2)+"******"+IDNo.substring(8,10);
            tv_userinfoedit_id.setText(maskedIDNo);
        }
        tv_userinfoedit_phone.setText(Mobile);
        tv_userinfoedit_carriernum.setText(CarrierNum);
        tv_userinfoedit_address.setText(Address);

        // When the second step is done, the row loses its listener and shows the completed text in
        // blue. When it is not done, the listener from SetEvent stays in place.
        if(IsRegS2){
            rl_userinfoedit_2levelverify.setOnClickListener(null);
            tv_userinfoedit_2levelverify.setText("已完成第二階段認證");
            tv_userinfoedit_2levelverify.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Wires every row. Each field row passes its current value to an editor screen, and because
     * the field rows also clear EditAvatar, the onResume that follows their return refetches and
     * shows the edited value.
     */
    private void SetEvent(){
        iv_userinfoedit_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });

        rl_userinfoedit_resetpw.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Intent intent2 = new Intent();
                intent2.setClass(UserInfoEditActivity.this, PasswordEditActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        // The nickname, phone, carrier and address rows each reset EditAvatar first, so a sheet
        // that was left open earlier cannot stop the refetch on return.
        rl_userinfoedit_nickname.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                EditAvatar = false;
                Intent intent2 = new Intent();
                intent2.setClass(UserInfoEditActivity.this, NickNameEditActivity.class);
                intent2.putExtra("NickName" , NickName);
                startActivity(intent2);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        rl_userinfoedit_phone.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                EditAvatar = false;
                Intent intent2 = new Intent();
                intent2.setClass(UserInfoEditActivity.this, MobileEditActivity.class);
                intent2.putExtra("Mobile" , Mobile);
                startActivity(intent2);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        rl_userinfoedit_carriernum.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                EditAvatar = false;
                Intent intent2 = new Intent();
                intent2.setClass(UserInfoEditActivity.this, CarrierNumEditActivity.class);
                intent2.putExtra("CarrierNum",CarrierNum);
                startActivity(intent2);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        rl_userinfoedit_address.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                EditAvatar = false;
                Intent intent2 = new Intent();
                intent2.setClass(UserInfoEditActivity.this, AddressEditActivity.class);
                intent2.putExtra("AvatarURL" , AvatarURL);
                startActivity(intent2);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        // Deleting asks for confirmation in a non-cancelable dialog. On confirm it gets a token,
        // clears the cache folders, posts to the delete endpoint and, only after a JSON success
        // body, drops the local database, signs out and restarts MainActivity.
        rl_userinfoedit_delete.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoEditActivity.this);
                builder.setCancelable(false);
                builder.setTitle("刪除");
                builder.setMessage("確認刪除");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // false asks Firebase for the cached ID token, which is refreshed only if
                        // it has expired.
                        mUser.getIdToken(false)
                                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                                    @Override
                                    public void onSuccess(GetTokenResult result) {

                                        // Local cache folders are emptied before the delete
                                        // request is sent, so they are gone even if the server
                                        // refuses. A downloaded book is a subfolder of b_comic, so
                                        // its pages are deleted before the folder; deleteOnExit
                                        // only schedules the folder for removal when the VM exits.
                                        String path = getApplicationContext().getExternalFilesDir(null).toString();
                                        File dir = new File(path+"/b_comic");
                                        if (dir.isDirectory())
                                        {
                                            String[] children = dir.list();
                                            for (int i = 0; i < children.length; i++)
                                            {
                                                String[] pages = new File(dir, children[i]).list();
                                                // When a child is a plain file, list() returns null,
                                                // the guard skips the inner loop, and the delete
                                                // that follows removes the file itself.
                                                for (int k = 0; pages != null && k < pages.length; k++) new File(new File(dir, children[i]), pages[k]).delete();
                                                new File(dir, children[i]).delete();
                                            }
                                            dir.deleteOnExit();
                                        }

                                        // The cover folders are flat, so one level of deletes
                                        // empties them.
                                        File cover = new File(path+"/b_cover");
                                        if (cover.isDirectory())
                                        {
                                            String[] children = cover.list();
                                            for (int i = 0; i < children.length; i++)
                                            {
                                                new File(cover, children[i]).delete();
                                            }
                                            cover.deleteOnExit();
                                        }

                                        File bg_cover = new File(path+"/bg_cover");
                                        if (bg_cover.isDirectory())
                                        {
                                            String[] children = bg_cover.list();
                                            for (int i = 0; i < children.length; i++)
                                            {
                                                new File(bg_cover, children[i]).delete();
                                            }
                                            bg_cover.deleteOnExit();
                                        }

                                        // A local copy, so the delete path leaves the Token field
                                        // untouched.
                                        final String Token = result.getToken();
                                        String url = TongliApplication.API +"/User/delete";
                                        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                                        // OkHttp requires a body for POST, so an empty form is
                                        // sent.
                                        RequestBody requestBody = new FormBody.Builder()
                                                .build();
                                        Request request = new Request.Builder()
                                                .header("Authorization","Bearer "+Token)
                                                .post(requestBody)
                                                .url(urlBuilder.toString())
                                                .build();
                                        OkHttpClient client = new OkHttpClient();
                                        Log.w("user delete","111");
                                        Log.w("user delete",urlBuilder.toString());
                                        Log.w("user delete",url);
                                        // OkHttp calls back on a worker thread, which is why each
                                        // Toast and error message is posted through runOnUiThread.
                                        client.newCall(request).enqueue(new Callback() {
                                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                e.printStackTrace();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(UserInfoEditActivity.this,"網路連線失敗，帳號未刪除",Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                Log.w("user delete","222");
                                                // The body can be read only once, so it is taken
                                                // before the status check; the error branch then
                                                // passes the same text to OkHttpErrorMsgString.
                                                final String responseData = response.body().string();
                                                if(response.isSuccessful()){
                                                    Log.w("user delete","333");
                                                    try {
                                                        Log.w("user delete","444");
                                                        // Parsing works as a check: a success status with a
                                                        // non-JSON body throws, so the user is not signed
                                                        // out and the screen stays.
                                                        JSONObject jsonData = new JSONObject(responseData);
                                                        Log.w("user delete",responseData);
                                                        getApplicationContext().deleteDatabase("tongli_local");

                                                        FirebaseAuth.getInstance().signOut();

                                                        Intent intent = new Intent();
                                                        intent.setClass(UserInfoEditActivity.this, MainActivity.class);
                                                        // NEW_TASK with CLEAR_TASK removes every activity in
                                                        // the task, so MainActivity becomes the root and
                                                        // back cannot return to this signed-out screen.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.left_in,R.anim.left_out);

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    Log.w("user delete","555");
                                                    Log.w("user delete",responseData);
                                                    Log.w("user delete","666");
                                                    // Copied into a final local so the Runnable can use
                                                    // it.
                                                    final int StatusCode = response.code();

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Utils.OkHttpErrorMsgString(UserInfoEditActivity.this,StatusCode,responseData);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                });
                // An empty handler, so the button only closes the dialog.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }
        });

        // Logout asks for confirmation, then clears the same cache folders and the local database,
        // stores the token in the field and hands off to Async_GetSubScribeChannel, which does the
        // unsubscribe and sign-out.
        rl_userinfoedit_logout.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoEditActivity.this);
                builder.setCancelable(false);
                builder.setTitle("登出");
                builder.setMessage("確認登出");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        mUser.getIdToken(false)
                                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                                    @Override
                                    public void onSuccess(GetTokenResult result) {

                                        String path = getApplicationContext().getExternalFilesDir(null).toString();
                                        File dir = new File(path+"/b_comic");
                                        if (dir.isDirectory())
                                        {
                                            String[] children = dir.list();
                                            for (int i = 0; i < children.length; i++)
                                            {
                                                String[] pages = new File(dir, children[i]).list();
                                                for (int k = 0; pages != null && k < pages.length; k++) new File(new File(dir, children[i]), pages[k]).delete();
                                                new File(dir, children[i]).delete();
                                            }
                                            dir.deleteOnExit();
                                        }

                                        File cover = new File(path+"/b_cover");
                                        if (cover.isDirectory())
                                        {
                                            String[] children = cover.list();
                                            for (int i = 0; i < children.length; i++)
                                            {
                                                new File(cover, children[i]).delete();
                                            }
                                            cover.deleteOnExit();
                                        }

                                        File bg_cover = new File(path+"/bg_cover");
                                        if (bg_cover.isDirectory())
                                        {
                                            String[] children = bg_cover.list();
                                            for (int i = 0; i < children.length; i++)
                                            {
                                                new File(bg_cover, children[i]).delete();
                                            }
                                            bg_cover.deleteOnExit();
                                        }

                                        // This runs before any network call. If the topic request
                                        // then fails, the user stays signed in with the local data
                                        // already removed.
                                        getApplicationContext().deleteDatabase("tongli_local");

                                        // Has to be assigned before the next call, because
                                        // Async_GetSubScribeChannel builds its Authorization
                                        // header from this field.
                                        Token = result.getToken();
                                        Async_GetSubScribeChannel();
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

        // Passes CAN_IGNORE as false to the second-step registration screen. SetData removes this
        // listener once IsRegS2 is true.
        rl_userinfoedit_2levelverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent();
                intent2.setClass(UserInfoEditActivity.this, SetUserInfo2Activity.class);
                intent2.putExtra("CAN_IGNORE", false);
                startActivity(intent2);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        iv_userinfoedit_avatar.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Set before showing the sheet, so the onResume that follows the gallery, camera
                // or cropper skips the refetch.
                EditAvatar = true;
                AvatarEditDialog.show();
            }
        });

        // Runs last in SetEvent; the avatar listener above reads AvatarEditDialog only when
        // tapped, by which time it exists.
        SetAvatarEditDialog();

    }

    /**
     * Shows a progress dialog, gets an ID token, and requests the profile with GET. It parses the
     * response into the fields on the worker thread, then enables the container and calls SetData
     * on the UI thread. Every exit, whether the token fails, the network fails or a response
     * arrives, dismisses the progress dialog.
     */
    public void Async_GetUserInfo(){

        MProgressDialog.showProgress(this, "");
        mUser.getIdToken(false)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {

                        // A local copy, separate from the Token field used by logout.
                        final String Token = result.getToken();

                        String url = TongliApplication.API +"/Account/UserInfo";
                        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

                        Request request = new Request.Builder()
                                .header("Authorization","Bearer "+Token)
                                .url(urlBuilder.toString())
                                .build();

                        OkHttpClient client = new OkHttpClient();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // The lifecycle check avoids touching a dialog tied to an activity
                                // that is already finishing or destroyed.
                                if (!isFinishing() && !isDestroyed()) {
                                    MProgressDialog.dismissProgress();
                                }
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!isFinishing() && !isDestroyed()) {
                                    MProgressDialog.dismissProgress();
                                }

                                final String responseData = response.body().string();

                                // A JSON error on a success status is only printed; the labels
                                // keep their old values and the container stays as it was.
                                if(response.isSuccessful()){
                                    try {
                                        final JSONObject jsonData = new JSONObject(responseData);

                                        ID = Utils.JsonString("ID",jsonData);
                                        NickName = Utils.JsonString("NickName",jsonData);
                                        // Read here so that SetData can decide whether the
                                        // verification row stays clickable.
                                        IsRegS2 = Utils.JsonBoolean("IsRegS2",jsonData);
                                        // Keeps the first 10 characters of the returned timestamp,
                                        // so "yyyy-MM-ddThh:mm:ss" becomes "yyyy-MM-dd". A shorter
                                        // value is kept whole.
                                        Birthday = Utils.JsonString("Birthday",jsonData).replace("T"," ");
                                        Birthday = Birthday.length() >= 10 ? Birthday.substring(0,10) : Birthday;
                                        Sex = Utils.JsonString("Sex",jsonData);
                                        Name = Utils.JsonString("Name",jsonData);
                                        IDNo = Utils.JsonString("IDNo",jsonData);
                                        Mobile = Utils.JsonString("Mobile",jsonData);
                                        CarrierNum = Utils.JsonString("CarrierNum",jsonData);
                                        Address = Utils.JsonString("Address",jsonData);
                                        // Replaces any value that came from the caller's intent
                                        // extra.
                                        AvatarURL = Utils.JsonString("AvatarURL",jsonData);


                                        // The fields were set on the worker thread, but view
                                        // changes must happen on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (!isFinishing() && !isDestroyed()) {
                                                    // The container is enabled only here, after a
                                                    // successful fetch.
                                                    rl_userinfoedit.setEnabled(true);
                                                    SetData();
                                                }
                                            }
                                        });

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    // A non-success status leaves the fields unchanged and shows
                                    // the server's error text.
                                    final int StatusCode = response.code();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing() && !isDestroyed()) {
                                                Utils.OkHttpErrorMsgString(UserInfoEditActivity.this,StatusCode,responseData);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A token failure still dismisses the progress dialog that was shown
                        // before the token request.
                        if (!isFinishing() && !isDestroyed()) {
                            MProgressDialog.dismissProgress();
                        }
                        e.printStackTrace();
                    }
                });
    }

    /**
     * onActivityResult switches on these codes together with UCrop.REQUEST_CROP, so the case
     * labels must stay distinct or the switch will not compile.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 從Gallery中挑圖
    private static final int PHOTO_REQUEST_CUT = 3;// 剪裁

    /**
     * croptemp is a file URI for tempFile. After a camera shot it is both the crop source and the
     * crop destination, and the decoder and uploader read the same file.
     */
    Uri croptemp;
    File tempFile;

    /**
     * Request codes matched in onRequestPermissionsResult to find out which action to resume.
     */
    private static final int REQUEST_CAMERA = 4;//拍照權限
    private static final int REQUEST_EXTERNAL_STORAGE = 5;//存取權限
    private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};//存取權限

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "獲取拍照權限成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(UserInfoEditActivity.this,"com.soltazo.android.provider",tempFile));
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    Toast.makeText(getApplicationContext(), "獲取拍照權限失敗", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "獲取存取檔案權限成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_PICK,null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
                    startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
                } else {
                    Toast.makeText(getApplicationContext(), "獲取存取檔案權限失敗", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Used as the MIME filter for the gallery picker.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_CANCELED)
        {
            return;
        }
        switch (requestCode)
        {
            case PHOTO_REQUEST_GALLERY:
                //判讀圖片網址是否有效
                Uri uri = data.getData();
                if(uri != null){
                    // A square aspect ratio matches the round avatar display.
                    UCrop.of(uri, croptemp)
                            .withAspectRatio(1,1)
                            .start(UserInfoEditActivity.this);
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                // The same URI serves as source and destination, so the cropped image overwrites
                // the camera photo.
                UCrop.of(croptemp,croptemp)
                        .withAspectRatio(1,1)
                        .start(UserInfoEditActivity.this);
                break;
            case PHOTO_REQUEST_CUT:
                // Writes the bitmap carried in the "data" extra over the avatar file as a JPEG at
                // quality 100.
                Bundle extras = data.getExtras();
                if(extras != null){
                    File dir = getApplicationContext().getExternalFilesDir(null);
                    tempFile = new File(dir,"MyAvatar.jpg");

                    Bitmap photo = (Bitmap) extras.get("data");
                    try{
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // falls through to show and upload the cropped avatar
            case UCrop.REQUEST_CROP:
                // The cropped image is read back from the file path below rather than from this
                // Uri. Both refer to croptemp's file, because that is the destination passed to
                // UCrop.of.
                if (resultCode == RESULT_OK){
                    final Uri resultUri = UCrop.getOutput(data);
                }else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                }

                File dir = getApplicationContext().getExternalFilesDir(null);
                tempFile = new File(dir,"MyAvatar.jpg");

                // Decodes the full file into a bitmap and shows it as a circle right away, before
                // the upload result is known.
                Bitmap avatar = BitmapFactory.decodeFile(tempFile.getPath());
                iv_userinfoedit_avatar.setImageBitmap(new Img_ToCircle(avatar).ToCircle());

                // Uploads the file just shown. The upload's own callbacks decide whether the sheet
                // closes.
                Async_ChangeAvatar();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True from an avatar tap until the cancel row, a successful upload or a field row tap clears
     * it; onResume reads it to decide whether to refetch.
     */
    boolean EditAvatar;
    /**
     * Gets a token, then posts the avatar file as a multipart form field named "file" with the
     * name MyAvatar.jpg. On success it clears EditAvatar, closes the sheet and shows a Toast. On a
     * network or server failure the sheet stays open and EditAvatar stays true, so the user can
     * choose another image.
     */
    public void Async_ChangeAvatar(){

        mUser.getIdToken(false)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        // The progress dialog appears only once a token is in hand, so it is never
                        // shown if the token request fails.
                        MProgressDialog.showProgress(UserInfoEditActivity.this, "請稍候");

                        final String Token = result.getToken();

                        String url = TongliApplication.API +"/Account/EditAvatar";
                        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                        // This is the same path as tempFile, which onActivityResult has just
                        // written.
                        File file = new File(getApplicationContext().getExternalFilesDir(null),"MyAvatar.jpg");

                        RequestBody fileBody = RequestBody.create(MediaType.parse("jpg"), file);
                        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("file", file.getName(), fileBody)
                                .build();
                        Request request = new Request.Builder()
                                .header("Authorization","Bearer "+Token)
                                .post(multipartBody)
                                .url(urlBuilder.toString())
                                .build();

                        OkHttpClient client = new OkHttpClient();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (!isFinishing() && !isDestroyed()) {
                                    MProgressDialog.dismissProgress();
                                }
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing() && !isDestroyed()) {
                                            Toast.makeText(UserInfoEditActivity.this,"網路連線失敗，頭像未修改",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!isFinishing() && !isDestroyed()) {
                                    MProgressDialog.dismissProgress();
                                }

                                final String responseData = response.body().string();

                                if(response.isSuccessful()){
                                    try {
                                        // The body's content is not used; parsing only checks that
                                        // it is JSON before success is reported.
                                        final JSONObject jsonData = new JSONObject(responseData);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFinishing() && !isDestroyed()) {
                                                    EditAvatar = false;
                                                    AvatarEditDialog.dismiss();
                                                    Toast.makeText(UserInfoEditActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    final int StatusCode = response.code();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing() && !isDestroyed()) {
                                                Utils.OkHttpErrorMsgString(UserInfoEditActivity.this,StatusCode,responseData);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Must be called after the Token field is set. It fetches the user's topic list with GET,
     * unsubscribes from each topic, then signs out and restarts MainActivity with a cleared task.
     * A failed request or an unreadable body only dismisses the progress dialog, and the user
     * stays signed in.
     */
    public void Async_GetSubScribeChannel(){
        MProgressDialog.showProgress(this, "");
        String url = TongliApplication.API +"/Subscribe/Channel";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .header("Authorization","Bearer "+Token)
                .build();

        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!isFinishing() && !isDestroyed()) {
                    MProgressDialog.dismissProgress();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failure while reading the body is passed to onFailure, so the progress dialog
                // is still dismissed.
                final String responseData;
                try {
                    responseData = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }

                if(response.isSuccessful()){
                    try {

                        final JSONArray jsonData = new JSONArray(responseData);

                        // unsubscribeFromTopic returns a task that is not awaited, so the sign-out
                        // below runs without waiting for the unsubscribes to finish.
                        for(int i =  0; i<jsonData.length();i++){
                            // Each array element is turned into a string and used as the topic
                            // name.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(jsonData.get(i).toString());
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed()) {
                                    MProgressDialog.dismissProgress();

                                    // In the logout flow, this is the only place where the user is
                                    // signed out.
                                    FirebaseAuth.getInstance().signOut();

                                    Intent intent = new Intent();
                                    intent.setClass(UserInfoEditActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.left_in,R.anim.left_out);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Malformed JSON takes the same path as a network failure: the progress
                        // dialog closes and nothing else changes.
                        onFailure(call, new IOException(e));
                    }
                }else{
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                MProgressDialog.dismissProgress();
                                // The progress dialog is dismissed before the error text from the
                                // server is shown.
                                Utils.OkHttpErrorMsgString(UserInfoEditActivity.this,StatusCode,responseData);
                            }
                        }
                    });
                }
            }
        });
    }

}
