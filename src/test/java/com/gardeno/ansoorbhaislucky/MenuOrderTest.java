/*
 * Robolectric tests follow an order from Order Now through the branch list, the category cards, a
 * category's items and the customisation screen, down to the checkout or confirmation activity
 * that each step starts. Every step is reached by clicking and then taking the started activity
 * with next, so helpers such as openCards, openCard and openCustomize chain those steps. State
 * moves between screens in statics: HomeFragment.categoryList, MenuActivity's branch and
 * delivery-charge lists, CustomMenuAdapter's cart fields and the offer fields of CheckoutActivity
 * and CustomizeActivity. Tests read and change those statics directly. The last test sets
 * Util.theme to 1 to check the tabbed menu screens.
 */
package com.gardeno.ansoorbhaislucky;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.CartItem;
import com.gardeno.ansoorbhaislucky.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering from the menu: Order Now, a category's items, and the customisation screen (theme 2; the tabbed menu of theme 1). */
@Config(qualifiers = "w360dp-h800dp") // tall enough to show every row of a list
public class MenuOrderTest extends AppTest {

    /**
     * Runs before each test to clear the static a previous test may have left in CardListActivity.
     */
    @Before
    public void setUp() {
        // -1 is the value these tests expect CardListActivity to start from.
        CardListActivity.SELECTED_POS = -1;
    }

    @Test
    public void orderNowListsTheBranchesAndOpensTheTappedBranchsMenuAsCards() throws Exception {
        MenuActivity home = startApp();
        click(home.findViewById(R.id.btn_OrderNow));
        // next returns the activity the home screen started, which must be the branch list.
        BrachListActivity branches = next(home, BrachListActivity.class);
        assertEquals("Select Restaurant\nAndheri West, Mumbai\nVashi, Navi Mumbai\n", texts(branches.getWindow().getDecorView()));

        // Index 1 is Vashi, whose delivery charges carry branch id 2.
        CardMenuActivity cards = tapBranch(branches, 1);
        assertEquals("2", MenuActivity.deliverChargeList.get(0).getBranch_id());
        assertEquals(4, cardList(cards).getAdapter().getCount());
        // Four cards; only the first three titles are checked.
        assertTrue(texts(cardList(cards)).startsWith("Pizza\nRolls\nHealthy Food\n"));

        // The same list is tapped again: choosing Andheri must replace the charges with branch 1's
        // and not keep Vashi's.
        tapBranch(branches, 0);     // back to the list, then Andheri: its charges, not Vashi's
        assertEquals("1", MenuActivity.deliverChargeList.get(0).getBranch_id());
    }

    @Test
    public void orderNowWithOneBranchLoadsItsMenuStraightAway() throws Exception {
        MenuActivity home = startApp();
        // Removing a branch from the static list leaves one, which makes Order Now skip the list.
        MenuActivity.branchList.remove(1);
        long before = served("menu_branch.php");

        click(home.findViewById(R.id.btn_OrderNow));
        // The menu loads asynchronously, so the test waits until an activity has been started.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        CardMenuActivity cards = next(home, CardMenuActivity.class);
        // One menu request only, for the single branch.
        assertEquals(before + 1, served("menu_branch.php"));
        assertEquals("1", MenuActivity.deliverChargeList.get(0).getBranch_id());
        assertEquals(4, cardList(cards).getAdapter().getCount());

        // Clearing the static items of card 2 gives a category with no items; its item list must
        // be empty.
        HomeFragment.categoryList.get(2).getSub_cat().clear();  // a category sent with no items yet
        assertEquals(0, itemList(openCard(cards, 2)).getCount());
    }

    @Test
    public void orderNowWithoutConnectionSaysSoAndLoadsNothing() throws Exception {
        MenuActivity home = startApp();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Order Now must show the alert and start nothing.
        shadowOf(cm).setActiveNetworkInfo(null);

        click(home.findViewById(R.id.btn_OrderNow));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection is NOT Available", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void plusAndMinusChangeTheItemTheCartAndTheAmount() throws Exception {
        CardMenuActivity cards = openCards();
        // With an empty cart, the cart button shows the toast and opens nothing.
        click(cards.findViewById(R.id.fl_cart));
        assertEquals("Please order at least one Item", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cards).getNextStartedActivity());

        OrderActivity rolls = openCard(cards, 1);
        ListView items = itemList(rolls);
        // Row texts: name, price and current quantity.
        assertEquals("Paneer Kathi Roll\n₹ 120\n0\n", texts(items.getChildAt(0)));
        click(rolls.findViewById(R.id.fl_cart));
        assertEquals("Please order at least one Item", ShadowToast.getTextOfLatestToast());

