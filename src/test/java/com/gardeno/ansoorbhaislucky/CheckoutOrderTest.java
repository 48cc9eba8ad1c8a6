/*
 * Walks the ordering path from home through the branch list, category cards, item menu and
 * checkout to order confirmation. It checks the totals, coupon handling, the login or guest
 * choice, the delivery distance and the order the stub server stores. checkoutAt builds each
 * activity from the intent the previous one started, so every step needs the one before it to have
 * started its successor. The cart and the coupon live in static fields that AppTest resets and
 * these tests read directly, and setUp adds the statics of ConfirmOrder and Util that a trip
 * through the confirmation screen changes.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.abdullah.threepio.placesedittext.PlacesAutoCompleteEditText;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gardeno.ansoorbhaislucky.adapter.CartItemActivity;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, coupons, the login/guest choice, order confirmation with its location, and the screens nothing starts. */
public class CheckoutOrderTest extends AppTest {

    @Before
    public void setUp() {
        // -1 stands for no location chosen yet; locate replaces it with the distance in whole
        // kilometres.
        ConfirmOrder.userDistance = -1;
        ConfirmOrder.USER_LOCATION = "";
        Util.IS_PICKUP = "no";
    }

    private static CheckoutActivity checkout(int category, int... rows) {
        // Branch 0 is the first branch in the list.
        return checkoutAt(0, category, rows);
    }

    /** Home, Order Now, the branch, the category's card, one plus tap per given row, cart: the checkout screen. */
    private static CheckoutActivity checkoutAt(int branch, int category, int... rows) {
        MenuActivity home = startApp();
        click(home.findViewById(R.id.btn_OrderNow));
        BrachListActivity branches = next(home, BrachListActivity.class);
        ListView branchList = (ListView) branches.findViewById(R.id.lv_branchList);
        // The row view comes from getChildAt(branch), so the child index has to match the list
        // position, which holds while the list is not scrolled.
        branchList.performItemClick(branchList.getChildAt(branch), branch, branch);
        // The branch is opened only after a network answer, and peekNextStartedActivity leaves the
        // intent in place so that next can still take it.
        waitFor(() -> shadowOf(branches).peekNextStartedActivity() != null);
        CardMenuActivity cards = next(branches, CardMenuActivity.class);
        ListView cardList = (ListView) cards.findViewById(R.id.lv_cardmenu);
        // The click listener is on the card's inner layout, not on the list row.
        click(cardList.getChildAt(category).findViewById(R.id.ll_cardmenu));
        OrderActivity order = next(cards, OrderActivity.class);
        ListView items = (ListView) order.findViewById(R.id.lv_MeniList);
        // Each number is a row index, and repeating it adds another unit, so rows 0, 1, 1 put one
        // of the first item and two of the second in the cart.
        for (int row : rows)
            click(items.getChildAt(row).findViewById(R.id.iv_plus));
        click(order.findViewById(R.id.fl_cart));
        return next(order, CheckoutActivity.class);
    }

    private static String sums() {
        // These are static TextViews of CheckoutActivity, so they show whichever checkout screen
        // was created last, in the form subtotal | delivery | total.
        return CheckoutActivity.tv_subtotal.getText() + " | " + CheckoutActivity.tv_deliveryCharges.getText()
                + " | " + CheckoutActivity.tv_total.getText();
    }

    private static void tap(CheckoutActivity checkout, int row, int button) {
        click(((ListView) checkout.findViewById(R.id.lv_cart)).getChildAt(row).findViewById(button));
    }

