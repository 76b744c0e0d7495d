/*
 * Robolectric tests of Main2Activity's WordPress picture tabs, run against the backend that the
 * BackendRule serves. The helper tab() builds the activity on its first call, stores it in the
 * activity field for the rest of that test, finds the WordpressFragment whose "type" argument
 * matches and waits for its list to have rows. The helper row() then lays that list out so a view
 * holder exists for the wanted position. The tests check row views, dialogs, started intents,
 * toasts and the backend's request log. failedLoadShowsToast changes Config_URL.WORDPRESS_URL
 * before building the activity itself, because tab() would otherwise build it with the working
 * address.
 */
package com.rendario.punjabistatus.fragments;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendario.punjabistatus.BackendRule;
import com.rendario.punjabistatus.Main2Activity;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.adapter.wordpress_adapter;
import com.rendario.punjabistatus.helper.ShayariArt;
import com.rendario.punjabistatus.helper.Utilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import volley.Config_URL;

@RunWith(RobolectricTestRunner.class)
public class ImageTabsTest {
    @Rule public final BackendRule server = new BackendRule();
    private Main2Activity activity;

    @Test
    public void eachTabListsItsCategoryWithFullSizePictures() throws Exception {
        // Type 2 is the Punjabi tab and type 1 the Hindi tab, as the expected titles show; each
        // tab() call waits for its own first page.
        View punjabi = row(tab(2), 0);
        View hindi = row(tab(1), 0);
        assertEquals("Punjabi picture 15", text(punjabi, R.id.item_title));
        assertEquals("Punjabi text 15", text(punjabi, R.id.item_content));
        // The picture view's tag carries the full-size upload URL, so the test checks the address
        // without loading any pixels.
        assertEquals(server.backend().wordpressUrl() + "wp-content/uploads/pa_15.png", punjabi.findViewById(R.id.item_picture).getTag());
        assertEquals("Hindi picture 15", text(hindi, R.id.item_title));
        assertEquals(server.backend().wordpressUrl() + "wp-content/uploads/hi_15.png", hindi.findViewById(R.id.item_picture).getTag());
        // ten posts, then the banner row
        assertEquals(11, tab(2).getAdapter().getItemCount());
        // Position 10 is the eleventh row, the banner after the ten posts, so it must hold the ad
        // card.
        assertNotNull(row(tab(2), 10).findViewById(R.id.ad_card_view));
    }

