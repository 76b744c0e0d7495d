/*
 * Runs the app once against a BackendStub. It waits up to about ten seconds for the post list to
 * fill, then prints the toolbar title, the tab titles and the text of each visible post. After
 * saving the screen it shuts down in order: the activity, then Glide, then the backend. Only the
 * Config_URL fields tie the backend to the app, so they must be set before the activity is built.
 */
package com.rendario.punjabistatus;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStub;
import volley.Config_URL;

/**
 * The start command (mvn -B test -Pstart): starts the backend stand-in, points the app at it,
 * launches Main2Activity under Robolectric, waits for the first page of posts, prints what the
 * screen shows and writes a PNG of the window to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = new BackendStub();
        // Port 0 lets the system choose a free port; start returns the port actually bound.
        int port = backend.start(0);
        Config_URL.SITE_URL = backend.siteUrl();
        Config_URL.WORDPRESS_URL = backend.wordpressUrl();
        System.out.println("Backend stand-in on 127.0.0.1:" + port);

        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_shayari);
        // At most 400 rounds of idling and a 25 ms sleep, about ten seconds in all. The loop stops
        // early once the adapter has rows; if it never gets them, the run still goes on and prints
        // what the screen has.
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs the layout and binding posted after the data arrived.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);
        System.out.println("Posts:");
        // Only the rows attached at the moment are printed; rows without a post_data view, such as
        // ads, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.post_data);
            if (text != null) {
                System.out.println("  - " + text.getText().toString().replace('\n', ' '));
            }
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap is as large as the decor view; for example, 411 dp at xhdpi (2×) makes it 822
        // px wide. Native graphics mode makes draw give real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "main-screen.png");
        // Creates the target folder if it does not exist yet, so the file can be opened.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());

        // Ends the activity's lifecycle before Glide.tearDown releases Glide's shared instance and
        // the backend stops.
        controller.pause().stop().destroy();
        Glide.tearDown();
        backend.stop();
    }
}
