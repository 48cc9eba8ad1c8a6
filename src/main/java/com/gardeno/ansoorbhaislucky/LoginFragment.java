/*
 * Shows a phone-and-password login form. After checking that every field is filled and the phone
 * has ten characters, it posts the credentials with Retrofit. On a successful reply the user
 * record is saved to shared preferences and the first left side-menu item is retitled "Log Out".
 * The next screen depends on the host activity: HomeFragment inside MenuActivity, or the
 * ConfirmOrder activity from the checkout and customise screens, while the register link swaps
 * this fragment for SignUpFragment in whichever container holds it.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginFragment extends Fragment {
    private View parentView;
    private TextView tv_register;
    private Button btn_login;
    private EditText etNumber,etPassword;
    /**
     * Kept for the life of this fragment instance, so each successful login appends another user
     * and the whole list is saved again.
     */
    private ArrayList<UsersData> LoginArrayList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.login, container, false);
        setUpViews();

        tv_register=(TextView)parentView.findViewById(R.id.tv_register);
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TextView)MenuActivity.toolbar.findViewById(R.id.tv_title)).setText("SIGN IN");
                // into this form's own container: main_fragment, or fl_login on the checkout screens
                getFragmentManager().beginTransaction().replace(getId(), new SignUpFragment(), "fragment").setTransitionStyle(4099).commit();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // container is the parent view group passed to onCreateView, so validation walks
                // every EditText in it, this form's fields included.
                if (validateFields(container)) {
                    String phone=etNumber.getText().toString();
                    String pass=etPassword.getText().toString();
                    // The host's getLocalClassName picks the destination; a host other than these
                    // three sends no request at all.
                    if(getActivity().getLocalClassName().equalsIgnoreCase("MenuActivity")){
                        LoginData(phone,pass,"Home");
                    }
                    else if(getActivity().getLocalClassName().equalsIgnoreCase("CheckoutActivity") || getActivity().getLocalClassName().equalsIgnoreCase("CustomizeActivity")){
                        LoginData(phone,pass,"ConfirmOrder");
                    }

                }
            }
        });

        return parentView;
    }

    private void setUpViews() {

        etNumber=(EditText)parentView.findViewById(R.id.etNumber);
        etPassword=(EditText)parentView.findViewById(R.id.etPassword);
        btn_login=(Button)parentView.findViewById(R.id.btn_login);


    }

    /**
     * Always targets R.id.main_fragment, unlike the register link, which replaces this fragment's
     * own container.
     */
    public static void changeFragment(Fragment targetFragment, FragmentActivity act) {
        act.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(4099)
                .commit();
    }
    /**
     * Depth-first search in child order that returns the first EditText with no text, or null if
     * all are filled. Example: a filled etNumber followed by an empty etPassword returns
     * etPassword.
     */
    private EditText traverseEditTexts(ViewGroup v) {

        EditText invalidFeild = null;
        for (int index = 0; index < v.getChildCount(); index++) {
            View child = v.getChildAt(index);
            if (child instanceof EditText) {
                EditText edt = (EditText) child;
                if (edt.getText().length() == 0) {
                    invalidFeild = edt;
                    break;
                }
            } else if (child instanceof ViewGroup) {
                invalidFeild = traverseEditTexts((ViewGroup) child);
                if (invalidFeild != null) {
                    break;
                }
            }
        }
        return invalidFeild;
    }
    /**
     * Returns true only when no EditText is empty and the phone text is exactly 10 characters; the
     * password is checked only for being non-empty. The first failing field gets a red error and
     * focus, so "98765" fails with the ten-character message.
     */
    private boolean validateFields(ViewGroup mainLayout) {

        boolean isPasswordMinMax=false;
        EditText invalidFeild = traverseEditTexts(mainLayout);
        if(null != invalidFeild){
            invalidFeild.setError(Html.fromHtml("<font color='red'>This field cannot be empty.</font>"));
            invalidFeild.requestFocus();
        }else {
            EditText et_phone=(EditText)parentView.findViewById(R.id.etNumber);
            String phone=et_phone.getText().toString();
            if (phone.length() >= 10 && phone.length()<=10) {
                isPasswordMinMax=true;
            }else {
                et_phone.setError(Html.fromHtml("<font color='red'>Phone number must be 10 character</font>"));
                et_phone.requestFocus();
            }
        }


        return isPasswordMinMax;
    }

    /**
     * The dialog cannot be cancelled by the user; it is dismissed after every onResponse path and
     * in onFailure.
     */
    private void LoginData(String phone,String pass,final String screen) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder().
                baseUrl("https://www.food-service.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        WebServiceAPI service = retrofit.create(WebServiceAPI.class);
        Call<ResponseBody> call = service.getLoginData(phone,pass);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String result = response.body().string();
                    Log.e("Home Fragment", "onResponse: .......down" + result);
                    JSONObject json = new JSONObject(result);
                    // The server's status key is "staus"; status "0" with a msg other than
                    // "Success" does nothing but close the dialog.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            JSONObject obj = json.getJSONObject("data");
                            UsersData userData = new UsersData();
                            userData.setUser_id(obj.getString("user_id"));
                            userData.setUser_name(obj.getString("user_name"));
                            userData.setEmail(obj.getString("email"));
                            userData.setCell(obj.getString("cell"));
                            userData.setCity(obj.getString("city"));
                            LoginArrayList.add(userData);
                            SharedPrefsUtils.setArraylistUserPreference(getContext(), "LoginArrayList", LoginArrayList);

                            // Treats the first left menu item as the login entry; if the menu has
                            // none, get(0) throws and the catch shows the connection toast.
                            ResideMenuItem resideMenuItem=MenuActivity.resideMenu.getMenuItems(ResideMenu.DIRECTION_LEFT).get(0);
                            resideMenuItem.setTitle("Log Out");
                            Log.e("TAG", "onResponse: "+LoginArrayList.size());

                            SharedPrefsUtils.hideKeyboard(null,getActivity());

                            if(screen.equalsIgnoreCase("Home")) {
                                MenuActivity.tv_title.setText("HOME");
                                changeFragment(new HomeFragment(), getActivity());
                                Toast.makeText(getActivity(),"You are successfully loged in",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                ((TextView) getActivity().findViewById(R.id.tv_title)).setText("CONFIRMATION");
                                Intent intent=new Intent(getActivity(),ConfirmOrder.class);
                                startActivity(intent);
                            }

                        }
                    }
                    else if (json.getString("staus").equalsIgnoreCase("1")) {
                        // Failed logins carry their text under "message", not "msg", and clear
                        // both input fields.
                        String error = json.getString("message");
                        Toast.makeText(getActivity(), ""+error, Toast.LENGTH_SHORT).show();
                        etNumber.setText("");
                        etPassword.setText("");
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The fragment may be detached by the time the reply arrives, so the toast is
                    // skipped when there is no activity.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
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
