/*
 * Collects a star rating, feedback text and one picked image, then uploads them to the review
 * service as a single multipart request. The image button opens the image picker, after a runtime
 * storage permission check on API 23 and later, and the picker's result is stored in images and
 * previewed. The submit button runs validation, checks connectivity through NetworkUtil and only
 * then calls uploadFile. On a success status the response handler sets MenuActivity's static title
 * and replaces the main fragment container with HomeFragment. The fragment also writes its review
 * container into MenuActivity's static mainView field.
 */
package com.gardeno.ansoorbhaislucky;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.gardeno.ansoorbhaislucky.utils.ShowAlert;

import java.io.File;
import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddReview extends Fragment implements Picker.PickListener,View.OnClickListener{

    /**
     * Request code passed to requestPermissions so the storage permission result can be matched to
     * this request.
     */
    public static final int REQUEST_STORAGE =0;

    private View parentView;
    private ImageView iv_review;
    private Button btn_addReview,bt_imageSelect;
    private EditText et_feedback;

    ProgressDialog dialog=null;

    private RatingBar rt_userRating;
    /**
     * Read from the rating bar at submit time; 0 means no star was set, which validation rejects.
     */
    private float myRating = 0;

    /**
     * Starts empty, so validation fails until the picker returns; only the first entry is ever
     * previewed or uploaded.
     */
    private ArrayList<ImageEntry> images;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.review, container, false);

        iv_review=(ImageView)parentView.findViewById(R.id.iv_review);
        bt_imageSelect=(Button)parentView.findViewById(R.id.bt_imageSelect);
        btn_addReview=(Button)parentView.findViewById(R.id.btn_addReview);
        et_feedback=(EditText)parentView.findViewById(R.id.et_feedback);

        rt_userRating=(RatingBar)parentView.findViewById(R.id.rt_userRating);

        // Publishes this screen's review container through MenuActivity's static mainView field,
        // shared with the activity.
        MenuActivity.mainView=parentView.findViewById(R.id.ll_review);

        images=new ArrayList<ImageEntry>();

        bt_imageSelect.setOnClickListener(this);
        btn_addReview.setOnClickListener(this);

        return parentView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_imageSelect:

                // From API 23 reading storage needs a runtime grant; earlier versions open the
                // picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showStorage(getActivity());
                }else {
                    onPickImageMultipleInfinite(v);
                }

                break;

            case R.id.btn_addReview:

                myRating = rt_userRating.getRating();

                String feedback = et_feedback.getText().toString();


                // Only the count is validated; 0 means no image was picked yet.
                int imagesSize = images.size();

                boolean isValid =validation(myRating,feedback,imagesSize);
                if(isValid)
                {
                    String status = NetworkUtil.getConnectivityStatus(getActivity());
                    ShowAlert alert = new ShowAlert();

                    if(status.equalsIgnoreCase("404"))
                    {
                        alert.showAlertDialog(getActivity(),"Fail","Internet Connection is NOT Available",false);
                    }
                    else
                    {
                        // The rating float is sent as text, so four stars becomes "4.0" and three
                        // and a half becomes "3.5"; the first image entry's string form is used as
                        // its path.
                        uploadFile(feedback,""+myRating,images.get(0).toString());
                    }
                }
                break;
        }
    }


    public void onPickImageMultipleInfinite(View view) {

        // Single-image mode, so onPickedSuccessfully normally receives one entry.
        new Picker.Builder(getActivity(), this, R.style.MIP_theme)
                .setPickMode(Picker.PickMode.SINGLE_IMAGE)
                .build()
                .startActivity();


    }


    @Override
    public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
        // Replaces the whole list, so picking again discards the earlier choice.
        this.images = images;
        Log.i("test","on image selection.."+String.valueOf(images.get(0)));

        // The entry's string is parsed as a URI for the preview; uploadFile later parses the same
        // string to find the file.
        iv_review.setImageURI(Uri.parse(images.get(0).toString()));
    }

    @Override
    public void onCancel() {

    }

    /**
     * Checks run in a fixed order and only the first failure is reported: image, then feedback,
     * then rating. For example, with an image picked, empty feedback and rating 0, only the
     * feedback error is set and false is returned.
     */
    public boolean validation(float myRating, String feedback, int imageSize)
    {
        boolean isValid=false;

        if(imageSize <= 0)
        {
            Toast.makeText(getActivity(),"Please select the image",Toast.LENGTH_SHORT).show();
        }
        else if(feedback.length()<=0)
        {
            et_feedback.setError("Plese enter the feedback");
        }
        else if(myRating==0)
        {
            Toast.makeText(getActivity(),"rate us",Toast.LENGTH_SHORT).show();
        }
        else
            isValid=true;

        return isValid;
    }

    public void uploadFile(String Feedback, String Ratting, final String imagePath) {
        // Kept in a field so the async callbacks can dismiss it; being non-cancelable, it blocks
        // the screen until a response or failure arrives.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        Uri imageUri=Uri.parse(imagePath);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.food-ordering.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);


        // The file is built from the URI's path part, so the entry string must resolve to a local
        // file path.
        File file = new File(imageUri.getPath()); // create RequestBody instance from file

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        // The logged-in user is read from shared preferences under "LoginArrayList", and the first
        // stored UsersData supplies the user id, so a login must already be stored.
        ArrayList arrayList=SharedPrefsUtils.getArraylistUserPreference(getContext(),"LoginArrayList");
        String User_id =((UsersData)arrayList.get(0)).getUser_id();

        // Each text value becomes its own multipart body so it travels in the same request as the
        // image part.
        RequestBody feedback = RequestBody.create(MediaType.parse("multipart/form-data"),Feedback);
        RequestBody user_id = RequestBody.create(MediaType.parse("multipart/form-data"), User_id);
        RequestBody ratting = RequestBody.create(MediaType.parse("multipart/form-data"),Ratting);

        Log.e("UploadFile","DATA TO SEND");
        Log.e("UploadFile","USER ID :"+User_id);
        Log.e("UploadFile","Feedback :"+Feedback);
        Log.e("UploadFile","Ratting ==>:"+Ratting);
        Log.e("UploadFile","image == >:"+imagePath);

        Call<ResponseBody> call = service.uploadReviewData(feedback, user_id, ratting,body);

        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so UI calls inside them are allowed.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String result = null;
                try {
                    // Any exception from reading the body or parsing the JSON, including a missing
                    // key, falls to the catch below, which shows the connection toast.
                    result = response.body().string();
                    if (result != null) {
                        JSONObject json = new JSONObject(result);

                        // The server reports its status under the key "staus"; "0" means success:
                        // the message is shown and the screen returns to HomeFragment with the
                        // title set to HOME. Any other value only shows the server message.
                        if (json.getString("staus").equalsIgnoreCase("0")) {
                            String message = json.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            MenuActivity.tv_title.setText("HOME");
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment, new HomeFragment(), "fragment")
                                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                    .commit();
                        }
                        else {
                            String message = json.getString("message");
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fragment may be detached by the time the callback arrives, so the toast
                    // is shown only when an activity is still attached.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }
                Log.e("UploadFile", "UploadFile : success " + result);

                // Placed after the try/catch so the dialog is dismissed on every response path.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("UploadFile", "UploadFile error: " + t.getMessage()+ "...");
                Log.e("UploadFile", "onResponse: ......." + t.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
                // Network-level failures also release the blocking dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the image picker if the external storage read permission is granted,
     * otherwise requests that permission.
     */
    public  void showStorage(final Activity context) {
        Log.i("test", "Show camera button pressed. Checking permission.");
        // When the permission is already granted the picker opens at once; otherwise the
        // permission is requested and the picker is not opened by this call.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Storage permission has not been granted.
            requestStoragePermission(context);
        } else {
            // Storage permission is already available, open the picker.
            onPickImageMultipleInfinite(null);
        }
    }

    /**
     * Requests the external storage read permission.
     */
    public  void requestStoragePermission(final Activity context ) {
        // Permission has not been granted and must be requested.

        Log.i("test", "Location permission has NOT been granted. Requesting permission.");

        // Both branches issue the same request; the rationale branch only adds a log line.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.i("test",
                    "Displaying location permission rationale to provide additional context.");

            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);

        } else {

            // Storage permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }
}
