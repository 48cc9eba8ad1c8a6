/*
 * Lists the restaurant branches held in MenuActivity.branchList and, when one is tapped, downloads
 * that branch's menu and opens a menu screen. A tap stores the row index in pos and
 * MenuActivity.BRANCH_POS, then MenuData sends an asynchronous Retrofit request while a modal
 * progress dialog blocks the screen. The callback clears and refills the shared static lists
 * HomeFragment.categoryList, HomeFragment.extraList and MenuActivity.deliverChargeList, which are
 * how the parsed menu reaches the next screens. Util.theme decides which screen opens, and every
 * callback path ends by dismissing the dialog.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.adapter.CustomBranchAdapter;
import com.gardeno.ansoorbhaislucky.model.CategoryData;
import com.gardeno.ansoorbhaislucky.model.CustomizedData;
import com.gardeno.ansoorbhaislucky.model.DeliveryChargeData;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.Util;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BrachListActivity extends AppCompatActivity {

    private ListView lv_branchList;
    private CustomBranchAdapter adapter;
    public Toolbar toolbar;
    public TextView tv_title,tv_review;
    private ImageView iv_back,title_bar_left_menu;
    int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        setToolbar();
        lv_branchList=(ListView)findViewById(R.id.lv_branchList);
        // The adapter is attached only when there is at least one branch; with an empty list the
        // ListView has no rows, so the click listener below can never fire.
        if(MenuActivity.branchList.size()>0){
            adapter=new CustomBranchAdapter(BrachListActivity.this,MenuActivity.branchList);
            lv_branchList.setAdapter(adapter);
        }
        lv_branchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pos must be set before MenuData runs, because MenuData reads branchList.get(pos)
                // to choose the branch id sent to the server.
                pos=position;
                MenuActivity.BRANCH_POS=position;
                MenuData();
            }
        });

    }
    /**
     * Configures the shared toolbar for this screen: the left menu icon is hidden, the title is
     * fixed, and the back arrow is shown and wired to close only this activity.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById (R.id.toolbar);
        title_bar_left_menu = (ImageView) toolbar.findViewById(R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView)toolbar.findViewById(R.id.tv_title);
        iv_back = (ImageView) toolbar.findViewById(R.id.iv_back);
        tv_title.setText("Select Restaurant");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrachListActivity.this.finish();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        iv_back.setVisibility(View.GONE);
    }
    private void MenuData() {

        // The dialog cannot be cancelled, so the user cannot tap another branch while a request is
        // pending; onResponse (after its try/catch) and onFailure each dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        // A new Retrofit instance is built on every tap. The Gson converter is registered, but the
        // call returns a raw ResponseBody that is parsed by hand with org.json below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.restaurant-menu.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Call<ResponseBody> call;
        // Distance is reset before the request, so the distance argument is always derived from "0
        // km": replaceAll strips " km" and the server receives "0".
        MenuActivity.Distance="0 km";
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        // Whichever branch runs, the request carries the tapped branch's id and the stripped
        // distance, both turned into strings by concatenation with "".
        if(MenuActivity.branchList.size()>1)
        {
            call=service.getOneRestoMenuData("" + MenuActivity.branchList.get(pos).getBranch_id(), "" + MenuActivity.Distance.replaceAll(" km", ""));

        }else{
            call = service.getOneRestoMenuData("" + MenuActivity.branchList.get(pos).getBranch_id(),"" + MenuActivity.Distance.replaceAll(" km", ""));
        }
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for non-2xx replies; the NullPointerException then lands in
                    // the catch below, which logs it and tells the user.
                    String result = response.body().string();
                    Log.e("MenuActivity", "onResponse: .......down"+result);

                    // The shared lists are cleared before parsing, so a parse failure part way
                    // leaves them empty or half filled rather than holding the previous branch's
                    // menu.
                    HomeFragment.categoryList.clear();
                    HomeFragment.extraList.clear();
                    MenuActivity.deliverChargeList.clear();
                    JSONObject json = new JSONObject(result);
                    // The menu is built only when "staus" is "0" and "msg" is "Success", both
                    // compared ignoring case. A status of "1" ends without a toast or a new
                    // screen; any other status shows a toast. In every case the lists above have
                    // already been cleared.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            JSONArray data_array = json.getJSONArray("data");

                            // Each element of "data" becomes one CategoryData holding its
                            // "sub_cat" items. getString and getJSONArray throw JSONException on a
                            // missing key; the catch block then runs with categoryList holding
                            // only the categories parsed so far.
                            for (int i = 0; i < data_array.length(); i++) {
                                ArrayList<SubCategoryData> subList=new ArrayList<>();
                                JSONObject obj = data_array.getJSONObject(i);
                                CategoryData categoryData = new CategoryData();

                                categoryData.setPri_id(obj.getString("pri_id"));
                                categoryData.setPri_name(obj.getString("pri_name"));
                                categoryData.setPriImg(obj.getString("pri_img"));
                                String isPriCusotmize = obj.getString("iscustomize");
                                categoryData.setIsPriCusomize(isPriCusotmize);

                                JSONArray subCategory_array = obj.getJSONArray("sub_cat");

                                for (int j = 0; j < subCategory_array.length(); j++) {
                                    JSONObject subObj = subCategory_array.getJSONObject(j);
                                    SubCategoryData data=new SubCategoryData();
                                    data.setSub_id(subObj.getString("sub_id"));
                                    data.setSub_name(subObj.getString("sub_name"));
                                    data.setSub_price(subObj.getString("sub_price"));

                                    String isSecCustomize  = subObj.getString("iscustomize");
                                    data.setIsSecCustomize(isSecCustomize);
                                    // Only items whose "iscustomize" is "yes" (any case) have
                                    // their "cust_cat" array read. Every other item gets an empty
                                    // list, so each parsed SubCategoryData has a non-null
                                    // customization list.
                                    if (isSecCustomize.equalsIgnoreCase("yes")) {


                                        Log.i("test", "retrofit errors.....over..");

                                        Log.i("test", "retrofit errors.....1" + subObj.getJSONArray("cust_cat").toString());
                                        JSONArray custArray  =  subObj.getJSONArray("cust_cat");
                                        Log.i("test", "retrofit errors.....2" + custArray.toString());
                                        ArrayList<CustomizedData> custDataList = new ArrayList<>();
                                        for (int k = 0; k < custArray.length(); k++) {
                                            JSONObject custObj = custArray.getJSONObject(k);
                                            CustomizedData cusCategoryData = new CustomizedData();
                                            cusCategoryData.setCust_id(custObj.getString("cust_id"));
                                            cusCategoryData.setCustName(custObj.getString("cust_name"));
                                            cusCategoryData.setSub_id(custObj.getString("sub_id"));
                                            cusCategoryData.setSubName(custObj.getString("sub_name"));
                                            cusCategoryData.setSubPrice(custObj.getString("sub_price"));
                                            // Each customization option starts with quantity 0, so
                                            // the menu screens open with no option chosen.
                                            cusCategoryData.setQuantity(0);
                                            custDataList.add(cusCategoryData);
                                        }
                                        data.setCustomize_cat(custDataList);
                                    } else {
                                        ArrayList<CustomizedData> custDataList = new ArrayList<>();
                                        data.setCustomize_cat(custDataList);
                                    }

                                    subList.add(data);
                                    Log.e("TAG", "onResponse: "+subObj.getString("sub_name"));

                                }
                                categoryData.setSub_cat(subList);

                                HomeFragment.categoryList.add(categoryData);


                            }

                            JSONArray data_deliverychargeharray = json.getJSONArray("delivery");
                            // An empty "delivery" array still yields one entry with an empty
                            // branch id and "0" for charge, minimum, free-delivery amount and
                            // distance. So after this step deliverChargeList always has at least
                            // one entry. For example, a reply with two delivery rows adds two
                            // entries, and a reply with none adds the single zero entry.
                            if (data_deliverychargeharray.length() > 0) {
                                for (int i = 0; i < data_deliverychargeharray.length(); i++) {

                                    JSONObject deliveryChargeData = data_deliverychargeharray.getJSONObject(i);

                                    DeliveryChargeData data = new DeliveryChargeData();
                                    data.setBranch_id(deliveryChargeData.getString("branch_id"));
                                    data.setDelivery_charge(deliveryChargeData.getString("deliver_charge"));
                                    data.setMin_amount(deliveryChargeData.getString("mini_amount"));
                                    data.setFree_del_amount(deliveryChargeData.getString("free_del_amount"));
                                    data.setDistance(deliveryChargeData.getString("distance"));

                                    MenuActivity.deliverChargeList.add(data);

                                    Log.e("TAG", "onResponse:   minAmount-" + deliveryChargeData.getString("mini_amount"));

                                }
                            } else {
                                DeliveryChargeData data = new DeliveryChargeData();
                                data.setBranch_id("");
                                data.setDelivery_charge("0");
                                data.setMin_amount("0");
                                data.setFree_del_amount("0");
                                data.setDistance("0");

                                MenuActivity.deliverChargeList.add(data);
                                Log.e("TAG", "onResponse:   size" + MenuActivity.deliverChargeList.size() + ".." + data_deliverychargeharray.length());
                            }

                            String From="home";
                            Log.e("TAG", "onResponse: "+HomeFragment.categoryList.size() );

                            // Theme 1 opens OrderActivity and theme 2 opens CardMenuActivity, each
                            // given the category list and the "home" marker. For any other theme
                            // value the lists are filled but no screen is started.
                            if (Util.theme==1) {
                                Intent intent = new Intent(BrachListActivity.this, OrderActivity.class);
                                intent.putExtra("CategoryList", HomeFragment.categoryList);
                                intent.putExtra("home", From);
                                startActivity(intent);
                            } else if (Util.theme==2){
                                Intent intent = new Intent(BrachListActivity.this, CardMenuActivity.class);
                                intent.putExtra("CategoryList", HomeFragment.categoryList);
                                intent.putExtra("home", From);
                                startActivity(intent);
                            }
                        }
                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        if (json.getString("msg").equalsIgnoreCase("we are deliver within 15 Km")) {


                        }
                    } else {

                        Toast.makeText(BrachListActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i("test", "retrofit errors....." + e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(BrachListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // The dismiss sits after the try/catch, so the dialog closes whether parsing
                // succeeded or threw.
                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......."+t.getMessage() );
                Toast.makeText(BrachListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }
}
