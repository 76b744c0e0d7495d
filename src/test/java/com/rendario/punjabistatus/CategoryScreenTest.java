/*
 * Drives TabbedActivity2 under Robolectric against the backend that BackendRule starts fresh for
 * each test. The tests count the new_json_list.php requests the backend logged and read the
 * parameters of the last one, so each step waits for an exact request count before it reads any
 * rows. The AppRater test steers the prompt by rewriting the first-launch date in the "apprater"
 * preferences and counts shown dialogs through ShadowDialog. click presses a button of the latest
 * dialog and then idles the main looper, so the button's handler has run before the next
 * assertion.
 */
package com.rendario.punjabistatus;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    @Rule public final BackendRule server = new BackendRule();

    private static TabbedActivity2 start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabbedActivity2.class);
        if (type != null) intent.putExtra("type", type);
        return Robolectric.buildActivity(TabbedActivity2.class, intent).setup().get();
    }

    private static int rateDialogs() {
        return ShadowDialog.getShownDialogs().size(); // no other dialog opens in that test
    }

    /** Waits for the Posts list's request number n, then for its rows, and returns their types. */
    private List<String> postTypes(TabbedActivity2 activity, int n) throws InterruptedException {
        // Waiting for the request count first stops the loading_gif check below from passing on
        // the state that existed before the request was sent.
        waitFor(() -> server.backend().requests("new_json_list.php").size() == n);
        RecyclerView list = activity.findViewById(R.id.recycler_shayari);
        // Rows are read only once the loading image is hidden, which the test takes as the sign
        // that the answer has been bound to the list.
        waitFor(() -> activity.findViewById(R.id.loading_gif).getVisibility() == View.GONE);
        List<String> types = new ArrayList<>();
        // Only attached child views are read, so the result holds the types of the rows on screen,
        // not of every loaded post.
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(((TextView) list.getChildAt(i).findViewById(R.id.postType)).getText().toString());
        }
        return types;
    }

    private Map<String, String> lastList() {
        List<Map<String, String>> lists = server.backend().requests("new_json_list.php");
        // The newest request comes last, so after waiting for a count of n this is request n.
        return lists.get(lists.size() - 1);
    }

    @Test
    public void categoryTapAndNewTypeIntentLoadThatTypeInPostsTab() throws Exception {
        // Built with no type extra, so the first Posts request is the unfiltered one, counted as
        // request 1.
        ActivityController<TabbedActivity2> c = Robolectric.buildActivity(TabbedActivity2.class).setup();
        TabbedActivity2 activity = c.get();
        assertFalse(postTypes(activity, 1).isEmpty());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Category", tabs.getTabAt(0).getText());
        assertEquals("Posts", tabs.getTabAt(1).getText());

        ListView list = activity.findViewById(R.id.list_view_two);
        // The category list is expected to hold 22 types, and the loop below walks it to the first
        // whose English name is Love.
        assertEquals(22, list.getCount());
        int love = 0;
        while (!((ShayariItemType) list.getItemAtPosition(love)).getItemTypeInEnglish().equals("Love")) love++;
        // getView builds a fresh row for the Love position and clicks its layout, because the
        // ListView may not have that row attached.
        list.getAdapter().getView(love, null, list).findViewById(R.id.itemTypeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("ਪਿਆਰ", tabs.getTabAt(1).getText());
        // A ProgressDialog must be showing right after the tap and must be gone after one second
        // of looper time.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof ProgressDialog && ad.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ad.isShowing());
        // Request 2 must be the type filter, by=type with type=Love at offset 0, and every row
        // shown must carry that type.
        List<String> types = postTypes(activity, 2);
        assertEquals("type", lastList().get("by"));
        assertEquals("Love", lastList().get("type"));
        assertEquals("0", lastList().get("offset"));
        assertFalse(types.isEmpty());
        for (String t : types) assertEquals("Love", t);

        // newIntent on the running activity must start a new Sad query at offset 0, logged as
        // request 3.
        c.newIntent(new Intent().putExtra("type", "Sad"));
        types = postTypes(activity, 3);
        assertEquals("Sad", lastList().get("type"));
        assertEquals("0", lastList().get("offset"));
        assertFalse(types.isEmpty());
        for (String t : types) assertEquals("Sad", t);
    }

    @Test
    public void typeExtraOpensPostsAndBackGoesToCategoryThenAsksToExit() throws Exception {
        // Starting with type=Love must open straight on the Posts tab, index 1.
        TabbedActivity2 activity = start("Love");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        // Any request with type Love is enough, since the order of requests after this start is
        // not asserted.
        BooleanSupplier asksLove = () -> server.backend().requests("new_json_list.php").stream().anyMatch(p -> "Love".equals(p.get("type")));
        waitFor(asksLove);
        assertTrue(asksLove.getAsBoolean());

        // The first back only returns to the Category tab, and the activity keeps running.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(activity.isFinishing());

        // The second back, now on Category, shows the exit dialog, and its positive button must
        // finish the activity.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit ?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appRaterAsksOnlyPastLaunchAndDayThresholds() {
        TabbedActivity2 activity = start(null);
        // Five launches while the first-launch date is still today must show no prompt, because
        // the day threshold is not yet passed.
        for (int i = 0; i < 5; i++) AppRater.app_launched(activity);
        assertEquals(0, rateDialogs());

        SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
        // Four days is 345,600,000 ms, which moves the stored first launch past the day threshold,
        // so the next launch prompts.
        long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 3600 * 1000L;
        prefs.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
        AppRater.app_launched(activity);
        assertEquals(1, rateDialogs());
        // After the neutral button the date is set back again, yet four launches stay silent and
        // the fifth prompts, so neutral must restart the launch count.
        click(AlertDialog.BUTTON_NEUTRAL);
        prefs.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
        for (int i = 0; i < 4; i++) AppRater.app_launched(activity);
        assertEquals(1, rateDialogs());
        AppRater.app_launched(activity);
        assertEquals(2, rateDialogs());

        // The positive button must open the market listing and stop every later prompt; the next
        // launch adds no dialog.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.rendario.punjabistatus",
                shadowOf(activity).getNextStartedActivity().getDataString());
        AppRater.app_launched(activity);
        assertEquals(2, rateDialogs());
    }

    /**
     * Idling after the click runs anything the button's handler posted before the caller asserts.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
