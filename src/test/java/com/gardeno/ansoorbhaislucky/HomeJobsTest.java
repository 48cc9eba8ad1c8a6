/*
 * Robolectric tests drive the launched MenuActivity through its home screen and side menu,
 * checking views, dialogs, toasts, started intents and the requests the stub server records.
 * Server replies arrive asynchronously, so most tests act by click or through the menu helper and
 * then poll the main looper until a request count, an adapter or a toast changes. The @Before
 * resets MenuActivity's static registration id and HOME flag, which would otherwise keep values
 * from an earlier test in the same JVM. To show that a request was not sent, a test calls settle
 * first, which gives a stray request time to be counted before the counts are compared. Glide's
 * request, kept as each ImageView's tag, is read by reflection to learn which URL a cell or review
 * image loaded.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.GenericRequest;
import com.github.ornolfr.ratingview.RatingView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (push registration, offers, call) and the side menu's screens. */
public class HomeJobsTest extends AppTest {

    /**
     * Runs before each test because these fields are static and otherwise keep whatever the
     * previous test left in them.
     */
    @Before
    public void reset() {
        // statics that outlive a test as they outlive an activity: a new process starts with no id, on Home
        MenuActivity.regId = null;
        MenuActivity.HOME = true;
    }

    @Test
    public void startRegistersTheDeviceOnceAndKeepsTheId() throws Exception {
        // The count is read before the start, so the wait below ends on this start's own
        // registration request and not on one from an earlier test.
        long before = served("gcm.php");
        MenuActivity activity = startApp();
        // Registration runs off the main thread; waitFor keeps running the looper until the server
        // has counted the new request.
        waitFor(() -> served("gcm.php") > before);

        String token = FirebaseInstanceId.getInstance().getToken();
        // The body's two fields must come last and in this order: the current Firebase token, then
        // resto_id=1.
        assertTrue(lastRequest("gcm.php").endsWith("{gcm_id=" + token + ", resto_id=1}"));
        SharedPreferences prefs = activity.getSharedPreferences("MenuActivity", Context.MODE_PRIVATE);
        assertEquals(token, prefs.getString("resto_regId", null));
        // The version is stored beside the id; the next test stores 0 to show that a different
        // version forces a new registration.
        assertEquals(1, prefs.getInt("appVersion", 0));

        // the next start (a new process) finds the kept id and sends nothing
        MenuActivity.regId = null;
        startApp();
        settle();
        // Only one request more than the count taken at the top: the second start reused the
        // stored id, and settle gave any extra request time to be counted.
        assertEquals(before + 1, served("gcm.php"));
        // The static id is filled from preferences even though no request was made.
        assertEquals(token, MenuActivity.regId);
    }

    @Test
    public void anIdKeptByAnotherAppVersionIsReplaced() throws Exception {
        // commit writes synchronously, so the old id and version 0 are in place before the
        // activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MenuActivity", Context.MODE_PRIVATE).edit()
                .putString("resto_regId", "id-of-version-0").putInt("appVersion", 0).commit();
        long before = served("gcm.php");
        MenuActivity activity = startApp();
        waitFor(() -> served("gcm.php") > before);

        String token = FirebaseInstanceId.getInstance().getToken();
        // The old id must not be sent; the current token replaces it.
        assertTrue(lastRequest("gcm.php").contains("gcm_id=" + token));
        SharedPreferences prefs = activity.getSharedPreferences("MenuActivity", Context.MODE_PRIVATE);
        assertEquals(token, prefs.getString("resto_regId", null));
        assertEquals(1, prefs.getInt("appVersion", 0));
    }

    @Test
    public void offersStripOpensThePanelAndThePanelListsTheOffers() {
        MenuActivity activity = startApp();
        View strip = activity.findViewById(R.id.tv_offers), panel = activity.findViewById(R.id.ll_offers);
        // The offers panel starts hidden and only the strip shows.
        assertEquals(View.GONE, panel.getVisibility());

        // Tapping the strip swaps the two views: the panel shows and the strip hides.
        click(strip);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());

        click(panel);
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        assertEquals("OFFERS", dialog.getTitleView().getText().toString());
        ListView list = dialog.getListView();
        // The adapter holds all three offers, though only the first two rows are checked below.
        assertEquals(3, list.getAdapter().getCount());
        // Each row's texts joined with newlines: offer, code, description and validity date, each
        // on its own line.
        assertEquals("Offer : 50 OFF\nCode : FLAT50\n50 off on orders of 300 or more\nValid till : 2099-12-31\n", texts(row(list, 0)));
        assertEquals("Offer : 10 %\nCode : SAVE10\n10% off on orders of 200 or more\nValid till : 2099-12-31\n", texts(row(list, 1)));
        dialog.dismiss();

