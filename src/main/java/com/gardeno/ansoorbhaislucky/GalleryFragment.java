/*
 * Fetches the gallery photo list from the server when the view is created and shows it in a grid.
 * onCreateView checks connectivity first and starts the request only when a connection is
 * reported. The callbacks parse the JSON into PhotoData items, append them to photoList and attach
 * a GridViewAdapter. A progress dialog covers the request and is dismissed on each path, including
 * when the fragment has lost its activity before the response arrives.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.adapter.GridViewAdapter;
import com.gardeno.ansoorbhaislucky.model.PhotoData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.ShowAlert;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GalleryFragment extends Fragment {
    private GridView gridView;
    private GridViewAdapter gridAdapter;
    /**
     * Filled by the response callback; parsed items are appended to it, not replacing what is
     * already there.
     */
    private ArrayList<PhotoData> photoList=new ArrayList<>();
    private ShowAlert alert;
    private View parentView;
    /**
     * The overlay of this fragment's view.
     */
    public FrameLayout fl_overlay;
    private RelativeLayout rl_main;
    /**
     * Create view for gallery fragment
     *
     * @param inflater           the layout inflater
     * @param container          the view group container
     * @param savedInstanceState the saved instance state bundle
     * @return View for gallery fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.frg_gallery, container, false);

        gridView =(GridView)parentView.findViewById(R.id.gridView);
        fl_overlay=(FrameLayout)parentView.findViewById(R.id.fl_overlay);
        rl_main=(RelativeLayout)parentView.findViewById(R.id.rl_main);
        alert=new ShowAlert();
        // With no connection (status "404") only an alert is shown and no request is made, so the
        // grid stays empty.
        if(NetworkUtil.getConnectivityStatus(getActivity()).equalsIgnoreCase("404"))
        {
            alert.showAlertDialog(getActivity(),"Fail", "Internet Connection is NOT Available",false);
        }
        else
        {
            GalleryData();
        }
        return parentView;
    }
    private void GalleryData() {

        // The progress dialog cannot be cancelled; each exit from the callbacks dismisses it.
        final ProgressDialog dialog=new ProgressDialog(getActivity());
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.restaurant-api.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = service.getGalleryData();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // response.body() is null for an HTTP error response: a failed request.
                if (response.body() == null) {
                    // Passing to onFailure reuses its toast and its dialog dismissal.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The screen was left while the request ran: nothing to show.
                if (getActivity() == null) {
                    dialog.dismiss();
                    return;
                }

                try {
                    // The body is read once into a string, which is both logged and parsed.
                    String result = response.body().string();
                    Log.e("MenuActivity", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);
                    // "staus" of "0" with msg "Success" carries the photo array. "1" is a
                    // rejection whose msg is shown. Any other value is reported as no connection.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            JSONArray data_array = json.getJSONArray("data");
                            // Each entry needs photo_id and photo_url. A missing key throws
                            // JSONException, so the adapter is not attached, although entries
                            // parsed before it remain in photoList.
                            for (int i = 0; i < data_array.length(); i++)
                            {
                                JSONObject addData = data_array.getJSONObject(i);
                                PhotoData data = new PhotoData();
                                data.setPhoto_id(addData.getString("photo_id"));
                                data.setPhoto_url(addData.getString("photo_url"));
                                photoList.add(data);
                                Log.e("TAG", "onResponse:..size "+photoList.size());
                            }
                            // One adapter is built over the whole list after the loop, rather than
                            // one per item.
                            gridAdapter = new GridViewAdapter(getActivity(), R.layout.grid_item_layout, photoList);
                            gridView.setAdapter(gridAdapter);

                        }
                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        Toast.makeText(getActivity(), "" + json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors are reported with the connection toast. An IOException from
                    // reading the body is only printed.
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                // getActivity() is null if the screen was left before the request failed.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }

}
