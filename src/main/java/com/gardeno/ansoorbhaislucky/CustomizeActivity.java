/*
 * Shows the cart summary for a customized item: subtotal, an optional coupon discount, the
 * delivery charge and the total, with the customized entries listed below. The prices come from
 * static state. CustomMenuAdapter.finalPrice is the subtotal, MenuActivity.deliverChargeList
 * supplies the free-delivery threshold and the charge, and the static coupon fields outlive the
 * activity, so a coupon applied earlier is shown again in onCreate. Applying a coupon runs from
 * the input dialog to ApplyCouponCode and then to the server response, which recomputes the totals
 * in place and copies the offer onto CheckoutActivity. Continue goes straight to ConfirmOrder when
 * a saved login list exists; otherwise it first offers login.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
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
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.adapter.CustomizeAdapter;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomizeActivity extends FragmentActivity implements View.OnClickListener {

    public static TextView tv_subtotal;
    public static TextView tv_deliveryCharges;
    /**
     * Static so other screens can read the total; it holds the subtotal less the discount, plus
     * the delivery charge.
     */
    public static double finalPrice;
    /**
     * Delivery charge included in the current total: 0 when the discounted subtotal passes the
     * free-delivery threshold, otherwise the configured charge.
     */
    double deliverCharges;
    public static TextView tv_total;
    /**
     * Discount amount in rupees taken off the subtotal. It is static, so it persists after this
     * activity finishes and a later onCreate applies it again. 0.0 means no coupon section is
     * shown.
     */
    public static double discount_value=0.0;
    private TextView tv_discount,tv_type;
    private Button bt_addcoupon, bt_continue;
    public static TextView tv_title;
    /**
     * Last code entered in the coupon dialog. It is set before the server call, so it holds the
     * code even when the server rejects it.
     */
    public static String OFFER_CODE = "";
    private LinearLayout ll_discount;
    /**
     * OFFER_TYPE and OFFER_VALUE are the server's offer type ("off" or "discount") and its value,
     * kept as strings. getOfferType is the label shown next to the discount.
     */
    public static String OFFER_TYPE, OFFER_VALUE,getOfferType;
    int position,pri_position,type_postion;
    private ListView lv_cart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);

        // position and type_postion come from intent extras and are -1 when an extra is missing.
        // pri_position is the selection stored in CardListActivity. position and pri_position are
        // passed to CustomizeAdapter.
        position=getIntent().getIntExtra("position",-1);
        pri_position=CardListActivity.SELECTED_POS;
        type_postion = getIntent().getIntExtra("type_position", -1);
        Log.i("test","data testing.........."+position+"..."+pri_position+"..."+type_postion);

        setToolbar();
        setComponents();
        lv_cart=(ListView)findViewById(R.id.lv_cart);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_subtotal = (TextView) findViewById(R.id.tv_subtotal);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_type=(TextView)findViewById(R.id.tv_type);
        tv_deliveryCharges = (TextView) findViewById(R.id.tv_deliveryCharges);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        // Handles a coupon kept from an earlier visit. A percentage offer is recomputed against
        // the current subtotal, because the cart may have changed; a flat "off" amount is reused
        // unchanged. Example: subtotal 400 with OFFER_VALUE "10" gives 40.
        if (discount_value > 0.0) {
            if (OFFER_TYPE.equalsIgnoreCase("discount")) discount_value = CustomMenuAdapter.finalPrice * Double.parseDouble(OFFER_VALUE) / 100;
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("\u20B9 " + discount_value);
            tv_type.setText(""+getOfferType);
        }

        // The threshold check below uses the subtotal after discount and is strictly greater-than.
        // With a threshold of 500, a discounted subtotal of exactly 500 still pays the delivery
        // charge.
        tv_subtotal.setText("\u20B9 " + CustomMenuAdapter.finalPrice);
        // Delivery is free above the configured order amount
        if (CustomMenuAdapter.finalPrice - discount_value > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
            deliverCharges=0;
            tv_deliveryCharges.setText("Free Delivery");
        }
        else
        {
            deliverCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
            tv_deliveryCharges.setText("" + deliverCharges);
        }

        // Example: subtotal 400, discount 40 and charge 30 give 390. A subtotal of 600 with no
        // discount gets free delivery, so the total is 600.
        finalPrice = CustomMenuAdapter.finalPrice-discount_value+deliverCharges;
        tv_total.setText("\u20B9 " + finalPrice);
        CustomizeAdapter adapter=new CustomizeAdapter(CustomizeActivity.this,CustomMenuAdapter.customizedDataList,pri_position,position);
        lv_cart.setAdapter(adapter);

    }
    private void setComponents() {
        bt_addcoupon = (Button) findViewById(R.id.bt_addcoupon);
        bt_continue = (Button) findViewById(R.id.bt_continue);
        bt_addcoupon.setOnClickListener(this);
        bt_continue.setOnClickListener(this);

    }
    /**
     * onClickListener for CustomizeActivity activity.
     */
    @Override
    public void onClick(View v) {
        // Continue reads LoginArrayList from shared preferences. An empty list means no saved
        // login, so the user is asked to log in or to carry on without logging in.
        switch (v.getId()) {
            case R.id.bt_addcoupon:
                addCoupon();
                break;
            case R.id.bt_continue:
                if (SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").size()==0) {
                    checkOut();
                } else {
                    Intent intent = new Intent(CustomizeActivity.this, ConfirmOrder.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows a coupon dialog that cannot be cancelled by tapping outside it. The input callback
     * does nothing; the code is read from the edit text only when Apply is pressed. Empty input
     * shows an error on the field and makes no request, and with no connection only a toast
     * appears.
     */
    public void addCoupon(){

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
                            OFFER_CODE = code;
                            // NetworkUtil reports the no-connection state as the string "404".
                            if (NetworkUtil.getConnectivityStatus(CustomizeActivity.this).equalsIgnoreCase("404")) {
                                Toast.makeText(CustomizeActivity.this, "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
                            } else {
                                ApplyCouponCode(code);
                            }
                        } else {
                            Toast.makeText(CustomizeActivity.this, "Please enter the code", Toast.LENGTH_SHORT).show();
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
                })
                .show();
    }

    /**
     * Asks offer.php for the code against the cart value and shows the discount and new total,
     * as CheckoutActivity does for its screen.
     */
    private void ApplyCouponCode(final String code) {
        // The progress dialog cannot be cancelled. It is dismissed at the end of onResponse and in
        // onFailure, so each finished request closes it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.shop.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        // Sends the code together with the subtotal, before discount and delivery, as a string.
        Call<ResponseBody> call = service.applyOfferCode(code, "" + CustomMenuAdapter.finalPrice);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any exception while reading or parsing the reply, including a missing body
                    // or field, is caught below and printed. The progress dialog still closes
                    // afterwards.
                    JSONObject json = new JSONObject(response.body().string());
                    // "staus" of "0" with msg "Success" means the code was accepted. "1" means it
                    // was rejected, and the server message is shown. Any other value is reported
                    // as no connection.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            Toast.makeText(CustomizeActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            JSONObject obj = json.getJSONObject("data");
                            OFFER_VALUE = obj.getString("offer_value");
                            OFFER_TYPE = obj.getString("offer_type");
                            // Copies the accepted offer, including its minimum order amount, onto
                            // CheckoutActivity's static fields so the checkout screen uses the
                            // same coupon.
                            CheckoutActivity.OFFER_CODE = code;
                            CheckoutActivity.OFFER_VALUE = OFFER_VALUE;
                            CheckoutActivity.OFFER_TYPE = OFFER_TYPE;
                            CheckoutActivity.OFFER_MIN_AMOUNT = obj.getString("offer_min_amount");
                            // "off" is a flat amount parsed as an int, so a value like "50.5"
                            // throws into the catch before any total is updated. "discount" is a
                            // percentage of the subtotal: "15" on 400 gives 60. Any other type
                            // leaves discount_value at its previous value.
                            if (OFFER_TYPE.equalsIgnoreCase("off")) {
                                discount_value = Integer.parseInt(OFFER_VALUE);
                                getOfferType = "OFF Value";
                                tv_discount.setText("\u20B9 " + discount_value);
                            } else if (OFFER_TYPE.equalsIgnoreCase("discount")) {
                                double discount = Double.parseDouble(OFFER_VALUE);
                                tv_discount.setText(OFFER_VALUE + "%");
                                discount_value = (CustomMenuAdapter.finalPrice * discount / 100);
                                getOfferType = "Discount Value";
                            }
                            // Applies the same rule as onCreate: delivery is decided on the
                            // discounted subtotal and then added. Example: subtotal 400, "off" 50
                            // and threshold 300 give 350, which exceeds 300, so delivery is free
                            // and the total is 350.
                            finalPrice = CustomMenuAdapter.finalPrice - discount_value;
                            if (finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
                                deliverCharges = 0;
                                tv_deliveryCharges.setText("Free Delivery");
                            } else {
                                deliverCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                                tv_deliveryCharges.setText("" + deliverCharges);
                            }
                            finalPrice = finalPrice + deliverCharges;
                            ll_discount.setVisibility(View.VISIBLE);
                            tv_type.setText("" + getOfferType);
                            tv_total.setText("\u20B9 " + finalPrice);
                        }
                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        Toast.makeText(CustomizeActivity.this, "" + json.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CustomizeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(CustomizeActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }
    /**
     * Offers a single-choice list from R.array.option with nothing preselected. Index 0 loads
     * LoginFragment into fl_login and retitles the toolbar to LOGIN. Any other index opens
     * ConfirmOrder directly.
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
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_login, new LoginFragment(), "fragment")
                                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                        } else {
                            startActivity(new Intent(CustomizeActivity.this, ConfirmOrder.class));
                        }
                        // Returning true accepts the chosen item.
                        return true;
                    }
                })
                .positiveText("Continue")
                .negativeText("Cancel")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Shows the back arrow and hides the left menu icon. It also stores the title view in the
     * static tv_title, which checkOut later changes.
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
     * After the default back handling, starts OrderActivity and finishes, so leaving this screen
     * by back lands on OrderActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, OrderActivity.class);
        startActivity(intent);
        finish();
    }
}
