package com.gardeno.ansoorbhaislucky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.utils.Util;
import com.gardeno.stubserver.StubServer;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: they run the app in Robolectric against the stub server
 * (stubs/server), which the surefire listener starts before the first test.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    /**
     * The cart, its coupons and the menu's theme live in static fields, which outlive a test: each
     * test starts without the cart and coupons, and with the app's theme (2).
     */
    @Before
    public void emptyCart() {
        CustomMenuAdapter.finalPrice = 0;
        CustomMenuAdapter.cartCounter = 0;
        CustomMenuAdapter.cartItemList = new ArrayList<>();
        CustomMenuAdapter.itemNameList = new ArrayList<>();
        CheckoutActivity.OFFER_CODE = "";
        CheckoutActivity.OFFER_TYPE = null;
        CheckoutActivity.discount_value = 0;
        CustomizeActivity.discount_value = 0;
        CustomizeActivity.OFFER_CODE = "";
        Util.theme = 2;
    }

    /** Runs the main looper, where the network callbacks arrive, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) {
        // Gives up after 20 seconds. Each pass first runs whatever the network callbacks posted to
        // the main looper, then checks, then sleeps 20 ms so the background threads can make
        // progress.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Wraps both an exception from the condition and an interrupted sleep as a test
            // failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes while the condition is still false.
        fail("timed out waiting");
    }

    /**
     * Starts the launcher activity as the phone does and waits for the restaurant data, and for
     * the device's push registration when this start makes one (so it ends inside this test).
     */
    static MenuActivity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gardeno.ansoorbhaislucky");
        // The test starts from the manifest's launcher entry, so a different launcher activity
        // fails here rather than later.
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        // A push registration is made only when no id is held in memory and none is stored in the
        // "MenuActivity" preferences. Otherwise no gcm.php request comes, and waiting for one
        // would time out.
        boolean registers = TextUtils.isEmpty(MenuActivity.regId) && RuntimeEnvironment.getApplication()
                .getSharedPreferences("MenuActivity", Context.MODE_PRIVATE).getString(MenuActivity.REG_ID, "").isEmpty();
        // Counted before the activity starts, so the wait looks for a request newer than this
        // start.
        long registrations = served("gcm.php");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, launch).setup();
        // A non-empty branch list marks the restaurant data as arrived.
        waitFor(() -> !MenuActivity.branchList.isEmpty() && (!registers || served("gcm.php") > registrations));
        return controller.get();
    }

    /** Creates and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it, so a second next() for the same start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Runs the work the click posted, so the caller can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view tree shows, in order, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts add no line. An empty field therefore leaves no trace in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Taps the side menu's item of that title. */
    static void menu(String title) {
        // Only the left side's items are searched.
        for (ResideMenuItem item : MenuActivity.resideMenu.getMenuItems(ResideMenu.DIRECTION_LEFT))
            if (item.getTitle().equals(title)) {
                click(item);
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    /** Applies a coupon through the screen's coupon dialog and returns the toast that answers it. */
    static String coupon(Activity screen, String code) {
        // Cleared first, so a toast from earlier in the test cannot end the wait below.
        ShadowToast.reset();
        click(screen.findViewById(R.id.bt_addcoupon));
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        dialog.getInputEditText().setText(code);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // The server's answer arrives on the looper, so this waits for the first toast after the
        // tap.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Number of requests to that endpoint the stub server has logged so far. */
    static long served(String endpoint) {
        // Matches "/resto/" plus the name, so one endpoint's name found elsewhere in a line is not
        // counted.
        return logLines("/resto/" + endpoint).count();
    }

    /** The stub server's log line of the last request to that endpoint: method, URL and parameters. */
    static String lastRequest(String endpoint) {
        // The reduce keeps the last match. A test fails if the endpoint was never called.
        return logLines("/resto/" + endpoint).reduce((first, second) -> second).orElseThrow(() -> new AssertionError("no request to " + endpoint));
    }

    /** The stub server's last log line that contains the text, or null. */
    static String logged(String text) {
        return logLines(text).reduce((first, second) -> second).orElse(null);
    }

    private static Stream<String> logLines(String text) {
        try {
            // Rereads the whole log on each call. The path is relative, so the tests must run from
            // the module's directory.
            return Files.readAllLines(Paths.get("target/stub-server.log")).stream()
                    .filter(line -> line.contains(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Has the stub server answer that endpoint with an HTTP error (500) until the test ends. */
    static void failing(String endpoint) {
        // Only one endpoint can fail at a time; a second call replaces the first.
        System.setProperty(StubServer.FAIL, endpoint);
    }

    @After
    public void serveAgain() {
        // Cleared after every test, so a failing endpoint never carries into the next one.
        System.clearProperty(StubServer.FAIL);
    }
}