        // Closing the panel restores the first state, strip visible and panel gone.
        click(activity.findViewById(R.id.iv_close));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void callListsEveryNumberAndDialsTheOneTapped() {
        MenuActivity activity = startApp();
        click(activity.findViewById(R.id.ll_call));

        MaterialDialog dialog = (MaterialDialog) latestDialog();
        assertEquals("Call The Restaurant", dialog.getTitleView().getText().toString());
        ListView list = dialog.getListView();
        StringBuilder numbers = new StringBuilder();
        // Rows are read one by one, so the assertion covers every number the dialog lists (four
        // here) and their order.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            numbers.append(texts(row(list, i)));
        assertEquals("9820012345\n02226301234\n9820054321\n02227891234\n", numbers.toString());

        // Tapping position 2 must dial the third number, 9820054321; row maps the position to the
        // visible child.
        list.performItemClick(row(list, 2), 2, 2);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9820054321", dial.getData().toString());
    }

    @Test
    public void sideMenuItemsOpenTheirScreens() {
        MenuActivity activity = startApp();
        click(activity.findViewById(R.id.title_bar_left_menu));
        // The side menu is a static ResideMenu, so the test reads it through the class and not the
        // activity.
        assertTrue(MenuActivity.resideMenu.isOpened());

        assertScreen(activity, "Gallery", GalleryFragment.class, "GALLERY");
        // Choosing an item also closes the menu.
        assertFalse(MenuActivity.resideMenu.isOpened());
        assertScreen(activity, "About Us", AboutUsFragment.class, "ABOUT US");
        assertTrue(((TextView) activity.findViewById(R.id.tv_aboutUs)).getText().toString()
                .startsWith("Ansoor Bhai's Lucky has served Mumbai since 1998: wood-fired pizzas"));
        assertScreen(activity, "Ratings and Reviews", ReviewFragment.class, "REVIEWS");
        assertScreen(activity, "Book A Table", BookTableFragment.class, "BOOK TABLE");
        assertScreen(activity, "Home", HomeFragment.class, "HOME");

        // Contact Us starts a separate activity instead of swapping the fragment.
        menu("Contact Us");
        next(activity, ContactActivity.class);

        menu("Share");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Get Ansoor Bhai's Lucky app now from : https://play.google.com/store/apps/details?id=com.gardeno.ansoorbhaislucky&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFromAMenuScreenReturnsHomeAndBackOnHomeLeaves() {
        MenuActivity activity = startApp();
        menu("Gallery");
        // Back from a menu screen goes through a fragment transaction, which idle lets run before
        // the screen is checked.
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals("HOME", MenuActivity.tv_title.getText().toString());
        // The first Back only returns to Home; the activity stays.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second Back, now on Home, finishes the activity.
        assertTrue(activity.isFinishing());

        // Home chosen from the menu is Home too
        activity = startApp();
        menu("About Us");
        // Home reached from the menu must behave like the start screen, so one Back leaves.
        menu("Home");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryShowsOneCellPerPhotoLoadingItsUrl() throws Exception {
        MenuActivity activity = startApp();
        menu("Gallery");
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The adapter is set only once the gallery reply arrives.
        waitFor(() -> grid.getAdapter() != null);

        assertEquals(4, grid.getAdapter().getCount());
        // The child count equals the adapter count, so all four cells were laid out and bound,
        // which loaded needs before it can read their tags.
        assertEquals(4, grid.getChildCount());
        String[] photos = {"dining_hall", "open_kitchen", "terrace", "wood_fired_oven"};
        for (int i = 0; i < photos.length; i++)
            assertEquals("http://www.restaurant-api.example/resto/images/" + photos[i] + ".png",
                    loaded((ImageView) grid.getChildAt(i).findViewById(R.id.iv_photo)));
    }

    @Test
    public void galleryLeftBeforeItsAnswerOrAnsweredWithAnErrorClosesItsDialog() {
        MenuActivity activity = startApp();
        long asked = served("gallery.php");
        FragmentManager screens = activity.getSupportFragmentManager();
        // commitNow creates the fragment and its loading dialog at once, so the dialog can be
        // captured before the reply.
        screens.beginTransaction().replace(R.id.main_fragment, new GalleryFragment()).commitNow();
        Dialog loading = latestDialog();
        // The gallery is replaced before its answer arrives; the late callback must still dismiss
        // the dialog it opened.
        screens.beginTransaction().replace(R.id.main_fragment, new HomeFragment()).commitNow();
        waitFor(() -> served("gallery.php") > asked);
        // The request has been counted, but its callback may still be queued; settle lets it run.
        settle();
        assertFalse(loading.isShowing());

        // From here the stub fails gallery requests: the error path must show the toast, close the
        // dialog and leave the grid without an adapter.
        failing("gallery.php");
        menu("Gallery");
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        assertNull(((GridView) activity.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void reviewsListWhatTheServerHoldsAndAskForLoginToWriteOne() throws Exception {
        MenuActivity activity = startApp();
        menu("Ratings and Reviews");
        ListView list = (ListView) activity.findViewById(R.id.lv_reviews);
        waitFor(() -> list.getAdapter() != null);

        // Reads the same endpoint the fragment uses, so the row count is compared with what the
        // server holds and not a hard-coded number. The \A delimiter makes Scanner return the
        // whole body as one token.
        JSONArray reviews = new JSONObject(new Scanner(new URL("https://www.eatery.example/resto/getfeedback.php")
                .openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
        assertEquals(reviews.length(), list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Asha Patil\nGreat farmhouse pizza, delivered hot.\n", texts(first));
        // A delta of 0 requires exactly 4 stars.
        assertEquals(4.0f, ((RatingView) first.findViewById(R.id.rt_userRating)).getRating(), 0);
        assertEquals("http://www.restaurant-api.example/resto/images/review_pizza.png",
                loaded((ImageView) first.findViewById(R.id.iv_review)));

        // logged out, the toolbar's review button only asks for a login
        assertEquals(View.VISIBLE, MenuActivity.tv_review.getVisibility());
        click(MenuActivity.tv_review);
        assertEquals("For feedback you must have to login", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof ReviewFragment);

        menu("Home");
        // The toolbar's review button is shown only on the reviews screen.
        assertEquals(View.GONE, MenuActivity.tv_review.getVisibility());
    }

    @Test
    public void withoutConnectionGalleryAndReviewsAskNothing() throws Exception {
        MenuActivity activity = startApp();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees no connection and must send neither request.
        shadowOf(cm).setActiveNetworkInfo(null);
        long gallery = served("gallery.php"), reviews = served("getfeedback.php");

        menu("Gallery");
        // The gallery reports this with an alert dialog, and the reviews screen reports it with a
        // toast whose text differs.
        assertEquals("Internet Connection is NOT Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        menu("Ratings and Reviews");
        assertEquals("Please check you Internt connection", ShadowToast.getTextOfLatestToast());
        // settle gives any request that should not have been made time to be counted before the
        // comparison.
        settle();
        assertEquals(gallery, served("gallery.php"));
        assertEquals(reviews, served("getfeedback.php"));
        assertNull(((ListView) activity.findViewById(R.id.lv_reviews)).getAdapter());
    }

    @Test
    public void theSliderTimerStopsWithTheHomeView() {
        startApp();
        // The baseline already includes the first home view's slider timer; java.util.Timer names
        // its threads Timer- followed by a number.
        long timers = timers();
        menu("Gallery");
        menu("Home");
        menu("Gallery");
        waitFor(() -> timers() == timers - 1);    // the first home view's slider timer is gone, and the second's
    }

    private static long timers() {
        // Any Timer thread in the JVM is counted, so the test compares only differences from its
        // baseline.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static void assertScreen(MenuActivity activity, String item, Class<? extends Fragment> type, String title) {
        menu(item);
        assertEquals(type, screen(activity).getClass());
        assertEquals(title, MenuActivity.tv_title.getText().toString());
    }

    private static Fragment screen(MenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static View row(ListView list, int position) {
        // getChildAt indexes only rows on screen, so the adapter position is shifted by the first
        // visible one. A row scrolled out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void idle() {
        // Runs every task already due on the main looper, such as a posted fragment transaction.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper a while, for a request that should not come. */
    private static void settle() {
        // 1.5 s of wall-clock time, during which waitFor keeps running the looper so queued
        // callbacks and replies still happen.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The URL Glide loaded into the view, once the load has finished. */
    private static Object loaded(ImageView view) throws Exception {
        // The cast expects the view's tag to hold Glide's request; isComplete waits out the
        // asynchronous load.
        waitFor(() -> ((GenericRequest) view.getTag()).isComplete());
        // The model field is private and holds what was passed to load, here the image URL, so it
        // is read by reflection.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }
}
