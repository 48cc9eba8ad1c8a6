/*
 * Drives the table booking form, the review flow and the contact screen through the running app,
 * and checks both what the screens show and what the stub server logged. Each test starts the app
 * with startApp and reaches a screen through a home tile or the side menu. It fills fields through
 * small helpers, then waits on the main looper until the network answer changes the shown fragment
 * or toast. A login is written straight into shared preferences by logIn, so the app finds a
 * stored user; without it the app runs as a guest, and booking requests then carry user_id=0.
 * Storage permission is granted or denied on the shadow application, and the activity's permission
 * callback is then called by hand.
 */
package com.gardeno.ansoorbhaislucky;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a table, add a review and the contact screen, against the stub server. */
public class BookingReviewContactTest extends AppTest {

    /**
     * One array serves both the grant and deny calls on the shadow application and the hand-made
     * onRequestPermissionsResult calls, so index 0 always names the permission the activity asked
     * for.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Stores the seed user as logged in, the form LoginFragment stores it in. */
    private static void logIn() {
        // Seed user with id 1, which later shows up as user_id=1 in the booking request; the name
        // set here is the one the review toast thanks.
        UsersData asha = new UsersData();
        asha.setUser_id("1");
        asha.setUser_name("Asha Patil");
        asha.setCell("9876543210");
        ArrayList<UsersData> list = new ArrayList<>();
        list.add(asha);
        // The key must be the one the app reads its login from. Writing it before startApp, or
        // between two taps on the review button as the login-check test does, makes the app treat
        // the user as logged in without going through the login screen.
        SharedPrefsUtils.setArraylistUserPreference(RuntimeEnvironment.getApplication(), "LoginArrayList", list);
    }

