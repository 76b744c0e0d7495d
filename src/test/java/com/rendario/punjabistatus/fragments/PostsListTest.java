/*
 * Robolectric tests of shayariListFragment, the paged post list inside Main2Activity and
 * Activity_Profile, run against the backend of BackendRule. The helper loaded() waits until the
 * fragment has a view and its loading GIF is GONE, which is the sign that a page request has
 * finished, whether it worked or failed. lists() returns the logged new_json_list.php requests in
 * order, one map of parameters each. scrollToEnd() and the request counts the tests pass to it are
 * totals since the test began, not new requests. The tests read the fragment's recyclerView,
 * adapter and arr fields directly; arr holds Datum posts plus the String "admob" for an ad slot.
 */
package com.rendario.punjabistatus.fragments;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.rendario.punjabistatus.BackendRule;
import com.rendario.punjabistatus.Main2Activity;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariItemType;
import com.rendario.punjabistatus.activity.Activity_Profile;
import com.rendario.punjabistatus.activity.ImageEditor;
import com.rendario.punjabistatus.retrofit.Model.Shayari.Datum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import volley.Config_URL;

@RunWith(RobolectricTestRunner.class)
public class PostsListTest {
    @Rule public final BackendRule server = new BackendRule();

    /** Waits until the wait indicator is gone, then returns the list fragment. */
    private shayariListFragment loaded(AppCompatActivity a) throws InterruptedException {
        // list(a) is looked up again on every poll, because the fragment or its view may be made
        // anew while the test waits.
        waitFor(() -> list(a) != null && list(a).getView() != null && gif(list(a)) == View.GONE);
        return list(a);
    }

    private int gif(shayariListFragment f) {
        return f.getView().findViewById(R.id.loading_gif).getVisibility();
    }

