/*
 * Drives MenuActivity through the side menu to check login, sign-up and log-out as the user sees
 * them: the fragment shown in main_fragment, the toolbar title, the first left menu item's title,
 * toasts, field errors, and the user list kept under "LoginArrayList". Each test starts the app
 * itself through startApp, in one case after seeding preferences and the static cart in
 * CustomMenuAdapter. The served count for an endpoint is compared before and after, to show that
 * invalid input sends no request. Replies arrive asynchronously, so assertions that depend on them
 * wait with waitFor.
 */
package com.gardeno.ansoorbhaislucky;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.CartItem;
import com.gardeno.ansoorbhaislucky.model.UsersData;
import com.gardeno.ansoorbhaislucky.utils.SharedPrefsUtils;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    /**
     * Set by openLogin, openSignUp or startApp in each test; the helpers read views from it.
     */
    private MenuActivity activity;

    @Test
    public void loginFromTheSideMenuKeepsTheUser() {
        openLogin();
        login("9876543210", "asha1234");
        // The success toast shows the reply has been handled, so the checks below run after the
        // screen has switched.
        waitFor(() -> "You are successfully loged in".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(screen() instanceof HomeFragment);
        assertEquals("HOME", MenuActivity.tv_title.getText().toString());
        assertEquals("Log Out", loginItem().getTitle());
        ArrayList<UsersData> kept = keptUsers();
        assertEquals(1, kept.size());
        assertEquals("1", kept.get(0).getUser_id());
        assertEquals("9876543210", kept.get(0).getCell());
        // Confirms the login went out as a POST over HTTPS.
        assertTrue(lastRequest("login.php").contains(" POST https://"));
    }

    @Test
    public void loginRefusesEmptyFieldsShortPhonesAndWrongPasswords() throws Exception {
        openLogin();
        // Request count before the bad attempts, used to show that local validation blocks them.
        long asked = served("login.php");

        login("9876543210", "");
        assertEquals("This field cannot be empty.", error(R.id.etPassword));
        login("987654321", "asha1234");
        assertEquals("Phone number must be 10 character", error(R.id.etNumber));
        // Neither invalid attempt reached the server.
        assertEquals(asked, served("login.php"));

        login("9876543210", "wrong");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password clears both fields and leaves the user on the login screen with nothing
        // stored.
        assertEquals("", text(R.id.etNumber));
        assertEquals("", text(R.id.etPassword));
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("Login", loginItem().getTitle());
        assertTrue(keptUsers().isEmpty());
    }

    @Test
    public void logOutForgetsTheUserAndTheCart() {
        UsersData user = new UsersData();
        user.setUser_id("1");
        user.setCell("9876543210");
        ArrayList<UsersData> users = new ArrayList<>();
        users.add(user);
        // Seeds a logged-in user before startApp, so the menu starts out showing Log Out.
        SharedPrefsUtils.setArraylistUserPreference(RuntimeEnvironment.getApplication(), "LoginArrayList", users);
        // Puts something in the static cart so the test can show that log-out resets it; these
        // statics outlive the activity.
        CustomMenuAdapter.cartItemList.add(new CartItem());
        CustomMenuAdapter.cartCounter = 1;
        CustomMenuAdapter.finalPrice = 199.0;
        activity = startApp();
        assertEquals("Log Out", loginItem().getTitle());
        openReviews();
        // While logged in, tapping the review button opens AddReview.
        click(MenuActivity.tv_review);
        assertTrue(screen() instanceof AddReview);

        // The first left menu item logs out when its title is Log Out.
        click(loginItem());

        assertTrue(screen() instanceof HomeFragment);
        assertEquals("Login", loginItem().getTitle());
        assertTrue(keptUsers().isEmpty());
        assertTrue(CustomMenuAdapter.cartItemList.isEmpty());
        assertEquals(0, CustomMenuAdapter.cartCounter);
        assertEquals(0.0, CustomMenuAdapter.finalPrice, 0);

        openReviews();
        // After log-out, the same tap stays on ReviewFragment with a toast asking the user to log
        // in.
        click(MenuActivity.tv_review);
        assertTrue(screen() instanceof ReviewFragment);
        assertEquals("For feedback you must have to login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpRegistersAndKeepsTheNewUser() throws Exception {
        openSignUp();
        // Count before signing up, so exactly one registration request is expected.
        long registered = served("register.php");
        signUp("Ravi", "ravi@account.test", "9100000001");
        waitFor(() -> screen() instanceof HomeFragment);

        assertEquals(registered + 1, served("register.php"));
        assertEquals("Welcome Ravi, you are registered", ShadowToast.getTextOfLatestToast());
        assertEquals("HOME", MenuActivity.tv_title.getText().toString());
        assertEquals("Log Out", loginItem().getTitle());
        ArrayList<UsersData> kept = keptUsers();
        assertEquals(1, kept.size());
        assertEquals("9100000001", kept.get(0).getCell());
        assertEquals("ravi@account.test", kept.get(0).getEmail());
        // The city comes from the et_city text that signUp fills in.
        assertEquals("Pune", kept.get(0).getCity());
    }

    @Test
    public void signUpChecksFieldsInOrderAndRefusesTakenPhonesAndEmails() throws Exception {
        openSignUp();
        long asked = served("register.php");

        // Tapping with every field empty flags the name first.
        click(activity.findViewById(R.id.bt_signup));
        assertEquals("This field cannot be empty.", error(R.id.et_name));
        signUp("Meera", "meera.account.test", "91000");
        assertEquals("Enter valid email address", error(R.id.et_email));
        // The phone error stays unset while the email is invalid, showing that the fields are
        // checked one at a time, in order.
        assertNull(((EditText) activity.findViewById(R.id.et_phone)).getError());
        signUp("Meera", "meera@account.test", "91000");
        assertEquals("Phone number must be 10 character", error(R.id.et_phone));
        assertEquals(asked, served("register.php"));

        signUp("Meera", "meera@account.test", "9876543210");
        // 9876543210 is the phone the login tests use, so the server reports it as taken.
        waitFor(() -> "The phone number 9876543210 is already registered".equals(ShadowToast.getTextOfLatestToast()));
        signUp("Meera", "asha.patil@example.com", "9100000002");
        // A fresh phone with an email already on record is refused too; neither refusal stores a
        // user.
        waitFor(() -> "The email asha.patil@example.com is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen() instanceof SignUpFragment);
        assertTrue(keptUsers().isEmpty());
    }

    private void openLogin() {
        activity = startApp();
        click(loginItem());
        // The LOGIN title and LoginFragment confirm the tap took effect before a test types
        // anything.
        assertEquals("LOGIN", MenuActivity.tv_title.getText().toString());
        assertTrue(screen() instanceof LoginFragment);
    }

    private void openSignUp() {
        openLogin();
        click(activity.findViewById(R.id.tv_register));
        assertEquals("SIGN IN", MenuActivity.tv_title.getText().toString());
        assertTrue(screen() instanceof SignUpFragment);
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.etNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        click(activity.findViewById(R.id.btn_login));
    }

    private void signUp(String name, String email, String phone) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pass)).setText("secret1");
        ((EditText) activity.findViewById(R.id.et_city)).setText("Pune");
        click(activity.findViewById(R.id.bt_signup));
    }

    private ResideMenuItem loginItem() {
        // Index 0 is the login/log-out item; its title shows whether a user is logged in.
        return MenuActivity.resideMenu.getMenuItems(ResideMenu.DIRECTION_LEFT).get(0);
    }

    /** The reviews screen, once its list came in (its progress dialog holds the screen until then). */
    private void openReviews() {
        // Index 5 of the left menu opens the reviews screen.
        click(MenuActivity.resideMenu.getMenuItems(ResideMenu.DIRECTION_LEFT).get(5));
        waitFor(() -> ((ListView) activity.findViewById(R.id.lv_reviews)).getAdapter() != null);
    }

    private Fragment screen() {
        // The fragment currently in main_fragment, which is what the user sees.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private String error(int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ArrayList<UsersData> keptUsers() {
        // Reads the same key the app stores users under, through the app's own preferences helper.
        return SharedPrefsUtils.getArraylistUserPreference(RuntimeEnvironment.getApplication(), "LoginArrayList");
    }
}