    @Test
    public void scrollingLoadsNextPagesAndAnEmptyPageEndsThem() throws Exception {
        RecyclerView list = tab(2);
        // Laying out row 10, the last row of the first page, makes the list ask for page 2; after
        // it the adapter holds 17 rows.
        row(list, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertEquals(17, list.getAdapter().getItemCount());
        // Reaching row 16, the last row, asks for page 3, which comes back empty.
        row(list, 16);
        waitFor(() -> pages().size() == 3);
        // Twenty rounds of idle(), each with a 25 ms sleep, give at least half a second for any
        // further request to show up.
        for (int i = 0; i < 20; i++) idle();
        // A second scroll to the end must not send another request: the log stays at pages 1, 2
        // and 3, and the row count stays at 17.
        row(list, 16);
        idle();
        assertEquals(List.of("1", "2", "3"), pages());
        assertEquals(17, list.getAdapter().getItemCount());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.wp_load_failed)));
    }

    @Test
    public void failedLoadShowsToast() throws Exception {
        // Points the WordPress address at a path with nothing behind it, so the first page load
        // fails and the failure toast appears.
        Config_URL.WORDPRESS_URL = server.backend().wordpressUrl() + "nothing/";
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.wp_load_failed)));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.wp_load_failed)));
    }

    @Test
    public void pictureOpensPhotoDialogWithFullText() throws Exception {
        // Clicking the picture opens a dialog that repeats the post's title and full text; its
        // close button must dismiss it.
        row(tab(2), 0).findViewById(R.id.item_picture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Punjabi picture 15", text(dialog.findViewById(R.id.title)));
        assertEquals("Punjabi text 15", text(dialog.findViewById(R.id.content)));
        dialog.findViewById(R.id.imageView_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareShowsInterstitialFirstThenSendsImageOrLink() throws Exception {
        View row = row(tab(2), 0);
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the start-up permission request
        // The interstitial has loaded and the share count (0) is reached: the ad comes first.
        row.findViewById(R.id.shareOthers).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Running the main looper for a second lets the progress dialog close and the interstitial
        // report "shown" and then "dismissed".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> adLog = new ArrayList<>();
        // Reads the ad events that were logged under the tag "TAG".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) adLog.add(item.msg);
        assertEquals(List.of("The ad was shown.", "The ad was dismissed."), adLog);
        // the share held back for the ad is made once it closes
        assertEquals("image/png", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // This second share gets no ad first: the chooser intent is already started when the click
        // returns.
        row.findViewById(R.id.shareOthers).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.rendario.punjabistatus.provider", stream.getAuthority());
        // The shared PNG is read back from files/.temp by the last segment of the content URI. Its
        // width equals the picture view's laid-out width, so the image is made from the view at
        // its size on screen.
        Bitmap shared = BitmapFactory.decodeFile(activity.getFilesDir() + "/.temp/" + stream.getLastPathSegment());
        assertEquals(row.findViewById(R.id.item_picture).getWidth(), shared.getWidth());

        row.findViewById(R.id.shareLink).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.backend().wordpressUrl() + "wp-content/uploads/pa_15.png", link.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities(true), Robolectric fails any start of an activity that nothing
        // resolves, so the WhatsApp share falls into its not-installed toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        row.findViewById(R.id.shareWhatsapp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureWithoutAFolderIsShownFromItsOwnUrl() {
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // An adapter with one item whose picture string is empty; the null second argument leaves
        // out whatever that parameter supplies.
        list.setAdapter(new wordpress_adapter(List.of(new ShayariArt("Title", "Text", "")), null, activity));
        // With an empty picture string the tag is the empty string, so no folder path is put in
        // front of it.
        assertEquals("", row(list, 0).findViewById(R.id.item_picture).getTag());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stampDrawsItsLineOnACopyAlongTheBottom() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Bitmap stamped = Utilities.addStampToImage(picture, "Download Android App Bulbuli", RuntimeEnvironment.getApplication());
        // The source bitmap stays red at the bottom-left, which shows the stamp is drawn on a
        // copy.
        assertEquals(Color.RED, picture.getPixel(0, 99));
        assertEquals(Color.RED, stamped.getPixel(0, 0));
        // The bottom-left pixel of the copy is darkened by the band behind the text.
        assertTrue(Color.red(stamped.getPixel(0, 99)) < 128);
        boolean text = false; // white letters on the dark band
        // i runs over 200 × 20 = 4000 pixels: the column is i % 200 and the row is 80 + i / 200,
        // so rows 80 to 99. A pure red background has green 0, so any pixel with green above 128
        // must be part of the white letters.
        for (int i = 0; i < 200 * 20; i++) text |= Color.green(stamped.getPixel(i % 200, 80 + i / 200)) > 128;
        assertTrue(text);
    }

    /** The list of the tab of that WordPress category, once its first page is in. */
    private RecyclerView tab(int type) throws InterruptedException {
        // Builds the activity only once per test, so tests that built it themselves (or set up the
        // backend first) keep their own instance.
        if (activity == null) activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WordpressFragment && f.requireArguments().getInt("type") == type) {
                RecyclerView list = f.requireView().findViewById(R.id.wp_list);
                // Returns only after the first page is in, so callers can read rows at once.
                waitFor(() -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Scrolls the list to the row, lays it out on a phone screen and returns the row's view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Robolectric does no layout of its own here. Without an exact 480 × 800 measure and
        // layout, no view holder would exist and findViewHolderForAdapterPosition would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Keeps only the Punjabi tab's page requests (category 2, ten per page), in the order they
     * were sent, so the Hindi tab's requests don't count.
     */
    private List<String> pages() {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> r : server.backend().requests("wp-json/wp/v2/posts")) {
            if ("2".equals(r.get("categories")) && "10".equals(r.get("per_page"))) pages.add(r.get("page"));
        }
        return pages;
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() throws InterruptedException {
        // Runs the tasks waiting on the main looper; the sleep then gives background network
        // threads time to post their results.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }
}
