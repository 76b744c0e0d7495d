/*
 * Drives the account screens end to end against the BackendRule backend: login, registration,
 * logout from the drawer, a profile's post list, publishing a post, and rejecting empty input.
 * Screens are built with Robolectric, filled through their EditTexts and clicked. Network answers
 * arrive asynchronously, so each test polls with waitFor for a visible outcome, such as a toast, a
 * finishing activity or an adapter being set, before it asserts. Login state is kept in
 * SessionManager and the user row in SQLiteHandler; tests check both, along with the Main2Activity
 * drawer. seedLogin writes both directly so a test can begin logged in.
 */
package com.rendario.punjabistatus.activity;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rendario.punjabistatus.BackendRule;
import com.rendario.punjabistatus.Main2Activity;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariItemType;
import com.rendario.punjabistatus.helper.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import helper.SQLiteHandler;
import helper.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule public final BackendRule server = new BackendRule();
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Each call opens a fresh login screen, so a failed attempt and a later attempt happen in
     * separate activities.
     */
    private Activity_Login submitLogin(String email, String password) {
        Activity_Login a = Robolectric.setupActivity(Activity_Login.class);
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    /**
     * setup runs create, start and resume, so the drawer menu and its header are already built
     * when the activity is returned.
     */
    private static Main2Activity main(Intent intent) {
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    private static NavigationView nav(Activity a) {
        return a.findViewById(R.id.nav_view);
    }

    /**
     * Mimics a finished login; the stored id "1" is the user_id that the post test later expects
     * in its request.
     */
    private void seedLogin() {
        new SQLiteHandler(ctx).addUser("1", "Aman", "aman@example.com", "user");
        new SessionManager(ctx).setLogin(true);
    }

    /** Lays the list out and gives all texts of its first row. */
    private static String firstRowText(RecyclerView list) {
        // A RecyclerView creates no child views until it is measured and laid out; an exact 1000
        // by 1000 size gives getChildAt(0) a row to return.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        StringBuilder sb = new StringBuilder();
        collect(list.getChildAt(0), sb);
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by '|'; for
     * example, a row with a title view and an author view yields "title|author|". Buttons are
     * TextViews, so their labels are included too.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        // Putting the instanceof check in the loop condition ends the walk at leaf views without a
        // bad cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void loginShowsLogoutAndProfileInDrawer() throws Exception {
        // The wrong password comes first: the backend's rejection must appear as a toast, the
        // screen must stay open and the session must stay logged out.
        Activity_Login bad = submitLogin("aman@example.com", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(bad.isFinishing() || new SessionManager(ctx).isLoggedIn());

        Activity_Login good = submitLogin("aman@example.com", "secret123");
        // A successful login is signalled by the activity finishing after it has started
        // Main2Activity.
        waitFor(good::isFinishing);
        assertTrue(new SessionManager(ctx).isLoggedIn());
        Intent next = shadowOf(good).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real Main2Activity to check that the drawer
        // reflects the session: logout and profile are visible, login and register are hidden, and
        // the header shows the stored name.
        NavigationView nav = nav(main(next));
        Menu menu = nav.getMenu();
        assertTrue(menu.findItem(R.id.nav_logout).isVisible() && menu.findItem(R.id.nav_profile).isVisible());
        assertFalse(menu.findItem(R.id.nav_login).isVisible() || menu.findItem(R.id.nav_register).isVisible());
        assertEquals("Aman", ((TextView) nav.getHeaderView(0).findViewById(R.id.title_header)).getText().toString());
    }

    @Test
    public void registeringLogsIn() throws Exception {
        Activity_Register a = Robolectric.setupActivity(Activity_Register.class);
        type(a, R.id.name, "Navdeep");
        type(a, R.id.email, "navdeep@example.com");
        type(a, R.id.password, "pass123");
        a.findViewById(R.id.btnRegister).performClick();
        waitFor(a::isFinishing);
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new SessionManager(ctx).isLoggedIn());
        Map<String, String> user = new SQLiteHandler(ctx).getUserDetails();
        assertEquals("Navdeep", user.get("name"));
        // The id saved locally must be the one the backend returned for the new account, not a
        // value chosen on the device.
        assertEquals("4", user.get("user_id"));
    }

    @Test
    public void logoutFromDrawerClearsUser() throws Exception {
        seedLogin();
        Main2Activity m = main(new Intent(ctx, Main2Activity.class));
        // performIdentifierAction runs the drawer's item handler as a tap would; logout first asks
        // for confirmation, so the latest dialog's positive button is clicked next.
        nav(m).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(m::isFinishing);
        assertFalse(new SessionManager(ctx).isLoggedIn());
        // Logout must clear both the session flag and the stored user, and the same activity's
        // menu must switch back to showing login.
        assertTrue(new SQLiteHandler(ctx).getUserDetails().isEmpty());
        assertTrue(nav(m).getMenu().findItem(R.id.nav_login).isVisible());
    }

    @Test
    public void profileListsOnlyThatAuthorsPosts() throws Exception {
        // Opens another user's profile with isowner "false"; the request it sends must carry the
        // showmyposts tag and that user's id.
        Intent i = new Intent(ctx, Activity_Profile.class)
                .putExtra("userid", "2").putExtra("isowner", "false").putExtra("title", "Latest");
        Activity_Profile p = Robolectric.buildActivity(Activity_Profile.class, i).setup().get();
        RecyclerView list = p.findViewById(R.id.recycler_shayari);
        waitFor(() -> list.getAdapter() != null);
        Map<String, String> req = server.backend().requests("new_json_list.php").get(0);
        assertEquals("showmyposts", req.get("tag"));
        assertEquals("2", req.get("user_id"));
        assertEquals(15, list.getAdapter().getItemCount()); // Simran wrote 2, 5, ... 44
        // The first row must hold #44, the highest-numbered of that author's posts, so the list is
        // expected newest first.
        assertTrue(firstRowText(list).contains("Words of the heart #44"));
    }

    @Test
    public void newPostAppearsFirstInPostsList() throws Exception {
        seedLogin();
        Main2Activity m = main(new Intent(ctx, Main2Activity.class));
        // The floating button opens the upload screen; its started intent is replayed so
        // FirebaseDataUpload gets the extras that Main2Activity put in it.
        m.findViewById(R.id.fab).performClick();
        FirebaseDataUpload u = Robolectric.buildActivity(FirebaseDataUpload.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        ((Spinner) u.findViewById(R.id.spinner_post_type)).setSelection(2);
        type(u, R.id.edit_post_text, "ਨਵੀਂ ਪੋਸਟ");
        u.findViewById(R.id.btn_send_post).performClick();
        waitFor(u::isFinishing);
        assertEquals("Post saved", ShadowToast.getTextOfLatestToast());
        // Spinner position 2 must map to the post type "Love", and user_id comes from the seeded
        // login.
        Map<String, String> req = server.backend().requests("post_operation.php").get(0);
        assertEquals("1", req.get("user_id"));
        assertEquals("Love", req.get("post_type"));

        // A fresh main screen reloads the list from the backend, where the new post must now come
        // first.
        RecyclerView list = main(new Intent(ctx, Main2Activity.class)).findViewById(R.id.recycler_shayari);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(firstRowText(list).contains("ਨਵੀਂ ਪੋਸਟ"));
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        // An empty email must be caught on the device by an error on the field, before any request
        // is made.
        Activity_Login l = submitLogin("", "secret123");
        assertNotNull(((EditText) l.findViewById(R.id.email)).getError());
        // The upload screen is built directly with an empty User and the preset type list, without
        // going through the main screen.
        Intent i = new Intent(ctx, FirebaseDataUpload.class)
                .putExtra("user", new User()).putExtra("items", ShayariItemType.getPreItemTypeList());
        FirebaseDataUpload u = Robolectric.buildActivity(FirebaseDataUpload.class, i).setup().get();
        // Text made only of spaces must count as empty.
        type(u, R.id.edit_post_text, "  ");
        u.findViewById(R.id.btn_send_post).performClick();
        assertNotNull(((EditText) u.findViewById(R.id.edit_post_text)).getError());
        Thread.sleep(300); // time for a queued request to reach the backend
        // Idling the main looper runs any main-thread work queued meanwhile, so a request started
        // late would still be recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Both checks happen on the device only, so neither script may have been called.
        assertTrue(server.backend().requests("user_operation.php").isEmpty() && server.backend().requests("post_operation.php").isEmpty());
    }
}
