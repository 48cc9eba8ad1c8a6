/*
 * Lets the user pick an address from a Places-backed autocomplete field and measures how far it is
 * from the currently selected branch. On submit, the place's coordinates and address go into this
 * activity's fields. A background task then computes the distance with MenuActivity.getDistance.
 * The rounded-up kilometre value, the branch's delivery range and the address are written into
 * static fields of ConfirmOrder, and the activity closes. Branch data is read from
 * MenuActivity.branchList at MenuActivity.BRANCH_POS, so that list must be filled and the index
 * valid before this screen opens; two Retrofit calls also rebuild HomeFragment's menu and
 * customisation lists from the server's JSON.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.abdullah.threepio.placesedittext.PlacesAutoCompleteEditText;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.gardeno.ansoorbhaislucky.model.CategoryData;
import com.gardeno.ansoorbhaislucky.model.CustomizeData;
import com.gardeno.ansoorbhaislucky.model.CustomizedData;
import com.gardeno.ansoorbhaislucky.model.DeliveryChargeData;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.ShowAlert;
import com.gardeno.ansoorbhaislucky.utils.Util;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient googleApiClient;
    PlacesAutoCompleteEditText placesView;
    private Button btn_submit;
    /**
     * Both coordinates stay 0.0 until a place is picked; the submit check treats 0.0 as having no
     * location and then does nothing.
     */
    public double longitude = 0.0;
    public double latitude = 0.0;
    /**
     * Address text of the picked place, also sent by MenuData for two request parameters and
     * copied into ConfirmOrder.USER_LOCATION once the distance is stored.
     */
    public String Location;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_dialog);

        placesView = (PlacesAutoCompleteEditText) findViewById(R.id.places_view);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        // enableAutoManage with client id 1 ties connect and disconnect to this activity's
        // lifecycle and routes connection failures to onConnectionFailed below; the Geo Data and
        // Place Detection APIs are added for the autocomplete field, which receives the client
        // just after.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 1, this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
        placesView.setGoogleApiClient(googleApiClient);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while reading the current place ends in the catch below, which
                // only shows a toast and leaves the screen open.
                try {
                    longitude = placesView.getCurrentPlace().getLatLng().longitude;
                    latitude = placesView.getCurrentPlace().getLatLng().latitude;
                    Location=placesView.getCurrentPlace().getAddress().toString();
                    Log.e("TAG", "onClick: ....."+latitude+"......."+longitude+"........"+Location);

                    // A place at exactly 0.0 latitude or longitude, or one with an empty address,
                    // is ignored silently: no request is made and no message is shown.
                    if(latitude!=0.0 && longitude!=0.0 && Location.length()>0) {
                        // NetworkUtil reports its status as a string, and the text "404" is what
                        // this branch treats as no connection.
                        if(NetworkUtil.getConnectivityStatus(LocationActivity.this).equalsIgnoreCase("404")){
                            ShowAlert alert=new ShowAlert();
                            alert.showAlertDialog(LocationActivity.this,"Fail","Internet Connection is NOT Available",false);
                        }else {
                            // A fresh task is created on each click because an AsyncTask instance
                            // can be executed only once.
                            new GetLocationAsync().execute();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(LocationActivity.this, "Please check your location", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Runs the distance lookup off the main thread behind a progress dialog, then publishes the
     * result into ConfirmOrder's static fields and closes the activity.
     */
    class GetLocationAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            super.onPreExecute();
            progressDialog = new ProgressDialog(LocationActivity.this);
            progressDialog.setTitle("Take Away");
            progressDialog.setMessage("Loading please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Branch coordinates are stored as strings and must parse as doubles; both are read
            // from the static branch list at the static selected index.
            double resto_lat = Double.parseDouble(MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getLatitude()); //resto latitude
            double resto_long = Double.parseDouble(MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getLongitude()); //resto longitude
            // The result is text with a " km" suffix, such as "3.2 km"; onPostExecute relies on
            // stripping that suffix to get a number.
            result = MenuActivity.getDistance(latitude, longitude, resto_lat, resto_long);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so a parse failure below still clears the spinner.
            progressDialog.dismiss();
            try {

                // Example: "3.2 km" becomes "3.2", which Math.ceil turns into userDistance 4, and
                // a delivery distance of "5" gives restoDeliveryKM 5. A delivery distance with
                // decimals makes Integer.parseInt throw, so the toast shows and only userDistance
                // has been stored.
                String distance = result.replaceAll(" km", "");
                // User current location distance
                ConfirmOrder.userDistance = (int) Math.ceil(Double.parseDouble(distance));
                // Resto Delivery KM from server
                ConfirmOrder.restoDeliveryKM = Integer.parseInt(MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getDeliveryDistance());

                Log.i("test", "testing userdis - " + ConfirmOrder.userDistance + " resto dis- " + ConfirmOrder.restoDeliveryKM + " distance-" + distance);
                // The address is stored and the activity closed only when both numbers have
                // parsed.
                ConfirmOrder.USER_LOCATION = Location;
                finish();
            } catch (Exception e) {
                Toast.makeText(LocationActivity.this, "Please check your location", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tells the user the branch delivers only within its delivery distance and offers pickup.
     * Either button stores a choice in Util.IS_PICKUP and finishes the activity: "Proceed" stores
     * the pickup phrase and "Cancel" stores "no".
     */
    public void showKMAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LocationActivity.this);
        alertDialog.setTitle(""+getResources().getString(R.string.app_name));
        alertDialog.setMessage("Sorry but this merchant delivers only within " + MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getDeliveryDistance() + " Kilometers. If you can pickup the order then please proceed.");
        alertDialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.IS_PICKUP = "I will pickup my order";
                finish();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.IS_PICKUP = "no";
                finish();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Requests the menu for the chosen coordinates and address, rebuilds HomeFragment.categoryList
     * from the reply, then opens the menu screen that matches Util.theme. Coordinates become
     * strings by concatenation, so an unpicked place is sent as "0.0".
     */
    private void MenuData() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder().
                baseUrl("https://www.food-service.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);

        Call<ResponseBody> call = service.getMenuData(""+latitude, ""+longitude, Location, Location);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String result = response.body().string();
                    Log.e("MenuActivity", "onResponse: .......down" + result);
                    // Both lists are cleared before the body is parsed, so a reply that fails to
                    // parse leaves them empty rather than holding the previous menu.
                    HomeFragment.categoryList.clear();
                    HomeFragment.extraList.clear();
                    JSONObject json = new JSONObject(result);

                    // The reply's status key is spelled "staus"; status "0" with msg "Success" is
                    // the only path that fills the lists.
                    if (json.getString("staus").equalsIgnoreCase("0")) {

                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            JSONArray data_array = json.getJSONArray("data");

                            for (int i = 0; i < data_array.length(); i++) {
                                ArrayList<SubCategoryData> subList = new ArrayList<>();
                                JSONObject obj = data_array.getJSONObject(i);

                                CategoryData categoryData = new CategoryData();
                                categoryData.setPri_id(obj.getString("pri_id"));
                                categoryData.setPri_name(obj.getString("pri_name"));
                                categoryData.setPriImg(obj.getString("pri_img"));
                                String isPriCusotmize=obj.getString("iscustomize");
                                categoryData.setIsPriCusomize(isPriCusotmize);
                                JSONArray subCategory_array = obj.getJSONArray("sub_cat");
                                for(int j=0;j<subCategory_array.length();j++){
                                    JSONObject subObj = subCategory_array.getJSONObject(j);
                                    SubCategoryData data = new SubCategoryData();
                                    data.setSub_id(subObj.getString("sub_id"));
                                    data.setSub_name(subObj.getString("sub_name"));
                                    data.setSub_price(subObj.getString("sub_price"));
                                    String isSecCustomize=subObj.getString("iscustomize");
                                    data.setIsSecCustomize(isSecCustomize);
                                    // Only sub-items flagged "yes" carry a cust_cat array; the
                                    // others get an empty list, so every sub-item ends up with a
                                    // non-null customisation list.
                                    if(isSecCustomize.equalsIgnoreCase("yes")) {
                                        Log.i("test", "retrofit errors.....over..");
                                        Log.i("test", "retrofit errors.....1" + subObj.getJSONArray("cust_cat").toString());

                                        JSONArray custArray = subObj.getJSONArray("cust_cat");
                                        Log.i("test", "retrofit errors.....2" + custArray.toString());
                                        ArrayList<CustomizedData> custDataList = new ArrayList<CustomizedData>();
                                        for (int k = 0; k < custArray.length(); k++) {
                                            JSONObject custObj = custArray.getJSONObject(k);
                                            CustomizedData cusCategoryData = new CustomizedData();
                                            cusCategoryData.setCust_id(custObj.getString("cust_id"));
                                            cusCategoryData.setCustName(custObj.getString("cust_name"));
                                            cusCategoryData.setSub_id(custObj.getString("sub_id"));
                                            cusCategoryData.setSubName(custObj.getString("sub_name"));
                                            cusCategoryData.setSubPrice(custObj.getString("sub_price"));
                                            // Each customisation option starts at quantity 0.
                                            cusCategoryData.setQuantity(0);
                                            custDataList.add(cusCategoryData);
                                        }
                                        data.setCustomize_cat(custDataList);
                                    }else {
                                        ArrayList<CustomizedData> custDataList = new ArrayList<CustomizedData>();
                                        data.setCustomize_cat(custDataList);
                                    }

                                    subList.add(data);

                                    Log.e("TAG", "onResponse: " + subObj.getString("sub_name"));
                                }
                                categoryData.setSub_cat(subList);
                                HomeFragment.categoryList.add(categoryData);

                            }

                            // Delivery charges are appended without clearing
                            // MenuActivity.deliverChargeList, so every successful call adds its
                            // entries to whatever the list already holds. The keys deliver_charge
                            // and mini_amount are read as spelled.
                            JSONArray data_deliverychargeharray = json.getJSONArray("delivery");

                            for (int i = 0; i < data_deliverychargeharray.length(); i++) {

                                JSONObject deliveryChargeData = data_deliverychargeharray.getJSONObject(i);
                                DeliveryChargeData data = new DeliveryChargeData();
                                data.setBranch_id(deliveryChargeData.getString("branch_id"));
                                data.setDelivery_charge(deliveryChargeData.getString("deliver_charge"));
                                data.setMin_amount(deliveryChargeData.getString("mini_amount"));
                                data.setFree_del_amount(deliveryChargeData.getString("free_del_amount"));
                                data.setDistance(deliveryChargeData.getString("distance"));
                                MenuActivity.deliverChargeList.add(data);
                                Log.e("TAG", "onResponse:   size" + MenuActivity.deliverChargeList.size());
                            }
                            String From = "home";
                            Log.e("TAG", "onResponse: " + HomeFragment.categoryList.size());
                            // Theme 1 opens OrderActivity and theme 2 opens CardMenuActivity, both
                            // given the category list and a "home" marker; any other theme value
                            // opens nothing.
                            if(Util.theme==1){
                                Intent intent = new Intent(LocationActivity.this, OrderActivity.class);
                                intent.putExtra("CategoryList", HomeFragment.categoryList);
                                intent.putExtra("home", From);
                                startActivity(intent);
                            }else if(Util.theme==2) {
                                Intent intent = new Intent(LocationActivity.this, CardMenuActivity.class);
                                intent.putExtra("CategoryList", HomeFragment.categoryList);
                                intent.putExtra("home", From);
                                startActivity(intent);
                            }



                        }

                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        // Status "1" shows the server's msg text; any other status is dropped
                        // without a message.
                        Log.e("TAG", "onError: " + json.getString("staus"));
                        String error = json.getString("msg");
                        Toast.makeText(LocationActivity.this, error, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Parse errors are only printed, and no message reaches the user.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                Toast.makeText(LocationActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the customisation groups and rebuilds HomeFragment.customizeDataArrayList, one
     * CustomizeData per entry with its sub_cat items as SubCategoryData. Unlike MenuData, it sends
     * no location and opens no screen.
     */
    private void CustomizeData() {
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl("http://www.food-service.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = service.getCustomizeMenuData();
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String result = response.body().string();
                    Log.e("MenuActivity", "onResponse: ......customize" + result);
                    // Cleared before parsing, so a malformed reply leaves the list empty.
                    HomeFragment.customizeDataArrayList.clear();
                    JSONObject json = new JSONObject(result);
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            JSONArray data_array = json.getJSONArray("data");

                            for (int i = 0; i < data_array.length(); i++) {
                                ArrayList<SubCategoryData> subList = new ArrayList<>();
                                JSONObject obj = data_array.getJSONObject(i);

                                CustomizeData customizeData = new CustomizeData();
                                customizeData.setCust_id(obj.getString("cust_id"));
                                customizeData.setPri_name(obj.getString("pri_name"));
                                JSONArray subCategory_array = obj.getJSONArray("sub_cat");
                                for(int j=0;j<subCategory_array.length();j++){
                                    JSONObject subObj = subCategory_array.getJSONObject(j);
                                    SubCategoryData data = new SubCategoryData();
                                    data.setSub_id(subObj.getString("sub_id"));
                                    data.setSub_name(subObj.getString("sub_name"));
                                    data.setSub_price(subObj.getString("sub_price"));

                                    subList.add(data);

                                    Log.e("TAG", "onResponse: " + subObj.getString("sub_name"));
                                }
                                customizeData.setSub_cat_list(subList);
                                HomeFragment.customizeDataArrayList.add(customizeData);
                                Log.e("TAG", "onResponse: "+HomeFragment.customizeDataArrayList.size());
                            }
                        }
                    } else {
                        // Any status other than "0" is reported as no connection; status "0" with
                        // a msg other than "Success" does nothing.
                        Toast.makeText(LocationActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                Toast.makeText(LocationActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