    /**
     * Navigation is asserted by the class of the fragment in main_fragment, since MenuActivity
     * swaps its screens in that container.
     */
    private static Fragment shown(MenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * Sets all five booking fields on every call, so each later call replaces the earlier values.
     * Only phone, email and party size vary between the cases that follow.
     */
    private static void fill(MenuActivity a, String phone, String email, String party) {
        ((EditText) a.findViewById(R.id.et_name)).setText("92000 Guest");
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_email)).setText(email);
        ((EditText) a.findViewById(R.id.et_party)).setText(party);
        ((EditText) a.findViewById(R.id.et_message)).setText("Window seat");
    }

    /** Opens a date or time picker by the given view and confirms what it shows. */
    private static void pick(MenuActivity a, int view, String tag) {
        // The picker is a framework DialogFragment, so it is looked up on getFragmentManager, not
        // the support manager, by the tag it was shown with. Pressing its ok button accepts
        // whatever value the picker opened on, so the tests can check only the format of the date
        // and time.
        click(a.findViewById(view));
        DialogFragment picker = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        click(picker.getDialog().findViewById(R.id.ok));
    }

    /**
     * setSelection only posts the selection callback; idling the main looper delivers it, so the
     * fragment records the branch before the next click. Position 0 is the prompt, and positions 1
     * and 2 go out as resto_id 1 and 2.
     */
    private static void choose(MenuActivity a, int branch) {
        ((Spinner) a.findViewById(R.id.spinner_address)).setSelection(branch);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes an 8x8 PNG into a public storage folder so that the app's image chooser can list it;
     * addAReview later reads the width 8 back from the image view.
     */
    private static File picture(String folder, String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File png = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * The chooser is an alert dialog of file names, so the item to tap is found by its text rather
     * than by a fixed position.
     */
    private static void selectImage(MenuActivity a, String name) {
        click(a.findViewById(R.id.bt_imageSelect));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf(name));
    }

    /**
     * Null until some toast has been shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookATableFromHome() throws Exception {
        // No logIn here, so the booking goes out as a guest, which the request's user_id=0
        // confirms.
        MenuActivity activity = startApp();
        click(activity.findViewById(R.id.ll_bookTable));
        assertTrue(shown(activity) instanceof BookTableFragment);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_address);
        assertEquals("Select Address", spinner.getSelectedItem());
        // Three entries: the prompt and two branches, with the second branch at position 2.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Vashi, Navi Mumbai", spinner.getAdapter().getItem(2));

        fill(activity, "9200000001", "guest1@booking.test", "4");
        // Here the pickers are opened from the icons, and in the refusal test from the rows, so
        // both views of each field are exercised.
        pick(activity, R.id.iv_date, "Datepickerdialog");
        pick(activity, R.id.rel_time, "Timepickerdialog");
        String date = ((TextView) activity.findViewById(R.id.et_date)).getText().toString();
        String time = ((TextView) activity.findViewById(R.id.et_time)).getText().toString();
        assertTrue(date, date.matches("\\d{1,2}-\\d{1,2}-\\d{4}"));
        // Seconds come out as a single unpadded 0.
        assertTrue(time, time.matches("\\d{1,2}:\\d{1,2}:0"));
        choose(activity, 2);
        click(activity.findViewById(R.id.btn_bookTable));

        // The fragment turns back to home only after the server accepts the booking, so this wait
        // also waits for the request to finish.
        waitFor(() -> shown(activity) instanceof HomeFragment);
        assertTrue(toast(), toast().matches("Booking #\\d+: a table for 4 at Vashi, Navi Mumbai on .*"));
        String sent = lastRequest("booktable.php");
        // The date and time must sit next to each other in the logged parameter listing, so both
        // the values and their order are checked.
        assertTrue(sent, sent.contains("cell=9200000001") && sent.contains("date=" + date + ", time=" + time));
        assertTrue(sent, sent.endsWith("resto_id=2, user_id=0}"));
        assertTrue(sent, sent.contains(" POST https://"));
    }

    @Test
    public void bookATableChecksAndRefusal() throws Exception {
        // Logged in, so the last request should end with user_id=1.
        logIn();
        MenuActivity activity = startApp();
        menu("Book A Table");
        assertTrue(shown(activity) instanceof BookTableFragment);
        // Requests counted before the invalid attempts; the count must stay unchanged until a
        // branch is chosen.
        long before = served("booktable.php");

        // Each of the next three submissions breaks one field only: an empty party size, an email
        // without @, then a nine-digit phone number.
        fill(activity, "9200000002", "host2@booking.test", "");
        click(activity.findViewById(R.id.btn_bookTable));
        assertEquals("This field cannot be empty.", ((EditText) activity.findViewById(R.id.et_party)).getError().toString());

        fill(activity, "9200000002", "host2.booking.test", "2");
        click(activity.findViewById(R.id.btn_bookTable));
        assertEquals("Enter valid email address", ((EditText) activity.findViewById(R.id.et_email)).getError().toString());

        fill(activity, "920000002", "host2@booking.test", "2");
        click(activity.findViewById(R.id.btn_bookTable));
        assertEquals("Phone number must be 10 character", ((EditText) activity.findViewById(R.id.et_phone)).getError().toString());

        fill(activity, "9200000002", "host2@booking.test", "2");
        pick(activity, R.id.rel_date, "Datepickerdialog");
        pick(activity, R.id.iv_time, "Timepickerdialog");
        // All fields are valid but the spinner still shows the prompt, so the check is a toast and
        // no request is sent.
        click(activity.findViewById(R.id.btn_bookTable));
        assertEquals("Please select the address", toast());
        assertEquals(before, served("booktable.php"));

        // the server refuses a party of 0 and the form stays
        choose(activity, 1);
        fill(activity, "9200000002", "host2@booking.test", "0");
        click(activity.findViewById(R.id.btn_bookTable));
        // The refusal comes back from the server asynchronously, so the test waits until the
        // earlier local toast has been replaced.
        waitFor(() -> !"Please select the address".equals(toast()));
        assertEquals("The party size must be a positive number", toast());
        assertTrue(shown(activity) instanceof BookTableFragment);
        assertTrue(lastRequest("booktable.php").endsWith("resto_id=1, user_id=1}"));
    }

    @Test
    public void addAReview() throws Exception {
        // The file is written before the app starts so the chooser finds it.
        File png = picture(Environment.DIRECTORY_PICTURES, "review92000.png");
        logIn();
        MenuActivity activity = startApp();
        menu("Ratings and Reviews");
        click(MenuActivity.toolbar.findViewById(R.id.tv_review));
        assertTrue(shown(activity) instanceof AddReview);

        click(activity.findViewById(R.id.bt_imageSelect));
        // The first tap only asks for storage permission with request code 0. The shadow records
        // the request without answering it, so the test grants the permission itself and then
        // delivers the result.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("You granted permission please proceed", toast());
        selectImage(activity, "review92000.png");
        ImageView image = (ImageView) activity.findViewById(R.id.iv_review);
        // A width of 8 shows that the chosen file was decoded into the preview.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("92000 says the rolls are great");
        ((RatingBar) activity.findViewById(R.id.rt_userRating)).setRating(4);
        click(activity.findViewById(R.id.btn_addReview));
        waitFor(() -> shown(activity) instanceof HomeFragment);
        assertEquals("Thank you Asha Patil, your review is posted", toast());
        // The stub server logs the byte count of the stored image, and png.length() is the size
        // written by picture, so the whole file was uploaded.
        assertTrue(logged("stored review").endsWith("with " + png.length() + " image bytes"));
        assertTrue(lastRequest("postfeedback.php").contains(" POST https://"));

        menu("Ratings and Reviews");
        ListView list = (ListView) activity.findViewById(R.id.lv_reviews);
        // Reviews are fetched again after the menu tap, and the adapter is set only when they
        // arrive.
        waitFor(() -> list.getAdapter() != null);
        View row = null;
        // Only rows that are laid out are searched, so the new review has to be among the visible
        // rows.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("92000 says the rolls are great")) row = list.getChildAt(i);
        assertNotNull(texts(list), row);
        ImageView rowImage = (ImageView) row.findViewById(R.id.iv_review);
        // Glide fades from the placeholder to the loaded picture
        waitFor(() -> rowImage.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) rowImage.getDrawable()).getDrawable(1) instanceof GlideDrawable);
    }

    @Test
    public void reviewNeedsLoginPermissionImageFeedbackAndRating() throws Exception {
        // A file in Downloads, which shows that the chooser also lists files from that folder.
        picture(Environment.DIRECTORY_DOWNLOADS, "check92000.png");
        MenuActivity activity = startApp();
        menu("Ratings and Reviews");
        click(MenuActivity.toolbar.findViewById(R.id.tv_review));
        // A guest's tap only shows a toast and leaves the review list in place.
        assertEquals("For feedback you must have to login", toast());
        assertTrue(shown(activity) instanceof ReviewFragment);

        logIn();
        click(MenuActivity.toolbar.findViewById(R.id.tv_review));
        assertTrue(shown(activity) instanceof AddReview);
        // None of the rejected submissions that follow may reach postfeedback.php, as checked at
        // the end.
        long before = served("postfeedback.php");
        click(activity.findViewById(R.id.btn_addReview));
        assertEquals("Please select the image", toast());

        // The latest alert dialog is kept so the check below can show that denying the permission
        // opens no new dialog, meaning the image chooser stays closed.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        click(activity.findViewById(R.id.bt_imageSelect));
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You must have to grant Storage pemission for review", toast());
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());

        // With the permission granted, the tap inside selectImage opens the chooser directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        selectImage(activity, "check92000.png");
        click(activity.findViewById(R.id.btn_addReview));
        assertEquals("Plese enter the feedback", ((EditText) activity.findViewById(R.id.et_feedback)).getError().toString());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("92000 forgot the stars");
        click(activity.findViewById(R.id.btn_addReview));
        // The rating is checked only after the image and the feedback text, and only through a
        // toast.
        assertEquals("rate us", toast());
        assertEquals(before, served("postfeedback.php"));
    }

    @Test
    public void contactScreen() throws Exception {
        // No branch has been chosen, so the contact screen shows the details of the first branch.
        MenuActivity activity = startApp();
        menu("Contact Us");
        ContactActivity contact = next(activity, ContactActivity.class);
        assertEquals("Address: Shop 4, Lokhandwala Complex, Andheri West, Mumbai 400053\nPh.NO.: 9820012345,02226301234"
                        + "\nEmail: andheri@ansoorbhaislucky.example\nOpening Time: 11:00 AM - 11:00 PM",
                ((TextView) contact.findViewById(R.id.tv_addressValue)).getText().toString());

        // A one-element array lets the anonymous callback hand the map out, because captured
        // locals must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) contact.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync delivers the map through the main looper, which waitFor keeps idling.
        waitFor(() -> map[0] != null);
        assertEquals(1, map[0].getMarkers().size());
        assertEquals("Shop 4, Lokhandwala Complex, Andheri West, Mumbai 400053", map[0].getMarkers().get(0).getTitle());
        assertEquals(19.1364, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(72.8296, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(19.1364, map[0].getCameraTarget().latitude, 1e-9);
        assertEquals(72.8296, map[0].getCameraTarget().longitude, 1e-9);
        assertEquals(10, map[0].getZoom(), 0);

        click(contact.findViewById(R.id.ll_call));
        ListView numbers = ((MaterialDialog) latestDialog()).getListView();
        assertEquals("9820012345\n02226301234\n9820054321\n02227891234\n", texts(numbers));
        // The third number in the list; ACTION_DIAL only opens the dialer with that number.
        shadowOf(numbers).performItemClick(2);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9820054321", dial.getDataString());

        click(contact.findViewById(R.id.ll_website));
        Intent website = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertTrue(website.getDataString().startsWith("http://www.food-ordering.example/"));
        click(contact.findViewById(R.id.ll_facebook));
        assertEquals("http://www.facebook.com", shadowOf(contact).getNextStartedActivity().getDataString());

        // Back finishes the contact screen rather than starting another activity.
        click(contact.findViewById(R.id.iv_back));
        assertTrue(contact.isFinishing());
    }
}