        // Row 0 goes to 2. Row 2 goes 1, 0, stays 0, then 1 and 0 again, so only row 0 stays in
        // the cart.
        click(items.getChildAt(0).findViewById(R.id.iv_plus));
        click(items.getChildAt(0).findViewById(R.id.iv_plus));
        click(items.getChildAt(2).findViewById(R.id.iv_plus));
        click(items.getChildAt(2).findViewById(R.id.iv_minus));
        click(items.getChildAt(2).findViewById(R.id.iv_minus)); // at 0: nothing changes
        click(items.getChildAt(2).findViewById(R.id.iv_plus));  // in and out once more: out of the cart again
        click(items.getChildAt(2).findViewById(R.id.iv_minus));
        assertEquals("Paneer Kathi Roll\n₹ 120\n2\n", texts(items.getChildAt(0)));
        assertEquals("Egg Roll\n₹ 90\n0\n", texts(items.getChildAt(2)));
        // 2 × 120 = 240; this label is formatted with two spaces after the sign.
        assertEquals("₹  240.0", text(rolls, R.id.tv_amount));
        // The badge counts units, here both units of the one roll.
        assertEquals("2", text(rolls, R.id.tv_CartItem));
        assertEquals(240.0, CustomMenuAdapter.finalPrice, 0);

        // the cart item points at the tapped card's category, not the first one
        assertEquals(1, CustomMenuAdapter.cartItemList.size());
        CartItem roll = CustomMenuAdapter.cartItemList.get(0);
        // Position 1 is the Rolls card that was tapped; with sub_position it leads back to item
        // 201 in the static categories.
        assertEquals(1, roll.getPri_position());
        assertEquals("2", roll.getQuantity());
        assertEquals("201", HomeFragment.categoryList.get(roll.getPri_position()).getSub_cat().get(roll.getSub_position()).getSub_id());

