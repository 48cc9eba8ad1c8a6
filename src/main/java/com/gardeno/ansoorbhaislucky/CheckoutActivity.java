/*
 * Shows the cart as a checkout summary and computes the payable total as subtotal minus coupon
 * discount plus delivery charge, reading the subtotal and cart items from CustomMenuAdapter and
 * the delivery rules from the first entry of MenuActivity.deliverChargeList. A coupon entered in a
 * dialog is checked by a Retrofit call, and on success the offer fields, discount and total views
 * are updated in place. The offer and total fields are static, so onCreate reapplies a coupon
 * accepted earlier in the same process. Continuing either opens ConfirmOrder directly for a stored
 * login, or checks a minimum cart value and then offers login or another path.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gardeno.ansoorbhaislucky.adapter.CustomCheckoutAdapter;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.OffersData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.gardeno.ansoorbhaislucky.utils.Util;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckoutActivity extends FragmentActivity implements View.OnClickListener {

    private ListView lv_cart;
    /**
     * Static views keep pointing at whichever instance last ran onCreate or setToolbar.
     */
    public static TextView tv_total, tv_subtotal;
    private Button bt_addcoupon, bt_continue;
    public static TextView tv_title;
    /**
     * Payable amount after discount and delivery charge; recomputed by onCreate and by a
     * successful coupon response.
     */
    public static double finalPrice;
    private LinearLayout ll_discount;
    private TextView tv_discount, tv_type;
    /**
     * Rupee amount taken off the subtotal; zero means no coupon is applied. It is set to a
     * positive value only together with OFFER_TYPE, so a positive value implies OFFER_TYPE is
     * non-null.
     */
    public static double discount_value = 0;
    public static String OFFER_VALUE, OFFER_TYPE, OFFER_MIN_AMOUNT, getOfferType;
    public static String OFFER_CODE = "";
    public static TextView tv_deliveryCharges;
    /**
     * Either 0.00 when delivery is free or the parsed delivery_charge of the first charge rule.
     */
    double deliverCharges;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);

        // setToolbar has to run before checkOut, whose login choice writes to tv_title.
        setToolbar();
        setComponents();
        lv_cart = (ListView) findViewById(R.id.lv_cart);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_subtotal = (TextView) findViewById(R.id.tv_subtotal);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_deliveryCharges = (TextView) findViewById(R.id.tv_deliveryCharges);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);

        // Reapplies a coupon kept in the static fields. A percentage coupon is recomputed against
        // the current subtotal, e.g. 10 percent of 500 gives 50, while a flat "off" coupon keeps
        // its stored amount.
        if (discount_value > 0) {
            if (OFFER_TYPE.equalsIgnoreCase("discount")) discount_value = CustomMenuAdapter.finalPrice * Double.parseDouble(OFFER_VALUE) / 100;
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("\u20B9 " + discount_value);
            tv_type.setText("" + getOfferType);
        }
        tv_subtotal.setText("\u20B9 " + CustomMenuAdapter.finalPrice);

        // Delivery is free only when the discounted subtotal is strictly above free_del_amount.
        // Example: subtotal 500, discount 50, threshold 400 gives 450 > 400, so free; with
        // threshold 500 the delivery_charge is added instead. Assumes deliverChargeList holds at
        // least one entry.
        if (CustomMenuAdapter.finalPrice - discount_value > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {

            deliverCharges = 0.00;
            tv_deliveryCharges.setText("Free Delivery");
        } else {

            deliverCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
            tv_deliveryCharges.setText("" + deliverCharges);
        }

        // Example: 500 - 50 + 30 = 480 when delivery is charged at 30.
        finalPrice = CustomMenuAdapter.finalPrice - discount_value + deliverCharges;
        tv_total.setText("\u20B9 " + finalPrice);

        CustomCheckoutAdapter adapter = new CustomCheckoutAdapter(CheckoutActivity.this, CustomMenuAdapter.cartItemList);
        lv_cart.setAdapter(adapter);

    }

    private void setComponents() {
        bt_addcoupon = (Button) findViewById(R.id.bt_addcoupon);
        bt_continue = (Button) findViewById(R.id.bt_continue);

        bt_addcoupon.setOnClickListener(this);
        bt_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_addcoupon:
                addCoupon();
                break;
            case R.id.bt_continue:

                // no stored login: enforce the minimum cart value before offering login/guest checkout
                if (SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").size() == 0) {

                    // The minimum compares the raw subtotal, before any discount, and must be
                    // strictly greater; equal to min_amount is rejected with the toast below.
                    if (CustomMenuAdapter.finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getMin_amount())) {
                        checkOut();
                    } else {
                        Toast.makeText(CheckoutActivity.this, "Your minimumu cart value must be greater then " + MenuActivity.deliverChargeList.get(0).getMin_amount(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent intent = new Intent(CheckoutActivity.this, ConfirmOrder.class);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Offers pickup when delivery distance is exceeded. Proceed records the pickup choice in
     * Util.IS_PICKUP before opening the checkout dialog, and Cancel resets it to "no".
     */
    public void showKMAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("" + getResources().getString(R.string.app_name));
        alertDialog.setMessage("Sorry but this merchant delivers only within " + MenuActivity.branchList.get(0).getDeliveryDistance() + " Kilometers. If you can pickup the order then please proceed.");
        alertDialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                Util.IS_PICKUP = "I will pickup my order";
                checkOut();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.IS_PICKUP = "no";
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Non-cancelable input dialog; the text is read on Apply rather than in the input callback, so
     * validation and the network check happen only when Apply is pressed.
     */
    public void addCoupon() {

        new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(R.string.app_name)
                .content("Add Coupon")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Enter Coupon", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                })
                .positiveText("Apply")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        String code = dialog.getInputEditText().getText().toString();

                        if (code.length() > 0) {
                            // A connectivity status of "404" is treated as offline, and no request
                            // is sent.
                            if (NetworkUtil.getConnectivityStatus(CheckoutActivity.this).equalsIgnoreCase("404")) {

                                Toast.makeText(CheckoutActivity.this, "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
                            } else {

                                ApplyCouponCode(code);
                            }
                        } else {

                            Toast.makeText(CheckoutActivity.this, "Please enter the code", Toast.LENGTH_SHORT).show();
                            dialog.getInputEditText().setError("Please enter the code");
                        }
                        Log.i("test", "add coupon...." + code);
                    }
                })
                .negativeText("Cancel")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();


    }

    /**
     * Single-choice dialog with no initial selection (-1). Index 0 shows LoginFragment inside
     * fl_login and retitles the toolbar; any other index goes straight to ConfirmOrder. Cancel
     * clears the pickup flag that showKMAlert may have set.
     */
    private void checkOut() {

        new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(R.string.app_name)
                .items(R.array.option)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        if (which == 0) {
                            tv_title.setText("LOGIN");
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_login, new LoginFragment(), "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                        } else {
                            startActivity(new Intent(CheckoutActivity.this, ConfirmOrder.class));
                        }

                        // Returning true lets the dialog accept the chosen item.
                        return true;
                    }
                })
                .positiveText("Continue")
                .negativeText("Cancel")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Util.IS_PICKUP = "no";
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The back icon is shown and the left menu hidden; tapping back runs the same onBackPressed as
     * the hardware key.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageView iv_back = (ImageView) toolbar.findViewById(R.id.iv_back);
        tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
        ImageView title_bar_left_menu = (ImageView) toolbar.findViewById(R.id.title_bar_left_menu);

        iv_back.setVisibility(View.VISIBLE);
        title_bar_left_menu.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the code with the current subtotal as text. The progress dialog cannot be cancelled,
     * so both callbacks must dismiss it.
     */
    private void ApplyCouponCode(String code) {


        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.shop.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The server gets the undiscounted subtotal, not finalPrice, so a new coupon is judged
        // against the plain cart value.
        String cart_value = "" + CustomMenuAdapter.finalPrice;
        Log.i("test", "testing coupon price..." + CustomMenuAdapter.finalPrice);
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = service.applyOfferCode(code, cart_value);
        // Retrofit on Android delivers these callbacks on the main thread, which lets them touch
        // views and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // Any exception here, including a null body on a non-2xx response or a missing
                // JSON key, ends in the generic toast below; dismissal still follows.
                try {
                    String result = response.body().string();
                    Log.e("Home Fragment", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);
                    // Status "0" with msg "Success" applies the offer; "0" with any other msg
                    // changes nothing and shows nothing; "1" shows the server message; any other
                    // status shows the offline toast.
                    if (json.getString("staus").equalsIgnoreCase("0")) {

                        if (json.getString("msg").equalsIgnoreCase("Success")) {

                            String message = json.getString("message");
                            Toast.makeText(CheckoutActivity.this, message, Toast.LENGTH_SHORT).show();
                            JSONObject obj = json.getJSONObject("data");
                            new OffersData();

                            // The offer fields are stored before the type branches, so onCreate
                            // can reapply them on a later visit.
                            OFFER_CODE = code;
                            OFFER_VALUE = obj.getString("offer_value");
                            OFFER_TYPE = obj.getString("offer_type");
                            OFFER_MIN_AMOUNT = obj.getString("offer_min_amount");
                            Log.e("OFfER", "onResponse: " + OFFER_TYPE + "............value" + OFFER_VALUE);
                            if (OFFER_TYPE.equalsIgnoreCase("off")) {

                                // offer_value must parse as an integer for a flat "off" coupon;
                                // otherwise the NumberFormatException falls to the catch block.
                                // Example: offer_value 50 on a 500 subtotal gives finalPrice 450.
                                discount_value = Integer.parseInt(OFFER_VALUE);


                                getOfferType = "OFF Value";
                                tv_discount.setText("\u20B9 " + discount_value);

                                // Here finalPrice briefly holds only the discounted subtotal;
                                // delivery is added after the threshold check below.
                                finalPrice = CustomMenuAdapter.finalPrice - Integer.parseInt(OFFER_VALUE);

                            } else if (OFFER_TYPE.equalsIgnoreCase("discount")) {

                                // Percentage coupon: offer_value 10 on a subtotal of 500 gives
                                // discount_value 50 and finalPrice 450. The label shows the
                                // percent while discount_value holds rupees.
                                double discount = Double.parseDouble(OFFER_VALUE);

                                tv_discount.setText(OFFER_VALUE + "%");
                                discount_value = (CustomMenuAdapter.finalPrice * discount / 100);
                                Log.e("TAG", "onResponse: " + finalPrice + "....." + CustomMenuAdapter.finalPrice + "....Discountvalue..." + discount_value);
                                finalPrice = CustomMenuAdapter.finalPrice - discount_value;

                                getOfferType = "Discount Value";
                            }

                            // Same strict free-delivery rule as onCreate, applied to the
                            // discounted subtotal before delivery is added.
                            if (finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {

                                deliverCharges = 0.00;
                                tv_deliveryCharges.setText("Free Delivery");
                            } else {

                                deliverCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                                tv_deliveryCharges.setText("" + deliverCharges);
                            }

                            // Example: 450 plus a delivery charge of 30 gives 480; with free
                            // delivery it stays 450.
                            finalPrice = finalPrice + deliverCharges;

                            ll_discount.setVisibility(View.VISIBLE);
                            tv_type.setText("" + getOfferType);
                            tv_total.setText("\u20B9 " + finalPrice);

                            Log.e("OFfER", "onResponse: " + finalPrice + "............value" + discount_value);
                        }
                    } else if (json.getString("staus").equalsIgnoreCase("1")) {

                        String error = json.getString("message");
                        Toast.makeText(CheckoutActivity.this, "" + error, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(CheckoutActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CheckoutActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            // Called for transport failures such as no connection or a timeout, not for HTTP error
            // codes, which arrive in onResponse.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                Toast.makeText(CheckoutActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(CheckoutActivity.this, OrderActivity.class);
        startActivity(intent);
        finish();
    }
}
