/*
 * Shows the restaurant home screen and starts the ordering flow from it. onCreateView inflates the
 * layout, then setUpViews routes every button to onClick, and init starts a timer that moves a
 * three-image pager every 30 seconds until onDestroyView cancels it. "Order now" either opens the
 * branch list or calls MenuData, which fetches the menu JSON with Retrofit, parses it into the
 * static categoryList and opens the order screen picked by Util.theme. State is shared with the
 * host through static fields of MenuActivity such as branchList, addressList, offersList,
 * deliverChargeList, Distance, BRANCH_POS and HOME.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gardeno.ansoorbhaislucky.adapter.CallAdapter;
import com.gardeno.ansoorbhaislucky.adapter.OffersAdapter;
import com.gardeno.ansoorbhaislucky.adapter.SlidingImage_Adapter;
import com.gardeno.ansoorbhaislucky.model.CategoryData;
import com.gardeno.ansoorbhaislucky.model.CustomizeData;
import com.gardeno.ansoorbhaislucky.model.CustomizedData;
import com.gardeno.ansoorbhaislucky.model.DeliveryChargeData;
import com.gardeno.ansoorbhaislucky.model.ExtraPrice;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.ShowAlert;
import com.gardeno.ansoorbhaislucky.utils.Util;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Must be hosted by MenuActivity, because setUpViews casts the activity to it and changeFragment
 * swaps the content of its main_fragment container.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private ResideMenu resideMenu;
    private View parentView;
    private TextView tv_offers;
    private LinearLayout ll_offers;
    private ImageView iv_close;
    private Button btn_OrderNow;
    /**
     * Static so other screens can read it; MenuData clears and refills it on each menu response,
     * and the same list object is put into the order screen's Intent.
     */
    public static ArrayList<CategoryData> categoryList = new ArrayList<CategoryData>();
    /**
     * Filled by CustomizeData with one entry per customization group; it is cleared before each
     * parse.
     */
    public static ArrayList<CustomizeData> customizeDataArrayList = new ArrayList<CustomizeData>();
    /**
     * Cleared with categoryList at the start of each menu response.
     */
    public static ArrayList<ExtraPrice> extraList = new ArrayList<ExtraPrice>();
    private ShowAlert alert;
    private LinearLayout rg_menu, ll_call, ll_bookTable;
    GPSTracker gps;
    /**
     * Destination coordinates that GetLocationAsync passes to MenuActivity.getDistance, along with
     * the user's coordinates.
     */
    double resto_lat;
    double resto_long;

    /**
     * Static together with currentPage, so the auto-swipe position stays shared across fragment
     * instances.
     */
    private static ViewPagerCustomDuration mPager;
    private static int currentPage = 0;
    private static final Integer[] IMAGES = {R.drawable.image1, R.drawable.image2, R.drawable.image3};
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    /**
     * Set to IMAGES.length in init; the swipe Runnable wraps currentPage back to 0 when it reaches
     * this value.
     */
    private static int NUM_PAGES = 0;
    private Timer swipeTimer;
    private int[] mImageResources = {R.drawable.healthyfoods, R.drawable.pizza, R.drawable.dessert,
            R.drawable.rolls, R.drawable.bg_residemenu};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parentView has to be inflated first, since setUpViews and init both find their views
        // through it.
        parentView = inflater.inflate(R.layout.tabmenu, container, false);
        setUpViews();
        init();
        return parentView;
    }

    /**
     * Throws ClassCastException if the host activity is not a MenuActivity.
     */
    private void setUpViews() {
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();

        FrameLayout ignored_view = (FrameLayout) parentView.findViewById(R.id.ignored_view);
        // Registered with the side menu so that swipes which start on this view do not trigger it;
        // changeFragment clears the list again before this layout is replaced.
        resideMenu.addIgnoredView(ignored_view);

        btn_OrderNow = (Button) parentView.findViewById(R.id.btn_OrderNow);
        tv_offers = (TextView) parentView.findViewById(R.id.tv_offers);
        ll_offers = (LinearLayout) parentView.findViewById(R.id.ll_offers);
        iv_close = (ImageView) parentView.findViewById(R.id.iv_close);
        rg_menu = (LinearLayout) parentView.findViewById(R.id.rg_menu);
        ll_bookTable = (LinearLayout) parentView.findViewById(R.id.ll_bookTable);
        ll_call = (LinearLayout) parentView.findViewById(R.id.ll_call);
        ll_offers = (LinearLayout) parentView.findViewById(R.id.ll_offers);

        // All six views share this fragment as their listener, and onClick tells them apart by
        // view id.
        btn_OrderNow.setOnClickListener(this);
        tv_offers.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        ll_offers.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_bookTable.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further timer ticks from posting page changes to a pager whose view is being
        // destroyed; swipeTimer is never null here because init always creates it from
        // onCreateView.
        swipeTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call:
                CallDialog();
                break;
            case R.id.iv_close:
                // iv_close and tv_offers swap visibility, so exactly one of the collapsed label
                // and the expanded offers panel is shown.
                tv_offers.setVisibility(View.VISIBLE);
                ll_offers.setVisibility(View.GONE);
                break;
            case R.id.tv_offers:
                ll_offers.setVisibility(View.VISIBLE);
                tv_offers.setVisibility(View.GONE);
                break;
            case R.id.btn_OrderNow:
                alert = new ShowAlert();

                // The connectivity helper returns a status string; when it equals "404" only the
                // failure alert is shown and nothing is requested.
                if (NetworkUtil.getConnectivityStatus(getActivity()).
                        equalsIgnoreCase("404")) {
                    ShowAlert alert = new ShowAlert();
                    alert.showAlertDialog(getActivity(), "Fail", "Internet Connection is NOT Available", false);

                } else {
                    // With two or more branches the user picks one in BrachListActivity; otherwise
                    // MenuData loads the menu for the first branch straight away.
                    if (MenuActivity.branchList.size() > 1) {
                        Intent intent = new Intent(getActivity(), BrachListActivity.class);
                        startActivity(intent);
                    } else {
                        MenuData();
                    }
                }

                break;

            case R.id.ll_offers:

                OffersDialog();
                break;

            case R.id.ll_bookTable:
                // Leaves the home screen by replacing this fragment, which also clears the
                // ResideMenu ignored views.
                changeFragment(new BookTableFragment());

                break;

            default:

                break;

        }
    }

    private void CallDialog() {

        // Final so the dialog callback can read it; rows in CallAdapter and entries here share the
        // same order, so the clicked position maps straight to a number.
        final ArrayList<String> NumberList = new ArrayList<>();

        for (int i = 0; i < MenuActivity.addressList.size(); i++) {

            // A cell field can hold several comma-separated numbers; for example, "111,222" and
            // "333" give three rows. split keeps any spaces next to the commas.
            List<String> callList = Arrays.asList(MenuActivity.addressList.get(i).getCell().split(","));
            NumberList.addAll(callList);
        }

        Log.e("TAG", "CallDialog: ..." + NumberList.size());


        new MaterialDialog.Builder(getActivity())
                .title("Call The Restaurant")
                .adapter(new CallAdapter(getActivity(), NumberList), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String phone = NumberList.get(which);
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        startActivity(intent);
                    }
                })
                .negativeText("CANCEL")
                .show();
    }

    private void OffersDialog() {

        // Shows MenuActivity.offersList as a list for reading only; the selection callback is
        // empty, so tapping a row does nothing.
        new MaterialDialog.Builder(getActivity())
                .title("OFFERS")
                .adapter(new OffersAdapter(getActivity(), MenuActivity.offersList), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                    }
                })
                .negativeText("CANCEL")
                .show();

    }

    private void init() {
        // Each call to init appends the three drawable ids to the instance list that feeds the
        // pager adapter.
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        mPager = (ViewPagerCustomDuration) parentView.findViewById(R.id.pager);
        // The factor 5 goes to the custom pager's scroll-duration setting.
        mPager.setScrollDurationFactor(5);
        mPager.setAdapter(new SlidingImage_Adapter(getActivity(), ImagesArray));

        NUM_PAGES = IMAGES.length;


        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Post-increment walks the pages: with 3 pages, successive ticks show 0, 1, 2;
                // then currentPage is 3, resets to 0, and page 0 is shown again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // Timer tasks run on a background thread, so each tick only posts Update to the
        // main-thread handler. The first tick comes after 30000 ms and later ticks every 30000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 30000, 30000);

    }

    /**
     * Clears MenuActivity.HOME so the host knows the home screen is no longer shown. It drops this
     * layout's ignored views from the side menu and replaces the container with a fade; the
     * transaction is not added to the back stack.
     */
    private void changeFragment(Fragment targetFragment) {
        MenuActivity.HOME = false;
        resideMenu.clearIgnoredViewList();
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * The progress dialog cannot be cancelled and is dismissed in both callbacks, so the user
     * stays blocked until the request ends. The Gson converter is registered, but the calls return
     * raw ResponseBody, so the JSON is parsed by hand with org.json.
     */
    private void MenuData() {

        final ProgressDialog dialog;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.menu-service.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Resets the selected branch index to the first branch and sets the distance to "0 km"
        // before the request is built.
        MenuActivity.BRANCH_POS = 0;
        final double latitude = 19.306032;
        final double longitude = 72.872257;
        MenuActivity.Distance = "0 km";
        final String Location = "Mumbai, Maharashtra, India";

        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = null;
        // With several branches it asks for the combined menu using fixed coordinates, a location
        // label and the first branch's delivery distance. Otherwise it asks for one restaurant's
        // menu by branch id.
        if (MenuActivity.branchList.size() > 1) {
            String resto_distance = MenuActivity.branchList.get(0).getDeliveryDistance();
            call = service.getMenuData("" + latitude, "" + longitude,
                    Location, resto_distance);
        } else {
            // The " km" suffix is removed before sending, so "0 km" becomes "0".
            call = service.getOneRestoMenuData("" + MenuActivity.
                    branchList.get(0).getBranch_id(), "" + MenuActivity.Distance.replaceAll(" km", ""));
        }
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // which is why they can show Toasts and start activities directly.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx response body() is null, so the resulting exception goes to
                    // the catch block below and shows the connection Toast.
                    String result = response.body().string();
                    Log.e("MenuActivity", "onResponse: .......down" + result);
                    // Clearing before parsing keeps repeated orders from duplicating categories.
                    // It also leaves the lists empty when the status turns out not to be a
                    // success.
                    categoryList.clear();
                    extraList.clear();

                    JSONObject json = new JSONObject(result);
                    // Categories are parsed only when the "staus" field is "0" and msg is
                    // "Success", both compared without case. A missing key throws JSONException
                    // into the catch block.
                    if (json.getString("staus").equalsIgnoreCase("0")) {

                        if (json.getString("msg").equalsIgnoreCase("Success")) {

                            JSONArray data_array = json.getJSONArray("data");

                            for (int i = 0; i < data_array.length(); i++) {

                                ArrayList<SubCategoryData> subList = new ArrayList<SubCategoryData>();

                                final JSONObject obj = data_array.getJSONObject(i);

                                // A category is added to categoryList only after all its sub-items
                                // have parsed, so a malformed item stops the loop without adding a
                                // half-built category.
                                CategoryData categoryData = new CategoryData();
                                categoryData.setPri_id(obj.getString("pri_id"));
                                categoryData.setPri_name(obj.getString("pri_name"));
                                categoryData.setPriImg(obj.getString("pri_img"));
                                final String isPriCusotmize = obj.getString("iscustomize");
                                categoryData.setIsPriCusomize(isPriCusotmize);

                                JSONArray subCategory_array = obj.getJSONArray("sub_cat");

                                for (int j = 0; j < subCategory_array.length(); j++) {

                                    JSONObject subObj = subCategory_array.getJSONObject(j);
                                    SubCategoryData data = new SubCategoryData();
                                    data.setSub_id(subObj.getString("sub_id"));
                                    data.setSub_name(subObj.getString("sub_name"));
                                    data.setSub_price(subObj.getString("sub_price"));
                                    String isSecCustomize = subObj.getString("iscustomize");
                                    data.setIsSecCustomize(isSecCustomize);
                                    // Only sub-items whose iscustomize is "yes", in any case, need
                                    // a cust_cat array. Every other sub-item gets an empty list,
                                    // so getCustomize_cat is never null for parsed items.
                                    if (isSecCustomize.equalsIgnoreCase("yes")) {

                                        Log.i("test", "retrofit errors.....over..");
                                        Log.i("test", "retrofit errors.....1" + subObj.getJSONArray("cust_cat").toString());
                                        JSONArray custArray = subObj.getJSONArray("cust_cat");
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
                                            // Each option starts with quantity 0, to be set later
                                            // by the order screens.
                                            cusCategoryData.setQuantity(0);
                                            custDataList.add(cusCategoryData);

                                        }
                                        data.setCustomize_cat(custDataList);
                                    } else {
                                        ArrayList<CustomizedData> custDataList = new ArrayList<>();
                                        data.setCustomize_cat(custDataList);
                                    }
                                    subList.add(data);
                                    Log.e("TAG", "onResponse: " + subObj.getString("sub_name"));
                                }
                                categoryData.setSub_cat(subList);


                                categoryList.add(categoryData);
                            }

                            // A missing "delivery" key throws after every category has been
                            // parsed, so no screen is opened and the connection Toast is shown.
                            JSONArray data_deliverychargeharray = json.getJSONArray("delivery");
                            if (data_deliverychargeharray.length() > 0) {
                                for (int i = 0; i < data_deliverychargeharray.length(); i++) {

                                    JSONObject deliveryChargeData = data_deliverychargeharray.getJSONObject(i);
                                    DeliveryChargeData data = new DeliveryChargeData();
                                    data.setBranch_id(deliveryChargeData.getString("branch_id"));
                                    data.setDelivery_charge(deliveryChargeData.getString("deliver_charge"));
                                    data.setMin_amount(deliveryChargeData.getString("mini_amount"));
                                    data.setFree_del_amount(deliveryChargeData.getString("free_del_amount"));
                                    data.setDistance(deliveryChargeData.getString("distance"));
                                    // Each delivery rule is appended to the list MenuActivity
                                    // keeps for delivery charges.
                                    MenuActivity.deliverChargeList.add(data);
                                    Log.e("TAG", "onResponse:   minAmount-" + deliveryChargeData.getString("mini_amount"));
                                }
                            } else {
                                // With no delivery rules, a single placeholder with empty branch
                                // id and all amounts "0" is added, so the list holds at least one
                                // entry after a successful parse.
                                DeliveryChargeData data = new DeliveryChargeData();
                                data.setBranch_id("");
                                data.setDelivery_charge("0");
                                data.setMin_amount("0");
                                data.setFree_del_amount("0");
                                data.setDistance("0");
                                MenuActivity.deliverChargeList.add(data);
                                Log.e("TAG", "onResponse:   size" + MenuActivity.deliverChargeList.size() + ".." + data_deliverychargeharray.length());
                            }
                            final String From = "home";
                            Log.e("TAG", "onResponse: " + categoryList.size());
                            // Theme 1 opens OrderActivity and theme 2 opens CardMenuActivity. Any
                            // other value starts nothing, but the dialog is still dismissed.
                            if (Util.theme == 1) {
                                Intent intent = new Intent(getActivity(), OrderActivity.class);
                                // The ArrayList goes in as a Serializable extra, so its
                                // CategoryData items must be serializable. The "home" extra tells
                                // the receiver where the launch came from.
                                intent.putExtra("CategoryList", categoryList);
                                intent.putExtra("home", From);
                                startActivity(intent);
                            } else if (Util.theme == 2) {
                                Intent intent = new Intent(getActivity(), CardMenuActivity.class);
                                intent.putExtra("CategoryList", categoryList);
                                intent.putExtra("home", From);
                                startActivity(intent);
                            }
                        }

                    } else if (json.getString("staus").equalsIgnoreCase("1")) {

                        // A status of "1" carrying this message only dismisses the dialog; it
                        // shows no message and opens no screen.
                        if (json.getString("msg").equalsIgnoreCase("we are deliver within 15 Km")) {

                        }
                    } else {
                        // Any status other than "0" or "1" is reported to the user as a connection
                        // problem.
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i("test", "retrofit errors....." + e.getMessage());
                    e.printStackTrace();
                    // The response can arrive after the fragment has detached, and then
                    // getActivity() is null; the check skips the Toast in that case.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

                }

                // Placed after the try/catch, so the dialog closes on success, on an unexpected
                // status and on a parsing exception.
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

    /**
     * Needs an attached fragment and a non-empty branchList, because the message reads the first
     * branch's delivery distance.
     */
    public void showKMAlert() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("" + getActivity().getResources().getString(R.string.app_name));

        // Setting Dialog Message
        alertDialog.setMessage("Sorry but this merchant delivers only within " + MenuActivity.branchList.get(0).getDeliveryDistance() + " Kilometers");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "Settings" opens the system location settings screen.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);

            }
        });

        // Setting Negative Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Fetches the customization catalog into customizeDataArrayList. Each data entry has cust_id,
     * pri_name and a sub_cat array of sub_id, sub_name and sub_price. There is no progress dialog,
     * and parse errors are only printed.
     */
    private void CustomizeData() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.menu-service.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = service.getCustomizeMenuData();

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Log.e("MenuActivity", "onResponse: ......customize" + result);

                    // Cleared before parsing, so a failed parse leaves the list empty instead of
                    // holding stale entries.
                    customizeDataArrayList.clear();

                    JSONObject json = new JSONObject(result);
                    if (json.getString("staus").equalsIgnoreCase("0")) {

                        if (json.getString("msg").equalsIgnoreCase("Success")) {

                            JSONArray data_array = json.getJSONArray("data");

                            for (int i = 0; i < data_array.length(); i++) {

                                ArrayList<SubCategoryData> subList = new ArrayList<SubCategoryData>();

                                final JSONObject obj = data_array.getJSONObject(i);

                                CustomizeData customizeData = new CustomizeData();
                                customizeData.setCust_id(obj.getString("cust_id"));
                                customizeData.setPri_name(obj.getString("pri_name"));

                                JSONArray subCategory_array = obj.getJSONArray("sub_cat");

                                for (int j = 0; j < subCategory_array.length(); j++) {

                                    JSONObject subObj = subCategory_array.getJSONObject(j);
                                    SubCategoryData data = new SubCategoryData();
                                    data.setSub_id(subObj.getString("sub_id"));
                                    data.setSub_name(subObj.getString("sub_name"));
                                    data.setSub_price(subObj.getString("sub_price"));

                                    subList.add(data);

                                    Log.e("TAG", "onResponse: " + subObj.getString("sub_name"));
                                }

                                customizeData.setSub_cat_list(subList);

                                customizeDataArrayList.add(customizeData);
                                Log.e("TAG", "onResponse: " + customizeDataArrayList.size());

                            }


                        }

                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Works out the user's distance to the restaurant off the main thread, then hands back to
     * MenuData. onPreExecute and onPostExecute run on the main thread around doInBackground.
     */
    class GetLocationAsync extends AsyncTask<Void, Void, Void> {
        String result;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setTitle(getActivity().getResources().getString(R.string.app_name));
            pd.setMessage("Please wait we getting your current location");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Reads the user's position from MenuActivity's static LATITUDE and LONGITUDE and
            // measures it against resto_lat and resto_long.
            result = MenuActivity.getDistance(MenuActivity.LATITUDE,
                    MenuActivity.LONGITUDE, resto_lat, resto_long);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pd.dismiss();
            // Stored before the connectivity check, so MenuActivity.Distance holds the new value
            // even when no request follows.
            MenuActivity.Distance = result;
            if (NetworkUtil.getConnectivityStatus(getActivity()).
                    equalsIgnoreCase("404")) {
                ShowAlert alert = new ShowAlert();
                alert.showAlertDialog(getActivity(), "Fail", "Internet Connection is NOT Available", false);

            } else {
                // The "no distance" string, compared without case, is the result that shows the
                // location Toast instead of loading the menu.
                if (!MenuActivity.Distance.equalsIgnoreCase("no distance")) {

                    MenuData();

                }
                else{
                    Toast.makeText(getActivity(), "We didn't get your location", Toast.LENGTH_LONG).show();

                }

            }
        }
    }
}
