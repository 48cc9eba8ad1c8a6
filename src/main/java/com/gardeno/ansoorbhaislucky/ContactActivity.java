/*
 * Shows a contact screen for the first branch: a map marker placed at that branch's coordinates, a
 * text block built from the first address entry, and three tappable rows that open a dial picker,
 * a social page or a website. onCreate sets the static coordinate before it requests the map,
 * because onMapReady reads it when the map arrives asynchronously. All data comes from static
 * lists held by MenuActivity. Those lists must be filled and non-empty before this screen opens,
 * or get(0) throws.
 */
package com.gardeno.ansoorbhaislucky;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardeno.ansoorbhaislucky.adapter.CallAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactActivity extends AppCompatActivity implements OnMapReadyCallback {

    private LinearLayout ll_call,ll_facebook, ll_website;
    private TextView tv_addressValue;
    /**
     * Starting coordinate, replaced in onCreate by the first branch's latitude and longitude
     * parsed from strings. Because it is static, every instance shares it and onMapReady uses
     * whatever value was set last.
     */
    static LatLng PARIS = new LatLng(19.104967, 73.009674);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        // Parsed before getMapAsync so the callback sees the branch position. A latitude or
        // longitude string that is not a number throws NumberFormatException here, and the screen
        // fails to open.
        PARIS = new LatLng(Double.parseDouble(MenuActivity.branchList.get(0).getLatitude()), Double.parseDouble(MenuActivity.branchList.get(0).getLongitude()));

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        final ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
        tv_addressValue=(TextView)findViewById(R.id.tv_addressValue);
        ll_call=(LinearLayout)findViewById(R.id.ll_call);
        ll_facebook=(LinearLayout)findViewById(R.id.ll_facebook);
        ll_website=(LinearLayout)findViewById(R.id.ll_website);

        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog();
            }
        });
        ll_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebSite();

            }
        });
        ll_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Facebook();
            }
        });

        // Only the first address entry is shown here, although CallDialog gathers numbers from
        // every entry in the list.
        tv_addressValue.setText("Address: "+MenuActivity.addressList.get(0).getAddress()+"\nPh.NO.: "
                +MenuActivity.addressList.get(0).getCell()+"\nEmail: "+MenuActivity.addressList.get(0).getEmail()
        +"\nOpening Time: "+MenuActivity.addressList.get(0).getOpening_time());

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Add a marker at the restaurant and move the camera

        googleMap.addMarker(new MarkerOptions().title(MenuActivity.addressList.get(0).getAddress()).position(PARIS));
        // Jumps straight to zoom 15 on the marker. The next call then animates out to zoom 10 over
        // 2000 ms, so the map ends on the wider area around the branch.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PARIS, 15));
        // Zoom out, animating the camera.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

    }


    /**
     * Calls finish after the default back handling so this activity is closed rather than kept.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds one flat list of phone numbers by splitting each address entry's cell string on
     * commas. For example, "111,222" in one entry and "333" in another give three rows. Picking a
     * row opens the dialer with that number filled in; it does not place the call. Numbers are not
     * trimmed, so a space after a comma stays in the dialled text.
     */
    private void CallDialog()
    {
        ArrayList<String> NumberList=new ArrayList<>();
        for(int i=0;i<MenuActivity.addressList.size();i++)
        {
            List<String> callList = Arrays.asList(MenuActivity.addressList.get(i).getCell().split(","));
            NumberList.addAll(callList);
        }
        Log.e("TAG", "CallDialog: ..."+NumberList.size());
         new MaterialDialog.Builder(this)
                .title("Call The Restaurant")
                .adapter(new CallAdapter(this, NumberList), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // 'which' is the row index, and it matches NumberList because the adapter
                        // was built from that same list.
                        String phone = NumberList.get(which);
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        startActivity(intent);
                    }
                })
                .negativeText("CANCEL")
                .show();
    }
    private void Facebook()
    {
        // Opens a fixed address in whichever installed app handles web links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com"));
        startActivity(browserIntent);
    }
    private void WebSite()
    {
        // Opens a fixed address in whichever installed app handles web links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.food-ordering.example/   "));
        startActivity(browserIntent);
    }
}
