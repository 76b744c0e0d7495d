/*
 * Tests push handling under Robolectric by feeding hand-built RemoteMessage objects to
 * MyFirebaseMessagingService.onMessageReceived and reading the results back from the shadow
 * NotificationManager, including the Intent saved inside each notification's content
 * PendingIntent. The BackendRule field supplies a backend that records requests by script name, so
 * the token test can poll with waitFor until both background posts have arrived. The worker test
 * runs MyWorker's doWork directly on the test thread.
 */
package com.rendario.punjabistatus;

import static com.rendario.punjabistatus.BackendRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.google.firebase.messaging.RemoteMessage;
import com.rendario.punjabistatus.activity.showOneShayari;
import com.rendario.punjabistatus.fcm.MyWorker;
import com.rendario.punjabistatus.helper.FirebaseIDService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Rule public final BackendRule server = new BackendRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Title and body go in the gcm.n entries that the test later expects as the notification's
     * title and text; "key" is added only when non-null, so message(null) yields a message with no
     * key at all.
     */
    private static RemoteMessage message(String key) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "New post");
        b.putString("gcm.n.body", "Read it");
        if (key != null) b.putString("key", key);
        return new RemoteMessage(b);
    }

    @Test
    public void messagePostsNotificationThatOpensThePost() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("9"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps every notification posted through this manager, so index 0 is the first
        // one this test caused.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New post", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent recovers the Intent wrapped in the PendingIntent, so the target screen
        // and extras can be checked without firing it.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(showOneShayari.class.getName(), opens.getComponent().getClassName());
        assertEquals("9", opens.getStringExtra("key"));

        // A keyless message must post a second notification and leave the first one's key at "9";
        // Set.of rejects null, so the expected {"9", ""} also requires the keyless notification to
        // carry an empty string rather than a null key.
        service.onMessageReceived(message(null));
        assertEquals("9", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("key"));
        assertEquals(Set.of("9", ""), shadowOf(nm).getAllNotifications().stream()
                .map(x -> shadowOf(x.contentIntent).getSavedIntent().getStringExtra("key"))
                .collect(Collectors.toSet()));

        // A data-only message, with no gcm.n entries, must still produce a notification whose
        // title and opened key come from its data map.
        Bundle data = new Bundle();
        data.putString("title", "Data post");
        data.putString("key", "12");
        service.onMessageReceived(new RemoteMessage(data));
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(x ->
                "Data post".equals(x.extras.getString(Notification.EXTRA_TITLE))
                        && "12".equals(shadowOf(x.contentIntent).getSavedIntent().getStringExtra("key"))));
    }

    @Test
    public void newTokenOfEachServiceIsPosted() throws Exception {
        // Both services must each post their own token; the posts run in the background, hence the
        // wait for two recorded requests.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-a");
        Robolectric.setupService(FirebaseIDService.class).onNewToken("token-b");
        waitFor(() -> server.backend().requests("firebase_token_save.php").size() >= 2);
        List<Map<String, String>> reqs = server.backend().requests("firebase_token_save.php");
        // Compared as a set because the two posts may arrive in either order.
        assertEquals(Set.of("token-a", "token-b"),
                reqs.stream().map(r -> r.get("token")).collect(Collectors.toSet()));
    }

    @Test
    public void workerSucceeds() {
        // TestWorkerBuilder builds the worker without WorkManager scheduling, so doWork can be
        // called directly and its result checked.
        MyWorker worker = TestWorkerBuilder.from(context, MyWorker.class,
                Executors.newSingleThreadExecutor()).build();
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
    }
}
