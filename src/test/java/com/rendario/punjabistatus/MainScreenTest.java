/*
 * Drives Main2Activity under Robolectric with the permissions it asks for already granted, against
 * a fresh backend for each test. The tests cover the tabs and first posts request, the login gate
 * on the post button, menu and drawer targets, the bottom sheet that opens a type screen, the
 * launch-counted rating dialog, back handling and deep links. Most checks only read the next
 * started intent; only the help page and the type screen are actually built from their intents, to
 * see what they load. Login is set up by writing the session flag and a user row before a new
 * activity starts.
 */
package com.rendario.punjabistatus;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rendario.punjabistatus.activity.Activity_Web;
import com.rendario.punjabistatus.activity.FirebaseDataUpload;
import com.rendario.punjabistatus.activity.showOneShayari;
import com.rendario.punjabistatus.dialog.BottomSheetFragment;
import com.rendario.punjabistatus.helper.RatingDialog;
import com.rendario.punjabistatus.helper.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import helper.SQLiteHandler;
import helper.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String HELP = "https://www.poetry-site.example/punjabi-shayari/help-file.html";
    @Rule public final BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Granting every permission Main2Activity requests keeps a permission prompt out of each
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Main2Activity.permissions());
    }

    private Main2Activity start(Intent intent) {
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    private Main2Activity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class));
    }

    private Intent next(Main2Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsThreeTabsTitleAndLoadsPosts() throws Exception {
        Main2Activity a = start();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Text", tabs.getTabAt(0).getText());
        assertEquals("Punjabi", tabs.getTabAt(1).getText());
        assertEquals("Hindi", tabs.getTabAt(2).getText());
        assertEquals("Punjabi Post", a.getSupportActionBar().getTitle());
        // Waits until the backend has logged a list request; the first one must ask by=all.
        waitFor(() -> !server.backend().requests("new_json_list.php").isEmpty());
        assertEquals("all", server.backend().requests("new_json_list.php").get(0).get("by"));
    }

    @Test
    public void postButtonNeedsLogin() {
        Main2Activity guest = start();
        // With no session, the post button only shows a Snackbar and starts no activity.
        guest.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView bar = guest.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Log in to Post", bar.getText().toString());
        assertNull(next(guest));

        // setLogin commits synchronously and addUser writes at once, so the activity started next
        // reads the user Aman as logged in.
        new SessionManager(guest).setLogin(true);
        new SQLiteHandler(guest).addUser("1", "Aman", "aman@example.com", "user");
        Main2Activity a = start();
        a.findViewById(R.id.fab).performClick();
        Intent i = next(a);
        assertEquals(FirebaseDataUpload.class.getName(), i.getComponent().getClassName());
        assertEquals("Aman", ((User) i.getSerializableExtra("user")).getName());
        // The items extra must hold as many types as the preset list.
        assertEquals(ShayariItemType.getPreItemTypeList().size(), ((ArrayList) i.getSerializableExtra("items")).size());
    }

    @Test
    public void menuItemsOpenTheirTargets() {
        Main2Activity a = start();
        // clickMenuItem calls the options-item handler directly; idling lets the sheet's fragment
        // transaction finish before isAdded is checked.
        shadowOf(a).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.bottomSheetDialogFragment.isAdded());

        shadowOf(a).clickMenuItem(R.id.rateUs);
        assertEquals(Uri.parse("market://details?id=com.rendario.punjabistatus"), next(a).getData());
        shadowOf(a).clickMenuItem(R.id.shareApp);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(a).clickMenuItem(R.id.bulbuliApp);
        assertEquals("https://www.poetry-site.example/punjabi-shayari/bulbuli-android-app.html", next(a).getStringExtra("link"));
        shadowOf(a).clickMenuItem(R.id.helpFile);
        Intent web = next(a);
        assertEquals(HELP, web.getStringExtra("link"));
        // the drawer's help item opens the same page
        NavigationView nav = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.help));
        assertEquals(HELP, next(a).getStringExtra("link"));
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.rateus));
        assertEquals(Uri.parse("market://details?id=com.rendario.punjabistatus"), next(a).getData());

        // The help intent captured above is replayed into Activity_Web to check that its WebView
        // loads that link.
        Activity_Web page = Robolectric.buildActivity(Activity_Web.class, web).setup().get();
        assertEquals(HELP, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private BottomSheetFragment openSheet(Main2Activity a) {
        // The sheet is added through a fragment transaction, so the main looper is idled before
        // its view is used.
        a.showBottomSheet();
        shadowOf(Looper.getMainLooper()).idle();
        return a.bottomSheetDialogFragment;
    }

    @Test
    public void sheetDoneOpensChosenTypeAndCloseJustCloses() throws Exception {
        Main2Activity a = start();
        BottomSheetFragment sheet = openSheet(a);
        ((Spinner) sheet.getView().findViewById(R.id.txtClass)).setSelection(2);
        ((Spinner) sheet.getView().findViewById(R.id.txtSubject)).setSelection(2);
        // Position 2 in both spinners must lead to type Love, with its Punjabi name sent in the
        // second extra.
        sheet.getView().findViewById(R.id.btnDone).performClick();
        Intent i = next(a);
        assertEquals(ActivityShowShayariType.class.getName(), i.getComponent().getClassName());
        assertEquals("Love", i.getStringExtra("post_type"));
        assertEquals("ਪਿਆਰ", i.getStringExtra("post_type_punjabi"));

        // The type screen is built from the captured intent; its title must be the Punjabi name,
        // and its list fragment must not be limited to the user's own posts.
        ActivityShowShayariType typeScreen = Robolectric.buildActivity(ActivityShowShayariType.class, i).setup().get();
        assertEquals("ਪਿਆਰ", typeScreen.getTitle().toString());
        Fragment list = typeScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("not_show_my_posts", list.getArguments().getString("showMyPosts"));
        // The type screen's list request must filter by=type with type Love.
        waitFor(() -> server.backend().requests("new_json_list.php").stream().anyMatch(p -> "Love".equals(p.get("type"))));
        assertTrue(server.backend().requests("new_json_list.php").stream().anyMatch(p -> "type".equals(p.get("by"))));

        sheet = openSheet(a);
        // Close dismisses the sheet without starting anything, so next(a) stays null.
        sheet.getView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        assertNull(next(a));
    }

    private RatingDialog shownRating() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a RatingDialog that is still showing, so a
        // dismissed dialog counts as none.
        return d instanceof RatingDialog && d.isShowing() ? (RatingDialog) d : null;
    }

    @Test
    public void ratingPromptOnFifthLaunchOnly() {
        // Each start builds a new activity in the same app, so the launch count kept across them
        // reaches five on the fifth start.
        for (int launch = 1; launch <= 4; launch++) {
            start();
            assertNull(shownRating());
        }
        Main2Activity fifth = start();
        RatingDialog rating = shownRating();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(5);
        // A five-star rating alone must open the market listing and dismiss the dialog, with no
        // button press.
        assertEquals(Uri.parse("market://details?id=com.rendario.punjabistatus"), next(fifth).getData());
        assertFalse(rating.isShowing());
        // A sixth launch must not show the prompt again.
        start();
        assertNull(shownRating());
    }

    @Test
    public void backAsksToExitAndYesFinishes() {
        Main2Activity a = start();
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Back from tab 1 first returns to tab 0; only back from tab 0 asks to exit.
        tabs.getTabAt(1).select();
        a.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());

        a.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void deepLinkOpensSinglePost() {
        // The id query parameter, 5 here, must reach showOneShayari as the "key" extra.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.poetry-app.example/punjabi/post?id=5"));
        view.setClass(RuntimeEnvironment.getApplication(), Main2Activity.class);
        Intent i = next(start(view));
        assertEquals(showOneShayari.class.getName(), i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("key"));
    }
}
