/*
 * Shows and edits the user's profile: phone and name come from Intent extras, email from
 * SessionPrefs, and a new avatar from the camera or gallery. onCreate binds views and fills the
 * fields but keeps the form hidden. Each onResume fetches the email-verification status, and only
 * a successful fetch reveals the form, which also enables the toolbar's save action. A picked
 * image is scaled into avatarBitmap and a fresh avatar name is reserved. Saving validates input,
 * sends a multipart or text-only update, refreshes SessionPrefs on success and leaves the screen.
 */
package com.elrador.onlinebris.views.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.user.EmailVerificationRequest;
import com.elrador.onlinebris.api.models.user.UserInfoResponse;
import com.elrador.onlinebris.api.models.user.UserProfileRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.BitmapUtils;
import com.elrador.onlinebris.util.ImageFileUtils;
import com.elrador.onlinebris.util.CustomImageViewRounded;
import com.elrador.onlinebris.util.permission.PermissionManager;
import com.elrador.onlinebris.util.permission.PermissionRequests;
import com.rylabs.rylibrary.snackbar.SnackbarHelper;

import app.account.picker.AppDialogs;
import app.data.UserRepository;
import app.ui.error.PageErrorView;
import app.prefs.SessionPrefs;
import app.bottomsheet.InfoBottomSheet;
import app.toolbar.ToolbarActions;
import app.toolbar.ToolbarConfig;
import app.version.EmailValidator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends BaseActivity implements AppDialogs.DialogCallback {

    //shared prefs
    private SessionPrefs session;
    /**
     * Intent extras. populateFields reads "phone" and "name" from them without a null check, so
     * the launching Intent must supply both.
     */
    private Bundle extras;

    //views
    private RelativeLayout containerLayout;
    private CustomImageViewRounded avatarView;
    private ImageView takePhotoButton,openGalleryButton;
    private EditText nameField , phoneField;
    /**
     * Package-private, like verifyEmailDialog, because VerifyEmailDialogListener reads the typed
     * email and dismisses the sheet through these fields.
     */
    EditText emailField;
    private TextView emailStatusView;
    private RelativeLayout progressLayout;
    private ScrollView profileScroll;

    //others
    private boolean emailVerified = false;
    private Uri avatarUri;
    /**
     * Null until an image is picked in onActivityResult. saveProfile uses it to choose between the
     * multipart upload with a photo and the text-only update.
     */
    private Bitmap avatarBitmap;
    /**
     * The phone number from UserRepository, sent as the user id in both save requests.
     */
    private String userId;
    InfoBottomSheet verifyEmailDialog;
    private PageErrorView loadingHelper;
    private ApiClient apiClient ;

    private void populateFields(){

        // Replaces the first two characters of the phone with a leading zero, e.g. "628123"
        // becomes "08123". A missing phone or one shorter than two characters throws here.
        phoneField.setText(("0"+extras.getString("phone").substring(2)));
        nameField.setText(extras.getString("name"));
        emailField.setText(session.getUserEmail());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        takePhotoButton.setOnClickListener(new CameraClickListener());
        openGalleryButton.setOnClickListener(new GalleryClickListener());

        //retrieve and convert saved avatar
        HashMap<String,String> data = session.getAvatarInfo();
        // The avatar is stored as a Base64 string under "avatar_image". When none is stored, the
        // layout's default image stays.
        if(data.get("avatar_image") != null)
            avatarView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(data.get("avatar_image")));

        //hide camera button if no camera available in device
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            takePhotoButton.setVisibility(View.GONE);

    }

    private Uri getTempImageUri(){

        // The camera writes to this fixed profile.png in the external cache, and onActivityResult
        // reads it back, so each capture overwrites the last one. Returns null when external
        // storage is unavailable.
        File cacheDir = getExternalCacheDir();
        if(cacheDir != null){
            return Uri.fromFile(new File(cacheDir.getPath(), "profile.png"));
        }else
            return null;
    }

    //reset avatar cache name on new image selected
    private void resetAvatarCache(){
        //clear cached avatar
        String avatarName = System.currentTimeMillis()+"_"+session.getUserName().replace(" ","_")+".jpg";
        // Example: at millis 1000 with user name "a b" the name is "1000_a_b.jpg". The timestamp
        // gives each pick a new name, which saveProfile later reads back as the upload file name.
        session.saveAvatar(null, avatarName);
    }

    private void fetchUserInfo(){

        // The progress overlay stays until one of the callbacks hides it.
        progressLayout.setVisibility(View.VISIBLE);
        apiClient.getApi().getUserInfo(new UserRepository(this).getUserPhone())
                .enqueue(new Callback<UserInfoResponse>() {
                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {

                        progressLayout.setVisibility(View.GONE);
                        loadingHelper.showServerError();

                        SnackbarHelper m = new SnackbarHelper();
                        m.showConnectionError(UserProfileActivity.this, containerLayout);
                    }

                    @Override
                    public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {

                        progressLayout.setVisibility(View.GONE);
                        // A successful HTTP response with no verified status is treated like a
                        // failure, so the form stays hidden and saving stays disabled.
                        if(response.isSuccessful() && response.body().getData().getEmailVerifiedStatus() != null){

                            // "1" means verified. Any other value counts as unverified.
                            if(response.body().getData().getEmailVerifiedStatus().equals("1")){
                                updateVerifyStatus(getString(R.string.text_verified));
                                emailVerified = true;
                            }
                            else {
                                updateVerifyStatus(getString(R.string.text_unverified));
                                emailVerified = false;
                            }

                            profileScroll.setVisibility(View.VISIBLE);
                            setupVerifyClickListener(emailVerified);
                        }else
                            loadingHelper.showServerError();
                    }
                });


    }

    private void setupToolbar(){
        ToolbarConfig toolbar = new ToolbarConfig(this, new ToolbarActions() {
            @Override
            public void onMore() {
                // Saving works only after fetchUserInfo has revealed the form, that is, after the
                // verification status has loaded.
                if(profileScroll.getVisibility() == View.VISIBLE)
                    saveProfile();
            }

            @Override
            public void onBack() {
                UserProfileActivity.this.onBackPressed();
            }
        });

        toolbar.setTitle("Profil");
        toolbar.setStatusBarColor(R.color.colorPrimary);
        toolbar.setBackgroundColor(R.color.colorPrimary);
        toolbar.setShowClose(true);
        toolbar.setMenuIcon(R.drawable.ic_check);
        toolbar.attachToActivity();
    }

    //update user name/avatar
    private void saveProfile(){

        String name, email;
        // Set by resetAvatarCache when an image is picked. In the photo branch it names both the
        // cached JPEG and the uploaded file.
        String avatarName = session.getAvatarInfo().get("avatar_name");

        name = nameField.getText().toString();
        // The email is lowercased before validation, so the lowercase form is what gets sent and
        // stored.
        email = emailField.getText().toString().toLowerCase();

        if(name.length() < 2){
            nameField.setError("Nama minimal 2 karakter");
            return;
        }
        // An empty email passes, so the email can be cleared. A non-empty one must pass
        // EmailValidator.
        if(email.length() > 0 && !EmailValidator.isValidEmail(email)){
            emailField.setError("Email tidak valid");
            return;
        }


        progressLayout.setVisibility(View.VISIBLE);

        if(avatarBitmap != null){

            //save selected avatar as jpeg file to cache
            ImageFileUtils.saveJpegToCache(this,avatarBitmap, avatarName);

            // Rebuilt from the internal cache dir and avatarName. It must match where
            // saveJpegToCache wrote the file for the upload to contain the image.
            File file = new File (getApplicationContext().getCacheDir(),avatarName);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // The image goes in the multipart field "photo" under the file's name. Id, name and
            // email travel as separate text/plain parts.
            MultipartBody.Part 	photo = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
            RequestBody 	userIdPart = RequestBody.create(MediaType.parse("text/plain"),userId);
            RequestBody 	nameReqBody = RequestBody.create(MediaType.parse("text/plain"),name);
            RequestBody 	emailReqBody = RequestBody.create(MediaType.parse("text/plain"),email);

            apiClient
                    .getApi()
                    .setUserInfo(userIdPart,nameReqBody,emailReqBody,photo)
                    .enqueue(new Callback<BasicResponseArr>() {
                        @Override
                        public void onFailure(Call<BasicResponseArr> call, Throwable t) {

                            progressLayout.setVisibility(View.GONE);
                            AppDialogs.showInfoDialog(UserProfileActivity.this,getString(R.string.text_connection_failure),"Alert !");

                        }

                        @Override
                        public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {

                            progressLayout.setVisibility(View.GONE);

                            // SessionPrefs is updated only after the server accepts the change. On
                            // an error response the user stays on the screen and sees a toast.
                            if(response.isSuccessful()){


                                //update cache
                                session.setUserName(name);
                                session.setUserEmail(email);
                                session.saveAvatar(avatarBitmap, avatarName);

                                //exit
                                UserProfileActivity.this.onBackPressed();

                            }else
                                Toast.makeText(UserProfileActivity.this,"Gagal update",Toast.LENGTH_SHORT).show();

                        }
                    });

        }
        else{
            // Without a new photo, the update is sent as a UserProfileRequest holding only id,
            // name and email.
            UserProfileRequest request = new UserProfileRequest(userId,name, email);
            //update name and email without photo
            apiClient
                    .getApi()
                    .setUserName(request)
                    .enqueue(new Callback<BasicResponseArr>() {
                        @Override
                        public void onFailure(Call<BasicResponseArr> call, Throwable t) {

                            progressLayout.setVisibility(View.GONE);
                            AppDialogs.showInfoDialog(UserProfileActivity.this,getString(R.string.text_connection_failure),"Alert !");
                        }

                        @Override
                        public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {

                            progressLayout.setVisibility(View.GONE);
                            if(response.isSuccessful()){


                                //update cache

                                session.setUserName(name);
                                session.setUserEmail(email);
                                // avatarBitmap is null on this branch, so the stored bitmap is
                                // left as it is and the reserved name is kept.
                                session.saveAvatar(avatarBitmap, avatarName);

                                Toast.makeText(UserProfileActivity.this,"Sukses update",Toast.LENGTH_SHORT).show();
                                //exit
                                UserProfileActivity.this.onBackPressed();

                            }else
                                Toast.makeText(UserProfileActivity.this,"Gagal update",Toast.LENGTH_SHORT).show();

                        }
                    });

        }
    }

    /**
     * Request code 1 marks a gallery pick. onActivityResult treats only code 0, the camera,
     * specially.
     */
    private class GalleryClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent,"Select File"),1);
        }
    }
    private class CameraClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            // The capture starts only once camera permission is granted. The full image is written
            // to the temp Uri, which onActivityResult reads back.
            PermissionRequests.requestCamera(UserProfileActivity.this, granted -> {
                if (granted) {
                    Uri imgUri = getTempImageUri();
                    Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imgIntent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
                    startActivityForResult(imgIntent,0);
                }
            });
        }
    }

    private static Bitmap correctImageOrientation(Bitmap bitmap, Uri fileUri) throws IOException {

        //orientation is read, but the bitmap is returned unrotated
        ExifInterface exif = new ExifInterface(fileUri.getPath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

        return bitmap;
    }

    /**
     * Attaches the tap handler only when the email is unverified. The sheet is kept in
     * verifyEmailDialog so VerifyEmailDialogListener can dismiss it.
     */
    private void setupVerifyClickListener(boolean vStatus){

        if(!vStatus){
            emailStatusView.setOnClickListener(view -> {

                InfoBottomSheet.InfoContent data = new InfoBottomSheet.InfoContent(
                        R.drawable.ic_map,
                        "Verifikasi Email",
                        "Untuk meningkatkan layanan dan pengalaman lebih baik bersama Contoh Bank mohon verifikasi email Anda.",
                        "Verifikasi Sekarang"
                );

                verifyEmailDialog = new InfoBottomSheet(this,data,new VerifyEmailDialogListener(this));
                verifyEmailDialog.show();
            });
        }
    }

    final void sendVerificationEmail(String email){

        // An invalid or empty email shows a snackbar and sends no request.
        if(!EmailValidator.isValidEmail(email))
            new SnackbarHelper().show(containerLayout, "Email tidak valid");

        else{

            progressLayout.setVisibility(View.VISIBLE);

            // Pairs the phone from UserRepository with the email passed in, which
            // VerifyEmailDialogListener takes from the field rather than from SessionPrefs.
            EmailVerificationRequest request = new EmailVerificationRequest(new UserRepository(this).getUserPhone(),email);
            apiClient.getApi().sendEmailVerification(request).enqueue(new Callback<BasicResponseObj>() {
                @Override
                public void onFailure(Call<BasicResponseObj> call, Throwable t) {

                    progressLayout.setVisibility(View.GONE);
                    SnackbarHelper m = new SnackbarHelper();
                    m.showConnectionError(UserProfileActivity.this, containerLayout);
                }

                @Override
                public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {

                    progressLayout.setVisibility(View.GONE);

                    if(response.isSuccessful()){

                        // Success needs both an HTTP success and "00" in data.status_api; other
                        // outcomes only hide the progress. The dialog gets this activity as its
                        // callback, so confirming it runs onConfirm.
                        if(response.body().getData().get("status_api").getAsString().equals("00")){

                            new AppDialogs(UserProfileActivity.this).showInfoCallbackDialog("Email verifikasi telah kami kirimkan ke "+email,"Verifikasi Email",UserProfileActivity.this);

                        }
                    }
                }
            });

        }


    }

    private void updateVerifyStatus(String verifyStatus){

        // The state is chosen by comparing against the localized verified text, so callers must
        // pass getString(R.string.text_verified) for the verified case. A verified email is locked
        // against editing.
        if(verifyStatus.equals(getString(R.string.text_verified))){
            emailField.setEnabled(false);
            emailStatusView.setText(R.string.text_verified);
            emailStatusView.setBackground(getResources().getDrawable(R.drawable.tag_green));
            emailStatusView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            emailStatusView.setPadding(12,0,12,0);
        }else{
            emailField.setEnabled(true);
            emailStatusView.setText(R.string.text_unverified);
            emailStatusView.setTextColor(ContextCompat.getColor(this, R.color.colorFontGrey));
        }
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        // Example: 4000x3000 with wantedWidth 500 gives ratio 1.33 and height 375, and 3000x4000
        // gives ratio 0.75 and height 666. Any image with positive sides takes the first branch
        // and keeps width at wantedWidth.
        float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        int width = wantedWidth;

        int height;
        if (aspectRatio > 0)
            height = (int) (wantedWidth / aspectRatio);
        else {
            height = wantedWidth;
            width = (int) (wantedWidth * aspectRatio);
        }

        Bitmap output = Bitmap.createScaledBitmap(bitmap, width,
                height, true);
        return output;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {

        dialog.dismiss();
        try{
            // getLaunchIntentForPackage returns null when the Gmail app is not installed. The
            // exception startActivity then throws is caught and only printed.
            startActivity(getPackageManager().getLaunchIntentForPackage("com.google.android.gm"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public Uri getImageUri(Intent data) {

        final boolean isCamera;
        // With EXTRA_OUTPUT set the camera may return no Intent, so null data counts as a camera
        // result. An Intent without an action, or with any action other than image capture, counts
        // as a gallery pick.
        if (data == null) {
            isCamera = true;
        } else {
            final String action = data.getAction();
            if (action == null) {
                isCamera = false;
            } else {
                isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
        }


        // Camera results are read back from the temp file, and gallery results use the content Uri
        // carried in the Intent.
        return isCamera ? getTempImageUri() : data.getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves any earlier avatarBitmap and reserved name unchanged.
        if(resultCode == RESULT_OK ){

            // getImageUri returns the same value for the same Intent, so calling it twice is
            // consistent. A null Uri, e.g. with no external cache, skips loading.
            if(getImageUri(data) != null) {

                avatarUri = getImageUri(data);
                try {

                    avatarBitmap = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), avatarUri);

                    // Scaled to 500 px wide with the aspect ratio kept, so both the preview and a
                    // later upload use the smaller bitmap.
                    avatarBitmap = scaleBitmap(avatarBitmap, 500);

                    if(requestCode == 0)//correct camera origin
                        avatarBitmap = correctImageOrientation(avatarBitmap,avatarUri);


                    //clear cached avatar once the new image is loaded
                    resetAvatarCache();

                    // Reached only when loading raised no IOException; otherwise the preview is
                    // not updated.
                    final CustomImageViewRounded avatarView = findViewById(R.id.user_avatar);
                    avatarView.setImageBitmap(avatarBitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(UserProfileActivity.this,"Gagal memuat gambar",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auser_profile);

        containerLayout = findViewById(R.id.container_user_profile);
        profileScroll = findViewById(R.id.layout_main_profile);

        avatarView = findViewById(R.id.user_avatar);
        takePhotoButton = findViewById(R.id.btn_take_photo);
        openGalleryButton = findViewById(R.id.btn_open_gallery);

        nameField = findViewById(R.id.edittext_user_name);
        phoneField = findViewById(R.id.edittext_user_phone);
        emailField = findViewById(R.id.edittext_user_email);

        progressLayout = findViewById(R.id.progressbar_loading);
        emailStatusView = findViewById(R.id.tv_email_verify_status);

        apiClient = new ApiClient(this);
        // The phone number also serves as the user id for the save requests.
        userId = new UserRepository(this).getUserPhone();
        loadingHelper = new PageErrorView(this);

        // setupToolbar runs before session is assigned. This works because its save action reads
        // session only on a later tap, once the form is shown.
        setupToolbar();

        // session and extras must both be set before populateFields, which reads them.
        session = new SessionPrefs(this);
        extras = getIntent().getExtras();

        // The form stays hidden until fetchUserInfo, run from onResume, gets a verification
        // status.
        profileScroll.setVisibility(View.GONE);
        populateFields();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including after returning from the camera or gallery. It refreshes
        // only the verification state and does not overwrite typed text or the picked avatar.
        fetchUserInfo();
    }
}
