/*
 * Hosts the app's main screen: a left-side ResideMenu whose items swap fragments into one
 * container, plus a toolbar whose title follows the current screen. onCreate builds the menu and
 * toolbar, shows the home fragment, and, when the device is online, loads addresses, offers, the
 * about text and branches from the server into public static fields that other screens read. After
 * a successful load, a push token is fetched or reused and posted with the first branch's id, so
 * branchList must already be filled before GCMCode runs. Distance lookups and the back key also
 * depend on shared static state.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.AddressData;
import com.gardeno.ansoorbhaislucky.model.BranchData;
import com.gardeno.ansoorbhaislucky.model.DeliveryChargeData;
import com.gardeno.ansoorbhaislucky.model.OffersData;
import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.gardeno.ansoorbhaislucky.utils.ShowAlert;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MenuActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Recreated empty in onCreate and filled only by the RestaurantData callback, so readers see
     * an empty list until that request completes.
     */
    public static ArrayList<AddressData> addressList;
    /**
     * Created in setUpMenu; the static changeFragment uses it too, so onCreate must have run
     * before any fragment switch.
     */
    public static ResideMenu resideMenu;
    public static ArrayList<OffersData> offersList;
    public static ArrayList<DeliveryChargeData> deliverChargeList;
    /**
     * Holds the text of the last entry in the server's about_us array, because each loop pass
     * overwrites it.
     */
    public static String aboutUs;
    /**
     * True while the home fragment is the current screen; onBackPressed reads it to choose between
     * finishing the activity and returning to home.
     */
    public static boolean HOME = true;
    /**
     * Starts as "no distance"; GetLocationAsync overwrites it with the route text, which is empty
     * when the lookup fails.
     */
    public static String Distance = "no distance";
    public static ArrayList<BranchData> branchList;
    // Position in branchList of the branch whose menu was loaded last.
    public static int BRANCH_POS = 0;
    /**
     * The origin that GetLocationAsync passes to getDistance; both start at 0.0.
     */
    public static double LATITUDE = 0.0, LONGITUDE = 0.0;
    GPSTracker gps;
    public static Toolbar toolbar;
    public static TextView tv_review;
    public static TextView tv_title;
    public static View mainView;
    /**
     * The push token cached in memory; when it is empty, a successful data load starts
     * registration.
     */
    public static String regId;
    static final String TAG = "Register Activity";
    /**
     * This key and APP_VERSION are written together by storeRegistrationId and read together by
     * getRegistrationId.
     */
    public static final String REG_ID = "resto_regId";
    private static final String APP_VERSION = "appVersion";
    /**
     * The destination coordinates that GetLocationAsync passes to getDistance; as fields they
     * start at 0.0.
     */
    double resto_lat, resto_long;
    private ImageView title_bar_left_menu;
    private ShowAlert alert;
    private MenuActivity mContext;
    private FirebaseMessaging gcm;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemGallery;
    private ResideMenuItem itemAboutUs;
    private ResideMenuItem itemRatingsandReviews;
    private ResideMenuItem itemContactUs;
    private ResideMenuItem itemBookATable;
    private ResideMenuItem itemLocateUs;
    private ResideMenuItem itemShare;
    private ResideMenuItem itemLogin;
    /**
     * Both callbacks are empty, so opening and closing the menu triggers no extra work.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }
    };

    /**
     * Captured when the instance is constructed; the registration helpers use it for preferences
     * and package lookups.
     */
    private Context context = MenuActivity.this;

    /**
     * Set in onCreate and returned by sharedInstance, so it points to the most recently created
     * instance and is null before the first onCreate.
     */
    private static MenuActivity singleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mContext = this;
        singleton = this;

        // The lists are replaced rather than cleared, so a recreated activity starts empty before
        // reloading; RestaurantData only appends.
        addressList = new ArrayList<>();
        offersList = new ArrayList<>();
        branchList = new ArrayList<>();
        deliverChargeList = new ArrayList<>();

        alert = new ShowAlert();

        mainView = findViewById(R.id.ll_main);

        // The menu must exist before setToolbar and before the fragment transaction below, which
        // calls resideMenu.clearIgnoredViewList.
        setUpMenu();
        // Assigns title_bar_left_menu, so it must run before its click listener is set further
        // down.
        setToolbar();

        //load address, offers, discounts & get bid
        if (NetworkUtil.getConnectivityStatus(getApplicationContext()).equalsIgnoreCase("404")) {
            // Internet Connection is not present
            alert.showAlertDialog(this, "Fail",
                    "Internet Connection is NOT Available", false);
        } else {
            // Runs only when the connectivity status is not "404"; otherwise an alert is shown and
            // every list stays empty.
            RestaurantData();
        }

        resideMenu.clearIgnoredViewList();
        // Adds the first home fragment to the back stack, so the first back press pops it before
        // onBackPressed checks HOME.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.main_fragment, new HomeFragment(), "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

        title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening is limited to the left side because setUpMenu disables the right swipe
                // direction.
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
    }


    /**
     * Method for initialize Toolbar
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title_bar_left_menu = (ImageView) toolbar.findViewById(R.id.title_bar_left_menu);
        tv_review = (TextView) toolbar.findViewById(R.id.tv_review);
        tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
    }

    /**
     * Method for initialize Side menu
     */
    private void setUpMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.drawable.bg_reside);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.5f);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);

        ArrayList<UsersData> sharedLoginList = new ArrayList<>();
        // The saved user list decides the first item's label: an empty list means nobody is logged
        // in, so it reads Login.
        sharedLoginList = SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList");

        if (sharedLoginList.size() == 0)
            itemLogin = new ResideMenuItem(this, R.drawable.ic_login, "Login");
        else
            itemLogin = new ResideMenuItem(this, R.drawable.ic_login, "Log Out");

        itemHome = new ResideMenuItem(this, R.drawable.ic_home_white, "Home");
        itemGallery = new ResideMenuItem(this, R.drawable.ic_gallery, "Gallery");
        itemAboutUs = new ResideMenuItem(this, R.drawable.ic_about, "About Us");
        itemRatingsandReviews = new ResideMenuItem(this, R.drawable.ic_star_d, "Ratings and Reviews");
        itemBookATable = new ResideMenuItem(this, R.drawable.ic_table, "Book A Table");
        itemContactUs = new ResideMenuItem(this, R.drawable.ic_contact, "Contact Us");
        itemShare = new ResideMenuItem(this, R.drawable.ic_share, "Share");

        itemHome.setOnClickListener(this);
        itemLogin.setOnClickListener(this);
        itemGallery.setOnClickListener(this);
        itemAboutUs.setOnClickListener(this);
        itemRatingsandReviews.setOnClickListener(this);
        itemBookATable.setOnClickListener(this);
        itemContactUs.setOnClickListener(this);
        itemShare.setOnClickListener(this);

        // itemLogin is added first, so it sits at index 0 of the left menu; onClick relies on this
        // when it renames the item after logout.
        resideMenu.addMenuItem(itemLogin, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemGallery, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemAboutUs, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemBookATable, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemRatingsandReviews, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemContactUs, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemShare, ResideMenu.DIRECTION_LEFT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes through the ResideMenu first, which lets a swipe anywhere open the
        // menu; its result replaces normal dispatch.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Every item sets HOME to false; only the Home item sets it back to true. After logout,
        // contact or share, the next back press therefore shows home instead of closing.
        HOME = false;   //when we click on side menu item becomes false

        tv_review.setVisibility(View.GONE);
        if (view == itemLogin) {
            ArrayList<UsersData> sharedLoginList = new ArrayList<>();
            // Login state is read again from preferences at click time rather than taken from the
            // item's label.
            sharedLoginList = SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList");
            if (sharedLoginList.size() == 0) {
                tv_title.setText("LOGIN");
                changeFragment(new LoginFragment(), MenuActivity.this);
            } else {
                tv_title.setText("HOME");
                changeFragment(new HomeFragment(), MenuActivity.this);
                // Index 0 is itemLogin, given the order in setUpMenu.
                MenuActivity.resideMenu.getMenuItems(ResideMenu.DIRECTION_LEFT).get(0).setTitle("Login");
                // Logout stores an empty user list and resets the static cart state in
                // CustomMenuAdapter, so the next user starts with zero items and a price of 0.0.
                SharedPrefsUtils.setArraylistUserPreference(getApplicationContext(), "LoginArrayList", new ArrayList<UsersData>());
                CustomMenuAdapter.finalPrice = 0.0;
                CustomMenuAdapter.cartCounter = 0;
                CustomMenuAdapter.cartItemList = new ArrayList<>();
                CustomMenuAdapter.itemNameList = new ArrayList<>();
            }

        } else if (view == itemHome) {
            tv_title.setText("HOME");
            HOME = true;    //when we click on side menu home becomes true
            changeFragment(new HomeFragment(), MenuActivity.this);
        } else if (view == itemGallery) {
            tv_title.setText("GALLERY");
            changeFragment(new GalleryFragment(), MenuActivity.this);
        } else if (view == itemAboutUs) {
            tv_title.setText("ABOUT US");
            changeFragment(new AboutUsFragment(), MenuActivity.this);
        } else if (view == itemRatingsandReviews) {
            tv_title.setText("REVIEWS");
            changeFragment(new ReviewFragment(), MenuActivity.this);
        } else if (view == itemBookATable) {
            tv_title.setText("BOOK TABLE");
            changeFragment(new BookTableFragment(), MenuActivity.this);
        } else if (view == itemContactUs) {
            // Contact opens a separate activity, so the toolbar title is left unchanged.
            Intent intent = new Intent(MenuActivity.this, ContactActivity.class);
            startActivity(intent);
        } else if (view == itemShare) {
            // Share sets the title to the app name and sends a plain-text share intent containing
            // the store link.
            tv_title.setText(getResources().getString(R.string.app_name));

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Get " + getResources().getString(R.string.app_name) + " app now from : https://play.google.com/store/apps/details?id=com.gardeno.ansoorbhaislucky&hl=en");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // The menu closes after any item, including items that start another activity.
        resideMenu.closeMenu();
    }

    /**
     * Replaces the container content without adding to the back stack, unlike onCreate and
     * onBackPressed. It needs resideMenu to be set, so it only works after an onCreate.
     */
    public static void changeFragment(Fragment targetFragment, FragmentActivity activity) {
        resideMenu.clearIgnoredViewList();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Returns the shared static menu, the same object the static field exposes.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    //load all address, offers, discounts & get bid
    private void RestaurantData() {

        // A modal dialog that cannot be cancelled blocks the screen until the callback dismisses
        // it, either at the end of onResponse or in onFailure.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        // A new Retrofit instance is built for each call; the raw ResponseBody is parsed by hand
        // with org.json rather than by the Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.resto-server.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WebServiceAPI service = retrofit.create(WebServiceAPI.class);

        Call<ResponseBody> call = service.getData();
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the UI can be touched inside them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error reply has no body and fills no list: it is handled as a failure.
                if (!response.isSuccessful()) {
                    // Sending HTTP errors through onFailure means a non-2xx reply also shows the
                    // toast and finishes the activity.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // The body can be read only once, so the text is kept in result for both
                    // logging and parsing.
                    String result = response.body().string();
                    Log.e("MenuActivity", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);
                    // The status key is spelled "staus" as the server sends it; "0" means success.
                    // The lists are filled only when msg is also "Success", but registration runs
                    // for any "0" reply.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            // Each address object must contain all five keys; a missing key throws
                            // JSONException, and the addresses already appended stay in the list.
                            JSONArray data_array = json.getJSONArray("address");
                            for (int i = 0; i < data_array.length(); i++) {
                                JSONObject addData = data_array.getJSONObject(i);

                                final AddressData data = new AddressData();
                                data.setAdd_id(addData.getString("add_id"));
                                data.setAddress(addData.getString("address"));
                                data.setCell(addData.getString("cell"));
                                data.setEmail(addData.getString("email"));
                                data.setOpening_time(addData.getString("opening_time"));
                                addressList.add(data);
                                Log.e("TAG", "onResponse:..size " + addressList.size());
                            }

                            JSONArray data_aboutarray = json.getJSONArray("about_us");
                            for (int i = 0; i < data_aboutarray.length(); i++) {
                                JSONObject aboutData = data_aboutarray.getJSONObject(i);
                                aboutUs = aboutData.getString("about_us");
                            }

                            JSONArray data_offersarray = json.getJSONArray("offers");
                            for (int i = 0; i < data_offersarray.length(); i++) {
                                JSONObject offersData = data_offersarray.getJSONObject(i);

                                final OffersData data = new OffersData();
                                data.setOffer_id(offersData.getString("offer_id"));
                                data.setOffer_name(offersData.getString("offer_name"));
                                data.setOffer_value(offersData.getString("offer_value"));
                                data.setOffer_code(offersData.getString("offer_code"));
                                data.setOffer_type(offersData.getString("offer_type"));
                                data.setOffer_desc(offersData.getString("offer_desc"));
                                data.setOffer_min_amount(offersData.getString("offer_min_amount"));
                                // The valid-from date is read from the key "offet_from", spelled
                                // as it stands.
                                data.setOfferValidFrom(offersData.getString("offet_from"));
                                data.setOfferValidTo(offersData.getString("offer_to"));

                                offersList.add(data);
                                Log.e("TAG", "onResponse:   size" + offersList.size());
                            }

                            // Branches come from resto_details in server order; GCMCode later uses
                            // the entry at index 0.
                            JSONArray data_brancharray = json.getJSONArray("resto_details");
                            for (int i = 0; i < data_brancharray.length(); i++) {
                                JSONObject branchData = data_brancharray.getJSONObject(i);

                                final BranchData data = new BranchData();
                                data.setBranch_id(branchData.getString("branch_id"));
                                data.setLocation(branchData.getString("location"));
                                data.setDeliveryDistance(branchData.getString("delivery_km"));
                                data.setLatitude(branchData.getString("latitude"));
                                data.setLongitude(branchData.getString("longitude"));

                                branchList.add(data);
                                Log.e("TAG", "onResponse:   size" + branchList.size());
                            }
                        }
                        // Registration starts only when no token is cached in memory, so a second
                        // load in the same process does not register again.
                        if (TextUtils.isEmpty(regId)) registerGCM();
                    } else {
                        // Any status other than "0" shows a toast, leaves the lists empty and
                        // keeps the activity open.
                        Toast.makeText(MenuActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("test", "testing......1.." + e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("test", "testing......2.." + e.getMessage());
                    Toast.makeText(MenuActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                Toast.makeText(MenuActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Any network failure, or a forwarded HTTP error, closes this screen.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first and pops a back stack entry when there is one; after that,
        // HOME alone decides the outcome.
        super.onBackPressed();
        if (HOME) {
            // While HOME is true, back closes the activity. Just after onCreate, the initial home
            // entry is popped first and then finish is called.
            finish();
            Log.e("[TAG]", "onBackPressed: if");
        } else {
            tv_title.setText("HOME");
            // Any other screen is replaced by a fresh home fragment pushed onto the back stack,
            // and HOME becomes true so the next back press finishes.
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.main_fragment, new HomeFragment(), "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            HOME = true;

            Log.e("[TAG]", "onBackPressed: else");
        }
    }


    //----------------------------------------------GCM Registration----------------------------------------------
    // Function to initialise GCM and to check registration
    public String registerGCM() {

        gcm = FirebaseMessaging.getInstance();
        regId = getRegistrationId(context);

        if (TextUtils.isEmpty(regId)) {
            registerInBackground();

            Log.d("RegisterActivity", "registerGCM - successfully registered with GCM server - regId: "
                    + regId);
        }
        return regId;
    }

    //this function gets the registration id from shared preferences;
    // empty if none is stored or it was stored by another app version
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getSharedPreferences(
                MenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        String registrationId = prefs.getString(REG_ID, "");

        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            registrationId = "";
            return registrationId;
        }

        // Integer.MIN_VALUE is the default, so a token stored without a version never matches a
        // real version code.
        int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);

        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            registrationId = "";
        }
        return registrationId;
    }

    //this function returns current app version
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            // should never happen
            Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
        }
        return 0;
    }

    //this function registers in background
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // The messaging instance is obtained lazily; only the instance-id token is
                    // used here.
                    if (gcm == null) {
                        gcm = FirebaseMessaging.getInstance();
                    }
                    regId = FirebaseInstanceId.getInstance().getToken();

                    Log.d("RegisterActivity", "registerInBackground - regId: "
                            + regId);
                    msg = "Device registered, registration ID=" + regId;
                    // Saving happens in the background thread, so the synchronous commit in
                    // storeRegistrationId does not block the UI.
                    storeRegistrationId(context, regId);

                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                    Log.d("RegisterActivity", "Error: " + msg);
                }
                Log.d("RegisterActivity", "AsyncTask completed: " + msg);
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d("RegisterActivity", "registerGCM - successfully registered with GCM server - regId: "
                        + regId);
                GCMCode(regId);
            }
        }.execute(null, null, null);
    }

    /**
     * Storing the version next to the token lets getRegistrationId discard the token after an app
     * update; commit writes synchronously.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getSharedPreferences(
                MenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.putInt(APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Posts the token together with the first branch's id. branchList must already hold at least
     * one entry, so this relies on RestaurantData having filled it.
     */
    private void GCMCode(String gcmID) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.resto-server.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Log.e(TAG, "GCMCode: ....reg" + regId + "....branch" + branchList.get(0).getBranch_id());
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = service.gcmData(gcmID, branchList.get(0).getBranch_id());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Log.e("Home Fragment", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);
                    // Status "0" with msg "Success" and status "1" both read message without using
                    // it; only other status values show a toast.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            String message = json.getString("message");
                        }
                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        String message = json.getString("message");
                    } else {
                        Toast.makeText(MenuActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                Toast.makeText(MenuActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("HomeActivity", "Received response permission request..........Activity....outer" + requestCode);
        // AddReview's storage request is the one handled here; results for other codes are only logged.
        if (requestCode == AddReview.REQUEST_STORAGE) {
            Log.i("HomeActivity", "Received response for Location permission request.");
            // Granted only when exactly one result is present and it is PERMISSION_GRANTED; an
            // empty result array counts as denied.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("HomeActivity", "Storage permission has now been granted. Showing preview.");
                Toast.makeText(this, "You granted permission please proceed", Toast.LENGTH_SHORT).show();
            } else {
                Log.i("HomeActivity", "Storage permission was NOT granted.");
                Toast.makeText(this, "You must have to grant Storage pemission for review", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Performs blocking network I/O with 10-second connect and read timeouts, so it must run off
     * the main thread, as GetLocationAsync does. It returns the distance text of the first leg of
     * the first route, or an empty string on any error.
     */
    public static String getDistance(double source_latitude, double source_longitude, double destination_latitude, double destination_longitude) {
        String urlstr = "https://maps.google.com/maps/api/directions/json?origin="+source_latitude+","+source_longitude+"" +
                "&destination="+destination_latitude+","+destination_longitude+"&sensor=false&units=metric";

        String distance = "";

        try {
            URL url = new URL(urlstr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            urlConnection.connect();
            InputStream is = urlConnection.getInputStream();
            String content_encode = urlConnection.getContentEncoding();
            // The stream is wrapped for decompression only when the response declares gzip
            // encoding; any other encoding is read as is.
            if (null != content_encode && !"".equals(content_encode)) {
                if (content_encode.equals("gzip")) {
                    is = new GZIPInputStream(is);
                }
            }
            BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
            String s = "";
            StringBuilder strBuilder = new StringBuilder();

            // Lines are joined without separators, which the JSON parser accepts because line
            // breaks are only whitespace in JSON.
            while ((s = buffer.readLine()) != null)
                strBuilder.append(s);

            Log.d("test.........", "results............=" + strBuilder.toString());

            JSONObject mainjson = new JSONObject(strBuilder.toString());

            JSONArray rooteArray = mainjson.getJSONArray("routes");

            // An empty routes array makes getJSONObject(0) throw, and the catch then returns the
            // empty string.
            JSONObject obj = rooteArray.getJSONObject(0);

            JSONArray legsArray = obj.getJSONArray("legs");

            JSONObject legObj = legsArray.getJSONObject(0);

            JSONObject distanceObj = legObj.getJSONObject("distance");

            distance = distanceObj.getString("text");

            return distance;
        } catch (Exception e) {
            Log.i("test", "result error...." + e.getMessage());
        }

        return distance;
    }

    /**
     * Computes the distance from LATITUDE/LONGITUDE to resto_lat/resto_long in the background and
     * publishes it to the static Distance field on the main thread.
     */
    class GetLocationAsync extends AsyncTask<Void, Void, Void> {

        String result;

        @Override
        protected Void doInBackground(Void... voids) {

            result = getDistance(LATITUDE, LONGITUDE, resto_lat, resto_long);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Distance = result;

        }
    }

    /**
     * Returns the last instance that ran onCreate, or null if none has run yet.
     */
    public static MenuActivity sharedInstance() {
        return singleton;
    }
}
