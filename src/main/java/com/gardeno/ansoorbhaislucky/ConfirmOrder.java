/*
 * Collects the customer's contact and delivery details for the current cart and sends them to the
 * server as one order. onCreate loads the stored login user into the form, builds the branch and
 * payment spinners from MenuActivity's static branch list, and reads the chosen branch's delivery
 * limit. onResume picks up the static location, distance and pickup values, which other screens or
 * this screen's alert may change. The confirm button runs a chain of checks: location chosen, then
 * pickup or distance within the limit, then the form fields. It then flattens the cart from
 * CustomMenuAdapter and HomeFragment into comma-joined strings and posts them through Retrofit. A
 * success reply clears the shared cart and offer statics and returns to MenuActivity.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.gardeno.ansoorbhaislucky.utils.Util;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfirmOrder extends FragmentActivity implements View.OnClickListener {

    private ViewGroup view;
    private EditText et_name, et_phone, et_email, et_city, et_address, et_comment;
    private Spinner spinner_restoaddress, spinner_paymentMethod;
    private Button btn_ConfirmOrder;
    /**
     * Display labels for the branch spinner; index 0 holds a prompt, so branch i of
     * MenuActivity.branchList sits at index i + 1.
     */
    ArrayList<String> branchList = new ArrayList<>();
    /**
     * Kept parallel to branchList, with a placeholder at index 0 so positions line up with the
     * spinner labels.
     */
    ArrayList<String> branchId = new ArrayList<>();
    ArrayList<String> AddressList = new ArrayList<>();
    ArrayList<String> paymentList = new ArrayList<>();
    private ArrayList<UsersData> UserList = new ArrayList<>();
    TextView et_location;
    /**
     * Public and static so it survives across activities; onResume copies it into et_location only
     * when it is non-empty.
     */
    public static String USER_LOCATION = "";
    /**
     * Distance to the user in whole units; -1 means no location has been chosen yet, and onClick
     * refuses to submit until it is above 0.
     */
    public static int userDistance = -1;
    /**
     * Delivery limit of the selected branch, parsed in onCreate and compared against userDistance
     * in onResume and onClick.
     */
    public static int restoDeliveryKM = 0;

    String restoId;

    /**
     * UserList must be filled before setUpViews runs, because setUpViews reads UserList.get(0) to
     * prefill the form.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order);

        //get saved preferences
        if (SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").size() > 0) {
            UserList = SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList");
        }

        setUpViews();

        setToolbar();



        // The prompt goes first so that the payment check, which rejects position 0, has a
        // matching pattern here, and so branchId stays index-aligned.
        branchList.add(0, "Select Restaurant Address");
        branchId.add(0, "IDS");
        for (int i = 0; i < MenuActivity.branchList.size(); i++) {
            branchList.add(MenuActivity.branchList.get(i).getLocation());
            branchId.add(MenuActivity.branchList.get(i).getBranch_id());
        }
        // Integer.parseInt throws NumberFormatException if the branch's delivery distance is not a
        // plain integer. BRANCH_POS must also be a valid index into MenuActivity.branchList, or
        // get() throws.
        restoDeliveryKM = Integer.parseInt(MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getDeliveryDistance());

        // Position 0 is the prompt; validateFields treats a selected position of 0 as "no payment
        // method chosen".
        paymentList.add(0, "Select Payment Method");
        paymentList.add(1, "Cash On Delivery");
        paymentList.add(2, "Online Payment");

        SetSpinnerAddress();

        // The location field only launches LocationActivity; the chosen values come back through
        // the static USER_LOCATION and userDistance read in onResume.
        et_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ConfirmOrder.this,LocationActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs on first show and again on return from LocationActivity, so a newly chosen distance is
     * checked straight away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Example: userDistance 8 with restoDeliveryKM 5 shows the alert; userDistance -1 (nothing
        // chosen) or 0 skips it because of the second test.
        if(userDistance >restoDeliveryKM && userDistance >0){
            showKMAlert();
        }

        // IS_PICKUP equal to "no" means delivery mode and the comment is free text. Any other
        // value is the pickup note, which is written into the comment and locked so it is sent
        // with the order.
        if(Util.IS_PICKUP.equalsIgnoreCase("no")){
            et_comment.setEnabled(true);
            et_comment.setHint("Enter Comment");
        }else {
            et_comment.setText(Util.IS_PICKUP);
            et_comment.setEnabled(false);
        }
        if(USER_LOCATION.length()>0){
            et_location.setText(USER_LOCATION);
        }
    }

    /**
     * Resets pickup mode so the next time this screen opens it starts in delivery mode rather than
     * inheriting an earlier choice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.IS_PICKUP="no";
    }


    /**
     * Shows the back arrow and hides the left menu icon on the shared toolbar layout; back simply
     * finishes this activity.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView iv_back =  toolbar.findViewById(R.id.iv_back);
        ImageView title_bar_left_menu =  toolbar.findViewById(R.id.title_bar_left_menu);
        iv_back.setVisibility(View.VISIBLE);
        title_bar_left_menu.setVisibility(View.GONE);
       iv_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

                finish();

           }
       });

    }

    /**
     * Only the confirm button is registered with this listener, so btn_ConfirmOrder is the only
     * case handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ConfirmOrder:
                // First gate: a location must have been picked (userDistance > 0), otherwise only
                // a toast is shown.
                if(userDistance>0){
                    // In delivery mode the distance limit applies; in pickup mode the else branch
                    // below skips it and goes straight to validation.
                    if(Util.IS_PICKUP.equalsIgnoreCase("no")) {
                        // Distance equal to the limit still counts as deliverable; anything beyond
                        // it re-offers the pickup alert instead of submitting.
                        if (userDistance <= restoDeliveryKM) {
                            if (validateFields(view)) {
                                String name = et_name.getText().toString();// Name
                                String email = et_email.getText().toString(); // Email
                                String phone = et_phone.getText().toString();// Mobile No
                                String adddress = et_address.getText().toString(); //address
                                String comment = et_comment.getText().toString(); // Comment
                                String city = et_city.getText().toString();//City/Town
                                String paymentMethod = spinner_paymentMethod.getSelectedItem().toString();
                                String offer_code, offer_type, offer_value, offer_applied, user_id;
                                // The order is tied to the branch at MenuActivity.BRANCH_POS, not
                                // to the branch spinner's current selection.
                                restoId = MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getBranch_id();

                                ArrayList<String> itemList = new ArrayList<>();
                                ArrayList<String> qtyList = new ArrayList<>();
                                ArrayList<String> extraList = new ArrayList<>();
                                ArrayList<String> extraValueList = new ArrayList<>();
                                StringBuilder extraName = new StringBuilder();


                                // Builds one entry per cart line in four parallel lists. For each
                                // line, every extra in HomeFragment.extraList with the same sub_id
                                // (case-insensitive) is appended as "-name". Its price times the
                                // line quantity is added to extraPrice. Example: quantity "2" with
                                // extras priced 10 and 15 gives extraName "-A-B" and extraPrice
                                // 2*10 + 2*15 = 50.
                                for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {
                                    extraName = new StringBuilder();
                                    int extraPrice = 0;
                                    itemList.add(CustomMenuAdapter.cartItemList.get(i).getSub_id().trim());
                                    qtyList.add(CustomMenuAdapter.cartItemList.get(i).getQuantity().trim());
                                    for (int j = 0; j < HomeFragment.extraList.size(); j++) {
                                        if (HomeFragment.extraList.get(j).getSub_id().equalsIgnoreCase(CustomMenuAdapter.cartItemList.get(i).getSub_id())) {
                                            extraName.append("-" + HomeFragment.extraList.get(j).getExtra_toppings());
                                            int extra_price = HomeFragment.extraList.get(j).getExtra_price();
                                            // getQuantity() must parse as an integer here, or
                                            // NumberFormatException stops the whole submit.
                                            extraPrice += (Integer.parseInt(CustomMenuAdapter.cartItemList.get(i).getQuantity()) * extra_price);

                                        }
                                    }
                                    extraList.add(extraName.toString());
                                    extraValueList.add(extraPrice + "");
                                }


                                // ArrayList.toString gives "[a, b]"; stripping the brackets and
                                // every space yields "a,b". Spaces inside an extra's own name are
                                // removed too. A line with no extras contributes an empty field,
                                // e.g. ",-A".
                                String item = itemList.toString().replace("[", "").replace("]", "").replaceAll(" ", "").trim();
                                String qty = qtyList.toString().replace("[", "").replace("]", "").replaceAll(" ", "").trim();
                                String extra = extraList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
                                String extra_value = extraValueList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
                                Log.e("CART", "onClick: ... item=" + item + "...qty =" + qty + "..extra = " + extra + "....extra_value=" + extra_value);

                                // Only Cash On Delivery sends the order; Online Payment shows a
                                // toast and sends nothing.
                                if (paymentMethod.equalsIgnoreCase("Cash On Delivery")) {

                                    String status = NetworkUtil.getConnectivityStatus(this);
                                    // A non-empty offer code from CheckoutActivity means an offer
                                    // is applied, and its code, type and value travel with flag
                                    // "1". Otherwise all three are empty strings and the flag is
                                    // "0".
                                    if (CheckoutActivity.OFFER_CODE.length() > 0) {
                                        offer_code = CheckoutActivity.OFFER_CODE;
                                        offer_type = CheckoutActivity.OFFER_TYPE;
                                        offer_value = CheckoutActivity.OFFER_VALUE;
                                        offer_applied = "1";
                                    } else {
                                        offer_code = "";
                                        offer_type = "";
                                        offer_value = "";
                                        offer_applied = "0";
                                    }

                                    // The server receives "0" as user_id when no login is stored.
                                    if (SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").size() > 0) {
                                        user_id = SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").get(0).getUser_id();
                                    } else {
                                        user_id = "0";
                                    }

                                    // NetworkUtil reports "404" for no connectivity; in that case
                                    // the request is never attempted.
                                    if (status.equalsIgnoreCase("404")) {
                                        Toast.makeText(this, "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        ConfirmOrderData(name, phone, email, adddress, city, item, qty, extra, extra_value,
                                                offer_applied, comment, offer_value, offer_code, offer_type, user_id, restoId, paymentMethod);
                                    }
                                } else if (paymentMethod.equalsIgnoreCase("Online Payment")) {
                                    Toast.makeText(this, "Call payment gateway", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            showKMAlert();
                        }
                    }else{
                        // Pickup path: same field checks, flattening and submit as the delivery
                        // path, but without the distance comparison.
                        if (validateFields(view)) {
                            String name = et_name.getText().toString();// Name
                            String email = et_email.getText().toString(); // Email
                            String phone = et_phone.getText().toString();// Mobile No
                            String adddress = et_address.getText().toString(); //address
                            String comment = et_comment.getText().toString(); // Comment
                            String city = et_city.getText().toString();//City/Town
                            String paymentMethod = spinner_paymentMethod.getSelectedItem().toString();
                            String offer_code, offer_type, offer_value, offer_applied, user_id;
                            restoId = MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getBranch_id();

                            ArrayList<String> itemList = new ArrayList<>();
                            ArrayList<String> qtyList = new ArrayList<>();
                            ArrayList<String> extraList = new ArrayList<>();
                            ArrayList<String> extraValueList = new ArrayList<>();
                            StringBuilder extraName = new StringBuilder();


                            for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {
                                extraName = new StringBuilder();
                                int extraPrice = 0;
                                itemList.add(CustomMenuAdapter.cartItemList.get(i).getSub_id().trim());
                                qtyList.add(CustomMenuAdapter.cartItemList.get(i).getQuantity().trim());
                                for (int j = 0; j < HomeFragment.extraList.size(); j++) {
                                    if (HomeFragment.extraList.get(j).getSub_id().equalsIgnoreCase(CustomMenuAdapter.cartItemList.get(i).getSub_id())) {
                                        extraName.append("-" + HomeFragment.extraList.get(j).getExtra_toppings());
                                        int extra_price = HomeFragment.extraList.get(j).getExtra_price();
                                        extraPrice += (Integer.parseInt(CustomMenuAdapter.cartItemList.get(i).getQuantity()) * extra_price);

                                    }
                                }
                                extraList.add(extraName.toString());
                                extraValueList.add(extraPrice + "");
                            }


                            String item = itemList.toString().replace("[", "").replace("]", "").replaceAll(" ", "").trim();
                            String qty = qtyList.toString().replace("[", "").replace("]", "").replaceAll(" ", "").trim();
                            String extra = extraList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
                            String extra_value = extraValueList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
                            Log.e("CART", "onClick: ... item=" + item + "...qty =" + qty + "..extra = " + extra + "....extra_value=" + extra_value);

                            if (paymentMethod.equalsIgnoreCase("Cash On Delivery")) {

                                String status = NetworkUtil.getConnectivityStatus(this);
                                if (CheckoutActivity.OFFER_CODE.length() > 0) {
                                    offer_code = CheckoutActivity.OFFER_CODE;
                                    offer_type = CheckoutActivity.OFFER_TYPE;
                                    offer_value = CheckoutActivity.OFFER_VALUE;
                                    offer_applied = "1";
                                } else {
                                    offer_code = "";
                                    offer_type = "";
                                    offer_value = "";
                                    offer_applied = "0";
                                }

                                if (SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").size() > 0) {
                                    user_id = SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").get(0).getUser_id();
                                } else {
                                    user_id = "0";
                                }

                                if (status.equalsIgnoreCase("404")) {
                                    Toast.makeText(this, "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
                                } else {
                                    ConfirmOrderData(name, phone, email, adddress, city, item, qty, extra, extra_value,
                                            offer_applied, comment, offer_value, offer_code, offer_type, user_id, restoId, paymentMethod);
                                }
                            } else if (paymentMethod.equalsIgnoreCase("Online Payment")) {
                                Toast.makeText(this, "Call payment gateway", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else{
                    // Reached whenever userDistance is 0 or -1, including on first open before
                    // LocationActivity has been used.
                    Toast.makeText(this, "Please Select your location", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * Shown when the user's distance exceeds the branch limit, both from onResume and from a
     * blocked confirm. It reads the limit text again from the branch list rather than using
     * restoDeliveryKM.
     */
    public void showKMAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("" + getResources().getString(R.string.app_name));
        alertDialog.setMessage("Sorry but this merchant delivers only within "+MenuActivity.branchList.get(MenuActivity.BRANCH_POS).getDeliveryDistance()+" Kilometers. If you can pickup the order then please proceed.");

        alertDialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing Proceed switches to pickup mode. onClick then skips the distance check
                // and onResume keeps the comment locked with this note.
                Util.IS_PICKUP="I will pickup my order";
                et_comment.setText(Util.IS_PICKUP);
                et_comment.setEnabled(false);
                dialog.cancel();
            }
        });

        // Cancel only unlocks the comment field; IS_PICKUP keeps its current value, so a blocked
        // order stays blocked until pickup is chosen or the location changes.
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                et_comment.setEnabled(true);
                et_comment.setHint("Enter Comment");
                dialog.cancel();

            }
        });
        alertDialog.show();
    }
    /**
     * Binds every form widget and stores the activity's content root, which validateFields walks
     * to find empty inputs.
     */
    private void setUpViews() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_city = (EditText) findViewById(R.id.et_city);
        et_address = (EditText) findViewById(R.id.et_address);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_location = (TextView) findViewById(R.id.et_location);

        spinner_restoaddress = (Spinner) findViewById(R.id.spinner_restoaddress);
        spinner_paymentMethod = (Spinner) findViewById(R.id.spinner_paymentMethod);

        btn_ConfirmOrder = (Button) findViewById(R.id.btn_ConfirmOrder);
        btn_ConfirmOrder.setOnClickListener(this);
        view = (ViewGroup) findViewById(android.R.id.content);

        // Prefills name, phone, email and city from the first stored user; address and comment are
        // always left for the user to type.
        if (SharedPrefsUtils.getArraylistUserPreference(getApplicationContext(), "LoginArrayList").size() > 0) {
            et_name.setText(UserList.get(0).getUser_name());
            et_phone.setText(UserList.get(0).getCell());
            et_email.setText(UserList.get(0).getEmail());
            et_city.setText(UserList.get(0).getCity());
        }

    }

    /**
     * Both spinners use the same item layout. Their first entry is the prompt added in onCreate,
     * so they open showing it.
     */
    private void SetSpinnerAddress() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, branchList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner_restoaddress.setAdapter(dataAdapter);

        ArrayAdapter<String> datasAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, paymentList);
        datasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner_paymentMethod.setAdapter(datasAdapter);
    }

    /**
     * Depth-first search in child order that returns the first EditText with empty text, or null
     * if none is empty. This covers every EditText under the root, including the comment field. A
     * non-null result from a nested group stops the outer loop at once.
     */
    private EditText traverseEditTexts(ViewGroup v) {
        EditText invalid = null;

        for (int i = 0; i < v.getChildCount(); i++) {
            Object child = v.getChildAt(i);
            if (child instanceof EditText) {
                EditText et = (EditText) child;
                if (et.getText().length() == 0) {
                    invalid = et;
                    break;
                }
            } else if (child instanceof ViewGroup) {
                // recursively call this method
                invalid = traverseEditTexts((ViewGroup) child);
                if (invalid != null) {
                    break;
                }
            }
        }
        return invalid;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets the error and the
     * focus. The order is: any empty field, then the email format, then a phone of exactly 10
     * characters, then a payment method other than the prompt. Returns true only when all pass.
     */
    private boolean validateFields(ViewGroup mainLayout) {

        EditText emptyField = traverseEditTexts(mainLayout);

        if (emptyField != null) {
            emptyField.setError(Html.fromHtml("<font color='red'>This field cannot be empty.</font>"));
            emptyField.requestFocus();
        } else {
            EditText mEmail = (EditText) findViewById(R.id.et_email);
            if (mEmail != null) {
                String email = mEmail.getText().toString();
                boolean flag = Patterns.EMAIL_ADDRESS.matcher(email).matches();

                if (flag == false) {
                    mEmail.setError(Html.fromHtml("<font color='red'>Enter valid email address</font>"));
                    mEmail.requestFocus();
                    return false;
                }
            }

            EditText mPhone = (EditText) findViewById(R.id.et_phone);
            String phone = mPhone.getText().toString();

            // Both bounds are 10, so only a length of exactly 10 reaches the payment check; 9 or
            // 11 characters get the phone error.
            if (phone.length() >= 10 && phone.length() <= 10) {

                int  paymentmethod = spinner_paymentMethod.getSelectedItemPosition();
                if (paymentmethod == 0) {
                    Toast.makeText(this, "Please select the payment method", Toast.LENGTH_LONG).show();
                } else {
                    return true;
                }

            } else {
                mPhone.setError(Html.fromHtml("<font color='red'>Phone number must be 10 character</font>"));
                mPhone.requestFocus();
            }
        }
        return false;
    }

    /**
     * Sends all order fields in one call whose parameter order must match
     * WebServiceAPI.ConfirmOrderData. A non-cancelable progress dialog blocks the screen until a
     * callback dismisses it.
     */
    private void ConfirmOrderData(String name, String cell, String email, String address, String city,
                                  String item, String qty, String extra, String extra_value, String offer_applied,
                                  String comment, String offer_value, String offer_code, String offer_type,
                                  String user_id, String restoId, String payment_type) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();
        // A new Retrofit instance is built on every submit, with Gson as the converter, although
        // the reply is read as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.restaurant.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WebServiceAPI service = retrofit.create(WebServiceAPI.class);

        Call<ResponseBody> call = service.ConfirmOrderData(name, cell, email, address, city, item, qty, extra, extra_value,
                offer_applied, comment, offer_value, offer_code, offer_type, user_id, restoId, payment_type);


        Log.e("TAG", "ConfirmOrderData: " + name + "......name..." + cell + "......cell..." + email + "......email..." +
                address + "......address..." + city + "......city..." + item + "......item..." + qty +
                "......qty..." + extra + "......extra..." + extra_value + "......extra_value..." + offer_applied +
                "......offer_applied..." + comment + "......comment..." + offer_value + "......OFFER_VALUE..." + offer_code
                + "......OFFER_CODE..." + offer_type + "......OFFER_TYPE..." + payment_type + "...restoId+" + restoId + "...user_id.. " + user_id);

        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can show toasts and start activities
        // directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String result;
                try {
                    // For an unsuccessful HTTP status body() is null, so this throws. The catch
                    // below then shows the connection toast, and the dialog is still dismissed.
                    result = response.body().string();
                    Log.e("Home Fragment", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);


                    // The reply's status key is read as "staus". "0" together with msg "Success"
                    // is the only case that clears the cart; "0" with any other msg shows nothing.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            String message = json.getString("message");
                            Toast.makeText(ConfirmOrder.this, message, Toast.LENGTH_SHORT).show();

                            // Resets the shared cart and offer state in the adapter and checkout
                            // screen so the next order starts empty.
                            CustomMenuAdapter.finalPrice = 0.0;
                            CustomMenuAdapter.cartCounter = 0;
                            CustomMenuAdapter.cartItemList = new ArrayList<>();
                            CustomMenuAdapter.itemNameList = new ArrayList<>();
                            CheckoutActivity.OFFER_CODE = "";
                            CheckoutActivity.OFFER_TYPE = null;
                            CheckoutActivity.discount_value = 0;

                            // Writes to MenuActivity's static title view before navigating.
                            // CLEAR_TOP brings back an existing MenuActivity and closes the
                            // screens above it, including this one.
                            MenuActivity.tv_title.setText("HOME");
                            Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    } else if (json.getString("staus").equalsIgnoreCase("1")) {

                        String error = json.getString("message");
                        Toast.makeText(ConfirmOrder.this, "" + error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ConfirmOrder.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ConfirmOrder.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // Dismissed after every path through onResponse, including the catch, so the
                // screen never stays blocked.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                Toast.makeText(ConfirmOrder.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });


    }

}
