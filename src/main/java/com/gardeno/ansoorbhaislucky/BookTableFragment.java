/*
 * Lets a user book a table at one of the restaurant branches listed in MenuActivity.branchList. A
 * spinner built from two parallel lists, with a placeholder at index 0, selects the branch and
 * sets resto_id. Date and time pickers fill two text views. The book button runs validateFields,
 * reads the user id from shared preferences (defaulting to "0"), checks connectivity and then
 * calls UploadTableData. That method posts the form, and on success the main fragment container is
 * replaced with HomeFragment.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.retrofit.WebServiceAPI;
import com.gardeno.ansoorbhaislucky.utils.NetworkUtil;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.special.ResideMenu.ResideMenu;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookTableFragment extends Fragment implements TimePickerDialog.OnTimeSetListener,DatePickerDialog.OnDateSetListener {
    private View parentView;
    private ResideMenu resideMenu;

    private Spinner spinner_address;
    private EditText et_name,et_phone,et_email,et_message,et_party;
    private TextView tv_register;

    private ImageView iv_date,iv_time;

    private TextView  et_date,et_time;

    private Button btn_bookTable;

    RelativeLayout rel_date, rel_time;
    /**
     * Parallel lists: the same index in AddressList and AddressID refers to the same branch, and
     * index 0 holds the placeholder in both.
     */
    ArrayList<String> AddressList = new ArrayList<String>();
    ArrayList<String> AddressID = new ArrayList<String>();
    /**
     * Null until the spinner reports a selection, then the AddressID entry for the selected
     * position.
     */
    String resto_id = null;




    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.frg_book_table, container, false);
        setUpViews();


        // The placeholder goes in first so that spinner positions line up with list indexes. With
        // two branches, both lists have three entries and the branches sit at 1 and 2.
        AddressList.add(0,"Select Address");
        AddressID.add(0,"IDS");

        for(int i=0;i<MenuActivity.branchList.size();i++)
        {
            AddressList.add(MenuActivity.branchList.get(i).getLocation());
            AddressID.add(MenuActivity.branchList.get(i).getBranch_id());
        }
        SetSpinnerAddress();

        // The current date and time are the pickers' starting values.
        Calendar now = Calendar.getInstance();

        // Created once and shown from both the date icon and the date row.
        final DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));


        // The last argument selects 24-hour mode in this picker library.
        final TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );
        tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));

        iv_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        iv_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }
        });



        btn_bookTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The empty-field search walks every EditText under the container passed to
                // onCreateView, not only this fragment's own views.
                if (validateFields(container)) {

                    String name = et_name.getText().toString();
                    String cell = et_phone.getText().toString();
                    String email = et_email.getText().toString();
                    String comment = et_message.getText().toString();
                    String party_size = et_party.getText().toString();
                    String date = et_date.getText().toString();
                    String time = et_time.getText().toString();

                    // Sent as "0" when no logged-in user is stored in preferences.
                    String user_id = "0";

                    ArrayList arrayList = SharedPrefsUtils.getArraylistUserPreference(BookTableFragment.this.getContext(), "LoginArrayList");
                    if (arrayList.size() > 0) {
                        UsersData data = (UsersData) arrayList.get(0);
                        user_id = data.getUser_id();
                    }
                    String status = NetworkUtil.getConnectivityStatus(getContext());

                    // A "404" status from NetworkUtil is handled as no connection, and no request
                    // is sent.
                    if (status.equalsIgnoreCase("404")) {
                        Toast.makeText(getActivity(), "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        UploadTableData(name, cell, email, comment, party_size, date, time, resto_id, user_id);
                    }

                }
            }
        });


        rel_date.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                dpd.show(getActivity().getFragmentManager(),"Datepickerdialog");
            }
        });

        rel_time.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }
        });

        return parentView;
    }

    private void setUpViews() {
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();

        iv_date=(ImageView)parentView.findViewById(R.id.iv_date);
        iv_time=(ImageView)parentView.findViewById(R.id.iv_time);

        et_date=(TextView)parentView.findViewById(R.id.et_date);
        et_time=(TextView)parentView.findViewById(R.id.et_time);
        et_message=(EditText)parentView.findViewById(R.id.et_message);
        et_party=(EditText)parentView.findViewById(R.id.et_party);
        et_email=(EditText)parentView.findViewById(R.id.et_email);
        et_phone=(EditText)parentView.findViewById(R.id.et_phone);
        et_name=(EditText)parentView.findViewById(R.id.et_name);

        btn_bookTable=(Button)parentView.findViewById(R.id.btn_bookTable);

        spinner_address = (Spinner)parentView.findViewById(R.id.spinner_address);
        rel_date = (RelativeLayout) parentView.findViewById(R.id.rel_date);
        rel_time = (RelativeLayout) parentView.findViewById(R.id.rel_time);

        spinner_address.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields the placeholder id "IDS"; validateFields blocks submission
                // while position 0 is selected.
                resto_id = AddressID.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based
        et_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Also unpadded: hour 9, minute 5, second 0 becomes "9:5:0".
        et_time.setText(hourOfDay + ":" + minute + ":" + second);
    }

    private void SetSpinnerAddress() {

        // The adapter needs a context, so it is only set while the fragment is attached.
        if (getActivity()!=null)
        {
            // spinner_item styles the closed spinner and the platform dropdown layout styles the
            // open list.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, AddressList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_address.setAdapter(dataAdapter);
        }
    }

    /**
     * Depth-first search in child order that returns the first EditText with no text, or null if
     * every EditText has text. A match found inside a nested group stops the loop; a nested null
     * lets the search go on to later siblings.
     */
    private EditText traverseEditTexts(ViewGroup v) {
        EditText et = null;

        for(int i = 0; i < v.getChildCount(); i++) {
            Object child = v.getChildAt(i);

            if (child instanceof EditText) {
                EditText text = (EditText)child;
                if( text.getText().length() == 0) {
                    return text;
                }
            } else if(child instanceof ViewGroup) {
                et = traverseEditTexts((ViewGroup)child);

                if (et != null) {
                    break;
                }

            }
        }
        return et;
    }


    /**
     * Checks run in order: any empty field, then email pattern, then phone length, then branch
     * selection. Only the first failure gets an error or toast, and true is returned only when all
     * of them pass.
     */
    private boolean validateFields(ViewGroup mainLayout) {
        boolean shouldProceed = false;
        EditText et_empty = traverseEditTexts(mainLayout);

        if(et_empty != null) {
            et_empty.setError(Html.fromHtml("<font color='red'>This field cannot be empty.</font>"));

            // Request focus to edit box for error to be shown on focus of empty edit box
            et_empty.requestFocus();
        }

        else {
            // Looked up again from parentView, shadowing the field of the same name; a null lookup
            // skips the email check.
            EditText et_email = (EditText) parentView.findViewById(R.id.et_email);
            if (et_email != null) {
                String emailAddress = et_email.getText().toString();
                boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();

                if (!isValidEmail) {
                    et_email.setError(Html.fromHtml("<font color='red'>Enter valid email address</font>"));
                    et_email.requestFocus();

                    return shouldProceed;
                }
            }

            EditText et_phone = (EditText) parentView.findViewById(R.id.et_phone);
            String str_phone = et_phone.getText().toString();

            // The length must be exactly 10 characters of any kind, so "12345" fails, as does an
            // 11-character entry.
            if (str_phone.length() < 10 || str_phone.length() > 10) {
                et_phone.setError(Html.fromHtml("<font color='red'>Phone number must be 10 character</font>"));
                et_phone.requestFocus();
            }
            else if (spinner_address.getSelectedItemPosition() == 0) {
                Toast.makeText(getActivity(), "Please select the address", Toast.LENGTH_SHORT).show();
            }
            else
                shouldProceed = true;
        }

        return shouldProceed;


    }
    private void UploadTableData(String name, String cell, String email, String comment, String party_size, String date, String time, String resto_id, String user_id) {

        // A local final so the anonymous callbacks can dismiss it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading please wait...");
        dialog.setTitle(R.string.app_name);
        dialog.setCancelable(false);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.food-ordering.example/resto/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WebServiceAPI service = retrofit.create(WebServiceAPI.class);

        Call<ResponseBody> call = service.uploadBookTableData(name, cell, email, comment, party_size, date, time, resto_id, user_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();

                    Log.e("Home Fragment", "onResponse: ......." + "down" + result);
                    JSONObject json = new JSONObject(result);
                    // "staus" "0" counts as success only when "msg" is also "Success"; "0" with
                    // any other msg just dismisses the dialog. "1" shows the server's message, and
                    // any other status shows a no-connection toast.
                    if (json.getString("staus").equalsIgnoreCase("0")) {
                        if (json.getString("msg").equalsIgnoreCase("Success")) {
                            String message = json.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                            MenuActivity.tv_title.setText("HOME");
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment, new HomeFragment(), "fragment")
                                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                    .commit();
                        }
                    } else if (json.getString("staus").equalsIgnoreCase("1")) {
                        String error = json.getString("message");
                        Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback may arrive after the fragment is detached, so the toast needs
                    // an attached activity.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // Dismissed after the try/catch so every response path releases the dialog.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MenuActivity", "onResponse: ......." + t.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                // Network failures also release the blocking dialog.
                dialog.dismiss();
            }
        });
    }

}
