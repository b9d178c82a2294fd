/*
 * Lets a signed-in user replace their avatar with a photo from the camera or the gallery, crop it
 * square with UCrop, preview it as a circle and upload it. A click on camera or album either
 * starts the picker at once or asks for permission first, and onRequestPermissionsResult then
 * starts the same picker once access is granted. onActivityResult routes each picker result into
 * UCrop and, once cropping ends, reads the image back from one fixed file and shows it. tempFile
 * and croptemp both point at MyAvatar.jpg in the app's external files directory. The send button
 * uploads whatever that file holds at that moment, with a Firebase ID token as the bearer
 * credential.
 */
package com.soltazo.android.Activity.AccountFragment.UserInfo;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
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
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarEditActivity extends AppCompatActivity {

    /**
     * MIME filter for the gallery pick, so the picker lists images of any format.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for startActivityForResult and requestPermissions. onActivityResult switches
     * on them in the same switch as UCrop.REQUEST_CROP, so every value must stay distinct.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;   // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;    // 從相簿中選擇
    private static final int PHOTO_REQUEST_CUT = 3;    // 剪裁
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_EXTERNAL_STORAGE = 5;
    /**
     * Asked for together when the album button is clicked. The result handler looks only at
     * grantResults[0], which is the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    ImageView iv_avataredit_back;
    ImageView iv_avataredit_avatar;
    TextView tv_avataredit_camera;
    TextView tv_avataredit_album;
    TextView tv_avataredit_send;
    Dialog AvatarEdit;
    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * The crop target and the upload source. It is rebuilt with the same path wherever it is
     * reassigned, so every step uses MyAvatar.jpg.
     */
    File tempFile;
    /**
     * Set from the "AvatarURL" extra, or to an empty string when the extra is absent. An empty
     * value skips the Glide load, so the placeholder from the layout stays.
     */
    String AvatarURL;
    Uri croptemp;

    /**
     * Plays the right-slide exit animation. The same method also closes the screen after a
     * successful upload.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_edit);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // 狀態列設定為透明並且文字為黑色
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // A user who is null or anonymous is sent to LoginActivity. This activity is not finished
        // and goes on building its views, so going back returns here.
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        //XML元件
        iv_avataredit_back = findViewById(R.id.iv_avataredit_back);
        iv_avataredit_avatar = findViewById(R.id.iv_avataredit_avatar);
        tv_avataredit_camera = findViewById(R.id.tv_avataredit_camera);
        tv_avataredit_album = findViewById(R.id.tv_avataredit_album);
        tv_avataredit_send = findViewById(R.id.tv_avataredit_send);

        Intent intent = getIntent();
        if (intent.hasExtra("AvatarURL")) {
            AvatarURL = intent.getStringExtra("AvatarURL");
        } else {
            AvatarURL = "";
        }
        //若使用者沒登入，回登入頁面
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

        // Fixed location shared by the camera output, the crop output, the preview and the upload.
        // Any earlier MyAvatar.jpg is overwritten by the next capture or crop.
        tempFile = new File(getApplicationContext().getExternalFilesDir(null), "MyAvatar.jpg");
        croptemp = Uri.fromFile(tempFile);

        // Runs after the views are found and AvatarURL is set, because it loads the existing
        // avatar into iv_avataredit_avatar and attaches all the click handlers.
        SetEvent();
    }

    private void SetEvent() {

        // isDestroyed() keeps Glide from starting a load for an activity that has already been
        // destroyed. circleCrop shows the remote avatar in the same round form as a new local
        // preview.
        if (!AvatarURL.equals("") && AvatarURL != null && !isDestroyed()) {
            GlideApp.with(AvatarEditActivity.this)
                    .load(AvatarURL)
                    .circleCrop()
                    .into(iv_avataredit_avatar);
        }

        iv_avataredit_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        // Without the CAMERA permission this only asks for it, and the REQUEST_CAMERA case of
        // onRequestPermissionsResult starts the capture after a grant. With the permission, the
        // camera writes straight into tempFile through a FileProvider content Uri. The authority
        // string must match a provider declared with that authority, or getUriForFile throws.
        tv_avataredit_camera.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                //判斷是否獲得相機授權
                if (ActivityCompat.checkSelfPermission(
                        AvatarEditActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 尚未授權取得相機權限, 向使用者要求允許權限
                    ActivityCompat.requestPermissions(AvatarEditActivity.this,
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    // 已經獲得相機授權, 開啟相機
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(AvatarEditActivity.this, "com.soltazo.android.provider", tempFile));
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                }

            }
        });


        // Checks only READ_EXTERNAL_STORAGE but asks for both storage permissions. A grant leads
        // to the same ACTION_PICK intent through the REQUEST_EXTERNAL_STORAGE case below.
        tv_avataredit_album.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // 判断是否要求授权
                if(ContextCompat.checkSelfPermission(AvatarEditActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AvatarEditActivity.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE);
                } else{
                    // 啟動相簿
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    intentFromGallery.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                    startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                }
            }
        });

        // Uploads the file as it stands now. Without a new capture or crop, that is whatever an
        // earlier session left at the fixed path.
        tv_avataredit_send.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Async_ChangeAvatar();
            }
        });
    }

    /**
     * Repeats the click handlers' launch code after the system dialog. An empty grantResults
     * array, as when the request is interrupted, counts as a denial and only shows the failure
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                //如果授權成功
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),"獲取拍照權限成功", Toast.LENGTH_SHORT).show();
                    //拍照，並將照片存到剛剛指定好的檔案位置去
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.soltazo.android.provider", tempFile));
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    Toast.makeText(getApplicationContext(),"獲取拍照權限失敗", Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),"獲取存取檔案權限成功", Toast.LENGTH_SHORT).show();
                    // 啟動相簿
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    intentFromGallery.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                    startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                } else {
                    Toast.makeText(getApplicationContext(),"獲取存取檔案權限失敗", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * A cancelled picker or crop returns before the switch, so the preview and the file keep their
     * previous state and super.onActivityResult is not reached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera has already written into tempFile, so croptemp is both source and
                // destination. withAspectRatio(1, 1) forces a square result.
                UCrop.of(croptemp, croptemp)
                        .withAspectRatio(1, 1)
                        .start(this);
                break;
            case PHOTO_REQUEST_GALLERY:
                // 得到图片的全路径
                Uri uri = data.getData();
                if (uri != null)
                    UCrop.of(uri, croptemp)
                            .withAspectRatio(1, 1)
                            .start(this);
                break;
            // Handles a result whose extras carry a Bitmap under "data". The bitmap is written as
            // JPEG at quality 100 into the fixed file, and then, with no break, control falls into
            // the REQUEST_CROP case to show it.
            case PHOTO_REQUEST_CUT:
                if (data.getExtras() != null) {
                    tempFile = new File(getApplicationContext().getExternalFilesDir(null), "MyAvatar.jpg");
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    try {
                        FileOutputStream out = new FileOutputStream(tempFile);
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 接著與裁切結果相同，顯示新的頭像
            case UCrop.REQUEST_CROP:
                // The Uri and Throwable returned here are not used. The preview below reads the
                // fixed file directly, so after a crop error it shows whatever the file already
                // held.
                if (resultCode == RESULT_OK) {
                    UCrop.getOutput(data);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                tempFile = new File(getApplicationContext().getExternalFilesDir(null), "MyAvatar.jpg");
                // decodeFile reads the image back from disk rather than through the UCrop output
                // Uri. That works because the crop destination is this same path.
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
                Img_ToCircle img_toCircle = new Img_ToCircle(bitmap);
                Bitmap circleBitmap = img_toCircle.ToCircle();
                iv_avataredit_avatar.setImageBitmap(circleBitmap);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the current user again instead of trusting the field set in onCreate. A null user goes
     * to login, while an anonymous one is not checked here. getIdToken(false) reuses a cached
     * token unless it has expired. Only the success path is handled: the progress dialog appears
     * inside the success callback, so no dialog shows if the token cannot be fetched.
     */
    public void Async_ChangeAvatar() {
        mUser = mAuth.getCurrentUser();
        if (mUser == null) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return;
        }
        //取得目前的Token
        mUser.getIdToken(false)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult getTokenResult) {
                        MProgressDialog.showProgress(AvatarEditActivity.this, "請稍候");
                        String Token = getTokenResult.getToken();
                        //建立API網址
                        HttpUrl.Builder UrlBuilder = HttpUrl.parse(TongliApplication.API + "/Account/EditAvatar").newBuilder();

                        // Built again from the same directory and name rather than taken from
                        // tempFile, so the upload always sends MyAvatar.jpg.
                        File file = new File(getApplicationContext().getExternalFilesDir(null), "MyAvatar.jpg");
                        RequestBody fileBody = RequestBody.create(MediaType.parse("jpg"), file);
                        // One multipart form part named "file" carries the bytes with the file
                        // name MyAvatar.jpg. The request is a POST to TongliApplication.API plus
                        // "/Account/EditAvatar", with the header "Bearer " plus the token.
                        MultipartBody body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", file.getName(), fileBody)
                                .build();

                        //建立Request物件 帶上Token、Post、以及上面的檔案
                        Request request = new Request.Builder()
                                .header("Authorization", "Bearer " + Token)
                                .post(body)
                                .url(UrlBuilder.toString())
                                .build();
                        //建立Call物件
                        OkHttpClient client = new OkHttpClient();
                        // enqueue runs the call on an OkHttp background thread. Both callbacks
                        // therefore run off the main thread, and each Toast or UI step is posted
                        // through runOnUiThread.
                        Call call = client.newCall(request);
                        //放入非同步執行緒請求伺服器
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // On a network failure the dialog closes and the user stays on
                                // this screen with a message.
                                MProgressDialog.dismissProgress();
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AvatarEditActivity.this, "網路連線失敗，頭像未修改", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // An OkHttp body can be read only once. It is read here, once the
                                // dialog is closed, so the same text serves both the JSON parse and
                                // the error message.
                                MProgressDialog.dismissProgress();
                                final String responseData = response.body().string();
                                // On a 2xx status the body is parsed only to check that it is
                                // JSON, and none of its fields are read. A body that does not
                                // parse ends in the catch, which only prints the stack trace: no
                                // toast appears and the screen stays open.
                                if (response.isSuccessful()) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AvatarEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                onBackPressed();
                                            }
                                        });
                                    } catch (JSONException err) {
                                        err.printStackTrace();
                                    }
                                } else {
                                    // On a non-2xx status, the code and the body text already read
                                    // are passed to Utils.OkHttpErrorMsgString on the UI thread.
                                    int StatusCode = response.code();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.OkHttpErrorMsgString(AvatarEditActivity.this, StatusCode, responseData);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }
}