    /** Continue, then one of the choices (0 Login, 1 guest) and the dialog's Continue. */
    private static void choose(CheckoutActivity checkout, int which) {
        click(checkout.findViewById(R.id.bt_continue));
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        ListView options = dialog.getListView();
        assertEquals("Login\nContinue as Guest\n", texts(options));
        // Only selects the option; the positive button below confirms it.
        options.performItemClick(options.getChildAt(which), which, which);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private static ActivityController<ConfirmOrder> confirmFrom(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), intent.getComponent().getClassName());
        // The controller is returned rather than the activity so that locate can pause and resume
        // the confirmation screen.
        return Robolectric.buildActivity(ConfirmOrder.class, intent).setup();
    }

    /** Picks a place on the places screen, submits it and comes back to the confirmation. */
    private static void locate(ActivityController<ConfirmOrder> confirm, String place) {
        // The chosen place reaches ConfirmOrder when it resumes, and Robolectric does not resume
        // the previous activity when the location screen finishes, so pause().resume() is run by
        // hand.
        click(confirm.get().findViewById(R.id.et_location));
        LocationActivity location = next(confirm.get(), LocationActivity.class);
        ((PlacesAutoCompleteEditText) location.findViewById(R.id.places_view)).setText(place);
        click(location.findViewById(R.id.btn_submit));
        // Submitting looks up the place through the stub server, and the screen finishes only when
        // that succeeds.
        waitFor(location::isFinishing);
        confirm.pause().resume();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null when the field has no error, so the tests can tell a cleared error from a message.
        return error == null ? null : error.toString();
    }

    @Test
    public void checkoutRowsPlusAndMinusRecomputeTheTotals() {
        // 120 + 2 × 150 = 420, which is below 500, so a delivery charge of 40 applies and the
        // total is 460.
        CheckoutActivity checkout = checkout(1, 0, 1, 1);   // Paneer Kathi Roll 120, Chicken Tikka Roll 150 x2

        assertEquals("Paneer Kathi Roll\n₹ 120.00\n1\nChicken Tikka Roll\n₹ 150.00\n2\n",
                texts(checkout.findViewById(R.id.lv_cart)));
        assertEquals("₹ 420.0 | 40.0 | ₹ 460.0", sums());

        // 2 × 120 + 2 × 150 = 540 units of money in four items.
        tap(checkout, 0, R.id.iv_plus);     // over the free-delivery amount of 500
        assertEquals("₹ 540.0 | Free Delivery | ₹ 540.0", sums());
        assertEquals(4, CustomMenuAdapter.cartCounter);

        // 240 + 150 = 390, which is below 500 again, so delivery 40 returns and the total is 430.
        tap(checkout, 1, R.id.iv_minus);
        assertEquals("₹ 390.0 | 40.0 | ₹ 430.0", sums());
        assertEquals("1", ((TextView) ((ListView) checkout.findViewById(R.id.lv_cart)).getChildAt(1).findViewById(R.id.tv_quantity)).getText());

        // 240 + 40 = 280, and the cart counter drops to 2.
        tap(checkout, 1, R.id.iv_minus);    // to zero: the row leaves the cart
        assertEquals("₹ 240.0 | 40.0 | ₹ 280.0", sums());
        assertEquals(1, CustomMenuAdapter.cartItemList.size());
        assertEquals("Paneer Kathi Roll", CustomMenuAdapter.cartItemList.get(0).getSub_name());
        assertEquals(1, ((ListView) checkout.findViewById(R.id.lv_cart)).getAdapter().getCount());
        assertEquals(2, CustomMenuAdapter.cartCounter);
    }

    @Test
    public void couponsChangeTheTotalOrShowTheServersReason() throws Exception {
        CheckoutActivity checkout = checkout(1, 0, 1, 1);
        // Requests counted before the empty code; an empty code must be refused on the device
        // without a request.
        long asked = served("offer.php");
        assertEquals("Please enter the code", coupon(checkout, ""));
        assertEquals(asked, served("offer.php"));

        assertEquals("Unknown coupon code BOGUS", coupon(checkout, "BOGUS"));
        // An unknown or expired code shows the server's reason and leaves both the totals and the
        // hidden discount row untouched.
        assertEquals("Coupon MONSOON100 was valid from 2019-06-01 to 2019-09-30", coupon(checkout, "MONSOON100"));
        assertEquals("₹ 420.0 | 40.0 | ₹ 460.0", sums());
        assertEquals(View.GONE, checkout.findViewById(R.id.ll_discount).getVisibility());

        tap(checkout, 1, R.id.iv_minus);    // 270
        // The server checks the cart value: 270 is below the coupon's 300.
        assertEquals("For coupon FLAT50 your cart value should be at least 300", coupon(checkout, "FLAT50"));
        assertEquals("₹ 270.0 | 40.0 | ₹ 310.0", sums());

        assertEquals("Coupon SAVE10 applied: 10% off", coupon(checkout, "SAVE10"));
        assertEquals("₹ 270.0 | 40.0 | ₹ 283.0", sums());        // 270 - 27 + 40
        // A percentage coupon shows its rate in the discount row, not an amount.
        assertEquals("Discount Value\n10%\n", texts(checkout.findViewById(R.id.ll_discount)));

        tap(checkout, 1, R.id.iv_plus);     // 420 - 42 + 40
        // The 10% is worked out again from the new subtotal on each cart change.
        assertEquals("₹ 420.0 | 40.0 | ₹ 418.0", sums());

        // A second accepted code replaces the first, and a flat coupon shows its amount in the
        // row: 420 - 50 + 40 = 410.
        assertEquals("Coupon FLAT50 applied: 50 off", coupon(checkout, "FLAT50"));
        assertEquals("₹ 420.0 | 40.0 | ₹ 410.0", sums());
        assertEquals("OFF Value\n₹ 50.0\n", texts(checkout.findViewById(R.id.ll_discount)));
        assertEquals("FLAT50", CheckoutActivity.OFFER_CODE);

        checkout = reopen(checkout);        // the coupon stays, and so does its discount in the total
        assertEquals("₹ 420.0 | 40.0 | ₹ 410.0", sums());
        // SAVE10 replaces FLAT50 on the reopened screen.
        coupon(checkout, "SAVE10");
        tap(checkout, 0, R.id.iv_plus);     // 540 - 54 + 40
        // The reopened screen is discarded, but sums reads the static views that it has just
        // filled.
        reopen(checkout);
        assertEquals("₹ 540.0 | 40.0 | ₹ 526.0", sums());
    }

    /** Back to the menu, then its cart: the checkout screen opened again. */
    private static CheckoutActivity reopen(CheckoutActivity checkout) {
        click(checkout.findViewById(R.id.iv_back));
        OrderActivity order = next(checkout, OrderActivity.class);
        click(order.findViewById(R.id.fl_cart));
        return next(order, CheckoutActivity.class);
    }

    @Test
    public void continueLoggedOutWantsTheMinimumThenLoginOrGuest() {
        // Category 1, row 2: a single item of 90, below the minimum of 200.
        CheckoutActivity checkout = checkout(1, 2);    // Egg Roll 90, minimum 200
        click(checkout.findViewById(R.id.bt_continue));
        assertEquals("Your minimumu cart value must be greater then 200", ShadowToast.getTextOfLatestToast());
        // Below the minimum the continue button only shows a toast.
        assertNull(shadowOf(checkout).getNextStartedActivity());

        // 90 × 3 = 270, which clears the minimum.
        tap(checkout, 0, R.id.iv_plus);
        tap(checkout, 0, R.id.iv_plus);     // 270
        choose(checkout, 1);
        ConfirmOrder guest = confirmFrom(checkout).get();
        // A guest reaches the confirmation screen with nothing filled in.
        assertEquals("", ((EditText) guest.findViewById(R.id.et_name)).getText().toString());

        // The guest's intent was already taken by confirmFrom, so the null check at the end shows
        // that the failed login started nothing.
        choose(checkout, 0);
        assertEquals("LOGIN", CheckoutActivity.tv_title.getText().toString());
        assertTrue(checkout.getSupportFragmentManager().findFragmentById(R.id.fl_login) instanceof LoginFragment);
        type(checkout, R.id.etNumber, "9876543210");
        type(checkout, R.id.etPassword, "wrong123");
        click(checkout.findViewById(R.id.btn_login));
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) checkout.findViewById(R.id.etNumber)).getText().toString());
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void loggedInOrderIsSentWithItsLocationAndEmptiesTheCart() throws Exception {
        CheckoutActivity checkout = checkout(1, 0, 1, 1);
        // A refused code sets no offer, which the stored order later shows as offer_applied 0 with
        // an empty code.
        assertEquals("Unknown coupon code BOGUS", coupon(checkout, "BOGUS"));   // a refused code is not the order's
        choose(checkout, 0);
        type(checkout, R.id.etNumber, "9876543210");
        type(checkout, R.id.etPassword, "asha1234");
        click(checkout.findViewById(R.id.btn_login));
        // A successful login starts the confirmation itself, after the server's answer arrives.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ActivityController<ConfirmOrder> controller = confirmFrom(checkout);
        ConfirmOrder confirm = controller.get();
        // The fields are filled from the logged-in user's data, and the city as well.
        assertEquals("Asha Patil\n9876543210\nasha.patil@example.com\n", texts(confirm.findViewById(R.id.et_name))
                + texts(confirm.findViewById(R.id.et_phone)) + texts(confirm.findViewById(R.id.et_email)));
        assertEquals("Mumbai", ((EditText) confirm.findViewById(R.id.et_city)).getText().toString());

        long orders = served("order_confirm.php");
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        // Without a location the order is refused with a toast before any request.
        assertEquals("Please Select your location", ShadowToast.getTextOfLatestToast());

        locate(controller, "Andheri");      // 4.9 km from Andheri West
        // 4.9 km is stored as 5, within the 8 km delivery range, so no pickup alert is raised.
        assertEquals(5, ConfirmOrder.userDistance);
        assertEquals("Andheri East, Mumbai, Maharashtra 400069, India", ((TextView) confirm.findViewById(R.id.et_location)).getText().toString());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());   // no pickup alert

        type(confirm, R.id.et_address, "Flat 3, Lokhandwala");
        type(confirm, R.id.et_comment, "Ring twice");
        ((Spinner) confirm.findViewById(R.id.spinner_paymentMethod)).setSelection(1);
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        // The confirmation toast comes from the server and repeats the totals: 420 + 40 = 460.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .endsWith(" placed at Andheri West, Mumbai: items ₹ 420 + delivery ₹ 40 = ₹ 460"));
        assertEquals(orders + 1, served("order_confirm.php"));
        assertTrue(lastRequest("order_confirm.php").contains(" POST https://"));
        String order = logged("stored order ");
        // Item ids and quantities are sent as comma-joined lists in cart order, one entry for each
        // row.
        for (String field : new String[]{"\"item\":\"201,202\"", "\"qty\":\"1,2\"", "\"offer_applied\":\"0\"", "\"offer_code\":\"\"",
                "\"user_id\":\"1\"", "\"resto_id\":\"1\"", "\"payment_type\":\"Cash On Delivery\""})
            assertTrue(order, order.contains(field));
        Intent home = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        // Home is started with CLEAR_TOP, and the cart statics are reset to empty.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(CustomMenuAdapter.cartItemList.isEmpty());
        assertEquals(0, CustomMenuAdapter.cartCounter);
        assertEquals(0, CustomMenuAdapter.finalPrice, 0);
    }

    @Test
    public void farGuestPicksUpAfterTheChecksAndTheOfferReachesTheServer() throws Exception {
        // Second branch, category 1, rows 0, 1, 1: again a subtotal of 420, but this branch
        // charges 30 for delivery.
        CheckoutActivity checkout = checkoutAt(1, 1, 0, 1, 1);     // Vashi: delivery 30 up to 400
        coupon(checkout, "SAVE10");
        // 420 - 42 + 30 = 408.
        assertEquals("₹ 408.0", CheckoutActivity.tv_total.getText().toString());
        choose(checkout, 1);
        ActivityController<ConfirmOrder> controller = confirmFrom(checkout);
        ConfirmOrder confirm = controller.get();

        click(confirm.findViewById(R.id.et_location));
        LocationActivity location = next(confirm, LocationActivity.class);
        ((PlacesAutoCompleteEditText) location.findViewById(R.id.places_view)).setText("Nowhere");
        click(location.findViewById(R.id.btn_submit));
        // A place the server cannot find leaves the location screen open.
        assertEquals("Please check your location", ShadowToast.getTextOfLatestToast());
        assertFalse(location.isFinishing());

        locate(controller, "Pune");     // 108.0 km from Vashi
        // 108 km is beyond the 8 km range, so the confirmation raises the pickup alert.
        assertEquals(108, ConfirmOrder.userDistance);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry but this merchant delivers only within 8 Kilometers. If you can pickup the order then please proceed.",
                shadowOf(alert).getMessage().toString());
        // Accepting pickup fixes the comment and disables it, so it cannot be edited before
        // sending.
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        EditText comment = (EditText) confirm.findViewById(R.id.et_comment);
        assertEquals("I will pickup my order", comment.getText().toString());
        assertFalse(comment.isEnabled());

        long orders = served("order_confirm.php");
        // Phone, email and name are all invalid at once, and the errors appear one at a time: name
        // first, then email, then phone.
        type(confirm, R.id.et_phone, "912340001");
        type(confirm, R.id.et_email, "ravi.checkout@example");
        type(confirm, R.id.et_address, "Shivajinagar");
        type(confirm, R.id.et_city, "Pune");
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        assertEquals("This field cannot be empty.", error(confirm, R.id.et_name));
        type(confirm, R.id.et_name, "Ravi Kulkarni");
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        assertEquals("Enter valid email address", error(confirm, R.id.et_email));
        type(confirm, R.id.et_email, "ravi@checkout.example");
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        assertEquals("Phone number must be 10 character", error(confirm, R.id.et_phone));
        type(confirm, R.id.et_phone, "9123400017");
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        // Payment position 0 is the prompt, so a valid form still stops here.
        assertEquals("Please select the payment method", ShadowToast.getTextOfLatestToast());
        ((Spinner) confirm.findViewById(R.id.spinner_paymentMethod)).setSelection(2);
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        // Position 2 only shows a toast, and no order request is sent for it.
        assertEquals("Call payment gateway", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, served("order_confirm.php"));

        ((Spinner) confirm.findViewById(R.id.spinner_paymentMethod)).setSelection(1);
        click(confirm.findViewById(R.id.btn_ConfirmOrder));
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The order carries the coupon: 420 - 42 + 30 = 408.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .endsWith(" placed at Vashi, Navi Mumbai: items ₹ 420 - offer ₹ 42 + delivery ₹ 30 = ₹ 408"));
        String order = logged("stored order ");
        for (String field : new String[]{"\"cell\":\"9123400017\"", "\"offer_applied\":\"1\"", "\"offer_code\":\"SAVE10\"",
                "\"offer_type\":\"discount\"", "\"comment\":\"I will pickup my order\"", "\"user_id\":\"0\"", "\"resto_id\":\"2\""})
            assertTrue(order, order.contains(field));
        // the next order starts without the coupon
        assertEquals("", CheckoutActivity.OFFER_CODE);
        // A checkout screen built afterwards keeps its discount row hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(CheckoutActivity.class).setup().get().findViewById(R.id.ll_discount).getVisibility());
    }

    @Test
    public void signingUpFromTheCheckoutsLoginOpensConfirmationWithTheNewUser() {
        CheckoutActivity checkout = checkout(1, 0, 1, 1);
        choose(checkout, 0);
        // Registers from the login fragment of the checkout instead of logging in.
        click(checkout.findViewById(R.id.tv_register));
        type(checkout, R.id.et_name, "Kiran Rao");
        type(checkout, R.id.et_email, "kiran@checkout.example");
        type(checkout, R.id.et_phone, "9100000003");
        type(checkout, R.id.et_pass, "secret1");
        type(checkout, R.id.et_city, "Thane");
        click(checkout.findViewById(R.id.bt_signup));
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        // A successful sign-up switches the title and starts the confirmation with the new user's
        // name, phone, email and city filled in.
        assertEquals("CONFIRMATION", CheckoutActivity.tv_title.getText().toString());
        ConfirmOrder confirm = confirmFrom(checkout).get();
        assertEquals("Kiran Rao\n9100000003\nkiran@checkout.example\nThane\n", texts(confirm.findViewById(R.id.et_name))
                + texts(confirm.findViewById(R.id.et_phone)) + texts(confirm.findViewById(R.id.et_email)) + texts(confirm.findViewById(R.id.et_city)));
    }

    @Test
    public void theScreensNothingStartsOpen() {
        // Loads the menu data into the app's statics and puts one item of 120 in the cart.
        checkout(1, 0);     // the menu is loaded

        // These activities are built without an intent and show the loaded menu.
        CardListActivity cardList = Robolectric.buildActivity(CardListActivity.class).setup().get();
        assertTrue(texts(cardList.getWindow().getDecorView()).startsWith("Pizza\nRolls\nHealthy Food\nDessert\nMargherita Pizza\n"));

        GridMenuActivity grid = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        assertTrue(texts(grid.getWindow().getDecorView()).contains("Soups\nSalads\n"));

        // The three extras select the item the screen shows.
        Intent intent = new Intent(cardList, CartItemActivity.class)
                .putExtra("position", 2).putExtra("type_position", 0).putExtra("pri_position", 0);
        CartItemActivity addItem = Robolectric.buildActivity(CartItemActivity.class, intent).setup().get();
        assertEquals("Farmhouse Pizza", ((TextView) addItem.findViewById(R.id.tv_name)).getText().toString());
        click(addItem.findViewById(R.id.btn_cancel));   // cancel keeps the cart's total
        // Cancel adds nothing, so finalPrice stays at the single item of 120 from the cart.
        assertEquals(120.0, CustomMenuAdapter.finalPrice, 0);
    }
}
