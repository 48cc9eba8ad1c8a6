/*
 * Robolectric tests of how MenuActivity starts, each relying on helpers inherited from AppTest. A
 * normal launch must show HomeFragment with its pager, the Order Now button, eight left-menu
 * titles in a fixed order and the static lists MenuActivity fills from the server data. With no
 * active network, the activity must show a Fail alert, leave branchList empty, leave what served
 * reports for data.php unchanged, and stay open. An error reply for data.php must make the
 * activity finish with a toast, and the latest dialog must no longer be showing.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsHomeWithTheRestaurantData() {
        MenuActivity activity = startApp();

        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(home instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.pager));
        assertEquals("Order Now", ((Button) activity.findViewById(R.id.btn_OrderNow)).getText().toString());

        List<String> titles = new ArrayList<>();
        // Joining the titles and comparing them as one string checks count and order together, so
        // adding, removing or reordering any left-menu item fails this test.
        for (Object item : MenuActivity.resideMenu.getMenuItems(ResideMenu.DIRECTION_LEFT))
            titles.add(((ResideMenuItem) item).getTitle());
        assertEquals("[Login, Home, Gallery, About Us, Book A Table, Ratings and Reviews, Contact Us, Share]", titles.toString());

        // what stubs/server/data.json holds
        assertEquals(2, MenuActivity.addressList.size());
        assertEquals(3, MenuActivity.offersList.size());
        assertEquals(2, MenuActivity.branchList.size());
        assertEquals("10", MenuActivity.branchList.get(0).getDeliveryDistance());
        assertEquals("FLAT50", MenuActivity.offersList.get(0).getOffer_code());
        assertTrue(MenuActivity.aboutUs.length() > 0);
    }

    @Test
    public void withoutConnectionItSaysFailAndAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow now reports no active network; this must happen before setup()
        // below, which runs onCreate and the rest of the start lifecycle.
        shadowOf(cm).setActiveNetworkInfo(null);
        long before = served("data.php");

        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fail", shadowOf(alert).getTitle().toString());
        assertEquals("Internet Connection is NOT Available", shadowOf(alert).getMessage().toString());
        assertTrue(MenuActivity.branchList.isEmpty());
        assertEquals(before, served("data.php"));
        // Unlike the error-reply case below, a missing connection must not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anErrorReplyClosesTheLoadingDialogAndSaysSo() {
        failing("data.php");
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The test waits until isFinishing turns true before it reads the toast and the dialog
        // state.
        waitFor(activity::isFinishing);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
    }
}
