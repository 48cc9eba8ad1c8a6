/*
 * Lists customer reviews fetched from the server and offers a toolbar link for writing one.
 * onCreateView starts the fetch only when the connectivity check passes, then binds the list view
 * and shows the link on MenuActivity's shared toolbar. The fetch runs asynchronously through
 * Retrofit, and its callback parses the JSON by hand into ReviewData items and sets a
 * ReviewAdapter on the list. Tapping the link replaces this fragment with AddReview, but only when
 * a login record is stored in shared preferences.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.adapter.ReviewAdapter;
import com.gardeno.ansoorbhaislucky.model.ReviewData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReviewFragment extends Fragment implements View.OnClickListener {
    private View parentView;
    private ListView lv_reviews;
    private TextView tv_review;
    /**
     * Not cleared before a fetch, so results are added to whatever an earlier fetch on this
     * instance left in the list.
     */
    private ArrayList<ReviewData> reviewList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_review,container,false);

        if (NetworkUtil.getConnectivityStatus(getContext()).equalsIgnoreCase("404")){
            Toast.makeText(getActivity(), "Please check you Internt connection", Toast.LENGTH_SHORT).show();
        } else {
            // The request is enqueued before lv_reviews is assigned. Retrofit delivers the
            // callback later on the main thread, after this method has returned and the list view
            // is set.
            ReviewData();
        }
        lv_reviews = (ListView)parentView.findViewById(R.id.lv_reviews);
        // MenuActivity.toolbar is static and must already be set when this view is created; the
        // link stays visible until it is used.
        tv_review = (TextView)MenuActivity.toolbar.findViewById(R.id.tv_review);
        tv_review.setVisibility(View.VISIBLE);
        tv_review.setOnClickListener(this);
        return parentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_review:
                // Any stored "LoginArrayList" entry counts as logged in; SignUpFragment writes
                // this key after a successful sign-up.
                if (SharedPrefsUtils.getArraylistUserPreference(getContext(), "LoginArrayList")
                        .size()>0)
                {
                    Fragment targetFragment = new AddReview();
                    // The link is hidden before the swap because the toolbar is shared and
                    // outlives this fragment.
                    tv_review.setVisibility(View.GONE);
                    getFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment")
                            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }
                else {
                    Toast.makeText(getActivity(),"For feedback you must have to login",Toast.LENGTH_LONG).show();
                }
                break;

        }
    }
    private  void ReviewData()
    {
        // Not cancelable, so the screen stays blocked until one of the two callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();


        // A new Retrofit instance is built for each fetch. The Gson converter is registered, but
        // the call returns a raw ResponseBody, so the JSON is parsed below with org.json.
        Retrofit retrofit = new Retrofit.Builder()

                .baseUrl("https://www.eatery.example/resto/")

                .addConverterFactory(GsonConverterFactory.create())

                .build();


        WebServiceAPI service = retrofit.create(WebServiceAPI.class);


        Call<ResponseBody> call = service.getFeedbackData();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // response.body() is null for a non-2xx reply, so such a reply throws here and
                    // lands in the catch.
                    String result = response.body().string();
                    Log.e("Home Fragment", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);
                    // The status key is spelled "staus": "0" means success, "1" is an error whose
                    // "msg" is shown, and any other value shows a no-connection toast.
                    if (json.getString("staus").equalsIgnoreCase("0")) {

                        // Items are added only when msg is "Success", but the adapter below is set
                        // in either case, so a success status with another msg shows the list as
                        // it already stood.
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            JSONArray data_array = json.getJSONArray("data");

                            // Each element must carry all five string keys. A missing key throws,
                            // which skips the remaining items and the adapter and shows the
                            // connection toast.
                            for (int i = 0; i < data_array.length(); i++) {
                                JSONObject obj = data_array.getJSONObject(i);
                                ReviewData reviewData = new ReviewData();

                                reviewData.setUser_id(obj.getString("user_id"));
                                reviewData.setUser_name(obj.getString("user_name"));
                                reviewData.setFeedback(obj.getString("feedback"));
                                reviewData.setRatting(obj.getString("ratting"));
                                reviewData.setImage(obj.getString("image"));
                                reviewList.add(reviewData);

                                Log.e("TAG", "onResponse: "+reviewList.size());

                            }
                        }
                        ReviewAdapter adapter = new ReviewAdapter(getActivity(),reviewList);
                        lv_reviews.setAdapter(adapter);
                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        Toast.makeText(getActivity(), "" + json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // getActivity() is null once the fragment is detached, which an asynchronous
                    // reply can outlast.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // Reached after success and after a caught exception alike, so the dialog closes
                // on every parsed reply.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }
}
