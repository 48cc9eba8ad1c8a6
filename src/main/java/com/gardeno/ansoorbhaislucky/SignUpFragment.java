/*
 * Handles user registration: a form of name, email, phone, password and city is validated, then
 * posted to the server, and the returned user becomes the stored login. A tap on the sign-up
 * button runs validateFields (blank fields first, then email format, then a ten-digit phone), then
 * the connectivity check, and only then calls RegistrationData. RegistrationData enqueues an
 * asynchronous Retrofit call. Its callback parses the JSON reply, saves the user list under the
 * "LoginArrayList" preference key and renames the first left ResideMenu item to "Log Out".
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registration form. A successful sign-up stores the user in shared preferences as the login
 * record and opens HomeFragment, or ConfirmOrder when the checkout screens host the form.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {

    private View parentView;
    private ResideMenu resideMenu;
    private ImageView title_bar_left_menu,iv_back;
    private Toolbar toolbar;
    private EditText et_name,et_email,et_phone,et_pass,et_city;
    private Button bt_signup;
    private TextView tv_register;
    /**
     * Set in onCreateView after setUpViews. validateFields searches this parent rather than
     * parentView, and the parent holds the form once the fragment's view is attached to it.
     */
    ViewGroup container;
    /**
     * Starts empty on each instance, so the list saved after a sign-up holds only users added
     * through this instance.
     */
    ArrayList<UsersData> LoginArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_signup, container, false);
        setUpViews();
        this.container=container;
        return parentView;
    }

    private void setUpViews()
    {
        // Taken from MenuActivity's static field, so that field must be set before this view is
        // built, whichever activity hosts the form.
        resideMenu = MenuActivity.resideMenu;
        et_name= (EditText)parentView.findViewById(R.id.et_name);
        et_email= (EditText)parentView.findViewById(R.id.et_email);
        et_phone= (EditText)parentView.findViewById(R.id.et_phone);
        et_pass= (EditText)parentView.findViewById(R.id.et_pass);
        et_city= (EditText)parentView.findViewById(R.id.et_city);
        bt_signup=(Button)parentView.findViewById(R.id.bt_signup);
        bt_signup.setOnClickListener(this);


    }

    @Override
    public void onClick(View v)

    {
        switch (v.getId())
        {
            case R.id.bt_signup:
                // All three checks must pass before any value is read or the network is touched.
                if (validateFields(container))
                {
                    // Values are trimmed here, as validation read them, so an entry of spaces
                    // fails the empty check.
                    String name = et_name.getText().toString().trim();
                    String email = et_email.getText().toString().trim();
                    String cell = et_phone.getText().toString().trim();
                    String pass = et_pass.getText().toString().trim();
                    String city = et_city.getText().toString().trim();
                    if (NetworkUtil.getConnectivityStatus(getContext()).equalsIgnoreCase("404"))
                    {
                        Toast.makeText(getActivity(), "Please Check your internet Connection",
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {


                        // Arguments go in the order name, cell, email, pass, city, which matches
                        // RegistrationData's parameters and, from there, uploadRegisterData.
                        RegistrationData(name,cell,email,pass,city);

                    }


                }


                break;
        }
    }
    /**
     * Depth-first search returning the first EditText with no text but spaces, or null if every
     * one is filled.
     */
    private EditText traverseEditTexts(ViewGroup v) {
        EditText firstError = null;
        for(int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if(child instanceof EditText) {
                EditText et = (EditText) child;
                if(et.getText().toString().trim().length() == 0) {
                    return et;
                }
            } else if(child instanceof ViewGroup) {
                // Recurses into nested layouts; a non-null result ends the whole search at once.
                firstError = traverseEditTexts((ViewGroup) child);
                if(firstError != null) {
                    return firstError;
                }
            }
        }
        // Reached only when no EditText in this group is blank, so the value here is null.
        return firstError;
    }

    private boolean validateFields(ViewGroup mainLayout) {
        // Only the first failing check is flagged: each failing branch sets an error, takes focus
        // and returns, so later checks don't run.
        EditText firstError = traverseEditTexts(mainLayout);
        if(firstError != null) {


            // Html.fromHtml colours the message red in the field's error popup.
            firstError.setError(Html.fromHtml("<font color='red'>This field cannot be empty.</font>"));
            firstError.requestFocus();
            return false;
        }

        //EMAIL ADDRESS VALIDATION
        EditText emailId = (EditText) parentView.findViewById(R.id.et_email);
        if(emailId!=null)
        {
            String getEmailId = emailId.getText().toString();
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            Matcher matcher = pattern.matcher(getEmailId);
            boolean emailfound = matcher.matches();

            if(!emailfound)
            {
                emailId.setError(Html.fromHtml("<font color='red'>Enter valid email address</font>"));
                emailId.requestFocus();



                return false;
            }

        }

        EditText phne = (EditText)parentView.findViewById(R.id.et_phone);
        // Read untrimmed like the email, so a leading or trailing space changes the length or
        // fails the digit check.
        String phone = phne.getText().toString();

        // Both bounds accept exactly 10 characters, and each must be a digit; "98765 4321" fails.
        if (phone.length()>=10 && phone.length()<=10 && TextUtils.isDigitsOnly(phone)){
            return true;
        } else {
            phne.setError(Html.fromHtml("<font color='red'>Phone number must be 10 character</font>"));
            phne.requestFocus();
            return false;
        }

    }

    private  void RegistrationData(String etName, String etCell, String etEmail, String etPass, String etCity)
    {
        // Not cancelable; both callbacks dismiss it, so the form stays blocked until the reply or
        // failure arrives.
        final ProgressDialog dialog= new ProgressDialog(getActivity());
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        // A new Retrofit instance is built for each registration, and the raw ResponseBody reply
        // is parsed by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.eatery.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = service.uploadRegisterData(etName,etCell,etEmail,etPass,etCity);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // response.body() is null for a non-2xx reply, so such a reply throws here and
                    // shows the connection toast from the catch.
                    String result = response.body().string();
                    Log.e("Home Fragment", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);
                    // A success body must contain both "message" and "data". A missing one throws,
                    // and the catch shows the connection message.
                    if (json.getString("staus").equalsIgnoreCase("0")) {

                        // Under status "0", a msg other than "Success" saves nothing and changes
                        // no screen; only the dialog closes.
                        if (json.getString("msg").equalsIgnoreCase("Success")) {

                            String message = json.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            JSONObject obj = json.getJSONObject("data");

                            UsersData userData = new UsersData();


                            userData.setUser_id(obj.getString("user_id"));
                            userData.setUser_name(obj.getString("user_name"));
                            userData.setEmail(obj.getString("email"));
                            userData.setCell(obj.getString("cell"));
                            userData.setCity(obj.getString("city"));

                            // The user is appended to this instance's list, and the whole list is
                            // saved under "LoginArrayList", the key ReviewFragment checks for a
                            // login.
                            LoginArrayList.add(userData);
                            SharedPrefsUtils.setArraylistUserPreference(getContext(), "LoginArrayList", LoginArrayList);
                            resideMenu.getMenuItems(ResideMenu.DIRECTION_LEFT).get(0).setTitle("Log Out");
                            // getLocalClassName gives the class name relative to the app package,
                            // so only a MenuActivity host matches and gets HomeFragment swapped
                            // in. Any other host must contain a tv_title view, which is set before
                            // ConfirmOrder starts.
                            if (getActivity().getLocalClassName().equalsIgnoreCase("MenuActivity")) {
                                MenuActivity.tv_title.setText("HOME");

                                getFragmentManager().beginTransaction().replace(R.id.main_fragment, new HomeFragment(), "fragment")
                                        .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .commit();
                            } else {
                                ((TextView) getActivity().findViewById(R.id.tv_title)).setText("CONFIRMATION");
                                startActivity(new Intent(getActivity(), ConfirmOrder.class));
                            }
                            Log.e("TAG", "onResponse: "+LoginArrayList.size());

                        }


                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        // Status "1" shows the server's "message" text, while ReviewFragment's
                        // status "1" shows "msg".
                        String error = json.getString("message");
                       Toast.makeText(getActivity(), ""+error, Toast.LENGTH_SHORT).show();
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
                // on every reply.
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