        click(rolls.findViewById(R.id.fl_cart));
        // Once the cart has items, the cart button opens checkout and finishes the items screen.
        assertEquals(CheckoutActivity.class.getName(), shadowOf(rolls).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rolls.isFinishing());
        // The cards screen's cart button reads the same static cart, so it now opens checkout too.
        click(cards.findViewById(R.id.fl_cart));
        assertEquals(CheckoutActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customisationsGoInAndOutOfTheCartAndBackReturnsToTheItems() throws Exception {
        OrderActivity pizza = openCard(openCards(), 0);
        // Row 1 is one plain item added before the customisation screen opens.
        click(itemList(pizza).getChildAt(1).findViewById(R.id.iv_plus));
        // Tapping a customisable item opens its own screen and finishes the items list.
        CustomizeActivity customize = openCustomize(pizza);
        assertTrue(pizza.isFinishing());

        ListView rows = (ListView) customize.findViewById(R.id.lv_cart);
        assertEquals("Regular\n₹ 249.00\n0\n", texts(rows.getChildAt(0)));
        assertEquals("Large\n₹ 549.00\n0\n", texts(rows.getChildAt(2)));
        // The subtotal is the 279 already in the cart, plus 40 delivery, for 319.
        assertEquals("₹ 279.0", text(customize, R.id.tv_subtotal));
        assertEquals("40.0", text(customize, R.id.tv_deliveryCharges));
        assertEquals("₹ 319.0", text(customize, R.id.tv_total));

        // Adding one Large: 279 + 549 = 828, and two units in the cart.
        click(rows.getChildAt(2).findViewById(R.id.iv_plus));
        assertEquals("1", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals(828.0, CustomMenuAdapter.finalPrice, 0);
        assertEquals(2, CustomMenuAdapter.cartCounter);
        // The variant is a second cart entry with its own id, flagged as customised; its positions
        // point back to parent item 103.
        CartItem large = CustomMenuAdapter.cartItemList.get(1);
        assertEquals("Large Farmhouse Pizza", large.getSub_name());
        assertEquals("1033", large.getSub_id());
        assertEquals("yes", large.getIsCustomize());
        assertEquals("103", HomeFragment.categoryList.get(large.getPri_position()).getSub_cat().get(large.getSub_position()).getSub_id());

        // The medium row's changes net to zero, so the price, the count and the list of ids stay
        // as they were.
        click(rows.getChildAt(1).findViewById(R.id.iv_plus));
        click(rows.getChildAt(1).findViewById(R.id.iv_minus));
        click(rows.getChildAt(1).findViewById(R.id.iv_minus)); // at 0: nothing changes
        click(rows.getChildAt(1).findViewById(R.id.iv_plus));  // in and out once more: out of the cart again
        click(rows.getChildAt(1).findViewById(R.id.iv_minus));
        assertEquals("0", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals(828.0, CustomMenuAdapter.finalPrice, 0);
        assertEquals(2, CustomMenuAdapter.cartCounter);
        // Ids are listed in the order they were added.
        assertEquals("[102, 1033]", CustomMenuAdapter.itemNameList.toString());

        customize.onBackPressed();
        OrderActivity back = next(customize, OrderActivity.class);
        idle();
        // Back from customisation reopens the items screen; the parent row lists the variants and
        // counts the one Large.
        assertEquals("Farmhouse Pizza\n(Regular,Medium,Large)\n1\n", texts(itemList(back).getChildAt(2)));
        assertEquals("₹  828.0", text(back, R.id.tv_amount));
        assertEquals("2", text(back, R.id.tv_CartItem));
    }

    @Test
    public void couponOnTheCustomisationScreenShowsTheDiscountOrTheServersReason() throws Exception {
        OrderActivity pizza = openCard(openCards(), 0);
        // Two units of the 279 item give 558, which shows Free Delivery where 279 paid 40.0.
        click(itemList(pizza).getChildAt(1).findViewById(R.id.iv_plus));
        click(itemList(pizza).getChildAt(1).findViewById(R.id.iv_plus));
        CustomizeActivity customize = openCustomize(pizza);
        assertEquals("Free Delivery", text(customize, R.id.tv_deliveryCharges));
        assertEquals("₹ 558.0", text(customize, R.id.tv_total));

        // The server's reason is shown as a toast; no discount row appears and the total stays
        // 558.
        coupon(customize, "MONSOON100");
        assertEquals("Coupon MONSOON100 was valid from 2019-06-01 to 2019-09-30", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, customize.findViewById(R.id.ll_discount).getVisibility());
        assertEquals("₹ 558.0", text(customize, R.id.tv_total));

        // FLAT50 takes 50 off: 558 − 50 = 508, and delivery stays free.
        coupon(customize, "FLAT50");
        assertEquals("Coupon FLAT50 applied: 50 off", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, customize.findViewById(R.id.ll_discount).getVisibility());
        assertEquals("OFF Value", text(customize, R.id.tv_type));
        assertEquals("₹ 50.0", text(customize, R.id.tv_discount));
        assertEquals("Free Delivery", text(customize, R.id.tv_deliveryCharges));
        assertEquals("₹ 508.0", text(customize, R.id.tv_total));
        assertEquals("FLAT50", CustomizeActivity.OFFER_CODE);
        // kept where the confirmation reads the order's offer
        assertEquals("FLAT50 off 50 300", CheckoutActivity.OFFER_CODE + " " + CheckoutActivity.OFFER_TYPE
                + " " + CheckoutActivity.OFFER_VALUE + " " + CheckoutActivity.OFFER_MIN_AMOUNT);

        customize.onBackPressed();          // opened again, the screen keeps the discount in its total
        // The screen reopened through the items screen still shows the discount and the reduced
        // total.
        customize = openCustomize(next(customize, OrderActivity.class));
        assertEquals("₹ 50.0", text(customize, R.id.tv_discount));
        assertEquals("₹ 508.0", text(customize, R.id.tv_total));
    }

    @Test
    public void continueOffersLoginOrGuestAndLoggingInThereOpensConfirmation() throws Exception {
        OrderActivity pizza = openCard(openCards(), 0);
        CustomizeActivity customize = openCustomize(pizza);
        // One Regular is added, so the cart is not empty when Continue is pressed.
        click(((ListView) customize.findViewById(R.id.lv_cart)).getChildAt(0).findViewById(R.id.iv_plus));

        // Item 1 of the dialog is guest checkout, which goes straight to the confirmation
        // activity.
        choose(customize, 1); // guest
        assertEquals(ConfirmOrder.class.getName(), shadowOf(customize).getNextStartedActivity().getComponent().getClassName());

        // Item 0 is login, which switches the same screen to its login form.
        choose(customize, 0); // login
        assertEquals("LOGIN", text(customize, R.id.tv_title));
        ((EditText) customize.findViewById(R.id.etNumber)).setText("9876543210");
        ((EditText) customize.findViewById(R.id.etPassword)).setText("asha1234");
        click(customize.findViewById(R.id.btn_login));
        // The login request is asynchronous; the test waits until the confirmation activity is
        // started.
        waitFor(() -> shadowOf(customize).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrder.class.getName(), shadowOf(customize).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CONFIRMATION", text(customize, R.id.tv_title));

        // logged in, Continue goes straight on
        Dialog last = latestDialog();
        click(customize.findViewById(R.id.bt_continue));
        // Once logged in, Continue opens no dialog: the latest dialog is still the earlier one.
        assertSame(last, latestDialog());
        assertEquals(ConfirmOrder.class.getName(), shadowOf(customize).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h390dp") // too short for every row: scrolling binds rows again
    public void customisationRowsScrolledAwayAndBackCountTheItemOnce() {
        OrderActivity pizza = openCard(openCards(), 0);
        ListView items = itemList(pizza);
        // Scrolls to the bottom, so the last visible row is Farmhouse Pizza.
        items.scrollListBy(1000);   // down to Farmhouse Pizza
        click(items.getChildAt(items.getChildCount() - 1).findViewById(R.id.iv_plus));
        ListView rows = (ListView) next(pizza, CustomizeActivity.class).findViewById(R.id.lv_cart);
        click(rows.getChildAt(0).findViewById(R.id.iv_plus));
        // Scrolling the first row away and back binds it again; the parent item's quantity must
        // count only the two taps, not the rebinding.
        rows.scrollListBy(1000);
        rows.scrollListBy(-1000);
        click(rows.getChildAt(0).findViewById(R.id.iv_plus));
        assertEquals(2, HomeFragment.categoryList.get(0).getSub_cat().get(2).getQuantity());
    }

    @Test
    public void theMenuScreensKeepOneTabAPageAndAHeaderPerCategoryOnResumeRecreateAndASixthCategory() {
        // Theme 1 uses the tabbed menu: picking a branch opens OrderActivity directly.
        Util.theme = 1;
        MenuActivity home = startApp();
        click(home.findViewById(R.id.btn_OrderNow));
        BrachListActivity branches = next(home, BrachListActivity.class);
        ListView list = (ListView) branches.findViewById(R.id.lv_branchList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(branches).peekNextStartedActivity() != null); // theme 1 opens OrderActivity
        // The first two categories are appended again, giving six; the same objects appear twice.
        HomeFragment.categoryList.add(HomeFragment.categoryList.get(0));
        HomeFragment.categoryList.add(HomeFragment.categoryList.get(1));      // six categories
        // Both tabbed screens are built from the same static categories: OrderActivity from the
        // intent the branch list started, CardListActivity without one.
        for (ActivityController<? extends Activity> menu : Arrays.asList(Robolectric.buildActivity(OrderActivity.class,
                shadowOf(branches).getNextStartedActivity()).setup(), Robolectric.buildActivity(CardListActivity.class).setup())) {
            // Pausing and resuming must not add tabs again: each of the six titles shows once.
            menu.pause().resume();
            assertEquals("Pizza\nRolls\nHealthy Food\nDessert\nPizza\nRolls\n", texts(menu.get().findViewById(R.id.tabHost)));
            ((ViewPager) menu.get().findViewById(R.id.viewPager)).setCurrentItem(5);
            menu.recreate();
            idle();
            assertTrue(texts(menu.get().findViewById(R.id.viewPager)).contains("Paneer Kathi Roll\n"));
        }
    }

    private static CardMenuActivity openCards() {
        MenuActivity home = startApp();
        click(home.findViewById(R.id.btn_OrderNow));
        // Branch 0 is Andheri.
        return tapBranch(next(home, BrachListActivity.class), 0);
    }

    private static CardMenuActivity tapBranch(BrachListActivity branches, int index) {
        ListView list = (ListView) branches.findViewById(R.id.lv_branchList);
        // The position is passed as the row id too.
        list.performItemClick(list.getChildAt(index), index, index);
        waitFor(() -> shadowOf(branches).peekNextStartedActivity() != null);
        return next(branches, CardMenuActivity.class);
    }

    private static OrderActivity openCard(CardMenuActivity cards, int index) {
        // The card's inner layout is the part that takes the click.
        click(cardList(cards).getChildAt(index).findViewById(R.id.ll_cardmenu));
        OrderActivity order = next(cards, OrderActivity.class);
        // idle lets the item list be laid out before its rows are read.
        idle();
        return order;
    }

    private static CustomizeActivity openCustomize(OrderActivity pizza) {
        // Row 2 is the customisable Farmhouse Pizza; its plus opens customisation instead of
        // adding to the cart.
        click(itemList(pizza).getChildAt(2).findViewById(R.id.iv_plus));
        return next(pizza, CustomizeActivity.class);
    }

    private static void choose(CustomizeActivity customize, int item) {
        click(customize.findViewById(R.id.bt_continue));
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        // Picks a row of the choice dialog, then confirms it with the positive button.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private static ListView cardList(CardMenuActivity cards) {
        return (ListView) cards.findViewById(R.id.lv_cardmenu);
    }

    private static ListView itemList(OrderActivity order) {
        return (ListView) order.findViewById(R.id.lv_MeniList);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