    private shayariListFragment list(AppCompatActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof shayariListFragment) return (shayariListFragment) f;
        }
        return null;
    }

    private List<Map<String, String>> lists() {
        return server.backend().requests("new_json_list.php");
    }

    private View row(shayariListFragment f, int pos) {
        // Only works for rows that are currently laid out; for other positions the view holder is
        // null.
        return f.recyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private shayariListFragment scrollToEnd(AppCompatActivity a, int requests) throws InterruptedException {
        // A scroll of 100000 px passes the end of any list here, so the last row shows and the
        // next page is asked for. The count given is the total number of list requests expected
        // since start.
        list(a).recyclerView.scrollBy(0, 100000);
        waitFor(() -> lists().size() == requests);
        return loaded(a);
    }

    private void chip(shayariListFragment f, String type) {
        ChipGroup chips = f.getView().findViewById(R.id.main_chip_container);
        for (int i = 0; i < chips.getChildCount(); i++) {
            Chip chip = (Chip) chips.getChildAt(i);
            // Each chip's tag is its ShayariItemType; every chip whose English name matches is
            // clicked.
            if (((ShayariItemType) chip.getTag()).getItemTypeInEnglish().equals(type)) chip.performClick();
        }
    }

    private Main2Activity main() {
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    @Test
    public void guestSeesFirstPageDecodedAndScrollingLoadsTheNext() throws Exception {
        Main2Activity a = main();
        shayariListFragment f = loaded(a);
        // The first page gives 20 rows.
        assertEquals(20, f.adapter.getItemCount());
        // The post text arrives encoded and is shown decoded, in Gurmukhi for this post.
        assertEquals("ਪਿਆਰ ਦੀ ਗੱਲ #45", text(row(f, 0), R.id.post_data));
        assertEquals("Words of the heart #44", text(row(f, 1), R.id.post_data));
        assertTrue(text(row(f, 0), R.id.post_time).startsWith("Author: Harpreet | Time: "));
        assertEquals("Funny", text(row(f, 0), R.id.postType));
        assertEquals("3 Likes", text(row(f, 0), R.id.likeBtn));
        // A guest's first request: tag "notregister", by "all", offset 0 and an empty user_id.
        Map<String, String> p = lists().get(0);
        assertEquals("notregister", p.get("tag"));
        assertEquals("all", p.get("by"));
        assertEquals("0", p.get("offset"));
        assertEquals("", p.get("user_id"));

        f = scrollToEnd(a, 2);
        // The second page starts at offset 20, the size of the first page.
        assertEquals("20", lists().get(1).get("offset"));
        // 41 = 20 + 20 posts + one "admob" marker at index 40; index 20 is the first post of page
        // 2.
        assertEquals(41, f.arr.size());
        assertEquals("admob", f.arr.get(40));
        assertEquals("25", ((Datum) f.arr.get(20)).getId());
    }

    @Test
    public void chipAndNewTypeIntentStartAFreshListThatPagesOn() throws Exception {
        ActivityController<Main2Activity> c = Robolectric.buildActivity(Main2Activity.class).setup();
        shayariListFragment f = scrollToEnd(c.get(), 2);
        // Choosing the Love chip starts over: request 3 has offset 0 and by "type", and the list
        // holds only the nine Love posts.
        chip(f, "Love");
        waitFor(() -> lists().size() == 3);
        f = loaded(c.get());
        assertEquals("0", lists().get(2).get("offset"));
        assertEquals("type", lists().get(2).get("by"));
        assertEquals(9, f.arr.size());
        for (Object o : f.arr) assertEquals("Love", ((Datum) o).getPostType());

        // the emptied list asks for its first page once more (request 4); the next page is 5
        scrollToEnd(c.get(), 5);
        assertEquals("20", lists().get(4).get("offset"));
        assertEquals("Love", lists().get(4).get("type"));

        // A new intent with the extra type "Sad" also starts over, with request 6 at offset 0.
        c.newIntent(new Intent().putExtra("type", "Sad"));
        waitFor(() -> lists().size() == 6);
        f = loaded(c.get());
        assertEquals("0", lists().get(5).get("offset"));
        assertEquals(9, f.arr.size());
        assertEquals("Sad", ((Datum) f.arr.get(0)).getPostType());
    }

    @Test
    public void chipWhileAPageLoadsShowsOnlyTheNewType() throws Exception {
        Main2Activity a = main();
        shayariListFragment f = loaded(a);
        f.recyclerView.scrollBy(0, 100000); // asks for the next page of Latest
        chip(f, "Love");
        f.recyclerView.scrollBy(0, -100000); // back up, before the first page of Love is in
        // At least three requests, since the late Latest page may also be logged; the list must
        // still hold only the nine Love posts, so that page is not added.
        waitFor(() -> lists().size() >= 3);
        f = loaded(a);
        assertEquals(9, f.arr.size());
        for (Object o : f.arr) assertEquals("Love", ((Datum) o).getPostType());
    }

    @Test
    public void viewMadeAgainShowsTheListFromItsStart() throws Exception {
        Main2Activity a = main();
        shayariListFragment f = scrollToEnd(a, 2);
        // Detaching and attaching the fragment destroys and remakes its view; request 3 asks for
        // offset 0 again, and the adapter count must match arr.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(() -> lists().size() == 3);
        f = loaded(a);
        assertEquals("0", lists().get(2).get("offset"));
        assertEquals(f.arr.size(), f.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void editAndShareHandOnThePostText() throws Exception {
        Main2Activity a = main();
        View row = row(loaded(a), 0);
        // The edit button starts ImageEditor with the post text in the "key" extra.
        row.findViewById(R.id.editBtn).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), edit.getComponent().getClassName());
        assertEquals("ਪਿਆਰ ਦੀ ਗੱਲ #45", edit.getStringExtra("key"));

        row.findViewById(R.id.shareBtn).performClick();
        // Sharing wraps an ACTION_SEND intent, whose text starts with the post, in a chooser.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("ਪਿਆਰ ਦੀ ਗੱਲ #45"));
    }

    @Test
    public void likeRaisesTheCountOnce() throws Exception {
        Main2Activity a = main();
        Button like = row(loaded(a), 1).findViewById(R.id.likeBtn);
        assertEquals("2 Likes", like.getText().toString());
        // The count rises on screen at once, from 2 to 3, and the button is disabled so the post
        // can't be liked again. Then one post_operation.php request with the guest tag
        // "likepost_not_user" and post id 44 is sent.
        like.performClick();
        assertEquals("3 Likes", like.getText().toString());
        assertFalse(like.isEnabled());
        waitFor(() -> server.backend().requests("post_operation.php").size() == 1);
        Map<String, String> p = server.backend().requests("post_operation.php").get(0);
        assertEquals("likepost_not_user", p.get("tag"));
        assertEquals("44", p.get("postid"));
    }

    @Test
    public void authorPictureOpensTheirPostsWithoutChips() throws Exception {
        Main2Activity a = main();
        // The author picture opens Activity_Profile with isowner "false".
        row(loaded(a), 0).findViewById(R.id.post_authorPicture).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("false", profile.getStringExtra("isowner"));

        // Built from that same intent, the profile asks for "showmyposts" with user_id 3 as
        // request 2. It lists the author's 15 posts and hides the chips.
        Activity_Profile p = Robolectric.buildActivity(Activity_Profile.class, profile).setup().get();
        waitFor(() -> lists().size() == 2);
        shayariListFragment f = loaded(p);
        assertEquals("showmyposts", lists().get(1).get("tag"));
        assertEquals("3", lists().get(1).get("user_id"));
        assertEquals(15, f.arr.size());
        for (Object o : f.arr) assertEquals("3", ((Datum) o).getAuthorId());
        assertEquals(View.GONE, f.getView().findViewById(R.id.main_chip_container).getVisibility());
    }

    @Test
    public void errorsHideTheWaitIndicatorAndKeepTheList() throws Exception {
        Main2Activity a = main();
        shayariListFragment f = loaded(a);
        // Changing SITE_URL after the first page makes the next page request go to a path with
        // nothing behind it. The GIF shows at once, is hidden after the failure, and the 20 rows
        // stay.
        Config_URL.SITE_URL = server.backend().siteUrl() + "nothing/";
        f.recyclerView.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, gif(f));
        waitFor(() -> server.backend().requests("nothing/new_json_list.php").size() == 1);
        f = loaded(a);
        assertEquals(View.GONE, gif(f));
        assertEquals(20, f.arr.size());

        // With this address the first request of a new activity is expected to fail: the GIF ends
        // GONE and no adapter is ever set.
        Config_URL.SITE_URL = "http://127.0.0.1:1/";
        f = loaded(main());
        assertEquals(View.GONE, gif(f));
        assertNull(f.adapter);
    }
}
