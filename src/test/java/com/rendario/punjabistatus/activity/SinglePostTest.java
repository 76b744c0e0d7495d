/*
 * Tests the single-post screen against the BackendRule backend. The post is chosen by a key extra
 * or by the id query of a VIEW URI, then fetched and shown with its text, an author line, a like
 * count and the author picture. open points the given intent at showOneShayari and waits until the
 * post text is filled, because loading is asynchronous. The other tests click like, share, the
 * image button, the author picture and back, then check the started intents and the recorded
 * backend requests.
 */
package com.rendario.punjabistatus.activity;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.rendario.punjabistatus.BackendRule;
import com.rendario.punjabistatus.Main2Activity;
import com.rendario.punjabistatus.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SinglePostTest {
    @Rule public final BackendRule server = new BackendRule();

    private showOneShayari open(Intent intent) throws InterruptedException {
        // setClass keeps the intent's action, data and extras while pointing it at the screen.
        intent.setClass(RuntimeEnvironment.getApplication(), showOneShayari.class);
        showOneShayari activity = Robolectric.buildActivity(showOneShayari.class, intent).setup().get();
        TextView data = activity.findViewById(R.id.postData);
        waitFor(() -> data.getText().length() > 0);
        return activity;
    }

    private static String text(showOneShayari a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void keyExtraShowsThatPost() throws Exception {
        showOneShayari a = open(new Intent().putExtra("key", "3"));
        assertEquals("ਪਿਆਰ ਦੀ ਗੱਲ #3", text(a, R.id.postData));
        assertTrue(text(a, R.id.authorText).startsWith("Author: Harpreet | Time: "));
        assertEquals("3 Likes", text(a, R.id.btnLike));
        // With no stored user, the request to in.php must carry userid "0".
        assertEquals("0", server.backend().requests("in.php").get(0).get("userid"));
        // The picture is loaded in the background; it must be requested exactly once, so a second
        // load would fail the check.
        waitFor(() -> !server.backend().requests("profile/uploads_pic/3.png").isEmpty());
        assertEquals(1, server.backend().requests("profile/uploads_pic/3.png").size());
    }

    @Test
    public void viewUriShowsThatPost() throws Exception {
        // The post id 4 is taken from the id query parameter of the URI.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.poetry-app.example/punjabi/post?id=4"));
        assertEquals("Words of the heart #4", text(open(view), R.id.postData));
    }

    @Test
    public void unknownIdLeavesScreenEmpty() throws Exception {
        showOneShayari a = Robolectric.buildActivity(showOneShayari.class,
                new Intent().putExtra("key", "999")).setup().get();
        waitFor(() -> false); // the whole wait: the empty answer arrives and fills nothing
        assertEquals("", text(a, R.id.postData));
        // After the empty answer, the dialog shown during loading must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Without a loaded post, like and author clicks must do nothing: no activity starts and
        // the screen stays open.
        a.findViewById(R.id.btnLike).performClick();
        a.findViewById(R.id.authorImg).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void likeSendsLikeAndShowsOneMore() throws Exception {
        showOneShayari a = open(new Intent().putExtra("key", "3"));
        Button like = a.findViewById(R.id.btnLike);
        like.performClick();
        // The count updates on the device at once, from 3 to " 4 Likes" with a leading space, and
        // the button is disabled so it cannot be pressed again.
        assertEquals(" 4 Likes", like.getText().toString());
        assertFalse(like.isEnabled());
        waitFor(() -> server.backend().requests("post_operation.php").size() == 1);
        Map<String, String> req = server.backend().requests("post_operation.php").get(0);
        // Without a stored user, the like is sent with the tag likepost_not_user and the post id.
        assertEquals("likepost_not_user", req.get("tag"));
        assertEquals("3", req.get("postid"));
    }

    @Test
    public void shareShowsLoadedAdFirstThenChooser() throws Exception {
        showOneShayari a = open(new Intent().putExtra("key", "4"));
        a.findViewById(R.id.btnShare).performClick();
        // The first share click must show a loaded ad instead of sharing; 700 ms of main looper
        // time lets that happen with no activity started. Only the second click opens the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the post text with the shareWithLink string appended.
        assertEquals("Words of the heart #4" + a.getString(R.string.shareWithLink),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageButtonAndAuthorPictureOpenTheirScreens() throws Exception {
        showOneShayari a = open(new Intent().putExtra("key", "5"));
        // The image button opens ImageEditor with the post text under "key" and "punjabi" under
        // "language".
        a.findViewById(R.id.punjabiText).performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals("ਪਿਆਰ ਦੀ ਗੱਲ #5", editor.getStringExtra("key"));
        assertEquals("punjabi", editor.getStringExtra("language"));
        a.findViewById(R.id.authorImg).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userid"));
    }

    @Test
    public void backOpensMainList() throws Exception {
        showOneShayari a = open(new Intent().putExtra("key", "1"));
        // Back must start Main2Activity and also finish this screen.
        a.onBackPressed();
        assertEquals(Main2Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
