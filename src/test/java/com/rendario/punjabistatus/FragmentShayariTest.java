/*
 * Hosts FragmentShayari in a plain AppCompatActivity and checks its post list against the backend
 * from BackendRule. One test pages the list from 20 to 40 rows by selecting its last row, then
 * drives the copy, share and image buttons of a row built by the adapter. The other reports a
 * disconnected network and expects a toast, an empty list and no request at all.
 */
package com.rendario.punjabistatus;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.rendario.punjabistatus.activity.ImageEditor;

import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentShayariTest {
    @Rule public final BackendRule server = new BackendRule();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * commitNow attaches the fragment at once, so its listView field is already set when it is
     * returned.
     */
    private ListView host() {
        FragmentShayari fragment = new FragmentShayari();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.listView;
    }

    @Test
    public void listsPostsPagesOnScrollAndRowButtonsWork() throws Exception {
        ListView list = host();
        waitFor(() -> list.getCount() == 20);
        assertEquals(20, list.getCount());
        assertEquals("ਪਿਆਰ ਦੀ ਗੱਲ #45", ((ShayariPost) list.getItemAtPosition(0)).getData());
        // The first request logged under the empty path must ask for the unfiltered list with
        // by=all.
        assertEquals("all", server.backend().requests("").get(0).get("by"));

        // Selecting row 19, the last row of the first page, must load the next page; the offsets
        // sent must be exactly 0 and then 20.
        list.setSelection(19);
        waitFor(() -> list.getCount() == 40);
        assertEquals(40, list.getCount());
        assertEquals("[0, 20]", server.backend().requests("").stream().map(p -> p.get("offset")).collect(Collectors.toList()).toString());

        // A row built through getView for position 0 carries the same buttons as a row on screen,
        // so no scrolling is needed.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.shaayri_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied and shared texts only have to start with the post text and a newline, so
        // anything appended after it is left free.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("ਪਿਆਰ ਦੀ ਗੱਲ #45\n"));

        row.findViewById(R.id.shaayri_share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("ਪਿਆਰ ਦੀ ਗੱਲ #45\n"));

        row.findViewById(R.id.shaayri_image_post_button).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals("ਪਿਆਰ ਦੀ ਗੱਲ #45", editor.getStringExtra("key"));
    }

    @Test
    public void withoutNetworkItSaysSoAndAsksNothing() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set to disconnected WiFi before the fragment is added, so its first check
        // already sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ListView list = host();
        assertEquals("No Internet..Try Again!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
        // Offline, not a single request may reach the backend.
        assertTrue(server.backend().requests("").isEmpty());
    }
}
